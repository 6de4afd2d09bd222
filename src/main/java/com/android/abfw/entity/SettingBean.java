/*
 * Describes one row of a multi-type list in one of three shapes: a header with icon, name and
 * duty; a menu row with icon and text; or an exit row with a message. Each constructor fills only
 * its own fields and records the type code. Both getType and getItemType return that code, so the
 * adapter library can pick a layout.
 */
package com.android.abfw.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SettingBean implements MultiItemEntity {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_MENU = 2;
    public static final int TYPE_EXIT = 3;

    /**
     * Stored as passed; nothing checks it against the three constants or against the constructor
     * used.
     */
    private int Type;

    //头部
    private int userInco;
    private String userName;
    private String userDuty;

    //两项 item
    private int menuIcon;
    private String menuContent;

    //退出
    private String exitMsg;

    public int getUserInco() {
        return userInco;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuContent() {
        return menuContent;
    }

    public String getExitMsg() {
        return exitMsg;
    }

    public int getType() {
        return Type;
    }

    /**
     * 职务Item
     *
     * @param type
     * @param userInco
     * @param userName
     * @param userDuty
     */
    public SettingBean(int type, int userInco, String userName, String userDuty) {
        this.userInco = userInco;
        this.userName = userName;
        this.userDuty = userDuty;
        Type = type;
    }

    /**
     * 图标+menu
     *
     * @param type
     * @param menuIcon
     * @param menuContent
     */
    public SettingBean(int type, int menuIcon, String menuContent) {
        this.menuIcon = menuIcon;
        this.menuContent = menuContent;
        Type = type;
    }

    /**
     * 退出
     *
     * @param type
     * @param exitMsg
     */
    public SettingBean(int type, String exitMsg) {
        // Taking only (int, String), this overload differs from the menu constructor, which needs
        // an int icon before the text.
        Type = type;
        this.exitMsg = exitMsg;
    }

    @Override
    public int getItemType() {
        return Type;
    }
}
