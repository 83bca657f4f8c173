/*
 * Drives the bulk delete flow from the main screen. It goes to the directory tab and its contacts
 * page, sets the filter dialog to personal contacts, then opens the menu that shows for them and
 * picks its bulk delete item. On the bulk delete screen two rows are picked and the confirm dialog
 * is accepted. The test then reads the personal contacts back through the SDK and checks the rows
 * that remain on screen.
 */
package com.jaltalin.linkus.business.main.directory.contacts.bulkdel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.AllContactFragmentTest;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.login.SdkApiProvider;

/** Bulk delete job (PBX API 25): the personal contacts' menu opens the bulk delete screen, which deletes the picked contacts on the PBX. */
@RunWith(RobolectricTestRunner.class)
public class BulkDeleteContactsActivityTest {

    @Test
    public void deletesSeveral() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        ContactsFragment contacts = AllContactFragmentTest.page(main, ContactsFragment.class);
        contacts.requireView().findViewById(R.id.btn_filter).performClick();
        Steps.idle(1000);
        // Choosing the personal contacts filter in the dialog is what makes the menu below
        // visible, as the next check asserts.
        CallHistoryTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.title_contacts));
        Steps.idle(1500);
        View menu = contacts.requireView().findViewById(R.id.sort_tv); // the personal contacts' menu
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        Steps.idle(1000);
        CallHistoryTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.contacts_bulk_delete));
        Steps.idle(1000);

        BulkDeleteContactsActivity bulk = Steps.next(main, BulkDeleteContactsActivity.class);
        RecyclerView list = bulk.findViewById(R.id.rv);
        // Both rows must be picked before Delete is pressed.
        Steps.row(list, 0).performClick(); // Gina Green
        Steps.row(list, 1).performClick(); // Hank Hill
        bulk.findViewById(R.id.tv_delete).performClick();
        Steps.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);

        // Reads the PBX's personal contacts back as JSON text, so the checks see what the server
        // holds rather than what the screen shows.
        String personal = SdkApiProvider.getInstance().getSdkApi().getPSeriesPersonalContacts(0, 0, 0L).getObject().toString();
        assertFalse(personal, personal.contains("Green") || personal.contains("Hill"));
        assertTrue(personal, personal.contains("Irwin"));
        // The list drops the deleted rows, leaving Irwin alone.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
