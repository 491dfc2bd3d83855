/*
 * These tests cover MainActivity, the launcher's scan screen, and the screens it opens: privacy
 * consent, the permission request, the Bluetooth scan and its list, stored history, the menu,
 * language change and leaving with back. Each test starts through launch, which can preset consent
 * and permissions before building the activity, and inRange puts simulated dispensers in range.
 * Time moves by idling the main looper up to a point measured from a start time, because the
 * screen's own animations also move the clock. Started activities are followed from the shadow of
 * the activity that started them, and permission answers are fed back through
 * onRequestPermissionsResult.
 */
package com.module.main.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.util.SPUtils;
import com.common.util.language.SpUtil;
import com.common.view.button.ButtonArrow;
import com.common.view.dialog.CommonDialog;
import com.inuker.bluetooth.library.SimulatedDispenser;
import com.module.main.R;
import com.module.main.util.BleManager;
import com.module.main.view.view.ApplyPermissionDialog;
import com.module.main.view.view.PrivacyPolicyDialog;
import com.module.main.view.view.SearchDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static java.util.Arrays.fill;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen and the screens it opens, from the launcher activity on. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
    /**
     * Both are 14-character names, one for each device type the scan list shows.
     */
    private static final String AD = "AD0909A1B2C3D4", BL = "880BL8A1B2C3D4";

    @Before
    public void setUp() {
        SimulatedDispenser.clear();
        // Static devices and the manager are reset so each test starts with nothing in range.
        BleManager.instance = null;
    }

    private static void inRange(String... names) {
        // Each device gets a MAC ending in its index, so a name put in range twice gets two
        // addresses.
        for (int i = 0; i < names.length; i++) SimulatedDispenser.add(names[i], "C4:7F:51:00:00:0" + i, "123456");
    }

    private static ActivityController<MainActivity> launch(boolean agreed, boolean granted) {
        // Leaving either flag false makes the screen show the policy dialog or go without
        // permission.
        if (agreed) SPUtils.put("isPrivacyPolicy", 1);
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until ms after t0 (idle() plays the scan icon's spin, moving the clock on). */
    private static void idleUntil(long t0, long ms) {
        // idleFor gets the time left until t0 + ms. For example, with t0 = 1000, the clock at 4000
        // and ms = 8500, it idles 5500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + ms - SystemClock.uptimeMillis()));
    }

    private static void idle(long ms) {
        idleUntil(SystemClock.uptimeMillis(), ms);
    }

    private static void saved(String id, String name) {
        // Saved rows all share one MAC and differ only in ID and name.
        DeviceDaoHelper.getInstance().addData(new DeviceHistory(id, "C4:7F:51:00:00:01", "123456", name, null));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // This takes the next start of from, which must be cls, and builds it from that same
        // intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String value(Activity a, int id) {
        return ((ButtonArrow) a.findViewById(id)).getValue().getText().toString();
    }

    /** The ID column of the rows on screen. */
    private static List<String> ids(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        List<String> ids = new ArrayList<>();
        // Each row's ID column reads "ID:" followed by the device ID.
        for (int i = 0; i < list.getChildCount(); i++) ids.add(text(list.getChildAt(i), R.id.item_list_device_id));
        return ids;
    }

    private static void refreshAndConsent(MainActivity a) {
        a.findViewById(R.id.search_bt_refresh).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Without permission, refresh shows ApplyPermissionDialog first; consenting closes it and
        // leads on to the system request.
        assertTrue(d instanceof ApplyPermissionDialog && d.isShowing());
        d.findViewById(R.id.btn_consent).performClick();
        assertFalse(d.isShowing());
    }

    /** Answers the system's permission dialog. */
    private static String[] answer(MainActivity a, int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // When granting, the permissions are also granted in the shadow application, so later
        // checks by the screen see them.
        if (result == PERMISSION_GRANTED) shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        // Every requested permission gets the same result.
        int[] results = new int[req.requestedPermissions.length];
        fill(results, result);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        // idle(0) runs what the answer posted without moving the clock.
        idle(0);
        return req.requestedPermissions;
    }

    @Test
    public void privacyPolicyAtFirstStart() {
        // With no consent and no permission, launch shows the policy dialog.
        MainActivity a = launch(false, false).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyPolicyDialog && d.isShowing());
        TextView content = d.findViewById(R.id.dialog_content);
        Spanned hint = (Spanned) content.getText();
        ClickableSpan[] links = hint.getSpans(0, hint.length(), ClickableSpan.class);
        // Exactly one clickable span exists, covering the first line of privacy_policy_content.
        assertEquals(1, links.length);
        String title = a.getString(R.string.privacy_policy_content).split("\n")[0];
        assertEquals(title, hint.subSequence(hint.getSpanStart(links[0]), hint.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Activity policy = follow(a, PrivacyPolicyActivity.class);

        d.findViewById(R.id.btn_consent).performClick();
        assertFalse(d.isShowing());
        // A second launch after consent shows no new dialog, so the count stays at the one policy
        // dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Disagree leaves the app; the dialog returns at the next start.
        SPUtils.put("isPrivacyPolicy", 0);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyDialog && again.isShowing());
        again.findViewById(R.id.btn_disagree).performClick();
        // Disagree finishes both scan screens and the policy page opened from the link.
        assertTrue(b.isFinishing() && a.isFinishing() && policy.isFinishing());
        assertEquals(0, SPUtils.get("isPrivacyPolicy", 0));
    }

    @Test
    public void consentAsksTheSystemAndAGrantScans() {
        inRange(AD);
        MainActivity a = launch(true, false).get();
        // Ten seconds without permission scan nothing.
        idle(10000);
        assertEquals(asList(), ids(a, R.id.recyclerview_scanning));
        refreshAndConsent(a);
        // Both permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, answer(a, PERMISSION_GRANTED));
        idle(10000);
        assertEquals(asList("ID:" + AD), ids(a, R.id.recyclerview_scanning));
    }

    @Test
    public void deniedPermissionToastsAndAPlainDenialIsRemembered() {
        MainActivity a = launch(true, false).get();
        refreshAndConsent(a);
        answer(a, PERMISSION_DENIED);   // "don't ask again"
        // Without a rationale to show, the denial gets toast 2 and the flag stays 0.
        assertEquals(a.getString(R.string.apply_cancel_toast_2), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SPUtils.get("isDisallowPermissionScan", 0));

        // With a rationale shown for BLUETOOTH_SCAN, the next denial counts as a plain one.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(BLUETOOTH_SCAN, true);
        refreshAndConsent(a);
        answer(a, PERMISSION_DENIED);   // plain denial
        assertEquals(a.getString(R.string.apply_cancel_toast_1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SPUtils.get("isDisallowPermissionScan", 0));
        // Remembered: refresh now only toasts.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.search_bt_refresh).performClick();
        // No consent dialog was added, and refresh gives toast 2 alone.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(a.getString(R.string.apply_cancel_toast_2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanListsDevicesAndRescansOnRefreshResumeAndBluetoothOn() {
        inRange(AD, BL);
        SimulatedDispenser.setRadioOn(false);   // the app switches it on, then scans
        long t0 = SystemClock.uptimeMillis();
        ActivityController<MainActivity> c = launch(true, true);
        MainActivity a = c.get();
        View icon = a.findViewById(R.id.search_tv_img);
        // At 8.5 s from launch the scan icon still shows; by 9.5 s the scan has ended.
        idleUntil(t0, 8500);
        assertEquals(View.VISIBLE, icon.getVisibility());
        idleUntil(t0, 9500);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_layout_search_fail_hint).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // Found devices are listed in the order they were put in range, with no fail hint and no
        // search dialog.
        assertEquals(asList("ID:" + AD, "ID:" + BL), ids(a, R.id.recyclerview_scanning));
        View row = ((RecyclerView) a.findViewById(R.id.recyclerview_scanning)).getChildAt(1);
        assertEquals(a.getString(R.string.smart_spray_dispenser), text(row, R.id.item_list_device_name));
        // The 880BL row shows the spray dispenser's name and the gray 880BL image.
        assertEquals(R.mipmap.ic_880bl_gray, shadowOf(row.findViewById(R.id.item_list_device_img).getBackground()).getCreatedFromResId());

        // Resuming, tapping refresh and the radio coming back on each start a new scan, checked
        // from a finished scan each time.
        Runnable[] triggers = {
                () -> c.pause().resume(),
                () -> a.findViewById(R.id.search_bt_refresh).performClick(),
                () -> {
                    // Switching the radio off first makes the switch back on a change the screen
                    // can see.
                    SimulatedDispenser.setRadioOn(false);
                    SimulatedDispenser.setRadioOn(true);
                }};
        for (Runnable trigger : triggers) {
            trigger.run();
            // idle(0) runs what the trigger posted, so the icon shows at once.
            idle(0);
            assertEquals(View.VISIBLE, icon.getVisibility());   // scanning again
            idle(10000);
            assertEquals(View.GONE, icon.getVisibility());
        }
    }

    @Test
    public void scanListsEachNameOnceAndOnlyAd090Or880blOf13PlusChars() {
        // Every dispenser is seen in each of the three rounds; AD is in range twice.
        inRange(AD, AD, "AD0909A1B2C3", "XY0909A1B2C3D4", "880BL8A1B2C3D");
        MainActivity a = launch(true, true).get();
        idle(10000);
        // AD appears once although two devices report it. The 12-character AD090 name and the
        // XY0909 name are left out, and the 13-character 880BL name is kept.
        assertEquals(asList("ID:" + AD, "ID:880BL8A1B2C3D"), ids(a, R.id.recyclerview_scanning));
    }

    @Test
    public void nothingFoundShowsFailHintAndSearchDialog() {
        long t0 = SystemClock.uptimeMillis();
        View failHint = launch(true, true).get().findViewById(R.id.search_layout_search_fail_hint);
        // 9.5 s from launch, the scan has ended with nothing in range.
        idleUntil(t0, 9500);
        assertEquals(View.VISIBLE, failHint.getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SearchDialog && d.isShowing());
        // The search dialog closes by itself within three seconds.
        idle(3000);
        assertFalse(d.isShowing());
    }

    @Test
    public void historyListedAtEveryStartAndDeletedOnLongPress() {
        saved(AD, "Hall");
        saved("AD090", null);   // too short for a device ID
        // Without permission there is no scan, but the history is still listed.
        ActivityController<MainActivity> c = launch(true, false);
        MainActivity a = c.get();
        View header = a.findViewById(R.id.search_tv_history);
        RecyclerView list = a.findViewById(R.id.recyclerview_history);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Only the 14-character ID is listed; the short one is left out.
        assertEquals(asList("ID:" + AD), ids(a, R.id.recyclerview_history));
        assertEquals("Hall", text(list.getChildAt(0), R.id.item_list_device_name));

        assertTrue(list.getChildAt(0).performLongClick());   // consumed: lifting the finger taps nothing
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog && ask.isShowing());
        // Cancel leaves both the row and the stored record in place.
        ask.findViewById(R.id.common_dialog_cancel).performClick();
        assertEquals(AD, DeviceDaoHelper.getInstance().getDataById(AD).ID);
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm).performClick();
        // Confirm removes the row from the list, hides the header now that the list is empty, and
        // removes the record from the table.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, header.getVisibility());
        assertNull(DeviceDaoHelper.getInstance().getDataById(AD).ID);

        // A device saved meanwhile shows at the next start.
        saved(BL, null);
        // Going through stop and restart to resume reloads the history from the table.
        c.pause().stop().restart().resume();
        idle(0);
        assertEquals(asList("ID:" + BL), ids(a, R.id.recyclerview_history));
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void privacyLinkCoversThePolicyNameInEveryLanguage() {
        List<String> languages = asList("ch", "ch-rHK", "en", "ja", "ru", "es"), hints = new ArrayList<>();
        for (String language : languages) {
            // The language is stored before each launch, and with no consent every launch shows
            // the policy dialog in that language.
            SpUtil.getInstance(RuntimeEnvironment.getApplication()).putString("language", language);
            MainActivity a = launch(false, false).get();
            Spanned hint = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText();
            ClickableSpan link = hint.getSpans(0, hint.length(), ClickableSpan.class)[0];
            String title = a.getString(R.string.privacy_policy_content).split("\n")[0];
            // The language code is the failure message, so a failure names the language whose link
            // is off.
            assertEquals(language, title, hint.subSequence(hint.getSpanStart(link), hint.getSpanEnd(link)).toString());
            if (!hints.contains(hint.toString())) hints.add(hint.toString());
        }
        // Six distinct hint texts show that each language has its own wording.
        assertEquals(languages.size(), hints.size());   // each in its own words
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void phoneScreenKeepsScanResultsAndTitleRowInView() {
        // Nine history rows take up space on a 740 dp screen, yet both scan rows must still end
        // within the scan list's height.
        for (int i = 0; i < 9; i++) saved("AD0909A1B2C3E" + i, null);
        inRange(AD, BL);
        MainActivity a = launch(true, true).get();
        idle(10000);
        assertEquals(asList("ID:" + AD, "ID:" + BL), ids(a, R.id.recyclerview_scanning));
        RecyclerView scanning = a.findViewById(R.id.recyclerview_scanning);
        assertTrue(scanning.getChildAt(1).getBottom() <= scanning.getHeight());

        // A 24 dp status bar over the screen: the title row starts below it, under dark icons.
        View decor = a.getWindow().getDecorView();
        // 24 dp times the density, rounded: 24 px at density 1, or 63 px at 2.625.
        int bar = Math.round(24 * a.getResources().getDisplayMetrics().density);
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, bar, 0, 0)).build());
        idle(0);
        int[] at = new int[2];
        a.findViewById(R.id.search_bt_menu).getLocationInWindow(at);
        // The menu button's top in the window equals the bar's height, so the title row starts
        // right below the bar.
        assertEquals(bar, at[1]);
        // The light status bar flag is the one that asks for dark icons.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void menuShowsLanguageAndVersionAndOpensThePolicy() {
        MainActivity a = launch(true, false).get();
        a.findViewById(R.id.search_bt_menu).performClick();
        MenuActivity m = follow(a, MenuActivity.class);
        // With nothing stored, the menu shows Simplified Chinese.
        assertEquals(m.getString(R.string.chinese_simplified), value(m, R.id.menu_ba_language));
        assertEquals("1.0.3", value(m, R.id.menu_ba_version));
        m.findViewById(R.id.menu_ba_privacy_policy).performClick();
        follow(m, PrivacyPolicyActivity.class);
    }

    @Test
    public void pickedLanguageIsStoredAndTheAppRestartsInIt() {
        MainActivity a = launch(true, false).get();
        a.findViewById(R.id.search_bt_menu).performClick();
        MenuActivity m = follow(a, MenuActivity.class);
        m.findViewById(R.id.menu_ba_language).performClick();
        LanguageActivity l = follow(m, LanguageActivity.class);
        ((RecyclerView) l.findViewById(R.id.recyclerview)).getChildAt(2).performClick();   // English
        // The title bar's right button confirms the picked language.
        l.findViewById(R.id.right_btn).performClick();

        // "ch" is the default when nothing is stored, so "en" shows the pick was written.
        assertEquals("en", SpUtil.getInstance(l).getString("language", "ch"));
        assertTrue(l.isFinishing());
        // The menu goes on top of the restarted scan screen (latest start first).
        MenuActivity menu = follow(l, MenuActivity.class);
        assertEquals("English", value(menu, R.id.menu_ba_language));
        // The restart intent comes after the menu's and carries the new task and clear task flags,
        // so the old scan screen is dropped.
        Intent restart = shadowOf(l).getNextStartedActivity();
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The new scan screen built from that intent labels refresh in English.
        assertEquals("Refresh", text(main.getWindow().getDecorView(), R.id.search_tv_refresh));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws InterruptedException {
        MainActivity a = launch(true, false).get();
        a.findViewById(R.id.search_bt_menu).performClick();
        MenuActivity m = follow(a, MenuActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(a.getString(R.string.press_again_to_exit_the_program), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        Thread.sleep(2100);   // the screen times the presses by the wall clock
        // More than two seconds have passed, so this press counts as a first press again.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);   // too late: asks again
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second press within two seconds finishes the scan screen and the menu above it.
        assertTrue(a.isFinishing() && m.isFinishing());
    }
}
