/*
 * Lets a store report the game role id its data currently belongs to.
 */
package com.netease.nieapp.storage;

public abstract class RoleBoundStore {

    public abstract String getCurrentRoleId();
}
