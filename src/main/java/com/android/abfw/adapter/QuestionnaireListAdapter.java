/*
 * Lists dc_wj questionnaires in item_questionnairelist rows, each showing only the item's WJ_NAME
 * in name_text.
 */
package com.android.abfw.adapter;

import com.android.abfw.model.dc_wj;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionnaireListAdapter extends BaseQuickAdapter<dc_wj,BaseViewHolder> {

    public QuestionnaireListAdapter(List<dc_wj> data) {
        super(R.layout.item_questionnairelist,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, dc_wj item) {

        helper.getLayoutPosition();

        helper.setText(R.id.name_text,item.getWJ_NAME());

    }
}
