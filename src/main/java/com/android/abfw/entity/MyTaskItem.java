/*
 * Represents one entry of a multi-type list: the adapter library calls getItemType to choose a
 * layout, and spanSize gives the number of columns the entry spans. Three constructors each fill
 * one group of fields: the top title, a to-do entry or another task. The other groups stay null or
 * zero. The type code is stored as passed and is not checked against the three constants.
 * Implements Serializable, so instances can also be written with Java serialization.
 */
package com.android.abfw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MyTaskItem implements MultiItemEntity, Serializable {
    /**
     * Type codes passed in as itemType; nothing here enforces that a code matches the constructor
     * used.
     */
    public static final int TOP_TITLE = 1;
    public static final int TO_DO = 2;
    public static final int OTHERS_TASK = 3;

    //公用的字段
    private String act_name;
    /**
     * Number of columns the entry occupies, returned unchanged by getSpanSize; not range-checked,
     * so zero or values above the grid width pass through.
     */
    private int spanSize;
    private int itemType;

    //顶部标题的字段
    private int topIconResId;
    private String topContent;
    private String menu_id;
    private String default_flag;
    private String wj_id;

    //待办事项的字段
    private String toDoTitle;
    private String toDoNum;
    private String toDoContent;
    private String toDoType;

    //其他任务的字段
    private String othersTitle;
    private int othersIconRes;
    private String othersNum;
    private String othersContent;

    public int getSpanSize() {
        return spanSize;
    }

    public int getTopIconResId() {
        return topIconResId;
    }

    public String getTopContent() {
        return topContent;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getWj_id() {
        return wj_id;
    }

    public void setWj_id(String wj_id) {
        this.wj_id = wj_id;
    }

    public String getToDoTitle() {
        return toDoTitle;
    }

    public String getToDoNum() {
        return toDoNum;
    }

    public String getToDoContent() {
        return toDoContent;
    }

    public String getOthersTitle() {
        return othersTitle;
    }

    public int getOthersIconRes() {
        return othersIconRes;
    }

    public String getOthersContent() {
        return othersContent;
    }

    public String getOthersNum() {
        return othersNum;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getToDoType() {
        return toDoType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * 顶部左右标题的构造方法
     *
     * @param itemType
     * @param spanSize   标题占据的列数
     * @param topIconRes 顶部标题的图片
     */
    public MyTaskItem(int itemType, int spanSize, int topIconRes, String topContent, String act_name, String menu_id, String default_flag) {
        // Seven arguments with three leading ints select this overload; only this constructor sets
        // act_name, menu_id and default_flag.
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.act_name = act_name;
        this.topIconResId = topIconRes;
        this.topContent = topContent;
        this.menu_id = menu_id;
        this.default_flag = default_flag;
    }

    /**
     * 待办事项的构造方法
     *
     * @param itemType
     * @param spanSize     待办事项占据的列数
     * @param toDoTitle
     * @param toDoNum
     * @param toDoContent
     */
    public MyTaskItem(int itemType, int spanSize, String toDoTitle, String toDoNum, String toDoContent, String type) {
        // A String as the third argument separates this overload from the others-task one: new
        // MyTaskItem(TO_DO, 1, "title", "3", "text", "a") lands here, while an int icon in third
        // place selects the next constructor.
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.toDoTitle = toDoTitle;
        this.toDoNum = toDoNum;
        this.toDoContent = toDoContent;
        toDoType = type;
    }

    /**
     * 其他任务的构造方法
     */
    public MyTaskItem(int itemType, int spanSize, int othersIconRes, String othersTitle, String othersNum, String othersContent) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.othersTitle = othersTitle;
        this.othersIconRes = othersIconRes;
        this.othersNum = othersNum;
        this.othersContent = othersContent;
    }

}
