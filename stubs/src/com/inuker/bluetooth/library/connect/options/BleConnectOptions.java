// Stand-in for BluetoothKit's connect options (the library is not served): the simulated radio gives
// up on a dispenser that is not in range after the connect timeout, once per try.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private final int connectRetry;
    private final int connectTimeout;

    private BleConnectOptions(Builder builder) {
        connectRetry = builder.connectRetry;
        connectTimeout = builder.connectTimeout;
    }

    /** How long a connect to a dispenser out of range takes to fail, in ms. */
    public int getFailDelay() {
        return connectTimeout * (connectRetry + 1);
    }

    public static class Builder {
        private int connectRetry;
        private int connectTimeout = 30000;

        public Builder setConnectRetry(int retry) {
            connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        // A simulated dispenser shows its service at once, so discovery never retries or times out.
        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
