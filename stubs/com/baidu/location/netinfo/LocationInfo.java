// Stand-in for the Baidu location SDK's LocationInfo (the SDK is not served): the positioning internals are
// not rebuilt, so nothing fills it.
package com.baidu.location.netinfo;

public class LocationInfo {
}
