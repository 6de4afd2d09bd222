/*
 * Binds work-count entries, each an icon plus a text, to one row layout.
 */
package com.android.abfw.adapter;

import com.android.abfw.entity.WorkCountBean;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkCountAdater extends BaseQuickAdapter<WorkCountBean, BaseViewHolder> {

    public WorkCountAdater(List<WorkCountBean> data) {
        super(R.layout.item_work_count, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCountBean item) {
        // The title block is visible only on the row at layout position 0 and set GONE on every
        // other row, so only the first row carries the header.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_to_others_content, item.getContent())
                .setImageResource(R.id.iv_others_icon, item.getIconRes())
                .setGone(R.id.ll_others_title, position == 0);
    }
}
