/*
 * Receives a bind outcome together with the token that was bound.
 */
package com.netease.npnssdk.push;

import com.netease.npnssdk.core.ServerResult;

public interface BindCallback {
    void onBindResult(ServerResult result, String deviceToken);
}
