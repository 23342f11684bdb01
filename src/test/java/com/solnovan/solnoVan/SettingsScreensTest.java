/*
 * Robolectric tests that drive the settings screens as a user would: rows are written to the
 * device table, MainActivity is tapped and the captured intent is started. Checks then read the
 * payload StandInDevice.of(uid) kept last for each request type, the replies it sends back through
 * the camera listeners, toasts, and the stored event_notification. Payload ints are little-endian,
 * as Packet and ints read and write them. Each test stores its own UIDs, so payloads kept for one
 * device never appear under another.
 */
package com.solnovan.solnoVan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.solnovan.solnoVan.activity.EventSettingActivity;
import com.solnovan.solnoVan.activity.MainActivity;
import com.solnovan.solnoVan.activity.RecordSettingActivity;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.MyCamera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Counter behind the UIDs made by store; pre-incremented, so the first is "CAM-1".
	 */
	private static int devices;

	/** Stores a device row with a UID of its own, and returns that UID. */
	private static String store(String nickname, int eventNotification) {
		String uid = "CAM-" + ++devices;
		try (DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication())) {
			// The reserved columns stay null and channel is 0; MainActivity lists rows in _id
			// order, so rows stored first come first.
			manager.getWritableDatabase().execSQL("INSERT INTO device (dev_uid, dev_nickname, view_acc, view_pwd,"
					+ " event_notification, channel) VALUES (?, ?, 'admin', '', ?, 0)", new Object[] { uid, nickname, eventNotification });
		}
		return uid;
	}

	private static long storedNotification(String uid) {
		try (DatabaseManager manager = new DatabaseManager(RuntimeEnvironment.getApplication())) {
			// longForQuery returns the first column of the first row, here the saved notice
			// setting of that device.
			return DatabaseUtils.longForQuery(manager.getReadableDatabase(), "SELECT event_notification FROM device WHERE dev_uid = ?",
					new String[] { uid });
		}
	}

	private static ListView list(MainActivity main) {
		// MainActivity's content view is the ListView itself, so it is the first child of
		// android.R.id.content.
		return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the device row at position in MainActivity and picks a screen: 0 event, 1 record. */
	private static Intent tap(MainActivity main, int position, int screen) {
		// The row view is null; the click listener only uses the position.
		list(main).performItemClick(null, position, position);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(screen);
		// Robolectric records the intent instead of launching the screen, so the caller starts it
		// with show.
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T show(Class<T> screen, Intent intent) {
		// setup runs create, start and resume; idle then runs any work posted to the main looper
		// meanwhile.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The screen opened from MainActivity on the stored device of that UID. */
	private static <T extends Activity> T open(Class<T> screen, String uid) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int position = 0;
		// Finds the row position of that UID in the freshly loaded list; a UID never stored runs
		// past the end and throws.
		while (!MainActivity.DeviceList.get(position).UID.equals(uid)) {
			position++;
		}
		// Any screen class other than EventSettingActivity is opened through item 1.
		return show(screen, tap(main, position, screen == EventSettingActivity.class ? 0 : 1));
	}

	private static MyCamera camera(String uid) {
		for (MyCamera camera : MainActivity.CameraList) {
			if (camera.getUID().equals(uid)) {
				return camera;
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int sent(String uid, int type, int offset) {
		// Reads the int at that byte offset of the last payload of that type; for 804, offset 4 is
		// the sensitivity after the channel at 0.
		return Packet.byteArrayToInt_Little(StandInDevice.of(uid).lastPayload(type), offset);
	}

	private static byte[] ints(int... values) {
		ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int value : values) {
			buffer.putInt(value);
		}
		return buffer.array();
	}

	private static <V extends View> V view(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/**
	 * Sets the four buttons' text directly, skipping the picker dialogs; saving reads the schedule
	 * from this text.
	 */
	private static void schedule(Activity screen, String startWeek, String startTime, String stopWeek, String stopTime) {
		((Button) view(screen, R.id.btn_start_week)).setText(startWeek);
		((Button) view(screen, R.id.btn_start_time)).setText(startTime);
		((Button) view(screen, R.id.btn_stop_week)).setText(stopWeek);
		((Button) view(screen, R.id.btn_stop_time)).setText(stopTime);
	}

	/** Presses "sure" and gives the text of the toast that it showed, or null. */
	private static CharSequence sure(Activity screen) {
		// Reset first so a toast from an earlier press is not mistaken for this one; null thus
		// means the save passed its checks.
		ShadowToast.reset();
		view(screen, R.id.bar_right_btn).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void mainListsStoredDevicesAndOpensEitherScreenOnTheTappedOne() {
		String porch = store("Porch", 0);
		String garage = store("Garage", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Porch", list(main).getAdapter().getItem(0));
		assertEquals("Garage", list(main).getAdapter().getItem(1));

		Intent record = tap(main, 1, 1);
		assertEquals(RecordSettingActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(garage, record.getStringExtra("dev_uid"));
		assertEquals(MainActivity.CameraList.get(1).getUUID(), record.getStringExtra("dev_uuid"));
		show(RecordSettingActivity.class, record);
		assertNotNull(StandInDevice.of(garage).lastPayload(8721));

		Intent event = tap(main, 0, 0);
		assertEquals(EventSettingActivity.class.getName(), event.getComponent().getClassName());
		show(EventSettingActivity.class, event);
		assertNotNull(StandInDevice.of(porch).lastPayload(806));
		// 806 went only to the tapped device, not to the one opened before.
		assertNull(StandInDevice.of(garage).lastPayload(806));
	}

	@Test
	public void eventScreenConnectsAsksTheDeviceAndShowsItsReplies() {
		String uid = store("Porch", 2);
		EventSettingActivity first = open(EventSettingActivity.class, uid);
		assertNotNull(StandInDevice.of(uid).lastPayload(808));
		// The stored event_notification 2 selects spinner position 2.
		assertEquals(2, ((Spinner) view(first, R.id.sp_event_notice)).getSelectedItemPosition());
		((CompoundButton) view(first, R.id.sw_sense)).setChecked(true);
		((Spinner) view(first, R.id.sp_sensitivity)).setSelection(2);
		((Spinner) view(first, R.id.sp_set_presetting)).setSelection(3);
		((CheckBox) view(first, R.id.cb_save_vedio)).setChecked(true);
		idle();

		// Reopening with the same intent sends the get requests again; the device answers each
		// with the set payload it kept, so the controls come back as the first screen set them.
		EventSettingActivity again = show(EventSettingActivity.class, first.getIntent());
		assertTrue(((CompoundButton) view(again, R.id.sw_sense)).isChecked());
		assertEquals(2, ((Spinner) view(again, R.id.sp_sensitivity)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) view(again, R.id.sp_set_presetting)).getSelectedItemPosition());
		assertTrue(((CheckBox) view(again, R.id.cb_save_vedio)).isChecked());
	}

	@Test
	public void eventControlsSendTheirRequestsAtOnce() {
		String uid = store("Porch", 0);
		EventSettingActivity screen = open(EventSettingActivity.class, uid);
		((CompoundButton) view(screen, R.id.sw_sense)).setChecked(true);
		// Turning motion on sends 804 with sensitivity 50 at @4, off sends 0, and spinner position
		// 2 sends 75.
		assertEquals(50, sent(uid, 804, 4));
		((CompoundButton) view(screen, R.id.sw_sense)).setChecked(false);
		assertEquals(0, sent(uid, 804, 4));
		((Spinner) view(screen, R.id.sp_sensitivity)).setSelection(2);
		// Spinner selection callbacks are posted, so the looper must run before the payload is
		// there.
		idle();
		assertEquals(75, sent(uid, 804, 4));
		((Spinner) view(screen, R.id.sp_set_presetting)).setSelection(4);
		idle();
		// In 1058 the bytes are channel @0, on/off [4], sensitivity [5], preset [6]; preset
		// position 4 lands at [6].
		assertEquals(4, StandInDevice.of(uid).lastPayload(1058)[6]);
		((CheckBox) view(screen, R.id.cb_save_vedio)).setChecked(true);
		// The video sd flag is the int @16 of the linkage payload 1338.
		assertEquals(1, sent(uid, 1338, 16));
		((Spinner) view(screen, R.id.sp_event_notice)).setSelection(3);
		idle();
		// The notice spinner saves its position straight into the device row, here 3.
		assertEquals(3, storedNotification(uid));
	}

	@Test
	public void dayAndTimeButtonsOfBothScreensTakeThePickedValue() {
		for (Class<? extends Activity> type : java.util.List.of(EventSettingActivity.class, RecordSettingActivity.class)) {
			Activity screen = open(type, store("Porch", 0));
			Button week = view(screen, R.id.btn_start_week);
			week.performClick();
			// Index 1 of the Sunday-first day list is Monday.
			pick(1);
			assertEquals("Monday", week.getText().toString());
			Button time = view(screen, R.id.btn_stop_time);
			time.performClick();
			// Hour index 8 and minute index 5 give the button text "08:05".
			pick(8, 5);
			assertEquals("08:05", time.getText().toString());
		}
	}

	@Test
	public void eventSaveSendsScheduleGuardAndLinkageThenCloses() {
		String uid = store("Porch", 0);
		EventSettingActivity on = open(EventSettingActivity.class, uid);
		((CompoundButton) view(on, R.id.sw_sense)).setChecked(true);
		((Spinner) view(on, R.id.sp_event_notice)).setSelection(1);
		schedule(on, "Tuesday", "08:00", "Tuesday", "09:30");
		// Nothing sent 1338 yet, since the video checkbox was never touched; the save below sends
		// it.
		assertNull(StandInDevice.of(uid).lastPayload(1338));
		assertNull(sure(on));
		// Schedule type 0 @0, one entry @4, then Tuesday as day 3 (Sunday is 1), and 08:00 to
		// 09:30 as bytes 8, 0, 9, 30.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0, 0, 0, 3, 8, 0, 9, 30 }, StandInDevice.of(uid).lastPayload(8731));
		assertEquals(1, storedNotification(uid));
		// Guard payload: channel 0, on 1, sensitivity 50, preset 0 and reserved 0.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 50, 0, 0 }, StandInDevice.of(uid).lastPayload(1058));
		assertArrayEquals(ints(0, 0, 0, 0, 0), StandInDevice.of(uid).lastPayload(1338));
		assertTrue(on.isFinishing());

		String other = store("Garage", 0);
		EventSettingActivity off = open(EventSettingActivity.class, other);
		// Opening already sent 804 with 50; saving with the switch left off sends sensitivity 0.
		assertEquals(50, sent(other, 804, 4));
		assertNull(sure(off));
		assertEquals(0, sent(other, 804, 4));
		assertTrue(off.isFinishing());
	}

	@Test
	public void recordScreenAsksTheDeviceAndShowsItsReply() {
		String uid = store("Garage", 0);
		RecordSettingActivity first = open(RecordSettingActivity.class, uid);
		assertNotNull(StandInDevice.of(uid).lastPayload(8721));
		((Spinner) view(first, R.id.sp_stream_choose)).setSelection(2);
		((CompoundButton) view(first, R.id.sw_record_on_off)).setChecked(true);
		((EditText) view(first, R.id.et_record_time)).setText("120");
		// Saving sends 8723, which the device keeps and hands back in its 8722 reply when the
		// screen is opened again.
		sure(first);

		RecordSettingActivity again = open(RecordSettingActivity.class, uid);
		assertEquals(2, ((Spinner) view(again, R.id.sp_stream_choose)).getSelectedItemPosition());
		assertEquals("120", ((EditText) view(again, R.id.et_record_time)).getText().toString());
		assertTrue(((CompoundButton) view(again, R.id.sw_record_on_off)).isChecked());
	}

	@Test
	public void recordSaveSendsScheduleAndRecordingThenCloses() {
		String uid = store("Garage", 0);
		RecordSettingActivity screen = open(RecordSettingActivity.class, uid);
		((CompoundButton) view(screen, R.id.sw_record_on_off)).setChecked(true);
		((EditText) view(screen, R.id.et_record_time)).setText("60");
		schedule(screen, "Monday", "08:05", "Monday", "09:00");
		assertNull(sure(screen));
		// Type 1 marks the record screen's schedule; Monday is day 2, then bytes 8, 5, 9, 0 for
		// 08:05 to 09:00.
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 1, 0, 0, 0, 2, 8, 5, 9, 0 }, StandInDevice.of(uid).lastPayload(8731));
		// Record payload as ints: stream code 12 with the stream spinner left as opened, on 1,
		// time 60, then 0 and 15.
		assertArrayEquals(ints(12, 1, 60, 0, 15), StandInDevice.of(uid).lastPayload(8723));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backClosesEitherScreen() {
		for (Class<? extends Activity> type : java.util.List.of(EventSettingActivity.class, RecordSettingActivity.class)) {
			Activity screen = open(type, store("Porch", 0));
			view(screen, R.id.bar_btn_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void scheduleRejectsAStopNotAfterItsStartAndSplitsDaysOnBothScreens() {
		for (Class<? extends Activity> type : java.util.List.of(EventSettingActivity.class, RecordSettingActivity.class)) {
			String uid = store("Porch", 0);
			Activity screen = open(type, uid);
			boolean event = type == EventSettingActivity.class;
			((CompoundButton) view(screen, event ? R.id.sw_sense : R.id.sw_record_on_off)).setChecked(true);
			if (!event) {
				((EditText) view(screen, R.id.et_record_time)).setText("60");
			}
			// Refused: stop equal to start, stop one minute before start, and a stop day before
			// the start day; each shows record_time_tips and keeps the screen open.
			String[][] wrong = { { "Monday", "09:00", "Monday", "09:00" }, { "Monday", "09:00", "Monday", "08:59" },
					{ "Wednesday", "08:00", "Monday", "18:00" } };
			for (String[] times : wrong) {
				schedule(screen, times[0], times[1], times[2], times[3]);
				assertEquals(screen.getString(R.string.record_time_tips), sure(screen));
				assertFalse(screen.isFinishing());
			}
			// No refused schedule reached the device.
			assertNull(StandInDevice.of(uid).lastPayload(8731));
			schedule(screen, "Monday", "08:00", "Wednesday", "18:00");
			assertNull(sure(screen));
			// Monday 08:00 to Wednesday 18:00 splits into three entries, Monday 08:00 to 24:00,
			// Tuesday 00:00 to 24:00 and Wednesday 00:00 to 18:00, with count 3 @4 and type 0 or 1
			// @0 by screen.
			assertArrayEquals(new byte[] { (byte) (event ? 0 : 1), 0, 0, 0, 3, 0, 0, 0, 2, 8, 0, 24, 0, 3, 0, 0, 24, 0, 4, 0, 0, 18, 0 },
					StandInDevice.of(uid).lastPayload(8731));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void recordSaveWantsATimeAndKeepsTheDevicesTimeWhenRecordingIsOff() {
		String uid = store("Garage", 0);
		RecordSettingActivity screen = open(RecordSettingActivity.class, uid);
		EditText time = view(screen, R.id.et_record_time);
		CompoundButton recording = view(screen, R.id.sw_record_on_off);
		time.setText("");
		// An empty time is refused even with recording off.
		assertEquals(screen.getString(R.string.record_tips), sure(screen));
		recording.setChecked(true);
		// 901 is refused with the same toast.
		time.setText("901");
		assertEquals(screen.getString(R.string.record_tips), sure(screen));
		assertFalse(screen.isFinishing());

		// A device reply 8722 with on/off 0 and time 300 turns the switch off.
		screen.receiveIOCtrlData(camera(uid), 0, 8722, ints(13, 0, 300, 0, 0));
		idle();
		assertFalse(recording.isChecked());
		time.setText("1000");
		assertNull(sure(screen));
		// With recording off, the typed 1000 is neither refused nor sent; the device's own time
		// 300 goes back unchanged.
		assertArrayEquals(ints(13, 0, 300, 0, 0), StandInDevice.of(uid).lastPayload(8723));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void motionReplySetsTheSwitchAndSensitivity() {
		String uid = store("Porch", 0);
		EventSettingActivity screen = open(EventSettingActivity.class, uid);
		Spinner sensitivity = view(screen, R.id.sp_sensitivity);
		CompoundButton motion = view(screen, R.id.sw_sense);
		sensitivity.setSelection(3);
		screen.receiveIOCtrlData(camera(uid), 0, 807, ints(0, 45));
		idle();
		// A reply sensitivity of 45 selects position 1 and turns motion on, while 0 below turns it
		// off.
		assertEquals(1, sensitivity.getSelectedItemPosition());
		assertTrue(motion.isChecked());
		screen.receiveIOCtrlData(camera(uid), 0, 807, ints(0, 0));
		idle();
		assertFalse(motion.isChecked());
	}

	/** Sets the pickers of the latest dialog and presses its positive button. */
	private static void pick(int... values) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The parent of the first NumberPicker is the layout holding every picker, so child i is
		// picker i: day or hour first, minute second.
		ViewGroup pickers = (ViewGroup) firstPicker(dialog.getWindow().getDecorView()).getParent();
		for (int i = 0; i < values.length; i++) {
			((NumberPicker) pickers.getChildAt(i)).setValue(values[i]);
		}
		// Pressing the positive button makes the dialog write the values back and call its
		// listener.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static NumberPicker firstPicker(View view) {
		// Depth-first search of the view tree; null when no NumberPicker is in it.
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			NumberPicker picker = firstPicker(((ViewGroup) view).getChildAt(i));
			if (picker != null) {
				return picker;
			}
		}
		return null;
	}
}
