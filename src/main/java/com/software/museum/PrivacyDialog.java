/*
 * Dialog asking the user to accept the user agreement and the privacy policy. The HTML text
 * becomes a spannable whose two bracketed titles are tappable links, each opening a text screen
 * with its own flag. Accepting stores that the first login is done. Declining only dismisses and
 * forwards the click to the listener set through setOnClickListener.
 */
package com.software.museum;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shengyou.assistivetouch.R;
import com.software.museum.util.LocalShared;

public class PrivacyDialog extends Dialog {

    private Button mCancelBtn;

    private Button mOkBtn;

    /**
     * Optional; only the cancel button calls it, after dismissing.
     */
    private View.OnClickListener onClickListener;

    private TextView mContentTv;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_privacy_policy);
        mCancelBtn = findViewById(R.id.cancelBtn);
        mOkBtn = findViewById(R.id.confirmBtn);
        mContentTv = findViewById(R.id.content);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onClickListener){
                    onClickListener.onClick(v);
                }

            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only accepting changes the first-login flag; the cancel path leaves it as it
                // was.
                LocalShared.INSTANCE.setFirstLogin(false);
            }
        });
        Spanned spanned =  Html.fromHtml("<font color=#333333>在使用本产品之前，请您先阅读本产品相关的《</font><font color=#357FFF>用户协议</font><font color=#333333>》和《</font><font color=#357FFF>隐私协议</font><font color=#333333>》，点击\"同意\"表示您已经完全清楚并接受各条款。</font>");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // flag 1 opens the user agreement, flag 0 the privacy policy
        spannableStringBuilder.setSpan(new Clickable(1), spanned.toString().indexOf("的《")+1, spanned.toString().indexOf("》和")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new Clickable(0), spanned.toString().indexOf("和《")+1, spanned.toString().indexOf("》，")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mContentTv.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

    class Clickable extends ClickableSpan {
        private int mFlag;
        public Clickable(int flag) {
            mFlag = flag;
        }

        @Override
        public void onClick(@NonNull View view) {
            ShowTxtActivity.Companion.jumpShowTxtActivity(getContext(),mFlag);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so the default underline is not applied and only the link
            // colour is set.
            ds.setColor(Color.parseColor("#357FFF"));
        }
    }
}
