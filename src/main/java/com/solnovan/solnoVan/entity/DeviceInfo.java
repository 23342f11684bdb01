package com.solnovan.solnoVan.entity;

/** A device row of the app database, with the UUID of the camera made for it. */
public class DeviceInfo {
	public long DBID;
	public String UUID;
	public String UID;
	public String NickName;
	public String View_Account;
	public String View_Password;
	public int EventNotification;
	public int ChannelIndex;

	public DeviceInfo(long DBID, String UUID, String UID, String NickName, String View_Account, String View_Password,
			int EventNotification, int ChannelIndex) {
		this.DBID = DBID;
		this.UUID = UUID;
		this.UID = UID;
		this.NickName = NickName;
		this.View_Account = View_Account;
		this.View_Password = View_Password;
		this.EventNotification = EventNotification;
		this.ChannelIndex = ChannelIndex;
	}
}
