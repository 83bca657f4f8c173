/*
 * Checks that a call record's number reaches the phone's own contact editor through
 * AddToMobileActivity, under Robolectric. openAddToMobile installs
 * AllContactFragmentTest.PhoneContacts as the contacts provider and grants READ_CONTACTS. It then
 * walks from the main screen through a record's detail and two dialogs, and both tests start from
 * it. One test picks a contact from the fragment's list, the other finds it through
 * MobileSearchActivity. Each expects an ACTION_EDIT intent on the same contact URI, carrying the
 * record's number as the PHONE extra.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.online.CdrOnlineDetailActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.AllContactFragmentTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Save to the phone: only the calls part reaches AddToMobileActivity (a call record's detail, add contact, to the
 * phone's contacts). The phone contact picked in the list or its search opens in the phone's contact editor with the
 * record's number added; the app itself writes nothing into the contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AddToMobileActivityTest {

    @Test
    public void callRecordNumberIsAddedToAPickedPhoneContact() {
        AddToMobileActivity add = openAddToMobile();
        // The activity's first fragment is taken to be the phone-contact list; if another fragment
        // comes first, this cast throws.
        MobileContactFragment phone = (MobileContactFragment) add.getSupportFragmentManager().getFragments().get(0);
        Steps.tapRow(phone.recyclerView, "Frank Fisher", R.id.iv_mobile_call);
        // getNextStartedActivity removes the recorded intent from the queue, so the editor intent
        // can be read only once.
        Intent editor = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        // The id in the URI must match the row the installed provider serves for the tapped
        // contact.
        assertEquals("content://com.android.contacts/contacts/7", editor.getDataString());
        assertEquals("5552001", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // The add screen is expected to close as soon as it has started the editor.
        assertTrue(add.isFinishing());
    }

    @Test
    public void callRecordNumberIsAddedToAPhoneContactFoundBySearch() {
        AddToMobileActivity add = openAddToMobile();
        add.findViewById(R.id.ll_search).performClick();
        MobileSearchActivity search = Steps.next(add, MobileSearchActivity.class);
        ((EditText) search.findViewById(R.id.cet_search_toolbar)).setText("Frank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search waits for typing to pause
        // Gives the search result time to reach the list before row 0 is read.
        Steps.idle(1000);
        Steps.row(search.findViewById(R.id.recyclerView), 0).performClick();
        // The editor is started by the search activity, not by the add screen, so that shadow is
        // the one queried.
        Intent editor = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals("content://com.android.contacts/contacts/7", editor.getDataString());
        assertEquals("5552001", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /** From a call record's detail (Dave Dalton's missed call from 5552001), add contact, to the phone's contacts. */
    private static AddToMobileActivity openAddToMobile() {
        // The provider and the permission must be in place before the app reads phone contacts, so
        // both come before the main screen opens.
        Robolectric.setupContentProvider(AllContactFragmentTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Steps.openMain();
        RecyclerView records = main.findViewById(R.id.fragment_dial_contact_list);
        // Child 1 of the visible records list is taken as the record the path needs.
        records.getChildAt(1).findViewById(R.id.iv_more).performClick();
        CdrOnlineDetailActivity detail = Steps.next(main, CdrOnlineDetailActivity.class);
        detail.findViewById(R.id.add_contact_btn).performClick();
        // Each lookup reads the newest dialog, so the second one finds the dialog opened by the
        // first tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_contact_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_mobile_tv).performClick();
        AddToMobileActivity add = Steps.next(detail, AddToMobileActivity.class);
        // Lets the add screen load contacts from the provider before a test reads its rows.
        Steps.idle(1000);
        return add;
    }
}
