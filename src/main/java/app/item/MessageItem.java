/*
 * Item that carries one fixed message and returns it from getField whatever key is passed.
 */
package app.item;

/**
 * 字符消息视图
 */
public class MessageItem extends Item {

    public MessageItem(ActionType status, String message) {
        super(status);
        this.message = message;
    }

    private String message;

    @Override
    public String getField(String key) {
        return message;
    }

    public static final String KEY_MESSAGE = "message";

}
