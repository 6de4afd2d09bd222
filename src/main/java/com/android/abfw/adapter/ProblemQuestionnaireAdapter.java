/*
 * Shows questionnaires that have problems, one row per map with date, name, problem count and
 * address, and opens the matching edit screen when a row's view1 is tapped. Each bind reads every
 * field with a default, then installs a fresh click listener that captures this row's IDs and
 * flags in final locals. The screen is started for result from the owning
 * ProblemQuestionnaireListActivity with request code 1, so that activity gets the result when
 * editing ends.
 */
package com.android.abfw.adapter;

import android.content.Intent;
import android.view.View;

import com.android.abfw.ui.Modify_QuestionnaireActivity;
import com.android.abfw.ui.Modify_Questionnaire_Another_Activity;
import com.android.abfw.ui.ProblemQuestionnaireListActivity;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ProblemQuestionnaireAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private List<Map<String, Object>> mapList;
    private ProblemQuestionnaireListActivity context;

    public ProblemQuestionnaireAdapter(ProblemQuestionnaireListActivity context, List<Map<String, Object>> data) {
        super(R.layout.problemquestionnaire_item, data);
        this.mapList = data;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> map) {
        //问卷名称
        String wj_name = map.get("QNAME") == null ? "" : (String) map.get("QNAME");
        //问卷日期
        String qdate = map.get("QDATE") == null ? "" : (String) map.get("QDATE");
        //问卷id
        final String wj_id = map.get("WJ_ID") == null ? "" : (String) map.get("WJ_ID");
        //调查id
        final String dc_id = map.get("DC_ID") == null ? "" : (String) map.get("DC_ID");
        //任务地址
        String addr = map.get("ADDR") == null ? "" : (String) map.get("ADDR");
        //问题标识
        final String PROBLEM_TAG = map.get("PROBLEM_TAG") == null ? "2" : (String) map.get("PROBLEM_TAG");
        //调查员类型
        final String INVESTIGATOR_TYPE = map.get("INVESTIGATOR_TYPE") == null ? "1" : ((Double) map.get("INVESTIGATOR_TYPE")).intValue()+"";
        //修改标识
        final String UPDATE_FLAG = map.get("UPDATE_FLAG") == null ? "0" : (String) map.get("UPDATE_FLAG");
        //问题数量
        String problem_count = map.get("PROBLEM_COUNT") == null ? "" : ((Double) map.get("PROBLEM_COUNT")).intValue() + "";

        // PROBLEM_COUNT and INVESTIGATOR_TYPE must be Double when present, as numbers parsed from
        // JSON often are. intValue drops the fraction, so 2.0 shows as "2", and a missing count
        // leaves the label empty.
        helper.setText(R.id.date_text, qdate)
                .setText(R.id.name_text, wj_name)
                .setText(R.id.problem_count_text, problem_count)
                .setText(R.id.addr_text, addr)
        ;
        helper.getView(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing values were already defaulted: PROBLEM_TAG to "2", UPDATE_FLAG to "0",
                // and WJ_ID and DC_ID to empty strings, so none of these extras is null.
                Intent intent = new Intent();
                intent.putExtra("WJ_ID", wj_id);
                intent.putExtra("DC_ID", dc_id);
                intent.putExtra("UPDATE_FLAG", UPDATE_FLAG);
                intent.putExtra("PROBLEM_TAG", PROBLEM_TAG);
                // Type "1", which is also the default when INVESTIGATOR_TYPE is missing, opens
                // Modify_QuestionnaireActivity. Any other value opens
                // Modify_Questionnaire_Another_Activity with the same four extras.
                if ("1".equals(INVESTIGATOR_TYPE)) {
                    intent.setClass(context, Modify_QuestionnaireActivity.class);
                } else {
                    intent.setClass(context, Modify_Questionnaire_Another_Activity.class);
                }
                context.startActivityForResult(intent, 1);
            }
        });
    }

}
