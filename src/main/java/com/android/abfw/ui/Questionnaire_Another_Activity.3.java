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
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_answer;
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

/**
 * Screen that draws a questionnaire from dc_wjwt rows and keeps its answers both in answer_list
 * and in LitePal tables under WJ_ID and DC_ID.
 */
public class Questionnaire_Another_Activity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {
    private View view;
    /**
     * Holds the date picker on screen; it is replaced each time a date blank is tapped.
     */
    private TimePickerView timePicker = null;
    private String WJ_ID,DC_ID,ID_NO,TI_TAG;
    /**
     * Question rows in display order, read by initQuestionView.
     */
    private List<dc_wjwt> question_all_list = new ArrayList<>();
    /**
     * One map per answer. Plain answers carry ROW, COL, TI_TAG and answer. Sub-form entries carry
     * ROW, COL, CUR_ID, answer_list, pic_list, video_list and voice_list. Changes here are matched
     * by dc_answer rows keyed by WJ_ID and DC_ID.
     */
    private List<Map<String,Object>> answer_list= new ArrayList<>();
    /**
     * One entry per answer view, keyed by ROW and COL. Main-question entries also carry TI_TAG and
     * INPUT.
     */
    private List<Map<String,Object>> view_list= new ArrayList<>();
    /**
     * Every RadioButton and CheckBox, keyed by the ROW and COL of its question.
     */
    private List<Map<String,Object>> optionview_list= new ArrayList<>();
    /**
     * List views of REFBUTTON and REFBUTTON2 rows, keyed by ROW and COL.
     */
    private List<Map<String,Object>> listview_list= new ArrayList<>();

    /**
     * Builds one block of views per question, in question_all_list order, and adds them to
     * linearLayout and to view_list, optionview_list and listview_list. question_all_list and
     * answer_list must be loaded first. Calling this again adds duplicate entries to those lists.
     * Answers entered later are written to answer_list and to the database at once.
     */
    private void initQuestionView(LinearLayout linearLayout) {//动态创建显示问题和选项
        for (int i = 0; i < question_all_list.size(); i++) {
            // Values are copied into locals once per question. Each callback created in this
            // iteration keeps this question's values, not those of later rows.
            int ROW = question_all_list.get(i).getROW();
            int COL = question_all_list.get(i).getCOL();
            // A null CONTENT or type is treated as "".
            String CONTENT = question_all_list.get(i).getCONTENT()==null ? "" : question_all_list.get(i).getCONTENT();
            String type = question_all_list.get(i).getType()==null ? "" : question_all_list.get(i).getType();
            int INDEX_START = question_all_list.get(i).getIndex_start();
            int INDEX_END = question_all_list.get(i).getIndex_end();
            int TJSHOW = question_all_list.get(i).getTJSHOW();
            int edit_flag = question_all_list.get(i).getEdit_flag();
            // This local TI_TAG hides the field of the same name. Every TI_TAG used below in this
            // loop, including inside the callbacks, is this question's own tag.
            String TI_TAG = question_all_list.get(i).getTI_TAG();
            String OPTION_CODE = question_all_list.get(i).getOPTION_CODE();
            int mlen = question_all_list.get(i).getMlen();
            // Rows with no type become a grey caption only and get no view_list entry.
            if (type == null || "".equals(type)) {
                TextView textView = new TextView(this);
                textView.setText(CONTENT);
                textView.setTextSize(18);
                textView.setTextColor(Color.parseColor("#777777"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20,20,20,20);
                linearLayout.addView(textView, lp);
            } else {
                if ("REFBUTTON".equals(type)) {
                    Button button = new Button(this);
                    button.setText("添加");
                    button.setTextSize(18);
                    // Only edit_flag 0 and 1 are handled. Any other value keeps the default button
                    // background and leaves the button enabled.
                    if (edit_flag == 1) {
                        button.setBackgroundResource(R.drawable.btn_green_selector);
                        button.setEnabled(true);
                    } else if (edit_flag == 0) {
                        button.setBackgroundResource(R.drawable.btn_gray_new);
                        button.setEnabled(false);
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(Questionnaire_Another_Activity.this, AddWjActivity.class);
                            // For a REFBUTTON row, OPTION_CODE names the questionnaire that
                            // AddWjActivity opens, passed as its WJ_ID. The parent ROW, COL and
                            // TI_TAG link the sub-form to this question.
                            intent.putExtra("WJ_ID", OPTION_CODE);
                            intent.putExtra("ID_NO", ID_NO);
                            intent.putExtra("PARENT_ROW", ROW);
                            intent.putExtra("PARENT_COL", COL);
                            intent.putExtra("PARENT_TI_TAG", TI_TAG);
                            // Request code 6 is used both for adding and for editing a sub-form,
                            // here and in both item click handlers.
                            startActivityForResult(intent, 6);
                        }
                    });
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    linearLayout.addView(button, lp);
                    Map<String,Object> view_margin = new HashMap<>();
                    view_margin.put("ROW",ROW);
                    view_margin.put("COL",COL);
                    view_margin.put("view",button);
                    view_margin.put("TI_TAG",TI_TAG);
                    view_margin.put("INPUT",type);
                    view_list.add(view_margin);

                    MyListViewForScorllView listView = new MyListViewForScorllView(this);
                    List<Map<String,Object>> temp_list = new ArrayList<>();
                    // The list shows only this cell's entries that carry an answer_list, that is,
                    // saved sub-forms. Plain answers of the same cell are left out.
                    for (int j = 0; j < answer_list.size(); j++) {
                        // These casts need every entry in answer_list to hold Integer ROW and COL.
                        // A missing key throws.
                        int temp_QROW = (int) answer_list.get(j).get("ROW");
                        int temp_COL =(int)  answer_list.get(j).get("COL");
                        List<dc_answer> temp1_list = (List<dc_answer>) answer_list.get(j).get("answer_list");
                        if (temp_QROW == ROW && temp_COL == COL && temp1_list != null) {
                            temp_list.add(answer_list.get(j));
                        }
                    }
                    QuoteAdapter quoteAdapter = new QuoteAdapter(Questionnaire_Another_Activity.this,
                            temp_list,question_all_list.get(i).getField());
                    quoteAdapter.setClickCallBack(new QuoteAdapter.ClickCallBack() {
                        @Override
                        public void clickDelete(int QROW, int COL, String str) {//删除
                            for (int k = 0; k < answer_list.size(); k++) {
                                int temp_QROW = (int) answer_list.get(k).get("ROW");
                                int temp_COL = (int) answer_list.get(k).get("COL");
                                // A missing CUR_ID counts as "", so the comparison never throws.
                                // An entry without CUR_ID matches only an empty str.
                                String temp_CUR_ID= answer_list.get(k).get("CUR_ID")==null?"":(String) answer_list.get(k).get("CUR_ID");
                                if (temp_QROW == QROW && temp_COL == COL && temp_CUR_ID.equals(str)) {
                                    // Removing by index inside the loop works only because the
                                    // loop breaks right after. At most one entry is removed here
                                    // per call.
                                    answer_list.remove(k);
                                    // Database rows are matched by CUR_ID within this WJ_ID and
                                    // DC_ID. Both the answers and the user_file rows of that one
                                    // sub-form are deleted, while other sub-forms of the same cell
                                    // stay.
                                    LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and CUR_ID = ?",WJ_ID,DC_ID,temp_CUR_ID);
                                    LitePal.deleteAll(user_file.class,"WJ_ID = ? and DC_ID = ? and CUR_ID = ?",WJ_ID,DC_ID,temp_CUR_ID);
                                    break;
                                }
                            }
                            // After the delete, the entries left for the same ROW and COL are
                            // counted. If exactly one is left, it is also removed from
                            // answer_list, and every dc_answer row of that ROW and COL under this
                            // WJ_ID and DC_ID is deleted. Two entries with one deleted leaves one,
                            // which then goes as well. Three entries with one deleted leaves two,
                            // which stay.
                            int number = 0;
                            for (int j = 0; j < answer_list.size(); j++) {
                                int temp_QROW = (int) answer_list.get(j).get("ROW");
                                int temp_COL = (int) answer_list.get(j).get("COL");
                                if (temp_QROW == QROW && temp_COL == COL) {
                                    number++;
                                }
                            }
                            if (number == 1) {
                                for (int j = 0; j < answer_list.size(); j++) {
                                    int temp_QROW = (int) answer_list.get(j).get("ROW");
                                    int temp_COL = (int) answer_list.get(j).get("COL");
                                    if (temp_QROW == QROW && temp_COL == COL) {
                                        answer_list.remove(j);
                                        // The int ROW and COL are turned into strings because
                                        // LitePal takes its where arguments as strings.
                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ?",WJ_ID,DC_ID,""+temp_QROW,""+temp_COL);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                    listView.setAdapter(quoteAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//根据实体点击修改之前输入内容
                            Intent intent = new Intent();
                            intent.setClass(Questionnaire_Another_Activity.this, AddWjActivity.class);
                            intent.putExtra("WJ_ID", OPTION_CODE);
                            intent.putExtra("ID_NO", ID_NO);
                            intent.putExtra("PARENT_ROW", ROW);
                            intent.putExtra("PARENT_COL", COL);
                            intent.putExtra("PARENT_TI_TAG", TI_TAG);
                            intent.putExtra("CUR_ID", (String) quoteAdapter.getData().get(position).get("CUR_ID"));
                            // Each stored list must be Serializable to go into the intent. Any
                            // other value throws ClassCastException at the cast.
                            intent.putExtra("answer_list", (Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                            intent.putExtra("pic_list", (Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                            intent.putExtra("video_list", (Serializable) quoteAdapter.getData().get(position).get("video_list"));
                            intent.putExtra("voice_list", (Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                            startActivityForResult(intent, 6);
                        }
                    });
                    linearLayout.addView(listView);

                    // listview_list keeps the list view under its ROW and COL so this cell's list
                    // can be found again.
                    Map<String, Object> listview_margin = new HashMap<>();
                    listview_margin.put("ROW", ROW);
                    listview_margin.put("COL", COL);
                    listview_margin.put("view", listView);
                    listview_list.add(listview_margin);
                } else if("REFBUTTON2".equals(type)){
                        MyListViewForScorllView listView = new MyListViewForScorllView(this);
                        List<Map<String,Object>> temp_list = new ArrayList<>();
                        for (int j = 0; j < answer_list.size(); j++) {
                            int temp_QROW = (int) answer_list.get(j).get("ROW");
                            int temp_COL =(int)  answer_list.get(j).get("COL");
                            List<dc_answer> temp1_list = (List<dc_answer>) answer_list.get(j).get("answer_list");
                            if (temp_QROW == ROW && temp_COL == COL && temp1_list != null) {
                                temp_list.add(answer_list.get(j));
                            }
                        }
                        QuoteAdapter quoteAdapter = new QuoteAdapter(Questionnaire_Another_Activity.this, temp_list,question_all_list.get(i).getField());
                        quoteAdapter.setDelShow(false);
                        listView.setAdapter(quoteAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//根据实体点击修改之前输入内容
                                System.out.println(">>>tagID>>>"+quoteAdapter.getData().size()+"-"+position);
                                Intent intent = new Intent();
                                intent.setClass(Questionnaire_Another_Activity.this, AddWjActivity.class);
                                intent.putExtra("WJ_ID", OPTION_CODE);
                                intent.putExtra("ID_NO", ID_NO);
                                intent.putExtra("PARENT_ROW", ROW);
                                intent.putExtra("PARENT_COL", COL);
                                intent.putExtra("PARENT_TI_TAG", TI_TAG);
                                intent.putExtra("CUR_ID", (String) quoteAdapter.getData().get(position).get("CUR_ID"));
                                intent.putExtra("answer_list", (Serializable) quoteAdapter.getData().get(position).get("answer_list"));
                                intent.putExtra("pic_list", (Serializable) quoteAdapter.getData().get(position).get("pic_list"));
                                intent.putExtra("video_list", (Serializable) quoteAdapter.getData().get(position).get("video_list"));
                                intent.putExtra("voice_list", (Serializable) quoteAdapter.getData().get(position).get("voice_list"));
                                startActivityForResult(intent, 6);
                            }
                        });
                        linearLayout.addView(listView);
                        Map<String, Object> listview_margin = new HashMap<>();
                        listview_margin.put("ROW", ROW);
                        listview_margin.put("COL", COL);
                        listview_margin.put("view", listView);
                        listview_list.add(listview_margin);
                } else {
                    ///文本框或者多选按钮
                    if (TJSHOW != 1) {//当次问题的属性不为附属问题属性
                        FillBlankView fillBlankView = new FillBlankView(this);
                        fillBlankView.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                            @Override
                            public void OnTextChange(String answer) {
                                // The old entry is removed before the new one is added, so a cell
                                // holds at most one plain answer, in memory and in the database.
                                for (int j = 0; j < answer_list.size(); j++) {
                                    int temp_QROW = (int) answer_list.get(j).get("ROW");
                                    int temp_COL = (int) answer_list.get(j).get("COL");
                                    String temp_TI_TAG = (String) answer_list.get(j).get("TI_TAG");
                                    // Every entry in answer_list reached here must carry Integer
                                    // ROW and COL and a non-null TI_TAG. Otherwise the casts or
                                    // equals throw.
                                    if (temp_QROW == ROW && temp_COL == COL && temp_TI_TAG.equals(TI_TAG)) {
                                        answer_list.remove(j);
                                        // The in-memory match uses TI_TAG, but the database delete
                                        // keys on QROW and COL only. Every stored dc_answer row
                                        // for this cell is deleted, whatever its TI_TAG.
                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+temp_QROW,""+temp_COL);
                                        break;
                                    }
                                }
                                // An empty answer clears the cell: the old entry is removed above
                                // and nothing new is stored.
                                if (!"".equals(answer)) {
                                    Map<String, Object> temp_map = new HashMap<>();
                                    temp_map.put("ROW", ROW);
                                    temp_map.put("COL", COL);
                                    temp_map.put("answer", answer);
                                    temp_map.put("TI_TAG", TI_TAG);
                                    answer_list.add(temp_map);
                                    dc_answer temp_dc_answer = new dc_answer();
                                    temp_dc_answer.setQROW(ROW);
                                    temp_dc_answer.setCOL(COL);
                                    temp_dc_answer.setANSWER(answer);
                                    temp_dc_answer.setTI_TAG(TI_TAG);
                                    temp_dc_answer.setDC_ID(DC_ID);
                                    // Plain typed or chosen answers are saved with ANSWER_TYPE
                                    // "A".
                                    temp_dc_answer.setANSWER_TYPE("A");
                                    temp_dc_answer.setWJ_ID(WJ_ID);
                                    temp_dc_answer.save();
                                }
                                //根据答案更新问题的可修改属性
                                updateedit_flag(ROW, COL, answer);
                            }
                        });
                        fillBlankView.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                            @Override
                            public void OnClick(TextView textView, String text, String code) {
                                ///根据代码关联输入方式和选项
                                if (fillBlankView.isEdit_flag() == 1) {
                                    // These input codes all open the same bottom popup. Area
                                    // codes, DATE1 and DATE3 are handled below, and any other code
                                    // does nothing.
                                    if ("INPUT20".equals(code) || "INPUT15".equals(code) || "INPUT5".equals(code) || "INPUT3".equals(code) || "TEXTAREA".equals(code)) {
                                        ///点击文本框，弹出输入框
                                        View dialogView = LayoutInflater.from(Questionnaire_Another_Activity.this).inflate(
                                                R.layout.layout_input, null);
                                        EditText et_answer = dialogView.findViewById(R.id.et_answer);
                                        Button btn_fill_blank = dialogView.findViewById(R.id.btn_fill_blank);
                                        // setRawInputType asks for a numeric keyboard for every
                                        // code in this branch, TEXTAREA included.
                                        et_answer.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                                        if (!TextUtils.isEmpty(text)) {
                                            et_answer.setText(text);
                                            // Existing text is filled in and the cursor is placed
                                            // after it.
                                            et_answer.setSelection(text.length());
                                        }
                                        final PopupWindow window = new PopupWindow(dialogView,
                                                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
                                        // The popup is focusable so its EditText can take keyboard
                                        // input.
                                        window.setFocusable(true);
                                        window.setBackgroundDrawable(new PaintDrawable());
                                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                        window.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Validation depends on OPTION_CODE. "N" accepts
                                                // only integers and "￥" accepts any number. Any
                                                // other non-empty code is passed to
                                                // CommUtil.IsinScope as the allowed range. A null or
                                                // empty code accepts any text. "N" and "￥" are
                                                // tested first so they never reach IsinScope. The
                                                // popup stays open until the input passes.
                                                if ("N".equals(OPTION_CODE)) {
                                                    if (!CommUtil.isInteger(et_answer.getText().toString())) {
                                                        showToast("请输入整数");
                                                    } else {//合法性验证通过
                                                        String answer = et_answer.getText().toString();
                                                        Map<String, Object> temp_map = new HashMap<>();
                                                        temp_map.put("answer", answer);
                                                        fillBlankView.fillAnswer(temp_map);
                                                        window.dismiss();
                                                    }
                                                } else if ("￥".equals(OPTION_CODE)) {
                                                    if (!CommUtil.IsNumeric(et_answer.getText().toString())) {
                                                        showToast("请输入合法的数字");
                                                    } else {//合法性验证通过
                                                        String answer = et_answer.getText().toString();
                                                        Map<String, Object> temp_map = new HashMap<>();
                                                        temp_map.put("answer", answer);
                                                        fillBlankView.fillAnswer(temp_map);
                                                        window.dismiss();
                                                    }
                                                }else if (OPTION_CODE!=null&&!"".equals(OPTION_CODE)) {
                                                    if (!CommUtil.IsinScope(et_answer.getText().toString(), OPTION_CODE)) {
                                                        showToast("输入的数字不在合法范围内！");
                                                    } else {//合法性验证通过
                                                        String answer = et_answer.getText().toString();
                                                        Map<String, Object> temp_map = new HashMap<>();
                                                        temp_map.put("answer", answer);
                                                        fillBlankView.fillAnswer(temp_map);
                                                        window.dismiss();
                                                    }
                                                } else {
                                                    String answer = et_answer.getText().toString();
                                                    Map<String, Object> temp_map = new HashMap<>();
                                                    temp_map.put("answer", answer);
                                                    fillBlankView.fillAnswer(temp_map);
                                                    window.dismiss();
                                                }
                                            }
                                        });
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // toggleSoftInput flips the keyboard state. It brings the
                                        // keyboard up for the popup when the keyboard is hidden.
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    } else if ("TREE_6J_AREA".equals(code)||"TREE_6J_AREA2".equals(code)||"TREE_6J_AREA3".equals(code)||"TREE_6J_AREA4".equals(code)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("parent_code", "");
                                        intent.putExtra("mlen", mlen);
                                        intent.putExtra("choose_type",OPTION_CODE);
                                        intent.setClass(Questionnaire_Another_Activity.this, AreaChooseLocActivity.class);
                                        // Area choices come back under request code 5, which every
                                        // area blank on this screen shares. The intent carries
                                        // mlen and, as choose_type, OPTION_CODE.
                                        startActivityForResult(intent, 5);

                                    } else if ("DATE1".equals(code)) {//年
                                        // The picker opens on the current date, not on any answer
                                        // already stored.
                                        Calendar selectedDate = Calendar.getInstance();
                                        // timePicker is one shared field. The submit and cancel
                                        // buttons read it when clicked, so they act on the picker
                                        // built most recently, which is the one on screen.
                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                String answer = sdf.format(date);
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",answer);
                                                fillBlankView.fillAnswer(temp_map);
                                            }
                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                            @Override
                                            public void customLayout(View v) {
                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                ImageView tvCancel = (ImageView)  v.findViewById(R.id.iv_cancel);
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        timePicker.returnData();
                                                        timePicker.dismiss();
                                                    }
                                                });
                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        timePicker.dismiss();
                                                    }
                                                });
                                            }
                                        }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.bule_defult)).build();
                                        timePicker.show();
                                    } else if("DATE3".equals(code)){///年月日
                                        Calendar selectedDate = Calendar.getInstance();
                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                String answer = sdf.format(date);
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",answer);
                                                fillBlankView.fillAnswer(temp_map);
                                            }
                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                            @Override
                                            public void customLayout(View v) {
                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                ImageView tvCancel = (ImageView)  v.findViewById(R.id.iv_cancel);
                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        timePicker.returnData();
                                                        timePicker.dismiss();
                                                    }
                                                });
                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        timePicker.dismiss();
                                                    }
                                                });
                                            }
                                        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.bule_defult)).build();
                                        timePicker.show();
                                    }
                                }
                            }
                        });
                        // The first matching entry wins. With no match, the empty map and the ""
                        // answer leave the blank unfilled and no option pre-checked.
                        Map<String, Object> temp_map = new HashMap<>();
                        String temp_answer = "";
                        for(int j=0;j<answer_list.size();j++){
                            int temp_QROW = (int) answer_list.get(j).get("ROW");
                            int temp_COL = (int) answer_list.get(j).get("COL");
                            String temp_TI_TAG = (String) answer_list.get(j).get("TI_TAG");
                            if(temp_QROW==ROW&&temp_COL==COL&&temp_TI_TAG.equals(TI_TAG)){
                                temp_map = answer_list.get(j);
                                temp_answer = answer_list.get(j).get("answer")==null?"":(String)answer_list.get(j).get("answer");
                                break;
                            }
                        }
                        fillBlankView.setData(CONTENT, INDEX_START, INDEX_END, type, edit_flag);
                        fillBlankView.refreshAnswer(temp_map);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        lp.setMargins(0, 0, 0, 20);
                        linearLayout.addView(fillBlankView, lp);
                        Map<String, Object> view_margin = new HashMap<>();
                        view_margin.put("ROW", ROW);
                        view_margin.put("COL", COL);
                        view_margin.put("view", fillBlankView);
                        view_margin.put("TI_TAG", TI_TAG);
                        view_margin.put("INPUT", type);
                        view_list.add(view_margin);
                        // Integer and text blanks need no option views; the FillBlankView alone
                        // holds the answer.
                        if("0".equals(type)||"1".equals(type)){///整形/字符填空题

                        } else if ("S_SEL".equals(type) ||"INPUTH".equals(type)||"INPUTH2".equals(type)) {//单选题
                            // Options are read from dc_wjwt_xx where CODE equals OPTION_CODE, in
                            // ascending VALUE order, and that is the display order. An empty
                            // result gives an empty group with no sub-questions.
                            List<dc_wjwt_xx> temp_op_list = LitePal.where("CODE = ?", OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            int num = temp_op_list.size();
                            RadioGroup radioGroup = new RadioGroup(this);
                            LinearLayout.LayoutParams radio_lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            radioGroup.setLayoutParams(radio_lp);
                            radioGroup.setPadding(0,0,0,0);
                            for (int j = 0; j < num; j++) {
                                RadioButton radioButton = new RadioButton(this);
                                radioButton.setButtonDrawable(R.drawable.icon_single_margin_selector);
                                radioButton.setText(temp_op_list.get(j).getTEXT());
                                // The option VALUE is also the view id. RadioGroup tracks its
                                // single checked button by id, and the click handler maps the id
                                // back to VALUE. So VALUEs within one OPTION_CODE must be
                                // distinct.
                                radioButton.setId(temp_op_list.get(j).getVALUE());
                                radioButton.setPadding(85, 20, 20, 20);
                                radioButton.setLayoutParams(radio_lp);
                                radioButton.setGravity(Gravity.LEFT);
                                radioButton.setGravity(Gravity.CENTER_VERTICAL);
                                radioButton.setTag(j);
                                radioButton.setTextColor(Color.parseColor("#495B76"));
                                // A locked question (edit_flag 0) shows its options disabled and
                                // never pre-checks them, even when an answer is stored.
                                if(edit_flag==0){
                                    radioButton.setEnabled(false);
                                }else{
                                    radioButton.setEnabled(true);
                                    if (CommUtil.challenge(temp_answer, temp_op_list.get(j).getVALUE() + "")) {///问题选项已经被选中
                                        radioButton.setChecked(true);
                                    }
                                }
                                radioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {//设置单个选项点击
                                        // The loop finds the option whose VALUE equals the clicked
                                        // id. The stored answer is that VALUE as text; for
                                        // example, id 3 gives "3".
                                        for (int m = 0; m < num; m++) {
                                            if (view.getId() == temp_op_list.get(m).getVALUE()) {
                                                String answer = String.valueOf(temp_op_list.get(m).getVALUE());
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",answer);
                                                fillBlankView.fillAnswer(temp_map);
                                                break;
                                            }
                                        }
                                    }
                                });

                                Map<String,Object> temp_optionview_margin = new HashMap<>();
                                temp_optionview_margin.put("ROW",ROW);
                                temp_optionview_margin.put("COL",COL);
                                temp_optionview_margin.put("view",radioButton);
                                optionview_list.add(temp_optionview_margin);
                                radioGroup.addView(radioButton);

                                for (int k1 = 0; k1 < question_all_list.size(); k1++) {///附属问题
                                    int TJSHOW1 = question_all_list.get(k1).getTJSHOW();
                                    int ROW1 = question_all_list.get(k1).getROW();
                                    int COL1 = question_all_list.get(k1).getCOL();
                                    String TI_TAG1 = question_all_list.get(k1).getTI_TAG();
                                    String CONTENT1 = question_all_list.get(k1).getCONTENT();
                                    int IS_NEWROW= question_all_list.get(k1).getIS_NEWROW();
                                    String type1 = question_all_list.get(k1).getType()==null?"":question_all_list.get(k1).getType();
                                    int INDEX_START1 = question_all_list.get(k1).getIndex_start();
                                    int INDEX_END1 = question_all_list.get(k1).getIndex_end();
                                    int edit_flag1 = question_all_list.get(k1).getEdit_flag();
                                    int mlen1 = question_all_list.get(k1).getMlen();
                                    String show_code = question_all_list.get(k1).getSHOW_CODE();
                                    String OPTION_CODE1 = question_all_list.get(k1).getOPTION_CODE();
                                    // A row is a sub-question of this option when all four tests
                                    // pass: TJSHOW is 1, its ROW equals this question's ROW, its
                                    // IS_NEWROW equals this question's COL, and its SHOW_CODE
                                    // parses to this option's VALUE. SHOW_CODE is parsed only
                                    // after the first three tests pass. So every row that passes
                                    // them must hold a numeric SHOW_CODE, or Integer.valueOf
                                    // throws.
                                    if (TJSHOW1 == 1 && ROW1 == ROW && IS_NEWROW == COL && Integer.valueOf(show_code) == temp_op_list.get(j).getVALUE()) {///找到该选项的附属问题
                                        FillBlankView fillBlankView1 = new FillBlankView(this);
                                        fillBlankView1.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                            @Override
                                            public void OnTextChange(String answer) {
                                                // A sub-question uses the same replace-then-store
                                                // steps as the main question, but its change does
                                                // not call updateedit_flag.
                                                for (int n = 0; n < answer_list.size(); n++) {
                                                    int temp_QROW = (int) answer_list.get(n).get("ROW");
                                                    int temp_COL = (int) answer_list.get(n).get("COL");
                                                    String temp_TI_TAG = (String) answer_list.get(n).get("TI_TAG");
                                                    if (temp_QROW == ROW1 && temp_COL == COL1 && temp_TI_TAG.equals(TI_TAG1)) {
                                                        answer_list.remove(n);
                                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+temp_QROW,""+temp_COL);
                                                        break;
                                                    }
                                                }
                                                if (!"".equals(answer)) {
                                                    Map<String, Object> temp_map = new HashMap<>();
                                                    temp_map.put("ROW", ROW1);
                                                    temp_map.put("COL", COL1);
                                                    temp_map.put("answer", answer);
                                                    temp_map.put("TI_TAG", TI_TAG1);
                                                    answer_list.add(temp_map);
                                                    dc_answer temp_dc_answer = new dc_answer();
                                                    temp_dc_answer.setQROW(ROW1);
                                                    temp_dc_answer.setCOL(COL1);
                                                    temp_dc_answer.setANSWER(answer);
                                                    temp_dc_answer.setTI_TAG(TI_TAG1);
                                                    temp_dc_answer.setDC_ID(DC_ID);
                                                    temp_dc_answer.setANSWER_TYPE("A");
                                                    temp_dc_answer.setWJ_ID(WJ_ID);
                                                    temp_dc_answer.save();
                                                }
                                            }
                                        });
                                        fillBlankView1.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                            @Override
                                            public void OnClick(TextView textView, String text, String code) {
                                                if (fillBlankView1.isEdit_flag() == 1) {
                                                    // This is the sub-question copy of the popup flow.
                                                    // Here the input type is set to text, not the
                                                    // numeric raw type used for main questions.
                                                    if ("INPUT20".equals(code) || "INPUT15".equals(code) || "INPUT5".equals(code) || "INPUT3".equals(code) || "TEXTAREA".equals(code)) {
                                                        ///点击文本框，弹出输入框
                                                        View dialogView = LayoutInflater.from(Questionnaire_Another_Activity.this).inflate(
                                                                R.layout.layout_input, null);
                                                        EditText et_answer = dialogView.findViewById(R.id.et_answer);
                                                        Button btn_fill_blank = dialogView.findViewById(R.id.btn_fill_blank);
                                                        if ("0".equals(code)) {
                                                            et_answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        } else {
                                                            et_answer.setInputType(InputType.TYPE_CLASS_TEXT);
                                                        }
                                                        if (!TextUtils.isEmpty(text)) {
                                                            et_answer.setText(text);
                                                            et_answer.setSelection(text.length());
                                                        }
                                                        final PopupWindow window = new PopupWindow(dialogView,
                                                                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
                                                        window.setFocusable(true);
                                                        window.setBackgroundDrawable(new PaintDrawable());
                                                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                        window.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                                        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if ("N".equals(OPTION_CODE1)) {
                                                                    if (!CommUtil.isInteger(et_answer.getText().toString())) {
                                                                        showToast("请输入整数");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                } else if ("￥".equals(OPTION_CODE1)) {
                                                                    System.out.println("OPTION_CODE>>>>>>>" + OPTION_CODE1);
                                                                    System.out.println("IsNumeric>>>>>>>" + CommUtil.IsNumeric(et_answer.getText().toString()));
                                                                    if (!CommUtil.IsNumeric(et_answer.getText().toString())) {
                                                                        showToast("请输入合法的数字");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                }else if (OPTION_CODE1!=null&&!"".equals(OPTION_CODE1)) {
                                                                    if (!CommUtil.IsinScope(et_answer.getText().toString(), OPTION_CODE1)) {
                                                                        showToast("输入的数字不在合法范围内！");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                } else {
                                                                    String answer = et_answer.getText().toString();
                                                                    Map<String, Object> temp_map = new HashMap<>();
                                                                    temp_map.put("answer", answer);
                                                                    fillBlankView1.fillAnswer(temp_map);
                                                                    window.dismiss();
                                                                }
                                                            }
                                                        });
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    } else if ("TREE_6J_AREA".equals(code)||"TREE_6J_AREA2".equals(code)||"TREE_6J_AREA3".equals(code)||"TREE_6J_AREA4".equals(code)) {
                                                        Intent intent = new Intent();
                                                        // Sub-question area blanks send mlen and parent_code
                                                        // but no choose_type.
                                                        intent.putExtra("mlen", mlen1);
                                                        intent.putExtra("parent_code", "");
                                                        intent.setClass(Questionnaire_Another_Activity.this, AreaChooseLocActivity.class);
                                                        startActivityForResult(intent, 5);

                                                    } else if ("DATE1".equals(code)) {//年
                                                        Calendar selectedDate = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                                String answer = sdf.format(date);
                                                                Map<String, Object> temp_map = new HashMap<>();
                                                                temp_map.put("answer", answer);
                                                                fillBlankView1.fillAnswer(temp_map);
                                                            }
                                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                                            @Override
                                                            public void customLayout(View v) {
                                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                ImageView tvCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.returnData();
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.bule_defult)).build();
                                                        timePicker.show();
                                                    } else if ("DATE3".equals(code)) {///年月日
                                                        Calendar selectedDate = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                                String answer = sdf.format(date);
                                                                Map<String, Object> temp_map = new HashMap<>();
                                                                temp_map.put("answer", answer);
                                                                fillBlankView1.fillAnswer(temp_map);
                                                            }
                                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                                            @Override
                                                            public void customLayout(View v) {
                                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                ImageView tvCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.returnData();
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.bule_defult)).build();
                                                        timePicker.show();
                                                    }
                                                }
                                            }
                                        });

                                        // Unlike the main question's lookup, this scan has no
                                        // break. If several entries match, the last one wins.
                                        Map<String, Object> temp_map1 = new HashMap<>();
                                        for (int l = 0; l < answer_list.size(); l++) {
                                            int temp_QROW = (int) answer_list.get(l).get("ROW");
                                            int temp_COL = (int) answer_list.get(l).get("COL");
                                            String temp_TI_TAG = (String) answer_list.get(l).get("TI_TAG");
                                            if (temp_QROW == ROW1 && temp_COL == COL1 && temp_TI_TAG.equals(TI_TAG1)) {
                                                temp_map1 = answer_list.get(l);
                                            }
                                        }
                                        fillBlankView1.setData(CONTENT1, INDEX_START1, INDEX_END1, type1, edit_flag1);
                                        fillBlankView1.refreshAnswer(temp_map1);
                                        // RadioGroup is a LinearLayout, so the sub-question sits
                                        // inside the group directly under the option it belongs
                                        // to.
                                        radioGroup.addView(fillBlankView1);

                                        Map<String, Object> view_margin1 = new HashMap<>();
                                        view_margin1.put("ROW", ROW1);
                                        view_margin1.put("COL", COL1);
                                        view_margin1.put("view", fillBlankView1);
                                        // Sub-question entries carry only ROW, COL and view. Code
                                        // reading view_list gets null for TI_TAG and INPUT on
                                        // these entries.
                                        view_list.add(view_margin1);
                                    }
                                }
                            }
                            linearLayout.addView(radioGroup);
                        } else if ("M_SEL3".equals(type) || "M_SEL5".equals(type) || "M_SEL".equals(type)) {//多选题
                            // Multi-select options come from the same table in the same order.
                            // Each checkbox gets its own horizontal row in the outer layout.
                            List<dc_wjwt_xx> temp_op_list = LitePal.where("CODE = ?", OPTION_CODE).order("VALUE asc").find(dc_wjwt_xx.class);
                            for (int j = 0; j < temp_op_list.size(); j++) {
                                int temp_value = temp_op_list.get(j).getVALUE();
                                String temp_hcz = temp_op_list.get(j).getHCZ();
                                LinearLayout checkLayout = new LinearLayout(this);
                                LinearLayout.LayoutParams checkLayout_lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                checkLayout.setLayoutParams(checkLayout_lp);
                                checkLayout.setOrientation(LinearLayout.HORIZONTAL);
                                CheckBox checkBox = new CheckBox(this);
                                LinearLayout.LayoutParams check_lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                check_lp.leftMargin = 25;
                                check_lp.topMargin = 5;
                                check_lp.bottomMargin = 5;
                                checkBox.setLayoutParams(check_lp);
                                checkBox.setText(temp_op_list.get(j).getTEXT());
                                checkBox.setPadding(60, 20, 20, 20);
                                checkBox.setGravity(Gravity.LEFT);
                                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                                checkBox.setId(temp_op_list.get(j).getVALUE());
                                checkBox.setTag(j);
                                checkBox.setTextColor(Color.parseColor("#495B76"));
                                // As with single choice, a locked question shows its boxes
                                // disabled and never pre-checks them.
                                if(edit_flag==0){
                                    checkBox.setEnabled(false);
                                }else{
                                    checkBox.setEnabled(true);
                                    if (CommUtil.challenge(temp_answer, temp_op_list.get(j).getVALUE() + "")) {///问题选项已经被选中
                                        checkBox.setChecked(true);
                                    }
                                }
                                checkBox.setButtonDrawable(R.drawable.icon_multiple_selector);
                                checkBox.setOnClickListener(new View.OnClickListener() {//内部类，设置按钮的去点击事件
                                    @Override
                                    public void onClick(View view) {
                                        // The conflict test runs before the checked state is read,
                                        // so it also applies to a click that unchecks the box. An
                                        // option whose HCZ is "0" skips the test. Otherwise, when
                                        // the stored answer is not empty and CommUtil.challenge of
                                        // the answer against HCZ is true, the box is unchecked and
                                        // the stored answer is left as it was.
                                        if(!"0".equals(temp_hcz)&&(fillBlankView.getData()!=null&&!"".equals(fillBlankView.getData()))) {
                                            boolean temp_boolean = CommUtil.challenge(fillBlankView.getData(), temp_hcz);
                                            if (temp_boolean) {
                                                showToast("当前选项与已选选项存在冲突，不可选！");
                                                checkBox.setChecked(false);
                                                return;
                                            }
                                        }
                                        if (checkBox.isChecked()) {///选中状态
                                            // An empty stored answer means no option is checked
                                            // yet, so the answer becomes this option's VALUE
                                            // alone. Otherwise the comma-separated answer is
                                            // split, given one extra slot for the new VALUE, and
                                            // sorted again.
                                            if ("".equals(fillBlankView.getData())) {
                                                String[] str = new String[1];
                                                for (int m = 0; m < temp_op_list.size(); m++) {
                                                    if (view.getId() == temp_op_list.get(m).getVALUE()) {
                                                        str[0] = String.valueOf(temp_op_list.get(m).getVALUE());
                                                        break;
                                                    }
                                                }
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",Arraytostr(str));
                                                fillBlankView.fillAnswer(temp_map);
                                            } else {
                                                String[] str = fillBlankView.getData().split(",");
                                                System.out.println("str.length>>>>>>>>"+str.length);
                                                System.out.println("str[0]>>>>>>>>"+str[0]);
                                                String[] str2 = new String[str.length + 1];
                                                System.arraycopy(str, 0, str2, 0, str.length);
                                                System.out.println("str2[0]>>>>>>>>"+str2[0]);
                                                System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                                for (int m = 0; m < temp_op_list.size(); m++) {
                                                    if (view.getId() == temp_op_list.get(m).getVALUE()) {
                                                        // The new VALUE goes into the extra last slot before
                                                        // sorting, so the array has one more entry than the
                                                        // stored answer had.
                                                        str2[str.length] = String.valueOf(temp_op_list.get(m).getVALUE());
                                                        break;
                                                    }
                                                }
                                                System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                                // Arrays.sort orders the values as text, not as
                                                // numbers. If "1,3" is stored and option 2 is
                                                // checked, {"1","3","2"} becomes "1,2,3". If "2" is
                                                // stored and option 10 is checked, the result is
                                                // "10,2".
                                                Arrays.sort(str2);
                                                System.out.println("str2[0]>>>>>>>>"+str2[0]);
                                                System.out.println("str2[1]>>>>>>>>"+str2[1]);
                                                System.out.println("Arraytostr>>>>>>>>"+Arraytostr(str2));
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",Arraytostr(str2));
                                                fillBlankView.fillAnswer(temp_map);
                                            }
                                        } else {///取消状态,取消该选项
                                            // Unchecking removes only the first entry equal to
                                            // this option's VALUE from the split answer.
                                            String str1[] = fillBlankView.getData().split(",");
                                            List<String> stringList = Arrays.asList(str1);
                                            List<String> list = new ArrayList<>(stringList);
                                            String cancel_code = null;
                                            for (int m = 0; m < temp_op_list.size(); m++) {///获取当前取消的选项
                                                if (view.getId() == temp_op_list.get(m).getVALUE()) {
                                                    cancel_code = String.valueOf(temp_op_list.get(m).getVALUE());
                                                    break;
                                                }
                                            }
                                            for (int m = 0; m < list.size(); m++) {
                                                if (cancel_code.equals(list.get(m))) {
                                                    list.remove(m);
                                                    break;
                                                }
                                            }
                                            // When the split answer held a single entry,
                                            // unchecking leaves nothing. In that case fillAnswer
                                            // gets a map with no "answer" key.
                                            if (str1.length == 1) {///仅仅剩下一个取消的选项
                                                Map<String,Object> temp_map = new HashMap<>();
                                                fillBlankView.fillAnswer(temp_map);
                                            } else {
                                                //新的问题选项
                                                String[] str2 = new String[str1.length - 1];
                                                // str2 is one entry shorter than the split answer.
                                                // That size matches the list only when exactly one
                                                // entry was removed above.
                                                list.toArray(str2);
                                                Arrays.sort(str2);
                                                Map<String,Object> temp_map = new HashMap<>();
                                                temp_map.put("answer",Arraytostr(str2));
                                                fillBlankView.fillAnswer(temp_map);
                                            }
                                        }
                                    }
                                });

                                Map<String,Object> temp_optionview_margin = new HashMap<>();
                                temp_optionview_margin.put("ROW",ROW);
                                temp_optionview_margin.put("COL",COL);
                                temp_optionview_margin.put("view",checkBox);
                                optionview_list.add(temp_optionview_margin);
                                checkLayout.addView(checkBox);
                                linearLayout.addView(checkLayout);
                                for (int k1 = 0; k1 < question_all_list.size(); k1++) {///附属问题
                                    int TJSHOW1 = question_all_list.get(k1).getTJSHOW();
                                    int ROW1 = question_all_list.get(k1).getROW();
                                    int COL1 = question_all_list.get(k1).getCOL();
                                    String TI_TAG1 = question_all_list.get(k1).getTI_TAG();
                                    String CONTENT1 = question_all_list.get(k1).getCONTENT();
                                    int IS_NEWROW= question_all_list.get(k1).getIS_NEWROW();
                                    String type1 = question_all_list.get(k1).getType()==null?"":question_all_list.get(k1).getType();
                                    int INDEX_START1 = question_all_list.get(k1).getIndex_start();
                                    int INDEX_END1 = question_all_list.get(k1).getIndex_end();
                                    int edit_flag1 = question_all_list.get(k1).getEdit_flag();
                                    int mlen1 = question_all_list.get(k1).getMlen();
                                    String show_code = question_all_list.get(k1).getSHOW_CODE();
                                    String OPTION_CODE1 = question_all_list.get(k1).getOPTION_CODE();
                                    if (TJSHOW1 == 1 && ROW1 == ROW && IS_NEWROW == COL && Integer.valueOf(show_code) == temp_value) {///找到该选项的附属问题
                                        FillBlankView fillBlankView1 = new FillBlankView(this);
                                        // The id is ROW, COL and the option VALUE written one
                                        // after another as decimal text. ROW 3, COL 2 and VALUE 5
                                        // give "325", so the id is 325. Different triples can give
                                        // the same id: ROW 1, COL 23, VALUE 4 and ROW 12, COL 3,
                                        // VALUE 4 both give 1234. The text must fit in an int. ROW
                                        // 3000, COL 200 and VALUE 50000 give "300020050000", and
                                        // Integer.valueOf throws NumberFormatException on it.
                                        fillBlankView1.setId(Integer.valueOf(String.valueOf(ROW)+String.valueOf(COL)+String.valueOf(temp_value)));
                                        fillBlankView1.setCallbacklistener(new FillBlankView.OnTextChangeCallBackListener() {
                                            @Override
                                            public void OnTextChange(String answer) {
                                                for (int n = 0; n < answer_list.size(); n++) {
                                                    int temp_QROW = (int) answer_list.get(n).get("ROW");
                                                    int temp_COL = (int) answer_list.get(n).get("COL");
                                                    String temp_TI_TAG = (String) answer_list.get(n).get("TI_TAG");
                                                    if (temp_QROW == ROW1 && temp_COL == COL1 && temp_TI_TAG.equals(TI_TAG1)) {
                                                        answer_list.remove(n);
                                                        LitePal.deleteAll(dc_answer.class,"WJ_ID = ? and DC_ID = ? and QROW = ? and COL = ? ",WJ_ID,DC_ID,""+temp_QROW,""+temp_COL);
                                                        break;
                                                    }
                                                }
                                                if (!"".equals(answer)) {
                                                    Map<String, Object> temp_map = new HashMap<>();
                                                    temp_map.put("ROW", ROW1);
                                                    temp_map.put("COL", COL1);
                                                    temp_map.put("answer", answer);
                                                    temp_map.put("TI_TAG", TI_TAG1);
                                                    answer_list.add(temp_map);
                                                    dc_answer temp_dc_answer = new dc_answer();
                                                    temp_dc_answer.setQROW(ROW1);
                                                    temp_dc_answer.setCOL(COL1);
                                                    temp_dc_answer.setANSWER(answer);
                                                    temp_dc_answer.setTI_TAG(TI_TAG1);
                                                    temp_dc_answer.setDC_ID(DC_ID);
                                                    temp_dc_answer.setANSWER_TYPE("A");
                                                    temp_dc_answer.setWJ_ID(WJ_ID);
                                                    temp_dc_answer.save();
                                                }
                                            }
                                        });
                                        fillBlankView1.setOnSpanClickListener(new FillBlankView.OnSpanClickListener() {
                                            @Override
                                            public void OnClick(TextView textView, String text, String code) {
                                                if (fillBlankView1.isEdit_flag() == 1) {
                                                    if ("INPUT20".equals(code) || "INPUT15".equals(code) || "INPUT5".equals(code) || "INPUT3".equals(code) || "TEXTAREA".equals(code)) {
                                                        ///点击文本框，弹出输入框
                                                        View dialogView = LayoutInflater.from(Questionnaire_Another_Activity.this).inflate(
                                                                R.layout.layout_input, null);
                                                        EditText et_answer = dialogView.findViewById(R.id.et_answer);
                                                        Button btn_fill_blank = dialogView.findViewById(R.id.btn_fill_blank);
                                                        if ("0".equals(code)) {
                                                            et_answer.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                        } else {
                                                            et_answer.setInputType(InputType.TYPE_CLASS_TEXT);
                                                        }
                                                        if (!TextUtils.isEmpty(text)) {
                                                            et_answer.setText(text);
                                                            et_answer.setSelection(text.length());
                                                        }
                                                        final PopupWindow window = new PopupWindow(dialogView,
                                                                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
                                                        window.setFocusable(true);
                                                        window.setBackgroundDrawable(new PaintDrawable());
                                                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                        window.showAtLocation(textView, Gravity.BOTTOM, 0, 0);
                                                        btn_fill_blank.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if ("N".equals(OPTION_CODE1)) {
                                                                    if (!CommUtil.isInteger(et_answer.getText().toString())) {
                                                                        showToast("请输入整数");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                } else if ("￥".equals(OPTION_CODE1)) {
                                                                    System.out.println("OPTION_CODE>>>>>>>" + OPTION_CODE1);
                                                                    System.out.println("IsNumeric>>>>>>>" + CommUtil.IsNumeric(et_answer.getText().toString()));
                                                                    if (!CommUtil.IsNumeric(et_answer.getText().toString())) {
                                                                        showToast("请输入合法的数字");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                }else if (OPTION_CODE1!=null&&!"".equals(OPTION_CODE1)) {
                                                                    if (!CommUtil.IsinScope(et_answer.getText().toString(), OPTION_CODE1)) {
                                                                        showToast("输入的数字不在合法范围内！");
                                                                    } else {//合法性验证通过
                                                                        String answer = et_answer.getText().toString();
                                                                        Map<String, Object> temp_map = new HashMap<>();
                                                                        temp_map.put("answer", answer);
                                                                        fillBlankView1.fillAnswer(temp_map);
                                                                        window.dismiss();
                                                                    }
                                                                } else {
                                                                    String answer = et_answer.getText().toString();
                                                                    Map<String, Object> temp_map = new HashMap<>();
                                                                    temp_map.put("answer", answer);
                                                                    fillBlankView1.fillAnswer(temp_map);
                                                                    window.dismiss();
                                                                }
                                                            }
                                                        });
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                                    } else if ("TREE_6J_AREA".equals(code)||"TREE_6J_AREA2".equals(code)||"TREE_6J_AREA3".equals(code)||"TREE_6J_AREA4".equals(code)) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("parent_code", "");
                                                        intent.putExtra("mlen", mlen1);
                                                        intent.setClass(Questionnaire_Another_Activity.this, AreaChooseLocActivity.class);
                                                        startActivityForResult(intent, 5);

                                                    } else if ("DATE1".equals(code)) {//年
                                                        Calendar selectedDate = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                                                                String answer = sdf.format(date);
                                                                Map<String, Object> temp_map = new HashMap<>();
                                                                temp_map.put("answer", answer);
                                                                fillBlankView1.fillAnswer(temp_map);
                                                            }
                                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                                            @Override
                                                            public void customLayout(View v) {
                                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                ImageView tvCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.returnData();
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }).setType(new boolean[]{true, false, false, false, false, false}).isCenterLabel(false).setDividerColor(getResources().getColor(R.color.bule_defult)).build();
                                                        timePicker.show();
                                                    } else if("DATE3".equals(code)){///年月日
                                                        Calendar selectedDate = Calendar.getInstance();
                                                        timePicker = new TimePickerView.Builder(Questionnaire_Another_Activity.this, new TimePickerView.OnTimeSelectListener() {
                                                            @Override
                                                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                                String answer = sdf.format(date);
                                                                Map<String,Object> temp_map = new HashMap<>();
                                                                temp_map.put("answer",answer);
                                                                fillBlankView1.fillAnswer(temp_map);
                                                            }
                                                        }).setDate(selectedDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                                                            @Override
                                                            public void customLayout(View v) {
                                                                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                                                                ImageView tvCancel = (ImageView)  v.findViewById(R.id.iv_cancel);
                                                                tvSubmit.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.returnData();
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                                tvCancel.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        timePicker.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(getColor(R.color.bule_defult)).build();
                                                        timePicker.show();
                                                    }
                                                }
                                            }
                                        });

                                        Map<String, Object> temp_map1 = new HashMap<>();
                                        for (int l = 0; l < answer_list.size(); l++) {
                                            int temp_QROW = (int) answer_list.get(l).get("ROW");
                                            int temp_COL = (int) answer_list.get(l).get("COL");
                                            String temp_TI_TAG = (String) answer_list.get(l).get("TI_TAG");
                                            if (temp_QROW == ROW1 && temp_COL == COL1 && temp_TI_TAG.equals(TI_TAG1)) {
                                                temp_map1 = answer_list.get(l);
                                            }
                                        }
                                        fillBlankView1.setData(CONTENT1, INDEX_START1, INDEX_END1, type1, edit_flag1);
                                        fillBlankView1.refreshAnswer(temp_map1);
                                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        lp1.setMargins(0, 0, 0, 20);
                                        // Sub-questions of a multi-select go straight into the
                                        // outer layout after their option's row, so they appear
                                        // under that checkbox.
                                        linearLayout.addView(fillBlankView1, lp1);

                                        Map<String, Object> view_margin1 = new HashMap<>();
                                        view_margin1.put("ROW", ROW1);
                                        view_margin1.put("COL", COL1);
                                        view_margin1.put("view", fillBlankView1);
                                        view_list.add(view_margin1);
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
