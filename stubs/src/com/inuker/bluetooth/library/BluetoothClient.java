// Stand-in for BluetoothKit's client (the library is not served): every instance drives the one
// simulated radio and the simulated dispensers in its range (see SimulatedDispenser). Callbacks come
// on the main looper, never inside the call.
package com.inuker.bluetooth.library;

import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.UUID;

public class BluetoothClient {

    public BluetoothClient(Context context) {
    }

    public void search(SearchRequest request, SearchResponse response) {
        SimulatedDispenser.search(request, response);
    }

    public void stopSearch() {
        SimulatedDispenser.stopSearch();
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        SimulatedDispenser.connect(mac, options, response);
    }

    public void disconnect(String mac) {
        SimulatedDispenser d = SimulatedDispenser.find(mac);
        if (d != null) d.unlink();
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        SimulatedDispenser.write(mac, service, character, value, response);
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        SimulatedDispenser.notify(mac, service, character, response);
    }

    // The simulated dispensers' services never change, so no service list is kept to refresh.
    public void refreshCache(String mac) {
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        SimulatedDispenser.statusListeners(mac).add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        SimulatedDispenser.statusListeners(mac).remove(listener);
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        SimulatedDispenser.stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        SimulatedDispenser.stateListeners.remove(listener);
    }

    public boolean isBluetoothOpened() {
        return SimulatedDispenser.isRadioOn();
    }

    /** Switches the radio on; registered listeners hear of it on the main looper. */
    public boolean openBluetooth() {
        SimulatedDispenser.setRadioOn(true);
        return true;
    }
}
