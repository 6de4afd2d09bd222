/*
 * Callback contract for delivering a tagged, numbered text message to whatever receiver implements
 * it.
 */
package com.android.abfw.interfacer;

public interface ReceiveMsg {
    void recMsg(String tag,int msgID,String msg);
}
