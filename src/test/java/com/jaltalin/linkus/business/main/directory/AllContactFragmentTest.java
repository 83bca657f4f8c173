/*
 * Exercises the directory tab's three ViewPager2 pages, which hold extensions, phone contacts and
 * company contacts. Each test opens the main screen, switches pages, taps a row by its name and
 * checks the InfoContainerActivity that the row starts. The nested ContentProvider, registered
 * under ContactsContract.AUTHORITY, answers the phone page's query with fixed rows. Two tests
 * first create a contact through CreateContactActivity, then check which action buttons its detail
 * rows show. page() finds a directory page by its class and is also used by the search tests.
 */
package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivityTest;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/** Browse job: the directory tab lists the PBX's extensions and contacts and the phone's contacts, and a tapped row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AllContactFragmentTest {

    /** The phone's contacts as Android's contacts provider answers the phone-number query: one contact with two numbers. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Every query gets the same two rows, whatever its uri, selection, arguments or order.
         * Both rows carry contact id 7, so the two numbers belong to one contact.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, in the caller's order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : new Object[][]{{"Frank Fisher", "5554001", Phone.TYPE_MOBILE}, {"Frank Fisher", "5554002", Phone.TYPE_WORK}}) {
                // Values are looked up by column name. Map.of rejects null values, which is why
                // every value here is set.
                Map<String, Object> values = Map.of(Phone.DISPLAY_NAME, row[0], Phone.NUMBER, row[1], Phone.TYPE, row[2], Phone.CONTACT_ID, 7L);
                Object[] line = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A requested column that is not in the map is filled with null.
                    line[i] = values.get(columns[i]);
                }
                cursor.addRow(line);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only reads. insert gives back no uri, and delete and update report zero
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void extensionAndContactRowsOpenTheirDetailPages() {
        // The provider and the READ_CONTACTS grant must be in place before the main screen opens,
        // so the phone page can read contacts when it loads.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1500);
        // The extension list must have a real height before any of its rows is tapped.
        assertTrue(page(main, ExtensionFragment.class).recyclerView.getHeight() > 0);
        Steps.tapRow(page(main, ExtensionFragment.class).recyclerView, "Bob Baker", R.id.v_remove);
        // Steps.next builds the activity that main has just started and checks that it is of the
        // given class.
        InfoContainerActivity extension = Steps.next(main, InfoContainerActivity.class);
        assertEquals("Bob Baker", ((TextView) extension.findViewById(R.id.tv_name)).getText().toString());
        // The presence text is matched exactly, including the brackets and the trailing space.
        assertEquals("[Away] ", ((TextView) extension.findViewById(R.id.tv_presence)).getText().toString());
        // Favorite toggles: the first click adds and the second removes, and each step is
        // confirmed by its own toast.
        extension.findViewById(R.id.iv_favorite).performClick();
        Steps.idle(1000);
        assertEquals(extension.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        extension.findViewById(R.id.iv_favorite).performClick();
        Steps.idle(1000);
        assertEquals(extension.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        // Jumps to page 1 without animation, then waits for the phone contacts to load.
        Steps.idle(1500);
        Steps.tapRow(page(main, MobileContactFragment.class).recyclerView, "Frank Fisher", R.id.iv_mobile_call);
        InfoContainerActivity phone = Steps.next(main, InfoContainerActivity.class);
        // The detail page for a phone contact is started with type 11.
        assertEquals(11, phone.getIntent().getIntExtra("type", 0));
        assertEquals("Frank Fisher", ((TextView) phone.findViewById(R.id.tv_contact_details_name)).getText().toString());

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        // Page 2 holds the company contacts.
        Steps.idle(1500);
        // The section rule is checked on the adapter's data, not on the drawn views.
        List<SortModel> contacts = ((SortAdapter) page(main, ContactsFragment.class).recyclerView.getAdapter()).getData();
        for (int i = 1; i < contacts.size(); i++) { // the row before each letter's first row ends its section: no line under it
            // The previous row's name is the failure message, so a failing assertion names the row
            // at fault. For example, if "Dave Dalton" comes right before the first E row, Dave
            // must be marked last.
            assertEquals(contacts.get(i - 1).getName(), contacts.get(i).isFirst(), contacts.get(i - 1).isLast());
        }
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Dave Dalton", R.id.rl_call);
        InfoContainerActivity contact = Steps.next(main, InfoContainerActivity.class);
        // The detail page for a company contact is started with type 9.
        assertEquals(9, contact.getIntent().getIntExtra("type", 0));
        assertEquals("Dave Dalton", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView numbers = contact.findViewById(R.id.rv); // a phone row keeps its Video button, the Email row has none
        assertTrue(Steps.row(numbers, 0).findViewById(R.id.iv_video).isShown());
        assertFalse(Steps.row(numbers, 2).findViewById(R.id.iv_video).isShown());

        contact.findViewById(R.id.iv_favorite).performClick(); // the PBX keeps the company contact among the favorites
        Steps.idle(1000);
        // Opening the contact again builds a new detail page, so the favorite icon reflects the
        // PBX's saved state and not the old page's.
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Dave Dalton", R.id.rl_call);
        InfoContainerActivity again = Steps.next(main, InfoContainerActivity.class);
        Steps.idle(500);
        // The favorite icon must be the one made from ic_favorite_16.
        assertEquals(R.drawable.ic_favorite_16, shadowOf(((ImageView) again.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId());
    }

    /** A fax row of a company contact's detail offers Call only: no message, Dial or Video. */
    @Test
    public void companyContactsFaxRowOffersCallOnly() {
        // Makes a company contact whose only number carries the Work fax label, then checks that
        // contact's detail row.
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        main.findViewById(R.id.civ_main_right_toolbar).performClick(); // a company contact with a Work fax, made in the app
        Steps.idle(1000);
        CreateContactActivity create = Steps.next(main, CreateContactActivity.class);
        // tv_company makes the new contact a company contact.
        create.findViewById(R.id.tv_company).performClick();
        ((ViewGroup) create.findViewById(R.id.tag_layout)).getChildAt(0).performClick();
        RecyclerView fields = create.findViewById(R.id.rv_field_list);
        // Field rows 0 and 1 take the first and last name, which together form "Liv Holm" in the
        // list later.
        CreateContactActivityTest.type(fields, 0, R.id.iet, "Liv");
        CreateContactActivityTest.type(fields, 1, R.id.iet, "Holm");
        RecyclerView numbers = create.findViewById(R.id.rv_number_list);
        CreateContactActivityTest.type(numbers, 0, R.id.iet_number, "5557502");
        // Tapping the number's type opens the label picker, a DialogFragment with the tag "tag".
        numbers.getChildAt(0).findViewById(R.id.tv_type).performClick();
        Steps.idle(300);
        View labels = ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("tag")).requireView();
        View workFax = Steps.row(labels.findViewById(R.id.recycler_id), 6);
        // Guards index 6: if the label order changes, this fails before the wrong label is picked.
        assertEquals("Work fax", ((TextView) workFax.findViewById(R.id.tv_tag_type_name_id)).getText().toString());
        workFax.findViewById(R.id.cl_item_id).performClick();
        // Picking a label takes effect only once it is confirmed.
        labels.findViewById(R.id.tv_confirm_id).performClick();
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        // Saving goes through the PBX, so the test waits before the list is read.
        Steps.idle(3000);

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Liv Holm", R.id.rl_call);
        View fax = Steps.row(Steps.next(main, InfoContainerActivity.class).findViewById(R.id.rv), 0); // its fax row: label, number, Call only
        // Label and number are joined with one space so both are checked in a single assertion.
        assertEquals("Work fax 5557502", ((TextView) fax.findViewById(R.id.tv_type)).getText() + " " + ((TextView) fax.findViewById(R.id.tv_number)).getText());
        assertTrue(fax.findViewById(R.id.iv_call).isShown());
        // The row fails if any one of message, Dial or Video is shown.
        assertFalse(fax.findViewById(R.id.iv_sms).isShown() || fax.findViewById(R.id.iv_action).isShown() || fax.findViewById(R.id.iv_video).isShown());
    }

    /** On a short screen, scrolled down and up, the Email row offers no Video, and a phone row keeps Dial and Video. */
    @Test
    public void emailRowOffersNoVideoAfterScrolling() {
        // Makes a contact with nine numbers and an e-mail, enough that its detail list must
        // scroll. Scrolling recycles row views, and the test checks that no button carries over
        // between phone rows and the Email row.
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        main.findViewById(R.id.civ_main_right_toolbar).performClick(); // a contact with nine numbers and an e-mail, made in the app
        Steps.idle(1000);
        CreateContactActivity create = Steps.next(main, CreateContactActivity.class);
        RecyclerView fields = create.findViewById(R.id.rv_field_list);
        CreateContactActivityTest.type(fields, 0, R.id.iet, "Edvin");
        CreateContactActivityTest.type(fields, 1, R.id.iet, "Haug");
        // Field row 3 takes the e-mail address.
        CreateContactActivityTest.type(fields, 3, R.id.iet, "edvin@haug.example");
        RecyclerView numbers = create.findViewById(R.id.rv_number_list);
        // Numbers 5557640 to 5557648 go into rows 0 to 8. After each of the first eight, tapping
        // the add row just below opens the next number row.
        for (int i = 0; i < 9; i++) {
            CreateContactActivityTest.type(numbers, i, R.id.iet_number, "555764" + i);
            if (i < 8) { // the ninth number takes the add row's place
                // The add row always sits right after the last number row, which is index i + 1.
                numbers.getChildAt(i + 1).findViewById(R.id.tv_add_number).performClick();
                Steps.idle(300);
            }
        }
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(3000);

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Edvin Haug", R.id.rl_call);
        RecyclerView rows = Steps.next(main, InfoContainerActivity.class).findViewById(R.id.rv);
        Steps.row(rows, 0);
        rows.scrollBy(0, 1000); // the Email row takes a phone row's view
        // Rows 0 to 8 are the nine numbers, so the Email row is at index 9.
        View email = Steps.row(rows, 9);
        assertEquals("Email", ((TextView) email.findViewById(R.id.tv_type)).getText().toString());
        assertFalse(email.findViewById(R.id.iv_video).isShown());
        // Scrolling back rebinds row 0 into a recycled view, which must still show Dial and Video.
        rows.scrollBy(0, -1000);
        View work = Steps.row(rows, 0);
        assertTrue(work.findViewById(R.id.iv_action).isShown() && work.findViewById(R.id.iv_video).isShown());
    }

    /** The directory tab's page of the given kind. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The pages are the children of the DIRECTORY tab fragment, and the first one of the given
        // class is returned. The directory tab must already have been opened: with no DIRECTORY
        // fragment, this lookup throws a NullPointerException.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("DIRECTORY").getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // If no page of that class exists, the test fails with the class's simple name in the
        // message.
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
