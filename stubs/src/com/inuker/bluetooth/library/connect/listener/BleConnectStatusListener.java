// Stand-in for BluetoothKit's link status listener (the library is not served): the simulated radio
// calls it with 0x10 when a dispenser's link comes up and 0x20 (32) when it goes down.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
