/*
 * Text view for a fill-in-the-blank question. Each setter stores its input and calls show(), which
 * rebuilds the styled text. The blank span is replaced by the answer or by "____", and a remark is
 * appended when the answer is flagged. The blank becomes a clickable link that reports the current
 * answer and control type to OnSpanClickListener. Only fillAnswer notifies
 * OnTextChangeCallBackListener.
 */
package com.android.abfw.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * 填空题：题目文字中 [indexStart, indexEnd) 处是填空，显示答案（无答案显示“____”），点填空回调 OnSpanClickListener。
 * fillAnswer 设置答案并回调 OnTextChange，refreshAnswer 只刷新显示。
 */
public class FillBlankView extends AppCompatTextView {

    private static final String BLANK = "____";

    private String content = "";
    private int indexStart;
    private int indexEnd;
    private String type = "";
    /**
     * Starts editable (1) until setData or setEdit_flag sets it.
     */
    private int edit_flag = 1;
    private String answer = "";
    /**
     * When true, the blank is drawn red and weiguiRemark is appended.
     */
    private boolean weigui = false;
    private String weiguiRemark = "";

    private OnTextChangeCallBackListener callBackListener;
    private OnSpanClickListener spanClickListener;

    public interface OnTextChangeCallBackListener {
        void OnTextChange(String text);
    }

    public interface OnSpanClickListener {
        void OnClick(TextView tv, String currentAnswer, String type);
    }

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#333333"));
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight that would otherwise flash over the tapped blank.
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * @param content    题目文字（填空处为“____”）
     * @param indexStart 填空起始位置
     * @param indexEnd   填空结束位置
     * @param type       控件类型，如 INPUT20、DATE1
     * @param editFlag   1 可编辑，0 不可编辑
     */
    public void setData(String content, int indexStart, int indexEnd, String type, int editFlag) {
        this.content = content == null ? "" : content;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.type = type == null ? "" : type;
        this.edit_flag = editFlag;
        show();
    }

    /**
     * 只刷新显示，不回调；空 map 表示清空。WEIGUI 为 "1" 时答案标红，并在题后显示 WEIGUI_REMARK。
     */
    public void refreshAnswer(Map<String, Object> map) {
        answer = map.get("answer") == null ? "" : String.valueOf(map.get("answer"));
        // Only the string "1" turns the flag on; a number 1 in the map does not.
        weigui = "1".equals(map.get("WEIGUI"));
        weiguiRemark = map.get("WEIGUI_REMARK") == null ? "" : String.valueOf(map.get("WEIGUI_REMARK"));
        show();
    }

    /**
     * 设置答案并回调 OnTextChange；没有 answer 表示清空。
     */
    public void fillAnswer(Map<String, Object> map) {
        // Leaves weigui and weiguiRemark as they were, so the marking from the last refreshAnswer
        // stays.
        answer = map.get("answer") == null ? "" : String.valueOf(map.get("answer"));
        show();
        if (callBackListener != null) {
            callBackListener.OnTextChange(answer);
        }
    }

    public String getData() {
        return answer;
    }

    public int isEdit_flag() {
        return edit_flag;
    }

    public void setEdit_flag(int edit_flag) {
        this.edit_flag = edit_flag;
        show();
    }

    public void setCallbacklistener(OnTextChangeCallBackListener listener) {
        this.callBackListener = listener;
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        this.spanClickListener = listener;
    }

    private void show() {
        // For example, content "Age ____ years" with indexStart 4, indexEnd 8 and answer "30"
        // gives "Age  30  years", with the link over " 30 ". With no answer, it gives "Age ____
        // years".
        SpannableStringBuilder sb = new SpannableStringBuilder(content.substring(0, indexStart));
        int start = sb.length();
        sb.append(answer.length() > 0 ? " " + answer + " " : BLANK);
        int end = sb.length();
        sb.append(content.substring(indexEnd));
        if (weigui && weiguiRemark.length() > 0) {
            int r = sb.length();
            // The remark goes after the whole question, in full-width brackets, coloured red.
            sb.append("（" + weiguiRemark + "）");
            sb.setSpan(new ForegroundColorSpan(Color.RED), r, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Red wins over editable blue, which wins over gray; the colour is only applied to the
        // blank.
        final int color;
        if (weigui) {
            color = Color.RED;
        } else if (edit_flag == 1) {
            color = Color.parseColor("#478EEC");
        } else {
            color = Color.GRAY;
        }
        // Taps are reported whatever edit_flag is; the listener decides whether to allow editing.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (spanClickListener != null) {
                    spanClickListener.OnClick(FillBlankView.this, answer, type);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                // The blank is always underlined, even when it shows an answer.
                ds.setUnderlineText(true);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(sb);
    }
}
