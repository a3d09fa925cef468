/*
 * Hands out the one shared Bus, and the Application argument goes unused.
 */
package app.bus;

import android.app.Application;

public final class BusProvider {

    public static Bus provideBus(final Application app) {
        return Bus.INSTANCE;
    }

    private BusProvider() {
        throw new AssertionError();
    }
}
