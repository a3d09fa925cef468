/*
 * Keeps Channel objects in a HashMap keyed by name.
 */
package com.netease.mpay.widget;

import com.netease.mpay.Channel;

import java.util.HashMap;

/**
 * A store to hold channel references by name.
 */
public class NamedChannelStore {
    private HashMap channels = new HashMap();
    
    /**
     * Returns null for a null name or a name that was never stored.
     */
    public Channel get(String name) {
        if (channels == null || name == null) {
            return null;
        }
        
        return (Channel) channels.get(name);
    }

    /**
     * Refuses a null name or channel by returning false; storing under a name already present
     * replaces the old channel.
     */
    public boolean put(String name, Channel channel) {
        if (name == null || channel == null) {
            return false;
        }
        
        channels.put(name, channel);
        return true;
    }
}
