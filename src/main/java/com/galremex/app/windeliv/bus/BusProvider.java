package com.galremex.app.windeliv.bus;

import com.squareup.otto.Bus;

/**
 * The plain bus: screens post their requests here, NetworkService posts its replies here.
 */
public final class BusProvider {
    /**
     * A plain Otto Bus with its default thread rule: register and post must run on the main
     * thread.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
