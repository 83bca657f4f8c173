/*
 * Makes random ids: a UUID with its four dashes removed, so 36 characters become 32.
 */
package com.jaltalin.linkus.im.common.util.string;

import java.util.UUID;

public class StringUtil {
    /** A random UUID as 32 hex digits, no dashes. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
