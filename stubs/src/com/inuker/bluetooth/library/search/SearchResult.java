// Stand-in for BluetoothKit's scan result (the library is not served): a simulated dispenser seen by
// the simulated radio. device has a type of its own, since android.bluetooth.BluetoothDevice cannot
// be built off a phone.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    public final Device device;

    public SearchResult(String name, String address) {
        device = new Device(name, address);
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public static class Device {
        private final String name;
        private final String address;

        Device(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
