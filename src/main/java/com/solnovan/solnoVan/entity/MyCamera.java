package com.solnovan.solnoVan.entity;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/** The camera of one device UID, with an id of its own that the screens are opened with. */
public class MyCamera extends Camera {
	private final String mUID;
	private final String mUUID = UUID.randomUUID().toString();

	public MyCamera(String uid) {
		mUID = uid;
	}

	public String getUID() {
		return mUID;
	}

	public String getUUID() {
		return mUUID;
	}
}
