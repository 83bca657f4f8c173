/*
 * Holds one int handle for an XML resource; cannot be instantiated.
 */
package com.jaltalin.linkus.libs;

public final class R$xml {
    public static final int nfc_tech_filter = 2132148228;

    private R$xml() {
    }
}
