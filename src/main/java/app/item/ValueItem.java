/*
 * Item fixed to the VALUE status that returns its single stored string from getField for any key.
 */
package app.item;

public class ValueItem extends Item {

    private String value;

    public ValueItem(String value) {
        super(ActionType.VALUE);
        this.value = value;
    }

    @Override
    public String getField(String key) {
        return value;
    }

    /**
     * Key name constants; getField itself ignores the key it is given.
     */
    public static final String DESC = "desc";
    public static final String INFO = "info";
    public static final String TYPE = "type";
    public static final String SWITCH = "switch";

}
