/*
 * Class with no members at all; it has only the implicit default constructor.
 */
package com.netease.mkeylibcore.util;

public class EmptyStub {
}
