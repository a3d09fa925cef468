/*
 * Token and raw secret-key bytes from register, which login takes as inputs.
 */
package com.netease.mkeylibcore.core;

public final class RegisterResult {
    public String token;
    public byte[] secretKey;
}
