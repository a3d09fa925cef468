/*
 * Generic result container: setData marks success and stores the value, setError marks failure and
 * stores a message, and both return the same object for chaining.
 */
package com.netease.mpay;

public class ResultHolder {

    public final static class Result<T> {
        public boolean success;
        public T data;
        public String error;

        public Result<T> setData(T data) {
            this.success = true;
            this.data = data;
            return this;
        }

        public Result<T> setError(String error) {
            this.success = false;
            this.error = error;
            return this;
        }
    }
}
