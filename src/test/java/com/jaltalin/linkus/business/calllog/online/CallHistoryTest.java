/*
 * Tests the calls tab's history of the PBX's call records: the list, the personal, missed and
 * queue filters, the detail screen, adding a contact, and deleting records by long press, by the
 * queue manage screen and by Clear. Shared helpers read texts from list rows, pick a filter entry
 * from the title's dialog, and tap whatever view shows a given text; ReceiveCallTest and
 * DialPadSearchTest use them too. The tall h1600dp screen lets every row be laid out, because the
 * helpers see only the child views the RecyclerView has bound. A lower pApiVersion switches the
 * app to the local call log screen.
 */
package com.jaltalin.linkus.business.calllog.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.calllog.offline.CallLogDetailActivity;
import com.jaltalin.linkus.business.calllog.online.dial.manage.CdrOnlineManageActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.contacts2.ExtensionManager;
import calllog.online.CdrOnlineManager;

/** The calls tab's history of the PBX's call records (online CDR: the stand-in's PBX API is 25; an older one's local log). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CallHistoryTest {

    /** The filter and the records are kept by the app's CDR manager, which outlives a test: back to all calls (1001 may see
     * the queue call logs), none kept. */
    @After
    public void showAllAgain() {
        // Type 0 is the unfiltered list the next test expects; clearing the cache makes it fetch
        // records afresh.
        CdrOnlineManager.getInstance().setCdrType(0);
        CdrOnlineManager.getInstance().clearCache();
    }

    /** The texts of the views of this id in the rows of a list. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without a view of this id are skipped, so the result holds texts only from rows
            // that have one.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    public static List<String> names(RecyclerView list) {
        return texts(list, R.id.tv_name);
    }

    /** Picks this entry of the calls tab's filter. */
    public static void filter(MainActivity main, int entry) {
        main.findViewById(R.id.actionbar_title_textview).performClick();
        Steps.idle(300);
        // The filter entries sit in a dialog, so the search starts at the latest dialog's window
        // decor view.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(entry));
        Steps.idle(1500);
    }

    /** Taps the row of a list whose text is the given one. */
    public static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = (View) root.getParent(); // the tap lands on the nearest clickable view holding the text
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            // If no ancestor is clickable, the loop stops on the top view, and that view is
            // clicked.
            target.performClick();
            // This return ends only the current branch; the caller's loop keeps searching
            // siblings, so every view showing the text gets a click.
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void listsTheRecordsFiltersPersonalAndOpensTheDetail() {
        MainActivity main = Steps.openMain();
        RecyclerView list = main.findViewById(R.id.fragment_dial_contact_list);
        // Four records, newest first; tv_type marks Carol and Bob as extensions and Dave and Erin
        // as company contacts.
        assertEquals(List.of("Carol Cole", "Dave Dalton", "Bob Baker", "Erin Evans"), names(list));
        String extension = main.getString(R.string.presence_dest_extension), company = main.getString(R.string.number_company);
        assertEquals(List.of(extension, company, extension, company), texts(list, R.id.tv_type));

        filter(main, R.string.callLog_personal);
        // The personal filter keeps only Dave Dalton's record.
        assertEquals(List.of("Dave Dalton"), names(list));

        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // iv_more starts the detail screen by intent, and the test builds it from that intent.
        CdrOnlineDetailActivity detail = Robolectric.buildActivity(CdrOnlineDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Steps.idle(500);
        assertEquals("Dave Dalton", ((TextView) detail.findViewById(R.id.number_tv)).getText().toString());
        ArrayList<View> mobile = new ArrayList<>(); // the company contact's numbers, found by the record's contact id
        // FIND_VIEWS_WITH_TEXT matches views whose text contains 5552002, so exactly one number
        // row in the contact list shows it.
        detail.findViewById(R.id.contact_lv).findViewsWithText(mobile, "5552002", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, mobile.size());

        // Add contact, new contact, create: the phone's contact editor opens on his name and number.
        detail.findViewById(R.id.add_contact_btn).performClick();
        // Each tap opens a new dialog, so the latest dialog is fetched again for each step.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_contact_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_contact_tv).performClick();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        // The editor is the platform's insert intent, with the name passed as the Insert.NAME
        // extra.
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("Dave Dalton", editor.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    /** A long press on a personal record offers Delete beside the dial choices, and Delete deletes it on the PBX. */
    @Test
    public void longPressOffersDeleteThatDeletesTheRecord() {
        MainActivity main = Steps.openMain();
        filter(main, R.string.callLog_personal);
        RecyclerView list = main.findViewById(R.id.fragment_dial_contact_list);
        // Dave Dalton is the only personal record, so after Delete the list is empty.
        Steps.row(list, 0).performLongClick();
        Steps.idle(300);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        Steps.idle(1500);
        assertEquals(List.of(), names(list));
    }

    /** The queue call log's manage screen deletes the records picked, one and then several, on the PBX (Delete, not Cancel). */
    @Test
    public void manageDeletesOneAndSeveralRecords() {
        MainActivity main = Steps.openMain();
        // The queue filter lists Carol, Bob and Erin, and the right-hand action bar text then
        // opens the manage screen for them.
        filter(main, R.string.currentQueue);
        main.findViewById(R.id.actionbar_right_textview).performClick();
        CdrOnlineManageActivity manage = Steps.next(main, CdrOnlineManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.rv);
        assertEquals(List.of("Carol Cole", "Bob Baker", "Erin Evans"), texts(list, R.id.contactNameIv));

        // Deleting row 0 removes Carol; picking rows 0 and 1 then removes the two left with one
        // confirmation.
        deletePicked(manage, list, 0);
        assertEquals(List.of("Bob Baker", "Erin Evans"), texts(list, R.id.contactNameIv));
        deletePicked(manage, list, 0, 1);
        assertEquals(List.of(), texts(list, R.id.contactNameIv));
    }

    private static void deletePicked(CdrOnlineManageActivity manage, RecyclerView list, int... rows) {
        // Row numbers index the bound rows as the list stands now, and each tap picks that row.
        for (int row : rows) Steps.row(list, row).performClick();
        manage.findViewById(R.id.tv_delete).performClick();
        Steps.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button texts are checked before confirming, so a dialog whose Cancel and Delete were
        // swapped would fail here.
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);
    }

    /** Clear, confirmed, deletes the personal records on the PBX, and its deletion event leaves the queue ones listed. */
    @Test
    public void clearDeletesThePersonalRecords() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.actionbar_right_textview).performClick();
        Steps.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms Clear: the personal record of Dave Dalton goes, while the queue records of
        // Carol, Bob and Erin stay.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1500);
        assertEquals(List.of("Carol Cole", "Bob Baker", "Erin Evans"), names(main.findViewById(R.id.fragment_dial_contact_list)));
    }

    /** An older PBX (API 15) leaves the call log to the app's SDK: the calls tab lists its records, and Clear, confirmed, empties it. */
    @Test
    public void olderPbxListsTheLocalCallLogAndClearsIt() {
        // Setting pApiVersion before login makes the app show the local call log (recycler_view,
        // call_log_name_tv) instead of the online list.
        Pbx.data().getJSONObject("server").put("pApiVersion", 15);
        MainActivity main = Steps.openMain();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        assertEquals(List.of("Carol Cole", "Dave Dalton", "Bob Baker", "Erin Evans"), texts(list, R.id.call_log_name_tv));
        // clear_text asks for confirmation first, and its positive button empties the list.
        main.findViewById(R.id.clear_text).performClick();
        Steps.idle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle(1000);
        assertEquals(List.of(), texts(list, R.id.call_log_name_tv));
    }

    /** The local call log of a PBX without the online one opens a row's detail on the calls its row hands over. */
    @Test
    public void localCallLogDetailOpensOnTheRowsCalls() {
        MainActivity main = Steps.openMain();
        // The detail screen reads a list of CallLogModel from the callLog extra; each record's
        // SortModel carries the contact, here the extension found by number 1002.
        CallLogModel call = new CallLogModel();
        call.setName("Bob Baker");
        call.setNumber("1002");
        call.setStatusStr("answer");
        call.setDatetimeStr("2023-11-14 22:18:00");
        SortModel contact = new SortModel();
        contact.setObject(ExtensionManager.getInstance().getExtensionByNumber("1002"));
        call.setSortModel(contact);
        Intent intent = new Intent(main, CallLogDetailActivity.class).putExtra("callLog", new ArrayList<>(List.of(call)));
        CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        assertEquals("Bob Baker", ((TextView) detail.findViewById(R.id.external_name_tv)).getText().toString());

        CallLogModel anonymous = new CallLogModel(); // a caller who hides the number
        anonymous.setName("Anonymous");
        anonymous.setNumber("");
        anonymous.setStatusStr("answer");
        anonymous.setDatetimeStr("2023-11-14 22:20:00");
        SortModel unknown = new SortModel();
        unknown.setObject(new ExternalModel("", "Anonymous"));
        anonymous.setSortModel(unknown);
        intent = new Intent(main, CallLogDetailActivity.class).putExtra("callLog", new ArrayList<>(List.of(anonymous)));
        detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        // Even without a number, the detail opens and names the caller from the record.
        assertEquals("Anonymous", ((TextView) detail.findViewById(R.id.external_name_tv)).getText().toString());
    }
}
