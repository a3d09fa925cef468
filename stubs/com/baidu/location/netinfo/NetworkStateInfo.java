// Stand-in for the Baidu location SDK's NetworkStateInfo (the SDK is not served): the positioning internals are
// not rebuilt, so nothing fills it.
package com.baidu.location.netinfo;

public class NetworkStateInfo {
}
