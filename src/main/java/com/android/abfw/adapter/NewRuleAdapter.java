/*
 * Shows each rule notice row with its name, creation time, a read or unread label and an image
 * marker.
 */
package com.android.abfw.adapter;

import android.graphics.Color;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class NewRuleAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private int blue = Color.parseColor("#1f97f1");
    private int grey = Color.parseColor("#4f4e4e");

    public NewRuleAdapter(List<Map<String, Object>> data) {
        super(R.layout.item_new_rule,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String,Object> item) {
        String INSTITUTION_NAME = item.get("INSTITUTION_NAME")==null?"":String.valueOf(item.get("INSTITUTION_NAME"));
        String filePath = item.get("IsRead")==null?"":String.valueOf(item.get("IsRead"));
        String CREATE_DATE_STR = item.get("CREATE_DATE_STR")==null?"":String.valueOf(item.get("CREATE_DATE_STR"));
        // Both counts arrive as boxed Doubles, so 3.0 gives 3; any other numeric type would fail
        // the cast.
        int READER_NUM = item.get("READER_NUM")==null?0:(int)(double)item.get("READER_NUM");
        int image = item.get("IMAGE_ACOUNT")==null?0:(int)(double)item.get("IMAGE_ACOUNT");
        // A reader count above zero marks the row as read in grey; zero or a missing count shows
        // it as unread in blue. The image marker stays invisible, keeping its space, unless the
        // image count is positive.
        holder.setText(R.id.tv_content, INSTITUTION_NAME)
                .setText(R.id.tv_read, READER_NUM>0?"已阅":"未阅")
                .setTextColor(R.id.tv_read, READER_NUM>0?grey:blue)
                .setVisible(R.id.info_img,image>0?true:false)
                .setText(R.id.tv_time,CREATE_DATE_STR);
    }
}
