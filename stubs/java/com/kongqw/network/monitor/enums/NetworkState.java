/*
 * Stand-in for com.kongqw.network.monitor.enums.NetworkState of the kongqw network monitor library,
 * which the registry does not serve.
 */
package com.kongqw.network.monitor.enums;

/** The kind of network the device is on. */
public enum NetworkState {
    NONE, WIFI, CELLULAR
}
