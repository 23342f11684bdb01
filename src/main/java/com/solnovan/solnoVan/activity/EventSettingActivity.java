/*
 * Lets the user view and change a camera's motion-detection, notification, preset, alarm-recording
 * and recording-schedule settings. onCreate builds the title bar and controls, then initData finds
 * the camera and device record in MainActivity's lists and registers this activity for camera
 * callbacks. onResume asks the camera for its current values, and the replies come back through
 * receiveIOCtrlData to the handler, which sets the switch, spinners and checkbox. Changing a
 * control sends a request at once, while the title-bar confirm button sends the schedule and the
 * full guard and linkage settings, then closes the screen.
 */
package com.solnovan.solnoVan.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.solnovan.solnoVan.entity.TimeInfo;
import com.solnovan.solnoVan.view.DateTimePickerDialog;
import com.solnovan.solnoVan.view.DateTimePickerDialog.OnDateTimeSetListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;

/**
 * Acts as its own click, camera-callback, checkbox and spinner listener, so each callback below
 * tells its sources apart by view id or camera identity.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class EventSettingActivity extends Activity implements OnClickListener, IRegisterIOTCListener, CameraListener, OnCheckedChangeListener, OnItemSelectedListener{

	private Switch sw_sense;
	private CheckBox cb_save_vedio;
	private Spinner sp_event_notice, sp_sensitivity, sp_set_presetting;
	private Button btn_start_week, btn_stop_week;
	private Button btn_start_time, btn_stop_time;
	
	// The matched camera from MainActivity.CameraList; stays null when no entry matches, and every
	// send outside onResume and onDestroy assumes it was found.
	private MyCamera mCamera;
	
	// Only assigned here, so onDestroy always stops channel 0.
	private int mSelectedChannel = 0;
	
	// Flags filled from byte offsets 4, 8, 12 and 16 of a 1341 message; the first three are sent
	// back unchanged in each alarm-linkage request, and only the fourth drives the checkbox.
	private int save_image_ftp;
	private int save_vedio_ftp;
	private int save_image_sdcard;
	private int save_vedio_sdcard;
	
	private DeviceInfo mDevice;
	// Shared picker state: info backs the start week/time dialogs and info1 backs the stop ones,
	// so week and hour/minute picks for one end live in the same object.
	private TimeInfo info=new TimeInfo();
	private TimeInfo info1=new TimeInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initActionbar and initUI look up views, and initData
		// must come after initUI because it sets sp_event_notice's selection.
		setContentView(R.layout.activity_event_setting);
		initActionbar();
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	/*控件初始化*/
	private void initUI() {
		sw_sense = findViewById(R.id.sw_sense);
		
		sp_sensitivity = findViewById(R.id.sp_sensitivity);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.motion_detection, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sensitivity.setAdapter(adapter);
		// Preselected before listeners are attached; the spinner still reports its selection
		// through onItemSelected once it is laid out.
		sp_sensitivity.setSelection(1);
		
		sp_event_notice = findViewById(R.id.sp_event_notice);
		ArrayAdapter<CharSequence> notice_adapter = ArrayAdapter.createFromResource(this, R.array.event_notification, 
				android.R.layout.simple_spinner_item);
		notice_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_event_notice.setAdapter(notice_adapter);
		
		sp_set_presetting = findViewById(R.id.sp_set_presetting);
		ArrayAdapter<CharSequence> pre_adapter = ArrayAdapter.createFromResource(this, R.array.sp_set_presetting, 
				R.layout.spinner_custom_layout);
		pre_adapter.setDropDownViewResource(R.layout.spinner_custom_layout);
		sp_set_presetting.setAdapter(pre_adapter);
		
		cb_save_vedio = findViewById(R.id.cb_save_vedio);
		
		btn_start_week = findViewById(R.id.btn_start_week);
		btn_stop_week = findViewById(R.id.btn_stop_week);
		btn_start_time = findViewById(R.id.btn_start_time);
		btn_stop_time = findViewById(R.id.btn_stop_time);

		sw_sense.setOnCheckedChangeListener(this);
		cb_save_vedio.setOnCheckedChangeListener(this);
		sp_sensitivity.setOnItemSelectedListener(this);
		sp_event_notice.setOnItemSelectedListener(this);
		sp_set_presetting.setOnItemSelectedListener(this);
	}
	
	// Asks for the current settings each time the screen returns to the front; the answers arrive
	// asynchronously as message types 807, 1057 and 1341 in the handler.
	@Override
	protected void onResume() {
		super.onResume();
		if(mCamera != null){
			mCamera.sendIOCtrl(0, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(0));
			mCamera.sendIOCtrl(0, 1056, 
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(mDevice.ChannelIndex));
			mCamera.sendIOCtrl(0, 1340, 
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(mDevice.ChannelIndex));
		}
	}

	// Both lookups match UUID and UID case-insensitively and keep the first hit. When the session
	// is not yet connected it connects by UID, starts channel 0 with the stored account and
	// password, then sends a request.
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");
		for (MyCamera camera : MainActivity.CameraList) {
			if (devUUID.equalsIgnoreCase(camera.getUUID()) && devUID.equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				break;
			}
		}
		for (DeviceInfo dev : MainActivity.DeviceList) {
			if (devUUID.equalsIgnoreCase(dev.UUID) && devUID.equalsIgnoreCase(dev.UID)) {
				mDevice = dev;
				break;
			}
		}
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);
			if (!mCamera.isSessionConnected()) {
				mCamera.connect(mDevice.UID);
				mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
				mCamera.sendIOCtrl(0, 808, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			}
		}
		// Shows the stored notification choice; this selection later passes through
		// onItemSelected, which writes the same value back to the database.
		sp_event_notice.setSelection(mDevice.EventNotification);
	}

	/* 初始化自定义标题栏 */
	private void initActionbar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		((TextView) findViewById(R.id.bar_text)).setText(R.string.event_set);// 设置标题
		ImageButton btn_back = findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);// 添加返回键
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(this);
		Button mEditBtn = findViewById(R.id.bar_right_btn);// 保存按钮
		mEditBtn.setText(R.string.sure);
		mEditBtn.setTextColor(Color.WHITE);
		mEditBtn.setVisibility(View.VISIBLE);
		mEditBtn.setOnClickListener(this);
	}

	// The confirm button only writes the schedule, notification, guard and linkage settings when
	// the motion switch is on; with it off it only sends a motion-detect value of 0 and closes.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_btn_back:// 后退
			finish();
			break;
		case R.id.bar_right_btn:// 保存设置
			
			if(sw_sense.isChecked()){
				ArrayList<String>  list=new ArrayList<String>();//录像时间表list
				String startweek=btn_start_week.getText().toString();//开始星期
				String starttime=btn_start_time.getText().toString();//开始时间
				String stopweek=btn_stop_week.getText().toString();//结束星期
				String stoptime=btn_stop_time.getText().toString();//结束时间
				// A schedule is sent only when the fields differ from their initial state, that
				// is, both weeks showing the Sunday label and both times equal to the start_time
				// string.
				if(!(startweek.equals(getText(R.string.sunday))&&stopweek.equals(getText(R.string.sunday))
						&&starttime.equals(getText(R.string.start_time))&&stoptime.equals(getText(R.string.start_time)))){
					String recordtime;
					// The substrings assume each time label is in two-digit HH:MM form, for
					// example "08:30" gives hour "08" and minute "30".
					String starH= starttime.substring(0,2);//开始小时
					String starM= starttime.substring(3,5);//开始分
					String stopH=stoptime.substring(0,2);//结束小时
					String stopM=stoptime.substring(3,5);//结束分
					// Within one day the stop time must be strictly later; for example 08:30 to
					// 08:15 on the same day shows the tip and returns without saving anything.
					if(startweek.equals(stopweek)){//同一星期
						if(Integer.parseInt(stopH)>Integer.parseInt(starH)){//结束小时大
							recordtime=startweek+starttime+"——"+stoptime;
							list.add(recordtime);
						}else if(Integer.parseInt(stopH)==Integer.parseInt(starH)){//结束小时相同
							if(Integer.parseInt(stopM)>Integer.parseInt(starM)){//结束分大
								recordtime=startweek+starttime+"——"+stoptime;
								list.add(recordtime);
							}else{//结束分小
								Toast.makeText(this, getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
								return;
							}
						}else{
							Toast.makeText(this, getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
							return;
						}
					}else{//不同星期
						// A multi-day range is split into one entry per day. Example: Monday 08:00
						// to Wednesday 18:00 gives day numbers 2 and 4, so the list gets
						// Monday08:00——24:00, Tuesday00:00——24:00 and Wednesday00:00——18:00. A
						// stop day earlier than the start day (for example Saturday to Sunday) is
						// rejected, so a range cannot wrap past Saturday.
						if(weekChangeint(stopweek)-weekChangeint(startweek)>0){//结束星期大
							recordtime=startweek+starttime+"——"+"24:00";
							list.add(recordtime);
							for(int i=1;i<weekChangeint(stopweek)-weekChangeint(startweek);i++){
								recordtime=intChangeweek(weekChangeint(startweek)+i)+"00:00"+"——"+"24:00";
								list.add(recordtime);
							}
							recordtime=stopweek+"00:00"+"——"+stoptime;
							list.add(recordtime);
						}else{
							Toast.makeText(this, getText(R.string.record_time_tips), Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// The whole list goes out in one request on channel 0, after all validation
					// has passed.
					mCamera.sendIOCtrl(0, 8731, com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq.parseContent(0, list, this));
				}
				// 保存通知方式设置
				DatabaseManager manager = new DatabaseManager(this);
				switch (sp_event_notice.getSelectedItemPosition()) {
				case 0:
					mDevice.EventNotification = 0;
					break;
				case 1:
					mDevice.EventNotification = 1;
					break;
				case 2:
					mDevice.EventNotification = 2;
					break;
				case 3:
					mDevice.EventNotification = 3;
					break;

				default:
					break;
				}
				// Rewrites the device row by its database id, with the account fixed to "admin"
				// and two empty string fields.
				manager.updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, mDevice.NickName, "", "", "admin", mDevice.View_Password, mDevice.EventNotification, mDevice.ChannelIndex);
				
				// 保存移动侦测灵敏度设置
				int sensitivity = -1;
				// Spinner positions 0 to 3 map to 25, 50, 75 and 100; the value stays -1 when no
				// position matches.
				switch (sp_sensitivity.getSelectedItemPosition()) {
				case 0:
					sensitivity = 25;
					break;
				case 1:
					sensitivity = 50;
					break;
				case 2:
					sensitivity = 75;
					break;
				case 3:
					sensitivity = 100;
					break;
				default:
					break;
				}
				mCamera.sendIOCtrl(0, 1058, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetGuardReqEn.parseContent(mDevice.ChannelIndex, (byte)(sw_sense.isChecked() ? 1 : 0), 
								(byte)sensitivity, (byte)sp_set_presetting.getSelectedItemPosition(), (byte)0));
				
				// 报警联动
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex, 
								save_image_ftp, save_vedio_ftp, save_image_sdcard, (byte)(cb_save_vedio.isChecked() ? 1 : 0)));
				
				finish();
			}else{
				mCamera.sendIOCtrl(0, 804, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)0));
				finish();
			}
			break;
		default:
			break;
		}
	}

	// Turns a day number into its label, 1 being Sunday and 7 Saturday, the inverse of
	// weekChangeint; any other number gives an empty string.
	private String intChangeweek( int int_week) {
		String week = "";
		switch (int_week) {
		case 1:// 星期天
			week = (String) getText(R.string.sunday);
			break;
		case 2:// 星期一
			week = (String) getText(R.string.monday);
			break;
		case 3:// 星期二
			week = (String) getText(R.string.tuesday);
			break;
		case 4:// 星期三
			week = (String) getText(R.string.wednesday);
			break;
		case 5:// 星期四
			week = (String) getText(R.string.thursday);
			break;
		case 6:// 星期五
			week = (String) getText(R.string.friday);
			break;
		case 7:// 星期六
			week = (String) getText(R.string.saturday);
			break;

		default:
			break;
		}
		return week;
	}
	
	// Turns a day label back into 1 (Sunday) to 7 (Saturday), or -1 when the text matches no
	// label, so the difference of two results is the number of days between them.
	private int weekChangeint( String week) {
		int int_week=-1;
		if (week
				.equals(getText(R.string.sunday))) {// 星期天
			int_week=1;
		} else if (week
				.equals(getText(R.string.monday))) {// 星期一
			int_week=2;
		} else if (week
				.equals(getText(R.string.tuesday))) {// 星期二
			int_week=3;
		} else if (week
				.equals(getText(R.string.wednesday))) {// 星期三
			int_week=4;
		} else if (week
				.equals(getText(R.string.thursday))) {// 星期四
			int_week=5;
		} else if (week
				.equals(getText(R.string.friday))) {// 星期五
			int_week=6;
		} else if (week
				.equals(getText(R.string.saturday))) {// 星期六
			int_week=7;
		}
		return int_week;
	}
	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}

	// Runs on the camera's callback thread, so the reply is copied into a Bundle and posted to the
	// handler; replies from any other camera object are ignored by the identity check.
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		if(mCamera == camera){
			Bundle bundle = new Bundle();
			
			bundle.putInt("avChannel", avChannel);
			bundle.putByteArray("data", data);
			
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,byte[] buf, int length, int videoWidth, byte[] sps, boolean Islive, int nReserve){
		
	}

	@Override
	public void OnSnapshotComplete() {
		
	}

	
	// Created during activity construction, so handleMessage runs on the main thread and may
	// update views. Calling setChecked or setSelection here fires this activity's own listeners,
	// so applying a reply can send a new request to the camera.
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			St_SInfo pSInfo = new St_SInfo();
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), pSInfo);
			
			switch(msg.what){
			// The little-endian int at byte 4 picks the controls: 0 turns the switch off, 1–30
			// selects position 0, 31–60 position 1, and 61 or more position 2, each with the
			// switch on. For example a value of 45 selects position 1.
			case 807:
				int sensitivity = Packet.byteArrayToInt_Little(data, 4);
				
				if(sensitivity == 0){
					sw_sense.setChecked(false);
				}else if(sensitivity >= 1 && sensitivity <= 30){
					sp_sensitivity.setSelection(0);
					sw_sense.setChecked(true);
				}else if(sensitivity >= 31 && sensitivity <= 60){
					sp_sensitivity.setSelection(1);
					sw_sense.setChecked(true);
				}else if(sensitivity >= 61){
					sp_sensitivity.setSelection(2);
					sw_sense.setChecked(true);
				}
				
				break;
			// Byte 6 holds the preset index; only values 0 to 4 are applied to the spinner.
			case 1057:
				int preset = data[6];
				
				if(preset >= 0 && preset <= 4){
					sp_set_presetting.setSelection(preset, true);
				}
				
				break;
			case 1341:
				save_image_ftp = data[4];
				save_vedio_ftp = data[8];
				save_image_sdcard = data[12];
				save_vedio_sdcard = data[16];
				if(save_vedio_sdcard == 0){
					cb_save_vedio.setChecked(false);
				}else{
					cb_save_vedio.setChecked(true);
				}
				break;
			}
			
			
			
		}
	};
		
	// Unregisters before the superclass call so no further replies are posted to this activity.
	@Override
	protected void onDestroy() {
		if(mCamera != null){
			mCamera.unregisterIOTCListener(this);
			mCamera.SetCameraListener(null);
			mCamera.stopShow(mSelectedChannel);
		}
		
		super.onDestroy();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Anything that is not the motion switch is treated as the save-video checkbox, the only
		// other view given this listener.
		if(buttonView.getId() == R.id.sw_sense){
			if(!isChecked){
				//关闭移动侦测
				mCamera.sendIOCtrl(0, 804, 
							com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)0));
			}else{
				//开启移动侦测
				mCamera.sendIOCtrl(0, 804, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)50));
			}
		}else{
			if(isChecked){
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex, 
								save_image_ftp, save_vedio_ftp, save_image_sdcard, (byte)1));
			}else{
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex, 
								save_image_ftp, save_vedio_ftp, save_image_sdcard, (byte)0));
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 2 send 25, 50 or 75; any other position sends nothing.
		if(parent.getId() == R.id.sp_sensitivity){
			switch(position){
			case 0:
				mCamera.sendIOCtrl(0, 804, 
								com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)25));
				break;
			case 1:
				mCamera.sendIOCtrl(0, 804, 
								com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)50));
				break;
			case 2:
				mCamera.sendIOCtrl(0, 804, 
								com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex, (byte)75));
				break;
			}
		}else if(parent.getId() == R.id.sp_event_notice){
			// Each notification choice is written to the database at once, not only on confirm.
			DatabaseManager manager = new DatabaseManager(this);
			switch (position) {
			case 0:
				mDevice.EventNotification = 0;
				break;
			case 1:
				mDevice.EventNotification = 1;
				break;
			case 2:
				mDevice.EventNotification = 2;
				break;
			case 3:
				mDevice.EventNotification = 3;
				break;
			default:
				break;
			}
			manager.updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, mDevice.NickName, "", "", "admin", mDevice.View_Password, mDevice.EventNotification, mDevice.ChannelIndex);
		}else if(parent.getId() == R.id.sp_set_presetting){
			// A preset change resends the whole guard request, so the switch state and current
			// sensitivity go with the new preset index.
			int sensitivity = -1;
			switch (sp_sensitivity.getSelectedItemPosition()) {
			case 0:
				sensitivity = 25;
				break;
			case 1:
				sensitivity = 50;
				break;
			case 2:
				sensitivity = 75;
				break;
			case 3:
				sensitivity = 100;
				break;
			default:
				break;
			}
			mCamera.sendIOCtrl(0, 1058, 
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetGuardReqEn.parseContent(mDevice.ChannelIndex, (byte)(sw_sense.isChecked() ? 1 : 0), 
							(byte)sensitivity, (byte)sp_set_presetting.getSelectedItemPosition(), (byte)0));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
//按钮开始星期点击事件
	public void WEEKSTART(View v){
		info.week=btn_start_week.getText().toString();
		DateTimePickerDialog dialog=new DateTimePickerDialog(this,info,true);
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			
			@Override
			public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
				btn_start_week.setText(info.week);
				
			}
		});
		dialog.show();
	}
	//按钮结束星期点击事件
	public void WEEKSTOP(View v){
				
		info1.week=btn_stop_week.getText().toString();
		DateTimePickerDialog dialog=new DateTimePickerDialog(this,info1,true);
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
				
				@Override
				public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
					btn_stop_week.setText(info.week);
					
				}
			});
		dialog.show();
	}
	//按钮开始时间点击事件
		public void TIMESTART(View v){
					
			// Expects the button text in hour:minute form; text without a colon makes the second
			// split element missing.
			info.hour=btn_start_time.getText().toString().split(":")[0];
			info.mimute=btn_start_time.getText().toString().split(":")[1];
			DateTimePickerDialog dialog=new DateTimePickerDialog(this,info,false);
			dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
					
					@Override
					public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
						btn_start_time.setText(info.hour+":"+info.mimute);
						
					}
				});
			dialog.show();
			
		}
		//按钮结束时间点击事件
		public void TIMESTOP(View v){
					
			// Same as TIMESTART but reads and writes the stop time through info1.
			info1.hour=btn_stop_time.getText().toString().split(":")[0];
			info1.mimute=btn_stop_time.getText().toString().split(":")[1];
			DateTimePickerDialog dialog=new DateTimePickerDialog(this,info1,false);
			dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
					
					@Override
					public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
						btn_stop_time.setText(info.hour+":"+info.mimute);
							
						}
				});
			dialog.show();
		}

		
		

}
