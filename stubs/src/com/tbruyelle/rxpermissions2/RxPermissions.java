// Stand-in for RxPermissions (not served by the package registry): checks and requests runtime
// permissions through AndroidX's activity result API and emits the answer as an Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions together and emits one Permission: granted when all are granted,
     * with the rationale flag set when any denied one should show a rationale. The answer comes
     * from the activity's onRequestPermissionsResult, which ComponentActivity routes to the
     * launcher registered here.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = mActivity.getActivityResultRegistry().register(
                    "rx_permissions_" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        emitter.onNext(combine(permissions, result));
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }

    private Permission combine(String[] permissions, Map<String, Boolean> result) {
        boolean granted = true;
        boolean rationale = false;
        for (String name : permissions) {
            // A missing entry (e.g. a cancelled request) counts as denied.
            if (!Boolean.TRUE.equals(result.get(name))) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name);
            }
        }
        return new Permission(TextUtils.join(", ", permissions), granted, rationale);
    }
}
