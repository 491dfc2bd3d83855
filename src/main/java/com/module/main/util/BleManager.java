/*
 * Wraps one BluetoothClient connection to a single device MAC, shared through a lazily created
 * instance. Callers set the MAC and callback with init, then call write; when not connected, write
 * connects first and sends the data once the connection succeeds. After connecting, read
 * subscribes to notifications on the same characteristic used for writes. Each notification
 * reaches onBleResponse tagged with the type of the last successful write. connectStatus decides
 * whether write sends or connects, and disconnect clears it along with the shared instance.
 */
package com.module.main.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.app.BaseApplication;
import com.common.util.LogUtils;
import com.common.view.dialog.WaitingDialog;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.module.main.R;

import java.util.UUID;

public class BleManager {
    private String MAC;
    private BluetoothClient mClient;
    public static BleManager instance;
    private static final UUID serviceUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID characterUUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public static BleManager getInstance() {
        // The instance is created on first use with the application context; disconnect resets it,
        // so the next call builds a fresh client.
        if (instance == null) {
            synchronized (BleManager.class) {
                instance = new BleManager(BaseApplication.getApp());
            }
        }
        return instance;
    }

    public BleManager(Context context) {
        mClient = new BluetoothClient(context);

    }

    public BleManager init(OnBleResponse onBleResponse, String MAC) {
        this.MAC = MAC;
        this.onBleResponse = onBleResponse;
        return this;
    }

    OnBleResponse onBleResponse = null;
    private WaitingDialog mDialog;
    private boolean connectStatus;


    public void showDialog(Context context, String waiting) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        if (context != null && !((Activity) context).isFinishing()) {
            mDialog = new WaitingDialog(context, waiting);
            mDialog.show();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32: 连接断开
            if (status == 32) {
                connectStatus = false;
            }
        }
    };

    public void connect(Context context, final String type, final String data) {
        showDialog(context, context.getString(R.string.device_connecting));
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(0)   // 连接失败不重试
                .setConnectTimeout(10000)   // 连接超时10s
                .setServiceDiscoverRetry(0)  // 发现服务失败不重试
                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                .build();
        try {
            mClient.connect(MAC, options, new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile profile) {
                    // Code 0 means connected. connectStatus is set before write so that write
                    // sends directly instead of calling connect again, and read starts
                    // notifications before the pending data goes out.
                    if (code == 0) {
                        connectStatus = true;
                        read();
                        if (!TextUtils.isEmpty(type)) {
                            write(context, type, data);
                        }
                        // Registering the status listener lets a later disconnection (status 32)
                        // reset connectStatus, so the next write reconnects.
                        mClient.registerConnectStatusListener(MAC, mBleConnectStatusListener);
                    } else {
                        connectStatus = false;
                        showMessage(context.getString(R.string.bluetooth_connection_failed));
                    }
                    dismissDialog();
                    // The listener gets the connection result as "true" or "false" in the type
                    // argument, with a one-byte zero array as data.
                    if (onBleResponse != null)
                        onBleResponse.onNotify(connectStatus + "", new byte[1]);
                }
            });
        } catch (Exception e) {
            // A thrown connect call tears the connection down, which also clears the shared
            // instance.
            disconnect();
            dismissDialog();
            showMessage(context.getString(R.string.bluetooth_connection_failed));
        }
    }

    /**
     * Holds the type of the last write the device accepted; read passes it along with each
     * notification.
     */
    private String dataType;

    public void write(Context context, final String type, final String data) {
        try {
            if (connectStatus) {
                mClient.write(MAC,
                        serviceUUID,
                        characterUUID, ChangeTool.HexToByteArr(data), new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 0) {
                                    // dataType changes only on a successful write, so after a
                                    // failed write, replies stay tagged with the previous type.
                                    dataType = type;
                                    LogUtils.i("写入数据--" + data);
                                }
                            }
                        });
            } else {
                // When not connected, connect shows the connecting dialog and sends this same data
                // after a successful connection.
                connect(context, type, data);
            }
        } catch (Exception e) {

        }


    }

    private void read() {
        try {
            mClient.notify(MAC, serviceUUID, characterUUID, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    if (onBleResponse != null) {
                        // Every notification goes to the callback tagged with dataType, which is
                        // still null before the first successful write.
                        onBleResponse.onNotify(dataType, value);
                    }
                }

                @Override
                public void onResponse(int code) {

                }
            });
        } catch (Exception e) {

        }
    }

    public void disconnect() {
        connectStatus = false;
        if (mClient != null) {
            mClient.disconnect(MAC);
            mClient.refreshCache(MAC);
            mClient.unregisterConnectStatusListener(MAC, mBleConnectStatusListener);

        }

        // Clearing the instance makes the next getInstance create a new manager, so init must be
        // called again.
        instance = null;
    }

    public void showMessage(String message) {
        Toast.makeText(BaseApplication.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public interface OnBleResponse {
        void onNotify(String type, byte[] data);
    }
}
