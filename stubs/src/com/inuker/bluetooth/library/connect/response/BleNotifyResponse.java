// Stand-in for BluetoothKit's notify callback (the library is not served): onResponse tells whether
// notifications were switched on, onNotify carries each frame the simulated dispenser sends.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
