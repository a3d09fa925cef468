/*
 * Empty package-private class that declares no fields or methods.
 */
package com.netease.mpay.app;

class Placeholder {
}
