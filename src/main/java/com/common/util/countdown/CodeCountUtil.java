/*
 * Drives a 60-second countdown on a verification-code TextView. initTimeCount stores the view and
 * context and builds the timer, and start must come after it. Each one-second tick disables the
 * view and shows the formatted remaining seconds; when time runs out the view is re-enabled with
 * its original label.
 */
package com.common.util.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.common.R;

public class CodeCountUtil {
    /**
     * Total countdown length in milliseconds, ticking every TIME_COUNT milliseconds.
     */
    public static final int TIME_ALL = 60000;
    public static final int TIME_COUNT = 1000;
    public TimeCount time;
    TextView tvGetVerificationCode;
    Context context;

    public void initTimeCount(Context context, TextView tvGetVerificationCode){
        this.context = context;
        this.tvGetVerificationCode = tvGetVerificationCode;
        // Each call builds a new timer; a timer that is still running keeps going, because it is
        // not cancelled here.
        this.time = new TimeCount(TIME_ALL, TIME_COUNT);
    }

    public void start(){
        // Throws a NullPointerException if initTimeCount has not been called, because time is
        // null.
        this.time.start();
    }

    /* 定义一个倒计时的内部类 */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            /**
             * 参数 millisInFuture      倒计时总时间（如60S）
             * 参数 countDownInterval   渐变时间（每次倒计1s）
             */
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (tvGetVerificationCode != null) {
                // Clickable again once the countdown ends, so the user can ask for a new code.
                tvGetVerificationCode.setClickable(true);
                tvGetVerificationCode.setText(R.string.get_the_verification_code);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程中显示
            if (tvGetVerificationCode != null) {
                tvGetVerificationCode.setClickable(false);
                // The cast binds before the division: 59,980 ms becomes 59980 / 1000 = 59 seconds,
                // truncated.
                tvGetVerificationCode.setText(
                        String.format(context.getString(R.string.to_obtain), (int) millisUntilFinished / 1000));
            }

        }
    }
}
