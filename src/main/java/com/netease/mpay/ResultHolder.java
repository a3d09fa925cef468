package com.netease.mpay;

public class ResultHolder {

    public final static class Result {
        public boolean success;
        public Object data;
        public String error;

        public Result setData(Object data) {
            this.success = true;
            this.data = data;
            return this;
        }

        public Result setError(String error) {
            this.success = false;
            this.error = error;
            return this;
        }
    }
}
