package com.netease.npnssdk.receivers;

public interface NetworkListener {
    /**
     * 网络状态变化的时候的回调
     * @param available
     *      返回新状态是否可用
     */
    void onNetworkStateChanged(boolean available);
}
