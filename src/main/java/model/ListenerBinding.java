/*
 * Immutable record tying a name and a position index to a ChatMessage listener; all three values
 * are fixed at construction and only read afterwards.
 */
package model;

public class ListenerBinding {

    private final String name;
    private final ChatMessage listener;
    private final int index;

    public ListenerBinding(String name, ChatMessage listener, int index) {
        this.name = name;
        this.listener = listener;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public ChatMessage getListener() {
        return listener;
    }

    public int getIndex() {
        return index;
    }
}
