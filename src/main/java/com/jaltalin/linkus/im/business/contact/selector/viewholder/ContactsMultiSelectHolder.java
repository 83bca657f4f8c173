/*
 * Multi-select variant of ContactsSelectHolder; passing true makes refresh show the selection
 * checkbox.
 */
package com.jaltalin.linkus.im.business.contact.selector.viewholder;

public class ContactsMultiSelectHolder extends ContactsSelectHolder {

    public ContactsMultiSelectHolder() {
        super(true);
    }
}
