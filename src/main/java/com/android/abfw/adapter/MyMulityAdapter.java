/*
 * Binds the personal task page, whose items are a top banner, to-do rows and other-entry rows,
 * each type with its own layout. convert switches on the holder's view type, which the library
 * takes from the item's type code. It then fills text and icons from the matching getters of
 * MyTaskItem.
 */
package com.android.abfw.adapter;

import android.text.TextUtils;

import com.android.abfw.entity.MyTaskItem;
import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMulityAdapter extends BaseMultiItemQuickAdapter<MyTaskItem, BaseViewHolder> {

    public MyMulityAdapter(List<MyTaskItem> data) {
        super(data);

        addItemType(1, R.layout.item_my_top_title);
        addItemType(2, R.layout.item_my_to_do);
        addItemType(3, R.layout.item_my_others);

    }


    @Override
    protected void convert(BaseViewHolder helper, MyTaskItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_top_content, item.getTopContent())
                        .setImageResource(R.id.iv_top, item.getTopIconResId());

                break;
            case 2:
                // An empty title hides both the divider and the title row. A null title takes the
                // else branch instead: the divider shows but the title row is removed, since
                // TextUtils.isEmpty treats null as empty.
                if ("".equals(item.getToDoTitle())) {
                    helper.setGone(R.id.view_todo, false)
                            .setGone(R.id.ll_todo_title, false)
                            .setText(R.id.tv_todo_title, "");
                } else {
                    helper.setGone(R.id.view_todo, true)
                            .setGone(R.id.ll_todo_title, !TextUtils.isEmpty(item.getToDoTitle()))
                            .setText(R.id.tv_todo_title, item.getToDoTitle());

                }
                helper.setText(R.id.tv_to_do_num, item.getToDoNum())
                        .setText(R.id.tv_to_do_content, item.getToDoContent());
                break;

            case 3:
                helper.setText(R.id.tv_to_others_content, item.getOthersContent())
                        .setText(R.id.tv_others_num, item.getOthersNum())
                        .setImageResource(R.id.iv_others_icon, item.getOthersIconRes())
                        .setGone(R.id.ll_others_title, !TextUtils.isEmpty(item.getOthersTitle()));
                break;
        }
    }
}
