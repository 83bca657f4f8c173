/*
 * Checks how ContactItem groups and orders rows, using items built by item(), an anonymous
 * IContact whose id and display name are both the given name. belongsGroup returns the upper-case
 * first letter for names that start with a letter, "#" for digits or an empty name, and "?" when
 * there is no contact. Collections.sort places the friends before the team row, with the empty
 * name first. A TextItem with null text sorts before one with text.
 */
package com.jaltalin.linkus.im.business.contact.core.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalin.linkus.im.business.contact.core.model.IContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** IM contact lists: rows are grouped under the first letter of the name and sorted by type, then name. */
@RunWith(RobolectricTestRunner.class)
public class ContactItemTest {

    private static ContactItem item(String name, int type) {
        return new ContactItem(new IContact() {
            public String getContactId() { return name; }
            public int getContactType() { return 1; }
            public String getDisplayName() { return name; }
        }, type);
    }

    @Test
    public void namesAreGroupedByTheirFirstLetterAndOthersUnderHash() {
        assertEquals("A", item("alice", ItemTypes.FRIEND).belongsGroup());
        assertEquals("#", item("1001", ItemTypes.FRIEND).belongsGroup());
        // An empty name is grouped under "#" rather than failing on a missing first character.
        assertEquals("#", item("", ItemTypes.FRIEND).belongsGroup());
        assertEquals("?", new ContactItem(null, ItemTypes.FRIEND).belongsGroup());
    }

    @Test
    public void rowsSortByTypeThenByNameIgnoringCase() {
        List<ContactItem> items = new ArrayList<>(List.of(item("bob", ItemTypes.FRIEND), item("Team", ItemTypes.TEAM),
                item("Alice", ItemTypes.FRIEND), item("", ItemTypes.FRIEND)));
        Collections.sort(items);

        List<String> names = new ArrayList<>();
        for (ContactItem i : items) names.add(i.getContact().getDisplayName());
        assertEquals(List.of("", "Alice", "bob", "Team"), names);
        assertTrue(new TextItem(null).compareTo(new TextItem("x")) < 0);
    }
}
