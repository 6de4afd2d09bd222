package com.android.abfw.ui;

import android.os.Message;
import android.widget.Button;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.entity.Picture;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_dc;
import com.android.abfw.model.dc_wj;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.user_file;
import com.android.abfw.util.CommonUpLoadDocUtil;
import com.android.abfw.util.Functions;
import com.android.abfw.util.LitePalUtil;
import com.android.abfw.util.QuestionnaireDataUtil;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.LitePal;

public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
    private String DC_ID;
    private CommonUpLoadDocUtil mMyLoadPicUtil = null;//多任务上传附件接口
    private String ID_NO,WJ_ID;

    private List<dc_wjwt> num_list=new ArrayList<>();//分组题目列表
    private List<dc_wjwt> question_all_list=new ArrayList<>();//所有题目列表
    private List<Map<String,Object>> pic=new ArrayList<>();//图片
    private List<Map<String,Object>> voice=new ArrayList<>();//录音
    private List<Map<String,Object>> video=new ArrayList<>();//视频
    private List<Map<String,Object>> answer_list=new ArrayList<>();//答案
    private Map<String,Object> calculation = new HashMap();//计算
    private List<Picture> message = new ArrayList<>();
    private Button upload;


    @Override
    protected void initData() {
        initWjData();

        // The upload helper is created once and reused on later calls.
        if (mMyLoadPicUtil == null) {
            mMyLoadPicUtil = CommonUpLoadDocUtil.getInstance(mRootHandler,QuestionnaireActivity.this);
        }


    }

    /**
     *初始化调查问卷数据
     */
    private void initWjData() {
        // Database reads and saves run off the UI thread. The handler is told when loading
        // finishes.
        new Thread(){
            @Override
            public void run() {

                // Only questions whose DEF_TAG is "0" plus one character and whose STATE is 1 are
                // loaded, in ROW2_IND, IND, IS_REF order.
                question_all_list=LitePalUtil.splitquestion(LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ",WJ_ID)
                        .order(" ROW2_IND asc,IND asc,IS_REF asc").find(dc_wjwt.class));
                // Gives one row per TI_TAG group, carrying only TI_TAG and QROW.
                num_list = LitePal.select(" TI_TAG, QROW").where("WJ_ID = ?  and DEF_TAG like '0_' group by TI_TAG ",WJ_ID)
                        .find(dc_wjwt.class);
                // Every group starts as shown. Flags are recomputed below only after answers are
                // applied.
                for (int i=0;i<num_list.size();i++)
                    num_list.get(i).setEdit_flag(1);
                //排序
                Collections.sort(num_list, new Comparator<dc_wjwt>() {
                    @Override
                    public int compare(dc_wjwt o1, dc_wjwt o2) {
                        // Explicit comparisons sort groups by ascending QROW and cannot overflow
                        // the way subtraction could.
                        if (o1.getQROW()>o2.getQROW()){
                            return 1;
                        }else if (o1.getQROW()<o2.getQROW()){
                            return -1;
                        }else
                            return 0;
                    }
                });
                // A non-empty DC_ID reopens an existing survey and reloads its saved answers and
                // files. Otherwise a new survey record is created and prefilled.
                if (DC_ID!=null&&!"".equals(DC_ID)){
                    List<dc_answer> old_answer_list=LitePal.where("WJ_ID = ? and DC_ID = ? ",WJ_ID,DC_ID)
                            .find(dc_answer.class);
                    List<user_file> file_list=LitePal.where("WJ_ID = ? and DC_ID = ? ",WJ_ID,DC_ID)
                            .find(user_file.class);
                    QuestionnaireDataUtil.InitLocAnswerData(DC_ID,WJ_ID,old_answer_list,answer_list);
                    QuestionnaireDataUtil.InitLocFileData(DC_ID,WJ_ID,file_list,pic,voice,video,answer_list);

                    //为计算做准备
                    for (int i=0;i<answer_list.size();i++){
                        // Key format "RC<row>_<col>", so ROW 3, COL 5 gives "RC3_5". ROW and COL
                        // must be boxed Integers; a missing value throws on unboxing.
                        String key="RC"+(int)answer_list.get(i).get("ROW")+"_"+(int)answer_list.get(i).get("COL");
                        calculation.put(key,answer_list.get(i));
                    }
                    // This runs before the group pass below, so any edit flag it sets on questions
                    // is seen when group visibility is computed.
                    if (answer_list!=null&& answer_list.size()>0){
                        for (int i=0;i< answer_list.size();i++){
                            int row=(int)answer_list.get(i).get("ROW");
                            int col=(int)answer_list.get(i).get("COL");
                            String answer=(String)answer_list.get(i).get("answer");
                            updateedit_flag_new(row,col,answer);
                        }
                    }

                    // A group is shown (flag 1) only if at least one question with the same TI_TAG
                    // has edit flag 1. A group with no matching question gets 0. A question with a
                    // null TI_TAG throws here.
                    for (int i=0;i<num_list.size();i++){
                        String num=num_list.get(i).getTI_TAG();
                        boolean limit_letter_show=false;
                        for (int j=0;j<question_all_list.size();j++){
                            String group_num=question_all_list.get(j).getTI_TAG();
                            int row =question_all_list.get(j).getEdit_flag();
                            if (group_num.equals(num)&&row==1){
                                limit_letter_show=true;
                                break;
                            }else {
                                limit_letter_show=false;
                            }
                        }
                        if (limit_letter_show){
                            num_list.get(i).setEdit_flag(1);
                        }else {
                            num_list.get(i).setEdit_flag(0);
                        }
                    }
                }else {
                    // A random UUID with dashes removed gives a 32-character hex id for the new
                    // survey.
                    DC_ID= UUID.randomUUID().toString().replace("-","");
                    List<dc_wj> byId = LitePal.select("WJ_NAME").where("Q_ID = ?", WJ_ID).find(dc_wj.class);
                    // This throws if no dc_wj row has Q_ID equal to WJ_ID.
                    String WJ_NAME = byId.get(0).getWJ_NAME();
                    dc_dc mUploadRecord = new dc_dc();
                    mUploadRecord.setQID(DC_ID);
                    mUploadRecord.setWJ_ID(WJ_ID);
                    // A new survey record starts with STATE 0.
                    mUploadRecord.setSTATE(0);
                    mUploadRecord.setInvestigator_type("1");
                    mUploadRecord.setWJ_NAME(WJ_NAME);
                    mUploadRecord.setOPER_DATE(DateStr.yyyymmddMIStr());
                    mUploadRecord.save();

                    for (int i=0;i<question_all_list.size();i++) {
                        int row=question_all_list.get(i).getROW();
                        int col=question_all_list.get(i).getCOL();
                        int row2_ind=question_all_list.get(i).getROW2_IND();
                        String num=question_all_list.get(i).getTI_TAG();
                        String fun=question_all_list.get(i).getFun();
                        String type=question_all_list.get(i).getType();
                        String content=question_all_list.get(i).getCONTENT();
                        int row_flag=question_all_list.get(i).getEdit_flag();
                        String option_code=question_all_list.get(i).getOPTION_CODE();
                        // Only questions with a non-empty fun get a prefilled answer. All others
                        // start blank.
                        if(fun!=null&&!"".equals(fun)) {
                            // format and fun_yuzhi both start as the fun condition. format may be
                            // swapped for ID_NO or an empty string below, while fun_yuzhi keeps
                            // the original text for the "CK" check further down.
                            String format=question_all_list.get(i).getFun_condition();
                            String fun_yuzhi=question_all_list.get(i).getFun_condition();
                            if("DEF_ZJH".equals(format)||"CK_ZJH".equals(format))
                                format= ID_NO;
                            else if ("DEF_USERID".equals(format))
                                format="";
                            // Reference questions pull records through Functions.quote. Each child
                            // row is saved as a "B" answer with an empty ANSWER. One "A" answer
                            // follows, holding the first result's tag_id.
                            if("REFBUTTON".equals(type)||"REFBUTTON2".equals(type)){
                                List<Map<String,Object>> result=Functions.quote(row,col,num,ID_NO,option_code);
                                if (result!=null&&result.size()>0){
                                    for (int r=0;r<result.size();r++) {
                                        List<Map<String, Object>> child_list = (List<Map<String, Object>>) result.get(r).get("answer_list");
                                        for (int ii=0;ii<child_list.size();ii++){
                                            dc_answer mAnswer=new dc_answer();
                                            mAnswer.setQROW(row);
                                            mAnswer.setCOL(col);
                                            mAnswer.setANSWER("");
                                            mAnswer.setTI_TAG(num);
                                            mAnswer.setTAG_ID((String)child_list.get(ii).get("tag_id"));
                                            mAnswer.setDC_ID(DC_ID);
                                            mAnswer.setANSWER_TYPE("B");
                                            mAnswer.setWJ_ID(WJ_ID);
                                            mAnswer.setCUR_ID((String)(child_list.get(ii).get("CUR_ID")));
                                            mAnswer.setCHILD_ROW((int)(child_list.get(ii).get("ROW")));
                                            mAnswer.setCHILD_COL((int)(child_list.get(ii).get("COL")));
                                            mAnswer.setCHILD_TI_TAG((String)(child_list.get(ii).get("TI_TAG")));
                                            mAnswer.setCHILD_WJ_ID((String)(child_list.get(ii).get("WJ_ID")));
                                            mAnswer.setCHILD_ANSWER((String)(child_list.get(ii).get("answer")));
                                            mAnswer.save();
                                        }
                                    }
                                    answer_list.addAll(result);
                                    String answer=(String)(result.get(0).get("tag_id"));

                                    Map<String,Object> map=new HashMap<>();
                                    map.put("ROW",row);
                                    map.put("COL",col);
                                    map.put("answer_type","A");
                                    map.put("answer",answer);
                                    map.put("TI_TAG",num);
                                    map.put("CHILD_WJ_ID",option_code);
                                    answer_list.add(map);

                                    dc_answer mAnswer=new dc_answer();
                                    mAnswer.setQROW(row);
                                    mAnswer.setCOL(col);
                                    mAnswer.setANSWER(answer);
                                    mAnswer.setTI_TAG(num);
                                    mAnswer.setDC_ID(DC_ID);
                                    mAnswer.setANSWER_TYPE("A");
                                    mAnswer.setWJ_ID(option_code);
                                    mAnswer.setCHILD_WJ_ID(option_code);
                                    mAnswer.save();
                                }
                            }else {
                                String answer= Functions.trans_fun(fun,format,question_all_list.get(i).getField());
                                // Both sides of "&" are always evaluated. This is harmless here
                                // because "".equals(null) is false.
                                if(answer!=null&!"".equals(answer)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ROW", row);
                                    map.put("COL", col);
                                    map.put("answer", answer);
                                    map.put("TI_TAG", num);
                                    map.put("DC_ID", DC_ID);
                                    //预制值的行加上标记
                                    if(fun_yuzhi.indexOf("CK")>-1){
                                        map.put("YUZHI","1");
                                    }

                                    answer_list.add(map);

                                    // Computed answers are indexed for calculation just like
                                    // answers loaded from storage.
                                    String key="RC"+row+"_"+col;
                                    calculation.put(key,map);

                                    dc_answer mAnswer=new dc_answer();
                                    mAnswer.setQROW(row);
                                    mAnswer.setCOL(col);
                                    mAnswer.setANSWER(answer);
                                    mAnswer.setTI_TAG(num);
                                    mAnswer.setDC_ID(DC_ID);
                                    mAnswer.setANSWER_TYPE("A");
                                    mAnswer.setWJ_ID(WJ_ID);
                                    mAnswer.save();
                                    Log.e("content>>>>>>",content);
                                    Log.e("row>>>>>>",row+"");
                                    Log.e("col>>>>>>",col+"");
                                    Log.e("answer>>>>>>>",answer);

                                    Log.e("editflag",row_flag+"");
                                }
                            }
                        }
                    }

                    // Same order as the existing-record branch: every prefilled answer updates the
                    // edit flags first, then group visibility is derived from them.
                    for (int i=0;i<answer_list.size();i++){
                        int row=(int)answer_list.get(i).get("ROW");
                        int col=(int)answer_list.get(i).get("COL");
                        String answer=(String)answer_list.get(i).get("answer");
                        updateedit_flag_new(row,col,answer);
                    }


                    for (int i=0;i<num_list.size();i++){
                        String num=num_list.get(i).getTI_TAG();
                        boolean limit_letter_show=false;
                        for (int j=0;j<question_all_list.size();j++){
                            String group_num=question_all_list.get(j).getTI_TAG();
                            int row =question_all_list.get(j).getEdit_flag();
                            if (group_num.equals(num)&&row==1){
                                limit_letter_show=true;
                                break;
                            }else {
                                limit_letter_show=false;
                            }
                        }
                        if (limit_letter_show){
                            num_list.get(i).setEdit_flag(1);
                        }else {
                            num_list.get(i).setEdit_flag(0);
                        }
                    }
                }
                // arg1 0 marks the end of the initial load for the handler.
                Message msg = handler.obtainMessage();
                msg.arg1=0;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void upload(){
        List<Map<String, Object>> ansList = new ArrayList<>();
        for (int i=0;i<question_all_list.size();i++){
            String updateTime = "结束时间";
            // Every question whose content contains "结束时间" is answered with the current time at
            // upload. Each call appends another entry to answer_list and saves another record.
            if (question_all_list.get(i).getCONTENT().indexOf(updateTime) > -1) {
                int r = question_all_list.get(i).getROW();
                int c = question_all_list.get(i).getCOL();
                String answer = DateStr.yyyymmddMIStr();
                String num = question_all_list.get(i).getTI_TAG();

                Map<String,Object> map=new HashMap<>();
                map.put("ROW",r);
                map.put("COL",c);
                map.put("answer",answer);
                map.put("TI_TAG",num);
                answer_list.add(map);

                dc_answer mAnswer=new dc_answer();
                mAnswer.setQROW(r);
                mAnswer.setCOL(c);
                mAnswer.setANSWER(answer);
                mAnswer.setTI_TAG(num);
                mAnswer.setDC_ID(DC_ID);
                mAnswer.setANSWER_TYPE("A");
                mAnswer.setWJ_ID(WJ_ID);
                mAnswer.save();
            }
        }

        Map<String,Object> para_datas;
        for (int i=0;i<answer_list.size();i++) {
            para_datas=new HashMap<>();
            int row = (int) answer_list.get(i).get("ROW");
            // The row is offset by 100 only for "A" entries, so ROW 3, COL 5 is sent as "A103_5".
            // Child "B" entries keep their own row, so ROW 3, COL 5 is sent as "B3_5".
            row += 100;
            int col = (int) answer_list.get(i).get("COL");
            String answer = (String) answer_list.get(i).get("answer");
            String type=(String) answer_list.get(i).get("answer_type");
            List list=(List)answer_list.get(i).get("answer_list");

            // A missing or "A" answer_type gives one "A" entry. Any other type is expanded into
            // one "B" entry per child map in its answer_list, all carrying the parent tag_id and
            // each child's CUR_ID. A non-"A" entry without answer_list throws here.
            if (type==null||"A".equals(type)){
                String option_code="";
                if (answer_list.get(i).get("CHILD_WJ_ID")==null){
                    option_code="";
                }else {
                    option_code=(String)answer_list.get(i).get("CHILD_WJ_ID");
                }
                para_datas.put("para1","A"+row+"_"+col);
                para_datas.put("para2",answer);

                if (option_code!=null&&!"".equals(option_code)){
                    para_datas.put("para3",option_code);
                }else {
                    para_datas.put("para3","");
                }
                para_datas.put("para4","");
                ansList.add(para_datas);
            }else {
                String tag_id=(String) answer_list.get(i).get("tag_id");
                for (int ii=0;ii<list.size();ii++) {
                    int c_row = (int) ((Map) list.get(ii)).get("ROW");
                    int c_col = (int) ((Map) list.get(ii)).get("COL");
                    String c_answer = (String) ((Map) list.get(ii)).get("answer");
                    String cur_id=(String)((Map) list.get(ii)).get("CUR_ID");
                    para_datas = new HashMap<>();
                    para_datas.put("para1","B"+c_row+"_"+c_col);
                    para_datas.put("para2",c_answer);
                    para_datas.put("para3",tag_id);
                    para_datas.put("para4",cur_id);
                    ansList.add(para_datas);
                }
            }
        }
        // The dialog is shown before the request, and the reply comes back to the handler tagged
        // 2.
        showCustomDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("WJID", WJ_ID);
        map.put("KID", "");
        map.put("DATAS", ansList);
        map.put("GROUPROLE", "1");
        // With sqlType "proc", sqlKey names the stored procedure that saves the answers.
        map.put("sqlType", "proc");
        map.put("sqlKey", "DC_PKS2.SAVE_DC");

        new PubCommonServiceImpl().loadData(map, handler, 2);
    }

    @Override
    protected void clearData() {
        // Pending pictures are dropped before the screen closes.
        if (message!=null&& message.size()>0){
            message.clear();
        }
        finish();
    }
}
