/*
 * Loads every device row, in _id order, into the static CameraList and DeviceList and shows the
 * nicknames in a ListView whose positions line up with both lists. A tap opens a two-item dialog:
 * item 0 starts EventSettingActivity and item 1 RecordSettingActivity, each given the tapped
 * device's camera UUID and UID as extras.
 */
package com.solnovan.solnoVan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;

import java.util.ArrayList;

/** The start: lists the stored devices and opens the event or record settings of one. */
public class MainActivity extends Activity {

	public static ArrayList<MyCamera> CameraList = new ArrayList<MyCamera>();
	public static ArrayList<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lists are static and outlive the activity; without clearing, a second onCreate would
		// append duplicates and list positions would stop matching the adapter.
		CameraList.clear();
		DeviceList.clear();
		ArrayList<String> names = new ArrayList<String>();
		DatabaseManager manager = new DatabaseManager(this);
		try (Cursor cursor = manager.getReadableDatabase().query(DatabaseManager.TABLE_DEVICE, null, null, null, null, null, "_id")) {
			while (cursor.moveToNext()) {
				// Indexes follow the column order of the device table: 0 _id, 1 dev_uid, 2
				// dev_nickname, 5 view_acc, 6 view_pwd, 7 event_notification, 8 channel.
				MyCamera camera = new MyCamera(cursor.getString(1));
				CameraList.add(camera);
				// The UUID is the random one of the camera just made, so it changes each time the
				// list is rebuilt.
				DeviceList.add(new DeviceInfo(cursor.getLong(0), camera.getUUID(), cursor.getString(1), cursor.getString(2),
						cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8)));
				names.add(cursor.getString(2));
			}
		}
		manager.close();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
				.setItems(new CharSequence[] { getText(R.string.event_set), getText(R.string.allday_record) }, (dialog, which) -> {
					// Both lists grew in the same loop as the names, so the tapped position picks
					// the matching device.
					DeviceInfo device = DeviceList.get(position);
					startActivity(new Intent(this, which == 0 ? EventSettingActivity.class : RecordSettingActivity.class)
							.putExtra("dev_uuid", device.UUID).putExtra("dev_uid", device.UID));
				}).show());
		setContentView(list);
	}
}
