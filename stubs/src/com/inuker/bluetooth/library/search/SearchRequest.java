// Stand-in for BluetoothKit's scan request (the library is not served): a number of BLE scan rounds
// of a given length, run by the simulated radio.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Length of one round, in ms. */
    public int getDuration() {
        return duration;
    }

    /** Number of rounds. */
    public int getTimes() {
        return times;
    }

    public static class Builder {
        private int duration;
        private int times;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
