// Stand-in for BluetoothKit's radio switch listener (the library is not served): the simulated radio
// calls it on the main looper each time it is switched on or off.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
