package com.android.abfw.ui;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.LitePal;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Answers are kept in answer_list as maps keyed by ROW and COL. Attachments are kept in pic, voice
 * and video, each tagged with WJ_ID and the TI_TAG of the current question.
 */
public class Modify_QuestionnaireActivity extends CommonActivity implements
		MyDialog.Receive, ReceiveMsg {

	private String WJ_ID;
	private String DC_ID;

	private String fileName="/wqsa/template";

	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();

	private MyGalley picGallery;
	private GalleryImageAdapter picAdapter;
	private GalleryVoiceAdapter voiceAdapter;
	private GalleryVideoAdapter videoAdapter;
	private LinearLayout piclayout;
	private View view;

	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
	private int flag = 0;
	private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> listview_list = new ArrayList<Map<String,Object>>();

	private List<Picture> message = new ArrayList<>();
	/**
	 * This picks the question in num_list whose TI_TAG is attached to every new picture, audio
	 * clip or video.
	 */
	private int index = 0;

	// 录音计时：flag 为 1 时每秒向 handler 发送一次 arg1 = 5 的消息
	public void getRecordTime() {
		new Thread() {
			@Override
			public void run() {
				// Only clearing flag stops the loop, and an interrupt just cuts the current sleep
				// short. The first tick arrives after one second. One more tick can still be sent
				// after flag changes, because the check runs before each sleep.
				while (flag == 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.arg1 = 5;
					handler.sendMessage(msg);
				}
			}

		}.start();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled. Any other result code leaves the lists, the views and the
		// database unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// In case 6 this is set to 1 once an existing child record is updated. If it stays 0,
			// a new type "B" entry is appended.
			int col = 0;
			switch (requestCode) {
			case 0:// 调用摄像头返回的数据
				String path2 = Config.FILEPATH + "/" + fileName;
				List<String> path = new ArrayList<String>();
				path.add(path2);
				// Files under 100 KB are not compressed. The result is written to Config.FILEPATH,
				// and onSuccess runs later, so the question it is tagged with is the one at index
				// when compression finishes.
				Luban.with(this).load(path).ignoreBy(100).setTargetDir(Config.FILEPATH)
						.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(File file) {
						String ti_TAG = num_list.get(index).getTI_TAG();
						Map<String, Object> map = new HashMap<String, Object>();
						String path = file.getAbsolutePath();
						map.put("path", path);
						map.put("WJ_ID", WJ_ID);
						map.put("TI_TAG", ti_TAG);
						pic.add(map);
						picAdapter.add(map);
						picAdapter.notifyDataSetChanged();
						piclayout.setVisibility(View.VISIBLE);
						picGallery.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(Throwable e) {
					}
				}).launch();
				break;

			case 8:// 选择图片返回的数据
				ArrayList<String> path8 = data.getStringArrayListExtra("LISTDATA");
				if (path8 != null && path8.size() > 0) {
					if (piclayout.getVisibility() == View.GONE) {
						piclayout.setVisibility(View.VISIBLE);
					}

					if (picGallery.getVisibility() == View.GONE) {
						picGallery.setVisibility(View.VISIBLE);
					}
					String ti_TAG8 = num_list.get(index).getTI_TAG();
					for (int i = 0; i < path8.size(); i++) {
						Map<String, Object> map8 = new HashMap<String, Object>();
						map8.put("path", path8.get(i));
						map8.put("TI_TAG", ti_TAG8);
						map8.put("WJ_ID", WJ_ID);
						pic.add(map8);
						picAdapter.add(map8);

						// Each chosen picture is also saved as a user_file row with TRANSFERSTATE
						// -1 and STATE "png". If reading the size throws, FILESIZE stays unset and
						// the row is still saved.
						user_file file = new user_file();
						file.setTRANSFERSTATE(-1);
						file.setPICTURENAME(path8.get(i));
						file.setTASKTYPE("1");
						try {
							file.setFILESIZE(CommUtil.getFileSize(new File(path8.get(i))));
						} catch (Exception e) {
							e.printStackTrace();
						}
						file.setSTATE("png");
						file.setWJ_ID(WJ_ID);
						file.setTI_TAG(ti_TAG8);
						file.setFROM_TYPE("A");
						file.setDC_ID(DC_ID);
						file.save();
					}
					picAdapter.notifyDataSetChanged();
				}
				break;

			case 9:// 调用音频返回的数据
				ArrayList<String> path5 = data.getStringArrayListExtra("LISTDATA");
				String ti_TAG5 = num_list.get(index).getTI_TAG();
				for (int i = 0; i < path5.size(); i++) {
					Map<String, Object> map5 = new HashMap<String, Object>();
					map5.put("path", path5.get(i));
					map5.put("TI_TAG", ti_TAG5);
					map5.put("WJ_ID", WJ_ID);
					voice.add(map5);
					voiceAdapter.add(map5);

					// Audio files are saved the same way as pictures, but with STATE "amr".
					user_file file = new user_file();
					file.setTRANSFERSTATE(-1);
					file.setPICTURENAME(path5.get(i));
					file.setTASKTYPE("1");
					try {
						file.setFILESIZE(CommUtil.getFileSize(new File(path5.get(i))));
					} catch (Exception e) {
						e.printStackTrace();
					}
					file.setSTATE("amr");
					file.setWJ_ID(WJ_ID);
					file.setTI_TAG(ti_TAG5);
					file.setFROM_TYPE("A");
					file.setDC_ID(DC_ID);
					file.save();
				}
				voiceAdapter.notifyDataSetChanged();
				break;

			// Paths from this request are only added to the gallery, and no user_file row is saved
			// for them.
			case 2:// 调用图片类型返回来的数据
				Bundle extras = data.getExtras();
				ArrayList<String> s = new ArrayList<String>();
				s.clear();
				if (extras != null && extras.getStringArrayList("files") != null) {
					s = extras.getStringArrayList("files");
				}
				if (s!=null&&s.size() > 0) {
					if (piclayout.getVisibility() == View.GONE) {
						piclayout.setVisibility(View.VISIBLE);
					}

					if (picGallery.getVisibility() == View.GONE) {
						picGallery.setVisibility(View.VISIBLE);
					}
					String ti_TAG = num_list.get(index).getTI_TAG();
					for (int i = 0; i < s.size(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("path", s.get(i));
						map.put("TI_TAG", ti_TAG);
						map.put("WJ_ID", WJ_ID);
						pic.add(map);
						picAdapter.add(map);
					}
					picAdapter.notifyDataSetChanged();
				}
				break;

			case 3://调用系统录像返回来的数据

				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					// Only the first row of the query is read, and its path comes from the
					// MediaStore DATA column.
					if (cursor.moveToNext()) {
						String path4 = cursor.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.DATA));
						String ti_TAG4 = num_list.get(index).getTI_TAG();
						Map<String, Object> map4 = new HashMap<String, Object>();
						map4.put("path", path4);
						map4.put("TI_TAG", ti_TAG4);
						map4.put("WJ_ID", WJ_ID);
						video.add(map4);
						videoAdapter.add(map4);
						videoAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 5://省市县三级联动返回数据
				String area_name = "";
				String area_code = "";
				// A missing extra becomes an empty string, so an empty answer is filled in instead
				// of null.
				if (data.getStringExtra("area_name") == null) {
					area_name = "";
				} else {
					area_name = data.getStringExtra("area_name");
				}
				if (data.getStringExtra("area_code") == null) {
					area_code = "";
				} else {
					area_code = data.getStringExtra("area_code");
				}

				for (int i = 0, size = view_list.size(); i < size; i++) {
					int temp_row = (Integer) view_list.get(i).get("ROW");
					int temp_col = (Integer) view_list.get(i).get("COL");
					String temp_ti_tag = (String) view_list.get(i).get("TI_TAG");
					String temp_input = (String) view_list.get(i).get("INPUT");
					// Only fill-in-the-blank views can take the area result, so other views in
					// view_list are skipped.
					if (!(view_list.get(i).get("view") instanceof FillBlankView)) {
						continue;
					}
					FillBlankView temp_view = (FillBlankView) view_list.get(i).get("view");
					// 处理地址反馈
					if ("TREE_6J_AREA".equals(temp_input)
							|| "TREE_6J_AREA2".equals(temp_input)
							|| "TREE_6J_AREA3".equals(temp_input)
							|| "TREE_6J_AREA4".equals(temp_input)) {
						Map<String, Object> temp_map = new HashMap<String, Object>();
						temp_map.put("answer", area_name);
						temp_view.fillAnswer(temp_map);

						// At most one earlier answer at the same ROW and COL is removed, and the
						// loop stops straight after the removal. This keeps a single answer per
						// cell.
						for (int j = 0, size2 = answer_list.size(); j < size2; j++) {
							int temp_answer_row = (Integer) answer_list.get(j).get("ROW");
							int temp_answer_col = (Integer) answer_list.get(j).get("COL");
							if (temp_answer_row == temp_row && temp_answer_col == temp_col) {
								answer_list.remove(j);
								break;
							}
						}
						Map<String, Object> temp_map2 = new HashMap<String, Object>();
						temp_map2.put("ROW", temp_row);
						temp_map2.put("COL", temp_col);
						temp_map2.put("answer", area_name);
						temp_map2.put("TI_TAG", temp_ti_tag);
						answer_list.add(temp_map2);

					}

					// 处理编码反馈
					if ("TREE_6J_CODE".equals(temp_input)) {

						Map<String, Object> temp_map = new HashMap<String, Object>();
						temp_map.put("answer", area_code);
						temp_view.fillAnswer(temp_map);

						for (int j = 0, size2 = answer_list.size(); j < size2; j++) {
							int temp_answer_row = (Integer) answer_list.get(j).get("ROW");
							int temp_answer_col = (Integer) answer_list.get(j).get("COL");
							if (temp_answer_row == temp_row && temp_answer_col == temp_col) {
								answer_list.remove(j);
								break;
							}
						}

						Map<String, Object> temp_map2 = new HashMap<String, Object>();
						temp_map2.put("ROW", temp_row);
						temp_map2.put("COL", temp_col);
						temp_map2.put("answer", area_code);
						temp_map2.put("TI_TAG", temp_ti_tag);
						answer_list.add(temp_map2);

					}

				}
				break;
			case 6:// 子问卷返回数据
				int row = data.getIntExtra("PARENT_ROW", 0);
				int col1 = data.getIntExtra("PARENT_COL", 0);
				String DS_ID1 = data.getStringExtra("CHILD_WJ_ID");
				String ti_TAG21 = data.getStringExtra("PARENT_TI_TAG");
				String cur_id_1 = data.getStringExtra("CUR_ID");
				Log.e("row>>>>>>>", row+"");
				Log.e("col>>>>>>>", col1+"");
				Log.e("cur_id>>>>>>>", cur_id_1);
				String  tag_id = null;
				for (int i = 0; i < answer_list.size(); i++) {
					int temp_row = (Integer) answer_list.get(i).get("ROW");
					int temp_col = (Integer) answer_list.get(i).get("COL");

					String answer_type = (String) answer_list.get(i).get("answer_type");
					List<String> answer_list2 = (List<String>) answer_list.get(i).get("answer_list");
					// Only a type "A" entry with no answer_list counts as the link entry. Type "B"
					// child records hold an answer_list, so they are passed over.
					if (row == temp_row && col1 == temp_col && "A".equals(answer_type) && answer_list2 == null) {
						tag_id = (String) answer_list.get(i).get("answer");
						break;
					}

				}

				// The type "A" entry at this cell carries the link key. When none exists, a new
				// key is made from a random UUID with its four dashes removed, so 36 characters
				// become 32 hex characters. The same key is then stored on every child record of
				// the cell as tag_id.
				if (tag_id == null) {
					tag_id = UUID.randomUUID().toString().replace("-", "");
					Map<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("ROW", row);
					temp_map.put("COL", col1);
					temp_map.put("answer_type", "A");
					temp_map.put("answer", tag_id);
					temp_map.put("TI_TAG", ti_TAG21);
					temp_map.put("CHILD_WJ_ID", DS_ID1);
					answer_list.add(temp_map);
				}
				
				
				for (int i = 0; i < answer_list.size(); i++) {
					int temp_row = (Integer) answer_list.get(i).get("ROW");
					int temp_col = (Integer) answer_list.get(i).get("COL");
					String temp_cur_id = "";
					if (answer_list.get(i).get("CUR_ID") == null) {
						temp_cur_id = "";
					} else {
						temp_cur_id = (String) answer_list.get(i).get("CUR_ID");
					}

					
					Log.e("temp_row>>>>>>>", temp_row+"");
					Log.e("temp_col>>>>>>>", temp_col+"");
					Log.e("temp_cur_id>>>>>>>", temp_cur_id);
					// An entry without CUR_ID compares as the empty string here. A match is
					// updated in place and turned into type "B", and col is set to 1 so that no
					// second entry is appended below.
					if (row == temp_row && col1 == temp_col && cur_id_1.equals(temp_cur_id)) {
						List<String> list3=(List<String>) data.getSerializableExtra("answer_list");
						List<String> list4 =(List<String>) data.getSerializableExtra("pic_list");
						List<String> list5=(List<String>) data.getSerializableExtra("video_list");
						List<String> list6=(List<String>) data.getSerializableExtra("voice_list");
						answer_list.get(i).put("answer_list", list3);
						answer_list.get(i).put("pic_list", list4);
						answer_list.get(i).put("video_list", list5);
						answer_list.get(i).put("voice_list", list6);
						answer_list.get(i).put("tag_id", tag_id);
						answer_list.get(i).put("answer_type", "B");
						col = 1;
						break;
					}
				}
				
				if(col==0){

				   List<String> list3=(List<String>) data.getSerializableExtra("answer_list");
				   List<String> list4 =(List<String>) data.getSerializableExtra("pic_list");
				   List<String> list5=(List<String>) data.getSerializableExtra("video_list");
				   List<String> list6=(List<String>) data.getSerializableExtra("voice_list");
				   
				   Map<String, Object> temp_map = new HashMap<String, Object>();
				   temp_map.put("ROW", row);
				   temp_map.put("COL", col1);
				   temp_map.put("TI_TAG", ti_TAG21);
				   temp_map.put("CUR_ID", cur_id_1);
				   temp_map.put("answer_list", list3);
				   temp_map.put("pic_list", list4);
				   temp_map.put("video_list", list5);
				   temp_map.put("voice_list", list6);
				   temp_map.put("tag_id", tag_id);
				   temp_map.put("answer_type", "B");
				   answer_list.add(temp_map);

                }

				// The list view for this cell shows every entry at the same ROW and COL that holds
				// an answer_list. These are the child records, and the "A" link entry is left out.
				List<Map<String,Object>> list_select = new ArrayList<Map<String,Object>>();
				for (int i = 0, size = answer_list.size(); i < size; i++) {
					int temp_row = (Integer) answer_list.get(i).get("ROW");
					int temp_col= (Integer)answer_list.get(i).get("COL");
					List<String> list2 = (List<String>)answer_list.get(i).get("answer_list");
 					if(temp_row==row&&temp_col==col1&&list2!=null){
						list_select.add(answer_list.get(i));
					}
				}
				Log.e("list.size()>>>>>>>>>>>",list_select.size()+"");
			  for (int i = 0, size = listview_list.size(); i < size; i++) {
					int temp_row = (Integer) listview_list.get(i).get("ROW");
					int temp_col = (Integer) listview_list.get(i).get("COL");
					if(row==temp_row&&col1==temp_col){
						MyListViewForScorllView temp_view = (MyListViewForScorllView) listview_list.get(i).get("view");
						QuoteAdapter adapter = (QuoteAdapter) temp_view.getAdapter();
						adapter.setData(list_select);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			case 11:
			case 12:
					String value = "";
					// A missing value is stored as an empty answer, and a missing QORW or QCOL
					// defaults to 0.
					if (data.getStringExtra("value") == null) {
						value = "";
					} else {
						value = data.getStringExtra("value");
					}

					int QORW = data.getIntExtra("QORW", 0);// 问卷问题所在行
					int QCOL = data.getIntExtra("QCOL", 0);// 问卷问题所在列

					for (int i = 0; i < view_list.size(); i++) {
						int temp_row = (Integer) view_list.get(i).get("ROW");
						int temp_col = (Integer) view_list.get(i).get("COL");
						String temp_ti_tag = (String) view_list.get(i).get("TI_TAG");
						if (temp_row == QORW && temp_col == QCOL) {
							FillBlankView temp_view = (FillBlankView) view_list.get(i).get("view");
							Map<String, Object> temp_map = new HashMap<String, Object>();
							temp_map.put("answer", value);
							temp_view.fillAnswer(temp_map);

							for (int j = 0, size2 = answer_list.size(); j < size2; j++) {
								int of_row = (Integer) answer_list.get(j).get("ROW");
								int of_col = (Integer) answer_list.get(j).get("COL");
								if (temp_row == of_row && temp_col == of_col) {
									// The old answer is removed both from memory and from the
									// database before the new one is added, so each cell keeps one
									// answer. Row and column are passed as strings because the
									// condition arguments are strings.
									answer_list.remove(j);
									LitePal.deleteAll(dc_answer.class, "WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ", WJ_ID, DC_ID, of_row + "", of_col + "");
									break;
								}
							}


							Map<String, Object> temp_map2 = new HashMap<String, Object>();
							temp_map2.put("ROW", temp_row);
							temp_map2.put("COL", temp_col);
							temp_map2.put("answer", value);
							temp_map2.put("TI_TAG", temp_ti_tag);
							answer_list.add(temp_map2);

							// The replacement is stored as a type "A" dc_answer under the current
							// WJ_ID and DC_ID.
							dc_answer answer = new dc_answer();
							answer.setQROW(temp_row);
							answer.setCOL(temp_col);
							answer.setANSWER(value);
							answer.setTI_TAG(temp_ti_tag);
							answer.setDC_ID(DC_ID);
							answer.setANSWER_TYPE("A");
							answer.setWJ_ID(WJ_ID);
							answer.save();
						}

					}
				break;
			}
			break;
		}
	}
	
}
