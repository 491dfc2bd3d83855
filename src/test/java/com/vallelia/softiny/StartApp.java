/*
 * Runs the app under Robolectric in one test: it fills the simulated Bluetooth neighbourhood,
 * grants permissions, launches the launcher activity, accepts the consent dialog, advances the
 * main looper so the scan's delayed callbacks run, then prints the scan list's rows.
 */
package com.vallelia.softiny;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.SimulatedDispenser;
import com.module.main.R;
import com.module.main.presenter.MainActPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric hosts the app and launches the manifest's launcher
 * activity with one simulated AD090 dispenser in range, the user having allowed Bluetooth; once the
 * scan ends it prints what the scan screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The simulated radio and dispensers live in static fields, so clear comes before add or
        // state left from an earlier test would remain.
        SimulatedDispenser.clear();
        SimulatedDispenser.add("AD0909A1B2C3D4", "C4:7F:51:00:00:01", "123456");
        shadowOf(app).grantPermissions(new MainActPresenter(null).getBlePermissionList().toArray(new String[0]));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Assumes the launch shows a dialog holding the consent button; with no dialog,
        // getLatestDialog gives null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_consent).performClick();
        // Runs every callback the simulator posts within ten seconds of simulated time, such as
        // found devices and the scan's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // getChildCount counts laid-out rows, not the adapter's item count.
        RecyclerView list = screen.findViewById(R.id.recyclerview_scanning);
        System.out.println("Scan screen of " + launcher.getSimpleName() + ": " + list.getChildCount() + " device(s)");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.item_list_device_id) + "  " + text(row, R.id.item_list_device_name));
        }
    }

    private static String text(View parent, int id) {
        View v = parent.findViewById(id);
        // A missing or non-text view gives an empty string.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}
