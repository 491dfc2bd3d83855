/*
 * Drives the two countdown helpers on Robolectric's paused main looper, advancing its clock
 * instead of waiting in real time. CodeCountUtil must show the remaining seconds on a locked
 * button, then restore the prompt and make the button clickable when the minute is up.
 * TimeCountUtil must report whole seconds from its start value and report nothing after cancel().
 */
package com.common.util;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.common.R;
import com.common.util.countdown.CodeCountUtil;
import com.common.util.countdown.TimeCountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Test
    public void codeButtonCountsDownLockedThenUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        TextView button = new TextView(app);
        CodeCountUtil util = new CodeCountUtil();
        util.initTimeCount(app, button);
        util.start();

        // After 10 of the 60 seconds, the label formats 50 into to_obtain and the button cannot be
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.to_obtain, 50), button.getText().toString());
        assertFalse(button.isClickable());

        // The other 50 seconds end the countdown, which puts back the original prompt and unlocks
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(app.getString(R.string.get_the_verification_code), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void timeCountTicksSecondsUntilCancelled() {
        List<Integer> ticks = new ArrayList<>();
        // Starts at 5000 ms and reports 5 straight away, then 4 a second later, so 1.5 s of looper
        // time gives exactly two ticks.
        TimeCountUtil util = new TimeCountUtil(ticks::add, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Arrays.asList(5, 4), ticks);

        util.cancel();
        // Five more seconds after cancel() add no ticks, so cancelling stops the callbacks for
        // good.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(5, 4), ticks);
    }
}
