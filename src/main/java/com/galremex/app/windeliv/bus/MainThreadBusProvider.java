package com.galremex.app.windeliv.bus;

/**
 * The second bus, distinct from BusProvider's: push messages and location reports are posted here.
 */
public final class MainThreadBusProvider {
    /**
     * Subscribers registered on this bus never see events posted to BusProvider's bus, and the
     * reverse.
     */
    private static final MainThreadBus BUS = new MainThreadBus();

    public static MainThreadBus getInstance() {
        return BUS;
    }

    private MainThreadBusProvider() {
    }
}
