/*
 * An account's list of bound entries, with a timestamp and lookup helpers. Each lookup scans
 * boundUrsInfos in order and returns the first hit.
 */
package com.netease.mkeylibcore.core;

import java.util.ArrayList;

public class BoundUrsList {
    public String accountName;
    public ArrayList<DataStructure.BoundUrsInfo> boundUrsInfos;
    public long timestamp;

    public DataStructure.BoundUrsInfo findUrsByName(String name) {
        DataStructure.BoundUrsInfo result = null;
        // Returns null when no ursName equals name. Because ursName is the receiver of equals, a
        // null name just never matches.
        for (DataStructure.BoundUrsInfo current : this.boundUrsInfos) {
            if (current.ursName.equals(name)) {
                result = current;
                break;
            }
        }
        return result;
    }

    public ArrayList<String> getUrsNames() {
        ArrayList<String> names = new ArrayList<>();
        for (DataStructure.BoundUrsInfo info : this.boundUrsInfos) {
            names.add(info.ursName);
        }
        return names;
    }

    // Falls back to the first entry when no alias matches.
    public DataStructure.BoundUrsInfo findUrsByAlias(String alias) {
        DataStructure.BoundUrsInfo result = null;
        for (DataStructure.BoundUrsInfo info : this.boundUrsInfos) {
            if (info.getAlias().equals(alias)) {
                result = info;
                break;
            }
            // Only on the first pass is a non-matching entry kept as the fallback, and later
            // non-matches leave it alone. An empty list yields null.
            if (result == null) {
                result = info;
            }
        }
        return result;
    }
}
