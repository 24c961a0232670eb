/*
 * Stand-in for com.kongqw.network.monitor.interfaces.NetworkMonitor of the kongqw network monitor
 * library, which the registry does not serve.
 */
package com.kongqw.network.monitor.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method taking one NetworkState: it is called on each network change of a
 * registered object.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkMonitor {
}
