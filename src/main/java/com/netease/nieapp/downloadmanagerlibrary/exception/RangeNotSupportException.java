/*
 * Checked exception with no members of its own; only its type carries meaning.
 */
package com.netease.nieapp.downloadmanagerlibrary.exception;

public class RangeNotSupportException extends Exception {
}
