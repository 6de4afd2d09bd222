/*
 * Renders a mixed list of statistics rows, choosing one of seven layouts by each item's type code
 * and filling them from the item's generic string slots. Tappable regions are registered with
 * addOnClickListener, so the owner of the adapter receives taps through the library's item-child
 * click callback and tells them apart by view id. What each string slot means depends on the type.
 * Most types put str1 to str3 into tv_1 to tv_3, while the icon rows take a drawable name from
 * str4 and use str3 equal to "first" to decide whether their group header shows.
 */
package com.android.abfw.adapter;

import com.android.abfw.bean.FixWorkMulipleItem;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorroza.cus.client.pub.util.Config;

import java.util.List;

public class FixWorkStatementAdapter extends BaseMultiItemQuickAdapter<FixWorkMulipleItem, BaseViewHolder> {

    /**
     * Each type code registered here must match a value returned by getItemType, because an item
     * with an unregistered type has no layout to inflate.
     */
    public FixWorkStatementAdapter(List<FixWorkMulipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_type_error_fix);
        addItemType(2, R.layout.item_type_handle_step);
        addItemType(3, R.layout.item_type_over_time);
        addItemType(4, R.layout.item_danger_grade);
        addItemType(5, R.layout.item_danger_type);
        addItemType(6, R.layout.item_count_over_time);
        addItemType(7, R.layout.item_over_time_node);
    }


    @Override
    protected void convert(BaseViewHolder helper, FixWorkMulipleItem item) {

        // A type without a case here keeps its inflated layout but gets no text or listeners.
        switch (item.getItemType()) {
            case 2:
                helper.setText(R.id.tv_1, item.getStr1())
                        .setText(R.id.tv_2, item.getStr2())
                        .setText(R.id.tv_3, item.getStr3())
                        .setText(R.id.tv_4, item.getStr4())
                        .addOnClickListener(R.id.ll_1)
                        .addOnClickListener(R.id.ll_2)
                        .addOnClickListener(R.id.ll_3)
                        .addOnClickListener(R.id.ll_4);

                break;
            case 1:
                helper.setText(R.id.tv_1, item.getStr1())
                        .setText(R.id.tv_2, item.getStr2())
                        .setText(R.id.tv_3, item.getStr3())
                        .addOnClickListener(R.id.found_layout)
                        .addOnClickListener(R.id.dealed_layout);
                break;
            case 3:
                helper.setText(R.id.tv_1, item.getStr1())
                        .setText(R.id.tv_2, item.getStr2())
                        .setText(R.id.tv_3, item.getStr3())
                        .addOnClickListener(R.id.ll_handler)
                        .addOnClickListener(R.id.ll_check)
                        .addOnClickListener(R.id.ll_overtime);
                break;
            case 4:
                // Type 4 swaps the slots: str2 is the main text in tv_1 and str1 goes beneath it.
                // The title row stays invisible, still taking its space, unless str3 is "first".
                helper.setText(R.id.tv_1, item.getStr2())
                        .setText(R.id.tv_1_bottom, item.getStr1())
                        .setVisible(R.id.title_layout, "first".equals(item.getStr3()))
                        .addOnClickListener(R.id.ll_handler);
                break;
            case 5:
                // The icon resource id is looked up from the drawable name in str4 through
                // Config.getContextId. The header row is shown only when str3 is "first" and is
                // otherwise removed from the layout.
                helper.setText(R.id.tv_to_others_content, item.getStr1())
                        .setText(R.id.tv_others_num, item.getStr2())
                        .setImageResource(R.id.iv_others_icon, Config.getContextId(mContext, item.getStr4(), "drawable"))
                        .setGone(R.id.ll_others_title, "first".equals(item.getStr3()));
                break;
            case 6:
                helper.setText(R.id.tv_1, item.getStr1())
                        .setText(R.id.tv_2, item.getStr2())
                        .addOnClickListener(R.id.ll_handler)
                        .addOnClickListener(R.id.ll_check);
                break;
            case 7:
                // This is the same binding as type 5, applied to the over-time node layout.
                helper.setText(R.id.tv_to_others_content, item.getStr1())
                        .setText(R.id.tv_others_num, item.getStr2())
                        .setImageResource(R.id.iv_others_icon, Config.getContextId(mContext, item.getStr4(), "drawable"))
                        .setGone(R.id.ll_others_title, "first".equals(item.getStr3()));
                break;
        }
    }
}
