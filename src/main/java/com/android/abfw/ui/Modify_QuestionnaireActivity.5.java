package com.android.abfw.ui;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.android.abfw.adapter.QuoteAdapter;
import com.android.abfw.base.CommonActivity;
import com.android.abfw.interfacer.ReceiveMsg;
import com.android.abfw.model.dc_wj_lggx;
import com.android.abfw.model.dc_wjwt;
import com.android.abfw.widget.FillBlankView;
import com.android.abfw.widget.MyDialog;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.MyListViewForScorllView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class Modify_QuestionnaireActivity extends CommonActivity implements MyDialog.Receive, ReceiveMsg {

    private String WJ_ID;
    private View view;

    private List<dc_wjwt> question_all_list = new ArrayList<>();
    private List<dc_wjwt> question_list = new ArrayList<>();
    private List<Map<String, Object>> answer_list = new ArrayList<>();

    private List<Map<String, Object>> view_list = new ArrayList<>();
    private List<Map<String, Object>> optionview_list = new ArrayList<>();
    private List<Map<String, Object>> listview_list = new ArrayList<>();

    // Refreshes the question views so that they match the current edit flags and answers.
    private void notifyDataChange() {
        // Elapsed time of the whole refresh is printed to standard output.
        long start = System.currentTimeMillis();
        for (int i = 0; i < view_list.size(); i++) {
            // The map values are unboxed with an int cast, so each entry needs Integer ROW and COL
            // values.
            int vrow = (int) view_list.get(i).get("ROW");
            int vcol = (int) view_list.get(i).get("COL");
            if (view_list.get(i).get("view") instanceof Button) {
                Button btn = (Button) view_list.get(i).get("view");
                for (int j = 0; j < question_list.size(); j++) {
                    // Views are matched to questions by QROW and COL, while updateedit_flag_new
                    // matches by ROW and COL.
                    int qrow = question_list.get(j).getQROW();
                    int qcol = question_list.get(j).getCOL();
                    int edit_flag = question_list.get(j).getEdit_flag();
                    if (qrow == vrow && qcol == vcol) {
                        // An edit_flag other than 0 or 1 leaves the button as it is.
                        if (edit_flag == 1) {
                            btn.setBackgroundResource(R.drawable.btn_green_selector);
                            btn.setEnabled(true);
                        } else if (edit_flag == 0) {
                            btn.setBackgroundResource(R.drawable.btn_gray_new);
                            btn.setEnabled(false);
                            // A disabled button also empties the quote list in the same cell, so
                            // no quotes stay on screen for it.
                            for (int k = 0; k < listview_list.size(); k++) {
                                int lv_row = (int) listview_list.get(k).get("ROW");
                                int lv_col = (int) listview_list.get(k).get("COL");
                                if (vrow == lv_row && vcol == lv_col) {
                                    MyListViewForScorllView lv = (MyListViewForScorllView) listview_list.get(k).get("view");
                                    QuoteAdapter final_adapter = (QuoteAdapter) lv.getAdapter();
                                    final_adapter.setData(new ArrayList<>());
                                    final_adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // Only the first question matching this cell is applied.
                        break;
                    }
                }
            } else if (view_list.get(i).get("view") instanceof FillBlankView) {
                FillBlankView fbv = (FillBlankView) view_list.get(i).get("view");
                boolean has_answer = false;
                for (int j = 0; j < answer_list.size(); j++) {
                    int arow = (int) answer_list.get(j).get("ROW");
                    int acol = (int) answer_list.get(j).get("COL");
                    Map<String, Object> map = answer_list.get(j);
                    if (arow == vrow && acol == vcol) {
                        has_answer = true;
                        fbv.refreshAnswer(map);
                        break;
                    }
                }
                // With no answer for this cell, an empty map is passed so the view drops any
                // answer it showed before.
                if (!has_answer) {
                    fbv.refreshAnswer(new HashMap<String, Object>());
                }
                for (int j = 0; j < question_list.size(); j++) {
                    int qrow = question_list.get(j).getQROW();
                    int qcol = question_list.get(j).getCOL();
                    int edit_flag = question_list.get(j).getEdit_flag();
                    if (qrow == vrow && qcol == vcol) {
                        fbv.setEdit_flag(edit_flag);
                        // A question that is not editable has its options both unchecked and
                        // disabled.
                        if (edit_flag == 0) {
                            for (int k = 0; k < optionview_list.size(); k++) {
                                int op_row = (int) optionview_list.get(k).get("ROW");
                                int op_col = (int) optionview_list.get(k).get("COL");
                                if (op_row == qrow && op_col == qcol) {
                                    if (optionview_list.get(k).get("view") instanceof RadioButton) {
                                        RadioButton radioButton = (RadioButton) optionview_list.get(k).get("view");
                                        radioButton.setChecked(false);
                                        radioButton.setEnabled(false);
                                    } else if (optionview_list.get(k).get("view") instanceof CheckBox) {
                                        CheckBox checkBox = (CheckBox) optionview_list.get(k).get("view");
                                        checkBox.setChecked(false);
                                        checkBox.setEnabled(false);
                                    }
                                }
                            }
                        } else {
                            // Re-enabling keeps each option's checked state; only a question with
                            // edit_flag 0 has its options cleared.
                            for (int k = 0; k < optionview_list.size(); k++) {
                                int op_row = (int) optionview_list.get(k).get("ROW");
                                int op_col = (int) optionview_list.get(k).get("COL");
                                if (op_row == qrow && op_col == qcol) {
                                    if (optionview_list.get(k).get("view") instanceof RadioButton) {
                                        RadioButton radioButton = (RadioButton) optionview_list.get(k).get("view");
                                        radioButton.setEnabled(true);
                                    } else if (optionview_list.get(k).get("view") instanceof CheckBox) {
                                        CheckBox checkBox = (CheckBox) optionview_list.get(k).get("view");
                                        checkBox.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        System.out.println("程序运行时间： " + (end - start) + "ms");
    }

    // Disables the questions controlled by the given cell, then re-enables those linked to the selected codes.
    private void updateedit_flag_new(int zk_row, int zk_col, String zk_code){
        // Only active rules (STATE = 1) of this questionnaire whose controlling cell is (zk_row,
        // zk_col) are considered; with none, no flag changes.
        List<dc_wj_lggx> lggx_list = LitePal.where("ZK_ROW = " + zk_row + " AND ZK_COL = " +
                zk_col + " AND WJ_ID = ? AND STATE = 1", WJ_ID).find(dc_wj_lggx.class);
        if(lggx_list != null && lggx_list.size() != 0) {
            // An empty code means nothing is selected, so every controlled question stays
            // disabled. A null code fails the equality test and throws at length() below.
            if("".equals(zk_code)){
                for (int j = 0; j < lggx_list.size(); j++) {
                    int bk_row = lggx_list.get(j).getBK_ROW();
                    int bk_col = lggx_list.get(j).getBK_COL();
                    Log.e("bk_row", String.valueOf(bk_row));
                    Log.e("bk_col", String.valueOf(bk_col));
                    for (int k = 0; k < question_all_list.size(); k++) {
                        int row = question_all_list.get(k).getROW();
                        int col = question_all_list.get(k).getCOL();
                        // A BK_COL of -1 targets every question in row BK_ROW, whatever its
                        // column.
                        if(bk_col == -1){
                            if(bk_row == row){
                                question_all_list.get(k).setEdit_flag(0);
                            }
                        }else {
                            if (bk_row == row && bk_col == col) {
                                question_all_list.get(k).setEdit_flag(0);
                            }
                        }
                    }
                }
            }else{
                Log.e("zk_row", String.valueOf(zk_row));
                Log.e("zk_col", String.valueOf(zk_col));
                // Every controlled target is disabled before the selected codes re-enable theirs,
                // so targets linked only to codes no longer selected end up disabled.
                for (int j = 0; j < lggx_list.size(); j++) {
                    int bk_row = lggx_list.get(j).getBK_ROW();
                    int bk_col = lggx_list.get(j).getBK_COL();
                    Log.e("bk_row", String.valueOf(bk_row));
                    Log.e("bk_col", String.valueOf(bk_col));
                    for (int k = 0; k < question_all_list.size(); k++) {
                        int row = question_all_list.get(k).getROW();
                        int col = question_all_list.get(k).getCOL();
                        if(bk_col == -1){
                            if(bk_row == row){
                                question_all_list.get(k).setEdit_flag(0);
                            }
                        }else {
                            if (bk_row == row && bk_col == col) {
                                question_all_list.get(k).setEdit_flag(0);
                            }
                        }
                    }
                }
                List<dc_wj_lggx> list;
                // Several codes arrive comma-separated and go into an IN list, e.g. "1,3" gives
                // ZK_CODE in (1,3), while "2" gives ZK_CODE = 2. A two-digit single code such as
                // "12" also takes the IN form, which matches the same rows.
                if(zk_code.length() > 1) {
                    list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " +
                            zk_col + " AND WJ_ID = ? AND STATE = 1 AND " +
                            "ZK_CODE in (" + zk_code + ")", WJ_ID).find(dc_wj_lggx.class);
                }else{
                    list = LitePal.where("ZK_ROW =" + zk_row + " AND ZK_COL = " +
                            zk_col + " AND WJ_ID = ? AND STATE = 1 AND " +
                            "ZK_CODE = " + zk_code, WJ_ID).find(dc_wj_lggx.class);
                }
                for (int j = 0; j < list.size(); j++) {
                    int bk_row = list.get(j).getBK_ROW();
                    int bk_col = list.get(j).getBK_COL();
                    Log.e("temp_bk_row", String.valueOf(bk_row));
                    Log.e("temp_bk_col", String.valueOf(bk_col));
                    for (int k = 0; k < question_all_list.size(); k++) {
                        int row = question_all_list.get(k).getROW();
                        int col = question_all_list.get(k).getCOL();
                        int tjshow = question_all_list.get(k).getTJSHOW();
                        if(bk_col == -1){
                            // Only targets with TJSHOW == 2 are re-enabled; any other target stays
                            // disabled once linked to this cell.
                            if(bk_row == row && tjshow == 2){
                                question_all_list.get(k).setEdit_flag(1);
                            }
                        }else {
                            if (bk_row == row && bk_col == col && tjshow == 2) {
                                question_all_list.get(k).setEdit_flag(1);
                            }
                        }
                    }
                }
            }
        }
    }

}
