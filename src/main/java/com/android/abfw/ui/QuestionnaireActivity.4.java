package com.android.abfw.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.bean.JSEngine;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
import com.android.abfw.model.user_file;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;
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

// This file shows one section of the QuestionnaireActivity class. This section builds the
// question views for the form and wires up their answer, calculation and validation logic.
// Members used here but declared elsewhere in the class:
//   private void setData()
//   private void notifyDataChange()
//   private void updateedit_flag(int row, int col, String value)
//   private String Arraytostr(String[] ss)
//   private int dp2px(float f)
public class QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
    /**
     * Holds the picker built last, because its Finish and Cancel buttons go through this field.
     */
    private TimePickerView timePicker = null;
    /**
     * num_list and question_all_list are unlocked or locked as a whole by the text handler of the
     * question with the marker phrase.
     */
    private List< dc_wjwt> num_list = new ArrayList<>();
    private List< dc_wjwt> question_all_list = new ArrayList<>();
    private List< dc_wjwt> question_list = new ArrayList<>();
    /**
     * Each entry has ROW and COL as Integers, plus TI_TAG and answer. Sub-record entries also
     * carry CUR_ID and the lists answer_list, pic_list, video_list and voice_list.
     */
    private List< Map<String,Object>> answer_list = new ArrayList<>();
    /**
     * Maps "RC<row>_<col>" to the same map object held in answer_list, so an edit through either
     * one shows in both. Validation adds WEIGUI and WEIGUI_REMARK to these maps.
     */
    private Map<String,Object> calculation =new HashMap<>();
    /**
     * Entries have ROW, COL and view. Top-level entries also have TI_TAG and INPUT.
     */
    private List< Map<String,Object>> view_list = new ArrayList<>();
    private List< Map<String,Object>> optionview_list = new ArrayList<>();
    private int num ;
    private View view;
    private String WJ_ID;
    private String ID_NO;
    private String DC_ID ;
    private List<Map<String,Object>> listview_list = new ArrayList<>();
    /**
     * Builds one view per entry of question_list, in list order, and adds it to questionnaire_lv.
     * Every view that is built is registered with its ROW and COL: field views and the add button
     * in view_list, option buttons and checkboxes in optionview_list, and sub-record lists in
     * listview_list. Saved answers in answer_list are used to fill views in. Questions with TJSHOW
     * 1 get no view in the outer loop. They are built under the single-choice or multiple-choice
     * option whose VALUE equals their SHOW_CODE.
     */
    private void initQuestionView( LinearLayout questionnaire_lv) {

        for (int i=0;i<question_list.size();i++){
            int row = question_list.get(i).getROW();//问题所在行
            int col = question_list.get(i).getCOL();//问题所在列
            String content = (question_list.get(i).getCONTENT()==null)?"":question_list.get(i).getCONTENT();//问题内容
            String type = (question_list.get(i).getType()==null)?"":question_list.get(i).getType();//问题类型 M_SEL3多选 S_SEL单选
            int index_start = question_list.get(i).getIndex_start();//答题起始位
            int index_end = question_list.get(i).getIndex_end();//答题结束位
            int tjshow = question_list.get(i).getTJSHOW();//是否需要联动显示 1 :是 ;0:否
            int edit_flag = question_list.get(i).getEdit_flag();// 0不可选；1可选
            String ti_TAG = question_list.get(i).getTI_TAG();
            String OPTION_CODE  = question_list.get(i).getOPTION_CODE();//对应的option选项表码值
            int mlen = question_list.get(i).getMlen();
            if (type!= null && !"".equals(type)){
                if ("INPUTH".equals(type)||"INPUTH2".equals(type)){
                    // INPUTH and INPUTH2 questions get no view of their own
                }else if ("REFBUTTON".equals(type)){
                    final Button button = new Button(this);
                    button.setText("添加");
                    button.setTextSize(18);
                    // Only edit_flag 0 and 1 change the button. Any other value keeps the default
                    // background and enabled state.
                    if (edit_flag==1){
                        button.setBackgroundResource(R.drawable.btn_green_selector);
                        button.setEnabled(true);
                    }else if (edit_flag==0){
                        button.setBackgroundResource(R.drawable.btn_gray_new);
                        button.setEnabled(false);
                    }
                    // The tag is copied into a final local so the click handlers can capture it.
                    final String TI_TAG = ti_TAG;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(QuestionnaireActivity.this,AddWjActivity.class);
                            intent.putExtra("WJ_ID",OPTION_CODE);
                            intent.putExtra("ID_NO",ID_NO);
                            // The PARENT_ROW, PARENT_COL and PARENT_TI_TAG extras tie the new
                            // sub-record to this question.
                            intent.putExtra("PARENT_ROW",row);
                            intent.putExtra("PARENT_COL",col);
                            intent.putExtra("PARENT_TI_TAG",TI_TAG);
                            startActivityForResult(intent,6);
                        }
                    });
                    // Width 300 and margins 20 are raw pixels; -2 is WRAP_CONTENT.
                    LinearLayout.LayoutParams  layoutParams1 = new LinearLayout.LayoutParams(300,-2);
                    layoutParams1.setMargins(20,20,20,20);
                    questionnaire_lv.addView(button, layoutParams1);
                    // The button is registered with INPUT = type so other code can find it by ROW
                    // and COL.
                    final Map<String ,Object> map = new HashMap<>();
                    map.put("ROW", row);
                    map.put("COL", col);
                    map.put("view",button);
                    map.put("TI_TAG",TI_TAG);
                    map.put("INPUT",type);
                    view_list.add(map);

                    final MyListViewForScorllView questionnaire_lvs = new MyListViewForScorllView(this);
                    List<Map<String,Object>> list = new ArrayList<>();
                    // Only entries at this cell that carry a nested "answer_list" count as
                    // sub-records. A plain answer at the same cell is left out of the adapter
                    // list.
                    for (int k = 0;k<answer_list.size();k++){
                        int answer_row = (int) answer_list.get(k).get("ROW");
                        int answer_col = (int) answer_list.get(k).get("COL");
                        List<Map<String,Object>> view_list = (List< Map<String,Object>> )answer_list.get(k).get("answer_list");
                        if (answer_row == row && answer_col == col && view_list!=null ){
                            list.add(answer_list.get(k));
                        }
                    }
                    final QuoteAdapter quoteAdapter = new QuoteAdapter(QuestionnaireActivity.this,list,question_list.get(i).getField());
                    quoteAdapter.setClickCallBack(new QuoteAdapter.ClickCallBack() {
                        @Override
                        public void clickDelete(int row, int col, String cur_id) {
                            for (int j=0;j<answer_list.size();j++){
                                int answer_row = (int) answer_list.get(j).get("ROW");
                                int answer_col = (int) answer_list.get(j).get("COL");
                                String ans_id = (answer_list.get(j).get("CUR_ID")==null)?"":(String) answer_list.get(j).get("CUR_ID");
                                if (answer_row ==row && answer_col ==col && ans_id.equals(cur_id)){
                                    answer_list.remove(j);
                                    LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and CUR_ID = ?",WJ_ID,DC_ID,ans_id);
                                    LitePal.deleteAll(user_file.class,"WJ_ID = ? and DC_ID = ? and CUR_ID = ?",WJ_ID,DC_ID,ans_id);
                                    break;
                                }
                            }
                            // This count includes every entry at the cell, including entries that
                            // carry no nested answer_list.
                            int nums = 0;
                            for (int j=0;j<answer_list.size();j++){
                                int answer_row = (int) answer_list.get(j).get("ROW");
                                int answer_col = (int) answer_list.get(j).get("COL");
                                if (answer_row == row && answer_col == col ){
                                    nums++;
                                }
                            }
                            // If exactly one entry is left at this cell after the delete, it is
                            // removed as well. Its dc_answer rows are deleted by QROW and COL,
                            // which removes every row at that cell. A count of 0 or 2 or more
                            // leaves the others alone.
                            if (nums ==1){
                                for (int j=0;j<answer_list.size();j++){
                                    int answer_row = (int) answer_list.get(j).get("ROW");
                                    int answer_col = (int) answer_list.get(j).get("COL");
                                    if (answer_row == row && answer_col == col){
                                        answer_list.remove(j);
                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ?",WJ_ID,DC_ID,""+answer_row,""+answer_col);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    questionnaire_lvs.setAdapter(quoteAdapter);
                    questionnaire_lvs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(QuestionnaireActivity.this,AddWjActivity.class);
                            intent.putExtra("WJ_ID",OPTION_CODE);
                            intent.putExtra("ID_NO",ID_NO);
                            intent.putExtra("PARENT_ROW",row);
                            intent.putExtra("PARENT_COL",col);
                            intent.putExtra("PARENT_TI_TAG",TI_TAG);
                            // Opening an existing sub-record sends its CUR_ID and nested lists.
                            // Null values cast without error and arrive as null extras. Request
                            // code 6 is shared with the add button.
                            intent.putExtra("CUR_ID", (String) quoteAdapter.getData().get(position).get("CUR_ID"));
                            intent.putExtra("answer_list", (Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                            intent.putExtra("pic_list", (Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                            intent.putExtra("video_list", (Serializable)quoteAdapter.getData().get(position).get("video_list"));
                            intent.putExtra("voice_list", (Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                            startActivityForResult(intent, 6);
                        }
                    });
                    questionnaire_lv.addView(questionnaire_lvs);
                    final Map<String, Object> maps = new HashMap<>();
                    maps.put("ROW", row);
                    maps.put("COL", col);
                    maps.put("view", questionnaire_lvs);
                    listview_list.add(maps);
                } else if ("REFBUTTON2".equals(type)) {
                    final String TI_TAG = ti_TAG;
                    final MyListViewForScorllView questionnaire_lvs = new MyListViewForScorllView(this);
                    List<Map<String,Object>> list = new ArrayList<>();
                    for (int k = 0;k<answer_list.size();k++){
                        int answer_row = (int) answer_list.get(k).get("ROW");
                        int answer_col = (int) answer_list.get(k).get("COL");
                        List<Map<String,Object>> view_list = (List< Map<String,Object>> )answer_list.get(k).get("answer_list");
                        if (answer_row == row && answer_col == col && view_list!=null ){
                            list.add(answer_list.get(k));
                        }
                    }
                    final QuoteAdapter quoteAdapter = new QuoteAdapter(QuestionnaireActivity.this,list,question_list.get(i).getField());
                    // Hiding delete means clickDelete is never set for this adapter.
                    quoteAdapter.setDelShow(false);
                    questionnaire_lvs.setAdapter(quoteAdapter);
                    questionnaire_lvs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            System.out.println(">>>tagID>>>"+quoteAdapter.getData().size()+"-"+position);
                            Intent intent = new Intent();
                            intent.setClass(QuestionnaireActivity.this,AddWjActivity.class);
                            intent.putExtra("WJ_ID",OPTION_CODE);
                            intent.putExtra("ID_NO",ID_NO);
                            intent.putExtra("PARENT_ROW",row);
                            intent.putExtra("PARENT_COL",col);
                            intent.putExtra("PARENT_TI_TAG",TI_TAG);
                            intent.putExtra("CUR_ID", (String) quoteAdapter.getData().get(position).get("CUR_ID"));
                            intent.putExtra("answer_list", (Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                            intent.putExtra("pic_list", (Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                            intent.putExtra("video_list", (Serializable)quoteAdapter.getData().get(position).get("video_list"));
                            intent.putExtra("voice_list", (Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                            startActivityForResult(intent, 6);
                        }
                    });
                    questionnaire_lv.addView(questionnaire_lvs);
                    final Map<String, Object> maps = new HashMap<>();
                    maps.put("ROW", row);
                    maps.put("COL", col);
                    maps.put("view", questionnaire_lvs);
                    listview_list.add(maps);
                } else if (tjshow != 1) {
                        //普通文本答题信息
                        final FillBlankView fillBlankView = new FillBlankView(this);
                        // Only questions with TJSHOW other than 1 reach this branch. Questions
                        // with TJSHOW 1 are built only as children of a matching option.
                        final String TI_TAG = ti_TAG;
                        // Called when the text of this question changes. First the old answer for
                        // this row, col and TI_TAG is removed from answer_list, dc_answer and
                        // calculation. Then a new answer is added only if the text is not empty,
                        // so an empty string clears the answer. Only the first match is removed,
                        // so each cell is expected to hold one plain answer.
                        fillBlankView.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                            @Override
                            public void OnTextChange(String editText) {
                                for (int j =0;j<answer_list.size();j++){
                                    int answer_row = (int) answer_list.get(j).get("ROW");
                                    int answer_col = (int) answer_list.get(j).get("COL");
                                    String ans_tag = (String) answer_list.get(j).get("TI_TAG");
                                    // Every answer_list entry at this cell needs a non-null
                                    // TI_TAG, because equals is called on it. ROW and COL must be
                                    // Integers so the int casts succeed.
                                    if (answer_row ==row && answer_col ==col && ans_tag.equals(TI_TAG)){
                                        answer_list.remove(j);
                                        // The database delete ignores TI_TAG, so every dc_answer
                                        // row at this QROW and COL for the same WJ_ID and DC_ID is
                                        // removed.
                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+answer_row,""+answer_col);
                                        // Formulas look up cells with this key, for example row
                                        // 12, col 3 gives "RC12_3". The same map object goes into
                                        // answer_list and calculation, so later in-place edits
                                        // reach both.
                                        String key = "RC"+answer_row+"_"+answer_col;
                                        calculation.remove(key);
                                        break;
                                    }
                                }
                                if (!"".equals(editText)){
                                    Map<String,Object> map = new HashMap<>();
                                    map.put("ROW", row);
                                    map.put("COL", col);
                                    map.put("answer", editText);
                                    map.put("TI_TAG", TI_TAG);
                                    answer_list.add(map);
                                    String key = "RC" + row + "_" + col;
                                    calculation.put(key, map);
                                    dc_answer dc_answer = new dc_answer();
                                    dc_answer.setQROW(row);
                                    dc_answer.setCOL(col);
                                    dc_answer.setANSWER(editText);
                                    dc_answer.setTI_TAG(TI_TAG);
                                    dc_answer.setDC_ID(DC_ID);
                                    dc_answer.setANSWER_TYPE("A");
                                    dc_answer.setWJ_ID(WJ_ID);
                                    dc_answer.save();
                                }
                                // Formulas are found by substring, not by exact cell. LIKE treats
                                // "_" as a wildcard for any single character, so for row 12, col 3
                                // the pattern '%RC12_3%' also matches formulas that mention
                                // RC12_34 or RC1203. Every match is evaluated again, which only
                                // recomputes its target. CUL_ORDER asc matters: a formula that
                                // reads another formula's result must have a higher CUL_ORDER,
                                // because results enter calculation one by one inside this loop.
                                List<dc_wj_cul> list_cul = LitePal.where("WJ_ID = ? AND FORMULA like '%RC"+row+"_"+col+"%'",WJ_ID).order("CUL_ORDER asc").find(dc_wj_cul.class);
                                if (list_cul != null && list_cul.size() != 0) {
                                    //公式 运算开始
                                    updateedit_flag(row, col, editText);
                                    for (int j = 0; j < list_cul.size(); j++) {
                                        int row2 = list_cul.get(j).getROW2();
                                        int col2 = list_cul.get(j).getCOL();
                                        // FORMULA is split on ASCII commas into up to three parts.
                                        // Part 0 is the expression, with each cell token written
                                        // as RC<row>_<col> and a space on both sides. Part 1, if
                                        // present, is appended after substitution, so any RC token
                                        // inside it stays literal. Part 2, if present, is the
                                        // number of decimals. For example, " RC3_1 * RC3_2 ,,2"
                                        // splits into [" RC3_1 * RC3_2 ", "", "2"]. An ASCII comma
                                        // inside the expression would split it early.
                                        String[] strs = list_cul.get(j).getFORMULA().split(",");
                                        String[] str_arr = strs[0].split(" ");
                                        String temp_str = strs[0];
                                        // Tokens come from splitting part 0 on single spaces, and
                                        // any piece that contains "RC" counts as a cell reference.
                                        // Each token is replaced together with its two surrounding
                                        // spaces. With RC3_1 = "4" and RC3_2 = "2.5", " RC3_1 *
                                        // RC3_2 " becomes "4* RC3_2 " and then "4*2.5". A token
                                        // that has no space before it, such as one at the very
                                        // start of the formula, is not replaced.
                                        for (int y = 0; y < str_arr.length; y++) {
                                            if (str_arr[y].indexOf("RC") > -1) {
                                                Map<String, Object> map_temp = (Map<String, Object>) calculation.get(str_arr[y]);
                                                if (map_temp != null) {
                                                    String data_temp = (map_temp.get("answer")==null)?"":(String) map_temp.get("answer");
                                                    // If the word "split" appears anywhere in the
                                                    // expression, every substituted value is wrapped in
                                                    // single quotes so it becomes a string literal. An
                                                    // answer a-b becomes 'a-b'. Otherwise the raw answer
                                                    // text is inserted as it stands.
                                                    if (temp_str.indexOf("split")>-1){
                                                        temp_str = temp_str.replace(" "+str_arr[y] + " ", "'"+data_temp+"'");
                                                    }else {
                                                        temp_str = temp_str.replace(" "+str_arr[y] + " ", data_temp);
                                                    }
                                                } else {
                                                    // A cell with no entry in calculation is replaced by
                                                    // nothing, or by '' when the formula uses split. "
                                                    // RC1_1 + RC1_2 " with only RC1_1 = "5" becomes
                                                    // "5+".
                                                    if (temp_str.indexOf("split")>-1){
                                                        temp_str = temp_str.replace(" "+str_arr[y] + " ", "'"+""+"'");
                                                    }else {
                                                        temp_str = temp_str.replace(" "+str_arr[y] + " ", "");
                                                    }
                                                }
                                            }
                                        }
                                        // Part 1 is appended after the substitution loop, so it is
                                        // never searched for cell tokens.
                                        if (strs.length>1){
                                            temp_str = temp_str+strs[1];
                                        }
                                        JSEngine js = new JSEngine();
                                        // Each step here changes the script. Full-width commas
                                        // become ASCII commas. All spaces are removed, including
                                        // spaces inside substituted answers and quoted values, so
                                        // 'a b' becomes 'ab'. Sign pairs are folded so that
                                        // negative answers still parse: "5+-3" becomes "5-3" and
                                        // "5--3" becomes "5+3". The folding runs once, left to
                                        // right, so "+-" is handled before "--".
                                        temp_str = temp_str.replace("，",",").replace(" ","").replace("+-","-").replace("--","+");
                                        System.out.println("FORMULA>>>>>>>>>"+temp_str);
                                        // When the script fails, this formula changes nothing: the
                                        // target cell is not written and notifyDataChange is not
                                        // called.
                                        boolean result_b = js.runScript2(temp_str);
                                        if (result_b == true) {
                                            String result_list = js.getResult();
                                            // When a precision part is given and the result is not
                                            // empty, the result is formatted to that many
                                            // decimals; "3.14159" with "2" gives "3.14". The
                                            // result must then parse as a double. In every other
                                            // case a numeric result is truncated toward zero:
                                            // "7.9" gives "7" and "-2.5" gives "-2". Non-numeric
                                            // results such as text from split are kept as they
                                            // are.
                                            if (!"".equals(result_list)&&strs.length==3){
                                                result_list = String.format("%."+strs[2]+"f", Double.valueOf(result_list));
                                            }else {
                                                if (CommUtil.IsNumeric(result_list)){
                                                    result_list = String.valueOf(Double.valueOf(result_list).intValue());
                                                }
                                            }
                                            // The target cell is RC<row2>_<col2>. If calculation
                                            // has no map for it, a new answer is created. Its
                                            // TI_TAG is taken from the first dc_wjwt row at QROW =
                                            // row2, whatever its column, so at least one such row
                                            // must exist. The new answer is added to answer_list
                                            // and saved as a dc_answer.
                                            Map<String, Object> map_temp = (Map<String, Object>) calculation.get("RC" + row2 + "_" + col2);
                                            if (map_temp == null) {
                                                List<dc_wjwt> list_temp  = LitePal.where("WJ_ID = ? and QROW = ? ",WJ_ID,""+row2).find(dc_wjwt.class);
                                                String ti_tag_temp = list_temp.get(0).getTI_TAG();
                                                map_temp = new HashMap<>();
                                                map_temp.put("ROW", row2);
                                                map_temp.put("COL", col2);
                                                map_temp.put("TI_TAG", ti_tag_temp);
                                                map_temp.put("answer", result_list);
                                                answer_list.add(map_temp);
                                                dc_answer dc_answer = new dc_answer();
                                                dc_answer.setQROW(row2);
                                                dc_answer.setCOL(col2);
                                                dc_answer.setANSWER(result_list);
                                                dc_answer.setTI_TAG(ti_tag_temp);
                                                dc_answer.setDC_ID(DC_ID);
                                                dc_answer.setANSWER_TYPE("A");
                                                dc_answer.setWJ_ID(WJ_ID);
                                                dc_answer.save();
                                            } else {
                                                // An existing target map is changed in place. This
                                                // edit shows in both calculation and answer_list,
                                                // because the text-change handler puts the same map
                                                // object into both. The stored row is updated by
                                                // DC_ID, QROW and COL only.
                                                map_temp.put("ROW", row2);
                                                map_temp.put("COL", col2);
                                                map_temp.put("answer", result_list);
                                                ContentValues values = new ContentValues();
                                                values.put("ANSWER",result_list);
                                                LitePal.updateAll(dc_answer.class,values,"DC_ID = ? and QROW = ? and COL = ?",DC_ID,""+row2,""+col2);
                                            }
                                            // Storing the result here lets later formulas in this
                                            // loop, which have higher CUL_ORDER, read the new
                                            // value as input.
                                            calculation.put("RC" + row2 + "_" + col2, map_temp);

                                            notifyDataChange();
                                        }
                                    }
                                } else {
                                    updateedit_flag(row, col, editText);
                                }
                                // Validation runs after the formulas, so it sees values computed
                                // above. Cells are matched with the same LIKE substring rule.
                                // Tokens are replaced with their surrounding spaces, but unlike
                                // formulas there is no quoting, no normalisation and no "split"
                                // handling. A missing cell is dropped, following the existing
                                // comment.
                                List<dc_wj_valid> list_valid = LitePal.where("WJ_ID = ? AND VALID_FORMULA like '%RC"+row+"_"+col+"%'",WJ_ID).order("VALID_ORDER asc").find(dc_wj_valid.class);
                                if (list_valid != null && list_valid.size() != 0) {
                                    for (int j1 = 0; j1 < list_valid.size(); j1++) {
                                        int row2 = list_valid.get(j1).getROW2();
                                        int col2 = list_valid.get(j1).getCOL();
                                        // VALID_FORMULA is split on spaces only, with no comma
                                        // parts. The whole string is the script.
                                        String[] strs = list_valid.get(j1).getVALID_FORMULA().split(" ");
                                        String temp_str = list_valid.get(j1).getVALID_FORMULA();
                                        for (int y = 0; y < strs.length; y++) {
                                            if (strs[y].indexOf("RC") > -1) {
                                                Map<String, Object> map_temp = (Map<String, Object>) calculation.get(strs[y]);
                                                if (map_temp != null) {
                                                    String date_temp =(map_temp.get("answer")==null)?"":(String) map_temp.get("answer");
                                                    temp_str = temp_str.replace(" "+strs[y] + " ", date_temp);
                                                } else {//若该指标值为空 将公式中的该变量去掉
                                                    temp_str = temp_str.replace(" "+strs[y] + " ", "");
                                                }
                                            }
                                        }
                                        JSEngine js = new JSEngine();
                                        System.out.println("FORMULA>>>>>>>>>>>"+temp_str);
                                        boolean result_b = js.runScript2(temp_str);

                                        if (result_b == true) {
                                            String result_list = js.getResult();
                                            Map<String, Object> map_temp = (Map<String, Object>) calculation.get("RC" + row2 + "_" + col2);
                                            System.out.println("zk_row>>>>>>>"+row);
                                            System.out.println("zk_col>>>>>>>"+col);
                                            System.out.println("bk_row>>>>>>>"+row2);
                                            System.out.println("bk_col>>>>>>>"+col2);
                                            // Only the exact result "false" marks the target cell
                                            // as breaking a rule, with WEIGUI "1". Any other
                                            // result clears WEIGUI to "". Either way the rule's
                                            // REMARK is written. Several rules aimed at the same
                                            // cell overwrite each other, so the one with the
                                            // highest VALID_ORDER decides. The target cell must
                                            // already have a map in calculation for these puts to
                                            // work.
                                            if ("false".equals(result_list)) {
                                                map_temp.put("WEIGUI", "1");
                                                map_temp.put("WEIGUI_REMARK", list_valid.get(j1).getREMARK());
                                            } else  {
                                                map_temp.put("WEIGUI", "");
                                                map_temp.put("WEIGUI_REMARK", list_valid.get(j1).getREMARK());
                                            }
                                            notifyDataChange();
                                        }
                                    }
                                }
                                // This runs only for a question whose text contains the marker
                                // phrase. It changes edit_flag on the model objects in
                                // question_all_list and num_list only. No view is rebuilt in this
                                // block.
                                if (content.indexOf("需要换户")>-1){
                                    // Any "1" anywhere in the text counts, so "10" and "21" also
                                    // lock the form. Every question except the one with the kept
                                    // TI_TAG is set to edit_flag 0. The kept question is the first
                                    // STATE = 1 question, by QROW, whose DEF_TAG is two characters
                                    // starting with "0". At least one such question must exist, or
                                    // get(0) fails.
                                    if (editText.indexOf("1")>-1){
                                        List<dc_wjwt> list_1 = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ",WJ_ID).order("QROW asc").find(dc_wjwt.class);
                                        String ti_tag = list_1.get(0).getTI_TAG();
                                        for (int k =0;k<question_all_list.size();k++){
                                            String ti_tag_all = question_all_list.get(k).getTI_TAG();
                                            if (!ti_tag.equals(ti_tag_all)){
                                                question_all_list.get(k).setEdit_flag(0);
                                            }
                                        }
                                        for (int k = 0;k<num_list.size();k++){
                                            String ti_tag_num = num_list.get(k).getTI_TAG();
                                            if (!ti_tag.equals(ti_tag_num)){
                                                num_list.get(k).setEdit_flag(0);
                                            }
                                        }
                                    }else {
                                        // Without a "1", the form is unlocked. Questions with
                                        // TJSHOW 1 and REFBUTTON and REFBUTTON2 questions are
                                        // still set to 0. Other typed questions get 1, and
                                        // questions with an empty type, which are plain labels,
                                        // are left as they are. Every num_list entry is set to 1
                                        // with no exception.
                                        List<dc_wjwt> list_1 = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ",WJ_ID).order("QROW asc").find(dc_wjwt.class);
                                        String ti_tag = list_1.get(0).getTI_TAG();
                                        for (int k =0;k<question_all_list.size();k++){
                                            String ti_tag_all = question_all_list.get(k).getTI_TAG();
                                            // This tjshow belongs to the question being looped
                                            // over and hides the outer question's tjshow.
                                            int tjshow = question_all_list.get(k).getTJSHOW();
                                            String type_all = question_all_list.get(k).getType();
                                            String type_temp = question_all_list.get(k).getType();
                                            if (!ti_tag.equals(ti_tag_all)){
                                                if (tjshow ==1||"REFBUTTON".equals(type_all)||"REFBUTTON2".equals(type_all)){
                                                    question_all_list.get(k).setEdit_flag(0);
                                                }else {
                                                    if (type_temp!=null&& (!"".equals(type_temp))){
                                                        question_all_list.get(k).setEdit_flag(1);
                                                    }
                                                }
                                            }
                                        }
                                        for (int k = 0;k<num_list.size();k++){
                                            num_list.get(k).setEdit_flag(1);
                                        }
                                    }

                                }
                            }
                        });
                        // Blanks respond only while the view's edit flag is 1. span names the kind
                        // of blank and chooses the input: a popup text field, an area picker, a
                        // year or date picker, or a choice screen.
                        fillBlankView.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                            @Override
                            public void OnClick(final TextView textView, final String textView_answer, String span) {
                                if (fillBlankView.isEdit_flag()==1){
                                    if ("INPUT20".equals(span)||"INPUT15".equals(span)||"INPUT5".equals(span)||"INPUT3".equals(span)||"TEXTAREA".equals(span)){
                                        LayoutInflater inflater = LayoutInflater.from(QuestionnaireActivity.this);
                                        View contentView = inflater.inflate(R.layout.layout_input, null);
                                        final EditText editText = (EditText) contentView.findViewById(R.id.et_answer);
                                        Button btnFillBlank = (Button) contentView.findViewById(R.id.btn_fill_blank);
                                        // setRawInputType asks for a number keyboard but leaves
                                        // the key listener alone, so other characters can still be
                                        // typed. The check happens when the button is pressed.
                                        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                                        if (!TextUtils.isEmpty(textView_answer)) {
                                            editText.setText(textView_answer);
                                            editText.setSelection(textView_answer.length());
                                        }
                                        // The popup is full width (-1) and 40dp high, and it is
                                        // anchored to the bottom of the window.
                                        final PopupWindow popupWindow = new PopupWindow(contentView, -1, dp2px(40));
                                        popupWindow.setFocusable(true);
                                        // A non-null background lets touches outside the popup
                                        // dismiss it.
                                        popupWindow.setBackgroundDrawable(new PaintDrawable());
                                        // ADJUST_RESIZE keeps the bottom-anchored popup above the
                                        // soft keyboard.
                                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                        popupWindow.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                        btnFillBlank.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // OPTION_CODE sets the rule for the entered text.
                                                // "N" requires an integer, "￥" requires a number,
                                                // null or empty accepts anything, and any other
                                                // value is used as the range for CommUtil.IsinScope.
                                                // If the check fails, a toast is shown and the popup
                                                // stays open.
                                                if ("N".equals(OPTION_CODE)){
                                                    if (!CommUtil.isInteger(editText.getText().toString())){
                                                        showToast("请输入整数");
                                                    }else {
                                                        String editText_answer = editText.getText().toString();
                                                        Map<String,Object> map = new HashMap<>();
                                                        map.put("answer",editText_answer);
                                                        fillBlankView.fillAnswer(map);
                                                        popupWindow.dismiss();
                                                    }
                                                }
                                                else if ("￥".equals(OPTION_CODE)){
                                                    if (!CommUtil.IsNumeric(editText.getText().toString())){
                                                        showToast("请输入合法的数字");
                                                    }else {
                                                        String editText_answer = editText.getText().toString();
                                                        Map<String,Object> map = new HashMap<>();
                                                        map.put("answer",editText_answer);
                                                        fillBlankView.fillAnswer(map);
                                                        popupWindow.dismiss();
                                                    }

                                                }
                                                else if (OPTION_CODE==null || "".equals(OPTION_CODE)){
                                                    String editText_answer = editText.getText().toString();
                                                    Map<String,Object> map = new HashMap<>();
                                                    map.put("answer",editText_answer);
                                                    fillBlankView.fillAnswer(map);
                                                    popupWindow.dismiss();

                                                }else {
                                                    if (!CommUtil.IsinScope(editText.getText().toString(),OPTION_CODE)){
                                                        showToast("输入的数字不在合法范围内！");
                                                    }else {
                                                        String editText_answer = editText.getText().toString();
                                                        Map<String,Object> map = new HashMap<>();
                                                        map.put("answer",editText_answer);
                                                        fillBlankView.fillAnswer(map);
                                                        popupWindow.dismiss();
                                                    }

                                                }

                                            }
                                        });
                                        // The focusable popup does not open the keyboard by
                                        // itself, so it is toggled here.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    }else if ("TREE_6J_AREA".equals(span)||"TREE_6J_AREA2".equals(span)||"TREE_6J_AREA3".equals(span)||"TREE_6J_AREA4".equals(span)){
                                        // Request code 5 is shared by every area blank. mlen and
                                        // choose_type go with it; child blanks send mlen but no
                                        // choose_type.
                                        Intent intent = new Intent();
                                        intent.putExtra("parent_code","");
                                        intent.putExtra("mlen",mlen);
                                        intent.putExtra("choose_type", OPTION_CODE);
                                        intent.setClass(QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                        startActivityForResult(intent, 5);
                                    }else if ("DATE1".equals(span)){
                                        //构造器
                                        Calendar calendar = Calendar.getInstance();
                                        // timePicker is one field shared by every picker. The
                                        // Finish and Cancel buttons act on whichever picker was
                                        // built last, which is this one because build() assigns it
                                        // before show(). The picker opens at the current date, not
                                        // at the saved answer.
                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                // DATE1 shows only the year wheel, and the answer is
                                                // a four-digit year.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                String time = sdf.format(date);
                                                Map<String,Object> map = new HashMap<>();
                                                map.put("answer",time);
                                                fillBlankView.fillAnswer(map);
                                            }
                                        }).setDate(calendar)
                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                    @Override
                                                    public void customLayout(View v) {
                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // returnData sends the picked date to onTimeSelect,
                                                                // and the answer is written there.
                                                                timePicker.returnData();
                                                                timePicker.dismiss();
                                                            }
                                                        });
                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                    }else if ("DATE3".equals(span)){
                                        //构造器
                                        Calendar calendar = Calendar.getInstance();
                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                // DATE3 shows year, month and day, and the answer is
                                                // yyyy-MM-dd with zero padding.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                String time = sdf.format(date);
                                                Map<String,Object> map = new HashMap<>();
                                                map.put("answer",time);
                                                fillBlankView.fillAnswer(map);
                                            }
                                        }).setDate(calendar)
                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                    @Override
                                                    public void customLayout(View v) {
                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                timePicker.returnData();
                                                                timePicker.dismiss();
                                                            }
                                                        });
                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                    }else if ("S_LSEL".equals(span)){
                                        // Request code 11 carries the question's row and col as
                                        // QROW and QCOL.
                                        Intent intent = new Intent();
                                        intent.putExtra("CODE", OPTION_CODE);
                                        intent.putExtra("QROW", row);
                                        intent.putExtra("QCOL", col);
                                        intent.setClass(QuestionnaireActivity.this, TypeChooseActivity.class);
                                        startActivityForResult(intent, 11);
                                    }else if ("S_AREA_SEL".equals(span)){
                                        // Request code 12 starts the work-area tree at parent code
                                        // "0", with QROW and QCOL.
                                        Intent intent = new Intent();
                                        intent.putExtra("P_CODE","0");
                                        intent.putExtra("QROW", row);
                                        intent.putExtra("QCOL", col);
                                        intent.setClass(QuestionnaireActivity.this, WorkAreaChooseActivity.class);
                                        startActivityForResult(intent, 12);
                                    }
                                }
                            }
                        });
                        // map starts as an empty map, so refreshAnswer gets an empty map when
                        // there is no saved answer. answer is the string used below to pre-check
                        // options.
                        Map<String,Object> map = new HashMap<>();
                        String answer = "";
                        for (int j=0;j<answer_list.size();j++){
                            int answer_row = (int) answer_list.get(j).get("ROW");
                            int answer_col = (int) answer_list.get(j).get("COL");
                            String ans_tag = (String) answer_list.get(j).get("TI_TAG");
                            if (answer_row ==row && answer_col ==col && ans_tag.equals(TI_TAG)){
                                map = answer_list.get(j);
                                answer = (map.get("answer")==null)?"":(String) map.get("answer");
                                break;
                            }
                        }
                        fillBlankView.setData(content,index_start,index_end,type,edit_flag);
                        if (map!=null){
                            fillBlankView.refreshAnswer(map);
                        }
                        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(-1,-2);
                        layoutParams.setMargins(0,0,0,20);
                        questionnaire_lv.addView(fillBlankView, layoutParams);
                        Map<String ,Object> maps = new HashMap<>();
                        maps.put("ROW", row);
                        maps.put("COL", col);
                        maps.put("view",fillBlankView);
                        maps.put("TI_TAG",TI_TAG);
                        maps.put("INPUT",type);
                        view_list.add(maps);
                        // Types "0" and "1" get only the field view. It is already registered in
                        // view_list, so continue is reached after registration.
                        if ("0".equals(type)||"1".equals(type)){
                            continue;
                        }
                        else if ("S_SEL".equals(type)||"INPUTH".equals(type)||"INPUTH2".equals(type)){
                            // Options are matched by CODE = OPTION_CODE and ordered by VALUE
                            // ascending. An empty result gives an empty RadioGroup.
                            List< dc_wjwt_xx> options = LitePal.where("CODE = ?",OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            int nums = options.size();
                            RadioGroup radioGroup = new RadioGroup(QuestionnaireActivity.this);
                            LinearLayout.LayoutParams  layoutParams1 = new LinearLayout.LayoutParams(-1,-2);
                            radioGroup.setLayoutParams(layoutParams1);

                            radioGroup.setPadding(0,0,0,0);
                            for (int j=0;j<nums;j++){
                                int value_id = options.get(j).getVALUE();
                                RadioButton radioButton1 = new RadioButton(this);
                                radioButton1.setButtonDrawable(R.drawable.icon_single_margin_selector);
                                radioButton1.setText(options.get(j).getTEXT());
                                // The view id is set to the option VALUE, and the click handler
                                // uses that id to find the option. VALUEs within one option code
                                // must therefore be distinct.
                                radioButton1.setId(options.get(j).getVALUE());
                                radioButton1.setPadding(85,20,20,20);
                                radioButton1.setLayoutParams(layoutParams1);
                                radioButton1.setGravity(Gravity.LEFT);
                                radioButton1.setGravity(Gravity.CENTER_VERTICAL);
                                radioButton1.setTag(j);
                                radioButton1.setTextColor(0xFF495B76);

                                // A disabled option is never pre-checked, even when the saved
                                // answer names it.
                                if (edit_flag ==0){
                                    radioButton1.setEnabled(false);
                                }else {
                                    radioButton1.setEnabled(true);
                                    if (CommUtil.challenge(answer,""+options.get(j).getVALUE())){
                                        radioButton1.setChecked(true);
                                    }
                                }

                                final int finalJ1 = j;
                                final int num = nums;
                                final List< dc_wjwt_xx> finalOptions = options;
                                final FillBlankView fillBlankView1 = fillBlankView;
                                radioButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The VALUE of the clicked option becomes the question's
                                        // answer through the question's own field view.
                                        for (int i=0;i<num;i++){
                                            if (v.getId() ==finalOptions.get(i).getVALUE()){
                                                String results = String.valueOf(finalOptions.get(i).getVALUE());
                                                Map<String,Object> map =new HashMap<String, Object>();
                                                map.put("answer",results);
                                                fillBlankView1.fillAnswer(map);
                                                break;
                                            }
                                        }
                                    }
                                });

                                Map<String,Object> map1 = new HashMap<>();
                                map1.put("ROW", row);
                                map1.put("COL", col);
                                map1.put("view",radioButton1);
                                optionview_list.add(map1);

                                radioGroup.addView(radioButton1);
                                // For each option, all of question_list is searched again for
                                // children that belong to that option.
                                for (int k = 0;k<question_list.size();k++){
                                    int tjshow1 = question_list.get(k).getTJSHOW();
                                    int row1 = question_list.get(k).getROW();
                                    int col1 = question_list.get(k).getCOL();
                                    String ti_TAG1 = question_list.get(k).getTI_TAG();
                                    String content1 = question_list.get(k).getCONTENT();
                                    int isnew = question_list.get(k).getIS_NEWROW();
                                    String type1 = (question_list.get(k).getType()==null)?"":question_list.get(k).getType();
                                    int index_start1 = question_list.get(k).getIndex_start();
                                    int index_end1 = question_list.get(k).getIndex_end();
                                    int edit_flag1 = question_list.get(k).getEdit_flag();
                                    int mlen1 = question_list.get(k).getMlen();
                                    String show_code  = question_list.get(k).getSHOW_CODE();
                                    String OPTION_CODE1 = question_list.get(k).getOPTION_CODE();
                                    // A question becomes a child of this option when four things
                                    // hold: TJSHOW is 1, it has the same ROW, its IS_NEWROW equals
                                    // this question's COL, and its SHOW_CODE equals this option's
                                    // VALUE. For example, a parent at ROW 5, COL 2 with option
                                    // VALUE 3 takes a child with ROW 5, IS_NEWROW 2 and SHOW_CODE
                                    // "3". The && chain stops early, so SHOW_CODE has to parse as
                                    // an integer only for rows that pass the first three tests.
                                    if (tjshow1 ==1 && row1 ==row && isnew ==col && Integer.valueOf(show_code).intValue()==finalOptions.get(finalJ1).getVALUE()){
                                        final FillBlankView fillBlankView3 = new FillBlankView(this);
                                        // A child's answer is removed and re-added like a
                                        // parent's. Its calculation key is "<row>_<col>" with no
                                        // "RC" prefix, for example "5_4". Changing it runs no
                                        // formula, validation or edit-flag update.
                                        fillBlankView3.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                            @Override
                                            public void OnTextChange(String editText) {
                                                for (int j =0;j<answer_list.size();j++){
                                                    int answer_row = (int) answer_list.get(j).get("ROW");
                                                    int answer_col = (int) answer_list.get(j).get("COL");
                                                    String ans_tag = (String) answer_list.get(j).get("TI_TAG");
                                                    if (answer_row ==row1 && answer_col ==col1 && ans_tag.equals(ti_TAG1)){
                                                        answer_list.remove(j);
                                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+answer_row,""+answer_col);
                                                        break;
                                                    }
                                                }
                                                if (!"".equals(editText)){
                                                    Map<String,Object> map = new HashMap<>();
                                                    map.put("ROW", row1);
                                                    map.put("COL", col1);
                                                    map.put("answer", editText);
                                                    map.put("TI_TAG", ti_TAG1);
                                                    answer_list.add(map);
                                                    // This key has no "RC" prefix, so lookups by
                                                    // RC<row>_<col> do not find it.
                                                    String key = ""+row1+"_"+col1;
                                                    calculation.put(key, map);
                                                    dc_answer dc_answer = new dc_answer();
                                                    dc_answer.setQROW(row1);
                                                    dc_answer.setCOL(col1);
                                                    dc_answer.setANSWER(editText);
                                                    dc_answer.setTI_TAG(ti_TAG1);
                                                    dc_answer.setDC_ID(DC_ID);
                                                    dc_answer.setANSWER_TYPE("A");
                                                    dc_answer.setWJ_ID(WJ_ID);
                                                    dc_answer.save();
                                                }
                                            }
                                        });
                                        fillBlankView3.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                            @Override
                                            public void OnClick(TextView textView, String textView_answer, String span) {
                                                if (fillBlankView3.isEdit_flag()==1){
                                                    if ("INPUT20".equals(span)||"INPUT15".equals(span)||"INPUT5".equals(span)||"INPUT3".equals(span)||"TEXTAREA".equals(span)){
                                                        LayoutInflater inflater = LayoutInflater.from(QuestionnaireActivity.this);
                                                        View contentView = inflater.inflate(R.layout.layout_input, null);
                                                        final EditText editText = (EditText) contentView.findViewById(R.id.et_answer);
                                                        Button btnFillBlank = (Button) contentView.findViewById(R.id.btn_fill_blank);
                                                        if ("0".equals(span)){
                                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        }else{
                                                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                                        }
                                                        if (!TextUtils.isEmpty(textView_answer)) {
                                                            editText.setText(textView_answer);
                                                            editText.setSelection(textView_answer.length());
                                                        }
                                                        final PopupWindow popupWindow = new PopupWindow(contentView, -1, dp2px(40));
                                                        popupWindow.setFocusable(true);
                                                        popupWindow.setBackgroundDrawable(new PaintDrawable());
                                                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                        popupWindow.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                                        btnFillBlank.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if ("N".equals(OPTION_CODE1)){
                                                                    if (!CommUtil.isInteger(editText.getText().toString())){
                                                                        showToast("请输入整数");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView3.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }
                                                                }
                                                                else if ("￥".equals(OPTION_CODE1)){
                                                                    if (!CommUtil.IsNumeric(editText.getText().toString())){
                                                                        showToast("请输入合法的数字");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView3.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }

                                                                }
                                                                else if (OPTION_CODE1==null || "".equals(OPTION_CODE1)){
                                                                    String editText_answer = editText.getText().toString();
                                                                    Map<String,Object> map = new HashMap<>();
                                                                    map.put("answer",editText_answer);
                                                                    fillBlankView3.fillAnswer(map);
                                                                    popupWindow.dismiss();

                                                                }else {
                                                                    if (!CommUtil.IsinScope(editText.getText().toString(),OPTION_CODE1)){
                                                                        showToast("输入的数字不在合法范围内！");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView3.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }

                                                                }

                                                            }
                                                        });
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    }else if ("TREE_6J_AREA".equals(span)||"TREE_6J_AREA2".equals(span)||"TREE_6J_AREA3".equals(span)||"TREE_6J_AREA4".equals(span)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("parent_code","");
                                                        intent.putExtra("mlen",mlen1);
                                                        intent.setClass(QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                                        startActivityForResult(intent, 5);
                                                    }else if ("DATE1".equals(span)){
                                                        //构造器
                                                        Calendar calendar = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                                String time = sdf.format(date);
                                                                Map<String,Object> map = new HashMap<>();
                                                                map.put("answer",time);
                                                                fillBlankView3.fillAnswer(map);
                                                            }
                                                        }).setDate(calendar)
                                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                    @Override
                                                                    public void customLayout(View v) {
                                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                timePicker.returnData();
                                                                                timePicker.dismiss();
                                                                            }
                                                                        });
                                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                                    }else if ("DATE3".equals(span)){
                                                        //构造器
                                                        Calendar calendar = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                                String time = sdf.format(date);
                                                                Map<String,Object> map = new HashMap<>();
                                                                map.put("answer",time);
                                                                fillBlankView3.fillAnswer(map);
                                                            }
                                                        }).setDate(calendar)
                                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                    @Override
                                                                    public void customLayout(View v) {
                                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                timePicker.returnData();
                                                                                timePicker.dismiss();
                                                                            }
                                                                        });
                                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                            }
                                        });
                                        // Unlike the parent view, this loop does not stop at the
                                        // first match, so the last matching saved answer is used.
                                        // map3 starts empty, so a child with no answer gets an
                                        // empty map.
                                        Map<String,Object> map3 = new HashMap<>();
                                        for (int s=0;s<answer_list.size();s++){
                                            int answer_row = (int) answer_list.get(s).get("ROW");
                                            int answer_col = (int) answer_list.get(s).get("COL");
                                            String ans_tag = (String) answer_list.get(s).get("TI_TAG");
                                            if (answer_row ==row1 && answer_col ==col1 && ans_tag.equals(ti_TAG1)){
                                                map3 = answer_list.get(s);
                                            }
                                        }
                                        fillBlankView3.setData(content1,index_start1,index_end1,type1,edit_flag1);
                                        fillBlankView3.refreshAnswer(map3);

                                        // RadioGroup is a LinearLayout, so it accepts the child
                                        // field view. Only RadioButtons take part in single
                                        // selection. The child sits right after its option's
                                        // button.
                                        radioGroup.addView(fillBlankView3);

                                        // Child views are registered with ROW and COL only,
                                        // without TI_TAG or INPUT.
                                        Map<String,Object> map4 = new HashMap<>();
                                        map4.put("ROW", row1);
                                        map4.put("COL", col1);
                                        map4.put("view",fillBlankView3);
                                        view_list.add(map4);
                                    }
                                }
                            }
                            // The group goes into the layout only after all its options and
                            // children have been added.
                            questionnaire_lv.addView(radioGroup);
                        }
                         else if ("M_SEL3".equals(type)||"M_SEL5".equals(type)||"M_SEL".equals(type)){

                            // Each multiple-choice option gets its own horizontal row holding one
                            // checkbox, added straight to questionnaire_lv. The answer is kept as
                            // the selected VALUEs, sorted and joined, and read back by splitting
                            // on commas.
                            List< dc_wjwt_xx> options = LitePal.where("CODE = ?",OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            int nums = options.size();
                            for (int j=0;j<nums;j++){

                                // j2 is this option's VALUE and is used only to build the child
                                // view id.
                                final int j2 = options.get(j).getVALUE();
                                final String hcz = options.get(j).getHCZ();

                                LinearLayout linearLayout = new LinearLayout(this);
                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                CheckBox checkBox = new CheckBox(this);
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1,-2);
                                layoutParams1.leftMargin = 25;
                                layoutParams1.topMargin = 5;
                                layoutParams1.bottomMargin = 5;
                                checkBox.setLayoutParams(layoutParams1);
                                checkBox.setText(options.get(j).getTEXT());
                                checkBox.setPadding(60,20,20,20);
                                checkBox.setGravity(Gravity.LEFT);
                                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                                checkBox.setId(options.get(j).getVALUE());
                                checkBox.setTag(j);
                                checkBox.setTextColor(0xFF495B76);
                                if (edit_flag ==0){
                                    checkBox.setEnabled(false);
                                }else {
                                    checkBox.setEnabled(true);
                                    if (CommUtil.challenge(answer,""+options.get(j).getVALUE())){
                                        checkBox.setChecked(true);
                                    }
                                }

                                checkBox.setButtonDrawable(R.drawable.icon_multiple_selector);
                                final List< dc_wjwt_xx> finalOptions = options;
                                final FillBlankView fillBlankView2 = fillBlankView;
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unchecking takes the clicked option's VALUE out of the
                                        // comma-separated answer held by the view. This needs the
                                        // VALUE to be present in that answer, so the list shrinks
                                        // to exactly one element fewer than before.
                                        if (!checkBox.isChecked()){//取消选中
                                            String[] str_temp = fillBlankView2.getData().split(",");
                                            List<String> list_str = Arrays.asList(str_temp);
                                            List<String> list = new ArrayList<String>(list_str);
                                            String issq = null;
                                            for (int i=0;i<finalOptions.size();i++){
                                                if (v.getId() ==finalOptions.get(i).getVALUE()){
                                                    issq = String.valueOf(finalOptions.get(i).getVALUE());
                                                    break;
                                                }
                                            }
                                            for (int j = 0;j<list.size();j++){
                                                if (issq.equals(list.get(j))){
                                                    list.remove(j);
                                                    break;
                                                }
                                            }
                                            // If the answer held a single value, the view gets an
                                            // empty map with no "answer" key, which clears it. An
                                            // empty stored answer also splits into one element and
                                            // takes this path.
                                            if (str_temp.length==1){
                                                Map<String,Object> map =new HashMap<String, Object>();
                                                fillBlankView2.fillAnswer(map);
                                            }else {
                                                // Values are sorted as strings, not as numbers:
                                                // {"10","2"} stays in the order "10","2".
                                                String[] str1 = new String[str_temp.length-1];
                                                list.toArray(str1);
                                                Arrays.sort(str1);
                                                Map<String,Object> map =new HashMap<String, Object>();
                                                map.put("answer",Arraytostr(str1));
                                                fillBlankView2.fillAnswer(map);
                                            }
                                        }else {
                                            // hcz "0" means the option has no conflict rule.
                                            // Otherwise CommUtil.challenge is tested against the
                                            // current answer. On a conflict the checkbox is
                                            // unchecked again and the answer is left unchanged.
                                            if (!"0".equals(hcz)&&fillBlankView2.getData()!=null&&!"".equals(fillBlankView2.getData())){
                                                if (CommUtil.challenge(fillBlankView2.getData(),hcz)){
                                                    showToast("当前选项与已选选项存在冲突，不可选！");
                                                    checkBox.setChecked(false);
                                                    return;
                                                }
                                            }
                                            // The first selection produces a one-element array.
                                            if ("".equals(fillBlankView2.getData())){
                                                String[] str1= new String[1];

                                                for (int i=0;i<finalOptions.size();i++){
                                                    if (v.getId() ==finalOptions.get(i).getVALUE()){
                                                        str1[0] = String.valueOf(finalOptions.get(i).getVALUE());
                                                        break;
                                                    }
                                                }
                                                Map<String,Object> map =new HashMap<String, Object>();
                                                map.put("answer",Arraytostr(str1));
                                                fillBlankView2.fillAnswer(map);
                                            }else {

                                                // The new VALUE is added at the end and the whole
                                                // answer is sorted again. With "1,3" stored,
                                                // clicking 2 gives ["1","3","2"], which sorts to
                                                // ["1","2","3"].
                                                String[] str_temp = fillBlankView2.getData().split(",");
                                                String[] str1= new String[str_temp.length+1];
                                                System.arraycopy(str_temp, 0, str1, 0, str_temp.length);
                                                for (int i=0;i<finalOptions.size();i++){
                                                    if (v.getId() ==finalOptions.get(i).getVALUE()){
                                                        str1[str_temp.length] = String.valueOf(finalOptions.get(i).getVALUE());
                                                        break;
                                                    }
                                                }
                                                Arrays.sort(str1);
                                                Map<String,Object> map =new HashMap<String, Object>();
                                                map.put("answer",Arraytostr(str1));
                                                fillBlankView2.fillAnswer(map);
                                            }
                                        }
                                    }
                                };

                                checkBox.setOnClickListener(onClickListener);

                                Map<String,Object> map1 = new HashMap<>();
                                map1.put("ROW", row);
                                map1.put("COL", col);
                                map1.put("view",checkBox);
                                optionview_list.add(map1);

                                linearLayout.addView(checkBox);
                                questionnaire_lv.addView(linearLayout);
                                for (int k = 0;k<question_list.size();k++){
                                    int tjshow1 = question_list.get(k).getTJSHOW();
                                    int row1 = question_list.get(k).getROW();
                                    int col1 = question_list.get(k).getCOL();
                                    String ti_TAG1 = question_list.get(k).getTI_TAG();
                                    String content1 = question_list.get(k).getCONTENT();
                                    int isnew = question_list.get(k).getIS_NEWROW();
                                    String type1 = (question_list.get(k).getType()==null)?"":question_list.get(k).getType();
                                    int index_start1 = question_list.get(k).getIndex_start();
                                    int index_end1 = question_list.get(k).getIndex_end();
                                    int edit_flag1 = question_list.get(k).getEdit_flag();
                                    int mlen1 = question_list.get(k).getMlen();
                                    String show_code  = question_list.get(k).getSHOW_CODE();
                                    String OPTION_CODE1 = question_list.get(k).getOPTION_CODE();
                                    // These are the same child rules as for single-choice options.
                                    // Here each child is added straight to questionnaire_lv, under
                                    // its option's checkbox row.
                                    if (tjshow1 ==1 && row1 ==row && isnew ==col && Integer.valueOf(show_code).intValue()==options.get(j).getVALUE()){

                                        final FillBlankView fillBlankView1= new FillBlankView(this);
                                        // The view id is row, col and option VALUE joined as
                                        // digits and read as an int. Row 5, col 2, VALUE 3 gives
                                        // the text "523" and the id 523.
                                        fillBlankView1.setId(Integer.valueOf(String.valueOf(row)+String.valueOf(col)+String.valueOf(j2)));
                                        fillBlankView1.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                            @Override
                                            public void OnTextChange(String editText) {
                                                for (int j =0;j<answer_list.size();j++){
                                                    int answer_row = (int) answer_list.get(j).get("ROW");
                                                    int answer_col = (int) answer_list.get(j).get("COL");
                                                    String ans_tag = (String) answer_list.get(j).get("TI_TAG");
                                                    if (answer_row ==row1 && answer_col ==col1 && ans_tag.equals(ti_TAG1)){
                                                        answer_list.remove(j);
                                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+answer_row,""+answer_col);
                                                        break;
                                                    }
                                                }
                                                if (!"".equals(editText)){
                                                    Map<String,Object> map = new HashMap<>();
                                                    map.put("ROW", row1);
                                                    map.put("COL", col1);
                                                    map.put("answer", editText);
                                                    map.put("TI_TAG", ti_TAG1);
                                                    answer_list.add(map);
                                                    String key = ""+row1+"_"+col1;
                                                    calculation.put(key, map);
                                                    dc_answer dc_answer = new dc_answer();
                                                    dc_answer.setQROW(row1);
                                                    dc_answer.setCOL(col1);
                                                    dc_answer.setANSWER(editText);
                                                    dc_answer.setTI_TAG(ti_TAG1);
                                                    dc_answer.setDC_ID(DC_ID);
                                                    dc_answer.setANSWER_TYPE("A");
                                                    dc_answer.setWJ_ID(WJ_ID);
                                                    dc_answer.save();
                                                }
                                            }
                                        });
                                        fillBlankView1.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                            @Override
                                            public void OnClick(TextView textView, String textView_answer, String span) {
                                                if (fillBlankView1.isEdit_flag()==1){
                                                    if ("INPUT20".equals(span)||"INPUT15".equals(span)||"INPUT5".equals(span)||"INPUT3".equals(span)||"TEXTAREA".equals(span)){
                                                        LayoutInflater inflater = LayoutInflater.from(QuestionnaireActivity.this);
                                                        View contentView = inflater.inflate(R.layout.layout_input, null);
                                                        final EditText editText = (EditText) contentView.findViewById(R.id.et_answer);
                                                        Button btnFillBlank = (Button) contentView.findViewById(R.id.btn_fill_blank);
                                                        if ("0".equals(span)){
                                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        }else{
                                                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                                        }
                                                        if (!TextUtils.isEmpty(textView_answer)) {
                                                            editText.setText(textView_answer);
                                                            editText.setSelection(textView_answer.length());
                                                        }
                                                        final PopupWindow popupWindow = new PopupWindow(contentView, -1, dp2px(40));
                                                        popupWindow.setFocusable(true);
                                                        popupWindow.setBackgroundDrawable(new PaintDrawable());
                                                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                        popupWindow.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                                        btnFillBlank.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if ("N".equals(OPTION_CODE1)){
                                                                    if (!CommUtil.isInteger(editText.getText().toString())){
                                                                        showToast("请输入整数");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView1.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }
                                                                }
                                                                else if ("￥".equals(OPTION_CODE1)){
                                                                    if (!CommUtil.IsNumeric(editText.getText().toString())){
                                                                        showToast("请输入合法的数字");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView1.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }

                                                                }
                                                                else if (OPTION_CODE1==null || "".equals(OPTION_CODE1)){
                                                                    String editText_answer = editText.getText().toString();
                                                                    Map<String,Object> map = new HashMap<>();
                                                                    map.put("answer",editText_answer);
                                                                    fillBlankView1.fillAnswer(map);
                                                                    popupWindow.dismiss();

                                                                }else {
                                                                    if (!CommUtil.IsinScope(editText.getText().toString(),OPTION_CODE1)){
                                                                        showToast("输入的数字不在合法范围内！");
                                                                    }else {
                                                                        String editText_answer = editText.getText().toString();
                                                                        Map<String,Object> map = new HashMap<>();
                                                                        map.put("answer",editText_answer);
                                                                        fillBlankView1.fillAnswer(map);
                                                                        popupWindow.dismiss();
                                                                    }

                                                                }

                                                            }
                                                        });
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    }else if ("TREE_6J_AREA".equals(span)||"TREE_6J_AREA2".equals(span)||"TREE_6J_AREA3".equals(span)||"TREE_6J_AREA4".equals(span)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("mlen",mlen1);
                                                        intent.putExtra("parent_code","");
                                                        intent.setClass(QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                                        startActivityForResult(intent, 5);
                                                    }else if ("DATE1".equals(span)){
                                                        //构造器
                                                        Calendar calendar = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                                String time = sdf.format(date);
                                                                Map<String,Object> map = new HashMap<>();
                                                                map.put("answer",time);
                                                                fillBlankView1.fillAnswer(map);
                                                            }
                                                        }).setDate(calendar)
                                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                    @Override
                                                                    public void customLayout(View v) {
                                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                timePicker.returnData();
                                                                                timePicker.dismiss();
                                                                            }
                                                                        });
                                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                                    }else if ("DATE3".equals(span)){
                                                        //构造器
                                                        Calendar calendar = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                                String time = sdf.format(date);
                                                                Map<String,Object> map = new HashMap<>();
                                                                map.put("answer",time);
                                                                fillBlankView1.fillAnswer(map);
                                                            }
                                                        }).setDate(calendar)
                                                                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                    @Override
                                                                    public void customLayout(View v) {
                                                                        final TextView tv_next = (TextView) v.findViewById(R.id.tv_finish);
                                                                        final ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);

                                                                        tv_next.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                timePicker.returnData();
                                                                                timePicker.dismiss();
                                                                            }
                                                                        });
                                                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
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
                                            }
                                        });
                                        Map<String,Object> map3 = new HashMap<>();
                                        for (int s=0;s<answer_list.size();s++){
                                            int answer_row = (int) answer_list.get(s).get("ROW");
                                            int answer_col = (int) answer_list.get(s).get("COL");
                                            String ans_tag = (String) answer_list.get(s).get("TI_TAG");
                                            if (answer_row ==row1 && answer_col ==col1 && ans_tag.equals(ti_TAG1)){
                                                map3 = answer_list.get(s);
                                            }
                                        }
                                        fillBlankView1.setData(content1,index_start1,index_end1,type1,edit_flag1);
                                        fillBlankView1.refreshAnswer(map3);
                                        // The child field is placed straight under its option's
                                        // checkbox row, with a 20px bottom margin.
                                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1,-2);
                                        layoutParams2.setMargins(0,0,0,20);
                                        questionnaire_lv.addView(fillBlankView1, layoutParams2);

                                        Map<String,Object> map4 = new HashMap<>();
                                        map4.put("ROW", row1);
                                        map4.put("COL", col1);
                                        map4.put("view",fillBlankView1);
                                        view_list.add(map4);

                                    }

                                }
                            }
                        }
                }

            }else {//文本输出
                // A question with an empty or null type is shown as a gray 18sp label of its
                // content.
                final TextView textView = new TextView(this);
                textView.setText(content);
                textView.setTextSize(18);
                textView.setTextColor(Color.parseColor("#777777"));
                LinearLayout.LayoutParams  layoutParams1 = new LinearLayout.LayoutParams(-1,-2);
                layoutParams1.setMargins(20,20,20,20);
                questionnaire_lv.addView(textView, layoutParams1);
            }
        }
    }


}
