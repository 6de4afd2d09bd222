package com.android.abfw.ui;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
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
 * Questionnaire screen that keeps answers and attachments both in memory lists and in LitePal rows
 * keyed by WJ_ID, DC_ID and TI_TAG.
 */
@SuppressWarnings("unchecked")
public class Questionnaire_Another_Activity extends CommonActivity implements
		MyDialog.Receive, ReceiveMsg {
	private View view;
	/**
	 * These ids are stamped on every row saved here. TI_TAG is the question that the current
	 * attachment belongs to.
	 */
	private String WJ_ID, TI_TAG, DC_ID;
	private String fileName = "";
	/**
	 * Each gallery entry holds the keys "path", "TI_TAG" and "WJ_ID" and backs the matching
	 * gallery adapter.
	 */
	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();
	private GalleryImageAdapter picAdapter;
	private GalleryVoiceAdapter voiceAdapter;
	private GalleryVideoAdapter videoAdapter;
	private MyGalley picGallery;

	private LinearLayout piclayout;

	// 保存答案的列表
	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
	// 保存答案的视图
	private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
	// 保存多级子问题的ListView
	private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the lists and the database untouched.
		if (resultCode != RESULT_OK)
			return;
		// Each request code is handled separately, and every case returns. 3 is a picked video, 0
		// a camera photo, 9 voice files, 8 and 2 picked pictures, 5 an area choice and 6 a
		// sub-questionnaire result.
		switch (requestCode) {
		case 3:
			Uri uri = data.getData();
			Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
			String vUrl = "";
			// Only the first cursor row is read. Its DATA column is taken as the file path.
			if (cursor.moveToNext()) {
				vUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("path", vUrl);
				map.put("TI_TAG", TI_TAG);
				map.put("WJ_ID", WJ_ID);
				video.add(map);
				videoAdapter.notifyDataSetChanged();

				// 数据库
				user_file user_file = new user_file();
				// Every new user_file row starts with TRANSFERSTATE -1.
				user_file.setTRANSFERSTATE(-1);
				user_file.setPICTURENAME(vUrl);
				user_file.setTASKTYPE("1");
				// If the size lookup fails, it is only logged and the row is saved without a size.
				try {
					File file = new File(vUrl);
					long file_size = CommUtil.getFileSize(file);
					user_file.setFILESIZE(file_size);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// STATE records the media kind: "3gp" for video, "png" for pictures and "amr" for
				// voice.
				user_file.setSTATE("3gp");
				user_file.setWJ_ID(WJ_ID);
				user_file.setTI_TAG(TI_TAG);
				// FROM_TYPE "A" marks files attached directly to this questionnaire. Files from a
				// sub-questionnaire use "B" and carry TAG_ID and CUR_ID.
				user_file.setFROM_TYPE("A");
				user_file.setDC_ID(DC_ID);
				user_file.save();
			}
			return;
		case 0:
			List<String> list = new ArrayList<String>();
			// fileName must already name the photo the camera wrote into Config.FILEPATH before
			// request 0 was launched.
			String string = Config.FILEPATH + "/" + fileName;
			list.add(string);
			// Luban leaves files under 100 KB uncompressed and writes its output to
			// Config.FILEPATH. The result arrives later in onSuccess, after this method has
			// returned. If compression fails, no gallery entry or row is created.
			Luban.with(this).load(list).ignoreBy(100).setTargetDir(Config.FILEPATH).setCompressListener(new OnCompressListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(File file) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("path", file.getAbsolutePath());
					map.put("WJ_ID", WJ_ID);
					map.put("TI_TAG", TI_TAG);
					pic.add(map);
					picAdapter.notifyDataSetChanged();
					// The first photo can arrive while the gallery is hidden, so it is shown here.
					piclayout.setVisibility(View.VISIBLE);
					picGallery.setVisibility(View.VISIBLE);

					// 数据库
					user_file user_file_arg0 = new user_file();
					user_file_arg0.setTRANSFERSTATE(-1);
					user_file_arg0.setPICTURENAME(file.getAbsolutePath());
					user_file_arg0.setTASKTYPE("1");
					try {
						File file1 = new File(file.getAbsolutePath());
						long file_size = CommUtil.getFileSize(file1);
						user_file_arg0.setFILESIZE(file_size);
					} catch (Exception e) {
						e.printStackTrace();
					}
					user_file_arg0.setSTATE("png");
					user_file_arg0.setWJ_ID(WJ_ID);
					user_file_arg0.setTI_TAG(TI_TAG);
					user_file_arg0.setFROM_TYPE("A");
					user_file_arg0.setDC_ID(DC_ID);
					user_file_arg0.save();
				}

				@Override
				public void onError(Throwable e) {

				}
			}).launch();
			return;
		case 9:
			ArrayList<String> currResultVoice = data.getStringArrayListExtra("LISTDATA");
			for (int c = 0; c < currResultVoice.size(); c++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("path", currResultVoice.get(c));
				map.put("TI_TAG", TI_TAG);
				map.put("WJ_ID", WJ_ID);
				voice.add(map);

				// 数据库
				user_file user_file_arg0 = new user_file();
				user_file_arg0.setTRANSFERSTATE(-1);
				user_file_arg0.setPICTURENAME(currResultVoice.get(c));
				user_file_arg0.setTASKTYPE("1");
				try {
					File file = new File(currResultVoice.get(c));
					long file_size = CommUtil.getFileSize(file);
					user_file_arg0.setFILESIZE(file_size);
				} catch (Exception e) {
					e.printStackTrace();
				}
				user_file_arg0.setSTATE("amr");
				user_file_arg0.setWJ_ID(WJ_ID);
				user_file_arg0.setTI_TAG(TI_TAG);
				user_file_arg0.setFROM_TYPE("A");
				user_file_arg0.setDC_ID(DC_ID);
				user_file_arg0.save();
			}
			// The adapter is notified once after all voice paths have been added.
			voiceAdapter.notifyDataSetChanged();
			return;
		case 8:
			ArrayList<String> currResult = data.getStringArrayListExtra("LISTDATA");
			if (currResult != null && currResult.size() > 0) {
				// The gallery is shown only when at least one path came back. An empty or null
				// result changes nothing.
				if (piclayout.getVisibility() == View.GONE) {
					piclayout.setVisibility(View.VISIBLE);
				}
				if (picGallery.getVisibility() == View.GONE) {
					picGallery.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < currResult.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("path", currResult.get(i));
					map.put("TI_TAG", TI_TAG);
					map.put("WJ_ID", WJ_ID);
					pic.add(map);

					// 数据库
					user_file user_file_arg0 = new user_file();
					user_file_arg0.setTRANSFERSTATE(-1);
					user_file_arg0.setPICTURENAME(currResult.get(i));
					user_file_arg0.setTASKTYPE("1");
					try {
						File file = new File(currResult.get(i));
						long file_size = CommUtil.getFileSize(file);
						user_file_arg0.setFILESIZE(file_size);
					} catch (Exception e) {
						e.printStackTrace();
					}
					user_file_arg0.setSTATE("png");
					user_file_arg0.setWJ_ID(WJ_ID);
					user_file_arg0.setTI_TAG(TI_TAG);
					user_file_arg0.setFROM_TYPE("A");
					user_file_arg0.setDC_ID(DC_ID);
					user_file_arg0.save();
				}
				picAdapter.notifyDataSetChanged();
			}
			return;
		case 2:
			// Request 2 returns its paths under the "files" bundle key, while request 8 uses
			// "LISTDATA". A missing bundle or key leaves the list empty.
			Bundle bundle = data.getExtras();
			ArrayList<String> currResult2 = new ArrayList<>();
			currResult2.clear();
			if (bundle != null && bundle.getStringArrayList("files") != null) {
				currResult2 = bundle.getStringArrayList("files");
			}
			if (currResult2 != null && currResult2.size() > 0) {
				if (piclayout.getVisibility() == View.GONE) {
					piclayout.setVisibility(View.VISIBLE);
				}

				if (picGallery.getVisibility() == View.GONE) {
					picGallery.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < currResult2.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("path", currResult2.get(i));
					map.put("TI_TAG", TI_TAG);
					map.put("WJ_ID", WJ_ID);
					pic.add(map);

					// 数据库
					user_file user_file_arg0 = new user_file();
					user_file_arg0.setTRANSFERSTATE(-1);
					user_file_arg0.setPICTURENAME(currResult2.get(i));
					user_file_arg0.setTASKTYPE("1");
					try {
						File file = new File(currResult2.get(i));
						long file_size = CommUtil.getFileSize(file);
						user_file_arg0.setFILESIZE(file_size);
					} catch (Exception e) {
						e.printStackTrace();
					}
					user_file_arg0.setSTATE("png");
					user_file_arg0.setWJ_ID(WJ_ID);
					user_file_arg0.setTI_TAG(TI_TAG);
					user_file_arg0.setFROM_TYPE("A");
					user_file_arg0.setDC_ID(DC_ID);
					user_file_arg0.save();
				}
				picAdapter.notifyDataSetChanged();
			}
			return;
		case 5:
			String area_name = "";
			// Missing extras become empty strings, so the blanks are cleared instead of receiving
			// null.
			if (data.getStringExtra("area_name") == null) {
				area_name = "";
			} else {
				area_name = data.getStringExtra("area_name");
			}
			String area_code = "";
			if (data.getStringExtra("area_code") == null) {
				area_code = "";
			} else {
				area_code = data.getStringExtra("area_code");
			}
			for (int i = 0; i < view_list.size(); i++) {
				int QROW = (Integer) view_list.get(i).get("ROW");
				int COL = (Integer) view_list.get(i).get("COL");
				// This local TI_TAG shadows the field, so each saved answer carries the tag of its
				// own blank.
				String TI_TAG = (String) view_list.get(i).get("TI_TAG");
				String input = (String) view_list.get(i).get("INPUT");

				if (view_list.get(i).get("view") instanceof FillBlankView) {
					FillBlankView fbv = (FillBlankView) view_list.get(i).get("view");
					// Every blank in view_list with one of these four area input types gets the
					// area name. So one selection can fill several blanks.
					if ("TREE_6J_AREA".equals(input) || "TREE_6J_AREA2".equals(input) || "TREE_6J_AREA3".equals(input) || "TREE_6J_AREA4".equals(input)) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("answer", area_name);
						fbv.fillAnswer(map);
						// Replacing an answer removes only the first in-memory entry for the same
						// ROW and COL. It deletes that cell's database rows only when such an
						// entry was found. The new answer is then appended at the end.
						for (int j = 0; j < answer_list.size(); j++) {
							int row = (Integer) answer_list.get(j).get("ROW");
							int col = (Integer) answer_list.get(j).get("COL");
							if (row == QROW && col == COL) {
								answer_list.remove(j);
								// 数据库
								LitePal.deleteAll(dc_answer.class, "WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ", WJ_ID, DC_ID, "" + row, "" + col);
								break;
							}
						}
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("ROW", QROW);
						map2.put("COL", COL);
						map2.put("answer", area_name);
						map2.put("TI_TAG", TI_TAG);
						answer_list.add(map2);

						// 数据库
						dc_answer dc_answer = new dc_answer();
						dc_answer.setQROW(QROW);
						dc_answer.setCOL(COL);
						dc_answer.setANSWER(area_name);
						dc_answer.setTI_TAG(TI_TAG);
						dc_answer.setDC_ID(DC_ID);
						dc_answer.setANSWER_TYPE("A");
						dc_answer.setWJ_ID(WJ_ID);
						dc_answer.save();
					}

					// TREE_6J_CODE blanks get the area code instead of the name. Otherwise they
					// are replaced the same way as the area blanks.
					if ("TREE_6J_CODE".equals(input)) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("answer", area_code);
						fbv.fillAnswer(map);
						for (int j = 0; j < answer_list.size(); j++) {
							int row = (Integer) answer_list.get(j).get("ROW");
							int col = (Integer) answer_list.get(j).get("COL");
							if (row == QROW && col == COL) {
								answer_list.remove(j);
								// 数据库
								LitePal.deleteAll(dc_answer.class, "WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ", WJ_ID, DC_ID, "" + row, "" + col);
								break;
							}
						}
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("ROW", QROW);
						map2.put("COL", COL);
						map2.put("answer", area_code);
						map2.put("TI_TAG", TI_TAG);
						answer_list.add(map2);

						// 数据库
						dc_answer dc_answer = new dc_answer();
						dc_answer.setQROW(QROW);
						dc_answer.setCOL(COL);
						dc_answer.setANSWER(area_code);
						dc_answer.setTI_TAG(TI_TAG);
						dc_answer.setDC_ID(DC_ID);
						dc_answer.setANSWER_TYPE("A");
						dc_answer.setWJ_ID(WJ_ID);
						dc_answer.save();
					}
				}
			}
			return;
		case 6:
			String fmap_CHILD_WJ_ID = data.getStringExtra("CHILD_WJ_ID");
			String fmap_PARENT_TI_TAG = data.getStringExtra("PARENT_TI_TAG");
			String fmap_CUR_ID = data.getStringExtra("CUR_ID");

			// A missing PARENT_ROW or PARENT_COL defaults to 0 and matches any cell at row or
			// column 0.
			int QROW = data.getIntExtra("PARENT_ROW", 0);
			int COL = data.getIntExtra("PARENT_COL", 0);
			String CHILD_WJ_ID = fmap_CHILD_WJ_ID;
			// This local TI_TAG shadows the field and holds the parent question's tag from the
			// returned extras.
			String TI_TAG = fmap_PARENT_TI_TAG;
			String CUR_ID = fmap_CUR_ID;

			boolean isHave = false;
			String tag_id = null;

			// The tag id for a parent cell lives in a type "A" entry with no "answer_list" for
			// that ROW and COL. Only the first such entry is used.
			for (int i = 0; i < answer_list.size(); i++) {
				int row = (Integer) answer_list.get(i).get("ROW");
				int col = (Integer) answer_list.get(i).get("COL");
				String answer_type = (String) answer_list.get(i).get("answer_type");
				List<Map<String, Object>> al = (List<Map<String, Object>>) answer_list.get(i).get("answer_list");
				if (QROW == row && COL == col && "A".equals(answer_type) && al == null) {
					tag_id = (String) answer_list.get(i).get("answer");
					break;
				}
			}

			// The first sub-questionnaire answer for a cell creates the tag id that links all its
			// sub-answers. It is a random UUID with its dashes removed: 36 characters less 4
			// hyphens gives 32 hex characters. It is kept both in answer_list and as a type "A"
			// dc_answer row.
			if (tag_id == null) {
				tag_id = UUID.randomUUID().toString().replace("-", "");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ROW", QROW);
				map.put("COL", COL);
				map.put("answer_type", "A");
				map.put("answer", tag_id);
				map.put("TI_TAG", TI_TAG);
				map.put("CHILD_WJ_ID", CHILD_WJ_ID);
				answer_list.add(map);

				// 数据库
				dc_answer dc_answer = new dc_answer();
				dc_answer.setQROW(QROW);
				dc_answer.setCOL(COL);
				dc_answer.setANSWER(tag_id);
				dc_answer.setTI_TAG(TI_TAG);
				dc_answer.setDC_ID(DC_ID);
				dc_answer.setANSWER_TYPE("A");
				dc_answer.setWJ_ID(CHILD_WJ_ID);
				dc_answer.setCHILD_WJ_ID(CHILD_WJ_ID);
				dc_answer.save();
			}

			// CUR_ID identifies one sub-questionnaire instance. If an entry for this cell already
			// has this CUR_ID, it is updated in place and switched to type "B". Entries without
			// CUR_ID compare as "", so the CUR_ID extra must be present or equals throws.
			for (int i = 0; i < answer_list.size(); i++) {
				int row = (Integer) answer_list.get(i).get("ROW");
				int col = (Integer) answer_list.get(i).get("COL");
				String c_id = answer_list.get(i).get("CUR_ID") == null ? "" : (String) answer_list.get(i).get("CUR_ID");
				if (QROW == row && COL == col && CUR_ID.equals(c_id)) {
					isHave = true;
					List<Map<String, Object>> child_list = (List<Map<String, Object>>) data.getSerializableExtra("answer_list");
					List<Map<String, Object>> pic_list = (List<Map<String, Object>>) data.getSerializableExtra("pic_list");
					List<Map<String, Object>> video_list = (List<Map<String, Object>>) data.getSerializableExtra("video_list");
					List<Map<String, Object>> voice_list = (List<Map<String, Object>>) data.getSerializableExtra("voice_list");
					answer_list.get(i).put("answer_list", child_list);
					answer_list.get(i).put("pic_list", pic_list);
					answer_list.get(i).put("video_list", video_list);
					answer_list.get(i).put("voice_list", voice_list);
					answer_list.get(i).put("tag_id", tag_id);
					answer_list.get(i).put("answer_type", "B");

					// 数据库
					LitePal.deleteAll(dc_answer.class, "WJ_ID = ? and DC_ID = ? and CUR_ID = ?", WJ_ID, DC_ID, c_id);
					LitePal.deleteAll(user_file.class, "DC_ID = ? and CUR_ID = ?", DC_ID, c_id);
					// One dc_answer row is saved per child answer. The parent ANSWER is empty and
					// the child's values go in the CHILD_* fields.
					for (int j = 0; j < child_list.size(); j++) {
						dc_answer add_answer = new dc_answer();
						add_answer.setQROW(QROW);
						add_answer.setCOL(COL);
						add_answer.setANSWER("");
						add_answer.setTI_TAG(TI_TAG);
						add_answer.setTAG_ID(tag_id);
						add_answer.setDC_ID(DC_ID);
						add_answer.setANSWER_TYPE("B");
						add_answer.setWJ_ID(WJ_ID);
						add_answer.setCUR_ID(c_id);
						add_answer.setCHILD_ROW((Integer) (child_list.get(j).get("ROW")));
						add_answer.setCHILD_COL((Integer) (child_list.get(j).get("COL")));
						add_answer.setCHILD_TI_TAG((String) (child_list.get(j).get("TI_TAG")));
						add_answer.setCHILD_WJ_ID((String) (child_list.get(j).get("WJ_ID")));
						add_answer.setCHILD_ANSWER((String) (child_list.get(j).get("answer")));
						add_answer.save();
					}

					if (pic_list != null && pic_list.size() > 0) {
						// 数据库
						for (int j = 0; j < pic_list.size(); j++) {
							user_file user_file = new user_file();
							user_file.setTRANSFERSTATE(-1);
							user_file.setPICTURENAME((String) pic_list.get(j).get("path"));
							user_file.setTASKTYPE("1");
							try {
								File file = new File((String) pic_list.get(j).get("path"));
								long file_size = CommUtil.getFileSize(file);
								user_file.setFILESIZE(file_size);
							} catch (Exception e) {
								e.printStackTrace();
							}
							user_file.setSTATE("png");
							user_file.setWJ_ID(WJ_ID);
							user_file.setTI_TAG(TI_TAG);
							user_file.setTAG_ID(tag_id);
							user_file.setCUR_ID(CUR_ID);
							user_file.setFROM_TYPE("B");
							user_file.save();
						}
					}

					if (video_list != null && video_list.size() > 0) {
						// 数据库
						for (int j = 0; j < video_list.size(); j++) {
							user_file user_file = new user_file();
							user_file.setTRANSFERSTATE(-1);
							user_file.setPICTURENAME((String) video_list.get(j).get("path"));
							user_file.setTASKTYPE("1");
							try {
								File file = new File((String) video_list.get(j).get("path"));
								long file_size = CommUtil.getFileSize(file);
								user_file.setFILESIZE(file_size);
							} catch (Exception e) {
								e.printStackTrace();
							}
							user_file.setSTATE("3gp");
							user_file.setWJ_ID(WJ_ID);
							user_file.setTI_TAG(TI_TAG);
							user_file.setTAG_ID(tag_id);
							user_file.setCUR_ID(CUR_ID);
							user_file.setFROM_TYPE("B");
							user_file.save();
						}
					}

					if (voice_list != null && voice_list.size() > 0) {
						// 数据库
						for (int j = 0; j < voice_list.size(); j++) {
							user_file user_file = new user_file();
							user_file.setTRANSFERSTATE(-1);
							user_file.setPICTURENAME((String) voice_list.get(j).get("path"));
							user_file.setTASKTYPE("1");
							try {
								File file = new File((String) voice_list.get(j).get("path"));
								long file_size = CommUtil.getFileSize(file);
								user_file.setFILESIZE(file_size);
							} catch (Exception e) {
								e.printStackTrace();
							}
							user_file.setSTATE("amr");
							user_file.setWJ_ID(WJ_ID);
							user_file.setTI_TAG(TI_TAG);
							user_file.setTAG_ID(tag_id);
							user_file.setCUR_ID(CUR_ID);
							user_file.setFROM_TYPE("B");
							user_file.save();
						}
					}
					break;
				}
			}
			// No entry had this CUR_ID, so a new instance is appended with the same tag id.
			if (!isHave) {
				List<Map<String, Object>> child_list = (List<Map<String, Object>>) data.getSerializableExtra("answer_list");
				List<Map<String, Object>> pic_list = (List<Map<String, Object>>) data.getSerializableExtra("pic_list");
				List<Map<String, Object>> video_list = (List<Map<String, Object>>) data.getSerializableExtra("video_list");
				List<Map<String, Object>> voice_list = (List<Map<String, Object>>) data.getSerializableExtra("voice_list");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ROW", QROW);
				map.put("COL", COL);
				map.put("TI_TAG", TI_TAG);
				map.put("CUR_ID", CUR_ID);
				map.put("answer_list", child_list);
				map.put("pic_list", pic_list);
				map.put("temp_video_list", video_list);
				map.put("temp_voice_list", voice_list);
				map.put("tag_id", tag_id);
				map.put("answer_type", "B");
				answer_list.add(map);

				// 数据库
				for (int j = 0; j < child_list.size(); j++) {
					dc_answer add_answer = new dc_answer();
					add_answer.setQROW(QROW);
					add_answer.setCOL(COL);
					add_answer.setANSWER("");
					add_answer.setTI_TAG(TI_TAG);
					add_answer.setTAG_ID(tag_id);
					add_answer.setDC_ID(DC_ID);
					add_answer.setANSWER_TYPE("B");
					add_answer.setWJ_ID(WJ_ID);
					add_answer.setCUR_ID(CUR_ID);
					add_answer.setCHILD_ROW((Integer) (child_list.get(j).get("ROW")));
					add_answer.setCHILD_COL((Integer) (child_list.get(j).get("COL")));
					add_answer.setCHILD_TI_TAG((String) (child_list.get(j).get("TI_TAG")));
					add_answer.setCHILD_WJ_ID((String) (child_list.get(j).get("WJ_ID")));
					add_answer.setCHILD_ANSWER((String) (child_list.get(j).get("answer")));
					add_answer.save();
				}

				if (pic_list != null && pic_list.size() > 0) {
					// 数据库
					for (int j = 0; j < pic_list.size(); j++) {
						user_file user_file = new user_file();
						user_file.setTRANSFERSTATE(-1);
						user_file.setPICTURENAME((String) pic_list.get(j).get("path"));
						user_file.setTASKTYPE("1");
						try {
							File file = new File((String) pic_list.get(j).get("path"));
							long file_size = CommUtil.getFileSize(file);
							user_file.setFILESIZE(file_size);
						} catch (Exception e) {
							e.printStackTrace();
						}
						user_file.setSTATE("png");
						user_file.setWJ_ID(WJ_ID);
						user_file.setTI_TAG(TI_TAG);
						user_file.setTAG_ID(tag_id);
						user_file.setCUR_ID(CUR_ID);
						user_file.setFROM_TYPE("B");
						user_file.save();
					}
				}

				if (video_list != null && video_list.size() > 0) {
					// 数据库
					for (int j = 0; j < video_list.size(); j++) {
						user_file user_file = new user_file();
						user_file.setTRANSFERSTATE(-1);
						user_file.setPICTURENAME((String) video_list.get(j).get("path"));
						user_file.setTASKTYPE("1");
						try {
							File file = new File((String) video_list.get(j).get("path"));
							long file_size = CommUtil.getFileSize(file);
							user_file.setFILESIZE(file_size);
						} catch (Exception e) {
							e.printStackTrace();
						}
						user_file.setSTATE("3gp");
						user_file.setWJ_ID(WJ_ID);
						user_file.setTI_TAG(TI_TAG);
						user_file.setTAG_ID(tag_id);
						user_file.setCUR_ID(CUR_ID);
						user_file.setFROM_TYPE("B");
						user_file.save();
					}
				}

				if (voice_list != null && voice_list.size() > 0) {
					// 数据库
					for (int j = 0; j < voice_list.size(); j++) {
						user_file user_file = new user_file();
						user_file.setTRANSFERSTATE(-1);
						user_file.setPICTURENAME((String) voice_list.get(j).get("path"));
						user_file.setTASKTYPE("1");
						try {
							File file = new File((String) voice_list.get(j).get("path"));
							long file_size = CommUtil.getFileSize(file);
							user_file.setFILESIZE(file_size);
						} catch (Exception e) {
							e.printStackTrace();
						}
						user_file.setSTATE("amr");
						user_file.setWJ_ID(WJ_ID);
						user_file.setTI_TAG(TI_TAG);
						user_file.setTAG_ID(tag_id);
						user_file.setCUR_ID(CUR_ID);
						user_file.setFROM_TYPE("B");
						user_file.save();
					}
				}
			}

			// Only entries that carry an "answer_list" are collected, so the type "A" tag entry
			// for the cell never reaches the list view.
			List<Map<String, Object>> temp_list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < answer_list.size(); i++) {
				int row = (Integer) answer_list.get(i).get("ROW");
				int col = (Integer) answer_list.get(i).get("COL");
				List<Map<String, Object>> al = (List<Map<String, Object>>) answer_list.get(i).get("answer_list");
				if (row == QROW && col == COL && al != null) {
					temp_list.add(answer_list.get(i));
				}
			}

			// Only the first list view registered for the cell is refreshed. Its "view" must be a
			// MyListViewForScorllView backed by a QuoteAdapter.
			for (int i = 0; i < listview_list.size(); i++) {
				int row = (Integer) listview_list.get(i).get("ROW");
				int col = (Integer) listview_list.get(i).get("COL");
				if (QROW == row && COL == col) {
					QuoteAdapter qa = (QuoteAdapter) ((MyListViewForScorllView) listview_list.get(i).get("view")).getAdapter();
					qa.setData(temp_list);
					qa.notifyDataSetChanged();
					break;
				}
			}
			return;
		}
	}

}
