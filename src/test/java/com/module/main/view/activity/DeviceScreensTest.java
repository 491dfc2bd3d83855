/*
 * These tests drive the device screens end to end against one SimulatedDispenser, reaching each
 * screen the way a user does: from MainActivity's scan or history list, through VerifyPwdActivity
 * or straight to DeviceInfoActivity, then on to the settings, password, timer and name editors.
 * Each started activity is taken off the shadow application and rebuilt from a parcelled copy of
 * its intent. Results go back to the parent through deliver, so extras cross between screens as
 * copies. The run helper moves the main looper in 50 ms steps with short real sleeps, letting the
 * screens' background threads post back. Assertions check three things: the frames the device
 * received, the device's own state, and the DeviceHistory row read fresh from the database.
 */
package com.module.main.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DBHelper;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.SPUtils;
import com.common.view.button.ButtonArrow;
import com.inuker.bluetooth.library.SimulatedDispenser;
import com.module.main.R;
import com.module.main.util.AD090;
import com.module.main.util.ChangeTool;
import com.module.main.util.BleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The device screens, each reached from the scan screen with a simulated dispenser in range. */
@RunWith(RobolectricTestRunner.class)
// room for three timer rows; the device screen times its reads by the clock, so that clock is the looper's
@Config(qualifiers = "h800dp", instrumentedPackages = "com.module.main.view.activity")
public class DeviceScreensTest {
    /**
     * ID is a 14-character AD090 name, which the scan list accepts. MAC is the simulated device's
     * address, and the stored history rows reuse it.
     */
    private static final String ID = "AD0909A1B2C3D4", MAC = "C4:7F:51:00:00:01";
    /**
     * This is the single simulated dispenser, created anew in setUp. Tests set its password, note,
     * spray count, battery and timer slots directly and read them back.
     */
    private SimulatedDispenser d;

    @Before
    public void setUp() {
        // SimulatedDispenser and BleManager keep static state, so both are reset here and no
        // device or manager from an earlier test is left over.
        SimulatedDispenser.clear();
        BleManager.instance = null;
        // Marking the policy as agreed and granting both Bluetooth permissions lets MainActivity
        // scan straight away, without its consent or permission dialogs.
        SPUtils.put("isPrivacyPolicy", 1);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // 123456 is the password the tests type and store as the right one.
        d = SimulatedDispenser.add(ID, MAC, "123456");
    }

    @Test
    public void firstConnectionAsksPasswordAndSavesDevice() {
        // No record is stored yet, so tapping the scanned row leads to the password screen.
        VerifyPwdActivity v = verifyScreen();
        assertEquals(ID, text(v, R.id.verify_pwd_tv_id));
        enterPwd(v, "123456");
        DeviceHistory saved = stored();
        assertEquals(Arrays.asList(ID, MAC, "123456"), Arrays.asList(saved.ID, saved.MAC, saved.pwd));
        assertTrue(sent("AAB00504")); // the time
        // The info screen gets the device ID in extra key_1; knownDeviceSendsStoredPassword finds
        // the MAC in key_2.
        Intent next = started(DeviceInfoActivity.class);
        assertEquals(ID, next.getStringExtra("key_1"));
        assertTrue(v.isFinishing());
    }

    @Test
    public void knownDeviceSendsStoredPassword() {
        // With the device stored beforehand, its scan row counts as known and the tap connects
        // with the stored password.
        DeviceDaoHelper.getInstance().addData(new DeviceHistory(ID, MAC, "123456", null, null));
        MainActivity main = main();
        row(main, R.id.recyclerview_scanning, 0).performClick(); // scanned, known: no password asked
        run(300);
        assertEquals(MAC, started(DeviceInfoActivity.class).getStringExtra("key_2"));
        assertTrue(sent("AAB00504"));
        d.password = "654321"; // changed on the device since
        // The history row now sends the stored 123456, which the device no longer takes, so the
        // app asks again; started fails unless the next start is VerifyPwdActivity.
        row(main, R.id.recyclerview_history, 0).performClick();
        run(300);
        started(VerifyPwdActivity.class);
    }

    @Test
    public void deviceScreenShowsDeviceAndSprays() {
        d.note = "客厅香薰机的备注文";   // 9 characters, 18 GBK bytes
        d.sprayCount = 5;
        DeviceInfoActivity info = deviceScreen();
        // One second lets the screen's reads of the note and the spray count come back before
        // anything is checked.
        run(1000);
        assertEquals(info.getString(R.string.smart_aroma_dispenser), text(info, R.id.device_info_tv_name));
        assertEquals("客厅香薰机的备注文", text(info, R.id.device_info_tv_note));
        // The note read from the device is also written into the stored record.
        assertEquals("客厅香薰机的备注文", stored().note);
        assertEquals("5", text(info, R.id.device_info_tv_spray_number));
        info.findViewById(R.id.device_info_bt_spray).performClick();
        // The animation starts as soon as the button is tapped; the count goes up only after the
        // next second of looping, once the device has answered.
        assertNotNull(info.findViewById(R.id.SVGAImageView_090).getAnimation());
        run(1000);
        assertEquals(6, d.sprayCount);
        assertEquals("6", text(info, R.id.device_info_tv_spray_number));
    }

    @Test
    public void drawerReadsTimersRefreshesDeletesAndEdits() throws InterruptedException {
        // setSlot takes the slot first, then the start hour and minute, end hour and minute,
        // interval and week byte. getSlot gives back the times first and the interval and week
        // byte last, as the edit check below shows.
        d.setSlot(0, 18, 0, 20, 0, 600, 0x01);
        d.setSlot(3, 8, 30, 9, 0, 300, 0x7F);
        DeviceInfoActivity info = deviceScreen();
        // Slot 0 is requested twice: the lost answer is retried, and both requests equal
        // getTiming("00").
        d.dropNextAnswer(); // slot 0's first answer is lost
        ((SlidingDrawer) info.findViewById(R.id.device_info_sd)).open();
        run(3500);
        assertEquals(2, d.received().stream().filter(AD090.getTiming("00")::equals).count());
        // Rows are ordered by start time, not by slot: slot 3's 08:30 comes before slot 0's 18:00.
        assertEquals(Arrays.asList("08:30 - 09:00", "18:00 - 20:00"), times(info));
        run(1000);
        assertTrue(sent(AD090.replyReport())); // reports acknowledged once the round is over

        // A timer added on the device after the first read shows up only once refresh reads the
        // slots again.
        d.setSlot(6, 6, 0, 7, 0, 60, 0x02);
        info.findViewById(R.id.timing_bt_refresh).performClick();
        run(3500);
        assertEquals(Arrays.asList("06:00 - 07:00", "08:30 - 09:00", "18:00 - 20:00"), times(info));
        // The first row is slot 6, at 06:00, and confirming the delete clears that slot on the
        // device.
        deleteFirst(info);
        assertNull(d.getSlot(6));
        assertEquals(Arrays.asList("08:30 - 09:00", "18:00 - 20:00"), times(info));

        row(info, R.id.recyclerview_timing, 0).performClick();
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        // Editing a row uses request code 1; adding a timer uses 0, as timerEditorSendsNewTimer
        // checks.
        assertEquals(1, edit.requestCode);
        TimingSetActivity t = open(edit.intent, TimingSetActivity.class);
        // The end wheel starts at the loaded 09, so two rows give 11:00; start, week and interval
        // keep their loaded values.
        time(t, R.id.timing_set_ba_end, 2);
        confirm(t, R.string.operator_success);
        assertArrayEquals(new int[]{8, 30, 11, 0, 3, 300, 0x7F}, d.getSlot(3));
        // The list changes only when the editor's result reaches the info screen.
        deliver(info, edit.intent, t);
        run(100);
        assertEquals(Arrays.asList("08:30 - 11:00", "18:00 - 20:00"), times(info));

        // a timer reply changes the list on the main thread only, never under the rows bound from it
        info.onNotify("", ChangeTool.HexToByteArr("AAA10A30060600070003003C0200FF"));
        // The real sleep gives background work time to run while the looper stands still, and the
        // adapter count must stay at 2 until run lets the main thread apply the reply.
        Thread.sleep(200);
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.recyclerview_timing)).getAdapter().getItemCount());
        run(100);
        // The reply's timer, 06:00 to 07:00, is placed ahead of the others by its start time.
        assertEquals(Arrays.asList("06:00 - 07:00", "08:30 - 11:00", "18:00 - 20:00"), times(info));
    }

    @Test
    public void timerEditorSendsNewTimer() {
        DeviceInfoActivity info = deviceScreen();
        info.findViewById(R.id.timing_bt_add).performClick();
        IntentForResult add = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(0, add.requestCode);
        TimingSetActivity t = open(add.intent, TimingSetActivity.class);
        // A fresh editor's wheels start at 00, so 8 and 9 rows give 08:00 and 09:00.
        time(t, R.id.timing_set_ba_start, 8);
        time(t, R.id.timing_set_ba_end, 9);
        // Rows 0 and 2 of the week dialog make week byte 0x05, which is bits 0 and 2.
        week(t, 0, 2);
        interval(t, 4);
        confirm(t, R.string.operator_success);
        // The device holds the timer in slot 0 as soon as the editor confirms, before the info
        // screen knows of it.
        assertArrayEquals(new int[]{8, 0, 9, 0, 3, 300, 0x05}, d.getSlot(0));
        RecyclerView list = info.findViewById(R.id.recyclerview_timing);
        // Still empty: the info screen's list grows only when the result is delivered.
        assertEquals(0, list.getAdapter().getItemCount());
        deliver(info, add.intent, t);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsResetRenameAndNote() {
        d.sprayCount = 5;
        SetActivity s = setScreen(deviceScreen());
        assertEquals(ID, text(s, R.id.set_tv_id_text));
        assertEquals("PL-151090BL", text(s, R.id.set_tv_type_text));
        s.findViewById(R.id.set_ba_number).performClick();
        run(50);
        // Confirming the reset dialog sets the device's spray count back to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_reset_tv_enter).performClick();
        run(200);
        assertEquals(0, d.sprayCount);
        toasted(s, R.string.operator_success);

        edit(s, R.id.set_ba_name, "Hall"); // kept on the phone only
        assertEquals("Hall", stored().name);
        // Renaming writes nothing to the device, so its note stays empty.
        assertEquals("", d.note);
        // written to the device, then stored; the field holds 18 GBK bytes, so the 10th character is refused
        edit(s, R.id.set_ba_note, "客厅香薰机的备注文字");
        String note = "客厅香薰机的备注文";
        assertEquals(note, d.note);
        assertEquals(note, stored().note);
        // The settings row shows the note as stored, with the ninth character last.
        assertEquals(note, ((ButtonArrow) s.findViewById(R.id.set_ba_note)).getValue().getText().toString());
    }

    @Test
    public void changePasswordChecksOldAndMatch() {
        ResetPwdActivity r = resetScreen();
        // A wrong old password is caught first and a mismatch second; neither reaches the device's
        // password, as the next check shows.
        changePwd(r, "000000", "abcdef", "abcdef", R.string.old_password_error);
        changePwd(r, "123456", "abcdef", "abcdeg", R.string.password_inconsistency);
        assertEquals("123456", d.password);
        changePwd(r, "123456", "abcdef", "abcdef", R.string.operator_success);
        assertEquals("abcdef", d.password);
        assertEquals("abcdef", stored().pwd);
        // A successful change closes the screen.
        assertTrue(r.isFinishing());
    }

    // ---- the rules these screens rest on ----

    @Test
    public void passwordsNeedSixCharacters() {
        VerifyPwdActivity v = verifyScreen();
        View enter = v.findViewById(R.id.verify_pwd_bt_enter);
        // Five characters leave enter disabled and six enable it.
        type(v, R.id.verify_pwd_et_pwd, "12345");
        assertFalse(enter.isEnabled());
        type(v, R.id.verify_pwd_et_pwd, "123456");
        assertTrue(enter.isEnabled());

        ResetPwdActivity r = resetScreen();
        View ok = r.findViewById(R.id.reset_pwd_bt_enter);
        int[] fields = {R.id.reset_pwd_et_oldPwd, R.id.reset_pwd_et_newPwd, R.id.reset_pwd_et_wewPwd_next};
        for (int f : fields) type(r, f, "abcdef");
        assertTrue(ok.isEnabled());
        // Each field in turn is cut to five characters and then restored, which shows that any one
        // of the three alone disables the button.
        for (int f : fields) {
            type(r, f, "abcde");
            assertFalse(ok.isEnabled());
            type(r, f, "abcdef");
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        VerifyPwdActivity v = verifyScreen();
        enterPwd(v, "654321");
        toasted(v, R.string.password_error);
        // getDataById gives back a record whose ID is null when no row exists, so nothing was
        // saved.
        assertNull(stored().ID);
        assertNull(shadowOf(v).getNextStartedActivity());
        assertFalse(v.isFinishing());
    }

    @Test
    public void timerEditorWantsEveryFieldAndDistinctTimes() {
        DeviceInfoActivity info = deviceScreen();
        info.findViewById(R.id.timing_bt_add).performClick();
        TimingSetActivity t = openNext(TimingSetActivity.class);
        // Each confirm adds one field and expects the toast for the next missing one: start, end,
        // week, interval, and last the equal 08:00 start and end, which counts as invalid.
        confirm(t, R.string.please_select_a_start_time);
        time(t, R.id.timing_set_ba_start, 8);
        confirm(t, R.string.please_select_an_end_time);
        time(t, R.id.timing_set_ba_end, 8);
        confirm(t, R.string.please_select_a_work_period);
        week(t, 0);
        confirm(t, R.string.please_select_the_spray_interval);
        interval(t, 1);
        confirm(t, R.string.time_of_invalidity);
        // None of the refused attempts sent a frame with this prefix to the device.
        assertFalse(sent("AAB00A40"));
    }

    @Test
    public void addIsDisabledAtEightTimers() {
        // All eight slots are filled, with hourly timers from 01:00-02:00 through 08:00-09:00.
        for (int i = 0; i < 8; i++) d.setSlot(i, i + 1, 0, i + 2, 0, 60, 0x01);
        DeviceInfoActivity info = deviceScreen();
        ((SlidingDrawer) info.findViewById(R.id.device_info_sd)).open();
        run(3500);
        RecyclerView list = info.findViewById(R.id.recyclerview_timing);
        assertEquals(8, list.getAdapter().getItemCount());
        View add = info.findViewById(R.id.timing_bt_add);
        assertFalse(add.isEnabled());
        // Deleting one timer brings the count down to seven and enables add again.
        deleteFirst(info);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(add.isEnabled());
    }

    @Test
    public void lowBatteryIsToldOnce() {
        d.batteryLow = true;
        DeviceInfoActivity info = deviceScreen();
        // Three seconds span more than one of the screen's reads, so a prompt repeated on each
        // read would be counted more than once.
        run(3000);
        int prompts = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs whose message is battery_low are counted.
            if (dialog instanceof AlertDialog
                    && info.getString(R.string.battery_low).equals(shadowOf((AlertDialog) dialog).getMessage())) prompts++;
        }
        assertEquals(1, prompts);
    }

    // ---- paths through the screens ----

    private static MainActivity main() {
        // The second of looping lets the scan find the simulated device, so that row 0 exists for
        // the callers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1000);
        return main;
    }

    private VerifyPwdActivity verifyScreen() {
        // Row 0 of the scan list is the one simulated device; with no stored record, the tap opens
        // the password screen.
        row(main(), R.id.recyclerview_scanning, 0).performClick();
        run(300);
        return openNext(VerifyPwdActivity.class);
    }

    /** A device connected before, opened from the history list. */
    private DeviceInfoActivity deviceScreen() {
        // The stored record holds the right password, so the history row connects without asking
        // and opens the info screen.
        DeviceDaoHelper.getInstance().addData(new DeviceHistory(ID, MAC, "123456", null, null));
        row(main(), R.id.recyclerview_history, 0).performClick();
        run(300);
        DeviceInfoActivity info = openNext(DeviceInfoActivity.class);
        // The extra 300 ms lets the info screen's first reads go out and come back.
        run(300);
        return info;
    }

    private static SetActivity setScreen(DeviceInfoActivity info) {
        // The title bar's right button on the info screen opens the settings.
        info.findViewById(R.id.right_btn).performClick();
        return openNext(SetActivity.class);
    }

    private ResetPwdActivity resetScreen() {
        SetActivity s = setScreen(deviceScreen());
        s.findViewById(R.id.set_ba_pwd).performClick();
        return openNext(ResetPwdActivity.class);
    }

    /**
     * This opens the row's ModifyNameActivity for a result, types and confirms the value, then
     * hands the result back so the settings screen can update the row.
     */
    private static void edit(SetActivity s, int row, String value) {
        s.findViewById(row).performClick();
        IntentForResult request = shadowOf(s).getNextStartedActivityForResult();
        ModifyNameActivity m = open(request.intent, ModifyNameActivity.class);
        type(m, R.id.modify_name_et_name, value);
        m.findViewById(R.id.modify_name_bt_enter).performClick();
        run(200);
        deliver(s, request.intent, m);
    }

    private static void enterPwd(VerifyPwdActivity v, String pwd) {
        type(v, R.id.verify_pwd_et_pwd, pwd);
        v.findViewById(R.id.verify_pwd_bt_enter).performClick();
        run(200);
    }

    /**
     * All three fields are typed fresh on each call, so one screen can be reused across attempts.
     */
    private static void changePwd(ResetPwdActivity r, String old, String pwd, String again, int toast) {
        type(r, R.id.reset_pwd_et_oldPwd, old);
        type(r, R.id.reset_pwd_et_newPwd, pwd);
        type(r, R.id.reset_pwd_et_wewPwd_next, again);
        r.findViewById(R.id.reset_pwd_bt_enter).performClick();
        run(300);
        toasted(r, toast);
    }

    private static void deleteFirst(DeviceInfoActivity info) {
        // performLongClick returns true only if the row handled the press, which it does by
        // opening the delete dialog.
        assertTrue(row(info, R.id.recyclerview_timing, 0).performLongClick());
        run(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        run(200);
    }

    // ---- the timer editor's dialogs ----

    private static void confirm(Activity t, int toast) {
        // The title bar's right button confirms; after 200 ms the latest toast tells which check
        // the editor stopped at.
        t.findViewById(R.id.right_btn).performClick();
        run(200);
        toasted(t, toast);
    }

    private static void toasted(Context c, int text) {
        // Only the latest toast is compared, so a toast shown earlier in the same step goes
        // unchecked.
        assertEquals(c.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static Dialog dialog(Activity t, int button) {
        t.findViewById(button).performClick();
        run(50);
        return ShadowDialog.getLatestDialog();
    }

    private static void time(Activity t, int button, int hours) {
        Dialog dialog = dialog(t, button);
        // Only the hours wheel is turned, so the minutes keep their value.
        turn(dialog.findViewById(R.id.wheelPicker_hours), hours);
        dialog.findViewById(R.id.dialog_floor_ok).performClick();
    }

    private static void week(Activity t, int... rows) {
        Dialog dialog = dialog(t, R.id.timing_set_ba_week);
        RecyclerView days = dialog.findViewById(R.id.item_dialog_week_recyclerView);
        for (int r : rows) {
            // The 50 ms between taps lets each tapped day row be handled before the next tap.
            days.getChildAt(r).performClick();
            run(50);
        }
        dialog.findViewById(R.id.item_dialog_week_tv_enter).performClick();
    }

    private static void interval(Activity t, int rows) {
        Dialog dialog = dialog(t, R.id.timing_set_ba_time);
        turn(dialog.findViewById(R.id.wheelPicker), rows);
        dialog.findViewById(R.id.dialog_floor_ok).performClick();
    }

    /** Drags the wheel by the given number of rows, as a finger does. */
    private static void turn(NumberPicker w, int rows) {
        // Every event shares down time t. Nothing moves in the last 980 ms before the lift, so the
        // wheel settles on the dragged row instead of flinging further.
        long t = SystemClock.uptimeMillis();
        float x = w.getWidth() / 2f, y = w.getHeight() / 2f;
        // The first move of 50 px in the drag's direction gets past the touch slop. The second
        // moves a third of the wheel's height per row, the wheel showing three rows. For example,
        // with height 300 and rows 2: y = 150, y1 = 100, y2 = 100 - 200 = -100.
        float y1 = y - Math.signum(rows) * 50, y2 = y1 - rows * w.getHeight() / 3f;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y1, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y2, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y2, 0));
    }

    // ---- small helpers ----

    /** Runs the main looper for ms, letting the screen's background threads post back in between. */
    private static void run(long ms) {
        // ms is rounded up to whole 50 ms steps (run(75) runs two), and run(0) does nothing.
        for (long t = 0; t < ms; t += 50) {
            // Each step moves the looper clock by 50 ms, sleeps 20 ms of real time so other
            // threads can post, and then runs what they posted without moving the clock again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // This wraps the exception so callers need not declare InterruptedException.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The latest started activity, which must be of the given class. */
    private static Intent started(Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue, so each start can be read once;
        // if nothing was started, getComponent fails on null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T openNext(Class<T> cls) {
        return open(started(cls), cls);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
    }

    private static void deliver(Activity parent, Intent request, Activity child) {
        // The result intent is parcelled too, so the parent gets copies, as it does from the
        // system.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
    }

    /** The intent as the system hands it over: extras are copies, not the sender's objects. */
    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinding to position 0 lets the read start where the write began.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private boolean sent(String prefix) {
        // This matches any frame the device received during the whole test, not only those since
        // the last step.
        return d.received().stream().anyMatch(f -> f.startsWith(prefix));
    }

    /** The stored record, read from the table rather than the session's cache. */
    private static DeviceHistory stored() {
        DBHelper.getInstance().mDaoSession.getDeviceHistoryDao().detachAll();
        // getDataById returns a record with a null ID when nothing is stored under ID.
        return DeviceDaoHelper.getInstance().getDataById(ID);
    }

    private static View row(Activity a, int list, int i) {
        // getChildAt counts laid-out children, so i matches the i-th row only while the rows fit
        // on screen.
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    private static List<String> times(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview_timing);
        List<String> out = new ArrayList<>();
        // Rows are read in screen order, so the list is ordered the way the adapter shows it.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.item_list_timing_tv_time));
        return out;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text also runs the field's text watchers, which enable or disable the enter
     * buttons.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
