/*
 * User name and email returned by login, both non-empty when set.
 */
package com.netease.mkeylibcore.core;

public final class LoginResult {
    public String userName;
    public String email;
}
