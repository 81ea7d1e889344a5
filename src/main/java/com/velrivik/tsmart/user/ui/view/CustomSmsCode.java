package com.velrivik.tsmart.user.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrivik.tsmart.user.R;

/**
 * Six-digit verification code entry with a "get code" button and a 60 s countdown. One hidden
 * EditText takes the input and the six boxes show its digits. The complete callback runs when the
 * sixth digit is entered; the send listener runs when the button is tapped while no countdown is
 * running. The caller starts the countdown once the code has been sent.
 */
public class CustomSmsCode extends LinearLayout {

    public static final int CODE_LENGTH = 6;
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private EditText etCode;
    private final TextView[] codeViews = new TextView[CODE_LENGTH];
    private TextView tvSend;
    private CountDownTimer timer;
    private boolean countDown;
    private OnSendSmsCodeListener onSendSmsCodeListener;
    private OnCompleteCallback onCompleteCallback;

    public CustomSmsCode(Context context) {
        this(context, null);
    }

    public CustomSmsCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSmsCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.user_view_custom_sms_code, this, true);
        init();
    }

    private void init() {
        etCode = findViewById(R.id.et_sms_code);
        tvSend = findViewById(R.id.tv_send_sms_code);
        codeViews[0] = findViewById(R.id.tv_code_1);
        codeViews[1] = findViewById(R.id.tv_code_2);
        codeViews[2] = findViewById(R.id.tv_code_3);
        codeViews[3] = findViewById(R.id.tv_code_4);
        codeViews[4] = findViewById(R.id.tv_code_5);
        codeViews[5] = findViewById(R.id.tv_code_6);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    codeViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (s.length() == CODE_LENGTH && onCompleteCallback != null) {
                    onCompleteCallback.onComplete();
                }
            }
        });

        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!countDown && onSendSmsCodeListener != null) {
                    onSendSmsCodeListener.onSendSmsCode();
                }
            }
        });
    }

    public void setOnSendSmsCodeListener(OnSendSmsCodeListener listener) {
        this.onSendSmsCodeListener = listener;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        this.onCompleteCallback = callback;
    }

    /**
     * The code typed so far; it has six digits once the complete callback has run.
     */
    public String getPhoneCode() {
        return etCode.getText().toString();
    }

    /**
     * Starts (or restarts) the 60 s countdown. The button cannot send again until it ends.
     */
    public void startCount() {
        if (timer != null) {
            timer.cancel();
        }
        countDown = true;
        tvSend.setEnabled(false);
        tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_hint));
        tvSend.setText(getContext().getString(R.string.user_sms_code_count_down, COUNT_DOWN_MILLIS / 1000));
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSend.setText(getContext().getString(R.string.user_sms_code_count_down, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                finishCount(false);
            }
        };
        timer.start();
    }

    /**
     * Stops the countdown and lets the button send again. With clearCode the typed digits are
     * cleared too, so a new code can be entered.
     */
    public void finishCount(boolean clearCode) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        countDown = false;
        tvSend.setEnabled(true);
        tvSend.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        tvSend.setText(R.string.user_sms_code_resend);
        if (clearCode) {
            etCode.setText("");
        }
    }

    public boolean isCountDown() {
        return countDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            finishCount(false);
        }
    }

    public interface OnSendSmsCodeListener {
        void onSendSmsCode();
    }

    public interface OnCompleteCallback {
        void onComplete();
    }
}
