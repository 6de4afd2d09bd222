package com.android.abfw.ui;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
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
 * Screen for answering a questionnaire. Every result handled here updates the in-memory lists,
 * which drive the views, and writes matching LitePal rows, so the screen and the database hold the
 * same answers and files.
 */
public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive,ReceiveMsg {

	private LinearLayout piclayout;
	private MyGalley picGallery;// 图片视频

	private String fileName = "/wqsa/template";
	private String WJ_ID;
	private String DC_ID;
	private GalleryImageAdapter picAdapter;
	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
	private GalleryVideoAdapter videoAdapter;
	private GalleryVoiceAdapter voiceAdapter;
	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();
	private View view;
	private int index = 0;

	/**
	 * Only RESULT_OK results are handled. Each request code writes its own kind of data, and data
	 * must be non-null for every branch except 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 0:
					// 拍照
						String files = Config.FILEPATH + "/" + fileName;
						List<String> paths = new ArrayList<>();
						paths.add(files);
						// Luban leaves files under 100 KB uncompressed and writes its output to
						// Config.FILEPATH. The gallery entry and the saved row use the returned
						// file's path, not the captured one.
						Luban.with(this).load(paths).ignoreBy(100).setTargetDir(Config.FILEPATH)
								.setCompressListener(new OnCompressListener() {
									@Override
									public void onStart() {

									}

									@Override
									public void onSuccess(File file) {
										// index is read when compression finishes, not when the
										// photo was taken, so the tag follows whichever question
										// is current at that moment.
										String ti_tag = num_list.get(index).getTI_TAG();

										Map<String, Object> file_map = new HashMap<String, Object>();
										file_map.put("path", file.getAbsolutePath());
										file_map.put("WJ_ID", WJ_ID);
										file_map.put("TI_TAG", ti_tag);
										pic.add(file_map);
										picAdapter.add(file_map);
										picAdapter.notifyDataSetChanged();
										piclayout.setVisibility(View.VISIBLE);
										picGallery.setVisibility(View.VISIBLE);

										user_file file1 = new user_file();
										file1.setTRANSFERSTATE(-1);// 未传
										file1.setPICTURENAME(file.getAbsolutePath());
										file1.setTASKTYPE("1");
										// If the size lookup fails, the error is only printed and
										// the row is still saved without a size.
										try {
											file1.setFILESIZE(CommUtil
													.getFileSize(new File(file
															.getAbsolutePath())));
										} catch (Exception e) {
											e.printStackTrace();
										}
										file1.setSTATE("png");
										file1.setWJ_ID(WJ_ID);
										file1.setTI_TAG(ti_tag);
										file1.setFROM_TYPE("A");
										file1.setDC_ID(DC_ID);
										file1.save();
									}

									@Override
									public void onError(Throwable e) {

									}
								}).launch();
					break;
				// If the bundle or its "files" list is missing, the list stays empty and nothing
				// is added or saved.
				case 2: {// 选择图片
					Bundle paseData = data.getExtras();
					ArrayList<String> list = new ArrayList<String>();
					list.clear();
					if (paseData != null && paseData.getStringArrayList("files") != null) {
						list = paseData.getStringArrayList("files");
					}
					if (list != null && list.size() > 0) {
						if (piclayout.getVisibility() == View.GONE) {
							piclayout.setVisibility(View.VISIBLE);
						}
						if (picGallery.getVisibility() == View.GONE) {
							picGallery.setVisibility(View.VISIBLE);
						}
						// The tag is read once, so every picked file is filed under the current
						// question.
						String ti_tag = num_list.get(index).getTI_TAG();
						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> file_map = new HashMap<String, Object>();
							file_map.put("path", list.get(i));
							file_map.put("TI_TAG", ti_tag);
							file_map.put("WJ_ID", WJ_ID);
							pic.add(file_map);
							picAdapter.add(file_map);
							user_file file1 = new user_file();
							file1.setTRANSFERSTATE(-1);// 未传
							file1.setPICTURENAME(list.get(i));
							file1.setTASKTYPE("1");
							try {
								file1.setFILESIZE(CommUtil
										.getFileSize(new File(list.get(i))));
							} catch (Exception e) {
								e.printStackTrace();
							}
							file1.setSTATE("png");
							file1.setWJ_ID(WJ_ID);
							file1.setTI_TAG(ti_tag);
							file1.setFROM_TYPE("A");
							file1.setDC_ID(DC_ID);
							file1.save();
						}
						picAdapter.notifyDataSetChanged();
					}
					break;
				}
				// Only the first row of the query is used. If the cursor has no row, nothing is
				// shown or saved.
				case 3:
					// 录像数据
					if (resultCode == RESULT_OK) {
						String videoPath = null;
						Uri uri = data.getData();
						ContentResolver cr = this.getContentResolver();
						Cursor cursor = cr.query(uri, null, null, null, null);
						if (cursor.moveToNext()) {
							videoPath = cursor.getString(cursor.getColumnIndex("_data"));
							String ti_tag = num_list.get(index).getTI_TAG();
							Map<String, Object> file_map = new HashMap<String, Object>();
							file_map.put("path", videoPath);
							file_map.put("TI_TAG", ti_tag);
							file_map.put("WJ_ID", WJ_ID);
							video.add(file_map);
							videoAdapter.add(file_map);
							videoAdapter.notifyDataSetChanged();

							user_file file1 = new user_file();
							file1.setTRANSFERSTATE(-1);// 未传
							file1.setPICTURENAME(videoPath);
							file1.setTASKTYPE("1");
							try {
								file1.setFILESIZE(CommUtil
										.getFileSize(new File(videoPath)));
							} catch (Exception e) {
								e.printStackTrace();
							}
							file1.setSTATE("3gp");
							file1.setWJ_ID(WJ_ID);
							file1.setTI_TAG(ti_tag);
							file1.setFROM_TYPE("A");
							file1.setDC_ID(DC_ID);
							file1.save();
						}
					}
					break;
				// Missing extras become "", which clears the affected cells rather than leaving
				// them unchanged.
				case 5:// 选择分区分类
					String area_name = "";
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
					// One pick fills every fill-blank view whose input type matches. The four area
					// types get the name, and the code type gets the code.
					for (int i = 0; i < view_list.size(); i++) {
						int row = (Integer) view_list.get(i).get("ROW");
						int col = (Integer) view_list.get(i).get("COL");
						String ti_tag = (String) view_list.get(i).get("TI_TAG");
						String input_type = (String) view_list.get(i).get("INPUT");
						if (view_list.get(i).get("view") instanceof FillBlankView) {
							FillBlankView blankView = (FillBlankView) view_list.get(i).get(
									"view");
							if ("TREE_6J_AREA".equals(input_type)
									|| "TREE_6J_AREA2".equals(input_type)
									|| "TREE_6J_AREA3".equals(input_type)
									|| "TREE_6J_AREA4".equals(input_type)) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("answer", area_name);
								blankView.fillAnswer(map1);
								// Only the first in-memory entry for the cell is removed and then
								// re-added. deleteAll removes every saved row for the cell, so
								// each cell keeps one "A" answer.
								for (int j = 0; j < answer_list.size(); j++) {
									int row1 = (Integer) answer_list.get(j).get("ROW");
									int col1 = (Integer) answer_list.get(j).get("COL");
									if (row1 == row && col1 == col) {
										answer_list.remove(j);
										// LitePal condition arguments are strings, so the row and
										// column are concatenated onto "".
										LitePal.deleteAll(dc_answer.class,
												"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",
												WJ_ID, DC_ID, "" + row1, ""
														+ col1);
										break;
									}
								}
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("ROW", row);
								map.put("COL", col);
								map.put("answer", area_name);
								map.put("TI_TAG", ti_tag);
								answer_list.add(map);

								dc_answer answer = new dc_answer();
								answer.setQROW(row);
								answer.setCOL(col);
								answer.setANSWER(area_name);
								answer.setTI_TAG(ti_tag);
								answer.setDC_ID(DC_ID);
								answer.setANSWER_TYPE("A");
								answer.setWJ_ID(WJ_ID);
								answer.save();

							}
							if ("TREE_6J_CODE".equals(input_type)) {
								Map<String, Object> map1 = new HashMap<String, Object>();
								map1.put("answer", area_code);

								blankView.fillAnswer(map1);
								for (int j = 0; j < answer_list.size(); j++) {
									int row1 = (Integer) answer_list.get(j).get("ROW");
									int col1 = (Integer) answer_list.get(j).get("COL");
									if (row1 == row && col1 == col) {
										answer_list.remove(j);
										LitePal.deleteAll(dc_answer.class,
												"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",
												WJ_ID, DC_ID, "" + row1, ""
														+ col1);
										break;
									}
								}
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("ROW", row);
								map.put("COL", col);
								map.put("answer", area_code);
								map.put("TI_TAG", ti_tag);
								answer_list.add(map);

								dc_answer answer = new dc_answer();
								answer.setQROW(row);
								answer.setCOL(col);
								answer.setANSWER(area_code);
								answer.setTI_TAG(ti_tag);
								answer.setDC_ID(DC_ID);
								answer.setANSWER_TYPE("A");
								answer.setWJ_ID(WJ_ID);
								answer.save();

							}

						}
					}

					break;
				// A child questionnaire result for the parent cell PARENT_ROW/PARENT_COL, which
				// default to 0. CUR_ID identifies one child entry in that cell.
				case 6:
					// 传递问卷id
					int p_row = data.getIntExtra("PARENT_ROW", 0);
					int p_col = data.getIntExtra("PARENT_COL", 0);
					// 问卷id
					String wj_id = data.getStringExtra("CHILD_WJ_ID");
					// 当前标签
					String p_ti_
							= data.getStringExtra("PARENT_TI_TAG");
					String cur_id = data.getStringExtra("CUR_ID");

					// 当前标签id
					String tag_id = null;
					// 前面保存标签id
					for (int s_i = 0; s_i < answer_list.size(); s_i++) {
						int row = (Integer) answer_list.get(s_i).get("ROW");
						int col = (Integer) answer_list.get(s_i).get("COL");
						String answer_type = (String) answer_list.get(s_i).get("answer_type");
						List ans_list = (List) answer_list.get(s_i).get("answer_list");
						if (p_row == row && p_col == col && "A".equals(answer_type) && ans_list == null) {
							tag_id = (String) answer_list.get(s_i).get("answer");
							break;
						}
					}

					Log.e("tag_id>>>>出>>>>>>", tag_id + "");
					// 如果没有将父问卷id保存
					if (tag_id == null) {
						tag_id = UUID.randomUUID().toString()
								.replace("-", "");

						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("ROW", p_row);
						map1.put("COL", p_col);
						map1.put("answer_type", "A");
						map1.put("answer", tag_id);
						map1.put("TI_TAG", p_ti_);
						map1.put("CHILD_WJ_ID", wj_id);
						answer_list.add(map1);

						dc_answer answer1 = new dc_answer();
						answer1.setQROW(p_row);
						answer1.setCOL(p_col);
						answer1.setANSWER(tag_id);
						answer1.setTI_TAG(p_ti_);
						answer1.setDC_ID(DC_ID);
						answer1.setANSWER_TYPE("A");
						answer1.setWJ_ID(wj_id);
						answer1.setCHILD_WJ_ID(wj_id);
						answer1.save();
					}
					Log.e("tag_id>>>>出2>>>>>>", tag_id + "");
					// flag stays true until an entry for this cell with the same CUR_ID is found.
					// A match is updated in place, and otherwise a new entry is appended.
					boolean flag = true;
					// 循环遍历
					for (int s_i = 0; s_i < answer_list.size(); s_i++) {
						int p_row1 = (Integer) answer_list.get(s_i).get("ROW");
						int p_col1 = (Integer) answer_list.get(s_i).get("COL");
						String cur_id1 = "";
						// Entries without CUR_ID compare as "", so the parent "A" entry does not
						// match a non-empty cur_id.
						if (answer_list.get(s_i).get("CUR_ID") == null) {
							cur_id1 = "";
						} else {
							cur_id1 = (String) answer_list.get(s_i).get("CUR_ID");
						}
						// equals is called on cur_id, so the CUR_ID extra must be present.
						if (p_row == p_row1 && p_col == p_col1 && cur_id.equals(cur_id1)) {
							flag = false;

							List<Map<String, Object>> list = (List<Map<String, Object>>) data
									.getSerializableExtra("answer_list");
							List<Map<String, Object>> list1 = (List<Map<String, Object>>) data
									.getSerializableExtra("pic_list");
							List<Map<String, Object>> list2 = (List<Map<String, Object>>) data
									.getSerializableExtra("video_list");
							List<Map<String, Object>> list3 = (List<Map<String, Object>>) data
									.getSerializableExtra("voice_list");
							answer_list.get(s_i).put("answer_list", list);
							answer_list.get(s_i).put("pic_list", list1);
							answer_list.get(s_i).put("video_list", list2);
							answer_list.get(s_i).put("voice_list", list3);
							answer_list.get(s_i).put("tag_id", tag_id);

							answer_list.get(s_i).put("answer_type", "B");
							answer_list.get(s_i).put("YUZHI", "");
							// Old child answers and files for this CUR_ID and tag_id are deleted
							// before re-inserting, so resubmitting the same child replaces its
							// rows instead of duplicating them.
							LitePal.deleteAll(dc_answer.class,
									"WJ_ID = ? and DC_ID = ? and CUR_ID = ? and TAG_ID =  ?",
									WJ_ID, DC_ID, cur_id1,
									tag_id);
							LitePal.deleteAll(user_file.class,
									"DC_ID = ? and CUR_ID = ? and TAG_ID = ?",
									DC_ID, cur_id1,
									tag_id);
							// answer_list must be non-null here, while the pic, video and voice
							// lists may be null. Each child map needs Integer ROW and COL values
							// for the int casts.
							for (int i = 0; i < list.size(); i++) {
								// "B" rows keep ANSWER empty and store the child's value in the
								// CHILD_* columns, linked to the parent by TAG_ID and CUR_ID.
								dc_answer answer = new dc_answer();
								answer.setQROW(p_row);
								answer.setCOL(p_col);
								answer.setANSWER("");
								answer.setTI_TAG(p_ti_);
								answer.setTAG_ID(tag_id);
								answer.setDC_ID(DC_ID);
								answer.setANSWER_TYPE("B");
								answer.setWJ_ID(WJ_ID);
								answer.setCUR_ID(cur_id1);
								answer.setCHILD_ROW((int) list.get(i).get("ROW"));
								answer.setCHILD_COL((int) list.get(i).get("COL"));
								answer.setCHILD_TI_TAG((String) list.get(i).get("TI_TAG"));
								answer.setCHILD_WJ_ID((String) list.get(i).get("WJ_ID"));
								answer.setCHILD_ANSWER((String) list.get(i).get("answer"));
								answer.save();
							}

							if (list1 != null && list1.size() > 0) {

								for (int i = 0; i < list1.size(); i++) {
									user_file user_file = new user_file();
									user_file.setTRANSFERSTATE(-1);// 未传
									user_file.setPICTURENAME((String) list1.get(i).get("path"));
									user_file.setTASKTYPE("1");
									try {
										String path = (String) list1.get(i).get("path");
										user_file.setFILESIZE(CommUtil
												.getFileSize(new File(path)));
									} catch (Exception e) {
										e.printStackTrace();
									}
									user_file.setSTATE("png");
									user_file.setWJ_ID(WJ_ID);
									user_file.setTI_TAG(p_ti_);
									user_file.setTAG_ID(tag_id);
									// cur_id equals cur_id1 at this point, because the entry
									// matched on it.
									user_file.setCUR_ID(cur_id);
									user_file.setFROM_TYPE("B");
									user_file.save();
								}
							}
							if (list2 != null && list2.size() > 0) {
								for (int i = 0; i < list2.size(); i++) {
									user_file file = new user_file();
									file.setTRANSFERSTATE(-1);// 未传
									file.setPICTURENAME((String) list2.get(i).get("path"));
									file.setTASKTYPE("1");
									try {
										String path = (String) list2.get(i).get("path");
										file.setFILESIZE(CommUtil.getFileSize(new File(
												path)));
									} catch (Exception e) {
										e.printStackTrace();
									}
									file.setSTATE("3gp");
									file.setWJ_ID(WJ_ID);
									file.setTI_TAG(p_ti_);
									file.setTAG_ID(tag_id);
									file.setCUR_ID(cur_id);
									file.setFROM_TYPE("B");
									file.save();
								}
							}
							if (list3 != null && list3.size() > 0) {
								for (int i = 0; i < list3.size(); i++) {
									user_file file = new user_file();
									file.setTRANSFERSTATE(-1);// 未传
									file.setPICTURENAME((String) list3.get(i).get("path"));
									file.setTASKTYPE("1");
									try {
										String path = (String) list3.get(i).get("path");
										file.setFILESIZE(CommUtil.getFileSize(new File(
												path)));
									} catch (Exception e) {
										e.printStackTrace();
									}
									file.setSTATE("amr");
									file.setWJ_ID(WJ_ID);
									file.setTI_TAG(p_ti_);
									file.setTAG_ID(tag_id);
									file.setCUR_ID(cur_id);
									file.setFROM_TYPE("B");
									file.save();
								}
							}
							break;
						}
					}
					// No existing entry for this CUR_ID, so a new child entry is appended with the
					// same rows as the update path.
					if (flag) {
						List<Map<String, Object>> list = (List<Map<String, Object>>) data
								.getSerializableExtra("answer_list");
						List<Map<String, Object>> list1 = (List<Map<String, Object>>) data
								.getSerializableExtra("pic_list");
						List<Map<String, Object>> list2 = (List<Map<String, Object>>) data
								.getSerializableExtra("video_list");
						List<Map<String, Object>> list3 = (List<Map<String, Object>>) data
								.getSerializableExtra("voice_list");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("ROW", p_row);
						map.put("COL", p_col);
						map.put("TI_TAG", p_ti_);
						map.put("CUR_ID", cur_id);
						map.put("answer_list", list);
						map.put("pic_list", list1);
						map.put("video_list", list2);
						map.put("voice_list", list3);
						map.put("tag_id", tag_id);
						map.put("answer_type", "B");
						answer_list.add(map);
						for (int i = 0; i < list.size(); i++) {
							dc_answer answer = new dc_answer();
							answer.setQROW(p_row);
							answer.setCOL(p_col);
							answer.setANSWER("");
							answer.setTI_TAG(p_ti_);
							answer.setTAG_ID(tag_id);
							answer.setDC_ID(DC_ID);
							answer.setANSWER_TYPE("B");
							answer.setWJ_ID(WJ_ID);
							answer.setCUR_ID(cur_id);
							answer.setCHILD_ROW((int) list.get(i).get("ROW"));
							answer.setCHILD_COL((int) list.get(i).get("COL"));
							answer.setCHILD_TI_TAG((String) list.get(i).get("TI_TAG"));
							answer.setCHILD_WJ_ID((String) list.get(i).get("WJ_ID"));
							answer.setCHILD_ANSWER((String) list.get(i).get("answer"));
							answer.save();
						}
						if (list1 != null && list1.size() > 0) {
							for (int i = 0; i < list1.size(); i++) {
								user_file user_file = new user_file();
								user_file.setTRANSFERSTATE(-1);// 未传
								user_file.setPICTURENAME((String) list1.get(i).get("path"));
								user_file.setTASKTYPE("1");
								try {
									String path = (String) list1.get(i).get("path");
									user_file.setFILESIZE(CommUtil.getFileSize(new File(
											path)));
								} catch (Exception e) {
									e.printStackTrace();
								}
								user_file.setSTATE("png");
								user_file.setWJ_ID(WJ_ID);
								user_file.setTI_TAG(p_ti_);
								user_file.setTAG_ID(tag_id);
								user_file.setCUR_ID(cur_id);
								user_file.setFROM_TYPE("B");
								user_file.save();
							}
						}
						if (list2 != null && list2.size() > 0) {
							for (int i = 0; i < list2.size(); i++) {
								user_file file = new user_file();
								file.setTRANSFERSTATE(-1);// 未传
								file.setPICTURENAME((String) list2.get(i).get("path"));
								file.setTASKTYPE("1");
								try {
									String path = (String) list2.get(i).get("path");
									file.setFILESIZE(CommUtil.getFileSize(new File(
											path)));
								} catch (Exception e) {
									e.printStackTrace();
								}
								file.setSTATE("3gp");
								file.setWJ_ID(WJ_ID);
								file.setTI_TAG(p_ti_);
								file.setTAG_ID(tag_id);
								file.setCUR_ID(cur_id);
								file.setFROM_TYPE("B");
								file.save();
							}
						}
						if (list3 != null && list3.size() > 0) {
							for (int i = 0; i < list3.size(); i++) {
								user_file file = new user_file();
								file.setTRANSFERSTATE(-1);// 未传
								file.setPICTURENAME((String) list3.get(i).get("path"));
								file.setTASKTYPE("1");
								try {
									String path = (String) list3.get(i).get("path");
									file.setFILESIZE(CommUtil.getFileSize(new File(
											path)));
								} catch (Exception e) {
									e.printStackTrace();
								}
								file.setSTATE("amr");
								file.setWJ_ID(WJ_ID);
								file.setTI_TAG(p_ti_);
								file.setTAG_ID(tag_id);
								file.setCUR_ID(cur_id);
								file.setFROM_TYPE("B");
								file.save();
							}
						}
					}
					// Collects every child entry of the parent cell to refresh its list. The
					// parent "A" entry has no answer_list and is left out.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < answer_list.size(); i++) {
						int row = (Integer) answer_list.get(i).get("ROW");
						int col = (Integer) answer_list.get(i).get("COL");
						List answper_list = (List) answer_list.get(i).get("answer_list");
						if (row == p_row && col == p_col && answper_list != null)
							list.add(answer_list.get(i));
					}
					Log.e("list.size()>>>>>>>>>>>", list.size() + "");
					// The list view registered for the parent cell must use a QuoteAdapter. Only
					// the first match is refreshed.
					for (int i = 0; i < listview_list.size(); i++) {
						int row = (Integer) listview_list.get(i).get("ROW");
						int col = (Integer) listview_list.get(i).get("COL");
						if (p_row == row && p_col == col) {
							View view1 = (View) listview_list.get(i).get("view");
							MyListViewForScorllView listviews = (MyListViewForScorllView) view1;
							QuoteAdapter adapter = (QuoteAdapter) listviews.getAdapter();
							adapter.setData(list);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				// Same handling as request 2, but the paths come from the "LISTDATA" extra.
				case 8:// 选择图片
					ArrayList<String> paseData_ = data.getStringArrayListExtra("LISTDATA");
					if (paseData_ != null && paseData_.size() > 0) {
						if (piclayout.getVisibility() == View.GONE) {
							piclayout.setVisibility(View.VISIBLE);
						}
						if (picGallery.getVisibility() == View.GONE) {
							picGallery.setVisibility(View.VISIBLE);
						}
						String ti_tag = num_list.get(index).getTI_TAG();
						for (int i = 0; i < paseData_.size(); i++) {
							Map<String, Object> file_map = new HashMap<String, Object>();
							file_map.put("path", paseData_.get(i));
							file_map.put("TI_TAG", ti_tag);
							file_map.put("WJ_ID", WJ_ID);
							pic.add(file_map);
							picAdapter.add(file_map);
							user_file file1 = new user_file();
							file1.setTRANSFERSTATE(-1);// 未传
							file1.setPICTURENAME(paseData_.get(i));
							file1.setTASKTYPE("1");
							try {
								file1.setFILESIZE(CommUtil
										.getFileSize(new File(paseData_
												.get(i))));
							} catch (Exception e) {
								e.printStackTrace();
							}
							file1.setSTATE("png");
							file1.setWJ_ID(WJ_ID);
							file1.setTI_TAG(ti_tag);
							file1.setFROM_TYPE("A");
							file1.setDC_ID(DC_ID);
							file1.save();
						}
						picAdapter.notifyDataSetChanged();
					}
					break;
				case 9:// 选择录音
					// Unlike the picture branches, this list is not checked, so a missing
					// "LISTDATA" extra throws. Voice entries do not change any view's visibility.
					ArrayList<String> paseData1 = data.getStringArrayListExtra("LISTDATA");
					String ti_tag2 = num_list.get(index).getTI_TAG();
					for (int i = 0; i < paseData1.size(); i++) {
						Map<String, Object> file_map = new HashMap<String, Object>();
						file_map.put("path", paseData1.get(i));
						file_map.put("TI_TAG", ti_tag2);
						file_map.put("WJ_ID", WJ_ID);
						voice.add(file_map);
						voiceAdapter.add(file_map);

						user_file file1 = new user_file();
						file1.setTRANSFERSTATE(-1);// 未传
						file1.setPICTURENAME(paseData1.get(i));
						file1.setTASKTYPE("1");
						try {
							file1.setFILESIZE(CommUtil
									.getFileSize(new File(paseData1.get(i))));
						} catch (Exception e) {
							e.printStackTrace();
						}
						file1.setSTATE("amr");
						file1.setWJ_ID(WJ_ID);
						file1.setTI_TAG(ti_tag2);
						file1.setFROM_TYPE("A");
						file1.setDC_ID(DC_ID);
						file1.save();
					}
					voiceAdapter.notifyDataSetChanged();
					break;
				// Both fill-blank request codes share this handling. The row arrives under the key
				// "QORW" as written.
				case 11:
				case 12:
					// 填空返回数据
					String value = "";
					if (data.getStringExtra("value") == null) {
						value = "";
					} else {
						value = data.getStringExtra("value");
					}
					int qow = data.getIntExtra("QORW", 0);
					int col = data.getIntExtra("QCOL", 0);
					for (int i = 0; i < view_list.size(); i++) {
						int row = (Integer) view_list.get(i).get("ROW");
						int col_ = (Integer) view_list.get(i).get("COL");
						String ti_tag = (String) view_list.get(i).get("TI_TAG");
						// The view at the matching cell is cast to FillBlankView without a check,
						// so only fill-blank views may be registered for that cell.
						if (row == qow && col_ == col) {
							FillBlankView blankView = (FillBlankView) view_list.get(i).get(
									"view");
							Map<String, Object> map1 = new HashMap<String, Object>();
							map1.put("answer", value);
							blankView.fillAnswer(map1);
							// Replaces the cell's previous answer in memory and in the database
							// before adding the new one, so the cell keeps one "A" answer.
							for (int j = 0; j < answer_list.size(); j++) {
								int row1 = (Integer) answer_list.get(j).get("ROW");
								int col1 = (Integer) answer_list.get(j).get("COL");
								if (row1 == row && col1 == col_) {
									answer_list.remove(j);
									LitePal.deleteAll(dc_answer.class,
											"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",
											WJ_ID, DC_ID, "" + row1, ""
													+ col1);
									break;
								}
							}
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("ROW", row);
							map.put("COL", col_);
							map.put("answer", value);
							map.put("TI_TAG", ti_tag);
							answer_list.add(map);

							dc_answer answer = new dc_answer();
							answer.setQROW(row);
							answer.setCOL(col_);
							answer.setANSWER(value);
							answer.setTI_TAG(ti_tag);
							answer.setDC_ID(DC_ID);
							answer.setANSWER_TYPE("A");
							answer.setWJ_ID(WJ_ID);
							answer.save();
						}
					}
					break;
			}
		}


	}
}
