/*
 * Reaches EditContactActivity in two ways, from a contact's detail page on MainActivity's contacts
 * page or built directly from the intent of startFromDetail. It then checks the PBX company
 * contacts JSON and the form's fields and tags. openEdit chains the row tap, the detail page and
 * its edit icon, and companyContacts reads the company list through the SDK API after each change.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.AllContactFragmentTest;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.SdkApiProvider;

/**
 * Edit and delete job: a company contact's detail page opens the edit screen, which saves a changed name on the PBX and deletes the contact;
 * the open screen, sent another contact, shows that one with its phone books once.
 */
@RunWith(RobolectricTestRunner.class)
public class EditContactActivityTest {

    @Test
    public void companyContactIsRenamedThenDeleted() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);

        EditContactActivity edit = openEdit(main, "Dave Dalton");
        // Row 0 of the basic info list is the first name; typing replaces it, and the toolbar icon
        // saves.
        CreateContactActivityTest.type(edit.findViewById(R.id.rv_basic_info_id), 0, R.id.iet, "David");
        edit.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(1500);
        assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(companyContacts().contains("\"first_name\":\"David\""));

        // After the rename, the contact is found again by the last name, which did not change.
        edit = openEdit(main, "Dalton");
        assertTrue(edit.findViewById(R.id.tv_delete).isShown());
        edit.findViewById(R.id.tv_delete).performClick();
        Steps.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);
        assertTrue(edit.isFinishing());
        // Once deleted, the last name no longer appears in the company contacts JSON.
        assertFalse(companyContacts().contains("Dalton"));
    }

    @Test
    public void openScreenLoadsTheContactOfANewIntent() {
        MainActivity main = Steps.openMain();
        EditContactActivity.startFromDetail(main, 1, 0);
        ActivityController<EditContactActivity> edit = Robolectric.buildActivity(EditContactActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Steps.idle(1500);
        ViewGroup tags = edit.get().findViewById(R.id.numbers_tags);
        // The tag count is taken before the new intent, so any phone book tag added twice would
        // show up as a larger count.
        int bookTags = tags.getChildCount();
        assertTrue(bookTags > 0); // Dave's phone book
        // A second startFromDetail from the open screen is delivered as a new intent to the same
        // activity.
        EditContactActivity.startFromDetail(edit.get(), 2, 0);
        edit.newIntent(shadowOf(edit.get()).getNextStartedActivity());
        Steps.idle(1500);
        // The first field now holds the second contact's name, so the form reloaded from the new
        // intent.
        assertEquals("Erin", ((EditText) Steps.row(edit.get().findViewById(R.id.rv_basic_info_id), 0).findViewById(R.id.iet)).getText().toString());
        assertEquals(bookTags, tags.getChildCount()); // Erin's, in the same book, shown once
    }

    /** Taps the contact's row on the directory's contacts page, then the edit icon of its detail page. */
    private static EditContactActivity openEdit(MainActivity main, String name) {
        Steps.tapRow(AllContactFragmentTest.page(main, ContactsFragment.class).recyclerView, name, R.id.rl_call);
        InfoContainerActivity detail = Steps.next(main, InfoContainerActivity.class);
        detail.findViewById(R.id.civ_normal_right_toolbar).performClick();
        return Steps.next(detail, EditContactActivity.class);
    }

    private static String companyContacts() {
        return SdkApiProvider.getInstance().getSdkApi().getPSeriesCompanyContacts(0, 0, 0L).getObject().toString();
    }
}
