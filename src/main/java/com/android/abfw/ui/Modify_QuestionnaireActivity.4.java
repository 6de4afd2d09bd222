package com.android.abfw.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.abfw.model.dc_wj_cul;
import com.android.abfw.model.dc_wj_valid;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.model.dc_wjwt_xx;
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

/**
 * Questionnaire editing screen. Each question in question_list is rendered into a vertical layout.
 * Answers live in answer_list as maps keyed by ROW, COL and TI_TAG, and calculation maps
 * RC<row>_<col> to the same map objects so formulas can read them by cell name.
 */
public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive , ReceiveMsg {

    private String WJ_ID;
    private String ID_NO;
    private int num;
    private View view;
    private TimePickerView timePicker = null;
    /**
     * Questions whose edit_flag is switched together with question_all_list when the marker
     * question changes.
     */
    private List<dc_wjwt> num_list = new ArrayList<dc_wjwt>();
    private List<dc_wjwt> question_all_list = new ArrayList<dc_wjwt>();   //问卷所有列表
    private List<dc_wjwt> question_list = new ArrayList<dc_wjwt>();    //问卷列表
    /**
     * Each entry holds Integer ROW and COL, the TI_TAG and the answer string, plus WEIGUI and
     * WEIGUI_REMARK once validated. Entries for REFBUTTON cells also carry CUR_ID and the nested
     * answer_list, pic_list, video_list and voice_list. ROW and COL are unboxed with (int) casts,
     * so they must be non-null Integers.
     */
    private List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>(); //答案列表
    /**
     * Keys are "RC" + row + "_" + col, e.g. RC3_2. Values are the answer maps, shared with
     * answer_list where this screen created them.
     */
    private Map<String, Object> calculation = new HashMap<String, Object>(); // 保存题号及答案值
    /**
     * Every interactive fill-blank or button view with its ROW and COL. Top-level entries also
     * carry TI_TAG and INPUT; extension views do not.
     */
    private List<Map<String, Object>> view_list = new ArrayList<Map<String, Object>>(); //视图列表
    /**
     * One entry per RadioButton or CheckBox, keyed by the ROW and COL of the question that owns
     * the options.
     */
    private List<Map<String, Object>> optionview_list = new ArrayList<Map<String, Object>>(); //选项视图列表
    /**
     * The list view of each REFBUTTON and REFBUTTON2 cell, with its ROW and COL.
     */
    private List<Map<String, Object>> listview_list = new ArrayList<Map<String, Object>>();

    //将答案转换为公式中的值：数字、日期、多选等原样代入，其余文字作为字符串常量代入
    private static String toScriptValue(String answer, boolean quoted) {
        // Only answers made entirely of digits, dots, commas, plus or minus signs and whitespace
        // go in raw, e.g. 12.5, -3 or the multi-select answer 1,3. The empty string also matches
        // and inserts nothing. Anything else, or any answer when quoted is true, becomes a
        // single-quoted literal, so it's becomes 'it\'s'.
        if (!quoted && answer.matches("[0-9.,+\\-\\s]*")) {
            return answer;
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < answer.length(); i++) {
            char c = answer.charAt(i);
            switch (c) {
                // Backslashes are escaped in the same single pass as the quotes, so the
                // backslashes added in front of quotes are never doubled again.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals, so they
                // are escaped like \n and \r to keep the literal on one line.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.append("'").toString();
    }

    //问卷基础文字＋填空题型视图

    private void initQuestionView(final LinearLayout linearLayout) {

        for (int i = 0; i < question_list.size(); i++) {
            // row and col are final because the listeners below capture them. They identify the
            // cell in every list this method fills.
            final int row = question_list.get(i).getROW();
            final int col = question_list.get(i).getCOL();
            String content;
            // Null content and type become "" so the type checks below never meet null.
            if(question_list.get(i).getCONTENT() == null){
                content = "";
            }else {
                 content = question_list.get(i).getCONTENT();
            }
            String input;
            if(question_list.get(i).getType() == null){
                input = "";
            }else {
                 input = question_list.get(i).getType();
            }
            int index_start = question_list.get(i).getIndex_start();
            int index_end = question_list.get(i).getIndex_end();
            int tjshow = question_list.get(i).getTJSHOW();
            int edit_flag = question_list.get(i).getEdit_flag();
            String ti_tag = question_list.get(i).getTI_TAG();
            final String OPTION_CODE = question_list.get(i).getOPTION_CODE();
            final int mlen = question_list.get(i).getMlen();

            // Plain text rows hold no answer and are not added to view_list.
            if (input == null || "".equals(input)) {
                //基础文本视图
                TextView textView = new TextView(this);
                textView.setText(content);
                textView.setTextSize(18);
                textView.setTextColor(Color.parseColor("#777777"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(20, 20, 20, 20);
                linearLayout.addView(textView, params);
                continue;

            } else {
                //填空
                if ("INPUTH".equals(input) || "INPUTH2".equals(input)) {
                    //INPUTH类型不生成视图
                    continue;
                }else if ("REFBUTTON".equals(input)) {
                    //关联类型添加按钮
                    Button button = new Button(this);
                    button.setText("添加");
                    button.setTextSize(18);
                    // edit_flag 1 enables the button and 0 disables it. Any other value keeps the
                    // default background and leaves the button enabled.
                    if (edit_flag == 1) {
                        button.setBackgroundResource(R.drawable.btn_green_selector);
                        button.setEnabled(true);
                    } else if (edit_flag == 0) {
                        button.setBackgroundResource(R.drawable.btn_gray_new);
                        button.setEnabled(false);
                    }

                    final String TI_TAG = ti_tag;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 6 serves both adding and editing a linked record.
                            // OPTION_CODE is passed as the WJ_ID of the linked questionnaire, and
                            // the parent row, column and tag tie the result to this cell.
                            Intent intent = new Intent();
                            intent.setClass(Modify_QuestionnaireActivity.this, AddWjActivity.class);
                            intent.putExtra("WJ_ID", OPTION_CODE);
                            intent.putExtra("ID_NO", ID_NO);
                            intent.putExtra("PARENT_ROW", row);
                            intent.putExtra("PARENT_COL", col);
                            intent.putExtra("PARENT_TI_TAG", TI_TAG);
                            startActivityForResult(intent,6);
                        }
                    });
                    // Fixed width of 300 pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            300, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(20, 20, 20, 20);
                    linearLayout.addView(button, params);
                    //添加到视图列表
                    Map<String, Object> value = new HashMap<String, Object>();
                    value.put("ROW", row);
                    value.put("COL", col);
                    value.put("view", button);
                    value.put("TI_TAG", TI_TAG);
                    value.put("INPUT", input);
                    view_list.add(value);

                    //设置listview显示
                    final MyListViewForScorllView listView = new MyListViewForScorllView(this);
                    List<Map<String,Object>> show_list = new ArrayList<Map<String,Object>>();
                    // Only entries at this cell that carry a nested answer_list are listed as
                    // linked records; a plain answer at the same ROW and COL is left out.
                    for (int c = 0; c < answer_list.size(); c++) {
                        int zk_row = (int) answer_list.get(c).get("ROW");
                        int zk_col = (int) answer_list.get(c).get("COL");
                        List<?> pic_list = (List<?>) answer_list.get(c).get("answer_list");
                        if (zk_row == row && zk_col == col && pic_list != null){
                            show_list.add(answer_list.get(c));
                        }
                     }
                    final QuoteAdapter quoteAdapter = new QuoteAdapter(this,show_list,question_list.get(i).getField());
                    quoteAdapter.setClickCallBack(new QuoteAdapter.ClickCallBack() {
                        @Override
                        public void clickDelete(int row, int col, String code) {
                            //循环删除相关答案
                            for (int m = 0; m < answer_list.size(); m++){
                                int zk_row = (int) answer_list.get(m).get("ROW");
                                int zk_col = (int) answer_list.get(m).get("COL");
                                String cur_id = answer_list.get(m).get("CUR_ID") == null ? "" :
                                        (String) answer_list.get(m).get("CUR_ID");
                                if (zk_row == row && zk_col == col && cur_id.equals(code)){
                                    answer_list.remove(m);
                                    break;
                                }
                            }

                            // After the removal, the entries still at this ROW and COL are
                            // counted, and if exactly one remains it is removed as well. So a
                            // count of 2 before the deletion ends at 0, while a count of 3 ends at
                            // 2.
                            int num_row = 0;
                            for (int m = 0; m < answer_list.size(); m++) {
                                int zk_row = (int) answer_list.get(m).get("ROW");
                                int zk_col = (int) answer_list.get(m).get("COL");
                                if (zk_row == row && zk_col == col){
                                    num_row = num_row + 1;
                                }
                            }
                            if (num_row == 1){
                                for (int m = 0; m < answer_list.size(); m++) {
                                    int zk_row = (int) answer_list.get(m).get("ROW");
                                    int zk_col = (int) answer_list.get(m).get("COL");
                                    if (zk_row == row && zk_col == col){
                                        answer_list.remove(m);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    listView.setAdapter(quoteAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opening an existing record passes its CUR_ID and its nested lists so
                            // AddWjActivity can edit it. The result comes back under the same
                            // request code 6.
                            Intent intent = new Intent();
                            intent.setClass(Modify_QuestionnaireActivity.this, AddWjActivity.class);
                            intent.putExtra("WJ_ID", OPTION_CODE);
                            intent.putExtra("ID_NO", ID_NO);
                            intent.putExtra("PARENT_ROW", row);
                            intent.putExtra("PARENT_COL", col);
                            intent.putExtra("PARENT_TI_TAG", TI_TAG);
                            intent.putExtra("CUR_ID",(String) quoteAdapter.getData().get(position).get("CUR_ID"));
                            intent.putExtra("answer_list",(Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                            intent.putExtra("pic_list",(Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                            intent.putExtra("video_list",(Serializable) quoteAdapter.getData().get(position).get("video_list"));
                            intent.putExtra("voice_list",(Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                            startActivityForResult(intent,6);
                        }
                    });
                    linearLayout.addView(listView);
                    //添加到视图列表
                    Map<String, Object> value22 = new HashMap<String, Object>();
                    value22.put("ROW", row);
                    value22.put("COL", col);
                    value22.put("view", listView);
                    listview_list.add(value22);
                }else if("REFBUTTON2".equals(input)){
                    // REFBUTTON2 shows the linked records read-only: no add button, no delete icon
                    // and no view_list entry. Tapping a record still opens it with request code 6.
                    final String TI_TAG = ti_tag;
                    final MyListViewForScorllView listView = new MyListViewForScorllView(this);
                    List<Map<String,Object>> show_list = new ArrayList<Map<String,Object>>();
                    for (int c = 0; c < answer_list.size(); c++) {
                        int zk_row = (int) answer_list.get(c).get("ROW");
                        int zk_col = (int) answer_list.get(c).get("COL");
                        List<?> pic_list = (List<?>) answer_list.get(c).get("answer_list");
                        if (zk_row == row && zk_col == col && pic_list != null){
                            show_list.add(answer_list.get(c));
                        }
                    }
                    final QuoteAdapter quoteAdapter = new QuoteAdapter(this,show_list,question_list.get(i).getField());
                    quoteAdapter.setDelShow(false);
                    listView.setAdapter(quoteAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            System.out.println(">>>tagID>>>"+quoteAdapter.getData().size()+"-"+position);
                            Intent intent = new Intent();
                            intent.setClass(Modify_QuestionnaireActivity.this, AddWjActivity.class);
                            intent.putExtra("WJ_ID", OPTION_CODE);
                            intent.putExtra("ID_NO", ID_NO);
                            intent.putExtra("PARENT_ROW", row);
                            intent.putExtra("PARENT_COL", col);
                            intent.putExtra("PARENT_TI_TAG", TI_TAG);
                            intent.putExtra("CUR_ID",(String) quoteAdapter.getData().get(position).get("CUR_ID"));
                            intent.putExtra("answer_list",(Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                            intent.putExtra("pic_list",(Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                            intent.putExtra("video_list",(Serializable) quoteAdapter.getData().get(position).get("video_list"));
                            intent.putExtra("voice_list",(Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                            startActivityForResult(intent,6);
                        }
                    });
                    linearLayout.addView(listView);
                    //添加到视图列表
                    Map<String, Object> value22 = new HashMap<String, Object>();
                    value22.put("ROW", row);
                    value22.put("COL", col);
                    value22.put("view", listView);
                    listview_list.add(value22);

                }else {
                    // TJSHOW 1 questions are skipped here because they are drawn as extensions
                    // under a chosen option further down.
                    if(tjshow == 1){
                        continue;
                    }else {
                        //填空题型
                        FillBlankView fillBlankView = new FillBlankView(this);
                        final FillBlankView finalFillBlankView = fillBlankView;
                        final String finalContent = content;
                        final int finalCol = col;
                        final int finalRow = row;
                        final String finalTI_TAG = ti_tag;
                        fillBlankView.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                            @Override
                            public void OnTextChange(String answer) {
                                //记录当前答案
                                for (int k = 0; k < answer_list.size(); k++) {
                                    int zk_row = (int) answer_list.get(k).get("ROW");
                                    int zk_col = (int) answer_list.get(k).get("COL");
                                    String zk_tag_id = (String) answer_list.get(k).get("TI_TAG");
                                    if (zk_row == finalRow && zk_col == finalCol && zk_tag_id.equals(finalTI_TAG)) {
                                        answer_list.remove(k);

                                        // The old map is dropped from both answer_list and
                                        // calculation. A non-empty answer is stored as a new map
                                        // that goes into both, so the two structures share the
                                        // same object for this cell.
                                        calculation.remove("RC" + zk_row + "_" + zk_col);
                                        break;
                                    }
                                }
                                // An empty answer leaves no entry. Formulas and validations that
                                // reference this cell then treat it as missing.
                                if (!"".equals(answer)) {
                                    Map<String, Object> value = new HashMap<String, Object>();
                                    value.put("ROW", finalRow);
                                    value.put("COL", finalCol);
                                    value.put("answer", answer);
                                    value.put("TI_TAG", finalTI_TAG);
                                    answer_list.add(value);

                                    //记录到计算表
                                    String str = "RC" + finalRow + "_" + finalCol;
                                    calculation.put(str, value);
                                }

                                //查询是否存在计算公式
                                List<dc_wj_cul> cul_list = LitePal.where("WJ_ID = ? AND FORMULA like '%RC" + finalRow + "_" + finalCol +
                                        "%'", WJ_ID).order("CUL_ORDER asc").find(dc_wj_cul.class);
                                System.out.println("cul_list.size()>>>>>"+cul_list.size());
                                if (cul_list != null && cul_list.size() != 0) {
                                    // updateedit_flag gets the new answer whether or not a formula
                                    // exists. In this branch it runs before any formula result is
                                    // written.
                                    updateedit_flag(finalRow, finalCol, answer);
                                    for (int k = 0; k < cul_list.size(); k++) {
                                        int bk_row = cul_list.get(k).getROW2();
                                        int bk_col = cul_list.get(k).getCOL();
                                        // A formula is a comma-separated record. Part 0 is the
                                        // expression, optional part 1 is text appended after
                                        // substitution, and optional part 2 is the number of
                                        // decimals for the result. Because of this split, the
                                        // expression itself cannot hold an ASCII comma, so it is
                                        // written with the full-width comma, which is turned into
                                        // "," only just before running. Example: " RC1_2 + RC1_3
                                        // ,,2" with answers 3 and 4.5 runs "3+4.5" and, if the
                                        // engine returns 7.5, stores "7.50".
                                        String[] FORMULA = cul_list.get(k).getFORMULA().split(",");
                                        // Tokens come from splitting part 0 on single spaces, and
                                        // each one is replaced only in the form space, token,
                                        // space. A cell reference therefore needs a space on both
                                        // sides, including at the start and end of the expression.
                                        // "RC1_2+3", or a reference at the very start with no
                                        // leading space, stays in the script unchanged.
                                        String[] FORMULA2 = FORMULA[0].split(" ");
                                        String jsEngine = FORMULA[0];
                                        System.out.println("FORMULA>>>>>"+jsEngine);
                                        boolean update_flag = true;
                                        for (int l = 0; l < FORMULA2.length; l++) {
                                            if (FORMULA2[l].indexOf("RC") > -1) {
                                                Map<String, Object> setMap2 = (Map<String, Object>) calculation.get(FORMULA2[l]);
                                                if (setMap2 != null) {
                                                    String answer2 = setMap2.get("answer") == null ? "" : (String) setMap2.get("answer");
                                                    // When the expression uses split, every answer is
                                                    // quoted as a string literal, so a multi-select
                                                    // answer such as 1,3 reaches split as '1,3'.
                                                    // Otherwise numeric-looking answers go in raw.
                                                    if (jsEngine.indexOf("split") > -1) {
                                                        jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", toScriptValue(answer2, true));
                                                    } else {
                                                        jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", toScriptValue(answer2, false));
                                                    }

                                                } else {
                                                    // A referenced cell with no answer becomes '' in
                                                    // split formulas and vanishes entirely otherwise. So
                                                    // " RC1_2 + RC1_3 " with only RC1_3 = 4 runs as
                                                    // "+4".
                                                    if (jsEngine.indexOf("split") > -1) {
                                                        jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", "'" + "" + "'");
                                                    } else {
                                                        jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", "");
                                                    }

                                                    update_flag = false;
                                                }
                                            }
                                        }
                                        System.out.println("update_flag>>>>>"+update_flag);

                                        // Part 1 is appended after substitution, so any cell
                                        // reference written in it is never replaced.
                                        if (FORMULA.length > 1) {
                                            jsEngine = jsEngine + FORMULA[1];
                                        }
                                        System.out.println("jsEngine>>>>>"+jsEngine);

                                        JSEngine engine = new JSEngine();

                                        // Clean-up after substitution. Full-width commas become
                                        // ASCII commas and every space is removed, including
                                        // spaces inside substituted string answers. Then "+-"
                                        // becomes "-" and "--" becomes "+". This lets a negative
                                        // answer drop into a sign position. With RC1_2 = -2, " 5 -
                                        // RC1_2 " gives "5--2" and runs as "5+2", and " 5 + RC1_2
                                        // " gives "5+-2" and runs as "5-2". If runScript2 returns
                                        // false, the target cell is left as it was.
                                        boolean b = engine.runScript2(jsEngine.replace("，",",").replace(" ","").replace("+-","-").replace("--","+"));
                                        if (b) {
                                            String eval = engine.getResult();
                                            // Rounding applies only when part 2 is present and the
                                            // result is not empty. The result must then parse as a
                                            // number, and part 2 is used directly as the
                                            // precision, so "2" gives "%.2f".
                                            if (!"".equals(eval) && FORMULA.length == 3) {
                                                    eval = String.format("%." + FORMULA[2] + "f", Double.valueOf(eval));
                                            }
                                            // If the target cell already has an entry in
                                            // calculation, that same map is updated in place. The
                                            // matching answer_list entry is found by ROW and COL
                                            // only, with no TI_TAG, and only the first one gets
                                            // the new value.
                                            Map<String, Object> setMap = (Map<String, Object>) calculation.get("RC" + bk_row + "_" + bk_col);

                                            if (setMap != null) {
                                                setMap.put("ROW", bk_row);
                                                setMap.put("COL", bk_col);
                                                setMap.put("answer", eval);

                                                //查询更改答案列表当前项
                                                for (int l = 0; l < answer_list.size(); l++) {
                                                    int zk_row = (int) answer_list.get(l).get("ROW");
                                                    int zk_col = (int) answer_list.get(l).get("COL");
                                                    if (zk_row == bk_row && zk_col == bk_col) {
                                                        answer_list.get(l).put("answer", eval);
                                                        break;
                                                    }
                                                }
                                            } else {
                                               // With no existing entry, the target's TI_TAG comes
                                               // from the first question of this questionnaire
                                               // whose QROW equals the target row. At least one
                                               // such question must exist, and the column plays no
                                               // part in the lookup.
                                               List<dc_wjwt>  bk_question_list = LitePal.where("WJ_ID = ? and QROW = ? ", WJ_ID, bk_row + "")
                                                        .find(dc_wjwt.class);
                                                String bk_tag_id = bk_question_list.get(0).getTI_TAG();

                                                setMap = new HashMap<String, Object>();
                                                setMap.put("ROW", bk_row);
                                                setMap.put("COL", bk_col);
                                                setMap.put("TI_TAG", bk_tag_id);
                                                setMap.put("answer", eval);
                                                answer_list.add(setMap);
                                            }
                                            // The result goes into calculation before the next
                                            // formula runs, so a later formula in CUL_ORDER can
                                            // read a value computed by an earlier one. Only
                                            // formulas whose text mentions the edited cell are in
                                            // cul_list, so a formula that depends only on a
                                            // computed target is not re-evaluated here.
                                            calculation.put("RC" + bk_row + "_" + bk_col, setMap);

                                            notifyDataChange();
                                        }
                                    }
                                }else {
                                    updateedit_flag(finalRow, finalCol,answer);
                                }

                                //查询是否存在数据校验公式
                                List<dc_wj_valid> valid_list = LitePal.where("WJ_ID = ? AND VALID_FORMULA like '%RC" + finalRow + "_" + finalCol +
                                        "%'", WJ_ID).order("VALID_ORDER asc").find(dc_wj_valid.class);
                                if (valid_list != null && valid_list.size() != 0) {

                                    for (int k = 0; k < valid_list.size(); k++) {
                                        int bk_row = valid_list.get(k).getROW2();
                                        int bk_col = valid_list.get(k).getCOL();
                                        String[] FORMULA2 = valid_list.get(k).getVALID_FORMULA().split(" ");
                                        String jsEngine = valid_list.get(k).getVALID_FORMULA();
                                        for (int l = 0; l < FORMULA2.length; l++) {
                                            if (FORMULA2[l].indexOf("RC") > -1) {
                                                Map<String, Object> setMap2 = (Map<String, Object>) calculation.get(FORMULA2[l]);
                                                if (setMap2 != null) {
                                                    String answer2 = setMap2.get("answer") == null ? "" : (String) setMap2.get("answer");
                                                    jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", toScriptValue(answer2, false));
                                                } else {
                                                    jsEngine = jsEngine.replace(" " + FORMULA2[l] + " ", "");
                                                }
                                            }
                                        }

                                        JSEngine engine = new JSEngine();
                                        System.out.println("FORMULA>>>>>>>>>>>"+jsEngine);
                                        boolean b = engine.runScript2(jsEngine);
                                        if (b) {
                                            String eval = engine.getResult();
                                            Map<String, Object> setMap = (Map<String, Object>) calculation.get("RC" + bk_row + "_" + bk_col);

                                            System.out.println("zk_row>>>>>>>"+finalRow);
                                            System.out.println("zk_col>>>>>>>"+finalCol);
                                            System.out.println("bk_row>>>>>>>"+bk_row);
                                            System.out.println("bk_col>>>>>>>"+bk_col);

                                            // Only the exact result "false" marks the target as
                                            // violating, with WEIGUI "1". Any other result clears
                                            // WEIGUI to "" but still stores the remark. When
                                            // several validations target the same cell, the last
                                            // one in VALID_ORDER decides its state.
                                            if("false".equals(eval)){
                                                // Flags are written only to maps that already exist:
                                                // the calculation entry if present, and the first
                                                // answer_list entry at the target ROW and COL. A
                                                // target with neither records nothing.
                                                if (setMap != null) {
                                                    setMap.put("WEIGUI","1");
                                                    setMap.put("WEIGUI_REMARK",valid_list.get(k).getREMARK());
                                                }
                                                //查询更改答案列表当前项
                                                for (int l = 0; l < answer_list.size(); l++) {
                                                    int zk_row = (int) answer_list.get(l).get("ROW");
                                                    int zk_col = (int) answer_list.get(l).get("COL");
                                                    if (zk_row == bk_row && zk_col == bk_col) {
                                                        answer_list.get(l).put("WEIGUI", "1");
                                                        answer_list.get(l).put("WEIGUI_REMARK", valid_list.get(k).getREMARK());
                                                        break;
                                                    }
                                                }
                                            }else {
                                                if (setMap != null) {
                                                    setMap.put("WEIGUI","");
                                                    setMap.put("WEIGUI_REMARK",valid_list.get(k).getREMARK());
                                                }
                                                //查询更改答案列表当前项
                                                for (int l = 0; l < answer_list.size(); l++) {
                                                    int zk_row = (int) answer_list.get(l).get("ROW");
                                                    int zk_col = (int) answer_list.get(l).get("COL");
                                                    if (zk_row == bk_row && zk_col == bk_col) {
                                                        answer_list.get(l).put("WEIGUI", "");
                                                        answer_list.get(l).put("WEIGUI_REMARK", valid_list.get(k).getREMARK());
                                                        break;
                                                    }
                                                }
                                            }

                                            notifyDataChange();
                                        }
                                    }
                                }

                            //自定义换户逻辑
                            if(finalContent.indexOf("需要换户")>-1){
                                // The lock applies when the answer contains the character 1
                                // anywhere, so "10" or "21" also trigger it. Any other answer,
                                // including an empty one, takes the restore branch.
                                if(answer.indexOf("1")>-1){
                                    // The question left editable is the first by QROW with STATE 1
                                    // and a DEF_TAG matching LIKE '0_', which is a 0 followed by
                                    // exactly one character. At least one such question must
                                    // exist.
                                    List<dc_wjwt>  bk_question_list = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ", WJ_ID)
                                            .order("QROW asc").find(dc_wjwt.class);
                                    String bk_tag_id = bk_question_list.get(0).getTI_TAG();

                                    //除换户题外其余问题设为不可编辑
                                    for (int j = 0; j < question_all_list.size(); j++) {
                                        String k_tag_id = question_all_list.get(j).getTI_TAG();
                                        if (!bk_tag_id.equals(k_tag_id)){
                                            // Only the model flags in question_all_list and
                                            // num_list change here. Every question except the kept
                                            // one is marked not editable.
                                            question_all_list.get(j).setEdit_flag(0);
                                        }
                                    }

                                    for (int k = 0; k < num_list.size(); k++) {
                                        String k_tag_id = num_list.get(k).getTI_TAG();
                                        if (!bk_tag_id.equals(k_tag_id)){
                                            num_list.get(k).setEdit_flag(0);
                                        }
                                    }
                                }else {
                                    List<dc_wjwt>  bk_question_list = LitePal.where("WJ_ID = ? and DEF_TAG like '0_' and STATE = 1 ", WJ_ID)
                                            .order("QROW asc").find(dc_wjwt.class);
                                    String bk_tag_id = bk_question_list.get(0).getTI_TAG();

                                    //恢复其余问题的可编辑状态
                                    for (int j = 0; j < question_all_list.size(); j++) {
                                        String k_tag_id = question_all_list.get(j).getTI_TAG();
                                        int k_TJSHOW = question_all_list.get(j).getTJSHOW();
                                        String k_type = question_all_list.get(j).getType();
                                        if (!bk_tag_id.equals(k_tag_id)){
                                            // On restore, TJSHOW 1 questions and REFBUTTON or
                                            // REFBUTTON2 questions go back to not editable, and
                                            // all others become editable. Every entry of num_list
                                            // becomes editable, with no exceptions.
                                            if(k_TJSHOW == 1 || "REFBUTTON".equals(k_type) || "REFBUTTON2".equals(k_type)){
                                                question_all_list.get(j).setEdit_flag(0);
                                            }else {
                                                question_all_list.get(j).setEdit_flag(1);
                                            }
                                        }
                                    }
                                    for (int k = 0; k < num_list.size(); k++) {
                                        num_list.get(k).setEdit_flag(1);
                                    }
                                }
                            }

                            }
                        });
                        final FillBlankView finalFillBlankView1 = fillBlankView;
                        fillBlankView.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                            @Override
                            public void OnClick(TextView view,String answer,String typename) {

                                // Input pickers open only while the view reports edit flag 1.
                                if(finalFillBlankView1.isEdit_flag() == 1) {

                                    if ("INPUT20".equals(typename) || "INPUT15".equals(typename) || "INPUT5".equals(typename) || "INPUT3".equals(typename) ||
                                            "TEXTAREA".equals(typename)) {
                                        View popupView = LayoutInflater.from(Modify_QuestionnaireActivity.this).inflate(R.layout.layout_input,null);

                                        final EditText et_answer = popupView.findViewById(R.id.et_answer);
                                        Button btn_fill_blank = popupView.findViewById(R.id.btn_fill_blank);
                                        // setRawInputType brings up a numeric keyboard without
                                        // filtering what can be typed; the checks on confirm do
                                        // the validation.
                                        et_answer.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                                        if (!TextUtils.isEmpty(answer)) {//判断是否是修改
                                            et_answer.setText(answer);
                                            et_answer.setSelection(answer.length());
                                        }
                                        // The popup is full width and 40 dp high, anchored at the
                                        // bottom of the window.
                                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));

                                        //使其聚集
                                        popupWindow.setFocusable(true);
                                        //设置允许在外点击消失
                                        popupWindow.setBackgroundDrawable(new PaintDrawable());
                                        //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
                                        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                        //设置显示的位置
                                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                        //设置监听
                                        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Confirm rules by OPTION_CODE: "N" needs an integer
                                                // and "￥" needs a number. Any other non-empty code
                                                // is handed to CommUtil.IsinScope as the allowed
                                                // range, and a null or empty code accepts any text.
                                                // When a check fails, the popup stays open and a
                                                // toast is shown.
                                                if("N".equals(OPTION_CODE)){
                                                    if(!CommUtil.isInteger(et_answer.getText().toString())){
                                                        showToast("请输入整数");
                                                    }else {
                                                        String ans = et_answer.getText().toString();
                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                        value.put("answer", ans);
                                                        finalFillBlankView.fillAnswer(value);
                                                        popupWindow.dismiss();
                                                    }
                                                } else if("￥".equals(OPTION_CODE)){
                                                    System.out.println("OPTION_CODE>>>>>>>"+OPTION_CODE);
                                                    System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(et_answer.getText().toString()));
                                                    if(!CommUtil.IsNumeric(et_answer.getText().toString())){
                                                        showToast("请输入合法的数字");
                                                    }else {
                                                        String ans = et_answer.getText().toString();
                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                        value.put("answer", ans);
                                                        finalFillBlankView.fillAnswer(value);
                                                        popupWindow.dismiss();
                                                    }
                                                } else if(OPTION_CODE != null && !"".equals(OPTION_CODE)){
                                                    if(!CommUtil.IsinScope(et_answer.getText().toString(),OPTION_CODE)){
                                                        showToast("输入的数字不在合法范围内！");
                                                    }else {
                                                        String ans = et_answer.getText().toString();
                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                        value.put("answer", ans);
                                                        finalFillBlankView.fillAnswer(value);
                                                        popupWindow.dismiss();
                                                    }
                                                } else {
                                                    String ans = et_answer.getText().toString();
                                                    Map<String, Object> value = new HashMap<String, Object>();
                                                    value.put("answer", ans);
                                                    finalFillBlankView.fillAnswer(value);
                                                    popupWindow.dismiss();
                                                }
                                            }
                                        });

                                        // Toggles the soft keyboard so it comes up with the popup.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                    } else if ("TREE_6J_AREA".equals(typename) || "TREE_6J_AREA2".equals(typename) || "TREE_6J_AREA3".equals(typename)
                                            || "TREE_6J_AREA4".equals(typename)) {
                                        //弹出地区选择框
                                        Intent intent = new Intent();
                                        // Request code 5. mlen and OPTION_CODE, the latter as
                                        // choose_type, go to the area picker.
                                        intent.putExtra("parent_code", "");
                                        intent.putExtra("mlen", mlen);
                                        intent.putExtra("choose_type", OPTION_CODE);
                                        intent.setClass(Modify_QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                        startActivityForResult(intent, 5);
                                    } else if ("DATE1".equals(typename)) {
                                        //添加选择日期事件
                                        Calendar calendar = Calendar.getInstance();
                                        //时间选择器
                                        timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                // DATE1 shows only the year wheel, so the answer is
                                                // a four-digit year string.
                                                SimpleDateFormat format = new SimpleDateFormat("yyyy");
                                                String format1 = format.format(date);
                                                Map<String, Object> value = new HashMap<String, Object>();
                                                value.put("answer", format1);
                                                finalFillBlankView.fillAnswer(value);
                                            }

                                        }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                            @Override
                                            public void customLayout(View v) {
                                                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // timePicker is a field, so these buttons act on the
                                                        // picker built last, which is the one on screen.
                                                        // returnData fires onTimeSelect before the dismiss.
                                                        timePicker.returnData();
                                                        timePicker.dismiss();
                                                    }
                                                });
                                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        timePicker.dismiss();
                                                    }
                                                });
                                            }
                                        }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor
                                                (getResources().getColor(R.color.bule_defult)).build();
                                        timePicker.show();
                                    } else if ("DATE3".equals(typename)) {
                                        //添加选择日期事件
                                        Calendar calendar = Calendar.getInstance();
                                        //时间选择器
                                        timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                // DATE3 shows year, month and day wheels and stores
                                                // the date as yyyy-MM-dd.
                                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                                String format1 = format.format(date);
                                                Map<String, Object> value = new HashMap<String, Object>();
                                                value.put("answer", format1);
                                                finalFillBlankView.fillAnswer(value);
                                            }

                                        }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                            @Override
                                            public void customLayout(View v) {
                                                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        timePicker.returnData();
                                                        timePicker.dismiss();
                                                    }
                                                });
                                                ivCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        timePicker.dismiss();
                                                    }
                                                });
                                            }
                                        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor
                                                (getResources().getColor(R.color.bule_defult)).build();
                                        timePicker.show();
                                    } else if ("S_LSEL".equals(typename)) {
                                        //打开单选选项
                                        Intent intent = new Intent();
                                        // S_LSEL opens the option list with request code 11. QROW
                                        // and QCOL let the result find this cell.
                                        intent.putExtra("CODE", OPTION_CODE);
                                        intent.putExtra("QROW", row);
                                        intent.putExtra("QCOL", col);
                                        intent.setClass(Modify_QuestionnaireActivity.this, TypeChooseActivity.class);
                                        startActivityForResult(intent, 11);
                                    } else if ("S_AREA_SEL".equals(typename)) {
                                        //打开工作区域选择
                                        Intent intent = new Intent();
                                        // S_AREA_SEL opens the work-area list from P_CODE "0" with
                                        // request code 12, passing QROW and QCOL.
                                        intent.putExtra("P_CODE", "0");
                                        intent.putExtra("QROW", row);
                                        intent.putExtra("QCOL", col);
                                        intent.setClass(Modify_QuestionnaireActivity.this, WorkAreaChooseActivity.class);
                                        startActivityForResult(intent, 12);
                                    }
                                }
                            }
                        });
                        // The first saved answer with the same ROW, COL and TI_TAG pre-fills the
                        // view. With none, an empty map and an empty answerStr are used, so no
                        // option is pre-checked.
                        Map<String, Object> answer_value = new HashMap<String, Object>();
                        String answerStr = "";
                        for (int k = 0; k < answer_list.size(); k++) {
                            int zk_row = (int) answer_list.get(k).get("ROW");
                            int zk_col = (int) answer_list.get(k).get("COL");
                            String zk_tag_id = (String) answer_list.get(k).get("TI_TAG");
                            if (zk_row == row && zk_col == col && zk_tag_id.equals(ti_tag)) {
                                answer_value = answer_list.get(k);
                                 answerStr = answer_list.get(k).get("answer") == null ? "" : (String) answer_list.get(k).get("answer");
                                break;
                            }
                        }
                        fillBlankView.setData(content, index_start, index_end, input, edit_flag);
                        fillBlankView.refreshAnswer(answer_value);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 20);
                        linearLayout.addView(fillBlankView, params);

                        //添加到视图列表
                        Map<String, Object> value = new HashMap<String, Object>();
                        value.put("ROW", row);
                        value.put("COL", col);
                        value.put("view", fillBlankView);
                        value.put("TI_TAG", ti_tag);
                        value.put("INPUT", input);
                        view_list.add(value);

                        //扩展选项视图
                        if ("0".equals(input) || "1".equals(input)) {
                            //填空题无选项视图
                        } else if ("S_SEL".equals(input) || "INPUTH".equals(input) || "INPUTH2".equals(input)) {
                            //单选框(横行)
                            final FillBlankView finalFillBlankView2 = fillBlankView;
                            // Options are the dc_wjwt_xx rows whose CODE equals OPTION_CODE, in
                            // ascending VALUE order. An empty result draws an empty group.
                            List<dc_wjwt_xx> temp_op_list = LitePal.where("CODE = ?", OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            final int num = temp_op_list.size();
                            RadioGroup radioGroup = new RadioGroup(this);
                            LinearLayout.LayoutParams paramm = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            radioGroup.setLayoutParams(paramm);
                            radioGroup.setPadding(0, 0, 0, 0);
                            for (int x = 0; x < num; x++) {
                                int op_value = temp_op_list.get(x).getVALUE();
                                RadioButton radioButton = new RadioButton(this);
                                radioButton.setButtonDrawable(R.drawable.icon_single_margin_selector);
                                radioButton.setText(temp_op_list.get(x).getTEXT());
                                // The button id is the option VALUE, and the click handler finds
                                // the option again by comparing the id with VALUE, so the first
                                // option with that value wins.
                                radioButton.setId(temp_op_list.get(x).getVALUE());
                                radioButton.setPadding(85, 20, 20, 20);
                                radioButton.setLayoutParams(paramm);
                                radioButton.setGravity(Gravity.LEFT);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                radioButton.setTag(x);
                                radioButton.setTextColor(0xff495b76);
                                // Disabled options are never pre-checked, even when the saved
                                // answer matches.
                                if (edit_flag == 0) {
                                    radioButton.setEnabled(false);
                                } else {
                                    radioButton.setEnabled(true);

                                    boolean is_true = CommUtil.challenge(answerStr,op_value+"");
                                    if(is_true){
                                        radioButton.setChecked(true);
                                    }
                                }
                                final List<dc_wjwt_xx> finalTemp_op_list = temp_op_list;
                                // A click writes the chosen option's VALUE as the whole answer of
                                // this cell through fillAnswer.
                                radioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        for (int m = 0; m < num; m++) {
                                            int op_id = v.getId();
                                            if (op_id == finalTemp_op_list.get(m).getVALUE()) {

                                                String answer1 = String.valueOf(finalTemp_op_list.get(m).getVALUE());
                                                Map<String, Object> value = new HashMap<String, Object>();
                                                value.put("answer", answer1);
                                                finalFillBlankView2.fillAnswer(value);
                                                break;
                                            }
                                        }
                                    }
                                });

                                //添加到选项视图列表
                                Map<String, Object> value1 = new HashMap<String, Object>();
                                value1.put("ROW", row);
                                value1.put("COL", col);
                                value1.put("view", radioButton);
                                optionview_list.add(value1);

                                radioGroup.addView(radioButton);
                                //遍历选项显示视图

                                for (int n = 0; n < question_list.size(); n++) {
                                    int is_show = question_list.get(n).getTJSHOW();
                                    final int zk_row = question_list.get(n).getROW();
                                    final int zk_col = question_list.get(n).getCOL();
                                    final String zk_tag_id = question_list.get(n).getTI_TAG();
                                    String zk_content = question_list.get(n).getCONTENT();
                                    int is_newrow = question_list.get(n).getIS_NEWROW();
                                    String zk_input;
                                    if(question_list.get(n).getType() == null){
                                         zk_input = "";
                                    }else {
                                         zk_input = question_list.get(n).getType();
                                    }
                                    int zk_index_start = question_list.get(n).getIndex_start();
                                    int zk_index_end = question_list.get(n).getIndex_end();
                                    int zk_edit_flag = question_list.get(n).getEdit_flag();
                                    final int zk_mlen = question_list.get(n).getMlen();
                                    String show_code = question_list.get(n).getSHOW_CODE();
                                    final String zk_option_code = question_list.get(n).getOPTION_CODE();

                                    // Extension match: a TJSHOW 1 question on the same row, whose
                                    // IS_NEWROW equals this question's column and whose SHOW_CODE
                                    // equals this option's value, is drawn directly under the
                                    // option. SHOW_CODE is parsed only for such candidates and
                                    // must then be an integer string.
                                    if (is_show == 1 && zk_row == row && is_newrow == col) {
                                        if (Integer.valueOf(show_code).intValue() == temp_op_list.get(x).getVALUE()) {

                                            final FillBlankView view_extension = new FillBlankView(this);
                                            view_extension.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                                @Override
                                                public void OnTextChange(String answer) {
                                                    //记录当前答案
                                                    for (int k = 0; k < answer_list.size(); k++) {
                                                        int ans_row = (int) answer_list.get(k).get("ROW");
                                                        int ans_col = (int) answer_list.get(k).get("COL");
                                                        String ans_tag_id = (String) answer_list.get(k).get("TI_TAG");
                                                        if (ans_row == zk_row && ans_col == zk_col && ans_tag_id.equals(zk_tag_id)) {
                                                            answer_list.remove(k);
                                                            break;
                                                        }
                                                    }
                                                    if (!"".equals(answer)) {
                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                        value.put("ROW", zk_row);
                                                        value.put("COL", zk_col);
                                                        value.put("answer", answer);
                                                        value.put("TI_TAG", zk_tag_id);
                                                        answer_list.add(value);
                                                    }
                                                }
                                            });

                                            view_extension.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                                @Override
                                                public void OnClick(TextView view,String answer,String typename) {
                                                    if(view_extension.isEdit_flag() == 1) {
                                                        if ("INPUT20".equals(typename) || "INPUT15".equals(typename) || "INPUT5".equals(typename) || "INPUT3".equals(typename) ||
                                                                "TEXTAREA".equals(typename)) {
                                                            View popupView = LayoutInflater.from(Modify_QuestionnaireActivity.this).inflate(R.layout.layout_input,null);

                                                            final EditText et_answer = popupView.findViewById(R.id.et_answer);
                                                            Button btn_fill_blank = popupView.findViewById(R.id.btn_fill_blank);
                                                            if("0".equals(typename)){
                                                                et_answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                            }else {
                                                                et_answer.setInputType(InputType.TYPE_CLASS_TEXT);
                                                            }

                                                            if (!TextUtils.isEmpty(answer)) {//判断是否是修改
                                                                et_answer.setText(answer);
                                                                et_answer.setSelection(answer.length());
                                                            }
                                                            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));

                                                            //使其聚集
                                                            popupWindow.setFocusable(true);
                                                            //设置允许在外点击消失
                                                            popupWindow.setBackgroundDrawable(new PaintDrawable());
                                                            //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
                                                            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                                            //设置显示的位置
                                                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                                            //设置监听
                                                            btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    if("N".equals(zk_option_code)){
                                                                        if(!CommUtil.isInteger(et_answer.getText().toString())){
                                                                            showToast("请输入整数");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else if("￥".equals(zk_option_code)){
                                                                        System.out.println("OPTION_CODE>>>>>>>"+zk_option_code);
                                                                        System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(et_answer.getText().toString()));
                                                                        if(!CommUtil.IsNumeric(et_answer.getText().toString())){
                                                                            showToast("请输入合法的数字");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else if(zk_option_code != null && !"".equals(zk_option_code)){
                                                                        if(!CommUtil.IsinScope(et_answer.getText().toString(),zk_option_code)){
                                                                            showToast("输入的数字不在合法范围内！");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else {
                                                                        String ans = et_answer.getText().toString();
                                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                                        value.put("answer", ans);
                                                                        view_extension.fillAnswer(value);
                                                                        popupWindow.dismiss();
                                                                    }
                                                                }
                                                            });

                                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                        } else if ("TREE_6J_AREA".equals(typename) || "TREE_6J_AREA2".equals(typename) || "TREE_6J_AREA3".equals(typename)
                                                                || "TREE_6J_AREA4".equals(typename)) {
                                                            //弹出地区选择框
                                                            Intent intent = new Intent();
                                                            intent.putExtra("parent_code", "");
                                                            intent.putExtra("mlen", zk_mlen);
                                                            intent.setClass(Modify_QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                                            startActivityForResult(intent, 5);
                                                        } else if ("DATE1".equals(typename)) {
                                                            //添加选择日期事件
                                                            Calendar calendar = Calendar.getInstance();
                                                            //时间选择器
                                                            timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                                @Override
                                                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy");
                                                                    String format1 = format.format(date);
                                                                    Map<String, Object> value = new HashMap<String, Object>();
                                                                    value.put("answer", format1);
                                                                    view_extension.fillAnswer(value);
                                                                }

                                                            }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                @Override
                                                                public void customLayout(View v) {
                                                                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                    ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.returnData();
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                    ivCancel.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor
                                                                    (getResources().getColor(R.color.bule_defult)).build();
                                                            timePicker.show();
                                                        } else if ("DATE3".equals(typename)) {
                                                            //添加选择日期事件
                                                            Calendar calendar = Calendar.getInstance();
                                                            //时间选择器
                                                            timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                                @Override
                                                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                                                    String format1 = format.format(date);
                                                                    Map<String, Object> value = new HashMap<String, Object>();
                                                                    value.put("answer", format1);
                                                                    view_extension.fillAnswer(value);
                                                                }

                                                            }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                @Override
                                                                public void customLayout(View v) {
                                                                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                    ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.returnData();
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                    ivCancel.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor
                                                                    (getResources().getColor(R.color.bule_defult)).build();
                                                            timePicker.show();
                                                        }
                                                    }
                                                }
                                            });
                                            Map<String, Object> answer2_value = new HashMap<String, Object>();
                                            // Unlike the main lookup, this loop has no break, so
                                            // the last matching entry is used.
                                            for (int y = 0; y < answer_list.size(); y++) {
                                                int zy_row = (int) answer_list.get(y).get("ROW");
                                                int zy_col = (int) answer_list.get(y).get("COL");
                                                String zy_tag_id = (String) answer_list.get(y).get("TI_TAG");
                                                if (zy_row == zk_row && zy_col == zk_col && zy_tag_id.equals(zk_tag_id)) {
                                                    answer2_value = answer_list.get(y);
                                                }
                                            }
                                            view_extension.setData(zk_content, zk_index_start, zk_index_end, zk_input, zk_edit_flag);
                                            view_extension.refreshAnswer(answer2_value);
                                            // Added inside the RadioGroup so it sits right below
                                            // its option.
                                            radioGroup.addView(view_extension);

                                            //添加到视图列表
                                            Map<String, Object> value2 = new HashMap<String, Object>();
                                            value2.put("ROW", zk_row);
                                            value2.put("COL", zk_col);
                                            value2.put("view", view_extension);
                                            // Extension entries carry only ROW, COL and view, with
                                            // no TI_TAG or INPUT.
                                            view_list.add(value2);

                                        }
                                    }
                                }
                            }
                            linearLayout.addView(radioGroup);
                        } else if ("M_SEL3".equals(input) || "M_SEL5".equals(input) || "M_SEL".equals(input)) {
                            //多选框
                            List<dc_wjwt_xx> temp_op_list = LitePal.where("CODE = ?", OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            for (int x = 0; x < temp_op_list.size(); x++) {
                                int op_value = temp_op_list.get(x).getVALUE();
                                // HCZ holds the values that conflict with this option; "0" means
                                // none.
                                final String HCZ = temp_op_list.get(x).getHCZ();
                                LinearLayout linearLayout1 = new LinearLayout(this);
                                linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                final CheckBox checkBox = new CheckBox(this);
                                LinearLayout.LayoutParams paramm = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramm.leftMargin=25;
                                paramm.topMargin=5;
                                paramm.bottomMargin=5;
                                checkBox.setLayoutParams(paramm);
                                checkBox.setText(temp_op_list.get(x).getTEXT());
                                checkBox.setPadding(60, 20, 20, 20);
                                checkBox.setGravity(Gravity.LEFT);
                                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                                checkBox.setId(temp_op_list.get(x).getVALUE());
                                checkBox.setTag(x);
                                checkBox.setTextColor(0xff495b76);
                                if (edit_flag == 0) {
                                    checkBox.setEnabled(false);
                                } else {
                                    checkBox.setEnabled(true);

                                    boolean is_true = CommUtil.challenge(answerStr,temp_op_list.get(x).getVALUE()+"");
                                    if(is_true){
                                        checkBox.setChecked(true);
                                    }

                                }
                                checkBox.setButtonDrawable(R.drawable.icon_multiple_selector);

                                final FillBlankView finalFillBlankView3 = fillBlankView;
                                final List<dc_wjwt_xx> finalTemp_op_list1 = temp_op_list;
                                checkBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A selection is refused when HCZ is not "0", the cell
                                        // already has an answer, and CommUtil.challenge(answer,
                                        // HCZ) returns true. The box is then unchecked and the
                                        // answer left as it was. This check runs on every click,
                                        // before the checked state is read.
                                        if(!"0".equals(HCZ) && finalFillBlankView3.getData() != null && !"".equals(finalFillBlankView3.getData()) &&
                                            CommUtil.challenge(finalFillBlankView3.getData(),HCZ)){
                                            showToast("当前选项与已选选项存在冲突，不可选！");
                                            checkBox.setChecked(false);
                                            return;
                                        }
                                        if(checkBox.isChecked()){

                                            // With no current answer, the new value alone becomes
                                            // the answer.
                                            if("".equals(finalFillBlankView3.getData())){
                                            String[] str = new String[1];
                                            for (int j = 0; j < finalTemp_op_list1.size(); j++) {
                                                int op_id = v.getId();
                                                if (op_id == finalTemp_op_list1.get(j).getVALUE()) {
                                                    str[0] = String.valueOf(finalTemp_op_list1.get(j).getVALUE());
                                                    break;
                                                }
                                            }
                                            Map<String, Object> value = new HashMap<String, Object>();
                                            value.put("answer", Arraytostr(str));
                                            finalFillBlankView3.fillAnswer(value);}else {
                                            // Otherwise the new value is appended to the current
                                            // comma-separated values and the list is sorted as
                                            // strings, so "10" sorts before "2". For example
                                            // {"1","3"} plus 2 becomes {"1","2","3"}.
                                            String[] str = finalFillBlankView3.getData().split(",");
                                            System.out.println("str.length>>>>>>>>"+str.length);
                                            System.out.println("str[0]>>>>>>>>"+str[0]);
                                            String[] str2 = new String[str.length + 1];
                                            System.arraycopy(str, 0, str2, 0, str.length);
                                            System.out.println("str2[0]>>>>>>>>"+str2[0]);
                                            System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                            for (int j = 0; j < finalTemp_op_list1.size(); j++) {
                                                int op_id = v.getId();
                                                if (op_id == finalTemp_op_list1.get(j).getVALUE()) {
                                                    str2[str.length] = String.valueOf(finalTemp_op_list1.get(j).getVALUE());
                                                    break;
                                                }
                                            }
                                                System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                                Arrays.sort(str2);
                                                System.out.println("str2[0]>>>>>>>>"+str2[0]);
                                                System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                                System.out.println("Arraytostr>>>>>>>>"+Arraytostr(str2));
                                                Map<String, Object> value = new HashMap<String, Object>();
                                            value.put("answer", Arraytostr(str2));
                                            finalFillBlankView3.fillAnswer(value);}
                                        }else {//checked = false
                                            //先要将字符串转化为数组，然后进行计算后再转化为字符串
                                         String[] strArr = finalFillBlankView3.getData().split(",");
                                         List<String> list = Arrays.asList(strArr);
                                         List<String> strList = new ArrayList<String>(list);
                                            String str3 = null;
                                         for(int j = 0; j < finalTemp_op_list1.size(); j++){
                                             int op_id = v.getId();
                                             if (op_id == finalTemp_op_list1.get(j).getVALUE()) {
                                              str3 = String.valueOf(finalTemp_op_list1.get(j).getVALUE());
                                              break;
                                             }
                                         }
                                         for(int k = 0; k < strList.size(); k++){
                                             if(str3.equals(strList.get(k))){
                                                 strList.remove(k);
                                                 break;
                                             }
                                         }
                                            // If that was the only value, an empty map is passed
                                            // so the cell is left with no answer.
                                            if(strArr.length == 1){
                                                Map<String, Object> value = new HashMap<String, Object>();
                                                finalFillBlankView3.fillAnswer(value);
                                            }else{
                                                // The result array is one shorter than before, which
                                                // assumes the value being unchecked was in the list.
                                                // For example "1,2,3" minus 2 gives {"1","3"}.
                                                String[] str4 = new String[strArr.length-1];
                                                strList.toArray(str4);
                                                Arrays.sort(str4);
                                                Map<String, Object> value = new HashMap<String, Object>();
                                                value.put("answer", Arraytostr(str4));
                                                finalFillBlankView3.fillAnswer(value);
                                            }
                                    }
                                }
                                });
                                //添加到选项视图列表
                                Map<String, Object> value1 = new HashMap<String, Object>();
                                value1.put("ROW", row);
                                value1.put("COL", col);
                                value1.put("view", checkBox);
                                optionview_list.add(value1);

                                linearLayout1.addView(checkBox);
                                // Each checkbox sits in its own horizontal row added straight to
                                // the main layout, so the extensions added after it appear under
                                // that option.
                                linearLayout.addView(linearLayout1);
                                //遍历选项显示视图
                                for (int y = 0; y < question_list.size(); y++) {
                                    int is_show = question_list.get(y).getTJSHOW();
                                    final int zk_row = question_list.get(y).getROW();
                                    final int zk_col = question_list.get(y).getCOL();
                                    final String zk_tag_id = question_list.get(y).getTI_TAG();
                                    String zk_content = question_list.get(y).getCONTENT();
                                    int is_newrow = question_list.get(y).getIS_NEWROW();
                                    String zk_input;
                                    if(question_list.get(y).getType() == null){
                                        zk_input = "";
                                    }else {
                                        zk_input = question_list.get(y).getType();
                                    }
                                    int zk_index_start = question_list.get(y).getIndex_start();
                                    int zk_index_end = question_list.get(y).getIndex_end();
                                    int zk_edit_flag = question_list.get(y).getEdit_flag();
                                    final int zk_mlen = question_list.get(y).getMlen();
                                    String show_code = question_list.get(y).getSHOW_CODE();
                                    final String zk_option_code = question_list.get(y).getOPTION_CODE();

                                    if (is_show == 1 && zk_row == row && is_newrow == col) {
                                        if (Integer.valueOf(show_code).intValue() == temp_op_list.get(x).getVALUE()) {

                                            final FillBlankView view_extension = new FillBlankView(this);
                                            // The id is the decimal digits of row, col and option
                                            // value joined and parsed, so row 3, col 2, value 5
                                            // gives 325. The joined digits must fit an int.
                                            // Different triples can give the same id: (12,3,4) and
                                            // (1,23,4) both give 1234.
                                            view_extension.setId(Integer.valueOf(String.valueOf(row)+String.valueOf(col)+String.valueOf(op_value)));
                                            view_extension.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                                @Override
                                                public void OnTextChange(String answer) {
                                                    //记录当前答案
                                                    for (int k = 0; k < answer_list.size(); k++) {
                                                        int ans_row = (int) answer_list.get(k).get("ROW");
                                                        int ans_col = (int) answer_list.get(k).get("COL");
                                                        String ans_tag_id = (String) answer_list.get(k).get("TI_TAG");
                                                        if (ans_row == zk_row && ans_col == zk_col && ans_tag_id.equals(zk_tag_id)) {
                                                            answer_list.remove(k);
                                                            break;
                                                        }
                                                    }
                                                    if (!"".equals(answer)) {
                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                        value.put("ROW", zk_row);
                                                        value.put("COL", zk_col);
                                                        value.put("answer", answer);
                                                        value.put("TI_TAG", zk_tag_id);
                                                        answer_list.add(value);
                                                    }
                                                }
                                            });

                                            view_extension.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                                @Override
                                                public void OnClick(TextView view,String answer,String typename) {
                                                    if(view_extension.isEdit_flag() == 1) {
                                                        if ("INPUT20".equals(typename) || "INPUT15".equals(typename) || "INPUT5".equals(typename) || "INPUT3".equals(typename) ||
                                                                "TEXTAREA".equals(typename)) {
                                                            View popupView = LayoutInflater.from(Modify_QuestionnaireActivity.this).inflate(R.layout.layout_input,null);

                                                            final EditText et_answer = popupView.findViewById(R.id.et_answer);
                                                            Button btn_fill_blank = popupView.findViewById(R.id.btn_fill_blank);
                                                            if("0".equals(typename)){
                                                                et_answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                            }else {
                                                                et_answer.setInputType(InputType.TYPE_CLASS_TEXT);
                                                            }

                                                            if (!TextUtils.isEmpty(answer)) {//判断是否是修改
                                                                et_answer.setText(answer);
                                                                et_answer.setSelection(answer.length());
                                                            }
                                                            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));

                                                            //使其聚集
                                                            popupWindow.setFocusable(true);
                                                            //设置允许在外点击消失
                                                            popupWindow.setBackgroundDrawable(new PaintDrawable());
                                                            //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
                                                            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                                                            //设置显示的位置
                                                            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                                                            //设置监听
                                                            btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {

                                                                    if("N".equals(zk_option_code)){
                                                                        if(!CommUtil.isInteger(et_answer.getText().toString())){
                                                                            showToast("请输入整数");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else if("￥".equals(zk_option_code)){
                                                                        System.out.println("OPTION_CODE>>>>>>>"+zk_option_code);
                                                                        System.out.println("IsNumeric>>>>>>>"+CommUtil.IsNumeric(et_answer.getText().toString()));
                                                                        if(!CommUtil.IsNumeric(et_answer.getText().toString())){
                                                                            showToast("请输入合法的数字");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else if(zk_option_code != null && !"".equals(zk_option_code)){
                                                                        if(!CommUtil.IsinScope(et_answer.getText().toString(),zk_option_code)){
                                                                            showToast("输入的数字不在合法范围内！");
                                                                        }else {
                                                                            String ans = et_answer.getText().toString();
                                                                            Map<String, Object> value = new HashMap<String, Object>();
                                                                            value.put("answer", ans);
                                                                            view_extension.fillAnswer(value);
                                                                            popupWindow.dismiss();
                                                                        }
                                                                    } else {
                                                                        String ans = et_answer.getText().toString();
                                                                        Map<String, Object> value = new HashMap<String, Object>();
                                                                        value.put("answer", ans);
                                                                        view_extension.fillAnswer(value);
                                                                        popupWindow.dismiss();
                                                                    }
                                                                }
                                                            });

                                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                        } else if ("TREE_6J_AREA".equals(typename) || "TREE_6J_AREA2".equals(typename) || "TREE_6J_AREA3".equals(typename)
                                                                || "TREE_6J_AREA4".equals(typename)) {
                                                            //弹出地区选择框
                                                            Intent intent = new Intent();
                                                            // Unlike the main blank, extension area pickers get
                                                            // no choose_type.
                                                            intent.putExtra("mlen", zk_mlen);
                                                            intent.putExtra("parent_code", "");
                                                            intent.setClass(Modify_QuestionnaireActivity.this, AreaChooseLocActivity.class);
                                                            startActivityForResult(intent, 5);
                                                        } else if ("DATE1".equals(typename)) {
                                                            //添加选择日期事件
                                                            Calendar calendar = Calendar.getInstance();
                                                            //时间选择器
                                                            timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                                @Override
                                                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy");
                                                                    String format1 = format.format(date);
                                                                    Map<String, Object> value = new HashMap<String, Object>();
                                                                    value.put("answer", format1);
                                                                    view_extension.fillAnswer(value);
                                                                }

                                                            }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                @Override
                                                                public void customLayout(View v) {
                                                                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                    ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.returnData();
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                    ivCancel.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor
                                                                    (getResources().getColor(R.color.bule_defult)).build();
                                                            timePicker.show();
                                                        } else if ("DATE3".equals(typename)) {
                                                            //添加选择日期事件
                                                            Calendar calendar = Calendar.getInstance();
                                                            //时间选择器
                                                            timePicker = new TimePickerView.Builder(Modify_QuestionnaireActivity.this, new TimePickerView.OnTimeSelectListener() {
                                                                @Override
                                                                public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                                                    String format1 = format.format(date);
                                                                    Map<String, Object> value = new HashMap<String, Object>();
                                                                    value.put("answer", format1);
                                                                    view_extension.fillAnswer(value);
                                                                }

                                                            }).setDate(calendar).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                @Override
                                                                public void customLayout(View v) {
                                                                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                    ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.returnData();
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                    ivCancel.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            timePicker.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor
                                                                    (getResources().getColor(R.color.bule_defult)).build();
                                                            timePicker.show();
                                                        }
                                                    }
                                                }
                                            });

                                            Map<String, Object> answer2_value = new HashMap<String, Object>();
                                            for (int z = 0; z < answer_list.size(); z++) {
                                                int zy_row = (int) answer_list.get(z).get("ROW");
                                                int zy_col = (int) answer_list.get(z).get("COL");
                                                String zy_tag_id = (String) answer_list.get(z).get("TI_TAG");
                                                if (zy_row == zk_row && zy_col == zk_col && zy_tag_id.equals(zk_tag_id)) {
                                                    answer2_value = answer_list.get(z);
                                                }
                                            }
                                            view_extension.setData(zk_content, zk_index_start, zk_index_end, zk_input, zk_edit_flag);
                                            view_extension.refreshAnswer(answer2_value);
                                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            param.setMargins(0, 0, 0, 20);
                                            // The extension goes into the main layout with a 20 px
                                            // bottom margin, after its option's row.
                                            linearLayout.addView(view_extension, param);

                                            //添加到视图列表
                                            Map<String, Object> value2 = new HashMap<String, Object>();
                                            value2.put("ROW", zk_row);
                                            value2.put("COL", zk_col);
                                            value2.put("view", view_extension);
                                            view_list.add(value2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
