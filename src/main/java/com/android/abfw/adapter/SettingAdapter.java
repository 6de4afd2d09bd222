/*
 * Binds a settings screen list whose rows come in three layouts: a user header, a menu entry and
 * an exit row. The constructor maps item types 1, 2 and 3 to those layouts, and convert fills only
 * the views that belong to each row's layout.
 */
package com.android.abfw.adapter;

import com.android.abfw.entity.SettingBean;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseMultiItemQuickAdapter<SettingBean, BaseViewHolder> {

    public SettingAdapter(List<SettingBean> data) {
        super(data);
        addItemType(1, R.layout.item_setting_top);
        addItemType(2, R.layout.item_setting_menu);
        addItemType(3, R.layout.item_setting_exit);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {
        // The type comes from the item itself, so a bean whose type is outside 1 to 3 falls
        // through the switch and gets nothing bound.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_user, item.getUserName())
                        .setText(R.id.tv_duty, item.getUserDuty())
                        .setImageResource(R.id.iv_user, item.getUserInco());
                break;
            case 2:
                helper.setText(R.id.tv_to_others_content, item.getMenuContent())
                        .setImageResource(R.id.iv_others_icon, item.getMenuIcon());
                break;
            case 3:
                helper.setText(R.id.tv_exit, item.getExitMsg());
                break;
        }
    }
}
