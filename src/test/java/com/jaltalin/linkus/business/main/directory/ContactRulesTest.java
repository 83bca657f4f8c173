/*
 * Tests two contact rules with no screen: how names sort by their first letter, and how phone
 * numbers on the contact form are given labels and written into a ContactsModel. Sort letters come
 * from CharacterParser and the order comes from SortModelComparator. The labels come from
 * ContactsManager.phoneLabelResIds and are handled by ContactNumberUtils.
 */
package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;

import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModelComparator;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.contacts.ContactsManager;

/** Rules of the contact lists and form: sort letters, and number tags on the form's number rows. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

    @Test
    public void namesSortByLetterThenNameWithNonLettersLast() {
        List<SortModel> rows = new ArrayList<>();
        for (String name : new String[]{"zed", "1st Aid", "Bob Baker", "alice"}) {
            SortModel row = new SortModel();
            row.setName(name);
            // The sort letter comes from the name's first character, so "1st Aid" gets "#".
            row.setSortLetters(CharacterParser.getInstance().parse(name).getFirstLetter());
            rows.add(row);
        }
        rows.sort(new SortModelComparator());
        List<String> names = new ArrayList<>();
        for (SortModel row : rows) {
            names.add(row.getName() + ":" + row.getSortLetters());
        }
        // Letters sort A to Z whatever the case of the name, and the "#" group sorts after Z.
        assertEquals(List.of("alice:A", "Bob Baker:B", "zed:Z", "1st Aid:#"), names);
    }

    @Test
    public void numberRowsTakeTheFirstFreeTagAndFillTheFieldOfTheirTag() {
        int[] tags = ContactsManager.phoneLabelResIds;
        List<NumberItemModel> rows = new ArrayList<>(List.of(
                new NumberItemModel(tags[0], "5551000", 0),
                new NumberItemModel(tags[2], "5552000", 0),
                new NumberItemModel(0, "", 1)));
        // The row with tag 0 and an empty number holds no label, so tags[1] is the lowest label
        // not in use.
        assertEquals(tags[1], ContactNumberUtils.nextFreeTag(rows));

        // A second row with tags[2] is added. The expected result shows that the later row's
        // 5553000 fills that field, not 5552000.
        rows.add(new NumberItemModel(tags[2], "5553000", 0));
        ContactsModel contact = new ContactsModel();
        contact.setHomenum("5559999");
        ContactNumberUtils.applyNumberFields(contact, rows);
        // The home number set just before is emptied to "", because no row carries the label that
        // fills it.
        assertEquals(List.of("5551000", "5553000", ""), List.of(contact.getBusinessnum(), contact.getMobile(), contact.getHomenum()));
    }
}
