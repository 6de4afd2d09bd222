package com.android.abfw.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.util.RecordPlayList;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Screen for editing a questionnaire: keeps all questions, the subset being edited, the answers
 * and the per-cell values in calculation.
 */
public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg{
	
	private String fileName="/wqsa/template";
	private List<dc_wjwt> num_list=new ArrayList<dc_wjwt>();       //用户编辑的第一次查询tag_ti == num 
	private List<dc_wjwt> question_all_list=new ArrayList<dc_wjwt>();       //所有问卷数据
	private List<dc_wjwt> question_list=new ArrayList<dc_wjwt>();          // 用户编辑的问卷数据
	
	private List<Map<String,Object>> answer_list=new ArrayList<Map<String,Object>>();  //保存所有答案的集合
	/**
	 * Keyed "RC<row>_<col>", e.g. row 3, column 2 gives "RC3_2"; the key is dropped when that cell
	 * is reset.
	 */
	private Map<String, Object> calculation=new HashMap<String, Object>();
	private List<Picture> message = new ArrayList<Picture>();

	private RecordPlayList record;
	private int flag=0;
	private ImageButton voicebtn,deleteVoiceBtn;
	private PopupWindow pop;
	private View recordView;
	private TextView time;
	private Button stopBtn;

	private String WJ_ID;
	float x1=0,x2=0;
	float y1=0,y2=0;

	/**
	 * @param row:   ZK_ROW
	 * @param col:   ZK_COL
	 * @param ZK_CODE: 要判断的答案号
	 */
	private void updateedit_flag(final int row,final int col,final String ZK_CODE) {
		System.out.println("bbbbbbbbbbbbbbb");
		  // Runs off the UI thread, then reports through handler with arg1 = 1, and only when at
		  // least one rule matched; with no matching rule no message is sent.
		  new Thread(){
			  public void run() {
				//1.先设置>>>所有要查询的可以，将关键依赖的edit_flag置0；（即在查询的闭环范围内，满足的都重新置为0）
				//  (1)维护关键依赖的表，说明此查询条件是由一个或者多个，其它的条件决定的,
				//	   因为是表里面关键依赖是逗号隔开的，所以需要split
				//  (2)根据拿到依赖的key：bk_row,bk_col（即找到依赖的题号），并将这些题号和第一层查询的ZK_ROW,
				//	 ZK_COL相等的问题全都置为0；
				List<dc_wj_lggx> lggx_list=LitePal.where("ZK_ROW = "+row+" AND ZK_COL = "+col+" AND WJ_ID = ? AND STATE = 1",String.valueOf(WJ_ID)).find(dc_wj_lggx.class);
				System.out.println("row>>>>>>>>>>"+row);
				System.out.println("col>>>>>>>>>>"+col);
				System.out.println("lggx_list.size()>>>>>>>>>>"+lggx_list.size());

				// Every rule found for this cell is first reset to 0, so codes that are no longer
				// chosen end up disabled before the chosen ones are set back to 1.
				if(lggx_list!=null&&lggx_list.size()!=0){
					// An empty ZK_CODE only resets: nothing is turned back on and no answers are
					// removed.
					if("".equals(ZK_CODE)){
						for(int i=0,len=lggx_list.size();i<len;i++){
							int bk_row=lggx_list.get(i).getBK_ROW();
							int bk_col=lggx_list.get(i).getBK_COL();
							Log.e("bk_row", bk_row+"");
							Log.e("bk_col", bk_col+"");
							for (int j = 0; j < question_all_list.size(); j++) {
								// These row and col belong to the question and shadow the method's
								// parameters inside the loop.
								int row = question_all_list.get(j).getROW();
								int col = question_all_list.get(j).getCOL();
								question_all_list.get(j).getTJSHOW();
								// A BK_COL of -1 matches every column of BK_ROW; otherwise row and
								// column must both match.
								if(bk_col==-1){
									if(bk_row==row){
										question_all_list.get(j).setEdit_flag(0);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_all_list.get(j).setEdit_flag(0);
									}
								}
							}
							for (int j = 0; j < question_list.size(); j++) {
								int row = question_list.get(j).getROW();
								int col = question_list.get(j).getCOL();
								question_list.get(j).getTJSHOW();
								if(bk_col==-1){
									if(bk_row==row){
										question_list.get(j).setEdit_flag(0);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_list.get(j).setEdit_flag(0);
									}
								}
							}
						}
					}else{
						Log.e("zk_row", row+"");
						Log.e("zk_col", col+"");
						for(int i=0,len=lggx_list.size();i<len;i++){
							int bk_row=lggx_list.get(i).getBK_ROW();
							int bk_col=lggx_list.get(i).getBK_COL();
							Log.e("bk_row", bk_row+"");
							Log.e("bk_col", bk_col+"");
							for (int j = 0; j < question_all_list.size(); j++) {
								int row = question_all_list.get(j).getROW();
								int col = question_all_list.get(j).getCOL();
								if(bk_col==-1){
									if(bk_row==row){
										question_all_list.get(j).setEdit_flag(0);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_all_list.get(j).setEdit_flag(0);
									}
								}								
							}
							for (int j = 0; j < question_list.size(); j++) {
								int row = question_list.get(j).getROW();
								int col = question_list.get(j).getCOL();
								if(bk_col==-1){
									if(bk_row==row){
										question_list.get(j).setEdit_flag(0);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_list.get(j).setEdit_flag(0);
									}
								}
							}
						}
						List<dc_wj_lggx> temp_lggx_list;
						// A comma list from Arraytostr, such as "1,3", becomes "ZK_CODE in (1,3)".
						// A single character uses equality. ZK_CODE is placed into the query text
						// without quotes.
						if(ZK_CODE.length()>1){
							temp_lggx_list=LitePal.where("ZK_ROW ="+row+" AND ZK_COL = "+col+" AND WJ_ID = ? AND STATE = 1 AND ZK_CODE in ("+ZK_CODE+")",String.valueOf(WJ_ID)).find(dc_wj_lggx.class);
						}else{
							temp_lggx_list=LitePal.where("ZK_ROW ="+row+" AND ZK_COL = "+col+" AND WJ_ID = ? AND STATE = 1 AND ZK_CODE = "+ZK_CODE,String.valueOf(WJ_ID)).find(dc_wj_lggx.class);						
						}
						for(int i=0,len=temp_lggx_list.size();i<len;i++){
							int bk_row=temp_lggx_list.get(i).getBK_ROW();
							int bk_col=temp_lggx_list.get(i).getBK_COL();
							Log.e("temp_bk_row", bk_row+"");
							Log.e("temp_bk_col", bk_col+"");
							for (int j = 0; j < question_all_list.size(); j++) {
								int row = question_all_list.get(j).getROW();
								int col = question_all_list.get(j).getCOL();
								question_all_list.get(j).getTJSHOW();
								if(bk_col==-1){
									if(bk_row==row){
										question_all_list.get(j).setEdit_flag(1);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_all_list.get(j).setEdit_flag(1);
									}
								}
							}
							for (int j = 0; j < question_list.size(); j++) {
								int row = question_list.get(j).getROW();
								int col = question_list.get(j).getCOL();
								int tjshow = question_list.get(j).getTJSHOW();
								if(bk_col==-1){
									// In the edited list a whole-row match is turned on only when
									// TJSHOW is 2; the full list has no such condition.
									if(bk_row==row&&tjshow==2){
										question_list.get(j).setEdit_flag(1);
									}
								}else{
									if(bk_row==row&&bk_col==col){
										question_list.get(j).setEdit_flag(1);
									}
								}
							}
						}
						// Runs after the reset and the re-enable, so only questions that are still
						// 0 lose their answers. Questions whose DIS_FLAG is "0" keep theirs.
						for (int j = 0; j < question_all_list.size(); j++) {
							int row = question_all_list.get(j).getROW();
							int col = question_all_list.get(j).getCOL();
							int edit_flag=question_all_list.get(j).getEdit_flag();
							String dis_flag = question_all_list.get(j).getDIS_FLAG();
							if(edit_flag==0){
								if(!"0".equals(dis_flag)){
									// The iterator's remove keeps the loop valid while entries are
									// deleted. Each answer map must hold Integer ROW and COL
									// values.
									Iterator<Map<String, Object>> it=answer_list.iterator();
									while (it.hasNext()) {
										Map<String, Object> map = it.next();
										int tag_row=(Integer)map.get("ROW");
										int tag_col=(Integer)map.get("COL");
										if(row==tag_row&&col==tag_col){
											it.remove();
										}
									}
									calculation.remove("RC"+row+"_"+col);
								}
							}
						}
					}
					//2.根据题号，同步num_list中对应题的edit_flag（该题号下任一题为1则置1，否则置0）
					for(int i=0,len=num_list.size();i<len;i++){
						String ti_tag=num_list.get(i).getTI_TAG();
						int temp_edit_flag=0;
						for (int j = 0; j < question_all_list.size(); j++) {
							String that_ti_tag=question_all_list.get(j).getTI_TAG();
							int that_edit_flag=question_all_list.get(j).getEdit_flag();
							if(that_ti_tag.equals(ti_tag)&& that_edit_flag==1){
								temp_edit_flag=1;
								break;
							}
						}
						
						if(temp_edit_flag>0){
							num_list.get(i).setEdit_flag(1);
						}else{
							num_list.get(i).setEdit_flag(0);
						}
					}
					
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 将String数组的转为String
	 * @param strs
	 * @return
	 */
	private String Arraytostr(String[] strs){
		// Joins with commas, e.g. {"2","5"} gives "2,5"; an empty array returns null.
		String zk_code=null;
		for(int i=0,len=strs.length;i<len;i++){
			if(i==0){
				zk_code=strs[i];
			}else{
				zk_code=zk_code+","+strs[i];	
			}
		}
		return zk_code;
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			x1 = event.getX();
			y1 = event.getY();
			System.out.println("aaaaaaaaaaaaa");
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			x2 = event.getX();
			y2 = event.getY();
			if(x1-x2>50)
			{
			}
		}
		return false;
	}
	
	/**
	 * 选择上传图片的方式：相册、拍照或历史图片
	 */
	private void ShowPickDialog() {
		// Request codes: 2 for the album, 0 for the camera, 8 for history pictures.
		new AlertDialog.Builder(this)
				.setTitle("上传图片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(Modify_QuestionnaireActivity.this,
								LocImageListActivity.class);
						startActivityForResult(intent, 2);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(CommUtil.isExsitSdCard()){
							// Shooting needs an SD card and at least 50 free, in the unit the
							// message shows as M.
							if(CommUtil.getSDFreeSize()<50){
								Toast.makeText(Modify_QuestionnaireActivity.this, "存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
							}else{
								// The directory is created first so the camera has somewhere to
								// write.
								File pFileDirectory = new File(Config.FILEPATH);
								pFileDirectory.mkdirs();
								// Overwrites fileName with the generated name, with '-' and ':'
								// removed.
								fileName=CommUtil.getPhotoFileName();
								fileName= fileName.replace("-", "");
								fileName= fileName.replace(":", "");
								Uri uri = Uri.fromFile(new File(Config.FILEPATH, fileName));
								Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// 下面这句指定调用相机拍照后的照片存储的路径
								intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								startActivityForResult(intent1, 0);
							}
						}else{
							Toast.makeText(Modify_QuestionnaireActivity.this, "没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
						}
					}
				}).setNeutralButton("历史图片", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Modify_QuestionnaireActivity.this, LocalFileActivity.class);
				ArrayList<String> fileTypes = new ArrayList<String>();
				fileTypes.add("jpeg");
				intent.putStringArrayListExtra("TYPE", fileTypes);
				startActivityForResult(intent, 8);
			}
		}).show();
	}

	private void videoMethod() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// A value of 0 asks for low quality; the result comes back under request code 3.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//equal to 1,supply a good video quality.
		startActivityForResult(intent, 3);
	}

	/**
	 * The record view is inflated only once, but its listeners are bound again on every call.
	 */
	public void initLayout(View view) {
		//1.获取录音界面，绑定控件监听器
		if(recordView==null)
			recordView=this.getLayoutInflater().inflate(R.layout.report_record, null);
		time=(TextView) recordView.findViewById(R.id.time);
		stopBtn=(Button) recordView.findViewById(R.id.recordbtn);
		deleteVoiceBtn=(ImageButton) recordView.findViewById(R.id.recorddelete);
		time.setText("00:00");
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record.stopRecord(voicebtn); 
				// pop is set to null after dismissing so that the next popMenu call builds a new
				// window.
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
					pop=null;
				}
			}
		});

		deleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
					pop=null;
				}
				// flag is set to 2 before the recording stops.
				flag=2;
				record.stopRecord(voicebtn);
			}
		});      

		popMenu(recordView, view);
	} 

	/**
	 * Acts as a toggle: a visible popup is closed, and otherwise a new one is shown.
	 */
	public void popMenu(View view,View parentView){
		//		显示录音弹窗						
		DisplayMetrics dm = new DisplayMetrics(); 

		getWindowManager().getDefaultDisplay().getMetrics(dm); 

		int screenWidth = dm.widthPixels; 

		int screenHeight = dm.heightPixels; 

		if(pop==null){
			pop=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);             
			pop.setFocusable(false);            
			// The offsets are a twentieth of the screen, e.g. 54 and 96 pixels on a 1080×1920
			// display.
			pop.showAtLocation(parentView, Gravity.CENTER, screenWidth/20, screenHeight/20);				
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));	
			// Applies the background that was set after showAtLocation.
			pop.update();
		}else{
			if(pop.isShowing()){
				pop.dismiss();
				pop=null;
			}else{
				pop=null;
				pop=new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.setOutsideTouchable(false);   
				pop.showAtLocation(parentView, Gravity.CENTER, screenWidth/20, screenHeight/20);		
				pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
				pop.update();
			}

		}

	}

}
