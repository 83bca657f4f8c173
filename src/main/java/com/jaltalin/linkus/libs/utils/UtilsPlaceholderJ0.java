/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.jaltalin.linkus.libs.utils;

public final class UtilsPlaceholderJ0 {}
