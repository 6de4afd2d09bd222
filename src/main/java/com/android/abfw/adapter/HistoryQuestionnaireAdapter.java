/*
 * Binds hazard questionnaire history rows to list items and opens the matching edit screen on tap.
 * convert reads each map with defaults for missing keys and shows the date and name. The click
 * handler sends the form id, record id, update flag and problem tag to one of two edit activities,
 * chosen by investigator type. The owning list activity is held by its concrete type so that the
 * edit screen can be started for a result that returns to it.
 */
package com.android.abfw.adapter;

import android.content.Intent;
import android.view.View;

import com.android.abfw.ui.HistoryQuestionnaireListActivity;
import com.android.abfw.ui.Modify_QuestionnaireActivity;
import com.android.abfw.ui.Modify_Questionnaire_Another_Activity;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 隐患处理调查问卷-历史记录适配器
 */
public class HistoryQuestionnaireAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private List<Map<String, Object>> mapList;
    private HistoryQuestionnaireListActivity context;

    public HistoryQuestionnaireAdapter(HistoryQuestionnaireListActivity context, List<Map<String, Object>> list) {
        super(R.layout.historyquestionnaire_item, list);
        this.mapList = list;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        String QNAME = item.get("QNAME") == null ? "" : (String) item.get("QNAME");
        String QDATE = item.get("QDATE") == null ? "" : (String) item.get("QDATE");
        String WJ_ID = item.get("WJ_ID") == null ? "" : (String) item.get("WJ_ID");
        String DC_ID = item.get("DC_ID") == null ? "" : (String) item.get("DC_ID");
        // A missing problem tag defaults to "2".
        String PROBLEM_TAG =item.get("PROBLEM_TAG") == null ? "2" : (String) item.get("PROBLEM_TAG");
        // The value is read as a boxed Double: 2.0 becomes "2", which selects the alternate edit
        // screen. A missing value means type "1".
        String INVESTIGATOR_TYPE = item.get("INVESTIGATOR_TYPE") == null ? "1" : "" + (int) (double) item.get("INVESTIGATOR_TYPE");//调查员类型
        String UPDATE_FLAG = item.get("UPDATE_FLAG") == null ? "0" : (String) item.get("UPDATE_FLAG");

        helper.setText(R.id.date_text, QDATE).setText(R.id.name_text, QNAME);

        String finalWJ_ID = WJ_ID;
        String finalDC_ID = DC_ID;
        String finalUPDATE_FLAG = UPDATE_FLAG;
        helper.getView(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("WJ_ID", finalWJ_ID);
                intent.putExtra("DC_ID", finalDC_ID);
                intent.putExtra("UPDATE_FLAG", finalUPDATE_FLAG);
                intent.putExtra("PROBLEM_TAG", PROBLEM_TAG);
                // Only type "1" opens Modify_QuestionnaireActivity; any other value opens the
                // alternate edit screen.
                if("1".equals(INVESTIGATOR_TYPE)){
                    intent.setClass(context, Modify_QuestionnaireActivity.class);
                }else {
                    intent.setClass(context, Modify_Questionnaire_Another_Activity.class);
                }
                // Request code 1 is what the list activity receives back with the result when the
                // edit screen finishes.
                context.startActivityForResult(intent,1);
            }
        });
    }

}
