/*
 * Declares a package-private class with no members.
 */
package com.netease.mkeylibcore.util;

class ReservedHolder {
}
