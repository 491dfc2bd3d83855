// Stand-in for BluetoothKit's write callback (the library is not served): code 0 when the frame
// reached the simulated dispenser, -1 otherwise.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
