package com.android.abfw.ui;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.android.abfw.util.LitePalUtil;
import com.android.abfw.util.QuestionnaireDataUtil;
import com.android.abfw.widget.CustomProgressDialog;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.XmlUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {

	private DatabaseHelper dbhelper;
	private ScrollView sv;

	private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();
	private List<dc_wjwt> question_list = new ArrayList<dc_wjwt>();

	private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
	private Map<String, Object> calculation = new HashMap<String, Object>();

	private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> optionview_list = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();

	private List<Picture> message = new ArrayList<Picture>();
	private int index = 0;

	private int widthPixels;
	private int heightPixels;

	/**
	 * 线上保存的采集表
	 */
	private String DC_ID;
	private String WJ_ID;

	private Button upload;
	private Button delete;

	private CustomProgressDialog Dialog = null;

	private CommonUpLoadDocUtil mMyLoadPicUtil = null;

	private MyGalley picGallery;
	private MyGalley videoGallery;
	private MyGalley voiceGallery;
	private GalleryImageAdapter picAdapter;
	private GalleryVideoAdapter videoAdapter;
	private GalleryVoiceAdapter voiceAdapter;
	private LinearLayout piclayout;
	private LinearLayout voicelayout;
	private LinearLayout videolayout;
	private UserInfo user;

	@Override
	protected void initData() {
		dbhelper = new DatabaseHelper(Modify_QuestionnaireActivity.this);
		user = dbhelper.getUserInfo();
		initWjData();
		initProblemData();

		if (mMyLoadPicUtil == null) {
			mMyLoadPicUtil = CommonUpLoadDocUtil.getInstance(mRootHandler, Modify_QuestionnaireActivity.this);
		}
	}

	private void initProblemData() {
		Map<String,String> item = new HashMap<String, String>();
		// The reply arrives on handler with code 7. The update below uses 8, so the two can be
		// told apart.
		item.put("QDC_ID", DC_ID);
		item.put("sqlType", "proc");
		item.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_PROBLEM_LIST_BYDCID");
		PubCommonServiceImpl problemImpl = new PubCommonServiceImpl();
		problemImpl.loadData(item, handler, 7);
	}
	private void updateProblemData(String key, String qrule, String state) {
		Map<String,String> item = new HashMap<String, String>();
		item.put("QKEY_ID", key);
		item.put("QRULE_ID", qrule);
		item.put("QSTATE", state);
		item.put("sqlType", "proc");
		item.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.UPDATE_PROBLEM_TAG");
		PubCommonServiceImpl problemImpl = new PubCommonServiceImpl();
		problemImpl.loadData(item, handler, 8);
	}
	/**
	 * Runs on a worker thread because both the LitePal queries and the synchronous loadData call
	 * below block; the UI is only built after the arg1 = 0 message is handled.
	 */
	private void initWjData() {
		new Thread() {
			@Override
			public void run() {
				/**
				 * 问卷题目信息
				 */
				question_all_list = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ", WJ_ID).order(
						" ROW2_IND asc,IND asc,IS_REF asc").find(dc_wjwt.class);
				question_all_list = LitePalUtil.splitquestion(question_all_list);

				// One row per TI_TAG, ordered below by QROW. Unlike the query above, this one does
				// not filter on STATE.
				num_list = LitePal.select(" TI_TAG, QROW").where("WJ_ID = ?  and DEF_TAG like '0_' group by TI_TAG ",
						WJ_ID).find(dc_wjwt.class);
				// Provisional value; it is recomputed from question_all_list once the saved
				// answers are applied.
				for (int i = 0; i < num_list.size(); i++) {
					num_list.get(i).setEdit_flag(1);
				}
				// 排序
				Collections.sort(num_list, new Comparator<dc_wjwt>() {
					@Override
					public int compare(dc_wjwt o1, dc_wjwt o2) {
						if (o1.getQROW() > o2.getQROW())
							return 1;
						if (o1.getQROW() < o2.getQROW())
							return -1;
						return 0;
					}
				});


				/**
				 * 线上保存数据信息
				 */
				Map<String, String> item = new HashMap<String, String>();
				item.put("QDC_ID", DC_ID);
				item.put("sqlType", "proc");
				item.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.QUERY_QUESTIONNAIRE_INFO");
				PubCommonServiceImpl dcImpl = new PubCommonServiceImpl();
				PubData data = dcImpl.loadData(item);
				// On a null result or code "01" the thread returns without sending the arg1 = 0
				// message, so the question view is never built.
				if (null == data || "01".equals(data.getCode())) {
					showToast("网络异常，获取信息采集表详情失败！");
					return;
				}

				List<Map<String, Object>> datas = (List<Map<String, Object>>) data.getData().get(
						"DATA_LIST");
				List<Map<String, Object>> fileDatas = (List<Map<String, Object>>) data.getData().get(
						"FILE_LIST");

				QuestionnaireDataUtil.InitOnlineAnswerData(DC_ID, WJ_ID, datas, answer_list);

				QuestionnaireDataUtil.InitOnlineFileData(DC_ID, WJ_ID, fileDatas, pic, voice, video, answer_list);

				// Keys look like "RC<row>_<col>", so ROW 3 and COL 2 give "RC3_2". A later answer
				// for the same cell replaces the earlier one.
				for (int i = 0; i < answer_list.size(); i++) {
					String colname = "RC"
							+ ((Integer) (answer_list.get(i).get("ROW"))).intValue()
							+ "_"
							+ ((Integer) (answer_list.get(i).get("COL"))).intValue();
					calculation.put(colname, answer_list.get(i));
				}

				if (null != answer_list && answer_list.size() > 0) {
					for (int i = 0; i < answer_list.size(); i++) {
						int tempRow = ((Integer) (answer_list.get(i).get("ROW"))).intValue();
						int tempCol = ((Integer) (answer_list.get(i).get("COL"))).intValue();
						String content = (String) (answer_list.get(i).get("answer"));
						updateedit_flag_new(tempRow, tempCol, content);
					}
				}
				// A group is editable only if at least one of its questions in question_all_list
				// was flagged editable by updateedit_flag_new.
				int flag = 0;
				for (int i = 0; i < num_list.size(); i++) {
					String num = num_list.get(i).getTI_TAG();
					flag = 0;
					for (int j = 0; j < question_all_list.size(); j++) {
						String qnum = question_all_list.get(j).getTI_TAG();
						int editflag = question_all_list.get(j).getEdit_flag();
						if (qnum.equals(num) && editflag == 1) {
							flag = 1;
							break;
						}
					}
					if (flag > 0) {
						num_list.get(i).setEdit_flag(1);
					} else {
						num_list.get(i).setEdit_flag(0);
					}
				}

				// arg1 = 0 tells the handler that question, group and answer data are all loaded.
				Message msg = handler.obtainMessage();
				msg.arg1 = 0;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * The progress dialog is shown before the request. The reply comes back to handler with code
	 * 6.
	 */
	private void delete() {
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Map<String, String> item = new HashMap<String, String>();
		item.put("ID", DC_ID);
		item.put("USER_ID", user.getUserId());
		item.put("sqlType", "proc");
		item.put("sqlKey", "DC_PKS2.DC_DEL");
		PubCommonServiceImpl dcImpl = new PubCommonServiceImpl();
		dcImpl.loadData(item, handler, 6);
	}

	/**
	 * ROW is offset by 100 before it is sent. ROW 5 with COL 3 becomes "A105_3" for a plain
	 * answer, or "B105_3" for a row of a list answer.
	 */
	private void upload() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < answer_list.size(); i++) {
			int row = ((Integer) (answer_list.get(i).get("ROW"))).intValue() + 100;
			int col = ((Integer) (answer_list.get(i).get("COL"))).intValue();
			String content = (String) (answer_list.get(i).get("answer"));
			String type = (String) (answer_list.get(i).get("answer_type"));
			List<Map<String, Object>> lists = (List<Map<String, Object>>) answer_list.get(i).get(
					"answer_list");
			// A null or "A" type is sent as one entry with the child questionnaire id or "" in
			// para3. Any other type expands its nested answer_list into one entry per row,
			// carrying tag_id and CUR_ID.
			if (null == type || "A".equals(type)) {

				String wjid = null;
				if (null == answer_list.get(i).get("CHILD_WJ_ID")) {
					wjid = "";
				} else {
					wjid = (String) (answer_list.get(i).get("CHILD_WJ_ID"));
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("para1", "A" + row + "_" + col);
				map.put("para2", content);
				if (null != wjid && !"".equals(wjid)) {
					map.put("para3", wjid);
				} else {
					map.put("para3", "");
				}
				map.put("para4", "");
				list.add(map);
			} else {
				String tagid = (String) answer_list.get(i).get("tag_id");
				for (int j = 0; j < lists.size(); j++) {
					int browd = ((Integer) (lists.get(j).get("ROW"))).intValue() + 100;
					int colrd = ((Integer) (lists.get(j).get("COL"))).intValue();
					String contentrd = (String) (lists.get(j).get("answer"));
					String curid = (String) (lists.get(j).get("CUR_ID"));
					Map<String, String> map = new HashMap<String, String>();
					map.put("para1", "B" + browd + "_" + colrd);
					map.put("para2", contentrd);
					map.put("para3", tagid);
					map.put("para4", curid);
					list.add(map);
				}
			}
		}
		Log.e("list.zize()>>>>>>>>>", list.size() + "");
		showCustomDialog();
		// GROUPROLE is always "1" here. The reply reaches handler with code 2.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("WJID", WJ_ID);
		item.put("KID", DC_ID);
		item.put("DATAS", list);
		item.put("GROUPROLE", "1");
		item.put("USER_ID", user.getUserId());
		item.put("sqlType", "proc");
		item.put("sqlKey", "DC_PKS2.SAVE_DC");
		CommUtil.i("报文", XmlUtil.obj2JSON(item));
		PubCommonServiceImpl dcImpl = new PubCommonServiceImpl();
		dcImpl.loadData(item, handler, 2);
	}

	@Override
	protected void clearData() {
		if (null != message && message.size() > 0) {
			message.clear();
		}
		// RESULT_OK is set before finish so the caller receives it.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Rebuilds the whole scroll view for the group at num_list[index]; index must be a valid
	 * position in num_list.
	 */
	private void setData() {

		sv.removeAllViews();

		question_list.clear();

		view_list.clear();
		optionview_list.clear();
		listview_list.clear();

		for (int i = 0; i < question_all_list.size(); i++) {
			String num = question_all_list.get(i).getTI_TAG();
			// Only questions whose TI_TAG matches the current group are collected for
			// initQuestionView.
			if (num_list.get(index).getTI_TAG().equals(num)) {
				System.out.println("row>>>>>>>>>>>" + question_all_list.get(i).getROW());
				System.out.println("col>>>>>>>>>>>" + question_all_list.get(i).getCOL());
				System.out.println("editflag>>>>>>>>>>>" + question_all_list.get(i).getEdit_flag());
				System.out.println("content>>>>>>>>>>>" + question_all_list.get(i).getCONTENT());
				question_list.add(question_all_list.get(i));
			}

		}

		LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layoutAll = new LinearLayout(Modify_QuestionnaireActivity.this);
		layoutAll.setLayoutParams(paramsAll);
		// The media layouts are added after initQuestionView, so they appear below the questions.
		layoutAll.setPadding(40, 0, 40, 0);
		layoutAll.setOrientation(LinearLayout.VERTICAL);

		initQuestionView(layoutAll);

		piclayout = new LinearLayout(Modify_QuestionnaireActivity.this);
		piclayout.setOrientation(LinearLayout.VERTICAL);
		// Each gallery is a fifth of the screen height. With heightPixels 1920 that is 384.
		LinearLayout.LayoutParams paramsPic1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				heightPixels / 5);
		// Integer division happens before the multiply. With widthPixels 1080 this is 1080 / 10 *
		// 3 = 324, so the left margin is -324.
		paramsPic1.setMargins(-widthPixels / 10 * 3, -5, 0, 0);
		// piclayout and picGallery share the same LayoutParams object.
		piclayout.setLayoutParams(paramsPic1);
		// The media galleries start hidden. Nothing in setData makes them visible.
		piclayout.setVisibility(View.GONE);
		picGallery = new MyGalley(Modify_QuestionnaireActivity.this);
		picGallery.setLayoutParams(paramsPic1);

		List<Map<String, Object>> listpic = new ArrayList<Map<String, Object>>();
		// This group's TI_TAG also filters the video and voice lists below.
		String numpic = num_list.get(index).getTI_TAG();
		for (int i2 = 0; i2 < pic.size(); i2++) {
			String numpic1 = (String) pic.get(i2).get("TI_TAG");
			if (numpic.equals(numpic1)) {
				listpic.add(pic.get(i2));
			}

		}

		picAdapter = new GalleryImageAdapter(Modify_QuestionnaireActivity.this, listpic);
		picGallery.setAdapter(picAdapter);
		piclayout.addView(picGallery);
		layoutAll.addView(piclayout);

		/*
		 * 显示视频View
		 */

		videolayout = new LinearLayout(Modify_QuestionnaireActivity.this);
		videolayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsvideo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				heightPixels / 5);
		paramsvideo.setMargins(-widthPixels / 10 * 3, 0, 0, 0);
		videolayout.setLayoutParams(paramsvideo);
		videolayout.setVisibility(View.GONE);
		videoGallery = new MyGalley(Modify_QuestionnaireActivity.this);
		videoGallery.setLayoutParams(paramsvideo);

		List<Map<String, Object>> listvideo = new ArrayList<Map<String, Object>>();
		for (int i2 = 0; i2 < video.size(); i2++) {
			String numvideo1 = (String) video.get(i2).get("TI_TAG");
			if (numpic.equals(numvideo1)) {
				listvideo.add(video.get(i2));
			}

		}

		videoAdapter = new GalleryVideoAdapter(Modify_QuestionnaireActivity.this, listvideo);
		videoGallery.setAdapter(videoAdapter);
		videolayout.addView(videoGallery);
		layoutAll.addView(videolayout);

		/*
		 * 显示语音view
		 */

		voicelayout = new LinearLayout(Modify_QuestionnaireActivity.this);
		voicelayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams paramsvoice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				heightPixels / 5);
		paramsvoice.setMargins(-widthPixels / 10 * 3, 0, 0, 0);
		voicelayout.setLayoutParams(paramsvoice);
		voicelayout.setVisibility(View.GONE);
		voiceGallery = new MyGalley(Modify_QuestionnaireActivity.this);
		voiceGallery.setLayoutParams(paramsvoice);

		List<Map<String, Object>> listvoice = new ArrayList<Map<String, Object>>();
		for (int i2 = 0; i2 < voice.size(); i2++) {
			String numvoice1 = (String) voice.get(i2).get("TI_TAG");
			if (numpic.equals(numvoice1)) {
				listvoice.add(voice.get(i2));
			}

		}

		voiceAdapter = new GalleryVoiceAdapter(Modify_QuestionnaireActivity.this, listvoice);
		voiceGallery.setAdapter(voiceAdapter);
		voicelayout.addView(voiceGallery);
		layoutAll.addView(voicelayout);
		sv.addView(layoutAll);

	}

}
