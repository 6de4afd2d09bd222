/*
 * Shows a two-button confirm dialog and reports which button was pressed. The constructor fills in
 * the title, message and button labels, and registers the dialog itself as the click listener of
 * both buttons. onClick dismisses the dialog, then hands the stored title and data map, plus a
 * button code, to the Receive callback set through setCallfuc.
 */
package com.android.abfw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abfw.ui.R;

import java.util.Map;

/**
 * 确认对话框：点确定回调 which=0，点取消回调 which=1；title 与 data 原样带回，调用方据 title 区分是哪个对话框。
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    private String title;
    private Map<String, Object> data;
    private Receive receive;

    public interface Receive {
        void recClick(String title, int which, Map<String, Object> data);
    }

    public MyDialog(Context context, int theme, String title, String message, String positive,
                    String negative, Map<String, Object> data) {
        super(context, theme);
        this.title = title;
        this.data = data;
        setContentView(R.layout.dialog_my);
        ((TextView) findViewById(R.id.mydialog_title)).setText(title);
        ((TextView) findViewById(R.id.mydialog_message)).setText(message);
        Button ok = (Button) findViewById(R.id.mydialog_ok);
        Button cancel = (Button) findViewById(R.id.mydialog_cancel);
        ok.setText(positive);
        ok.setOnClickListener(this);
        cancel.setText(negative);
        cancel.setOnClickListener(this);
    }

    /**
     * This can be set after construction. Until it is set, a click only dismisses the dialog.
     */
    public void setCallfuc(Receive receive) {
        this.receive = receive;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (receive != null) {
            // Any view other than the OK button maps to 1. The dialog is already dismissed when
            // the callback runs.
            receive.recClick(title, v.getId() == R.id.mydialog_ok ? 0 : 1, data);
        }
    }
}
