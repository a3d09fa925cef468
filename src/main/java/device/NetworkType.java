package device;

/** The kind of network the device is on. */
public enum NetworkType {
    NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
