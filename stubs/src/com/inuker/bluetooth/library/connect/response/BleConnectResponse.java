// Stand-in for BluetoothKit's connect callback (the library is not served): code 0 when the
// simulated dispenser is linked, -1 when it could not be reached.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
