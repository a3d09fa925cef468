/*
 * Abstract contract for a named chat room that holds an array of member roles and one owner role;
 * subclasses supply the storage and decide what clear removes.
 */
package app.storage;

import com.netease.nieapp.model.Role;

public abstract class ChatRoom {
    public abstract String getName();
    public abstract void setName(String name);
    public abstract void setMembers(Role[] members);
    public abstract void clear();
    public abstract Role[] getMembers();
    public abstract Role getOwner();
}
