/*
 * Supplies test_item rows through the quick-adapter base class, one row per map in the list.
 */
package com.android.abfw.adapter;

import android.content.Context;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class TestAdapter extends BaseQuickAdapter<Map<String,Object>, BaseViewHolder> {

    private List<Map<String,Object>> list;
    private Context context;
    private int layoutPosition;

    public TestAdapter( Context context,List<Map<String,Object>> mlist) {
        super(R.layout.test_item,mlist);
        this.list = mlist;
        this.context = context;
    }

    /**
     * Left empty, so every row shows the layout as inflated, with no values taken from its map.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Map<String, Object> stringObjectMap) {

    }
}
