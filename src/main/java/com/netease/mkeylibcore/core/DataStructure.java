package com.netease.mkeylibcore.core;

/** Records of the key server's answers. */
public final class DataStructure {

    /** An account bound to this key: its name, the alias that the server shows and the bind type (1 or 2). */
    public static class BoundUrsInfo implements java.io.Serializable {
        public String ursName;
        public String alias;
        public int boundType;
        /** The account's id at the passport, known once it has signed in. */
        public String id;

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
