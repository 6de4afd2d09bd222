/*
 * One row of a multi-type list. The row's type is fixed at construction, and getItemType() lets
 * the list adapter pick the matching layout. The four strings are read-only after construction.
 */
package com.android.abfw.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表的一行：类型 1-7 对应不同布局，str1-str4 为显示内容（str3 为 "first" 表示组内第一行，str4 为图片名）。
 */
public class FixWorkMulipleItem implements MultiItemEntity {

    private int itemType;
    private String str1;
    private String str2;
    private String str3;
    private String str4;

    public FixWorkMulipleItem(int itemType, String str1, String str2, String str3, String str4) {
        this.itemType = itemType;
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.str4 = str4;
    }

    /**
     * The adapter from the com.chad.library MultiItemEntity library calls this to choose the row
     * layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }
}
