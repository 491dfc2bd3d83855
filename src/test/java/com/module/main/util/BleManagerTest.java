/*
 * Runs BleManager against SimulatedDispenser, which registers one device under one MAC with
 * password "123456". The simulator and the BleManager singleton are reset before each test.
 * manager() initialises the singleton with a callback that keeps each 16-byte frame as the latest
 * report and logs every other answer as its type plus hex. send() writes one AD090 frame and then
 * advances the main looper 250 ms. One test walks through connecting, the password, a timer round
 * trip, a report and disconnecting; the other targets an unregistered MAC.
 */
package com.module.main.util;

import android.app.Activity;
import android.os.Looper;

import com.inuker.bluetooth.library.SimulatedDispenser;
import com.module.main.R;
import com.module.main.bean.TimingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    private static final String MAC = "C4:7F:51:00:00:01";
    private SimulatedDispenser dispenser;
    private Activity activity;
    private final List<String> answers = new ArrayList<>();
    private byte[] report;

    @Before
    public void setUp() {
        SimulatedDispenser.clear();
        // Clearing the static instance makes getInstance build a new manager with no connection
        // left from an earlier test.
        BleManager.instance = null;
        dispenser = SimulatedDispenser.add("AD0909A1B2C3D4", MAC, "123456");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BleManager manager(String mac) {
        return BleManager.getInstance().init((type, data) -> {
            // 16-byte frames are kept apart, so they never mix into the logged answers.
            if (data.length == 16) report = data;
            else answers.add(type + " " + ChangeTool.ByteArrToHex(data));
        }, mac);
    }

    private void send(String type, String frame) {
        answers.clear();
        BleManager.getInstance().write(activity, type, frame);
        // 250 ms of looper time is enough for the simulated connect, write and reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Test
    public void connectsWritesHearsAndDisconnects() {
        manager(MAC);
        // not connected yet: the write connects first, then goes out
        send("0x02", AD090.sendPwd("654321"));
        // The manager connects before the first write, so the connect result "true 00" is logged
        // ahead of the device's reply.
        assertEquals(Arrays.asList("true 00", "0x02 AAA1020201FCFF"), answers);
        send("0x02", AD090.sendPwd("123456"));
        // Now already connected, so only the reply is logged.
        assertEquals(Arrays.asList("0x02 AAA1020202FBFF"), answers);

        // a timer as TimingSetActivity sends it comes back field for field
        TimingBean t = new TimingBean();
        // Week uses hex day codes, and these are three of them, space-separated as the frame
        // builder takes them.
        t.id = 2; t.startHour = 8; t.startMin = 5; t.endHour = 21; t.endMin = 30; t.time = 300; t.week = "01 04 40";
        send("0x40", AD090.updateTiming(t.id, t.startHour, t.startMin, t.endHour, t.endMin, t.time, t.week));
        assertEquals(Arrays.asList("0x40 AAA1024001BEFF"), answers);
        send("0x20", AD090.getTiming("02"));
        // Called before analyticalTiming; the reply is parsed after its 5-character "0x20 " prefix
        // is stripped.
        Analytical.getWeekComb();
        TimingBean back = Analytical.analyticalTiming(ChangeTool.HexToByteArr(answers.get(0).substring(5)));
        assertEquals(Arrays.asList(2, 8, 5, 21, 30, 300, "01 04 40"),
                Arrays.asList(back.id, back.startHour, back.startMin, back.endHour, back.endMin, back.time, back.week));

        // the status report carries the spray count
        send("0x07", AD090.sendCmd("01"));
        // One more second of looper time lets a report arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Bytes 8 and 9, read big-endian, equal 1 after the single sendCmd.
        assertEquals(1, ChangeTool.ByteToInt(report, 8, 9));

        BleManager.getInstance().disconnect();
        // disconnect() clears the singleton and drops the simulated link.
        assertNull(BleManager.instance);
        assertFalse(dispenser.isConnected());
        // The report is cleared first; three seconds later it is still null, so no reports arrive
        // after disconnecting.
        report = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(report);
    }

    @Test
    public void deviceOutOfRangeFailsToConnect() {
        // No device is registered under this MAC, so connecting must fail.
        manager("C4:7F:51:00:00:02").connect(activity, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Only the failed connect result is logged.
        assertEquals(Arrays.asList("false 00"), answers);
        // The failure is also shown to the user as the bluetooth_connection_failed toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bluetooth_connection_failed),
                ShadowToast.getTextOfLatestToast());
    }
}
