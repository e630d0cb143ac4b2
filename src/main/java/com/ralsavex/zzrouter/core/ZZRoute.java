package com.ralsavex.zzrouter.core;

/**
 * Short name of {@link RouteBusFactory}; its static methods are inherited.
 */
public class ZZRoute extends RouteBusFactory {
}
