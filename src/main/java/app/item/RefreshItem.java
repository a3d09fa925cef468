/*
 * Item fixed to the REFRESH status; subclasses implement refresh and store, and the class holds
 * key names such as temp, rules, tmp_group and read_time.
 */
package app.item;

public abstract class RefreshItem extends Item {

    public RefreshItem() {
        super(ActionType.REFRESH);
    }

    public abstract void refresh();

    public abstract void store(String key);

    public static final String KEY_TEMP = "temp";
    public static final String KEY_RULES = "rules";
    public static final String KEY_TMP_GROUP = "tmp_group";
    public static final String KEY_READ_TIME = "read_time";

}
