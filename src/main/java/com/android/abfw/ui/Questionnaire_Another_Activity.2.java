package com.android.abfw.ui;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wj;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.user_file;
import com.android.abfw.util.Functions;
import com.android.abfw.util.LitePalUtil;
import com.android.abfw.util.QuestionnaireDataUtil;
import com.android.abfw.widget.MyDialog;
import com.android.abfw.widget.MyGalley;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DateStr;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.LitePal;

public class Questionnaire_Another_Activity extends CommonActivity implements
        MyDialog.Receive, ReceiveMsg {

    private String WJ_ID;

    private String TI_TAG;

    private String DC_ID;

    private String ID_NO;

    private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();

    private Button upload;

    private ScrollView sv;

    private LinearLayout piclayout;

    private List<Map<String, Object>> pic = new ArrayList<Map<String, Object>>();

    private MyGalley picGallery;

    private GalleryImageAdapter picAdapter;

    private LinearLayout voicelayout;

    private List<Map<String, Object>> voice = new ArrayList<Map<String, Object>>();

    private MyGalley voiceGallery;

    private GalleryVoiceAdapter voiceAdapter;

    private LinearLayout videolayout;

    private List<Map<String, Object>> video = new ArrayList<Map<String, Object>>();

    private MyGalley videoGallery;

    private GalleryVideoAdapter videoAdapter;


    private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>();

    private List<Map<String, Object>> optionview_list = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();

    private int heightPixels;
    private int widthPixels;

    private List<Picture> message = new ArrayList<Picture>();

    /**
     * Loads the questionnaire off the main thread. It either restores a saved sheet or creates a
     * new one with default answers.
     */
    private void initWjData() {
        new Thread() {
            @Override
            public void run() {
                // In SQL LIKE, '0_' matches only two-character DEF_TAG values starting with 0.
                // TI_TAG comes from the first row by QROW, so at least one matching question is
                // required; an empty result throws on get(0).
                List<dc_wjwt> all_list_size = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ", WJ_ID).order("QROW asc").find(dc_wjwt.class);
                TI_TAG = all_list_size.get(0).getTI_TAG();

                // Only questions sharing that TI_TAG are loaded, ordered by ROW2_IND, then IND,
                // then IS_REF.
                question_all_list = LitePalUtil.splitquestion(LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 and TI_TAG = ?", WJ_ID, TI_TAG).order("ROW2_IND asc,IND asc,IS_REF asc").find(dc_wjwt.class));
                // A non-empty DC_ID means an existing sheet, so answers and files are reloaded
                // from the local database rather than generated.
                if (DC_ID != null && !"".equals(DC_ID)) {//答案存在
                    List<dc_answer> dc_answer = LitePal.where("WJ_ID = ? and DC_ID = ? ", WJ_ID, DC_ID).find(dc_answer.class);
                    List<user_file> user_files = LitePal.where("WJ_ID = ? and DC_ID = ? ", WJ_ID, DC_ID).find(user_file.class);
                    //加载本地数据
                    QuestionnaireDataUtil.InitLocAnswerData(DC_ID, WJ_ID, dc_answer, answer_list);
                    QuestionnaireDataUtil.InitLocFileData(DC_ID, WJ_ID, user_files, pic, voice, video, answer_list);

                    if (answer_list != null && answer_list.size() > 0) {//设置按钮选中状态
                        for (int i = 0; i < answer_list.size(); i++) {
                            // Every answer_list entry must hold Integer ROW and COL values. A
                            // missing key fails when unboxed.
                            int ROW = (Integer) answer_list.get(i).get("ROW");
                            int COL = (Integer) answer_list.get(i).get("COL");
                            String answer = (String) answer_list.get(i)
                                    .get("answer");
                            updateedit_flag_new(ROW, COL, answer);
                        }
                    }
                } else {//需要生成答案
                    // A new sheet id is a UUID with its hyphens removed, giving 32 hex characters.
                    DC_ID = UUID.randomUUID().toString().replace("-", "");
                    // Requires a dc_wj row whose Q_ID equals WJ_ID; an empty result throws on
                    // get(0).
                    List<dc_wj> wj_list = LitePal.select("WJ_NAME").where("Q_ID = ?", WJ_ID).find(dc_wj.class);
                    String wj_name = wj_list.get(0).getWJ_NAME();
                    // The sheet header is saved with STATE 0 before any default answers, and its
                    // QID equals DC_ID so those answers link to it.
                    dc_dc upload = new dc_dc();
                    upload.setQID(DC_ID);
                    upload.setWJ_ID(WJ_ID);
                    upload.setSTATE(0);
                    upload.setInvestigator_type("2");
                    upload.setWJ_NAME(wj_name);
                    upload.setOPER_DATE(DateStr.yyyymmddMIStr());
                    upload.save();

                    //新创建的答卷，只将默认答案保存到数据库
                    for (int i = 0; i < question_all_list.size(); i++) {
                        int ROW = question_all_list.get(i).getROW();
                        int COL = question_all_list.get(i).getCOL();
                        String ti_tag = question_all_list.get(i).getTI_TAG();
                        String fun = question_all_list.get(i).getFun();
                        String type = question_all_list.get(i).getType();
                        String OPTION_CODE = question_all_list.get(i).getOPTION_CODE();
                        if (fun != null && !"".equals(fun)) {
                            String fun_condition = question_all_list.get(i).getFun_condition();
                            // This keeps the unreplaced condition, because fun_condition may be
                            // swapped below. The "CK" check further down must see the original
                            // value.
                            String fun_condition1 = question_all_list.get(i).getFun_condition();

                            // Placeholders are resolved before use: DEF_ZJH becomes ID_NO and
                            // DEF_USERID becomes an empty string.
                            if ("DEF_ZJH".equals(fun_condition)) {
                                fun_condition = ID_NO;
                            } else if ("DEF_USERID".equals(fun_condition)) {
                                fun_condition = "";
                            }
                            // Reference buttons copy answers from another sheet. Each child answer
                            // is saved as a "B" row. Then one "A" row records the first result's
                            // tag_id, with WJ_ID and CHILD_WJ_ID set to OPTION_CODE.
                            if ("REFBUTTON".equals(type) || "REFBUTTON2".equals(type)) {//跳入另一份答卷
                                System.out
                                        .println(">>>refbutton another>>");
                                List<Map<String, Object>> map_ans = Functions
                                        .quote(ROW, COL, ti_tag, ID_NO, OPTION_CODE);
                                if (map_ans != null && map_ans.size() > 0) {
                                    for (int k = 0; k < map_ans.size(); k++) {

                                        List<Map<String, Object>> map_list = (List<Map<String, Object>>) map_ans
                                                .get(k).get("answer_list");
                                        for (int k2 = 0; k2 < map_list.size(); k2++) {
                                            dc_answer dc_answer = new dc_answer();
                                            dc_answer.setQROW(ROW);
                                            dc_answer.setCOL(COL);
                                            dc_answer.setANSWER("");
                                            dc_answer.setTI_TAG(ti_tag);
                                            dc_answer.setTAG_ID((String) map_list.get(k2).get("tag_id"));
                                            dc_answer.setDC_ID(DC_ID);
                                            dc_answer.setANSWER_TYPE("B");
                                            dc_answer.setWJ_ID(WJ_ID);
                                            dc_answer.setCUR_ID((String) map_list.get(k2).get("CUR_ID"));
                                            dc_answer.setCHILD_ROW((Integer) map_list.get(k2).get("ROW"));
                                            dc_answer.setCHILD_COL((Integer) map_list.get(k2).get("COL"));
                                            dc_answer.setCHILD_TI_TAG((String) map_list.get(k2).get("TI_TAG"));
                                            dc_answer.setCHILD_WJ_ID((String) map_list.get(k2).get("WJ_ID"));
                                            dc_answer.setCHILD_ANSWER((String) map_list.get(k2).get("answer"));
                                            dc_answer.save();
                                        }
                                    }
                                    // These referenced entries go into answer_list so that
                                    // upload() expands them into per-child "B" rows.
                                    answer_list.addAll(map_ans);

                                    // The selection always uses the first referenced result.
                                    String sel_tag_id = (String) map_ans.get(0).get("tag_id");
                                    Map<String, Object> map_a = new HashMap<String, Object>();
                                    map_a.put("ROW", ROW);
                                    map_a.put("COL", COL);
                                    map_a.put("answer_type", "A");
                                    map_a.put("answer", sel_tag_id);
                                    map_a.put("TI_TAG", ti_tag);
                                    map_a.put("CHILD_WJ_ID", OPTION_CODE);
                                    answer_list.add(map_a);

                                    dc_answer dc_answer = new dc_answer();
                                    dc_answer.setQROW(ROW);
                                    dc_answer.setCOL(COL);
                                    dc_answer.setANSWER(sel_tag_id);
                                    dc_answer.setTI_TAG(ti_tag);
                                    dc_answer.setDC_ID(DC_ID);
                                    dc_answer.setANSWER_TYPE("A");
                                    dc_answer.setWJ_ID(OPTION_CODE);
                                    dc_answer.setCHILD_WJ_ID(OPTION_CODE);
                                    dc_answer.save();
                                }
                            } else {//正常情况下的默认值处理
                                String answer = Functions.trans_fun(fun,
                                        fun_condition, question_all_list.get(i).getField());
                                // A null or empty result adds no default. With the
                                // non-short-circuit &, both sides are evaluated, and
                                // "".equals(null) is simply false.
                                if (answer != null & !"".equals(answer)) {
                                    Map<String, Object> map_ans = new HashMap<String, Object>();
                                    map_ans.put("ROW", ROW);
                                    map_ans.put("COL", COL);
                                    map_ans.put("answer", answer);
                                    map_ans.put("TI_TAG", ti_tag);
                                    map_ans.put("DC_ID", DC_ID);
                                    // Defaults whose original condition contains "CK" are flagged
                                    // with YUZHI = "1".
                                    if (fun_condition1.indexOf("CK") > -1) map_ans.put("YUZHI", "1");
                                    answer_list.add(map_ans);

                                    dc_answer dc_answer = new dc_answer();
                                    dc_answer.setQROW(ROW);
                                    dc_answer.setCOL(COL);
                                    dc_answer.setANSWER(answer);
                                    dc_answer.setTI_TAG(ti_tag);
                                    dc_answer.setDC_ID(DC_ID);
                                    dc_answer.setANSWER_TYPE("A");
                                    dc_answer.setWJ_ID(WJ_ID);
                                    dc_answer.save();
                                }
                            }
                        }
                    }
                    // Freshly generated defaults are applied to the button and edit state the same
                    // way loaded answers are.
                    if (answer_list != null && answer_list.size() > 0) {
                        for (int i = 0; i < answer_list.size(); i++) {
                            int ROW = (Integer) answer_list.get(i).get("ROW");
                            int COL = (Integer) answer_list.get(i).get("COL");
                            String answer = (String) answer_list.get(i)
                                    .get("answer");
                            updateedit_flag_new(ROW, COL, answer);
                        }
                    }
                }
                // arg1 0 tells the handler that loading on this worker thread is done.
                Message msg = handler.obtainMessage();
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 提交到服务器
     */
    private void upload() {
        // Builds the DATAS rows as para1 to para4 maps for the server call.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (int i2 = 0; i2 < question_all_list.size(); i2++) {
            // At submit time, every question whose CONTENT contains "结束时间" gets the current time
            // as its answer. The answer is both sent and saved locally.
            if (question_all_list.get(i2).getCONTENT().indexOf("结束时间") > -1) {
                int a_ROW = question_all_list.get(i2).getROW();
                int a_COL = question_all_list.get(i2).getCOL();
                String oper_date = DateStr.yyyymmddMIStr();
                String TI_TAG = question_all_list.get(i2).getTI_TAG();
                Map<String, Object> map_date = new HashMap<String, Object>();
                map_date.put("ROW", a_ROW);
                map_date.put("COL", a_COL);
                map_date.put("answer", oper_date);
                map_date.put("TI_TAG", TI_TAG);
                answer_list.add(map_date);

                dc_answer dc_answer = new dc_answer();
                dc_answer.setQROW(a_ROW);
                dc_answer.setCOL(a_COL);
                dc_answer.setANSWER(oper_date);
                dc_answer.setTI_TAG(TI_TAG);
                dc_answer.setDC_ID(DC_ID);
                dc_answer.setANSWER_TYPE("A");
                dc_answer.setWJ_ID(WJ_ID);
                dc_answer.save();
            }

        }

        for (int i = 0; i < answer_list.size(); i++) {
            // Answer rows are keyed with ROW offset by 100 while child rows are not. For example,
            // ROW 3 and COL 2 give "A103_2" here but "B3_2" for a child row.
            int ROW = (Integer) answer_list.get(i).get("ROW") + 100;
            int COL = (Integer) answer_list.get(i).get("COL");
            String Answer = (String) answer_list.get(i).get("answer");
            String ANSWER_TYPE = (String) answer_list.get(i).get("answer_type");
            List<Map<String, Object>> a_list = (List<Map<String, Object>>) (answer_list
                    .get(i).get("answer_list"));
            // A null answer_type counts as an "A" answer. Any other type must also carry
            // "answer_list" and "tag_id", as the entries added from Functions.quote do.
            if (ANSWER_TYPE != null && !"A".equals(ANSWER_TYPE)) {
                String TAG_ID = (String) answer_list.get(i).get("tag_id");

                for (int i2 = 0; i2 < a_list.size(); i2++) {
                    int a_ROW = (Integer) a_list.get(i2).get("ROW");
                    int a_COL = (Integer) a_list.get(i2).get("COL");
                    String a_Answer = (String) a_list.get(i2).get("answer");
                    String CUR_ID = (String) a_list.get(i2).get("CUR_ID");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("para1", "B" + a_ROW + "_" + a_COL);
                    map.put("para2", a_Answer);
                    map.put("para3", TAG_ID);
                    map.put("para4", CUR_ID);
                    list.add(map);
                }
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("para1", "A" + ROW + "_" + COL);
                map.put("para2", Answer);
                // For "A" rows the answer is sent in both para2 and para3, and para4 is empty.
                map.put("para3", Answer);
                map.put("para4", "");
                list.add(map);
            }


        }


        // The progress dialog is shown before the asynchronous call, whose reply comes back
        // through handler.
        showCustomDialog();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("WJID", WJ_ID);
        param.put("KID", "");
        param.put("DATAS", list);
        param.put("GROUPROLE", "2");
        // The save runs as the server procedure DC_PKS2.SAVE_DC.
        param.put("sqlType", "proc");
        param.put("sqlKey", "DC_PKS2.SAVE_DC");

        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(param, handler, 2);
    }

    @Override
    protected void clearData() {
        // Drops the picture list before the activity finishes.
        if (message != null && message.size() > 0) {
            message.clear();
        }

        finish();
    }

    /**
     * Rebuilds the whole form. A ScrollView holds a single child, so old views and the tracked
     * view lists are cleared first.
     */
    private void setData() {
        sv.removeAllViews();
        view_list.clear();
        optionview_list.clear();
        listview_list.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(40, 0, 40, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        initQuestionView(layout);//设置问题

        //创建图片展示
        piclayout = new LinearLayout(this);
        piclayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_picture = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPixels / 5);
        // The left margin is pulled back by three tenths of the screen width. The division happens
        // first, so a width of 1080 gives 108 * 3 = 324, and the margin is -324.
        lp_picture.setMargins(-widthPixels / 10 * 3, -5, 0, 0);
        piclayout.setLayoutParams(lp_picture);
        // The strip starts as GONE, taking no space in the layout.
        piclayout.setVisibility(View.GONE);

        picGallery = new MyGalley(this);
        // The gallery shares the same LayoutParams object as its container.
        picGallery.setLayoutParams(lp_picture);
        picAdapter = new GalleryImageAdapter(this);
        picGallery.setAdapter(picAdapter);
        piclayout.addView(picGallery);
        // Strips are added in the order pictures, videos, voice, below the questions.
        layout.addView(piclayout);

        //创建视频展示
        videolayout = new LinearLayout(this);
        videolayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_video = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPixels / 5);
        lp_video.setMargins(-widthPixels / 10 * 3, 0, 0, 0);
        videolayout.setLayoutParams(lp_video);
        videolayout.setVisibility(View.GONE);

        videoGallery = new MyGalley(this);
        videoGallery.setLayoutParams(lp_video);
        videoAdapter = new GalleryVideoAdapter(this);
        videoGallery.setAdapter(videoAdapter);
        videolayout.addView(videoGallery);
        layout.addView(videolayout);

        //创建语音展示
        voicelayout = new LinearLayout(this);
        voicelayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_voice = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPixels / 5);
        lp_voice.setMargins(-widthPixels / 10 * 3, 0, 0, 0);
        voicelayout.setLayoutParams(lp_voice);
        voicelayout.setVisibility(View.GONE);

        voiceGallery = new MyGalley(this);
        voiceGallery.setLayoutParams(lp_voice);
        voiceAdapter = new GalleryVoiceAdapter(this);
        voiceGallery.setAdapter(voiceAdapter);
        voicelayout.addView(voiceGallery);
        layout.addView(voicelayout);
        sv.addView(layout);
    }


}
