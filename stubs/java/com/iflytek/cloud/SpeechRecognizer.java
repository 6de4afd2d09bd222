// Stand-in for the iFlytek MSC SDK (not served): there is no speech engine here, so the recognizer ignores
// its parameters; the dialog (ui.RecognizerDialog) reports an empty result (nothing heard).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
