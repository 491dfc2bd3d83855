/*
 * Main screen that scans for nearby Bluetooth LE devices, lists the matches next to devices saved
 * in local history, and starts a connection when a row is tapped. search() fills SearchList
 * through the BluetoothClient callbacks, with deviceName blocking repeats, while onStart reloads
 * history from DeviceDaoHelper. A new device goes through BleManager.connect and then
 * VerifyPwdActivity; a history device goes through connectHistory, which sends the stored password
 * and routes on the reply. Scanning needs the first BLE permission and Bluetooth switched on, and
 * actState and mClient, nulled by onClose, limit what callbacks do once the screen leaves the
 * foreground or exits.
 */
package com.module.main.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.app.BaseApplication;
import com.common.dao.entity.DeviceHistory;
import com.common.dao.helper.DeviceDaoHelper;
import com.common.mvp.MVPBaseActivity;
import com.common.util.JumpUtil;
import com.common.util.LogUtils;
import com.common.util.SPUtils;
import com.common.view.dialog.CommonDialog;
import com.common.view.recyclerview.LQRRecyclerView;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.module.main.R;
import com.module.main.contract.MainActContract;
import com.module.main.presenter.MainActPresenter;
import com.module.main.util.AD090;
import com.module.main.util.BleManager;
import com.module.main.util.Util;
import com.module.main.view.view.ApplyPermissionDialog;
import com.module.main.view.view.DialogListener;
import com.module.main.view.view.PrivacyPolicyDialog;
import com.module.main.view.view.SearchDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends MVPBaseActivity<MainActPresenter> implements MainActContract.View {
    private RelativeLayout search_bt_menu;
    private RelativeLayout search_bt_refresh;
    private TextView search_tv_refresh;//刷新按钮

    private ImageView search_tv_img;//刷新图标

    private LinearLayout search_layout_search_hint;//搜索中-搜索框
    private LinearLayout search_layout_search_fail_hint;//搜索完成or搜索失败-搜索框

    private LQRRecyclerView recyclerview_scanning;
    private BaseQuickAdapter scanAdapter;
    /**
     * Scan results shown by scanAdapter; cleared at the start of every search().
     */
    private List<SearchResult> SearchList = new ArrayList<>();
    private TextView search_tv_history;
    private LQRRecyclerView recyclerview_history;
    private BaseQuickAdapter historyAdapter;
    private List<DeviceHistory> history = new ArrayList<>();//历史设备
    /**
     * Names already seen in the current scan, with the name as both key and value; cleared
     * together with SearchList in search().
     */
    private Map<String, String> deviceName = new HashMap<>();//去重

    /**
     * Set in onStart and cleared in onStop and onClose; it only gates the re-scan in
     * mBluetoothStateListener.
     */
    private boolean actState;//当前activity是否在前台显示
    /**
     * 蓝牙组件
     */
    private BluetoothClient mClient = null;
    // 创建一个接收当前手机蓝牙开关状态的监听器
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // Only the switch turning on matters: once searchDevice has asked the system to open
            // Bluetooth, this starts the scan it could not start then, but only while the screen
            // is in the foreground.
            if (openOrClosed) {
                if (actState)
                    //重新搜索
                    search();
            }
        }
    };

    @Override
    protected int getLayout() {
        setImmersion();
        return R.layout.activity_search;
    }

    @Override
    protected void initBundleData(Intent intent) {

    }

    @Override
    protected void initView() {
        search_bt_menu = (RelativeLayout) initById(R.id.search_bt_menu);
        search_bt_refresh = (RelativeLayout) initById(R.id.search_bt_refresh);
        search_tv_refresh = findViewById(R.id.search_tv_refresh);
        search_tv_img = findViewById(R.id.search_tv_img);

        search_layout_search_hint = findViewById(R.id.search_layout_search_hint);
        search_layout_search_fail_hint = findViewById(R.id.search_layout_search_fail_hint);

        recyclerview_scanning = findViewById(R.id.recyclerview_scanning);

        search_tv_history = findViewById(R.id.search_tv_history);
        recyclerview_history = findViewById(R.id.recyclerview_history);
    }

    @Override
    protected void initData() {
        // Creates the two adapters that onStart, onResume and search() later notify.
        initScan();
        initHistory();
        mClient = new BluetoothClient(MainActivity.this);

        rxPermissions = new RxPermissions(this);
        // Only the first entry of this list is checked with isGranted, here and in the refresh
        // handler.
        blePermissionList = mPresenter.getBlePermissionList();

        //显示隐私政策弹框
        showPrivacyPolicyDialog();

        // 已获得权限
        if (rxPermissions.isGranted(blePermissionList.get(0))) {
            // With the permission already granted, scanning starts right away, even while the
            // privacy dialog is still showing.
            searchDevice();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        actState = true;
        //重新获取历史设备
        history.clear();
        // History is reloaded on every start, so a device saved or removed on another screen shows
        // up on return; entries whose ID fails Util.checkSearch are left out.
        List<DeviceHistory> list = DeviceDaoHelper.getInstance().loadAll();
        for (DeviceHistory item : list) {
            //判断设备类型
            if (Util.checkSearch(item.ID)) {
                history.add(item);
            }
        }
        // The history header is hidden when no entries remain.
        search_tv_history.setVisibility(history.size() > 0 ? View.VISIBLE : View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    //初始化-扫描
    public void initScan() {
        recyclerview_scanning.setAdapter(scanAdapter = new BaseQuickAdapter<SearchResult, BaseViewHolder>(R.layout.item_list_device, SearchList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResult item) {
                // Rows are keyed by the advertised device name, which is shown as the device ID
                // and used as the lookup key for history.
                helper.setBackgroundRes(R.id.item_list_device_img, Util.getDeviceImg(item.device.getName()));
                helper.setText(R.id.item_list_device_id, "ID:" + item.device.getName());
                helper.setText(R.id.item_list_device_name, Util.getHistoryName(MainActivity.this.getContext(), item.device.getName()));
            }
        });
        scanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResult searchAdapterItem = (SearchResult) adapter.getItem(position);
                // A tapped row that fails the device check is removed on the spot, and the user is
                // told the connection failed.
                if (!Util.checkSearch(searchAdapterItem.getName())) {//判断是否是这两款设备
                    SearchList.remove(position);
                    scanAdapter.notifyDataSetChanged();
                    showMessage(getString(R.string.bluetooth_connection_failed));
                    return;
                }

                //是否为历史设备
                DeviceHistory deviceHistory = Util.findHistory(searchAdapterItem.getName(), history);
                if (deviceHistory == null) {//首次连接
                    String MAC = searchAdapterItem.getAddress();
                    // First connection: BleManager is bound to this MAC with a callback and then
                    // connected; the callback's type string reports whether opening succeeded.
                    BleManager.getInstance().init(new BleManager.OnBleResponse() {
                        @Override
                        public void onNotify(String type, byte[] value) {
                            /**
                             * 是否开启成功 true:成功 false:失败
                             */
                            if (!TextUtils.isEmpty(type)) {
                                // An empty type is ignored; any non-empty value other than
                                // "true" is reported as a failed connection.
                                if (type.equals("true")) {
                                    String ID = searchAdapterItem.getName();
                                    // ID and MAC are passed on so the verify screen works with the
                                    // same device.
                                    JumpUtil.toActivity(MainActivity.this, VerifyPwdActivity.class, ID, MAC);
                                } else {
                                    showMessage(getString(R.string.bluetooth_connection_failed));
                                }
                            }
                        }
                    }, MAC).connect(MainActivity.this, null, null);
                } else {//二次连接
                    connectHistory(deviceHistory.getID(), deviceHistory.getMAC(), deviceHistory.getPwd());
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A return to this screen re-scans only if the last scan found something; with an empty
        // list no scan starts here, which leaves the first scan to initData or the refresh button.
        if (SearchList.size() > 0) search();
    }

    //初始化-历史
    public void initHistory() {
        recyclerview_history.setAdapter(historyAdapter = new BaseQuickAdapter<DeviceHistory, BaseViewHolder>(R.layout.item_list_device, history) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceHistory item) {
                helper.setBackgroundRes(R.id.item_list_device_img, Util.getDeviceImg(item.ID));
                helper.setText(R.id.item_list_device_id, "ID:" + item.ID);
                helper.setText(R.id.item_list_device_name, Util.getHistoryName(MainActivity.this.getContext(), item.ID));
                // History rows hide the arrow that scan rows show.
                helper.setVisible(R.id.item_list_device_arrow, false);
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reconnects with the password stored in the history entry.
                connectHistory(history.get(position).getID(), history.get(position).getMAC(), history.get(position).pwd);
            }
        });
        historyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                CommonDialog mCommonDialog = new CommonDialog(MainActivity.this, new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The record is fetched again by ID before it is deleted, and the list
                            // entry is removed by the position captured when the long press
                            // happened.
                            DeviceHistory deviceHistory = DeviceDaoHelper.getInstance().getDataById(history.get(position).ID);
                            DeviceDaoHelper.getInstance().deleteDevice(deviceHistory);
                            history.remove(position);
                            historyAdapter.notifyDataSetChanged();
                            search_tv_history.setVisibility(history.size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
                mCommonDialog.setContent(getString(R.string.whether_to_delete)).setNegativeButton().show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    //连接历史设备
    public void connectHistory(String ID, String MAC, String pwd) {
        // Binds BleManager to this MAC with a reply handler, then writes command "0x02" carrying
        // AD090.sendPwd(pwd); the route taken depends on the device's reply.
        BleManager.getInstance().init(new BleManager.OnBleResponse() {
            @Override
            public void onNotify(String type, byte[] value) {
                // Only 7-byte replies are examined, and byte 4 holds the status: 2 with a
                // supported ID opens the device page, 1 sends the user to re-enter the password,
                // and anything else fails and disconnects. Shorter or longer replies are ignored.
                if (value.length == 7) {
                    /**
                     * 1 验证密码
                     * 2 验证成功
                     * 3 上传时间回应
                     */
                    if (value[4] == 2 && Util.checkSearch(ID)) {//密码正确且设备类型支持
                        //更新时间
                        String str = AD090.updateTime();
                        // Before leaving, the current time is written with command "0x04", then
                        // BleManager is initialised again for the same MAC with a null callback.
                        BleManager.getInstance().write(MainActivity.this, "0x04", str);
                        BleManager.getInstance().init(null, MAC);
                        JumpUtil.toActivity(MainActivity.this, DeviceInfoActivity.class, ID, MAC);
                        //本地记录已连接设备
                        DeviceHistory deviceHistory = DeviceDaoHelper.getInstance().getDataById(ID);
                        // The stored record for this ID is looked up and written back through
                        // addData.
                        DeviceDaoHelper.getInstance().addData(deviceHistory);
                    } else if (value[4] == 1) {//密码错误
                        JumpUtil.toActivity(MainActivity.this, VerifyPwdActivity.class, ID, MAC);
                    } else {//设备不支持
                        showMessage(getString(R.string.bluetooth_connection_failed));
                        BleManager.getInstance().disconnect();
                    }
                }
            }
        }, MAC).write(this, "0x02", AD090.sendPwd(pwd));
    }

    //扫描附近设备
    public void search() {
        // Every search starts from an empty list and an empty name set, so results from earlier
        // scans are dropped.
        deviceName.clear();
        SearchList.clear();
        scanAdapter.notifyDataSetChanged();
        search_tv_img.setVisibility(View.VISIBLE);
        search_layout_search_hint.setVisibility(View.VISIBLE);
        search_layout_search_fail_hint.setVisibility(View.GONE);
        final RotateAnimation searchRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        searchRotate.setInterpolator(new LinearInterpolator());
        searchRotate.setDuration(3000);
        // A repeat count of 2 gives three turns of 3000 ms, 9 s in all, which matches the three 3
        // s BLE scans below; onSearchStopped or onSearchCanceled cancels it either way.
        searchRotate.setRepeatCount(2);
        search_tv_img.startAnimation(searchRotate);

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)   // 先扫BLE设备3次，每次3s
                .build();

        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // A name is recorded the first time it passes Util.checkSearch, so a device
                // reported in each of the three scans is listed once. Names recorded here but
                // lacking "AD090" or "880BL" are never added, and their later sightings are
                // skipped too.
                if (Util.checkSearch(device.getName()) && !deviceName.containsKey(device.getName())) {
                    deviceName.put(device.getName(), device.getName());
                    if (device.getName().contains("AD090") || device.getName().contains("880BL")) {
                        SearchList.add(device);
                        // The first match replaces the searching hint with the list.
                        search_layout_search_hint.setVisibility(View.GONE);
                        recyclerview_scanning.setVisibility(View.VISIBLE);
                        LogUtils.d("onDeviceFounded: name = " + device.getName() + ", address = " + device.getAddress());
                        scanAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                searchRotate.cancel();
                search_tv_img.setVisibility(View.GONE);
                search_layout_search_hint.setVisibility(View.GONE);
                // The failure hint and SearchDialog appear only when the scan ended with no match.
                search_layout_search_fail_hint.setVisibility(SearchList.size() == 0 ? View.VISIBLE : View.GONE);

                if (SearchList.size() == 0) {
                    //弹出提示
                    new SearchDialog(MainActivity.this).show();
                }
            }

            @Override
            public void onSearchCanceled() {
                // Cancelling only stops the spinner; the hint layouts keep their current state.
                searchRotate.cancel();
                search_tv_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 权限获取 - 回调方法
     *
     * @param permission
     */
    @Override
    public void accept(Permission permission) {
        // A grant starts the scan path. A plain refusal stores isDisallowPermissionScan = 1, which
        // makes the refresh button show a toast instead of the permission dialog. A refusal with
        // never-ask-again only shows a toast.
        if (permission.granted) {
            searchDevice();
        } else if (permission.shouldShowRequestPermissionRationale) {
            showMessage(R.string.apply_cancel_toast_1);    //用户拒绝开启权限
            SPUtils.put("isDisallowPermissionScan", 1);
        } else {
            showMessage(R.string.apply_cancel_toast_2);    //用户勾选不再提示申请权限
        }
    }

    /**
     * With Bluetooth off, the scan is deferred: the client asks to open it, and
     * mBluetoothStateListener runs search() once the switch reports on.
     */
    private void searchDevice() {
        //判断蓝牙是否开启
        if (mClient.isBluetoothOpened()) {
            search();
        } else {
            //打开蓝牙
            mClient.openBluetooth();
            //注册监听蓝牙开关变化
            mClient.registerBluetoothStateListener(mBluetoothStateListener);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        /**
         * 左侧菜单
         */
        if (view.getId() == R.id.search_bt_menu) {
            JumpUtil.toActivity(MainActivity.this, MenuActivity.class);
        }
        /**
         * 刷新按钮
         */
        else if (view.getId() == R.id.search_bt_refresh) {
            // A single 1000 ms turn of the refresh icon, started 10 ms after the tap; the scan
            // itself uses the separate search_tv_img spinner.
            final RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            animation.setRepeatCount(0);
            animation.setStartOffset(10);
            search_tv_refresh.startAnimation(animation);

            //是否禁止提示申请权限
            int isDisallowPermissionScan = (int) SPUtils.get("isDisallowPermissionScan", 0);
            //是否开启
            if (rxPermissions.isGranted(blePermissionList.get(0))) {
                //已开启 搜索设备
                searchDevice();
            } else {
                //未开启
                if (isDisallowPermissionScan != 1) {
                    //显示请求蓝牙权限
                    showApplyPermissionDialog();
                } else {
                    showMessage(R.string.apply_cancel_toast_2);    //用户勾选不再提示申请权限
                }
            }
        }
    }

    long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果在两秒钟内连续点击返回键，则退出应用
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showMessage(getString(R.string.press_again_to_exit_the_program));
                mExitTime = System.currentTimeMillis();
            } else {
                onClose();
                finish();
                BaseApplication.getApp().exitApp();
            }
            // Back is consumed in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        actState = false;
        //onClose 之后 mClient 已置空
        if (mClient != null) {
            mClient.stopSearch();
        }
    }

    /**
     * Stops scanning, drops the state listener and nulls mClient before exit; onStop and onDestroy
     * check for null because of this.
     */
    protected void onClose() {
        actState = false;
        mClient.stopSearch();
        mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        mClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener that searchDevice may have added, unless onClose already did so
        // and nulled the client.
        if (mClient != null) {
            mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        }
    }

    @Override
    protected MainActPresenter getPresenter() {
        return new MainActPresenter(this);
    }

    /**
     * Both are set in initData and read again by the refresh handler.
     */
    private RxPermissions rxPermissions;
    private List<String> blePermissionList;

    private PrivacyPolicyDialog privacyPolicyDialog;

    /**
     * 显示请求蓝牙权限
     */
    private void showApplyPermissionDialog() {
        ApplyPermissionDialog applyPermissionDialog = new ApplyPermissionDialog(this);
        applyPermissionDialog.setDialogConsentListener(view -> {
            // Consent asks the presenter to request the BLE permissions, then closes the dialog.
            mPresenter.requestBlePermissions(MainActivity.this);
            applyPermissionDialog.dismiss();
        });
        applyPermissionDialog.show();
    }

    /**
     * 显示隐私政策弹框
     */
    private void showPrivacyPolicyDialog() {
        // 0 means the policy was never accepted, so the dialog shows on every launch until consent
        // stores 1; declining exits the app.
        int isPrivacyPolicy = (int) SPUtils.get("isPrivacyPolicy", 0);
        if (isPrivacyPolicy == 0) {
            privacyPolicyDialog = new PrivacyPolicyDialog(this);
            privacyPolicyDialog.setDialogDisagreeListener(new DialogListener() {
                @Override
                public void onClick(View v) {
                    privacyPolicyDialog.dismiss();
                    BaseApplication.getApp().exitApp();
                }
            });
            privacyPolicyDialog.setDialogConsentListener(new DialogListener() {
                @Override
                public void onClick(View v) {
                    privacyPolicyDialog.dismiss();
                    SPUtils.put("isPrivacyPolicy", 1);
                }
            });
            privacyPolicyDialog.show();
        }
    }

}
