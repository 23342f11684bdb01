/*
 * Lets the user read and change a camera's recording settings: the stream, an on/off switch, a
 * record length and a weekly time window. On create it finds its camera and device in
 * MainActivity's shared lists by UUID and UID, registers as their listener and connects if the
 * session is down. On resume it sends request 8721, and replies of type 8722 reach the handler,
 * which fills the widgets. The four picker methods write the chosen day or time into button text.
 * The confirm button reads that text back, builds the schedule (8731) and record (8723) commands,
 * sends them and closes.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.solnovan.solnoVan.entity.TimeInfo;
import com.solnovan.solnoVan.view.DateTimePickerDialog;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;

public class RecordSettingActivity extends Activity implements View.OnClickListener,IRegisterIOTCListener, CameraListener {

	private Spinner sp_stream_choose;
	private Switch sw_record_on_off;
	private EditText et_record_time;
	private Button btn_start_week,btn_stop_week,btn_start_time,btn_stop_time;
	private MyCamera mCamera;
	private DeviceInfo mDevice;
	private int mSelectedChannel = 0; 
	/**
	 * Picker state for the start side; WEEKSTART and TIMESTART both write into it, so one object
	 * carries the start day and time.
	 */
	private TimeInfo info=new TimeInfo();
	/**
	 * Picker state for the stop side, shared by WEEKSTOP and TIMESTOP.
	 */
	private TimeInfo info1=new TimeInfo();
	/**
	 * Record length from the last 8722 reply; stays -1 until one is handled and is used when the
	 * switch is off and the typed length is out of range.
	 */
	private int record_time=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_record_setting);
		initActionbar();
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		sp_stream_choose = findViewById(R.id.sp_stream_choose);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.recording_stream,
                android.R.layout.simple_spinner_item);
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         sp_stream_choose.setAdapter(adapter);
         // Position 1 maps to stream code 12 in onClick; a device reply may later replace this
         // default.
         sp_stream_choose.setSelection(1);
		sw_record_on_off=findViewById(R.id.sw_record_on_off);
		et_record_time=findViewById(R.id.et_record_time);
		btn_start_week=findViewById(R.id.btn_start_week);
		btn_stop_week=findViewById(R.id.btn_stop_week);
		btn_start_time=findViewById(R.id.btn_start_time);
		btn_stop_time=findViewById(R.id.btn_stop_time);
	}
	private void initActionbar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView mTextView = findViewById(R.id.bar_text);
		mTextView.setText(R.string.allday_record);
		ImageButton btn_back = findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(this);
		Button mEditBtn = findViewById(R.id.bar_right_btn);
		mEditBtn.setText(R.string.sure);
		mEditBtn.setTextColor(Color.WHITE);
		mEditBtn.setVisibility(View.VISIBLE);
		mEditBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bar_btn_back:
			finish();
			break;
			case R.id.bar_right_btn:
				if(et_record_time.getText().toString().equals("")){
					Toast.makeText(RecordSettingActivity.this, getString(R.string.record_tips), Toast.LENGTH_SHORT).show();
				}
				else{
				int time=Integer.parseInt(String.valueOf(et_record_time.getText()));
				int code=-1;
				// Positions 0, 1 and 2 map to codes 11, 12 and 13, the reverse of the handler's
				// mapping; any other position leaves code at -1.
				if (sp_stream_choose.getSelectedItemPosition() == 0){
					code=11;					
				}
				else if (sp_stream_choose.getSelectedItemPosition() == 1){
					code=12;					
				}
				else if (sp_stream_choose.getSelectedItemPosition() == 2)
				{
					code=13;
				}
				if(sw_record_on_off.isChecked()){
					time=Integer.parseInt(String.valueOf(et_record_time.getText()));
					// Accepts lengths from 15 to 900 inclusive; for example 10 or 901 shows the
					// record_tips toast and sends nothing.
					if(!(time<15||time>900)){
						ArrayList<String> list	= new ArrayList<>();
						String startweek=btn_start_week.getText().toString();
						String starttime=btn_start_time.getText().toString();
						String stopweek=btn_stop_week.getText().toString();
						String stoptime=btn_stop_time.getText().toString();
						// a schedule is only sent when the pickers differ from their defaults
						if(!startweek.equals(getText(R.string.sunday))||!stopweek.equals(getText(R.string.sunday))||!starttime.equals(getText(R.string.start_time))||!stoptime.equals(getText(R.string.start_time))){
							// The substrings assume "HH:MM" with a two-digit hour, as the pickers
							// write it; "08:30" gives "08" and "30".
							String starH=starttime.substring(0, 2);
							String starM=starttime.substring(3, 5);
							String stopH=stoptime.substring(0, 2);
							String stopM=stoptime.substring(3, 5);
							// On the same day the stop must be strictly later. Hours are compared
							// first and minutes only on equal hours, so 09:00 to 09:00 is
							// rejected.
							if(startweek.equals(stopweek)){
								if(Integer.parseInt(stopH)>Integer.parseInt(starH)){
									String recordtime=startweek+starttime+"——"+stoptime;
									list.add(recordtime);
								}
								else if(Integer.parseInt(stopH)==Integer.parseInt(starH)){
									if(Integer.parseInt(stopM)>Integer.parseInt(starM)){
										String recordtime=startweek+starttime+"——"+stoptime;
										list.add(recordtime);
									}
									else{
										Toast.makeText(RecordSettingActivity.this,getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
										return;
									}
								}
								else if(Integer.parseInt(stopH)<Integer.parseInt(starH)){
									Toast.makeText(RecordSettingActivity.this,getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
									return;
								}
							}
							else{
								// Across days the stop day's index must be greater, so a window
								// cannot wrap from Saturday to Sunday. Monday (2) 22:00 to
								// Thursday (5) 06:00 gives Monday22:00——24:00, then i = 1 and 2
								// add full Tuesday and Wednesday, then Thursday00:00——06:00.
								if((weekChangeint(stopweek)-weekChangeint(startweek))>0){
									String recordtime=startweek+starttime+"——"+"24:00";
									list.add(recordtime);
									for(int i=1;i<(weekChangeint(stopweek)-weekChangeint(startweek));i++){
										recordtime=intChangeweek(weekChangeint(startweek)+i)+"00:00——24:00";
										list.add(recordtime);
									}
									recordtime=stopweek+"00:00"+"——"+stoptime;
									list.add(recordtime);
								}
								else{
									Toast.makeText(RecordSettingActivity.this, getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
									return;
								}
							}
							// The schedule goes out before the record request; when the pickers
							// still hold their defaults, only the record request below is sent.
							mCamera.sendIOCtrl(0, 8731, AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq.parseContent(1,list,RecordSettingActivity.this));
						}
					// Sends the chosen stream code, the flag 1 and the validated length, then
					// closes the screen.
					mCamera.sendIOCtrl(0, 8723, AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq.parseContent(code,1,time,0,15));
					finish();
			}
					else{
						Toast.makeText(RecordSettingActivity.this, getString(R.string.record_tips), Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// With the switch off the flag is 0. An out-of-range length falls back to
					// record_time, which is -1 if no 8722 reply arrived.
					if(!(time<15||time>900))
						mCamera.sendIOCtrl(0, 8723, AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq.parseContent(code,0,time,0,0));
					else
						mCamera.sendIOCtrl(0, 8723, AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq.parseContent(code,0,record_time,0,0));
					finish();
				}
			}
			break;
		}
	}
	/**
	 * Maps 1 to 7 onto the Sunday to Saturday labels; any other number gives an empty string.
	 */
	private String intChangeweek(int int_week){
		String week="";
		switch(int_week){
		case 1:
			week=(String) getText(R.string.sunday);
			break;
			
		case 2:
			week=(String) getText(R.string.monday);			
			break;
			
		case 3:
			week=(String) getText(R.string.tuesday);				
			break;
			
		case 4:
			week=(String) getText(R.string.wednesday);	
			break;
		case 5:
			week=(String) getText(R.string.thursday);			
			break;
		case 6:
			week=(String) getText(R.string.friday);			
			break;
		case 7:
			week=(String) getText(R.string.saturday);
			break;
		}
		return week;
	}
	/**
	 * Inverse of intChangeweek. Unknown text gives -1, so the button text must match a label
	 * resource exactly.
	 */
	private int weekChangeint(String week){
		int int_week=-1;
		if(week.equals(getText(R.string.sunday))){
			int_week=1;
		}
		else if(week.equals(getText(R.string.monday))){
			int_week=2;
		}
		else if(week.equals(getText(R.string.tuesday))){
			int_week=3;		
		}
		else if(week.equals(getText(R.string.wednesday))){
			int_week=4;
		}
		else if(week.equals(getText(R.string.thursday))){
			int_week=5;
		}
		else if(week.equals(getText(R.string.friday))){
			int_week=6;
		}
		else if(week.equals(getText(R.string.saturday))){
			int_week=7;
		}
		return int_week;
	}
		/**
		 * A Handler built without a Looper binds to the thread creating the activity, so the
		 * widget updates below run there.
		 */
		private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");

			St_SInfo sInfo = new St_SInfo();
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), sInfo);

			switch (msg.what)
			{
			// The reply holds little-endian ints: stream code at offset 0, on/off flag at 4 (1
			// means on) and record length at 8. An unknown stream code leaves the spinner
			// unchanged.
			case 8722:
				int codeStream=Packet.byteArrayToInt_Little(data, 0);
				switch(codeStream){
				case 11:sp_stream_choose.setSelection(0);
					break;
				case 12:sp_stream_choose.setSelection(1);
					break;
				case 13:sp_stream_choose.setSelection(2);
					break;
				}
				record_time=Packet.byteArrayToInt_Little(data, 8);
				et_record_time.setText(String.valueOf(record_time));
				if(Packet.byteArrayToInt_Little(data, 4) == 1){
					sw_record_on_off.setChecked(true);
				}
				else{
					sw_record_on_off.setChecked(false);
				}
				break;
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		if (mCamera != null){
			// Uses the device's channel index; the handler reacts to replies of type 8722.
			mCamera.sendIOCtrl(0, 8721, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(mDevice.ChannelIndex));
		}
	}
	/**
	 * Reads dev_uuid and dev_uid from the intent extras; mCamera and mDevice stay null when no
	 * list entry matches both, case-insensitively.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");

		for (MyCamera camera : MainActivity.CameraList) {
			if (devUUID.equalsIgnoreCase( camera.getUUID()) && devUID.equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				break;
			}
		}
		for (DeviceInfo dev : MainActivity.DeviceList) {
			if (devUUID.equalsIgnoreCase( dev.UUID) && devUID.equalsIgnoreCase(dev.UID)) {
				mDevice = dev;
				break;
			}
		}
		if (mCamera != null) {

			// Registering is what routes the camera's IO control replies into receiveIOCtrlData.
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);

			// When the session is down it connects by UID, starts channel 0 with the view account
			// and password, and sends request 808.
			if (!mCamera.isSessionConnected()){
				mCamera.connect(mDevice.UID);
				mCamera.start(0, mDevice.View_Account,  mDevice.View_Password);
				mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			}
		} 
	}
	@Override
	protected void onDestroy() {
		// Undoes the registrations from initData before super.onDestroy, so the camera stops
		// calling back into this activity.
		if (mCamera != null) 
		{
			mCamera.unregisterIOTCListener(this);
			mCamera.SetCameraListener(null);
			mCamera.stopShow(mSelectedChannel);
		}
		super.onDestroy();
	}
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrameSize,byte[] pFrameinfo, boolean KeyFlag, int nReserve) {
	}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,int incompleteFrameCount) {
	}
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) 
	{
		// Only replies from this activity's camera are forwarded. The message type becomes
		// msg.what and the payload travels in a Bundle under "data", the key handleMessage reads.
		if (mCamera == camera)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel",  avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}
	@Override
	public void OnSnapshotComplete() {
	}
	/**
	 * Seeds the shared start state with the current day label and opens the picker; the chosen day
	 * is written back into the button, where onClick reads it.
	 */
	public void WEEKSTART(View v) {
		info.week=btn_start_week.getText().toString();
		DateTimePickerDialog  dialog = new DateTimePickerDialog(this,info,true);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			
			@Override
			public void OnDateTimeSet(AlertDialog dialog, TimeInfo info)  {
				btn_start_week.setText(info.week);

			}

		});
		dialog.show();
	}
	/**
	 * Same as WEEKSTART, but for the stop day and info1.
	 */
	public void WEEKSTOP(View v) {
		info1.week=btn_stop_week.getText().toString();
		DateTimePickerDialog  dialog = new DateTimePickerDialog(this,info1,true);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			
			@Override
			public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
				btn_stop_week.setText(info.week);
			}
		});
		dialog.show();
	}
	/**
	 * Splits the button text on ":" into hour and minute, so the text must keep the "HH:MM" form
	 * the listener writes back.
	 */
	public void TIMESTART(View v) {
		info.hour=btn_start_time.getText().toString().split(":")[0];
		info.mimute=btn_start_time.getText().toString().split(":")[1];
		DateTimePickerDialog  dialog = new DateTimePickerDialog(this,info,false);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			
			@Override
			public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
				btn_start_time.setText(info.hour+":"+info.mimute);
			}
		});
		dialog.show();
	}
	/**
	 * Same as TIMESTART, but for the stop time and info1.
	 */
	public void TIMESTOP(View v) {
		info1.hour=btn_stop_time.getText().toString().split(":")[0];
		info1.mimute=btn_stop_time.getText().toString().split(":")[1];
		DateTimePickerDialog  dialog = new DateTimePickerDialog(this,info1,false);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			
			@Override
			public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
				btn_stop_time.setText(info.hour+":"+info.mimute);
			}
		});
		dialog.show();
	}

}
