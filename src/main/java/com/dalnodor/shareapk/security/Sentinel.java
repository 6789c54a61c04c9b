/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalnodor.shareapk.security;

public final class Sentinel {
}
