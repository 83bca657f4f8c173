/*
 * Getters only: callers read the id, type and name, and nothing here sets them.
 */
package com.jaltalin.linkus.im.business.contact.core.model;

/**
 * A contact shown in an IM contacts list: its id, type (1 buddy, 2 team, 3 team member) and name.
 */
public interface IContact {

    String getContactId();

    int getContactType();

    String getDisplayName();
}
