/*
 * Plain data holder for a client's address, name and token.
 */
package com.netease.mkeylibcore.core;

public class ClientInfo {
    public String address;
    public String name;
    public String token;

    public ClientInfo() {
    }
}
