/*
 * Binds each history row map to a list item showing its date and name, and makes the row open the
 * daily summary detail screen. convert reads the row's string fields, using "" for missing ones
 * and "0" for a missing update flag. It then attaches a click handler that passes the form id,
 * record id and update flag to the detail activity as Intent extras.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.abfw.ui.DailySummaryHistoryDetail_Activity;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 日巡查清单-历史记录适配器
 */
public class DailySummaryHistoryAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private List<Map<String, Object>> mapList;
    private Context context;

    public DailySummaryHistoryAdapter(Context context, List<Map<String, Object>> list) {
        super(R.layout.historyquestionnaire_item, list);
        this.mapList = list;
        this.context = context;
    }

    /**
     * Runs on every bind, including recycled views, so the click listener is replaced each time
     * and always carries the ids of the item now shown.
     */
    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        String QNAME = item.get("QNAME") == null ? "" : (String) item.get("QNAME");
        String QDATE = item.get("QDATE") == null ? "" : (String) item.get("QDATE");
        String WJ_ID = item.get("WJ_ID") == null ? "" : (String) item.get("WJ_ID");
        String DC_ID = item.get("DC_ID") == null ? "" : (String) item.get("DC_ID");
        String INVESTIGATOR_TYPE = "1";//调查员类型
        if (item.get("INVESTIGATOR_TYPE") != null)
            INVESTIGATOR_TYPE = "" + (int) (double) item.get("INVESTIGATOR_TYPE");
        String UPDATE_FLAG = item.get("UPDATE_FLAG") == null ? "0" : (String) item.get("UPDATE_FLAG");

        helper.setText(R.id.date_text, QDATE).setText(R.id.name_text, QNAME);

        // These effectively final copies let the anonymous listener capture the values.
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
                intent.setClass(context, DailySummaryHistoryDetail_Activity.class);
                context.startActivity(intent);
            }
        });
    }

}
