/*
 * Supplies a total item count, kept apart from the displayed row count.
 */
package com.netease.nieapp.adapter;

public interface TotalCountProvider {

    int getTotalCount();

}
