package com.android.abfw.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * <p>Title: 问卷ListView展示</p>
 *
 */
public class Questionnaire_Another_Activity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
	private String DC_ID;
	private String WJ_ID;
	private View view;
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> optionview_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();
	
	
	private List<Picture> message = new ArrayList<Picture>();

	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;
	
	/**
	 * 根据关联关系触发
	 */
	private void notifyDataChange() {
		// Elapsed time is measured only to print it at the end; nothing else uses it.
		long start = System.currentTimeMillis();
		//判断是否有关联关系, 有则刷新
		for (int i = 0; i < view_list.size(); i++) {
			// Every entry in view_list must carry Integer ROW and COL values, or this unboxing
			// cast fails.
			int row = (Integer) view_list.get(i).get("ROW");
			int col = (Integer) view_list.get(i).get("COL");
			
			boolean t = view_list.get(i).get("view") instanceof Button;
			if (t) {
				Button btn = (Button) (view_list.get(i).get("view"));
				
				// Only the first question found at this position decides the button state, because
				// the loop breaks after it.
				for (int j = 0; j < question_all_list.size(); j++) {
					int zk_row = question_all_list.get(j).getQROW();
					int zk_col = question_all_list.get(j).getCOL();
					int edit_flag = question_all_list.get(j).getEdit_flag();
					if(zk_row == row && zk_col == col){
						if(edit_flag == 1){
							btn.setBackgroundResource(R.drawable.btn_green_selector);
							btn.setEnabled(true);
						}else if(edit_flag == 0){
							btn.setBackgroundResource(R.drawable.btn_gray_new);
							btn.setEnabled(false);
							// A locked button also empties the quoted list shown at the same ROW
							// and COL.
							for (int k = 0; k < listview_list.size(); k++) {
								int row2 = (Integer) listview_list.get(k).get("ROW");
								int col2 = (Integer) listview_list.get(k).get("COL");
								if(row == row2 && col == col2){
									MyListViewForScorllView qListview = (MyListViewForScorllView) (listview_list.get(k).get("view"));
									QuoteAdapter qa = (QuoteAdapter) qListview.getAdapter();
									qa.setData(new ArrayList<Map<String, Object>>());
									qa.notifyDataSetChanged();
									break;
								}
							}
						}
						break;
					}
				}

			} else if (view_list.get(i).get("view") instanceof FillBlankView ) {
				FillBlankView fillBlankView = (FillBlankView) view_list.get(i)
						.get("view");
				boolean isSet = false;
				for (int j = 0; j < answer_list.size(); j++) {
					int answer_row = (Integer) answer_list.get(j).get("ROW");
					int answer_col = (Integer) answer_list.get(j).get("COL");
					Map<String, Object> answer = answer_list.get(j);
					if (answer_row == row && answer_col == col) {
						isSet = true;
						fillBlankView.refreshAnswer(answer);
						break;
					}
				}
				// An empty map is passed so the view drops an answer that has been removed from
				// answer_list.
				if (!isSet) {
					//可能被清空了, 补充一个空的map
					Map<String, Object> answer = new HashMap<String, Object>();
					fillBlankView.refreshAnswer(answer);
				}
				for (int j = 0; j < question_all_list.size(); j++) {
					int zk_row = question_all_list.get(j).getQROW();
					int zk_col = question_all_list.get(j).getCOL();
					int edit_flag = question_all_list.get(j).getEdit_flag();
					if(zk_row == row && zk_col == col){
						fillBlankView.setEdit_flag(edit_flag);
						// Locking a fill-in question unchecks and disables every radio or check
						// option at its position.
						if(edit_flag == 0){
							
							for (int k = 0; k < optionview_list.size(); k++) {
								int option_row = (Integer) optionview_list.get(k).get("ROW");
								int option_col = (Integer) optionview_list.get(k).get("COL");
								if(option_row == zk_row && option_col == zk_col){
									if (optionview_list.get(k).get("view") instanceof RadioButton ) {
										RadioButton radioview = (RadioButton) (optionview_list.get(k).get("view"));
										radioview.setChecked(false);
										radioview.setEnabled(false);
									}else if(optionview_list.get(k).get("view") instanceof CheckBox){
										CheckBox checkbox = (CheckBox) (optionview_list.get(k).get("view"));
										checkbox.setChecked(false);
										checkbox.setEnabled(false);
									}
								}
							}
						}else{

							// Unlocking only re-enables the options; their earlier checked state
							// is not restored.
							for (int k = 0; k < optionview_list.size(); k++) {
								int option_row = (Integer) optionview_list.get(k).get("ROW");
								int option_col = (Integer) optionview_list.get(k).get("COL");
								if(option_row == zk_row && option_col == zk_col){
									if (optionview_list.get(k).get("view") instanceof RadioButton ) {
										RadioButton radioview = (RadioButton) (optionview_list.get(k).get("view"));
										radioview.setEnabled(true);
									}else if(optionview_list.get(k).get("view") instanceof CheckBox){
										CheckBox checkbox = (CheckBox) (optionview_list.get(k).get("view"));
										checkbox.setEnabled(true);
									}
								}
							}
						}
					}
				}
				
			}
		}
        long end = System.currentTimeMillis();
        System.out.println("程序运行时间： "+(end-start)+"ms");
	}

	/**
	 * 根据级联关系更新各题的edit_flag
	 * @param row 主控题的行
	 * @param col 主控题的列
	 * @param code 选中的选项编码, 为空表示未选择
	 */
	private void updateedit_flag_new(int row, int col,String code) {
		// Only active links (STATE = 1) of this questionnaire are read, namely those whose
		// controlling question is at row and col. If there are none, no flag changes.
		List<dc_wj_lggx> lggx_list = LitePal
				.where("ZK_ROW" + " = " + row +" AND " + "ZK_COL"  + " = " + col+" AND " + "WJ_ID" +" = ?" + " AND " + "STATE = 1", WJ_ID)
				.find(dc_wj_lggx.class);
		if(lggx_list == null || lggx_list.size() == 0){
			return;
		}
		// An empty code only locks dependents; nothing is unlocked.
		if("".equals(code)){
			for (int i = 0; i < lggx_list.size(); i++) {
				int bk_row = lggx_list.get(i).getBK_ROW();
				int bk_col = lggx_list.get(i).getBK_COL();
				Log.e("bk_row", ""+bk_row);
				Log.e("bk_col", ""+bk_col);
				for (int j = 0; j < question_all_list.size(); j++) {
					int zk_row = question_all_list.get(j).getROW();
					int zk_col = question_all_list.get(j).getCOL();
					// A BK_COL of -1 marks every question in row bk_row as dependent, whatever its
					// column.
					if(bk_col == -1){
						if(bk_row == zk_row){
							question_all_list.get(j).setEdit_flag(0);
						}
					}else{
						if(bk_row == zk_row && bk_col == zk_col){
							question_all_list.get(j).setEdit_flag(0);
						}
					}
				}
			}
		}else{
			Log.e("zk_row", ""+row);
			Log.e("zk_col", ""+col);
			// Every dependent is locked first, and then only those linked to the chosen code are
			// unlocked. This keeps dependents of a deselected code locked.
			for (int i = 0; i < lggx_list.size(); i++) {
				int bk_row = lggx_list.get(i).getBK_ROW();
				int bk_col = lggx_list.get(i).getBK_COL();
				Log.e("bk_row", ""+bk_row);
				Log.e("bk_col", ""+bk_col);
				for (int j = 0; j < question_all_list.size(); j++) {
					int zk_row = question_all_list.get(j).getROW();
					int zk_col = question_all_list.get(j).getCOL();
					if(bk_col == -1){
						if(bk_row == zk_row){
							question_all_list.get(j).setEdit_flag(0);
						}
					}else{
						if(bk_row == zk_row && bk_col == zk_col){
							question_all_list.get(j).setEdit_flag(0);
						}
					}
				}
			}
			List<dc_wj_lggx> temp_lggx_list = new ArrayList<dc_wj_lggx>();
			// A code longer than one character goes into IN (...) as a list, so "1,3" gives
			// ZK_CODE in (1,3). A one-character code is bound as a parameter.
			if(code.length() > 1){
				temp_lggx_list = LitePal.where("ZK_ROW" + " =" + row + " AND "  +
						  "ZK_COL" + " = " + col + " AND " + 
						  "WJ_ID" +" = ?" + " AND " + "STATE = 1"+" AND " + "ZK_CODE" + " in (" + code +")", WJ_ID)
						.find(dc_wj_lggx.class);
			}else{
				temp_lggx_list = LitePal.where("ZK_ROW" + " =" + row + " AND "  +
										  "ZK_COL" + " = " + col + " AND "  +
							              "WJ_ID" +" = ?" + " AND " + "STATE = 1"+" AND " +"ZK_CODE" + " = ?", WJ_ID, code)
										  .find(dc_wj_lggx.class);
			}
			
			for (int i = 0; i < temp_lggx_list.size(); i++) {
				int temp_bk_row = temp_lggx_list.get(i).getBK_ROW();
				int temp_bk_col = temp_lggx_list.get(i).getBK_COL();
				Log.e("temp_bk_row", ""+temp_bk_row);
				Log.e("temp_bk_col", ""+temp_bk_col);
				for (int j = 0; j < question_all_list.size(); j++) {
					int zk_row = question_all_list.get(j).getROW();
					int zk_col = question_all_list.get(j).getCOL();
					question_all_list.get(j).getTJSHOW();
					
					if(temp_bk_col == -1){
						if(temp_bk_row == zk_row){
							question_all_list.get(j).setEdit_flag(1);
						}
					}else{
						if(temp_bk_row == zk_row && temp_bk_col == zk_col){
							question_all_list.get(j).setEdit_flag(1);
						}
					}
					
				}
			}
			
		}
	}
   /**
    * Name of the photo file the camera is told to write. It is kept so the file can be found when
    * the camera returns.
    */
   private String fileName = "";
	/**
	 * 在子线程中根据级联关系更新各题的edit_flag, 删除不可填题目的答案, 完成后通知handler刷新
	 * @param row 主控题的行
	 * @param col 主控题的列
	 * @param code 选中的选项编码, 为空表示未选择
	 */
	private void updateedit_flag(final int row, final int col,final String code) {
		System.out.println("bbbbbbbbbbbbbbb");
		// This is the same linkage pass as updateedit_flag_new, but it runs off the UI thread. It
		// also deletes the answers of questions that end up locked.
		new Thread(){
			@Override
			public void run() {
				List<dc_wj_lggx> lggx_list = LitePal
						.where("ZK_ROW" + " = " + row +" AND " + "ZK_COL"  + " = " + col+" AND " + "WJ_ID" +" = ?" + " AND " + "STATE = 1", WJ_ID)
						.find(dc_wj_lggx.class);
				System.out.println("row>>>>>>>>>>"+row);
				System.out.println("col>>>>>>>>>>"+col);
				System.out.println("lggx_list.size()>>>>>>>>>>"+lggx_list.size());
				
				// Returning here sends no message, so the screen is not refreshed when the
				// question controls nothing.
				if(lggx_list == null || lggx_list.size() == 0){
					return;
				}
				// With an empty code, flags are only set to 0; no answers are deleted in this
				// branch.
				if("".equals(code)){
					for (int i = 0; i < lggx_list.size(); i++) {
						int bk_row = lggx_list.get(i).getBK_ROW();
						int bk_col = lggx_list.get(i).getBK_COL();
						Log.e("bk_row", ""+bk_row);
						Log.e("bk_col", ""+bk_col);
						for (int j = 0; j < question_all_list.size(); j++) {
							int zk_row = question_all_list.get(j).getROW();
							int zk_col = question_all_list.get(j).getCOL();
							if(bk_col == -1){
								if(bk_row == zk_row){
									question_all_list.get(j).setEdit_flag(0);
								}
							}else{
								if(bk_row == zk_row && bk_col == zk_col){
									question_all_list.get(j).setEdit_flag(0);
								}
							}
						}
					}
				}else{
					Log.e("zk_row", ""+row);
					Log.e("zk_col", ""+col);
					for (int i = 0; i < lggx_list.size(); i++) {
						int bk_row = lggx_list.get(i).getBK_ROW();
						int bk_col = lggx_list.get(i).getBK_COL();
						Log.e("bk_row", ""+bk_row);
						Log.e("bk_col", ""+bk_col);
						for (int j = 0; j < question_all_list.size(); j++) {
							int zk_row = question_all_list.get(j).getROW();
							int zk_col = question_all_list.get(j).getCOL();
							if(bk_col == -1){
								if(bk_row == zk_row){
									question_all_list.get(j).setEdit_flag(0);
								}
							}else{
								if(bk_row == zk_row && bk_col == zk_col){
									question_all_list.get(j).setEdit_flag(0);
								}
							}
						}
					}
					List<dc_wj_lggx> temp_lggx_list = new ArrayList<dc_wj_lggx>();
					if(code.length() > 1){
						temp_lggx_list = LitePal.where("ZK_ROW" + " =" + row + " AND "  +
								  "ZK_COL" + " = " + col + " AND "  +
								  "WJ_ID" +" = ?" + " AND " + "STATE = 1"+" AND " + "ZK_CODE" + " in (" + code +")", WJ_ID)
								.find(dc_wj_lggx.class);
					}else{
						temp_lggx_list = LitePal.where("ZK_ROW" + " =" + row + " AND "  +
												  "ZK_COL" + " = " + col + " AND " +
									              "WJ_ID" +" = ?" + " AND " + "STATE = 1"+" AND " +"ZK_CODE" + " = ?", WJ_ID, code)
												  .find(dc_wj_lggx.class);
					}
					
					for (int i = 0; i < temp_lggx_list.size(); i++) {
						int temp_bk_row = temp_lggx_list.get(i).getBK_ROW();
						int temp_bk_col = temp_lggx_list.get(i).getBK_COL();
						Log.e("temp_bk_row", ""+temp_bk_row);
						Log.e("temp_bk_col", ""+temp_bk_col);
						for (int j = 0; j < question_all_list.size(); j++) {
							int zk_row = question_all_list.get(j).getROW();
							int zk_col = question_all_list.get(j).getCOL();
							question_all_list.get(j).getTJSHOW();
							
							if(temp_bk_col == -1){
								if(temp_bk_row == zk_row){
									question_all_list.get(j).setEdit_flag(1);
								}
							}else{
								if(temp_bk_row == zk_row && temp_bk_col == zk_col){
									question_all_list.get(j).setEdit_flag(1);
								}
							}
							
						}
					}
					
					// This runs after all flags are final, so answers are deleted only for
					// questions that stay locked.
					for (int i = 0; i < question_all_list.size(); i++) {
						int zk_row = question_all_list.get(i).getROW();
						int zk_col = question_all_list.get(i).getCOL();
						int edit_flag = question_all_list.get(i).getEdit_flag();
						//不可用之后, 将数据删除
						if(edit_flag == 0){
							// Removal goes through the iterator; calling answer_list.remove inside
							// this loop would throw ConcurrentModificationException.
							Iterator<Map<String, Object>> it = answer_list.iterator();
							while(it.hasNext()){
								Map<String, Object> an = it.next();
								int row = (Integer) an.get("ROW");
								int col = (Integer) an.get("COL");
								if(zk_row == row && zk_col == col){
									it.remove();
									//并且数据库中也删除
									LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+row,""+col);
								}
							}
						}
					}
				}
				// Sent after the flags are updated in either code branch; arg1 = 1 is the value
				// the handler receives for this refresh.
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		}.start();
		
		
	}

	/**
	 * Joins with commas, so {"1","3"} gives "1,3", the form used for a multi-value code. An empty
	 * array gives null, not "".
	 */
	private String Arraytostr(String[] array){  
        String str = null;  
        for(int i=0;i<array.length;i++){  
            if(i==0){  
                str = array[i];  
            }else{  
                str += ","+array[i];  
            }  
        }  
        return str;  
    }

	/**
	 * 选择拍照方式
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("上传图片...")
				// 相册选择图片
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(Questionnaire_Another_Activity.this,
								LocImageListActivity.class);
						// Request code 2: a picture picked from the local image list.
						startActivityForResult(intent, 2);

					}
				})
				// 相机拍摄
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Taking a photo needs an SD card and at least 50 free as reported by
						// getSDFreeSize; the message calls this 50M.
						if (CommUtil.isExsitSdCard()) {
							if (CommUtil.getSDFreeSize() < 50) {
								Toast.makeText(
										Questionnaire_Another_Activity.this,
										"存储空间不足50M，请清理后再拍照！",
										Toast.LENGTH_LONG).show();
							} else {
								File file = new File(Config.FILEPATH);
								// The folder is created before the camera is asked to write into
								// it.
								file.mkdirs();
								fileName = CommUtil.getPhotoFileName();
								// Dashes and colons are removed from the generated photo name.
								fileName = fileName.replace("-", "");
								fileName = fileName.replace(":", "");
								Uri phoneUri = Uri
										.fromFile(new File(Config.FILEPATH,
												fileName));
								Intent intent1 = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent1.putExtra(MediaStore.EXTRA_OUTPUT, phoneUri);
								intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								// Request code 0: a photo written to fileName under
								// Config.FILEPATH.
								startActivityForResult(intent1, 0);
							}
						} else {
							Toast.makeText(Questionnaire_Another_Activity.this,
									"没有检测到手机SD卡，请您插入SD卡",
									Toast.LENGTH_LONG).show();
						}
					}
				}).setNeutralButton("历史图片", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 点击中间的控件时候的监听
				Intent intent = new Intent(Questionnaire_Another_Activity.this, LocalFileActivity.class);
				String type = "jpeg";
				ArrayList<String> typeLis = new ArrayList<>();
				typeLis.add(type);
				intent.putStringArrayListExtra("TYPE", typeLis);
				// Request code 8: a file chosen from the history list, limited to the type jpeg.
				startActivityForResult(intent, 8);
			}
		}).show();
	}

	/**
	 * 视频调用起用摄像头录制
	 */
	private void videoMethod() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 0 表示低质量录制
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		// Request code 3: a recorded video.
		startActivityForResult(intent, 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The press position is kept so it can be compared with the release position.
			x1 = event.getX();
			y1 = event.getY();
			System.out.println("aaaaaaaaaaaaa");
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			// A positive dx means the finger moved left. For example, down at x=300 and up at
			// x=200 gives dx=100 and direction 1.
			float dx = x1 - x2;
			// 水平滑动距离与50比较的结果, 当前未使用
			int direction = dx > 50 ? 1 : dx == 50 ? 0 : -1;
		}
		// Always returns false, so no touch is consumed here.
		return false;
	}
}
