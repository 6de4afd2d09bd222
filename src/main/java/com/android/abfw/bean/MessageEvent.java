/*
 * Event carrying an unread count, posted to update the tab badge.
 */
package com.android.abfw.bean;

/**
 * EventBus 消息：未读数量（用于底部标签角标）。
 */
public class MessageEvent {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
