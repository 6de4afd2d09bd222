// Stand-in for the iFlytek MSC SDK (not served): SDK start-up; the stand-in needs no app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
