/*
 * Runs the create-contact form, reached from the directory tab of MainActivity, and checks the
 * result in three places: the PBX contact lists read through the SDK API, the directory's contacts
 * page and the search screen. openDirectory and openCreate reach the form by tapping a tab and
 * toolbar icons and waiting with Steps.idle. type fills the edit box of a RecyclerView row after
 * forcing a layout. Saved numbers are checked in JSON text, where each number of a contact gets
 * its own num_type; for example, the second business number becomes business_number2.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.AllContactSearchActivity;
import com.jaltalin.linkus.business.main.directory.AllContactFragmentTest;
import com.jaltalin.linkus.business.main.directory.AllContactSearchActivityTest;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.model.ExternalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.SdkApiProvider;

import java.util.List;

/**
 * Create job: a new personal contact with two tagged numbers, typed on the directory's add screen, is saved on the PBX,
 * listed in the directory and found by its search;
 * a new company contact put in a phone book, its number labelled Work fax in the label dialog, is saved there and found by the search; one without a name or number is refused;
 * the open form, sent a caller's number, shows that number.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateContactActivityTest {

    /**
     * The wait lets the directory page load before its toolbar icon is used.
     */
    private static MainActivity openDirectory() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        return main;
    }

    /**
     * The right toolbar icon of the directory opens the form, which is returned as the next
     * started activity.
     */
    private static CreateContactActivity openCreate(MainActivity main) {
        main.findViewById(R.id.civ_main_right_toolbar).performClick();
        Steps.idle(1000);
        return Steps.next(main, CreateContactActivity.class);
    }

    /** Types into the edit box of a row of the form's list, as a user who taps it first. */
    public static void type(RecyclerView list, int row, int editId, String text) {
        // A RecyclerView creates child views only when laid out, so the list is measured into a
        // fixed 480 by 4000 box first; getChildAt(row) then matches the adapter position as long
        // as every row fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        EditText edit = list.getChildAt(row).findViewById(editId);
        edit.requestFocus();
        edit.setText(text);
    }

    @Test
    public void newPersonalContactIsSavedOnThePbxListedAndFoundBySearch() {
        MainActivity main = openDirectory();
        CreateContactActivity create = openCreate(main);
        type(create.findViewById(R.id.rv_field_list), 0, R.id.iet, "Zed");
        type(create.findViewById(R.id.rv_number_list), 0, R.id.iet_number, "5559001");
        RecyclerView numbers = create.findViewById(R.id.rv_number_list);
        // Row 1 is the add-number row; after the tap, a second number row takes position 1 and is
        // typed into.
        numbers.getChildAt(1).findViewById(R.id.tv_add_number).performClick();
        Steps.idle(300);
        type(numbers, 1, R.id.iet_number, "5559002");
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(1500);
        assertEquals(create.getString(R.string.contact_created), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // The PBX's personal contacts are read back as JSON text, which the asserts search for the
        // name and both tagged numbers.
        String personal = SdkApiProvider.getInstance().getSdkApi().getPSeriesPersonalContacts(0, 0, 0L).getObject().toString();
        assertTrue(personal, personal.contains("\"first_name\":\"Zed\""));
        assertTrue(personal, personal.contains("{\"number\":\"5559001\",\"num_type\":\"business_number\"}"));
        assertTrue(personal, personal.contains("{\"number\":\"5559002\",\"num_type\":\"business_number2\"}"));
        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        Steps.tapRow(AllContactFragmentTest.page(main, ContactsFragment.class).recyclerView, "Zed", R.id.rl_call);
        main.findViewById(R.id.civ_main_right_toolbar2).performClick();
        // A lower-case query finds exactly the one new contact.
        assertEquals(List.of("Zed"), AllContactSearchActivityTest.type(Steps.next(main, AllContactSearchActivity.class), "zed"));
    }

    @Test
    public void newCompanyContactInAPhoneBookIsFoundBySearch() {
        MainActivity main = openDirectory();
        CreateContactActivity create = openCreate(main);
        assertTrue(create.findViewById(R.id.tv_company).isShown()); // the form shows its contact type tabs, and no Delete
        assertFalse(create.findViewById(R.id.tv_delete).isShown());
        create.findViewById(R.id.tv_company).performClick();
        ((ViewGroup) create.findViewById(R.id.tag_layout)).getChildAt(0).performClick(); // the "Company" phone book
        type(create.findViewById(R.id.rv_field_list), 0, R.id.iet, "Yara");
        type(create.findViewById(R.id.rv_number_list), 0, R.id.iet_number, "5559003");
        RecyclerView numbers = create.findViewById(R.id.rv_number_list);
        numbers.getChildAt(0).findViewById(R.id.tv_type).performClick(); // the number's label: Work fax
        Steps.idle(300);
        // Row 6 of the label dialog's list is Work fax, as the next assert confirms.
        View workFax = Steps.row(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_id), 6).findViewById(R.id.cl_item_id);
        TextView workFaxLabel = workFax.findViewById(R.id.tv_tag_type_name_id); // the row a user taps shows its label
        assertEquals("Work fax", workFaxLabel.getText().toString());
        // A positive height shows that the label is laid out where a user can see it, not just
        // set.
        assertTrue(workFaxLabel.getHeight() > 0);
        workFax.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_id).performClick();
        Steps.idle(300);
        assertEquals("Work fax", ((TextView) numbers.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        // The company save is given a longer wait before its toast is checked.
        Steps.idle(3000);
        assertEquals(create.getString(R.string.contact_created), ShadowToast.getTextOfLatestToast());
        String company = SdkApiProvider.getInstance().getSdkApi().getPSeriesCompanyContacts(0, 0, 0L).getObject().toString();
        assertTrue(company, company.contains("\"first_name\":\"Yara\""));
        // The Work fax label is sent as num_type business_fax.
        assertTrue(company, company.contains("{\"number\":\"5559003\",\"num_type\":\"business_fax\"}"));
        main.findViewById(R.id.civ_main_right_toolbar2).performClick();
        assertEquals(List.of("Yara"), AllContactSearchActivityTest.type(Steps.next(main, AllContactSearchActivity.class), "yara"));
    }

    @Test
    public void contactWithoutNameOrNumberIsRefused() {
        MainActivity main = openDirectory();
        CreateContactActivity create = openCreate(main);
        type(create.findViewById(R.id.rv_field_list), 0, R.id.iet, "Zed");
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(300);
        // With a name but no number, the form shows the number-required message.
        assertEquals(create.getString(R.string.contact_number_required), ShadowToast.getTextOfLatestToast());

        // A second form is opened for the case with a number but no name.
        create = openCreate(main);
        type(create.findViewById(R.id.rv_number_list), 0, R.id.iet_number, "5559001");
        create.findViewById(R.id.civ_normal_right_toolbar).performClick();
        Steps.idle(300);
        assertEquals(create.getString(R.string.contact_first_or_last_name_required), ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void openFormTakesTheNumberOfANewIntent() {
        Steps.openMain();
        // The form is already set up when it receives the new intent, so this exercises
        // onNewIntent rather than onCreate.
        ActivityController<CreateContactActivity> create = Robolectric.buildActivity(CreateContactActivity.class).setup();
        // startWithExternal starts the intent from the form itself, and the shadow captures it so
        // it can be delivered to the same controller.
        CreateContactActivity.startWithExternal(create.get(), new ExternalModel("5559004", "Xena"));
        create.newIntent(shadowOf(create.get()).getNextStartedActivity());
        Steps.idle(300);
        View number = Steps.row(create.get().findViewById(R.id.rv_number_list), 0);
        assertEquals("5559004", ((EditText) number.findViewById(R.id.iet_number)).getText().toString());
    }
}
