/*
 * Shows one row of area statistics per map in the list, reading fixed keys for the area name,
 * totals, coverage rate and problem counts. A missing key falls back to "0", or "0%" for the rate,
 * so a sparse map still renders. Taps on the row's area layout go to the adapter's child-click
 * listener, not the item click.
 */
package com.android.abfw.adapter;

import android.content.Context;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class StatisticsAdapter extends BaseQuickAdapter<Map<String,Object>, BaseViewHolder> {

    private List<Map<String,Object>> mapList;
    private Context context;

    public StatisticsAdapter( Context context, List<Map<String,Object>> mlist) {
        super(R.layout.statistics_item,mlist);
        this.mapList = mlist;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {
        //子单位标识
        String child_identi = item.get("HASCHILD")==null?"0":(String) item.get("HASCHILD");
        //区域名称
        String area_name = item.get("AREA_NAME")==null?"0":(String) item.get("AREA_NAME");
        //应管总数
        String ying_total = item.get("TOTAL")==null?"0":(String) item.get("TOTAL");
        //覆盖率
        String cover_total = item.get("RATE")==null?"0%":(String) item.get("RATE");
        //问题图斑
        String problem_count = item.get("PROBLEM_TOTAL")==null?"0":(String) item.get("PROBLEM_TOTAL");
        //已解决问题图斑
        String problem_total = item.get("PROBLEM_IGNORE_TOTAL")==null?"0":(String) item.get("PROBLEM_IGNORE_TOTAL");
        //新上报单位图斑
        String new_total = item.get("XSB")==null?"0":(String) item.get("XSB");
        //边缘地带图斑
        String edge_total = item.get("BYH")==null?"0":(String) item.get("BYH");


        // Only the exact string "1" marks an area with sub-units; the default "0" and any other
        // value mean none. Any value present must be a String, because each one is cast.
        boolean nextBoolean = (child_identi.equals("1"));
        // setGone shows the arrow when true and sets it GONE otherwise, so only areas with
        // sub-units get the drill-down arrow.
        helper.setGone(R.id.next_image,nextBoolean);
        helper.setText(R.id.areaname_text,area_name);
                helper.setText(R.id.total_text,ying_total)
                .setText(R.id.rate_text,cover_total)
                .setText(R.id.problem_total_text,problem_count)
                .setText(R.id.problem_ignore_text,problem_total)
                .setText(R.id.new_total_text,new_total)
                .setText(R.id.edge_total_text,edge_total)
                .addOnClickListener(R.id.area_layout);
    }
}
