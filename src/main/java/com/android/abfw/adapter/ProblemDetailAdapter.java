/*
 * Renders a numbered list of problem entries from maps, each row showing its question text and a
 * state label. The label's colours depend on STATE and its visibility on YZ_TAG. Missing keys fall
 * back to defaults before any view is touched, so a bare map still binds. Taps on the state label
 * go to the item-child click listener that the owner sets on the adapter.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ProblemDetailAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private List<Map<String, Object>> mapList;
    private Context context;
    public ProblemDetailAdapter(Context context, List<Map<String, Object>> data) {
        super(R.layout.item_problemdetail, data);
        this.mapList = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String, Object> map) {
        // A missing STATE counts as "1", the dark-name and orange-label style, and a missing
        // STATE_NAME also shows as "1".
        String state = null;
        if (map.get("STATE") == null) {
            state = "1";
        }else {
            state = (String) map.get("STATE");
        }

        String stateName = null;
        if (map.get("STATE_NAME") == null) {
            stateName = "1";
        }else {
            stateName = (String) map.get("STATE_NAME");
        }

        String qtip = null;
        if (map.get("QTIP") == null) {
            qtip = "";
        }else {
            qtip = (String) map.get("QTIP");
        }

        String yz_tag = null;
        if (map.get("YZ_TAG") == null) {
            yz_tag = "0";
        }else {
            yz_tag = (String) map.get("YZ_TAG");
        }

        // Rows are numbered from the layout position, so position 2 with QTIP "漏填" becomes "3、漏填".
        // Any STATE other than "1" greys the name and turns the label blue.
        if ("1".equals(state)) {
            //红色
            helper.setTextColor(R.id.name_text, Color.parseColor("#333333"))
                    .setTextColor(R.id.state_text, Color.parseColor("#ff5b09"))
                    .setText(R.id.name_text, (helper.getLayoutPosition()+1)+"、"+qtip)
                    .setText(R.id.state_text, stateName)
                    .addOnClickListener(R.id.state_text)//设置回调按钮
            ;
        } else {
            //蓝色
            helper.setTextColor(R.id.name_text,Color.parseColor("#999999"))
                    .setTextColor(R.id.state_text,Color.parseColor("#478EEC"))
                    .setText(R.id.name_text, (helper.getLayoutPosition()+1)+"、"+qtip)
                    .setText(R.id.state_text, stateName)
                    .addOnClickListener(R.id.state_text)//设置回调按钮
            ;
        }
        //是否验证
        View state_text = helper.getView(R.id.state_text);
        // A missing YZ_TAG means "0". INVISIBLE rather than GONE keeps the label's space, so row
        // text stays aligned.
        if ("0".equals(yz_tag)) {
            //不验证
            state_text.setVisibility(View.INVISIBLE);
        }else {
            state_text.setVisibility(View.VISIBLE);
        }

    }


}
