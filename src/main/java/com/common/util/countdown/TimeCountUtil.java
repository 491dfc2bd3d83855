/*
 * Counts down a caller-given number of milliseconds from the moment it is constructed. Once per
 * second it passes the whole seconds left to an optional listener, which can be replaced while the
 * timer runs. cancel stops it early.
 */
package com.common.util.countdown;

import android.os.CountDownTimer;

public class TimeCountUtil {
    public static final int TIME_COUNT = 1000;
    public TimeCount time;
    OnCountListener onCountListener;

    /**
     * time is in milliseconds, and the timer starts at once, so no start call is needed.
     */
    public TimeCountUtil(OnCountListener onCountListener, int time){
        this.onCountListener = onCountListener;
        this.time = new TimeCount(time, TIME_COUNT);
        this.time.start();
    }

    public void cancel(){
        if (this.time!=null)
            this.time.cancel();
    }

    public void setOnCountListener(OnCountListener onCountListener) {
        this.onCountListener = onCountListener;
    }

    public interface OnCountListener {
        void onTick(int time);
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

        /**
         * The listener gets no call here, so the last value it sees is the final tick's value, not
         * necessarily 0.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程中显示
            // Truncates to whole seconds: 4,999 ms left reports 4.
            if (onCountListener != null)
                onCountListener.onTick((int) (millisUntilFinished / 1000));
        }
    }
}
