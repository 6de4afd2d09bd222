// Stand-in for the iFlytek MSC SDK (not served): the SDK's own logging switch (the stand-in logs nothing).
package com.iflytek.cloud;

public class Setting {
    public static void showLogcat(boolean show) {
    }
}
