package com.module.main.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.module.main.contract.MainActContract;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the scan screen: knows which permissions a BLE scan needs and asks for them.
 */
public class MainActPresenter implements MainActContract.Presenter {

    private final MainActContract.View mView;

    public MainActPresenter(MainActContract.View view) {
        mView = view;
    }

    /**
     * Android 12 and later scan and connect with their own Bluetooth permissions; earlier
     * versions need location to get scan results.
     */
    public List<String> getBlePermissionList() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_SCAN);
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return list;
    }

    /**
     * Asks for all of them at once. The scan needs every one, so the view gets one combined
     * answer: granted only when all are granted.
     */
    public void requestBlePermissions(Activity activity) {
        List<String> list = getBlePermissionList();
        new RxPermissions((FragmentActivity) activity)
                .requestEachCombined(list.toArray(new String[0]))
                .subscribe(mView::accept);
    }
}
