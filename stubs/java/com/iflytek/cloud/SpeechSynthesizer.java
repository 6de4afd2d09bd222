// Stand-in for the iFlytek MSC SDK (not served): there is no voice here; speaking is timed by the text
// length (about 0.2 s a character) and reports begin, buffer and play progress in tenths, then completion.
// Pause, resume and stop act on that timeline.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private int length;
    private int percent;
    private boolean speaking;
    private boolean paused;
    private boolean begun;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!speaking || paused) {
                return;
            }
            if (!begun) {
                begun = true;
                listener.onSpeakBegin();
                // The buffer is reported full at once here, while the library reports it growing
                // as synthesis proceeds.
                listener.onBufferProgress(100, 0, length, null);
            }
            if (!speaking || paused) {
                return;
            }
            percent += 10;
            listener.onSpeakProgress(percent, 0, length * percent / 100);
            if (percent >= 100) {
                speaking = false;
                listener.onCompleted(null);
            } else {
                handler.postDelayed(this, stepDelay());
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        this.length = text == null ? 0 : text.length();
        percent = 0;
        begun = false;
        paused = false;
        speaking = listener != null;
        handler.post(step);
        return ErrorCode.SUCCESS;
    }

    private long stepDelay() {
        // For example, a 50-character text steps every 1000 ms, so its ten steps take about 10 s,
        // while the library's progress follows the real audio.
        return Math.max(100, length * 20L);
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(step, begun ? stepDelay() : 0);
        }
    }

    public void stopSpeaking() {
        speaking = false;
        handler.removeCallbacks(step);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
