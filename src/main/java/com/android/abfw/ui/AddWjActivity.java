/*
 * Collects answers for one questionnaire in a form built at run time, and hands them back to the
 * calling activity together with attached photos, videos and recordings. onCreate reads the
 * questionnaire id, the parent position and any earlier answers from the intent. initData then
 * loads the question rows from LitePal on a worker thread, prefills function-based answers,
 * applies control rules and posts message 0, so that setData builds the views on the UI thread.
 * Answers live in answer_list as ROW/COL maps and are mirrored in calculation under keys such as
 * "RC3_2"; formula, validation and edit-flag rules read these keys whenever a blank changes.
 * Confirm checks that editable questions have a usable answer, then returns all lists through
 * setResult.
 */
package com.android.abfw.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.abfw.bean.JSEngine;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.util.Functions;
import com.android.abfw.util.LitePalUtil;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.OpenFile;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Serves as the MyDialog.Receive for the delete prompt built in dialog(), and as the ReceiveMsg
 * that RecordPlayList calls through recMsg when a recording ends.
 */
public class AddWjActivity extends Activity implements MyDialog.Receive, ReceiveMsg {
	private LinearLayout piclayout,videolayout,voicelayout;
	private ImageButton picbtn,videobtn,voicebtn;
	private MyGalley picGallery,videoGallery,voiceGallery;
	private GalleryImageAdapter picAdapter;
	private GalleryVideoAdapter videoAdapter;
	private GalleryVoiceAdapter voiceAdapter;
	private View mMidview = null;
	/**
	 * Request codes that onActivityResult switches on; each value must stay distinct from the
	 * others so that results reach the right case.
	 */
	private static final int REQUEST_CODE_TAKE_PICTURE = 0;
	private static final int REQUEST_CODE_TAKE_LOCPICTURE = 2;
	private static final int REQUEST_CODE_TAKE_VIDEO = 3;
	private static final int REQUEST_CODE_CHOOSE_AREA = 5;
	private FillBlankView area_blank; // the blank whose area picker is open
	private static final int REQUEST_CODE_CHOOSE_TYPE = 6;
	private static final int REQUEST_CODE_LOCAL_IMAGE = 8;
	private static final int REQUEST_CODE_LOCAL_AUDIO = 9;
	private static final int REQUEST_CODE_LOCAL_VIDEO = 10;
	
    /**
     * Both codes launch pickers that send back value, QROW and QCOL, and onActivityResult handles
     * them in one shared case.
     */
    private static final int REQUEST_CODE_CHOOSE_TYPE2 = 11;
    private static final int REQUEST_CODE_WORK_AREA = 12;
    
	/**
	 * Overwritten with a generated file name just before the camera starts. onActivityResult joins
	 * it to Config.FILEPATH to find the photo, so it must still hold that name when the result
	 * arrives.
	 */
	private String fileName="/wqsa/template";
	private TextView title_tv;
	private TimePickerView timePicker = null;
	/**
	 * Selects which questionnaire rows are loaded, is stamped into new answers, and is returned as
	 * CHILD_WJ_ID; it stays null when the extra is absent.
	 */
	private String WJ_ID;
	private String ID_NO;
	/**
	 * PARENT_TI_TAG, PARENT_ROW and PARENT_COL come from the intent, with both numbers defaulting
	 * to 0, and go back unchanged in the result.
	 */
	private String PARENT_TI_TAG;
	private int PARENT_ROW;
	private int PARENT_COL;
	/**
	 * Falls back to a timestamp string from DateStr when absent; it is written into each answer
	 * map and returned with the result.
	 */
	private String CUR_ID;
	private ScrollView sv;
	private DatabaseHelper dbhlper;
	/**
	 * Filled by the worker thread in initData. The updateedit_flag methods later change its edit
	 * flags, and setData, notifyDataChange and the confirm check read them.
	 */
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private View view;
	/**
	 * Attachment lists hold maps with a "path" key and optionally "IS_UPLOAD". The gallery
	 * adapters keep these same list objects, so adding an item and calling notifyDataSetChanged
	 * shows it, and a delete in an adapter also changes what confirm returns.
	 */
	private List<Map<String,Object>> pic=new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> voice=new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> video=new ArrayList<Map<String,Object>>();
	/**
	 * Current answers: maps with Integer ROW and COL, a String answer and TI_TAG, usually WJ_ID
	 * and CUR_ID, plus WEIGUI flags from validations and a YUZHI flag that confirm reads. Handlers
	 * drop the first entry for a cell before adding its new one.
	 */
	private List<Map<String,Object>> answer_list = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> extension_question_list = new ArrayList<Map<String,Object>>();
	/**
	 * Holds one entry per FillBlankView built in setData, with ROW, COL and view. Top-level blanks
	 * also carry TI_TAG and their type under INPUT, which onActivityResult uses to choose targets;
	 * extension blanks have neither key.
	 */
	private List<Map<String,Object>> view_list=new ArrayList<Map<String,Object>>();
	/**
	 * Holds one entry per radio button or check box, with ROW, COL, the option value as a String
	 * under VALUE, and the view, so that notifyDataChange can check or disable the options of a
	 * cell.
	 */
	private List<Map<String,Object>> optionview_list = new ArrayList<Map<String,Object>>();
	/**
	 * Maps "RC"+row+"_"+col, for example "RC3_2", to an answer map, and formula tokens are looked
	 * up here. The entries are often the very map objects held in answer_list, so changing one
	 * changes the other.
	 */
	private Map<String,Object> calculation = new HashMap<String,Object>();
	private CustomProgressDialog Dialog=null;
	private Button back,upload;
	
	/**
	 * 10 × 1,024,000 = 10,240,000, passed to RecordPlayList as its size limit in whatever unit
	 * that class uses.
	 */
	long max_file_size=10*1024000;
	/**
	 * 60 × 60 × 1000 × 60 = 216,000,000, which is still below Integer.MAX_VALUE; it is passed to
	 * RecordPlayList as its duration limit.
	 */
	int max_duration_ms=60*60*1000*60;
	/**
	 * Built during construction on the main thread, so handleMessage runs there as well. arg1 0
	 * ends loading and arg1 5 is one recording timer tick.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int arg=msg.arg1;
		     switch(arg){
		     case 0:
		    	 // Loading has finished, so the progress dialog from onCreate is closed before
		    	 // setData builds views from question_all_list.
		    	 if(Dialog!=null){
						Dialog.dismiss();					
				}
		    	 setData();
		    	 break;
		     case 5:
		    	 // One tick arrives per second from getRecordTime, and the count is shown as
		    	 // two-digit minutes and seconds. For example, 75 gives mins 1 and sec 15, shown
		    	 // as "01:15"; 6000 seconds would show "100:00".
		    	 recordTime++;
					int mins = recordTime / 60;
					int sec = recordTime % 60;
					String minString = "";
					String secString = "";
					if (mins < 10) {
						minString = "0" + mins;
					} else {
						minString = String.valueOf(mins);
					}
					if (sec < 10) {
						secString = "0" + sec;
					} else {
						secString = String.valueOf(sec);
					}
					String promt = minString + ":" + secString;
					time.setText(promt);	
		    	 break;
		     }
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installing a policy from a fresh builder replaces the default VM policy. On newer
		// Android versions this lifts the file-URI exposure check, so the camera intent in
		// ShowPickDialog can receive the Uri.fromFile value.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
		// Screen size is kept in widthPixels and heightPixels, which setData uses to size the
		// attachment strips.
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		AddWjActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.addwj);
		dbhlper=new DatabaseHelper(this);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		mMidview = findViewById(R.id.title_view);
		title_tv=(TextView)mMidview.findViewById(R.id.title_text);
		upload=(Button)mMidview.findViewById(R.id.btn_next);
		back=(Button)mMidview.findViewById(R.id.btn_back);
		// Finishing without setResult leaves the default RESULT_CANCELED, so the caller receives
		// no answers.
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				AddWjActivity.this.finish();
			}
			
		});
		title_tv.setText("动态管理信息采集");
		upload.setVisibility(View.VISIBLE);
		upload.setText("确定");
   	    upload.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) { 
				// Debug dump of the answers. The casts and trim need every entry to have Integer
				// ROW and COL and a non-null answer.
				for(int i=0;i<answer_list.size();i++){
					Log.e("answer>>>>>>>>>>>>>","row"+(int)answer_list.get(i).get("ROW")+"----col"+(int)answer_list.get(i).get("COL")+((String)answer_list.get(i).get("answer")).trim());
				}
				boolean allvalid=true;
				// A question blocks submission when its edit_flag is 1, its content lacks the
				// marker text checked here, and no entry for its ROW/COL has a non-blank answer
				// free of YUZHI "1" and WEIGUI "1". A question with edit_flag 0 never blocks.
				for(int i=0;i<question_all_list.size();i++){	
					int row=question_all_list.get(i).getROW();
					int col=question_all_list.get(i).getCOL();
					int edit_flag=question_all_list.get(i).getEdit_flag();
					String content = question_all_list.get(i).getCONTENT();
					if(edit_flag==1&&content.indexOf("结束时间")==-1){
						boolean isanswer = false;
						if(answer_list!=null&&answer_list.size()>0){
							for(int j=0;j<answer_list.size();j++){
								int temp_row = (int)answer_list.get(j).get("ROW");
								int temp_col = (int)answer_list.get(j).get("COL");
								String zk_flag = answer_list.get(j).get("YUZHI")==null?"":(String)answer_list.get(j).get("YUZHI");
								String bk_flag = answer_list.get(j).get("WEIGUI")==null?"":(String)answer_list.get(j).get("WEIGUI");
								String str = ((String)answer_list.get(j).get("answer")).trim();
								// For example, a validation that set WEIGUI to "1" on cell RC5_1
								// makes that cell count as unanswered, so confirm keeps showing
								// the toast until the value passes the rule.
								if(temp_row==row&&temp_col==col&&!"".equals(str)&&!"1".equals(zk_flag)&&!"1".equals(bk_flag)){
									isanswer=true;
									break;
								}
							}
						}	
						
						// The scan stops at the first missing answer, because one is enough to
						// refuse.
						if(isanswer==false){
							allvalid=false;
							break;
						}
							
					}
				}
				
				if(allvalid==true){
					// The intent carries the same list objects used on screen, the parent position
					// and ids received in onCreate, and WJ_ID as CHILD_WJ_ID. RESULT_OK is set
					// nowhere else.
					Intent in = new Intent();
					in.putExtra("answer_list",(Serializable)answer_list);
					in.putExtra("pic_list",(Serializable)pic);
					in.putExtra("video_list",(Serializable)video);
					in.putExtra("voice_list",(Serializable)voice);
					in.putExtra("PARENT_ROW",PARENT_ROW);
					in.putExtra("PARENT_COL",PARENT_COL);
					in.putExtra("PARENT_TI_TAG",PARENT_TI_TAG);
					in.putExtra("CUR_ID",CUR_ID);
					in.putExtra("CHILD_WJ_ID",WJ_ID);
					AddWjActivity.this.setResult(RESULT_OK, in);
					AddWjActivity.this.finish();
				}else{
					Toast.makeText(AddWjActivity.this, "存在未填写的内容，请填写完成后再提交！", Toast.LENGTH_LONG).show();
				}
			}
			
        });
		sv=(ScrollView) findViewById(R.id.ScrollView);
		/*
		 * 上传
		 */
		picbtn=(ImageButton)findViewById(R.id.picbtn);  
		videobtn=(ImageButton)findViewById(R.id.videobtn); 
		voicebtn=(ImageButton)findViewById(R.id.voicebtn); 
		
		Intent intent = getIntent();
		WJ_ID=intent.getStringExtra("WJ_ID");
		ID_NO = intent.getStringExtra("ID_NO");
		PARENT_TI_TAG = intent.getStringExtra("PARENT_TI_TAG");
		PARENT_ROW = intent.getIntExtra("PARENT_ROW", 0);
		PARENT_COL = intent.getIntExtra("PARENT_COL", 0);
		CUR_ID = intent.getStringExtra("CUR_ID");
		if(CUR_ID==null){
			CUR_ID=DateStr.yyyyMMddHHmmssStr();
		}
		// Incoming answers become the working list when present. Otherwise an empty list is used,
		// so later size checks and adds still work.
		answer_list = intent.getSerializableExtra("answer_list")==null?new ArrayList<Map<String,Object>>():(List<Map<String, Object>>) intent.getSerializableExtra("answer_list");
		System.out.println("answer_list.size()>>>>"+answer_list.size());
		for(int i=0;i<answer_list.size();i++){
			int row = (int)answer_list.get(i).get("ROW");
			int col = (int)answer_list.get(i).get("COL");
			String uuid = (String)answer_list.get(i).get("TI_TAG");
			String str = (String)answer_list.get(i).get("answer");
		}
		// The three attachment lists follow the same rule. They must be set before setData creates
		// the adapters that bind to them.
		pic=intent.getSerializableExtra("pic_list")==null?new ArrayList<Map<String,Object>>():(List<Map<String, Object>>) intent.getSerializableExtra("pic_list");
		video=intent.getSerializableExtra("video_list")==null?new ArrayList<Map<String,Object>>():(List<Map<String, Object>>) intent.getSerializableExtra("video_list");
		voice=intent.getSerializableExtra("voice_list")==null?new ArrayList<Map<String,Object>>():(List<Map<String, Object>>) intent.getSerializableExtra("voice_list");
		
		if(pic==null||pic.size()==0){
			System.out.println("aaaaaaaaa");
		}else{
			System.out.println("bbbbbbbbb");
		}
	
		Log.e("WJ_ID", WJ_ID);
		// The picture button opens the three-way source dialog in ShowPickDialog.
		picbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowPickDialog();
			}
		});
		// The video button goes straight to the camera app through videoMethod.
		videobtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoMethod();
			}
		});
		
		// The decor view is the anchor that popMenu uses to show the recording popup.
		view=AddWjActivity.this.getWindow().getDecorView();
		// The recorder gets the size and duration limits and the target folder; setCallfuc(this)
		// routes each finished recording to recMsg.
		record=new RecordPlayList(AddWjActivity.this,max_file_size,max_duration_ms,Config.FILEPATH);
		record.setCallfuc(this);
		voicebtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AddWjActivity.this).setTitle("音频上传")
				.setPositiveButton("录音",  new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog,int which) {
						// flag must be 1 before getRecordTime starts, because its loop runs only
						// while flag is 1. initLayout then shows the popup with the timer reset to
						// 00:00.
						record.startRecord(voicebtn);
						flag=1;
						getRecordTime();
						initLayout(view);
					}
				}).setNegativeButton("历史录音", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Lists earlier recordings limited to mp3 and amr. The chosen paths come
						// back under LISTDATA in the REQUEST_CODE_LOCAL_AUDIO case.
						Intent in = new Intent(AddWjActivity.this, LocalFileActivity.class);
						ArrayList<String> filterType = new ArrayList<String>();
						filterType.add("mp3");
						filterType.add("amr");
						in.putStringArrayListExtra("TYPE", filterType);
						startActivityForResult(in, REQUEST_CODE_LOCAL_AUDIO);
					}
					
				}).show();
			}
		});
		// The progress dialog cannot be cancelled and stays up until the handler receives message
		// 0 from initData, so the form cannot be touched before setData has built it.
		Dialog = CustomProgressDialog.createDialog(AddWjActivity.this);
		Dialog.show();
        Dialog.setCancelable(false);    
		initData();
	}
	
	/**
	 * Runs off the UI thread and touches no views. It only fills question_all_list, answer_list
	 * and calculation, then hands over to setData through the handler.
	 */
	private void initData(){
		new Thread(){
			
			@Override
			public void run() {

				// Seeds calculation so that formulas can see the answers passed in; for example,
				// an entry with ROW 3 and COL 2 is stored under "RC3_2".
				if(answer_list!=null&&answer_list.size()>0){
					for(int i=0;i<answer_list.size();i++){
						String bk_key ="RC"+(int) answer_list.get(i).get("ROW")+"_"+(int)answer_list.get(i).get("COL");
							calculation.put(bk_key, answer_list.get(i));
					}
				}
				//获取所有显示的题目
				List<dc_wjwt> temp_list2 =LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ",WJ_ID).order(" ROW2_IND asc,IND asc,IS_REF asc").find(dc_wjwt.class);
				Log.e("temp_list2>>>>>>>>",""+temp_list2.size());
				question_all_list = LitePalUtil.splitquestion(temp_list2);
				for(int i =0;i<question_all_list.size();i++){
					int row = question_all_list.get(i).getROW();
					int col = question_all_list.get(i).getCOL();
					String ti_tag = question_all_list.get(i).getTI_TAG();
					String fun = question_all_list.get(i).getFun();
					Log.e("content>>>>>>>>",question_all_list.get(i).getCONTENT());
					Log.e("config>>>>>>>>",question_all_list.get(i).getType());
					boolean AMISSVALUE = false;
					// AMISSVALUE marks cells that already have an answer. Function prefill runs
					// only for cells without one, so values brought in through the intent take
					// precedence.
					if(answer_list!=null&&answer_list.size()!=0){
						for(int j=0;j<answer_list.size();j++){
							int temp_row = (int) answer_list.get(j).get("ROW");
							int temp_col = (int) answer_list.get(j).get("COL");
							if (temp_row == row && col == temp_col) {
								AMISSVALUE = true;
							}
						}
					}
					if(fun!=null&&!"".equals(fun)&&AMISSVALUE==false){
							Log.e("fun>>>>>>>>>",fun);
							String fun_condition = question_all_list.get(i).getFun_condition();
							Log.e("fun_condition>>>>>>>>>",fun_condition);
							
							// Two placeholder conditions are swapped before the call: DEF_ZJH
							// becomes the ID_NO extra and DEF_USERID becomes the user id from
							// DatabaseHelper. Any other condition reaches Functions.trans_fun as
							// written.
							if("DEF_ZJH".equals(fun_condition)){
								fun_condition=ID_NO;
							}else if("DEF_USERID".equals(fun_condition)){
								fun_condition=dbhlper.getUserInfo().getUserId();
							}
							String str = Functions.trans_fun(fun, fun_condition,question_all_list.get(i).getField());
							Log.e("answer>>>>>>>>>",""+str);
							// A null result leaves the cell empty. Any other string, even an empty
							// one, becomes a new answer and calculation entry.
							if(str!=null){
								Map<String,Object> answer= new HashMap<String, Object>();
								answer.put("ROW", row);
								answer.put("COL", col);
								answer.put("answer", str);
								answer.put("TI_TAG", ti_tag);
								answer.put("WJ_ID",WJ_ID);
								answer.put("CUR_ID", CUR_ID);
								answer_list.add(answer);
								String bk_key ="RC"+row+"_"+col;
								calculation.put(bk_key, answer);
							}
					}
				}
				
				// Replays every answer through the control rules in list order, so each question
				// keeps the flag set by the last controller processed. This must finish before
				// setData reads edit_flag.
				if(answer_list!=null&&answer_list.size()>0){
					for(int i=0;i<answer_list.size();i++){
						int zk_row = (int) answer_list.get(i).get("ROW");
						int zk_col = (int)answer_list.get(i).get("COL");
						String zk_answer = (String) answer_list.get(i).get("answer");
						updateedit_flag_new(zk_row,zk_col,zk_answer);
					}
				}
				
		   		// Message 0 makes the handler dismiss the progress dialog and call setData on the
		   		// UI thread. Passing through the handler also makes the lists written here visible
		   		// to setData.
		   		Message msg=handler.obtainMessage();
		   		msg.arg1 = 0;
				handler.sendMessage(msg);	
			}
			
		}.start();
	}

	/**
	 * Builds the form once on the UI thread: one FillBlankView per question whose TJSHOW is not 1,
	 * option rows for single- and multiple-choice types, extension blanks under matching options,
	 * and the three attachment strips. Everything goes into one padded LinearLayout that becomes
	 * the ScrollView's child.
	 */
	private void setData(){
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout=new LinearLayout(this);
		layout.setLayoutParams(lp); 
		layout.setPadding(40, 0, 40, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		for(int i = 0;i < question_all_list.size();i++){
			final int row = question_all_list.get(i).getROW();
	        final int col = question_all_list.get(i).getCOL();
	        final String content = (question_all_list.get(i).getCONTENT()==null?"":question_all_list.get(i).getCONTENT());//题目
	        final String type = (question_all_list.get(i).getType()==null?"":question_all_list.get(i).getType());
	        final int index_start = question_all_list.get(i).getIndex_start();
	        final int index_end = question_all_list.get(i).getIndex_end();
	        int tjshow = question_all_list.get(i).getTJSHOW();
	        final int edit_flag = question_all_list.get(i).getEdit_flag();
	        final String TI_TAG = question_all_list.get(i).getTI_TAG();
	        final int mlen= question_all_list.get(i).getMlen();
	        final String CONFIG_CODE = question_all_list.get(i).getOPTION_CODE();
	        if(tjshow!=1){//TJSHOW为1时不显示
		        final FillBlankView blank=new FillBlankView(AddWjActivity.this);
				// Runs when a top-level blank's text changes. It replaces the cell's answer (an
				// empty string just removes it), updates edit flags, recomputes formulas and
				// validations that mention the cell, then updates the flags again.
				blank.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
					
					@Override
					public void OnTextChange(String str) {
						for(int j=0;j<answer_list.size();j++){
							int temp_row = (int) answer_list.get(j).get("ROW");
							int temp_col = (int) answer_list.get(j).get("COL");
							if(temp_row==row&&temp_col==col){
								answer_list.remove(j);
								break;
							}
						}
						if(!"".equals(str)){
							Map<String,Object> answer= new HashMap<String, Object>();
							answer.put("ROW", row);
							answer.put("COL", col);
							answer.put("answer", str);
							answer.put("TI_TAG", TI_TAG);
							answer.put("WJ_ID", WJ_ID);
							answer.put("CUR_ID", CUR_ID);
							answer_list.add(answer);
							String bk_key ="RC"+row+"_"+col;
							calculation.put(bk_key, answer);	
						}
			
						//查出引用当前题目的计算公式
						List<dc_wj_cul> cullist = LitePal.where("WJ_ID = ? AND FORMULA like '%RC"+row+"_"+col+"%'",WJ_ID).order("CUL_ORDER asc").find(dc_wj_cul.class);

						Log.e("eeeeeeeeeeeeeee",""+cullist.size());
						if(cullist!=null&&cullist.size()!=0){
							// Edit flags are applied before the formulas run, so answers of
							// questions that were just disabled are already gone from calculation
							// and count as blank in the formulas.
							updateedit_flag(row,col,str);	
							for(int i=0;i<cullist.size();i++){
								int bk_row = cullist.get(i).getROW2();
							  	int bk_col = cullist.get(i).getCOL();
							  	// A stored FORMULA holds up to three comma-separated parts: the
							  	// expression with space-delimited RC tokens, a suffix appended
							  	// after substitution, and a count of decimals.
							  	String SQL_FORMULA[] = cullist.get(i).getFORMULA().split(",");
							  	String formula[] = SQL_FORMULA[0].split(" ");
							  	String FORMULA = SQL_FORMULA[0];
							  	Log.e("FORMULA原始>>>>>",FORMULA);
							  	//把公式中的RC项替换为对应的答案
							  	for(int j=0;j<formula.length;j++){
								
									// A token is replaced only where it stands between single
									// spaces, and the replacement consumes those spaces. For
									// example, " RC1_1 + RC1_2 " with answers 3 and 4 becomes "3+
									// RC1_2 " and then "3+4"; a missing answer becomes an empty
									// string.
									if(formula[j].indexOf("RC")>-1){
										Map<String, Object> map = (Map<String, Object>) calculation.get(formula[j]);
									  	if(map!=null){
									  		String temp_value = map.get("answer")==null?"":(String)map.get("answer");
										  	// When the expression contains "split", values are
										  	// inserted as quoted JavaScript strings, such as
										  	// '2,5', so the script can split them rather than read
										  	// them as numbers.
										  	if(FORMULA.indexOf("split")>-1){
											  	FORMULA = FORMULA.replace(" "+formula[j]+" ", "'"+temp_value+"'");
											}else{
											  	FORMULA = FORMULA.replace(" "+formula[j]+" ", temp_value);
											}
									  	}else{
									  		if(FORMULA.indexOf("split")>-1){
											  	FORMULA = FORMULA.replace(" "+formula[j]+" ", "'"+""+"'");
											}else{
											  	FORMULA = FORMULA.replace(" "+formula[j]+" ", "");
											}
									  	}
										
									} 
								}
							  	Log.e("dddddddddddddddd",true+"");
							  	// The second part is appended untouched after substitution, so RC
							  	// tokens inside it are not replaced.
							  	if(SQL_FORMULA.length>1){
							  		FORMULA =FORMULA+SQL_FORMULA[1]; 
							  	}
							  	JSEngine js = new JSEngine();
							  	// Prepares the text for the script engine: full-width commas
							  	// become ASCII, all spaces are removed, and sign pairs collapse.
							  	// For example, " RC1_1 - RC1_2 " with answers 5 and -2 becomes
							  	// "5--2", then "5+2", which evaluates to 7.
							  	FORMULA= FORMULA.replace("，", ",");
							  	FORMULA= FORMULA.replace(" ", "");
							  	FORMULA= FORMULA.replace("+-", "-");
							  	FORMULA= FORMULA.replace("--", "+");
							  	System.out.println("FORMULA>>>>>>>>>"+FORMULA);
							  	if(js.runScript2(FORMULA)){
							  		String result = js.getResult();
							  		// With a third part, the result is formatted to that many
							  		// decimals: part "2" and result 3.14159 give "3.14". Otherwise
							  		// a numeric result is truncated toward zero by intValue, so
							  		// "7.9" gives "7" and "-7.9" gives "-7".
							  		if(!"".equals(result)&&SQL_FORMULA.length==3){//指定精确度
							  			String sql=SQL_FORMULA[2];
							  			result = String.format("%."+sql+"f", Double.valueOf(result));
							  		}else if(CommUtil.IsNumeric(result)){
							  			result = String.valueOf(Double.valueOf(result).intValue());
							  		}
							  		
							  		// The value goes to the target cell named by ROW2/COL. An
							  		// existing map and its answer_list entry are updated.
							  		// Otherwise a new map is made, taking TI_TAG from the first
							  		// dc_wjwt whose QROW equals the target row, so that row must
							  		// exist.
							  		Map<String,Object> rc_map = (Map<String, Object>) calculation.get("RC"+bk_row+"_"+bk_col);
							  		if(rc_map!=null){
							  			rc_map.put("ROW", bk_row);
										rc_map.put("COL",bk_col);
										rc_map.put("answer", result);
									  	for(int k=0;k<answer_list.size();k++){
									  		int temp_row = (int) answer_list.get(k).get("ROW");
											int temp_col = (int) answer_list.get(k).get("COL");
											if(temp_row==bk_row&&temp_col==bk_col){
												answer_list.get(k).put("answer", result);
												break;
											}
									  	}
							  		}else{
							  			String bk_ti_tag = LitePal.where("WJ_ID = ? and QROW = ? ",WJ_ID,""+bk_row).find(dc_wjwt.class).get(0).getTI_TAG();
							  			rc_map= new HashMap<String,Object>();
							  			rc_map.put("ROW", bk_row);
							  			rc_map.put("COL", bk_col);
							  			rc_map.put("TI_TAG", bk_ti_tag);
							  			rc_map.put("answer", result);
							  			rc_map.put("CUR_ID", CUR_ID);
							  			answer_list.add(rc_map);
							  		}
							  		calculation.put("RC"+bk_row+"_"+bk_col, rc_map);
							  		notifyDataChange();
							  	}	
							}
						}else{
							updateedit_flag(row,col,str);
						}
						
						// Validation rules that mention the cell are evaluated the same way, but
						// with plain substitution: no quoting and no sign normalization. The
						// string the script returns decides the flag.
						List<dc_wj_valid> checklist = LitePal.where("WJ_ID = ? AND VALID_FORMULA like '%RC"+row+"_"+col+"%'",WJ_ID).order("VALID_ORDER asc").find(dc_wj_valid.class);
						
						if(checklist!=null&&checklist.size()!=0){
							for(int i=0;i<checklist.size();i++){
								int bk_row = checklist.get(i).getROW2();
							  	int bk_col = checklist.get(i).getCOL();
							  	String formula[] = checklist.get(i).getVALID_FORMULA().split(" ");
							  	String FORMULA = checklist.get(i).getVALID_FORMULA();
							 
							  	for(int j=0;j<formula.length;j++){
								
									if(formula[j].indexOf("RC")>-1){
									  	
									  	Map<String, Object> map = (Map<String, Object>) calculation.get(formula[j]);
									  	if(map!=null){
									  		String temp_value = map.get("answer")==null?"":(String)map.get("answer");
									  		FORMULA = FORMULA.replace(" "+formula[j]+" ", temp_value);
									  	}else{
									  		FORMULA = FORMULA.replace(" "+formula[j]+" ", "");
									  	}
										
									} 
								}
						
							  	JSEngine js = new JSEngine();
							  	System.out.println("FORMULA>>>>>>>>>>>"+FORMULA);
							  	if(js.runScript2(FORMULA)){
							  		
							  		String result = js.getResult();
							  		// When the target has no calculation entry, the flags go on a
							  		// new map that is never stored, so only a matching answer_list
							  		// entry keeps them.
							  		Map<String,Object> rc_map = (Map<String, Object>) calculation.get("RC"+bk_row+"_"+bk_col);
							  		if(rc_map==null){
							  			rc_map = new HashMap<String,Object>();
							  		}
							  		System.out.println("zk_row>>>>>>>"+row);
							  		System.out.println("zk_col>>>>>>>"+col);
							  		System.out.println("bk_row>>>>>>>"+bk_row);
							  		System.out.println("bk_col>>>>>>>"+bk_col);
							  		// A result of exactly "false" sets WEIGUI to "1" with the
							  		// rule's REMARK on the target cell, and any other result
							  		// clears WEIGUI. When several rules share one target, the last
							  		// one evaluated decides.
							  		if("false".equals(result)){
							  			rc_map.put("WEIGUI", "1");
							  			rc_map.put("WEIGUI_REMARK", checklist.get(i).getREMARK());
							  			for(int j=0;j<answer_list.size();j++){
							  				int temp_row = (int) answer_list.get(j).get("ROW");
											int temp_col = (int) answer_list.get(j).get("COL");
											if(temp_row==bk_row&&temp_col==bk_col){
												answer_list.get(j).put("WEIGUI", "1");
												answer_list.get(j).put("WEIGUI_REMARK", checklist.get(i).getREMARK());
												break;
											}
							  			}
							  			
							  		}else{
							  			rc_map.put("WEIGUI", "");
							  			rc_map.put("WEIGUI_REMARK", checklist.get(i).getREMARK());
							  			for(int j=0;j<answer_list.size();j++){
							  				int temp_row = (int) answer_list.get(j).get("ROW");
											int temp_col = (int) answer_list.get(j).get("COL");
											if(temp_row==bk_row&&temp_col==bk_col){
												answer_list.get(j).put("WEIGUI", "");
												answer_list.get(j).put("WEIGUI_REMARK", checklist.get(i).getREMARK());
												break;
											}
							  			}
							  		}
							  		
							  		notifyDataChange();
							  	}	
							}
						
						}
					
						// Flags are applied once more after the validations; updateedit_flag also
						// clears the answers of questions left disabled and redraws the form.
						updateedit_flag(row,col,str);
					}
				});
				// Span taps are ignored unless the blank is editable. The uuid string names the
				// span kind and selects the input or picker opened below.
				blank.setOnSpanClickListener(new FillBlankView.OnSpanClickListener(){

					@Override
					public void OnClick(final TextView view,final String text,final String uuid) {
						if(blank.isEdit_flag()==1){
							if("INPUT20".equals(uuid)||"INPUT15".equals(uuid)||"INPUT5".equals(uuid)||"INPUT3".equals(uuid)||"TEXTAREA".equals(uuid)){
								// Text spans open a full-width popup 40 dp high at the bottom of
								// the screen, prefilled with the current text and with the cursor
								// placed at its end.
								View inputView = LayoutInflater.from(AddWjActivity.this).inflate(R.layout.layout_input, null);
								final EditText etInput = (EditText) inputView.findViewById(R.id.et_answer);
								Button btnFillBlank = (Button) inputView.findViewById(R.id.btn_fill_blank);

								if("0".equals(uuid)){
									etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
								}else{
									etInput.setInputType(InputType.TYPE_CLASS_TEXT);
								}
								
								if(!TextUtils.isEmpty(text)){
									etInput.setText(text);
									etInput.setSelection(text.length());
								}
								final PopupWindow popupWindow = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
								popupWindow.setFocusable(true);
								popupWindow.setBackgroundDrawable(new PaintDrawable());
								popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
								popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

								btnFillBlank.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// CONFIG_CODE sets the input rule: "N" needs an integer,
										// "￥" any number, another non-empty code a value that
										// CommUtil.IsinScope accepts for it, and no code accepts
										// anything. When a check fails, a toast is shown and the
										// popup stays open.
										if("N".equals(CONFIG_CODE)){//为数字但无范围
				            				if(!CommUtil.isInteger(etInput.getText().toString())){
				            					Toast.makeText(AddWjActivity.this, "请输入整数！", Toast.LENGTH_LONG).show();
				            				}else{
				            					String str  = etInput.getText().toString();	
												Map<String,Object> answer= new HashMap<String, Object>();
												answer.put("answer", str);
												blank.fillAnswer(answer);
												popupWindow.dismiss();
				            				}
				            			}else if("￥".equals(CONFIG_CODE)){
				            				System.out.println("OPTION_CODE>>>>>>>"+CONFIG_CODE);
				            				System.out.println("etInput>>>>>>>"+etInput.getText().toString());
				            				System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(etInput.getText().toString()));
				            				if(!CommUtil.IsNumeric(etInput.getText().toString())){
				            					Toast.makeText(AddWjActivity.this, "请输入合法的数字！", Toast.LENGTH_LONG).show();
				            				}else{
				            					String str  = etInput.getText().toString();	
												Map<String,Object> answer= new HashMap<String, Object>();
												answer.put("answer", str);
												blank.fillAnswer(answer);
												popupWindow.dismiss();
				            				}
				            			}else if(CONFIG_CODE!=null&&!"".equals(CONFIG_CODE)){//为数字但且有范围
				            				if(!CommUtil.IsinScope(etInput.getText().toString(),CONFIG_CODE)){
				            					Toast.makeText(AddWjActivity.this, "输入的数字不在合法范围内！", Toast.LENGTH_LONG).show();
				            				}else{
				            					String str  = etInput.getText().toString();	
												Map<String,Object> answer= new HashMap<String, Object>();
												answer.put("answer", str);
												blank.fillAnswer(answer);
												popupWindow.dismiss();
				            				}
				            			}else{
				            				String str  = etInput.getText().toString();	
											Map<String,Object> answer= new HashMap<String, Object>();
											answer.put("answer", str);
											blank.fillAnswer(answer);
					            			popupWindow.dismiss();
				            			}
										
									}
								});
								// toggleSoftInput flips the keyboard state; here it brings the
								// keyboard up together with the focusable popup.
								InputMethodManager inputManeger= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputManeger.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
							}else if("TREE_6J_AREA".equals(uuid)||"TREE_6J_AREA2".equals(uuid)||"TREE_6J_AREA3".equals(uuid)||"TREE_6J_AREA4".equals(uuid)){
									Intent in=new Intent();
									in.putExtra("parent_code", "");
									in.putExtra("mlen", mlen);
									in.setClass(AddWjActivity.this, AreaChooseLocActivity.class);
									
									area_blank = (FillBlankView) view;
									AddWjActivity.this.startActivityForResult(in, REQUEST_CODE_CHOOSE_AREA);
								
							}else if("TREE_LXFX".equals(uuid)){
									
									Intent in = new Intent();
									in.putExtra("code",CONFIG_CODE);
									in.setClass(AddWjActivity.this, DailyTypeLocActivity.class);
									startActivityForResult(in, REQUEST_CODE_CHOOSE_TYPE);
								
							}else if("DATE1".equals(uuid)){

								Calendar selectedDate = Calendar.getInstance();

								timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
									@Override
									public void onTimeSelect(Date date, View v) {//选中事件回调
										SimpleDateFormat format = new SimpleDateFormat("yyyy");   
										String str = format.format(date);	
										Map<String,Object> answer= new HashMap<String, Object>();
										answer.put("answer", str);
										blank.fillAnswer(answer);
									}
								})
										.setDate(selectedDate)
										.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
											@Override
											public void customLayout(View v) {
												// The custom layout supplies its own buttons. Finish
												// calls returnData, which delivers the selection to
												// onTimeSelect, and then dismisses; cancel only
												// dismisses.
												TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
												ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
												tvFinish.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														timePicker.returnData();
														timePicker.dismiss();
													}
												});
												ivCancel.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														timePicker.dismiss();
													}
												});
											}
										})
										.setType(new boolean[]{true, false, false, false, false, false})
										.isCenterLabel(false)
										.setDividerColor(getResources().getColor(R.color.bule_defult))
										.build();

								timePicker.show();
							}else if("DATE3".equals(uuid)){

								Calendar selectedDate = Calendar.getInstance();

								timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
									@Override
									public void onTimeSelect(Date date, View v) {//选中事件回调
										SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
										String str = format.format(date);	
										Map<String,Object> answer= new HashMap<String, Object>();
										answer.put("answer", str);
										blank.fillAnswer(answer);
									}
								})
										.setDate(selectedDate)
										.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
											@Override
											public void customLayout(View v) {
												TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
												ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
												tvFinish.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														timePicker.returnData();
														timePicker.dismiss();
													}
												});
												ivCancel.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														timePicker.dismiss();
													}
												});
											}
										})
										.setType(new boolean[]{true, true, true, false, false, false})
										.isCenterLabel(false)
										.setDividerColor(getResources().getColor(R.color.bule_defult))
										.build();

								timePicker.show();
							}else if("S_LSEL".equals(uuid)){
								Intent intent = new Intent();
								intent.putExtra("CODE", CONFIG_CODE);
								intent.putExtra("QROW", row);
								intent.putExtra("QCOL", col);
								intent.setClass(AddWjActivity.this, TypeChooseActivity.class);
								startActivityForResult(intent,REQUEST_CODE_CHOOSE_TYPE2);		
							}else if("S_AREA_SEL".equals(uuid)){
								Intent intent = new Intent();
								intent.putExtra("P_CODE", "0");
								intent.putExtra("QROW", row);
								intent.putExtra("QCOL", col);
								intent.setClass(AddWjActivity.this, WorkAreaChooseActivity.class);
								
								startActivityForResult(intent,REQUEST_CODE_WORK_AREA);
							}
						}
						
					}});
				// Finds the stored answer for this cell. If several entries match, the last one
				// wins; with none, the blank starts from an empty map.
				Map<String,Object> map= new HashMap<String, Object>();
				String temp_answer = "";
				for (int i2 = 0; i2 < answer_list.size(); i2++) {
					int temp_row = (int) answer_list.get(i2).get("ROW");
					int temp_col = (int) answer_list.get(i2).get("COL");
					String temp_ti_tag = (String) answer_list.get(i2).get("TI_TAG");
					if (temp_row == row && temp_col == col) {
						map = answer_list.get(i2);
						temp_answer = answer_list.get(i2).get("answer")==null?"":(String)answer_list.get(i2).get("answer");
					}
				}

				// Types 0, 1, INPUTH and INPUTH2 get no view. They stay in question_all_list,
				// though, so confirm still checks them when they are editable.
				if(!"0".equals(type)&&!"1".equals(type)&&!"INPUTH".equals(type)&&!"INPUTH2".equals(type)){
				if("S_SEL".equals(type)){
					blank.setData(content,index_start,index_end,type,edit_flag);
					blank.refreshAnswer(map);
					LinearLayout.LayoutParams vlp2=new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
					vlp2.setMargins(0, 0, 0, 20);
			        layout.addView(blank,vlp2);
			        map=new HashMap<String, Object>();
					map.put("ROW", row);
					map.put("COL", col);
					map.put("view", blank);
					map.put("TI_TAG", TI_TAG);
					map.put("INPUT", type);
					view_list.add(map);
					// Options come from the dc_wjwt_xx rows whose CODE equals the question's
					// OPTION_CODE, in ascending VALUE order.
					final List<dc_wjwt_xx> temp_op_list=LitePal.where("CODE = ?",CONFIG_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
					final int num = temp_op_list.size();
					
					final RadioGroup group=new RadioGroup(AddWjActivity.this);
					LinearLayout.LayoutParams rlp2=new LinearLayout.LayoutParams(
	                        RadioGroup.LayoutParams.FILL_PARENT,
	                        RadioGroup.LayoutParams.WRAP_CONTENT);
					group.setLayoutParams(rlp2);
					group.setPadding(0, 0, 0, 0);
					for(int j2=0;j2<num;j2++){
						int temp_value = temp_op_list.get(j2).getVALUE();
						final RadioButton rb = new RadioButton(AddWjActivity.this);
						rb.setButtonDrawable(R.drawable.icon_single_margin_selector);
						rb.setText(temp_op_list.get(j2).getTEXT());	
						// The option VALUE doubles as the button id. The click handler finds the
						// option by that id and RadioGroup uses ids for exclusivity, so values
						// under one code must differ.
						rb.setId(temp_op_list.get(j2).getVALUE());
						rb.setPadding(85, 20, 20, 20);
						rb.setLayoutParams(rlp2);
						rb.setGravity(Gravity.LEFT);
						rb.setGravity(Gravity.CENTER_VERTICAL);
						rb.setTag(j2);
						rb.setTextColor(0xff495b76);
						// A button starts checked when CommUtil.challenge accepts the stored
						// answer for this option's value.
						if(CommUtil.challenge(temp_answer,""+temp_op_list.get(j2).getVALUE())){
							rb.setChecked(true);
						}
						// Choosing an option writes its value string into the question's blank
						// through fillAnswer.
						rb.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
									for(int k=0;k<num;k++){
										int temp_value = temp_op_list.get(k).getVALUE();
										if(v.getId()==temp_value){
											String answer = String.valueOf(temp_op_list.get(k).getVALUE());
											Map<String,Object> answer2= new HashMap<String, Object>();
											answer2.put("answer", answer);
											blank.fillAnswer(answer2);
											break;
										}
									}
							}
						});
						
						// Registered so that notifyDataChange can check the button when the answer
						// equals this value, or disable it when the question becomes non-editable.
						Map<String,Object> map2= new HashMap<String, Object>();
						map2.put("ROW", row);
						map2.put("COL", col);
						map2.put("VALUE", ""+temp_op_list.get(j2).getVALUE());
						map2.put("view", rb);
						optionview_list.add(map2);
						group.addView(rb);

						// An extension question belongs under this option when it has TJSHOW 1,
						// the same ROW, IS_NEWROW equal to this COL, and SHOW_CODE equal to the
						// option VALUE. For ROW 4 COL 1, option 2 gets a question with ROW 4,
						// IS_NEWROW 1 and SHOW_CODE "2". SHOW_CODE must parse as an integer for
						// TJSHOW 1 rows, or Integer.valueOf throws.
						for(int j3=0;j3<question_all_list.size();j3++){//判断是否有拓展项存在
							int temp_tjshow=question_all_list.get(j3).getTJSHOW();
							final int temp_row = question_all_list.get(j3).getROW();
							final int temp_col = question_all_list.get(j3).getCOL();
							final String temp_ti_tag = question_all_list.get(j3).getTI_TAG();
							String temp_content = question_all_list.get(j3).getCONTENT();//题目
							int temp_isnewrow = question_all_list.get(j3).getIS_NEWROW();
					        String temp_type = (question_all_list.get(j3).getType()==null?"":question_all_list.get(j3).getType());
					        int temp_index_start = question_all_list.get(j3).getIndex_start();
					        int temp_index_end = question_all_list.get(j3).getIndex_end();
					        int temp_edit_flag = question_all_list.get(j3).getEdit_flag();
							final int temp_m_len = question_all_list.get(j3).getMlen();
							String SHOW_CODE = question_all_list.get(j3).getSHOW_CODE();
							final String temp_config_code = question_all_list.get(j3).getOPTION_CODE();
							
							System.out.println("row>>>>>>>"+row);
							System.out.println("col>>>>>>>"+col);
							System.out.println("show_code>>>>>>>"+SHOW_CODE);
							System.out.println("extension_row>>>>>>>"+temp_row);
							System.out.println("extension_isnewrow>>>>>>>"+SHOW_CODE);
							if(temp_tjshow==1){
								if(temp_row==row&&temp_isnewrow==col&&Integer.valueOf(SHOW_CODE)==temp_op_list.get(j2).getVALUE()){
									final FillBlankView extension_blank = new FillBlankView(AddWjActivity.this);
									// An extension answer replaces only the entry matching ROW,
									// COL and TI_TAG, and it feeds calculation, but no formulas,
									// validations or edit-flag rules run for it.
									extension_blank.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
										
										@Override
										public void OnTextChange(String str) {
											for(int j=0;j<answer_list.size();j++){
												int temp_row2 = (int) answer_list.get(j).get("ROW");
												int temp_col2 = (int) answer_list.get(j).get("COL");
												String temp_uuid = (String) answer_list.get(j).get("TI_TAG");
												if(temp_row2==temp_row&&temp_col2==temp_col&&temp_uuid.equals(temp_ti_tag)){
													answer_list.remove(j);
													break;
												}
											}
									
											if(!"".equals(str)){
												Map<String,Object> answer= new HashMap<String, Object>();
												answer.put("ROW",temp_row);
												answer.put("COL", temp_col);
												answer.put("answer", str);
												answer.put("TI_TAG", temp_ti_tag);
												answer.put("WJ_ID", WJ_ID);
												answer.put("CUR_ID", CUR_ID);
												answer_list.add(answer);
												String bk_key ="RC"+temp_row+"_"+temp_col;
												calculation.put(bk_key, answer);
											}
										}
									});
									
									extension_blank.setOnSpanClickListener(new FillBlankView.OnSpanClickListener(){

										@Override
										public void OnClick(TextView view, final String text, final String uuid) {
											// Mirrors the top-level span handler for text, area
											// and date spans, but checks input against the
											// extension question's own OPTION_CODE and mlen.
											if(extension_blank.isEdit_flag()==1){
												if("INPUT20".equals(uuid)||"INPUT15".equals(uuid)||"INPUT5".equals(uuid)||"INPUT3".equals(uuid)||"TEXTAREA".equals(uuid)){
													View inputView = LayoutInflater.from(AddWjActivity.this).inflate(R.layout.layout_input, null);
													final EditText etInput = (EditText) inputView.findViewById(R.id.et_answer);
													Button btnFillBlank = (Button) inputView.findViewById(R.id.btn_fill_blank);

													if("0".equals(uuid)){
														etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
													}else{
														etInput.setInputType(InputType.TYPE_CLASS_TEXT);
													}
													
													if(!TextUtils.isEmpty(text)){
														etInput.setText(text);
														etInput.setSelection(text.length());
													}
													final PopupWindow popupWindow = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
													popupWindow.setFocusable(true);
													popupWindow.setBackgroundDrawable(new PaintDrawable());
													popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
													popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

													btnFillBlank.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															if("N".equals(temp_config_code)){//为数字但无范围
									            				if(!CommUtil.isInteger(etInput.getText().toString())){
									            					Toast.makeText(AddWjActivity.this, "请输入整数！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else if("￥".equals(temp_config_code)){
									            				System.out.println("OPTION_CODE>>>>>>>"+temp_config_code);
									            				System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(etInput.getText().toString()));
									            				if(!CommUtil.IsNumeric(etInput.getText().toString())){
									            					Toast.makeText(AddWjActivity.this, "请输入合法的数字！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else if(temp_config_code!=null&&!"".equals(temp_config_code)){//为数字但且有范围
									            				if(!CommUtil.IsinScope(etInput.getText().toString(),temp_config_code)){
									            					Toast.makeText(AddWjActivity.this, "输入的数字不在合法范围内！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else{
									            				String str  = etInput.getText().toString();	
																Map<String,Object> answer= new HashMap<String, Object>();
																answer.put("answer", str);
																extension_blank.fillAnswer(answer);
									                			popupWindow.dismiss();
									            			}
															
														}
													});
													InputMethodManager inputManeger= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
													inputManeger.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
												}else if("TREE_6J_AREA".equals(uuid)||"TREE_6J_AREA2".equals(uuid)||"TREE_6J_AREA3".equals(uuid)||"TREE_6J_AREA4".equals(uuid)){
													Intent in=new Intent();
													in.putExtra("parent_code", "");
													in.putExtra("mlen", temp_m_len);
													in.setClass(AddWjActivity.this, AreaChooseLocActivity.class);
												
													area_blank = (FillBlankView) view;
													AddWjActivity.this.startActivityForResult(in, REQUEST_CODE_CHOOSE_AREA);
												}else if("DATE1".equals(uuid)){

													Calendar selectedDate = Calendar.getInstance();

													timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
														@Override
														public void onTimeSelect(Date date, View v) {//选中事件回调
															SimpleDateFormat format = new SimpleDateFormat("yyyy");   
															String str = format.format(date);	
															Map<String,Object> answer= new HashMap<String, Object>();
															answer.put("answer", str);
															extension_blank.fillAnswer(answer);
														}
													})
															.setDate(selectedDate)
															.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
																@Override
																public void customLayout(View v) {
																	TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
																	ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
																	tvFinish.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.returnData();
																			timePicker.dismiss();
																		}
																	});
																	ivCancel.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.dismiss();
																		}
																	});
																}
															})
															.setType(new boolean[]{true, false, false, false, false, false})
															.isCenterLabel(false)
															.setDividerColor(getResources().getColor(R.color.bule_defult))
															.build();

													timePicker.show();
												}else if("DATE3".equals(uuid)){

													Calendar selectedDate = Calendar.getInstance();

													timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
														@Override
														public void onTimeSelect(Date date, View v) {//选中事件回调
															SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
															String str = format.format(date);	
															Map<String,Object> answer= new HashMap<String, Object>();
															answer.put("answer", str);
															extension_blank.fillAnswer(answer);
														}
													})
															.setDate(selectedDate)
															.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
																@Override
																public void customLayout(View v) {
																	TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
																	ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
																	tvFinish.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.returnData();
																			timePicker.dismiss();
																		}
																	});
																	ivCancel.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.dismiss();
																		}
																	});
																}
															})
															.setType(new boolean[]{true, true, true, false, false, false})
															.isCenterLabel(false)
															.setDividerColor(getResources().getColor(R.color.bule_defult))
															.build();

													timePicker.show();
												}
												
											}
											
										}});
									// Prefills the extension blank from its stored answer; if
									// several entries match, the last one wins.
									Map<String,Object> extension_map= new HashMap<String, Object>();
									for (int i2 = 0; i2 < answer_list.size(); i2++) {
										int temp_row2 = (int) answer_list.get(i2).get("ROW");
										int temp_col2 = (int) answer_list.get(i2).get("COL");
										String temp_ti_tag2 = (String) answer_list.get(i2).get("TI_TAG");
										if (temp_row2 == temp_row && temp_col2 == temp_col) {
											extension_map = answer_list.get(i2);
										}
									}
									
									extension_blank.setData(temp_content,temp_index_start,temp_index_end,temp_type,temp_edit_flag);
									extension_blank.refreshAnswer(extension_map);
									// For single choice, the extension blank goes into the
									// RadioGroup right after its option button. Its view_list
									// entry has no TI_TAG or INPUT key.
									group.addView(extension_blank);
									map2=new HashMap<String, Object>();
									map2.put("ROW", temp_row);
									map2.put("COL", temp_col);
									map2.put("view", extension_blank);
									view_list.add(map2);
									
								}
							}
						}

					}	
					layout.addView(group);
				}else if("M_SEL3".equals(type)||"M_SEL5".equals(type)||"M_SEL".equals(type)){
					blank.setData(content,index_start,index_end,type,edit_flag);
					blank.refreshAnswer(map);
					LinearLayout.LayoutParams vlp2=new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
					vlp2.setMargins(0, 0, 0, 20);
			        layout.addView(blank,vlp2);
			        map=new HashMap<String, Object>();
					map.put("ROW", row);
					map.put("COL", col);
					map.put("view", blank);
					map.put("TI_TAG", TI_TAG);
					map.put("INPUT", type);
					view_list.add(map);
					List<dc_wjwt_xx> list=LitePal.where("CODE = ?",CONFIG_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
					
					for(int k = 0;k<list.size();k++){
						final int value = list.get(k).getVALUE();
						final String HCZ= list.get(k).getHCZ();
						LinearLayout rl=new LinearLayout(this);
						LinearLayout.LayoutParams rllp=new LinearLayout.LayoutParams(
		                        LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
						rl.setLayoutParams(rllp); 
						rl.setOrientation(0); 
						final CheckBox rb = new CheckBox(AddWjActivity.this);
						LinearLayout.LayoutParams rlp2=new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
						
						rlp2.leftMargin = 25;
						rlp2.topMargin = 5;
						rlp2.bottomMargin = 5;
						rb.setLayoutParams(rlp2);
						rb.setText(list.get(k).getTEXT());	
						rb.setPadding(60,20, 20, 20);
						rb.setGravity(Gravity.LEFT);
						rb.setGravity(Gravity.CENTER_VERTICAL);
						rb.setId(list.get(k).getVALUE());
						rb.setTag(k);
						rb.setTextColor(0xff495b76);
						if(CommUtil.challenge(temp_answer,""+list.get(k).getVALUE())){
							rb.setChecked(true);
						}
						rb.setButtonDrawable(R.drawable.icon_multiple_selector);
						final List<dc_wjwt_xx> temp_op_list=list;
						OnClickListener ocl = new View.OnClickListener() {
	                        
							@Override
							public void onClick(View v) {
								String[] str = null; 
								//与已选选项互斥时不可选
								if(!"0".equals(HCZ)&&blank.getData()!=null&&!"".equals(blank.getData())&&CommUtil.challenge(blank.getData(),HCZ)){
									Toast.makeText(AddWjActivity.this, "当前选项与已选选项存在冲突，不可选！", Toast.LENGTH_LONG).show();
									rb.setChecked(false);
								}else{
								// Checking a box adds its value to the comma list, sorts the list
								// as strings and writes it back. For example, stored "3,10" plus a
								// checked 2 gives ["3","10","2"], which sorts to ["10","2","3"]
								// and is written as "10,2,3".
								if(rb.isChecked()){
									if("".equals(blank.getData())){
										str = new String[1];
										for(int k=0;k<temp_op_list.size();k++){
											int temp_value = temp_op_list.get(k).getVALUE();
											if(v.getId()==temp_value){
												str[str.length-1] = String.valueOf(temp_op_list.get(k).getVALUE());
												break;
											}
										}
										Map<String,Object> answer= new HashMap<String, Object>();
										answer.put("answer", Arraytostr(str));
										blank.fillAnswer(answer);
									}else{
										str = blank.getData().split(",");
										System.out.println("str.length>>>>>>>>"+str.length);
										System.out.println("str[0]>>>>>>>>"+str[0]);
										String[] str2 = new String[str.length+1];
										System.arraycopy(str, 0, str2, 0, str.length);
										System.out.println("str2[0]>>>>>>>>"+str2[0]);
										System.out.println("str2[1]>>>>>>>>"+str2[1]);
										for(int k=0;k<temp_op_list.size();k++){
											int temp_value = temp_op_list.get(k).getVALUE();
											if(v.getId()==temp_value){
												str2[str.length] = String.valueOf(temp_op_list.get(k).getVALUE());
												break;
											}
										}
										System.out.println("str2[1]>>>>>>>>"+str2[1]);
										Arrays.sort(str2);
										System.out.println("str2[0]>>>>>>>>"+str2[0]);
										System.out.println("str2[1]>>>>>>>>"+str2[1]);
										System.out.println("Arraytostr>>>>>>>>"+Arraytostr(str2));
										Map<String,Object> answer= new HashMap<String, Object>();
										answer.put("answer", Arraytostr(str2));
										blank.fillAnswer(answer);
									}
								}else{
									// Unchecking removes the first occurrence of the value. When
									// the stored list had one item, the blank gets an empty map;
									// otherwise the rest is sorted and joined, so "2,5" minus 5
									// gives "2".
									str = blank.getData().split(",");
								List<String> list = Arrays.asList(str);
					    		List<String> v1= new ArrayList<String> (list); 
					    		String del = null;
					    		for(int k=0;k<temp_op_list.size();k++){
									int temp_value = temp_op_list.get(k).getVALUE();
									if(v.getId()==temp_value){
										del = String.valueOf(temp_op_list.get(k).getVALUE());
										break;
									}	
								}
					    		for(int k=0;k<v1.size();k++){
					    			if(del.equals(v1.get(k))){
					    				v1.remove(k);
					    				break;
					    			}
					    		}
					    		if(str.length==1){
					    			Map<String,Object> answer= new HashMap<String, Object>();
									blank.fillAnswer(answer);
					    		}else{
					    			str = new String[str.length-1];
						    		v1.toArray(str);
						    		Arrays.sort(str);
						    		Map<String,Object> answer= new HashMap<String, Object>();
									answer.put("answer", Arraytostr(str));
									blank.fillAnswer(answer);
					    		}
								}
								}
							}
						};
						rb.setOnClickListener(ocl);
						
						Map<String,Object> map2= new HashMap<String, Object>();
						map2.put("ROW", row);
						map2.put("COL", col);
						map2.put("VALUE", ""+list.get(k).getVALUE());
						map2.put("view", rb);
						optionview_list.add(map2);
						rl.addView(rb);
						layout.addView(rl);
						for(int j3=0;j3<question_all_list.size();j3++){//判断是否有拓展项存在
							int temp_tjshow=question_all_list.get(j3).getTJSHOW();
							final int temp_row = question_all_list.get(j3).getROW();
							final int temp_col = question_all_list.get(j3).getCOL();
							final String temp_ti_tag = question_all_list.get(j3).getTI_TAG();
							String temp_content = question_all_list.get(j3).getCONTENT();//题目
							int temp_isnewrow = question_all_list.get(j3).getIS_NEWROW();
					        String temp_type = (question_all_list.get(j3).getType()==null?"":question_all_list.get(j3).getType());
					        int temp_index_start = question_all_list.get(j3).getIndex_start();
					        int temp_index_end = question_all_list.get(j3).getIndex_end();
					        int temp_edit_flag = question_all_list.get(j3).getEdit_flag();
							final int temp_m_len = question_all_list.get(j3).getMlen();
							String SHOW_CODE = question_all_list.get(j3).getSHOW_CODE();
							final String temp_config_code = question_all_list.get(j3).getOPTION_CODE();
							
							
							if(temp_tjshow==1){
								if(temp_row==row&&temp_isnewrow==col&&Integer.valueOf(SHOW_CODE)==value){
									final FillBlankView extension_blank = new FillBlankView(AddWjActivity.this);
									
									// The id joins the digits of row, col and value, so row 12,
									// col 3 and value 4 give 1234. The joined digits must fit in
									// an int, or Integer.valueOf throws.
									extension_blank.setId(Integer.valueOf(String.valueOf(row)+String.valueOf(col)+String.valueOf(value)));
									extension_blank.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
										
										@Override
										public void OnTextChange(String str) {
											// Here the old entry is matched by ROW and COL only,
											// not by TI_TAG as in the single-choice extension.
											for(int j=0;j<answer_list.size();j++){
												int temp_row2 = (int) answer_list.get(j).get("ROW");
												int temp_col2 = (int) answer_list.get(j).get("COL");
												String temp_uuid = (String) answer_list.get(j).get("TI_TAG");
												if(temp_row2==temp_row&&temp_col2==temp_col){
													answer_list.remove(j);
													break;
												}
											}
									
											if(!"".equals(str)){
												Map<String,Object> answer= new HashMap<String, Object>();
												answer.put("ROW",temp_row);
												answer.put("COL", temp_col);
												answer.put("answer", str);
												answer.put("TI_TAG", temp_ti_tag);
												answer.put("WJ_ID", WJ_ID);
												answer.put("CUR_ID", CUR_ID);
												answer_list.add(answer);
												String bk_key ="RC"+temp_row+"_"+temp_col;
												calculation.put(bk_key, answer);
											}
										}
									});
									
									extension_blank.setOnSpanClickListener(new FillBlankView.OnSpanClickListener(){

										@Override
										public void OnClick(TextView view, final String text, final String uuid) {
											if(extension_blank.isEdit_flag()==1){
												if("INPUT20".equals(uuid)||"INPUT15".equals(uuid)||"INPUT5".equals(uuid)||"INPUT3".equals(uuid)||"TEXTAREA".equals(uuid)){
													View inputView = LayoutInflater.from(AddWjActivity.this).inflate(R.layout.layout_input, null);
													final EditText etInput = (EditText) inputView.findViewById(R.id.et_answer);
													Button btnFillBlank = (Button) inputView.findViewById(R.id.btn_fill_blank);

													if("0".equals(uuid)){
														etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
													}else{
														etInput.setInputType(InputType.TYPE_CLASS_TEXT);
													}
													
													if(!TextUtils.isEmpty(text)){
														etInput.setText(text);
														etInput.setSelection(text.length());
													}
													final PopupWindow popupWindow = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
													popupWindow.setFocusable(true);
													popupWindow.setBackgroundDrawable(new PaintDrawable());
													popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
													popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

													btnFillBlank.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															if("N".equals(temp_config_code)){//为数字但无范围
									            				if(!CommUtil.isInteger(etInput.getText().toString())){
									            					Toast.makeText(AddWjActivity.this, "请输入整数！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else if("￥".equals(temp_config_code)){
									            				System.out.println("OPTION_CODE>>>>>>>"+temp_config_code);
									            				System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(etInput.getText().toString()));
									            				if(!CommUtil.IsNumeric(etInput.getText().toString())){
									            					Toast.makeText(AddWjActivity.this, "请输入合法的数字！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else if(temp_config_code!=null&&!"".equals(temp_config_code)){//为数字但且有范围
									            				if(!CommUtil.IsinScope(etInput.getText().toString(),temp_config_code)){
									            					Toast.makeText(AddWjActivity.this, "输入的数字不在合法范围内！", Toast.LENGTH_LONG).show();
									            				}else{
									            					String str  = etInput.getText().toString();	
																	Map<String,Object> answer= new HashMap<String, Object>();
																	answer.put("answer", str);
																	extension_blank.fillAnswer(answer);
																	popupWindow.dismiss();
									            				}
									            			}else{
									            				String str  = etInput.getText().toString();	
																Map<String,Object> answer= new HashMap<String, Object>();
																answer.put("answer", str);
																extension_blank.fillAnswer(answer);
									                			popupWindow.dismiss();
									            			}
															
														}
													});
													InputMethodManager inputManeger= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
													inputManeger.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
												}else if("TREE_6J_AREA".equals(uuid)||"TREE_6J_AREA2".equals(uuid)||"TREE_6J_AREA3".equals(uuid)||"TREE_6J_AREA4".equals(uuid)){
													Intent in=new Intent();
													in.putExtra("parent_code", "");
													in.putExtra("mlen", temp_m_len);
													in.setClass(AddWjActivity.this, AreaChooseLocActivity.class);
												
													area_blank = (FillBlankView) view;
													AddWjActivity.this.startActivityForResult(in, REQUEST_CODE_CHOOSE_AREA);
												}else if("DATE1".equals(uuid)){

													Calendar selectedDate = Calendar.getInstance();

													timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
														@Override
														public void onTimeSelect(Date date, View v) {//选中事件回调
															SimpleDateFormat format = new SimpleDateFormat("yyyy");   
															String str = format.format(date);	
															Map<String,Object> answer= new HashMap<String, Object>();
															answer.put("answer", str);
															extension_blank.fillAnswer(answer);
														}
													})
															.setDate(selectedDate)
															.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
																@Override
																public void customLayout(View v) {
																	TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
																	ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
																	tvFinish.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.returnData();
																			timePicker.dismiss();
																		}
																	});
																	ivCancel.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.dismiss();
																		}
																	});
																}
															})
															.setType(new boolean[]{true, false, false, false, false, false})
															.isCenterLabel(false)
															.setDividerColor(getResources().getColor(R.color.bule_defult))
															.build();

													timePicker.show();
												}else if("DATE3".equals(uuid)){

													Calendar selectedDate = Calendar.getInstance();

													timePicker = new TimePickerView.Builder(AddWjActivity.this, new TimePickerView.OnTimeSelectListener() {
														@Override
														public void onTimeSelect(Date date, View v) {//选中事件回调
															SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");   
															String str = format.format(date);	
															Map<String,Object> answer= new HashMap<String, Object>();
															answer.put("answer", str);
															extension_blank.fillAnswer(answer);
														}
													})
															.setDate(selectedDate)
															.setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
																@Override
																public void customLayout(View v) {
																	TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
																	ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
																	tvFinish.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.returnData();
																			timePicker.dismiss();
																		}
																	});
																	ivCancel.setOnClickListener(new OnClickListener() {
																		@Override
																		public void onClick(View v) {
																			timePicker.dismiss();
																		}
																	});
																}
															})
															.setType(new boolean[]{true, true, true, false, false, false})
															.isCenterLabel(false)
															.setDividerColor(getResources().getColor(R.color.bule_defult))
															.build();

													timePicker.show();
												}
											}
											
										}});
									Map<String,Object> extension_map= new HashMap<String, Object>();
									for (int i2 = 0; i2 < answer_list.size(); i2++) {
										int temp_row2 = (int) answer_list.get(i2).get("ROW");
										int temp_col2 = (int) answer_list.get(i2).get("COL");
										String temp_ti_tag2 = (String) answer_list.get(i2).get("TI_TAG");
										System.out.println("temp_ti_tag>>>>>>>>>>>>"+temp_ti_tag2);
										if (temp_row2 == temp_row && temp_col2 == temp_col) {
											extension_map = answer_list.get(i2);
										}
									}
									
									extension_blank.setData(temp_content,temp_index_start,temp_index_end,temp_type,temp_edit_flag);
									extension_blank.refreshAnswer(extension_map);
									// Multiple-choice extensions go into the main layout under
									// their option row, with the same bottom margin as other
									// blanks.
									LinearLayout.LayoutParams vlp3=new LinearLayout.LayoutParams(
							                LinearLayout.LayoutParams.FILL_PARENT,
							                LinearLayout.LayoutParams.WRAP_CONTENT);
									vlp3.setMargins(0, 0, 0, 20);
							        layout.addView(extension_blank,vlp3);
									map2=new HashMap<String, Object>();
									map2.put("ROW", temp_row);
									map2.put("COL", temp_col);
									map2.put("view", extension_blank);
									view_list.add(map2);
									
								}
							}
						}
					}		
				}else{
					// Any other type becomes a plain blank, whose spans are handled by the
					// listener attached above.
					blank.setData(content,index_start,index_end,type,edit_flag);
					blank.refreshAnswer(map);
					LinearLayout.LayoutParams vlp2=new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
					vlp2.setMargins(0, 0, 0, 20);
			        layout.addView(blank,vlp2);
			        map=new HashMap<String, Object>();
					map.put("ROW", row);
					map.put("COL", col);
					map.put("view", blank);
					map.put("TI_TAG", TI_TAG);
					map.put("INPUT", type);
					view_list.add(map);
				}
				}
	        }
		}
		// Each attachment strip is a hidden layout one fifth of the screen high, with a negative
		// left margin of three tenths of the width in integer steps: width 1080 gives 1080/10 =
		// 108, times 3 = 324, so -324. The adapters' getCount shows or hides the strips.
		piclayout=new LinearLayout(this);
		piclayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mp=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                heightPixels/5);
	
		mp.setMargins(-widthPixels/10*3, -5, 0, 0);
		piclayout.setLayoutParams(mp); 
		piclayout.setVisibility(View.GONE);
		picGallery = new MyGalley(AddWjActivity.this);
		picGallery.setLayoutParams(mp);
		picAdapter=new GalleryImageAdapter(this,pic);
		picGallery.setAdapter(picAdapter);
        piclayout.addView(picGallery);
        layout.addView(piclayout);
        
        videolayout=new LinearLayout(this);
		videolayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mp2=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                heightPixels/5);
	
		mp2.setMargins(-widthPixels/10*3, 0, 0, 0);
		videolayout.setLayoutParams(mp2); 
		videolayout.setVisibility(View.GONE);
		videoGallery = new MyGalley(AddWjActivity.this);
		videoGallery.setLayoutParams(mp2);
		videoAdapter=new GalleryVideoAdapter(this,video);
		videoGallery.setAdapter(videoAdapter);

		videolayout.addView(videoGallery);
        layout.addView(videolayout);
        
        voicelayout=new LinearLayout(this);
		voicelayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mp3=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                heightPixels/5);
	
		mp3.setMargins(-widthPixels/10*3, 0, 0, 0);
		voicelayout.setLayoutParams(mp3); 
		voicelayout.setVisibility(View.GONE);
		voiceGallery = new MyGalley(AddWjActivity.this);
		voiceGallery.setLayoutParams(mp3);
		voiceAdapter=new GalleryVoiceAdapter(this,voice);
		voiceGallery.setAdapter(voiceAdapter);
		voicelayout.addView(voiceGallery);
        layout.addView(voicelayout);
       
		// A ScrollView accepts only one child, so setData must run only once per activity.
		sv.addView(layout);
	}
	/**
	 * Redraws every blank in view_list from answer_list. The cell's first answer is shown (an
	 * empty map when none), and option views whose VALUE equals the whole answer string are
	 * checked, so a multiple-choice "2,5" checks no single box. Each question whose QROW and COL
	 * match then sets the blank's edit flag; its options are unchecked and disabled at flag 0 and
	 * enabled otherwise.
	 */
	private void notifyDataChange(){
		for(int i2=0;i2<view_list.size();i2++){//更新填空项
			int temp_row = (int) view_list.get(i2).get("ROW");
			int temp_col = (int) view_list.get(i2).get("COL");
			final FillBlankView blank=(FillBlankView) view_list.get(i2).get("view");
			boolean isanswer = false;
			for(int j=0;j<answer_list.size();j++){
				int row = (int) answer_list.get(j).get("ROW");
				int col = (int) answer_list.get(j).get("COL");
				String value = answer_list.get(j).get("answer")==null?"":(String) answer_list.get(j).get("answer");
				Map<String,Object> map= answer_list.get(j);
				if(row==temp_row&&col==temp_col){
					isanswer=true;
					blank.refreshAnswer(map);
					for(int j2=0;j2<optionview_list.size();j2++){//更新选项
						int temp_row2= (int) optionview_list.get(j2).get("ROW");
						int temp_col2 = (int) optionview_list.get(j2).get("COL");
						String temp_value = (String) optionview_list.get(j2).get("VALUE");
						if(temp_row2==row&&temp_col2==col&&value.equals(temp_value)){
							if(optionview_list.get(j2).get("view") instanceof RadioButton){
								((RadioButton) optionview_list.get(j2).get("view")).setChecked(true);
							}else if(optionview_list.get(j2).get("view") instanceof CheckBox){
								((CheckBox) optionview_list.get(j2).get("view")).setChecked(true);
							}
						}
					}
					break;
				}
			}
			if(isanswer==false){
				blank.refreshAnswer(new HashMap<String,Object>());
			}
			for(int j=0;j<question_all_list.size();j++){//更新可编辑状态
				int row = question_all_list.get(j).getQROW();
				int col = question_all_list.get(j).getCOL();
				int flag=question_all_list.get(j).getEdit_flag();
				if(row==temp_row&&col==temp_col){
					blank.setEdit_flag(flag);
					if(flag==0){
						for(int j2=0;j2<optionview_list.size();j2++){//更新选项
							int temp_row2= (int) optionview_list.get(j2).get("ROW");
							int temp_col2 = (int) optionview_list.get(j2).get("COL");
							if(temp_row2==row&&temp_col2==col){
								if(optionview_list.get(j2).get("view") instanceof RadioButton){
									RadioButton rb = (RadioButton) optionview_list.get(j2).get("view");
									rb.setChecked(false);
									rb.setEnabled(false);
								}else if(optionview_list.get(j2).get("view") instanceof CheckBox){
									CheckBox rb = (CheckBox) optionview_list.get(j2).get("view");
									rb.setChecked(false);
									rb.setEnabled(false);
								}
							}
						}
						
					}else{
						for(int j2=0;j2<optionview_list.size();j2++){//更新选项
							int temp_row2= (int) optionview_list.get(j2).get("ROW");
							int temp_col2 = (int) optionview_list.get(j2).get("COL");
							if(temp_row2==row&&temp_col2==col){
								if(optionview_list.get(j2).get("view") instanceof RadioButton){
									RadioButton rb = (RadioButton) optionview_list.get(j2).get("view");
									rb.setEnabled(true);
								}else if(optionview_list.get(j2).get("view") instanceof CheckBox){
									CheckBox rb = (CheckBox) optionview_list.get(j2).get("view");
									rb.setEnabled(true);
								}
							}
						}
					}
							
				}
			}
		}
	}
	
	//按控制项的答案设置被控题目的可编辑状态
	private void updateedit_flag_new(int row,int col,String zk_answer){
		// dc_wj_lggx rules link a controller cell ZK_ROW/ZK_COL to a target BK_ROW/BK_COL, and
		// BK_COL -1 targets every question in that row. An empty answer disables all targets.
		// Otherwise all targets are disabled first, and those whose ZK_CODE matches the answer are
		// enabled again.
		List<dc_wj_lggx> lslist = LitePal.where("ZK_ROW = ? AND ZK_COL = ? AND WJ_ID = ? AND STATE = 1",""+row,""+col,WJ_ID).find(dc_wj_lggx.class);
		
		if(lslist!=null&&lslist.size()!=0){
			if("".equals(zk_answer)){
				for(int i=0;i<lslist.size();i++){
					int bk_row = lslist.get(i).getBK_ROW();
					int bk_col = lslist.get(i).getBK_COL();
					Log.e("bk_row",""+bk_row);
					Log.e("bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(0);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(0);
							}
						}
					}
				}
			}else{
				Log.e("zk_row",""+row);
				Log.e("zk_col",""+col);
				for(int i=0;i<lslist.size();i++){
					int bk_row = lslist.get(i).getBK_ROW();
					int bk_col = lslist.get(i).getBK_COL();
					Log.e("bk_row",""+bk_row);
					Log.e("bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(0);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(0);
							}
						}
					}
					
				}
				List<dc_wj_lggx> temp_lslist=new ArrayList<dc_wj_lggx>();
				// Answers longer than one character go through codeConditions as a list of codes:
				// "2,5" enables rules with ZK_CODE 2 or 5, and "12" becomes the one-item list
				// "12". A single character is compared directly.
				if(zk_answer.length()>1){
					temp_lslist= LitePal.where(codeConditions(row,col,zk_answer)).find(dc_wj_lggx.class);
				}else{
					temp_lslist= LitePal.where("ZK_ROW = ? AND ZK_COL = ? AND WJ_ID = ? AND STATE = 1 AND ZK_CODE = ?",""+row,""+col,WJ_ID,zk_answer).find(dc_wj_lggx.class);
				}
				
				for(int i=0;i<temp_lslist.size();i++){
					int bk_row = temp_lslist.get(i).getBK_ROW();
					int bk_col = temp_lslist.get(i).getBK_COL();
					Log.e("temp_bk_row",""+bk_row);
					Log.e("temp_bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						int TJSHOW=  question_all_list.get(j).getTJSHOW();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(1);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(1);
							}
						}
					}
					
				}
			}
		}
	}
	
	
	/**
	 * Handles rules as updateedit_flag_new does, but is used once the form exists. With a
	 * non-empty answer it also clears the answers and calculation entries of disabled questions,
	 * and it redraws through notifyDataChange whenever the cell has rules. updateedit_flag_new
	 * does neither, because initData calls it before any view exists.
	 */
	private void updateedit_flag(int row,int col,String zk_answer){
		List<dc_wj_lggx> lslist = LitePal.where("ZK_ROW = ? AND ZK_COL = ? AND WJ_ID = ? AND STATE = 1",""+row,""+col,WJ_ID).find(dc_wj_lggx.class);
		
		if(lslist!=null&&lslist.size()!=0){
			if("".equals(zk_answer)){
				for(int i=0;i<lslist.size();i++){
					int bk_row = lslist.get(i).getBK_ROW();
					int bk_col = lslist.get(i).getBK_COL();
					Log.e("bk_row",""+bk_row);
					Log.e("bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(0);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(0);
							}
						}
					}
				}
			}else{
				Log.e("zk_row",""+row);
				Log.e("zk_col",""+col);
				for(int i=0;i<lslist.size();i++){
					int bk_row = lslist.get(i).getBK_ROW();
					int bk_col = lslist.get(i).getBK_COL();
					Log.e("bk_row",""+bk_row);
					Log.e("bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(0);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(0);
							}
						}
					}
					
				}
				List<dc_wj_lggx> temp_lslist=new ArrayList<dc_wj_lggx>();
				if(zk_answer.length()>1){
					temp_lslist= LitePal.where(codeConditions(row,col,zk_answer)).find(dc_wj_lggx.class);
				}else{
					temp_lslist= LitePal.where("ZK_ROW = ? AND ZK_COL = ? AND WJ_ID = ? AND STATE = 1 AND ZK_CODE = ?",""+row,""+col,WJ_ID,zk_answer).find(dc_wj_lggx.class);
				}
				
				for(int i=0;i<temp_lslist.size();i++){
					int bk_row = temp_lslist.get(i).getBK_ROW();
					int bk_col = temp_lslist.get(i).getBK_COL();
					Log.e("temp_bk_row",""+bk_row);
					Log.e("temp_bk_col",""+bk_col);
					for(int j=0;j<question_all_list.size();j++){
						int temp_row =  question_all_list.get(j).getROW();
						int temp_col =  question_all_list.get(j).getCOL();
						if(bk_col==-1){
							if(bk_row==temp_row){
								question_all_list.get(j).setEdit_flag(1);
							}
						}else{
							if(bk_row==temp_row&&bk_col==temp_col){
								question_all_list.get(j).setEdit_flag(1);
							}
						}
					}
					
				}
				//不可编辑的题目清除答案
				for(int j=0;j<question_all_list.size();j++){
					int temp_row =  question_all_list.get(j).getROW();
					int temp_col =  question_all_list.get(j).getCOL();
					int edit_flag=question_all_list.get(j).getEdit_flag();
					if(edit_flag==0){
						for(int j2=0;j2<answer_list.size();j2++){
							int temp_row2 = (int) answer_list.get(j2).get("ROW");
							int temp_col2 = (int) answer_list.get(j2).get("COL");
							if(temp_row==temp_row2&&temp_col==temp_col2){
								answer_list.remove(j2);
								break;
							}
						}
						String bk_key ="RC"+temp_row+"_"+temp_col;
						calculation.remove(bk_key);
					}
				}
				Log.e("answer_list.size()>>>>>",""+answer_list.size());
				for(int i=0;i<answer_list.size();i++){
					Log.e("row>>>>>>>>>",""+(int) answer_list.get(i).get("ROW"));
					Log.e("COL>>>>>>>>>",""+(int) answer_list.get(i).get("COL"));
					Log.e("str>>>>>>>>>",(String) answer_list.get(i).get("answer"));
					
				}
			}
			notifyDataChange();
		}
	}
	//按逗号分隔的选项值生成带参数的查询条件
	private String[] codeConditions(int row,int col,String zk_answer){
		// Builds the varargs array that LitePal.where expects: the SQL text first, then one
		// argument per "?". For example, row 3, col 1 and answer "2, 5" give ["... ZK_CODE in
		// (?,?)", "3", "1", WJ_ID, "2", "5"], with each code trimmed.
		String[] codes = zk_answer.split(",");
		StringBuilder marks = new StringBuilder();
		String[] conditions = new String[codes.length+4];
		for(int k=0;k<codes.length;k++){
			marks.append(k==0?"?":",?");
			conditions[k+4] = codes[k].trim();
		}
		conditions[0] = "ZK_ROW = ? AND ZK_COL = ? AND WJ_ID = ? AND STATE = 1 AND ZK_CODE in ("+marks+")";
		conditions[1] = ""+row;
		conditions[2] = ""+col;
		conditions[3] = WJ_ID;
		return conditions;
	}
	/**
	 * Joins the items with commas, so ["2","5"] gives "2,5"; an empty array returns null.
	 */
	private String Arraytostr(String[] str){
		String answer=null;
		for(int k=0;k<str.length;k++){
			if(k==0){
				answer = str[k];
			}else{
    			answer += ","+str[k];
			}
    	}
		return answer;
	}
	float x1=0;
	float x2=0;
	float y1=0;
	float y2=0;
	/**
	 * Stores the press and release coordinates. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){ 
			  // 当手指按下的时候 
			  x1 = event.getX(); 
			  y1 = event.getY();
			  System.out.println("aaaaaaaaaaaaa");
			 }  
			 if(event.getAction() == MotionEvent.ACTION_UP){ 
			  // 当手指离开的时候 
			  x2 = event.getX(); 
			  y2 = event.getY();
			 }	  
			 return false;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 return super.onKeyDown(keyCode, event);
	}
	/**
	 * Offers three sources. The album picker returns paths under "files", the camera writes to a
	 * generated file, and the history picker lists jpeg files and returns paths under LISTDATA.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(this).setTitle("上传图片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(AddWjActivity.this, LocImageListActivity.class);
						startActivityForResult(intent, REQUEST_CODE_TAKE_LOCPICTURE);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The camera is offered only when external storage is present and
						// getSDFreeSize reports at least 50, in whatever unit that method uses.
						if(CommUtil.isExsitSdCard()){
							long free_sd=CommUtil.getSDFreeSize();
							if(free_sd<50){
								Toast.makeText(AddWjActivity.this, "存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
							}else{
								File out = new File(Config.FILEPATH);
								out.mkdirs();
								// The generated name has '-' and ':' removed. It is kept in
								// fileName because the camera result carries no path, and the
								// photo is written to Config.FILEPATH/fileName through
								// EXTRA_OUTPUT.
								fileName=CommUtil.getPhotoFileName();
								fileName=fileName.replace("-", "");
								fileName=fileName.replace(":", "");
								Uri uri = Uri.fromFile(new File(Config.FILEPATH, fileName));
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								startActivityForResult(intent,REQUEST_CODE_TAKE_PICTURE);
							}
						}else{
							Toast.makeText(AddWjActivity.this, "没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNeutralButton("历史图片", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(AddWjActivity.this, LocalFileActivity.class);
						ArrayList<String> filterType = new ArrayList<String>();
						filterType.add("jpeg");
						intent.putStringArrayListExtra("TYPE", filterType);
						startActivityForResult(intent, REQUEST_CODE_LOCAL_IMAGE);
					}
				}).show();
	}
	
	private void videoMethod() {
		// EXTRA_VIDEO_QUALITY 0 asks the camera app for low quality. onActivityResult turns the
		// returned Uri into a file path.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intent,REQUEST_CODE_TAKE_VIDEO);
	}
	/**
	 * Recording state: time shows the elapsed count, recordTime counts the seconds of the current
	 * recording, and pop is the popup that holds recordView.
	 */
	private RecordPlayList record;
	private TextView time;
	private int widthPixels;
	private int heightPixels;
	private int recordTime;
	private View recordView;
	private Button stopBtn;
	private ImageButton deleteVoiceBtn;
	private PopupWindow pop;
	/**
	 * Inflates the recording panel once and reuses it, setting its listeners again on each call.
	 * Stop ends the recording and closes the popup so that recMsg stores the file; delete sets
	 * flag to 2 before stopping so that recMsg discards it.
	 */
	public void initLayout(View view) {
		if (recordView == null) {
			recordView = getLayoutInflater().inflate(R.layout.report_record,
					null);
		}
		time = (TextView) recordView.findViewById(R.id.time);
		stopBtn = (Button) recordView.findViewById(R.id.recordbtn);
		deleteVoiceBtn=(ImageButton) recordView.findViewById(R.id.recorddelete);
		time.setText("00:00");
		stopBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				record.stopRecord(voicebtn);
				if (pop != null&&pop.isShowing()) {
					pop.dismiss();
					pop=null;
				}
			
			}
		});
		
		deleteVoiceBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (pop != null&&pop.isShowing()) {
					pop.dismiss();
					pop=null;
				}
				flag=2;
				record.stopRecord(voicebtn);
			}
			
		});
		popMenu(recordView, view);
	}
	/**
	 * Toggles the popup. A new one is created and shown centered, offset by a twentieth of each
	 * screen dimension (1080 × 1920 gives 54 and 96). One already showing is dismissed instead,
	 * and one that exists but is hidden is replaced.
	 */
	public void popMenu(View recordView, View view) {
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		// 窗口高度
		int screenHeight = dm.heightPixels;
		if (pop == null) {

			pop = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);
			pop.showAtLocation(view, Gravity.CENTER, screenWidth / 20,
					screenHeight / 20);// 设置layout在PopupWindow中显示的位置
			pop.setBackgroundDrawable(new ColorDrawable(0));
			pop.update();
		} else {

			if (pop.isShowing()) {
				pop.dismiss();
				pop = null;
			} else {
				pop = null;
				pop = new PopupWindow(recordView, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.setOutsideTouchable(false);
				pop.showAtLocation(view, Gravity.CENTER, screenWidth / 20,
						screenHeight / 20);// 设置layout在PopupWindow中显示的位置
				pop.setBackgroundDrawable(new ColorDrawable(0));
				pop.update();

			}

		}

	}
	/**
	 * 0 means idle, 1 recording, 2 discard the current recording; recMsg resets it to 0.
	 */
	private int flag=0;
	/**
	 * Volatile, so each timer thread sees when a newer thread has replaced it, and then exits.
	 */
	private volatile Thread recordTimer;
	/**
	 * Posts an arg1 5 message each second while flag is 1 and this thread is still the current
	 * timer. The condition is checked again after each sleep, so no tick follows a stop.
	 */
	public void getRecordTime(){
		recordTimer = new Thread(){

			@Override
			public void run() {
				while(flag==1&&recordTimer==this){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(flag!=1||recordTimer!=this){
						break;
					}
					Message msg = handler.obtainMessage();
					msg.arg1 = 5;
					handler.sendMessage(msg);	
				}
				if(flag==0){
					
				}
			}
			
		};
		recordTimer.start();
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before any case reads data, which could be null.
		if(resultCode != RESULT_OK) {
			return;
		}else{
			List<String> files=new ArrayList<String>();
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE:
				String filepath = Config.FILEPATH + "/" + fileName;
				files.clear();
				files.add(filepath);
				// Compresses the photo into Config.FILEPATH, leaving files under 100 KB as they
				// are, and adds the output path on success. On error no picture is added.
				Luban.with(AddWjActivity.this)
			        .load(files)
			        .ignoreBy(100)
			        .setTargetDir(Config.FILEPATH)
			        .setCompressListener(new OnCompressListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(File file) {
						Map<String,Object> map= new HashMap<String, Object>();
						map.put("path", file.getAbsolutePath());
						pic.add(map);
			        	picAdapter.notifyDataSetChanged();
			        	piclayout.setVisibility(View.VISIBLE);
			        	picGallery.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(Throwable e) {
					}
			
				}).launch();
				
				break;
			case REQUEST_CODE_TAKE_LOCPICTURE:			
				// Album picks come back under "files" in the extras; an empty or absent list
				// changes nothing.
				Bundle bundle =data.getExtras();
				files.clear();
				if(bundle!=null&&bundle.getStringArrayList("files")!=null){
					files=bundle.getStringArrayList("files");
				}
				if(files!=null&&files.size()>0){
					if(this.piclayout.getVisibility()==View.GONE){
						this.piclayout.setVisibility(View.VISIBLE);
					}
		        	if(picGallery.getVisibility()==View.GONE){
						picGallery.setVisibility(View.VISIBLE);
					}
		        	for(int i=0;i<files.size();i++){
		        		Map<String,Object> map = new HashMap<String, Object>();
		        		map.put("path", files.get(i));
		        		pic.add(map);
		        	}
		        		
		        	picAdapter.notifyDataSetChanged();
		        }
				
				break;

			case REQUEST_CODE_TAKE_VIDEO:
				if(resultCode == RESULT_OK){
					// Queries the returned content Uri for its DATA column to get a file path;
					// this needs the query to return a non-null cursor.
					Uri uri = data.getData();  
	                ContentResolver cr = this.getContentResolver();  
	                Cursor cursor = cr.query(uri, null,null, null, null); 
	                if(cursor.moveToNext()){  
	                	String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)); 
	                	Map<String,Object> map= new HashMap<String, Object>();
						map.put("path", path);
						video.add(map);
						videoAdapter.notifyDataSetChanged();
	                }  
	                cursor.close();
				}
				
				break;
			case REQUEST_CODE_CHOOSE_AREA:
				// The name and code fall back to empty strings when the picker leaves them out.
				String areaText = "";
				if(data.getStringExtra("area_name")!=null){
					areaText = data.getStringExtra("area_name");
				}
				String code = "";
				if(data.getStringExtra("area_code")!=null){
					code = data.getStringExtra("area_code");
				}
				// The tapped blank takes the name, an extension blank too: its own listener records it.
				if (area_blank != null) {
					Map<String, Object> picked = new HashMap<String, Object>();
					picked.put("answer", areaText);
					area_blank.fillAnswer(picked);
				}
				// After the tapped blank is filled, view_list is scanned. A top-level TREE_6J_AREA
				// blank that is area_blank gets its answer entry replaced with the name, and every
				// TREE_6J_CODE blank gets the code, whichever blank opened the picker. These
				// entries are not added to calculation.
				for(int i=0;i<view_list.size();i++){
					int temp_row = (int)view_list.get(i).get("ROW");
					int temp_col = (int)view_list.get(i).get("COL");
					String temp_uuid = (String)view_list.get(i).get("TI_TAG");
					String temp_type = (String)view_list.get(i).get("INPUT");
					if(view_list.get(i).get("view") instanceof FillBlankView){
						final FillBlankView extension_blank = ((FillBlankView) view_list.get(i).get("view"));
						if(extension_blank == area_blank && "TREE_6J_AREA".equals(temp_type)){
							Map<String,Object> answer= new HashMap<String, Object>();
							answer.put("answer", areaText);
							extension_blank.fillAnswer(answer);
							for(int j=0;j<answer_list.size();j++){
								int row = (int) answer_list.get(j).get("ROW");
								int col = (int) answer_list.get(j).get("COL");
								if(row==temp_row&&col==temp_col){
									answer_list.remove(j);
									break;
								}
							}
							
							Map<String,Object> answer2= new HashMap<String, Object>();
							answer2.put("ROW", temp_row);
							answer2.put("COL", temp_col);
							answer2.put("answer", areaText);
							answer2.put("TI_TAG", temp_uuid);
							answer2.put("WJ_ID", WJ_ID);
							answer2.put("CUR_ID", CUR_ID);
							answer_list.add(answer2);
						}
						if("TREE_6J_CODE".equals(temp_type)){
							Map<String,Object> answer= new HashMap<String, Object>();
							answer.put("answer", code);
							extension_blank.fillAnswer(answer);
							for(int j=0;j<answer_list.size();j++){
								int row = (int) answer_list.get(j).get("ROW");
								int col = (int) answer_list.get(j).get("COL");
								if(row==temp_row&&col==temp_col){
									answer_list.remove(j);
									break;
								}
							}
							
							Map<String,Object> answer2= new HashMap<String, Object>();
							answer2.put("ROW", temp_row);
							answer2.put("COL", temp_col);
							answer2.put("answer", code);
							answer2.put("TI_TAG", temp_uuid);
							answer2.put("WJ_ID", WJ_ID);
							answer2.put("CUR_ID", CUR_ID);
							answer_list.add(answer2);
						}
					}
				}
				break;
			case REQUEST_CODE_CHOOSE_TYPE:
				String area_text = "";
				if(data.getStringExtra("type_name")==null){
					area_text = "";
				}else{
					area_text = data.getStringExtra("type_name");
				}
				String area_code = "";
				if(data.getStringExtra("type_code")!=null){
					area_code = data.getStringExtra("type_code");
				}
				// Every TREE_LXFX blank receives the type name and every TREE_LXFX_CODE blank
				// receives the code. The cast holds because setData puts only FillBlankViews into
				// view_list.
				for(int i=0;i<view_list.size();i++){
					int temp_row = (int)view_list.get(i).get("ROW");
					int temp_col = (int)view_list.get(i).get("COL");
					String temp_uuid = (String)view_list.get(i).get("TI_TAG");
					String temp_type = (String)view_list.get(i).get("INPUT");
					final FillBlankView extension_blank = ((FillBlankView) view_list.get(i).get("view"));
					if("TREE_LXFX".equals(temp_type)){
						Map<String,Object> answer= new HashMap<String, Object>();
						answer.put("answer", area_text);
						extension_blank.fillAnswer(answer);
						for(int j=0;j<answer_list.size();j++){
							int row = (int) answer_list.get(j).get("ROW");
							int col = (int) answer_list.get(j).get("COL");
							if(row==temp_row&&col==temp_col){
								answer_list.remove(j);
								break;
							}
						}
						
						Map<String,Object> answer2= new HashMap<String, Object>();
						answer2.put("ROW", temp_row);
						answer2.put("COL", temp_col);
						answer2.put("answer", area_text);
						answer2.put("TI_TAG", temp_uuid);
						answer2.put("WJ_ID", WJ_ID);
						answer2.put("CUR_ID", CUR_ID);
						answer_list.add(answer2);
					}
					if("TREE_LXFX_CODE".equals(temp_type)){
						Map<String,Object> answer= new HashMap<String, Object>();
						answer.put("answer", area_code);
						extension_blank.fillAnswer(answer);
						for(int j=0;j<answer_list.size();j++){
							int row = (int) answer_list.get(j).get("ROW");
							int col = (int) answer_list.get(j).get("COL");
							if(row==temp_row&&col==temp_col){
								answer_list.remove(j);
								break;
							}
						}
						
						Map<String,Object> answer2= new HashMap<String, Object>();
						answer2.put("ROW", temp_row);
						answer2.put("COL", temp_col);
						answer2.put("answer", area_code);
						answer2.put("TI_TAG", temp_uuid);
						answer2.put("WJ_ID", WJ_ID);
						answer2.put("CUR_ID", CUR_ID);
						answer_list.add(answer2);
					}
					
				}
			break;
			case REQUEST_CODE_LOCAL_IMAGE:		
				// History image picks come back under LISTDATA and are added like album picks.
				Bundle bundle1 =data.getExtras();
				files.clear();
				if(bundle1!=null&&bundle1.getStringArrayList("LISTDATA")!=null){
					files=bundle1.getStringArrayList("LISTDATA");
				}
				if(files!=null&&files.size()>0){
					if(this.piclayout.getVisibility()==View.GONE){
						this.piclayout.setVisibility(View.VISIBLE);
					}
		        	if(picGallery.getVisibility()==View.GONE){
						picGallery.setVisibility(View.VISIBLE);
					}
		        	for(int i=0;i<files.size();i++){
		        		Map<String,Object> map = new HashMap<String, Object>();
		        		map.put("path", files.get(i));
		        		pic.add(map);
		        	}
		        		
		        	picAdapter.notifyDataSetChanged();
		        }
				
				break;
			case REQUEST_CODE_LOCAL_AUDIO:	
				// The audio picker must return LISTDATA, because the loop reads its size directly.
				files=data.getStringArrayListExtra("LISTDATA");
				for(int i=0;i<files.size();i++){
	        		Map<String,Object> map = new HashMap<String, Object>();
	        		map.put("path", files.get(i));
	        		voice.add(map);
	        	}
	        		
	        	voiceAdapter.notifyDataSetChanged();
					
				break;
			case REQUEST_CODE_CHOOSE_TYPE2:
			case REQUEST_CODE_WORK_AREA:
				// The value goes to every view_list blank at QROW/QCOL, which default to 0 when
				// absent. The replacement answer carries CUR_ID but no WJ_ID.
				String to_text = "";
				if(data.getStringExtra("value")!=null){
					to_text = data.getStringExtra("value");
				}
				
				int to_row = data.getIntExtra("QROW", 0);
				int to_col = data.getIntExtra("QCOL", 0);
				for(int i=0;i<view_list.size();i++){
					int temp_row = (int)view_list.get(i).get("ROW");
					int temp_col = (int)view_list.get(i).get("COL");
					String temp_ti_tag = (String)view_list.get(i).get("TI_TAG");
					if(temp_row==to_row&&temp_col==to_col){
						final FillBlankView blank = ((FillBlankView) view_list.get(i).get("view"));
						Map<String,Object> answer= new HashMap<String, Object>();
						answer.put("answer", to_text);
						blank.fillAnswer(answer);
						for(int j=0;j<answer_list.size();j++){
							int row = (int) answer_list.get(j).get("ROW");
							int col = (int) answer_list.get(j).get("COL");
							if(row==temp_row&&col==temp_col){
								answer_list.remove(j);
								break;
							}
						}
						
						Map<String,Object> answer2= new HashMap<String, Object>();
						answer2.put("ROW", temp_row);
						answer2.put("COL", temp_col);
						answer2.put("answer", to_text);
						answer2.put("TI_TAG", temp_ti_tag);
						answer2.put("CUR_ID", CUR_ID);
						answer_list.add(answer2);
						
					}
				}
				
			break;
			}	
		}	
	}
	@Override
	public void recMsg(String path, int flag0, String CUR_ID) {
		if(flag!=2){
			if (pop != null&&pop.isShowing()) {
				pop.dismiss();		
			}
			try{
				long size= CommUtil.getFileSize(new File(path));
				
			if(size==0){
				Toast.makeText(this, "请打开App录音权限！", Toast.LENGTH_LONG).show();
			}else{
				Map<String,Object> map= new HashMap<String, Object>();
				map.put("path", path);
				voice.add(map);
				voiceAdapter.notifyDataSetChanged();
			}
			}catch(Exception e){
				
			}
		}
		flag = 0;
		recordTime = 0;
	}
	
	/**
	 * Shows a confirm dialog that carries the position under "position"; the answer comes back
	 * through recClick.
	 */
	public void dialog(int pos, List<Map<String, Object>> list) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("position", pos);
		final MyDialog dialog = new MyDialog(AddWjActivity.this,
				R.style.Theme_dialog, "删除提示", "确认删除吗？", "确认", "取消", m);
		dialog.setCallfuc(this);
		dialog.show();
	}
	/**
	 * Wraps the expression as "var val=...;setValue('setKey',val);" for JSEngine.runScript, after
	 * the same normalization as the inline formulas. Any exception yields an empty string.
	 */
	private String runJsFormula(String FORMULA) {
		try{
	    	JSEngine js = new JSEngine();
		  	FORMULA= FORMULA.replace("，", ",");
		  	FORMULA= FORMULA.replace(" ", "");
		  	FORMULA= FORMULA.replace("+-", "-");
		  	FORMULA= FORMULA.replace("--", "+");
		  	System.out.println("FORMULA>>>>>>>>>"+FORMULA);
		  	js.runScript("var val="+FORMULA+";setValue('setKey',val);");
		  	String result = js.getResult();
		  	return result;
	    }catch(Exception e){
	    	return "";
	    }
	}
	
	/**
	 * Adapter for the picture strip over the shared pic list. getCount also shows or hides
	 * piclayout, so the strip disappears when the list empties.
	 */
	public class GalleryImageAdapter extends BaseAdapter{
        private Context mContext;

        private List<Map<String, Object>> list;

        public GalleryImageAdapter(Context context,List<Map<String, Object>> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
        	if(list==null||list.size()==0){
        		piclayout.setVisibility(View.GONE);
        		return 0;
        	}else{
        		piclayout.setVisibility(View.VISIBLE);
        		return list.size();
        	}
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing convertView. The delete
            // button is hidden for items marked IS_UPLOAD "1".
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_image_item_new, null);
            ImageView iv = (ImageView) view.findViewById(R.id.ItemImage);
            ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);
            String is_upload = list.get(position).get("IS_UPLOAD")==null?"":(String)list.get(position).get("IS_UPLOAD");
		    if("1".equals(is_upload)){
		    	deleteBtn.setVisibility(View.GONE);
		    }else{
		    	deleteBtn.setVisibility(View.VISIBLE);
		    }
		   
            final String imagePath = (String) list.get(position).get("path");
            
            System.out.println("imagePath================"+imagePath);
            Glide.with(mContext).load(imagePath).centerCrop().into(iv);
            
            deleteBtn.setTag(position);
            // On confirm (which 0) the item is removed from the shared list, so it also drops out
            // of the result that confirm returns.
            deleteBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(AddWjActivity.this,
							R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive(){

						@Override
						public void recClick(String erro, int which,Map<String, Object> map) {
							if(which == 0){
								list.remove(position);
								notifyDataSetChanged();
							}		
						}
						
					});
					dialog.show();
				}
				
			});
            iv.setTag(position);
            // Tapping opens ImagePhotoViewActivity with all paths as "url" maps and the tapped
            // index under the extra key "postion".
            iv.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Log.e("wwwwwwwwwwwwwww", "wwwwwwwwwww");
					List<Map<String,Object>>list2=new ArrayList<Map<String,Object>>();
	        		for(int k=0;k<list.size();k++){
	            		 Map<String,Object> m=new HashMap<String,Object>();
	            		 m.put("url", (String) list.get(k).get("path"));
	            		 list2.add(m);	 
	            	 }
	            	 Intent i=new Intent();
	                 i.setClass(AddWjActivity.this,
	                 ImagePhotoViewActivity.class);
	            	 i.putExtra("data",(Serializable) list2);
	            	 i.putExtra("path", Config.FILEPATH);
	                 i.putExtra("postion",position);
	                 AddWjActivity.this.startActivity(i);
					
				}
				
			});
            
            return view;
        }
    }
	/**
	 * Video strip adapter with the same getCount visibility rule. ItemImage1 shows the video icon,
	 * and ItemImage is hidden but keeps its space.
	 */
	public class GalleryVideoAdapter extends BaseAdapter{
        private Context mContext;

        private List<Map<String, Object>> list;

        public GalleryVideoAdapter(Context context,List<Map<String, Object>> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
        	if(list==null||list.size()==0){
        		videolayout.setVisibility(View.GONE);
        		return 0;
        	}else{
        		videolayout.setVisibility(View.VISIBLE);
        		return list.size();
        	}
        }

        @Override
        public Object getItem(int position) {
            return position;
        }
        /**
         * Appends to the shared list; the caller must still call notifyDataSetChanged for the
         * strip to update.
         */
        public void add(Map<String,Object> map){
        	list.add(map);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
            ImageButton ib = (ImageButton) view.findViewById(R.id.ItemImage);
            ImageButton ib1 = (ImageButton) view.findViewById(R.id.ItemImage1);
            ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);
            String is_upload = list.get(position).get("IS_UPLOAD")==null?"":(String)list.get(position).get("IS_UPLOAD");
		    if("1".equals(is_upload)){
		    	deleteBtn.setVisibility(View.GONE);
		    }else{
		    	deleteBtn.setVisibility(View.VISIBLE);
		    }
            TextView tv = (TextView) view.findViewById(R.id.time);
            tv.setVisibility(View.GONE);
            ib.setVisibility(View.INVISIBLE);
            ib1.setTag(position);
			ib1.setImageResource(R.drawable.btn_icon_video_new);
            final String imagePath = (String) list.get(position).get("path");
            deleteBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(AddWjActivity.this,
							R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive(){

						@Override
						public void recClick(String erro, int which,Map<String, Object> map) {
							if(which == 0){
								list.remove(position);
								notifyDataSetChanged();
							}		
						}
						
					});
					dialog.show();
				}
				
			});
            // On release, the file is opened through OpenFile if it exists, and an exception shows
            // a centered toast. Returning false leaves the touch unconsumed.
            ib1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						File f = new File(imagePath);
						if (f.exists()) {
							try {
								Intent i = OpenFile.openFile(imagePath);
								if (i != null) {
									startActivity(i);
								}
							} catch (Exception e) {
								Toast toast = Toast.makeText(AddWjActivity.this, "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
	            	}
					
					return false;
				}
            	
            });

            return view;
        }
    }
	/**
	 * Voice strip adapter, like the video one, except that ItemImage is the play target,
	 * ItemImage1 is hidden and the time label is left blank.
	 */
	public class GalleryVoiceAdapter extends BaseAdapter{
        private Context mContext;

        private List<Map<String, Object>> list;

        public GalleryVoiceAdapter(Context context,List<Map<String, Object>> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
        	if(list==null||list.size()==0){
        		voicelayout.setVisibility(View.GONE);
        		return 0;
        	}else{
        		voicelayout.setVisibility(View.VISIBLE);
        		return list.size();
        	}
        }
        /**
         * Appends to the shared list; the caller must still call notifyDataSetChanged for the
         * strip to update.
         */
        public void add(Map<String,Object> map){
        	list.add(map);
        }
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_record_item, null);
            ImageButton ib = (ImageButton) view.findViewById(R.id.ItemImage);
            ImageButton deleteBtn = (ImageButton) view.findViewById(R.id.deletebtn);
            String is_upload = list.get(position).get("IS_UPLOAD")==null?"":(String)list.get(position).get("IS_UPLOAD");
		    if("1".equals(is_upload)){
		    	deleteBtn.setVisibility(View.GONE);
		    }else{
		    	deleteBtn.setVisibility(View.VISIBLE);
		    }
            ImageButton ib1 = (ImageButton) view.findViewById(R.id.ItemImage1);
            ib1.setVisibility(View.INVISIBLE);
            TextView tv = (TextView) view.findViewById(R.id.time);
            tv.setText("");
            ib.setTag(position);
            final String audioPath = (String) list.get(position).get("path");
    		deleteBtn.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(AddWjActivity.this,
							R.style.Theme_dialog, "删除提示", "您确定删除该附件吗？", "确定", "取消", null);
					dialog.setCallfuc(new MyDialog.Receive(){

						@Override
						public void recClick(String erro, int which,Map<String, Object> map) {
							if(which == 0){
								list.remove(position);
								notifyDataSetChanged();
							}		
						}
						
					});
					dialog.show();
				}
				
			});
    		ib.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
					File f = new File(audioPath);
					if (f.exists()) {
						try {
							Intent i = OpenFile.openFile(audioPath);
							if (i != null) {
								startActivity(i);
							}
						} catch (Exception e) {
							Toast toast = Toast.makeText(AddWjActivity.this, "请检查是否安装打开文件的工具！ ", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					}
					return false;
				}
    		 });
                                                            
            return view;
        }
    }
	/**
	 * Converts dp to pixels using the display density and truncates; for example, 40 dp at density
	 * 2.0 gives 80.
	 */
	private int dp2px(float dpValue) {
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
	@Override
	public void recClick(String erro, int btnid, Map<String, Object> table) {
		"删除提示".equals(erro);
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
