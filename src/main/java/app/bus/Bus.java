/*
 * Singleton event sink whose two post methods accept an event and do nothing.
 */
package app.bus;

public final class Bus {

    public static final Bus INSTANCE = new Bus();
    private Bus() {
    }

    public void post(Object event) { }

    public void postWithTag(Object event, String tag) { }

}
