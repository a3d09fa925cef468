package com.netease.mkeylibcore.core;

/** Records of the key server's answers. */
public final class DataStructure {

    /** An account bound to this key: its name, the alias that the server shows and the bind type (1 or 2). */
    public static class BoundUrsInfo {
        public String ursName;
        public String alias;
        public int boundType;

        public BoundUrsInfo(String ursName, String alias, int boundType) {
            this.ursName = ursName;
            this.alias = alias;
            this.boundType = boundType;
        }

        public String getAlias() {
            return alias;
        }
    }
}
