/*
 * Item fixed to the OPERATION status whose subclasses take a value through consume.
 */
package app.item;

/**
 * 带业务操作的视图构件
 */
public abstract class PendingItem extends Item {

    public PendingItem() {
        super(ActionType.OPERATION);
    }

    public abstract void consume(String value);

}
