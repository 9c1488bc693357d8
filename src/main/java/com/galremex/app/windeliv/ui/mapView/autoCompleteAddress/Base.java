package com.galremex.app.windeliv.ui.mapView.autoCompleteAddress;

import com.squareup.otto.Bus;

/**
 * The bus of the address search: SearchBox posts the chosen SearchResult here and the map screen
 * subscribes to it. Distinct from the app's other buses.
 */
public final class Base {
    /**
     * One Otto bus for the whole process. Its default enforcer allows posting and registering only
     * on the main thread.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private Base() {
    }
}
