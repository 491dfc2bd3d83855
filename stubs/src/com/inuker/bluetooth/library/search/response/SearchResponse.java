// Stand-in for BluetoothKit's scan callback (the library is not served): the simulated radio reports
// each dispenser in range once per scan round.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
