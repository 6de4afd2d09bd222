/*
 * Screens implement reLogin so that handling of an expired session can send the user back to
 * login.
 */
package com.lorroza.cus.client.pub.ui;

/**
 * 界面回调：会话失效时重新登录
 */
public interface IActivityUI {

	void reLogin();
}
