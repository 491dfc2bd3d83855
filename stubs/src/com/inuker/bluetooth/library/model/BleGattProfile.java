// Stand-in for BluetoothKit's GATT profile (the library is not served): handed over on connect;
// the app reads nothing from it.
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
