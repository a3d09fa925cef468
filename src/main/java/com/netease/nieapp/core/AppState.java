package com.netease.nieapp.core;

/**
 * Process-wide facts about the app's start. mainActivityCreated turns true once MainActivity has
 * been created, so screens reached first from a link or notification know to bring it up.
 */
public class AppState {
    public static boolean mainActivityCreated = false;
}
