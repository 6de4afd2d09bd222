package com.android.abfw.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.bean.JSEngine;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {

	private int recordTime;
	private PopupWindow pop;

	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private List<Map<String,Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String,Object>> answer_list = new ArrayList<Map<String, Object>>();
	private List<Map<String,Object>> view_list = new ArrayList<Map<String, Object>>();

	private TextView title_num_eidt ;

	private String WJ_ID;
	private String DC_ID;
	private GalleryVoiceAdapter voiceAdapter;
	private int index = 0 ;

	private View view;
	private WindowManager wm;
	private int heightPixels;
	private int flag = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.questionnaire;
	}
	@Override
	public void recMsg(String path, int state, String senderID) {
		// A flag of 2 drops this recording result entirely. flag and recordTime are reset below in
		// every case, so each result is handled once.
		if(flag != 2){
			if(pop != null){
				if(pop.isShowing()){
					pop.dismiss();
				}
			}

			try{
				File file = new File(path) ;
				long filesize = CommUtil.getFileSize(file);
				// An empty recording file is taken as a sign that microphone permission was
				// refused, so no voice entry or file record is created.
				if(filesize == 0){
					showToast("请打开App录音权限！");
				}else{
					// The recording is attached to the question currently shown,
					// num_list.get(index). index must therefore be valid when the recording
					// finishes.
					String TI_TAG = num_list.get(index).getTI_TAG();
					Map<String, Object> map = new HashMap<>();
					map.put("path", path);
					map.put("TI_TAG", TI_TAG);
					map.put("WJ_ID", WJ_ID) ;
					voice.add(map);
					voiceAdapter.add(map);
					voiceAdapter.notifyDataSetChanged();

					user_file file_model =  new user_file();
					// A TRANSFERSTATE of -1 marks the saved file record; DC_ID ties it to this
					// survey, so the exit confirmation can delete it again.
					file_model.setTRANSFERSTATE(-1);
					file_model.setPICTURENAME(path);
					file_model.setTASKTYPE("1");
					try{
						file_model.setFILESIZE(filesize);
					}catch(Exception e){
						e.printStackTrace();
					}

					file_model.setSTATE("amr");
					file_model.setWJ_ID(WJ_ID);
					file_model.setTI_TAG(TI_TAG);
					file_model.setFROM_TYPE("A");
					file_model.setDC_ID(DC_ID);
					file_model.save();
				}

			}catch (Exception e){

			}
		}
		flag = 0 ;
		recordTime = 0;

	}

	@Override
	public void recClick(String title, int btn, Map<String, Object> obj) {
		// 退出确认：删除本次采集的数据后关闭
		if (!"删除提示".equals(title) && "温馨提示".equals(title) && btn == 0) {
			LitePal.deleteAll(dc_dc.class, "QID = ?", DC_ID);
			LitePal.deleteAll(dc_answer.class, "DC_ID = ?", DC_ID);
			LitePal.deleteAll(user_file.class, "DC_ID = ?", DC_ID);
			finish();
		}
	}

	// 删除提示框
	public void dialog(int position,List<Map<String, Object>> list) {
		Map<String,Object> obj = new HashMap<>();
		// The position travels in obj to the dialog callback.
		obj.put("position", position);

		MyDialog dialog = new MyDialog(this, R.style.Theme_dialog,"删除提示", "确认删除吗？","确认", "取消",obj);//创建dialog对象
		dialog.setCallfuc(this);// 设置接口回调
		dialog.show();// 显示框
	}

	// 题号选择弹窗
	private void printsignresult() {

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = 1002;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// heightPixels must be set before this call, or the panel gets zero height. The panel
		// covers the bottom half of the screen and dims what lies behind it.
		wmParams.height = heightPixels / 2;
		wmParams.format = 1;
		wmParams.flags =  WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wmParams.dimAmount = 0.5f;
		wmParams.gravity = Gravity.BOTTOM;
		wmParams.windowAnimations = android.R.style.Animation_Toast;
		view = LayoutInflater.from(this).inflate(R.layout.exam_options, null);
		GridView mGridView =  (GridView) view.findViewById(R.id.gridview);

		ImageButton close_btn = (ImageButton) view.findViewById(R.id.close_btn);

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeated taps are ignored, so the view is not removed twice.
				if(CommUtil.isFastDoubleClick()){
					return;
				}
				wm.removeView(view);
			}
		});

		mGridView.setAdapter(new GridViewAdapter(this));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vg, int position, long id) {
				// Only questions with edit_flag 1 can be jumped to. The header shows the 1-based
				// number, so position 0 shows "1".
				if(num_list.get(position).getEdit_flag()==1){

					index = position;
					title_num_eidt.setText( (index + 1) + "");
					setData();
					wm.removeView(view);
				}else{
					Toast toast = 	Toast.makeText(QuestionnaireActivity.this, "该数据项不可选！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
				}

			}
		});
		wm.addView(view, wmParams);
	}

	class GridViewAdapter extends BaseAdapter {
		Context context;
		public GridViewAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {

			return num_list == null ? 0 : num_list.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			View my_option_view = getLayoutInflater().inflate(R.layout.exam_options_item,null);
			TextView ItemText = (TextView)my_option_view.findViewById(R.id.ItemText);
			String TI_TAG = num_list.get(position).getTI_TAG();
			ItemText.setText(TI_TAG);
			List<dc_wjwt> temp_question_list = new ArrayList<>();
			for(int n = 0;n<question_all_list.size();n++){

				String sub_ti_tag = question_all_list.get(n).getTI_TAG();
				int sub_edit_flag = question_all_list.get(n).getEdit_flag();
				question_all_list.get(n).getDIS_FLAG();

				if(sub_ti_tag.equals(TI_TAG) && sub_edit_flag == 1 ){
					temp_question_list.add(question_all_list.get(n));
				}
			}

			List<Map<String , Object>> temp_answer_list = new ArrayList<>();
			for(int m = 0;m<answer_list.size();m++){
				String sub_ti_tag = (String) answer_list.get(m).get("TI_TAG");
				if(sub_ti_tag.equals(TI_TAG)){
					temp_answer_list.add(answer_list.get(m));
				}
			}

			if("一".equals(TI_TAG)){
				Log.e("temp_question_list.size()>>>>>>>>>>>>", ""+temp_question_list.size());

				for(int k = 0;k<temp_question_list.size();k++){
					Log.e("question_content>>>>>>", temp_question_list.get(k).getCONTENT());
				}

				Log.e("temp_answer_list.size()>>>>>>>>>>>>", ""+temp_answer_list.size());

				for(int k =0;k<temp_answer_list.size();k++){
					Log.e("answer>>>>>>", (temp_answer_list.get(k).get("ROW") == null ? 0 : (int)temp_answer_list.get(k).get("ROW")) + "_" +
							(temp_answer_list.get(k).get("COL") == null ? 0 : (int)temp_answer_list.get(k).get("COL")) + ">>>>>>" +
							(temp_answer_list.get(k).get("answer") == null ? "" : (String)temp_answer_list.get(k).get("answer")));
				}
			}


			// The cell becomes "choose" only when every editable question with this TI_TAG has an
			// answer at the same ROW/COL, and no answer for the tag has YUZHI or WEIGUI set to
			// "1". For example, questions at (1,1) and (1,2) with an answer only at (1,1) give
			// "unchoose". A tag with no editable questions gets "unchoose2".
			if(temp_question_list.size() != 0){
				boolean flag = true ;
				for(int i = 0;i<temp_question_list.size();i++){
					int cur_row = temp_question_list.get(i).getROW();
					int cur_col = temp_question_list.get(i).getCOL();

					boolean flag2 = false;
					if(temp_answer_list.size() > 0){
						for(int j = 0;j<temp_answer_list.size();j++){
							// These casts assume every answer map holds Integer ROW and COL
							// values. A missing key throws here.
							int ROW = (int) temp_answer_list.get(j).get("ROW");
							int COL = (int) temp_answer_list.get(j).get("COL");
							String yuzhi = temp_answer_list.get(j).get("YUZHI") == null ? "" : (String) temp_answer_list.get(j).get("YUZHI");
							String weigui = temp_answer_list.get(j).get("WEIGUI") == null ? "" : (String) temp_answer_list.get(j).get("WEIGUI");

							if(ROW == cur_row && COL == cur_col && !"1".equals(yuzhi) && !"1".equals(weigui)){
								flag2 = true;
								break ;
							}

						}
					}

					if(flag2 == false){
						flag = false ;
						break;
					}
				}

				for(int h =0 ; h < temp_answer_list.size() ; h++){
					String yuzhi = temp_answer_list.get(h).get("YUZHI") == null ? "" : (String) temp_answer_list.get(h).get("YUZHI");
					String weigui = temp_answer_list.get(h).get("WEIGUI") == null ? "" : (String) temp_answer_list.get(h).get("WEIGUI");
					if("1".equals(yuzhi) || "1".equals(weigui)){
						flag = false ;
						break;
					}
				}

				if(flag == true){
					ItemText.setBackgroundResource(R.drawable.choose);
				}else{
					ItemText.setBackgroundResource(R.drawable.unchoose);
				}

			}else{
				ItemText.setBackgroundResource(R.drawable.unchoose2);
			}

			return my_option_view;

		}
	}

	public LocationClient mLocationClient = null;
	private double latitude;
	private double longitude ;

	private void locinit(){
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
				);//高精度定位模式
		// Coordinates are returned in the bd09ll system, so the stored longitude and latitude are
		// in that system.
		option.setCoorType("bd09ll");//返回的定位结果坐标系
		int span=1000;
		option.setScanSpan(span);//定位请求间隔（毫秒）
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);
		option.setWifiCacheTimeOut(5*60*1000);
		option.setEnableSimulateGps(false);

		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location){
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			location.getRadius();
			location.getCoorType();
			location.getLocType();

			// This runs on every location fix, about once per 1000 ms. A question whose CONTENT
			// contains "经度" or "纬度" is filled only while it has no answer at its ROW/COL, so later
			// fixes never overwrite a first value or a user's entry.
			for(int i = 0; i<question_all_list.size();i++){
				int ROW = question_all_list.get(i).getROW();
				int COL = question_all_list.get(i).getCOL();
				String TI_TAG = question_all_list.get(i).getTI_TAG();
				String CONTENT = question_all_list.get(i) .getCONTENT();

				// 经度
				int lngIndex = CONTENT.indexOf("经度") ;
				boolean flag2 = false;
				if(lngIndex > -1){
					for(int m = 0;m<answer_list.size();m++){
						int ROW2 = (int)answer_list.get(m).get("ROW") ;
						int COL2 = (int)answer_list.get(m).get("COL") ;
						if(ROW2 == ROW && COL2 == COL){
							String answer = (String) answer_list.get(m).get("answer");
							flag2 = true;
							break;
						}
					}
					if(flag2 == false){

						// The value goes to three places, which must stay in step: the in-memory
						// answer_list, a saved dc_answer row, and any FillBlankView registered at
						// the same ROW/COL.
						Map<String,Object> m = new HashMap<>();
						m.put("ROW", ROW);
						m.put("COL", COL);
						m.put("answer", longitude+"");
						m.put("TI_TAG", TI_TAG);
						answer_list.add(m);

						dc_answer model = new dc_answer();
						model.setQROW(ROW);
						model.setCOL(COL);
						model.setANSWER(longitude+"");
						model.setTI_TAG(TI_TAG);
						model.setDC_ID(DC_ID);
						model.setANSWER_TYPE("A");
						model.setWJ_ID(WJ_ID);
						model.save();

						String answer = longitude + "";

						for(int n = 0;n<view_list.size();n++){
							int ROW3 = (int)view_list.get(n).get("ROW") ;
							int COL3 = (int)view_list.get(n).get("COL") ;

							if(ROW3 == ROW && COL3 == COL){
								FillBlankView view = (FillBlankView) view_list.get(n).get("view");
								Map<String,Object> answer_map = new HashMap<>();
								answer_map.put("answer", answer) ;
								view.fillAnswer(answer_map);
							}
						}
					}
				}

				// 纬度
				int latIndex = CONTENT.indexOf("纬度") ;
				if(latIndex > -1){
					boolean flag4 = true;
					for(int x = 0;x<answer_list.size();x++){
						int ROW2 = (int)answer_list.get(x).get("ROW") ;
						int COL2 = (int)answer_list.get(x).get("COL") ;
						if(ROW2 == ROW && COL2 == COL){
							String answer = (String) answer_list.get(x).get("answer");
							flag4 = false;
							break;
						}
					}
					if(flag4 == true){

						Map<String,Object> m = new HashMap<>();
						m.put("ROW", ROW);
						m.put("COL", COL);
						m.put("answer", latitude+"");
						m.put("TI_TAG", TI_TAG);
						answer_list.add(m);

						dc_answer model = new dc_answer();
						model.setQROW(ROW);
						model.setCOL(COL);
						model.setANSWER(latitude+"");
						model.setTI_TAG(TI_TAG);
						model.setDC_ID(DC_ID);
						model.setANSWER_TYPE("A");
						model.setWJ_ID(WJ_ID);
						model.save();

						String answer = latitude + "";
						for(int n = 0;n<view_list.size();n++){
							int ROW3 = (int)view_list.get(n).get("ROW") ;
							int COL3 = (int)view_list.get(n).get("COL") ;

							if(ROW3 == ROW && COL3 == COL){
								FillBlankView view = (FillBlankView) view_list.get(n).get("view");
								Map<String,Object> answer_map = new HashMap<>();
								answer_map.put("answer", answer) ;
								view.fillAnswer(answer_map);
							}
						}

					}

				}
			}

			if(view_list != null && view_list.size() > 0){
				for(int m = 0; m< view_list.size();m++){

				}
			}

		}


	}

	// 执行js ,输入表达式，返回计算结果
	private String js(String form){
		try {
			JSEngine engine =new JSEngine();
			// Before evaluation, the full-width comma becomes ",", spaces are removed, and sign
			// pairs are collapsed: "3+-2" becomes "3-2" and "5--1" becomes "5+1". The result is
			// run as a JavaScript expression.
			String number =  form.replace("，", ",").replace(" ", "").replace("+-", "-").replace("--", "+") ;
			System.out.println("FORMULA>>>>>>>>>" +number);
			engine.runScript("var val=" + number +";setValue('setKey',val);");
			return engine.getResult();
		} catch (Exception e) {
			// Any failure to build or run the expression yields an empty string rather than an
			// exception.
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly. It opens the exit confirmation, and recClick does
		// the cleanup and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			MyDialog dialog = new MyDialog(this, R.style.Theme_dialog,"温馨提示", "你确定要退出信息采集吗？","确定", "取消",null);//创建dialog对象
			dialog.setCallfuc(this);// 设置接口回调
			dialog.show();// 显示框

			return true ;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the popup is showing, every touch on the activity is swallowed.
		if(pop != null){
			if(pop.isShowing()){
				return false;
			}else{
				return super.dispatchTouchEvent(ev);
			}
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}

	private int dp2px(float dp){
		// Converts using the display density, for example 10 dp at density 2.0 gives 20 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
	}

}
