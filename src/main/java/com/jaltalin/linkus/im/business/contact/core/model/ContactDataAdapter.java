/*
 * Lets a row ask, by list position, whether that position is enabled.
 */
package com.jaltalin.linkus.im.business.contact.core.model;

/**
 * The list adapter a contact row is refreshed from.
 */
public interface ContactDataAdapter {

    boolean isEnabled(int position);
}
