/*
 * Drives the conference tab from login to an ended conference. newConference logs in as 1001 with
 * an organization tree switched on and opens an empty conference screen. openPicker and
 * pickExtensions then fill it from the member picker. grid lays out a GridView so that tiles can
 * read its tile labels, and pick chooses an entry from a tile's menu. The main screen's controller
 * is kept in a static field so that a test can pause and resume it after the call screen closes.
 * Pbx.data() is edited before newConference, since the logged-in app loads its data from it.
 */
package com.jaltalin.linkus.business.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.calllog.online.CallHistoryTest;
import com.jaltalin.linkus.business.conference.detail.ConferenceDetailActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.DirectoryRulesTest;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.login.CallManager;

import java.util.List;

/** The conference tab: a new conference with members picked from the directory is started, a member muted, one removed and added again, ended, and listed under the name typed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ConferenceTest {

    /**
     * Set by newConference and read only after a call ends, to bring the conference tab back to
     * the front.
     */
    static ActivityController<MainActivity> mainScreen;

    /** Opens the conference tab of a PBX with an organization tree and taps its add button; returns the new conference screen. */
    static ConferenceDetailActivity newConference() {
        // Must be set before login; the unit pages and the unit marks the tests tap exist only
        // with the tree on.
        Pbx.data().getJSONObject("server").put("organization", true);
        // The login screen's next started intent opens the main screen, which is built through a
        // controller so it can later be paused and resumed.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(Steps.logIn("LP0000000001", "1001", "Alice.1001")).getNextStartedActivity()).setup();
        Steps.idle(1000);
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.tab_conference).performClick();
        Steps.idle(500);
        // The add button is found by its label; findText prefers a shown match over a hidden one
        // with the same text.
        View add = findText(main.getWindow().getDecorView(), main.getString(R.string.conference_rooms_add));
        assertNotNull(add);
        add.performClick();
        return Steps.next(main, ConferenceDetailActivity.class);
    }

    /** Taps the new conference's add tile; returns the member picker it opens. */
    static Activity openPicker(ConferenceDetailActivity detail) {
        // On an empty conference the add tile is child 0; once members are picked they come first,
        // and the add tile moves after them.
        grid(detail, R.id.conference_member_grid).getChildAt(0).performClick();
        Activity picker = Steps.next(detail, InfoContainerActivity.class);
        Steps.idle(1000);
        return picker;
    }

    /** The grid of this id laid out on a tall screen. */
    static GridView grid(Activity screen, int id) {
        GridView grid = screen.findViewById(id);
        // GridView creates its child views only when it is laid out, so without measure and layout
        // getChildAt would return null; 480 by 1600 pixels leaves room for every tile the tests
        // use.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid;
    }

    /** The texts of the view of this id in each tile, each followed by "|". */
    static String tiles(GridView grid, int textId) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every tile must hold a TextView with textId, or the cast and getText throw. Two
            // members give "Bob Baker|Carol Cole|" followed by the add and remove labels, each
            // with its own bar.
            texts.append(((TextView) grid.getChildAt(i).findViewById(textId)).getText()).append('|');
        }
        return texts.toString();
    }

    /** Taps the tile and picks this item of the menu it opens. */
    static void pick(View tile, int item) {
        // The tap opens an AlertDialog list, and performItemClick at position item chooses that
        // entry; the tests use 0 to mute and 1 to remove.
        tile.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        Steps.idle(1000);
    }

    /** On the member picker shown on this screen, picks every extension row and confirms. */
    static void pickExtensions(Activity screen) {
        // Works on a picker opened as its own screen and on one shown inside the call screen,
        // since it only looks views up by id on the screen it is given.
        Steps.idle(1000);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View confirm = screen.findViewById(R.id.btn_confirm);
        assertTrue(list.isShown() && list.getHeight() > 0 && confirm.isShown() && confirm.getHeight() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows whose adapter view type is 0 are tapped, and rows of any other type are
            // skipped; the short idle lets each pick settle before the next.
            if (((BaseQuickAdapter<?, ?>) list.getAdapter()).getItemViewType(i) == 0) {
                Steps.row(list, i).performClick();
                Steps.idle(300);
            }
        }
        // Confirm stays disabled while nothing is picked, so this fails if the list held no row of
        // type 0.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Steps.idle(500);
    }

    /** A unit of the organization tree opens its own page in the member picker, and its members are picked there; back from the page the picker's toolbar is its own again. */
    @Test
    public void aMemberIsPickedOnHisUnitsPage() {
        ConferenceDetailActivity detail = newConference();
        Activity picker = openPicker(detail);
        CallHistoryTest.tapText(picker.findViewById(R.id.recycler_view), "Support");
        pickExtensions(picker);
        // The Support page lists only Bob Baker, so a single member tile comes before the add and
        // remove tiles.
        assertEquals("Bob Baker|" + detail.getString(R.string.conference_add_member) + "|" + detail.getString(R.string.conference_remove_member) + "|",
                tiles(grid(detail, R.id.conference_member_grid), R.id.conference_member_name));

        // The device's back and the page's own Back return to the tree with no title; the toolbar's Back then closes the picker.
        grid(detail, R.id.conference_member_grid).getChildAt(1).performClick();
        // With one member in the grid, the tile at index 1 is now the add tile, so the picker
        // opens again.
        picker = Steps.next(detail, InfoContainerActivity.class);
        Steps.idle(1000);
        TextView title = picker.findViewById(R.id.tv_normal_center_toolbar);
        CallHistoryTest.tapText(picker.findViewById(R.id.recycler_view), "Support");
        Steps.idle(500);
        assertEquals("Support", title.getText().toString());
        picker.onBackPressed();
        Steps.idle(500);
        // The device's back leaves the unit page and clears its title.
        assertEquals("", title.getText().toString());
        CallHistoryTest.tapText(picker.findViewById(R.id.recycler_view), "Support");
        Steps.idle(500);
        picker.findViewById(R.id.civ_normal_left_toolbar).performClick();
        Steps.idle(500);
        // The first toolbar Back only leaves the unit page; a second is needed to close the
        // picker.
        assertEquals("", title.getText().toString());
        picker.findViewById(R.id.civ_normal_left_toolbar).performClick();
        Steps.idle(500);
        // isFinishing shows that the second Back, pressed on the tree, finishes the picker.
        assertTrue(picker.isFinishing());
    }

    /** A unit's mark on the picker's tree picks the members its page lists, those of a unit inside it too; a second tap unpicks them; the strip of picked people shows them by name, and a tap there unpicks one. */
    @Test
    public void aUnitsMarkPicksTheMembersItsPageLists() {
        // Dmitri is placed in a unit whose parent is id 3; the count of 2 after marking Support
        // shows that its mark also picks the members of this unit inside it.
        Pbx.data().getJSONArray("extensions").add(com.alibaba.fastjson.JSON.parseObject("{\"ext_id\": 5, \"ext_num\": \"1005\", \"first_name\": \"Dmitri\", \"last_name\": \"Dunn\", \"presence\": \"available\"}"));
        Pbx.data().getJSONArray("organizations").add(com.alibaba.fastjson.JSON.parseObject("{\"id\": 4, \"parent_id\": 3, \"name\": \"Helpdesk\", \"pos\": 1}"));
        Pbx.data().getJSONArray("organizationMembers").add(com.alibaba.fastjson.JSON.parseObject("{\"org_id\": 4, \"ext_id\": 5}"));
        ConferenceDetailActivity detail = newConference();
        Activity picker = openPicker(detail);
        RecyclerView units = picker.findViewById(R.id.recycler_view);
        TextView confirm = picker.findViewById(R.id.btn_confirm);
        Steps.tapRow(units, "Support", R.id.iv_org_select);
        assertEquals(R.drawable.ic_check_selected, mark(units, "Support"));
        // The confirm label carries the number picked before the slash; one mark raises it from
        // none to 2.
        assertEquals(picker.getString(R.string.button_confirm) + "(2/8)", confirm.getText().toString());
        Steps.tapRow(units, "Support", R.id.iv_org_select);
        assertEquals(R.drawable.ic_check_unselected, mark(units, "Support"));
        // A second tap unpicks every member the mark picked, which leaves confirm disabled.
        assertFalse(confirm.isEnabled());
        Steps.tapRow(units, "Support", R.id.iv_org_select);
        RecyclerView strip = picker.findViewById(R.id.rv_dept_member_top);
        Steps.tapRow(strip, "Bob Baker", R.id.conference_picked_name);
        // Tapping Bob in the strip unpicks him, so Dmitri moves to row 0.
        assertEquals("Dmitri Dunn", ((TextView) Steps.row(strip, 0)).getText().toString());
        // The unit's mark clears as soon as any one of the members it picked is unpicked.
        assertEquals(R.drawable.ic_check_unselected, mark(units, "Support"));
        assertEquals(picker.getString(R.string.button_confirm) + "(1/8)", confirm.getText().toString());
        confirm.performClick();
        Steps.idle(500);
        // Only Dmitri is left picked, so he is the only member tile on the conference screen.
        assertEquals("Dmitri Dunn|" + detail.getString(R.string.conference_add_member) + "|" + detail.getString(R.string.conference_remove_member) + "|",
                tiles(grid(detail, R.id.conference_member_grid), R.id.conference_member_name));
    }

    /** The mark on the row of this unit. */
    static int mark(RecyclerView units, String unit) {
        // The unit's row is reached as the parent of the view holding its name, found by text.
        android.widget.ImageView mark = ((View) findText(units, unit).getParent()).findViewById(R.id.iv_org_select);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the assertions
        // compare drawable ids.
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void namedConferenceIsStartedAMemberMutedRemovedAndAddedAgainUntilItEnds() {
        ConferenceDetailActivity detail = newConference();
        View invite = detail.findViewById(R.id.conference_invite_button);
        // The invite button stays disabled until at least one member is picked.
        assertFalse(invite.isEnabled());

        grid(detail, R.id.conference_member_grid).getChildAt(0).performClick();
        Activity picker = Steps.next(detail, InfoContainerActivity.class);
        pickExtensions(picker);
        assertTrue(picker.isFinishing());
        // Picking every extension row on the tree adds Bob and Carol in list order, and the picker
        // finishes on confirm.
        assertEquals("Bob Baker|Carol Cole|" + detail.getString(R.string.conference_add_member) + "|" + detail.getString(R.string.conference_remove_member) + "|",
                tiles(grid(detail, R.id.conference_member_grid), R.id.conference_member_name));
        assertTrue(invite.isEnabled());

        ((TextView) detail.findViewById(R.id.conference_name_input)).setText("Launch plan");
        invite.performClick();
        Steps.idle(1000);
        CallContainerActivity call = Steps.next(detail, CallContainerActivity.class);
        // The call screen lists the caller first; its last tile shows 5 places left with three
        // people in the room, 6 after one is removed, and 5 again once he comes back.
        assertEquals("Alice Archer|Bob Baker|Carol Cole|" + call.getString(R.string.call_can_add_participants, 5) + "|",
                tiles(grid(call, R.id.conference_members), R.id.conference_view_name));
        // Pbx.conferenceMembers maps each extension to a value; 1002 goes from 1 to 2 when he is
        // removed and back to 1 when he is added again.
        assertEquals("{1001=1, 1002=1, 1003=1}", Pbx.conferenceMembers.toString());

        // Tile 1 is Bob; item 0 of his menu mutes him.
        pick(grid(call, R.id.conference_members).getChildAt(1), 0);
        assertEquals(View.VISIBLE, grid(call, R.id.conference_members).getChildAt(1).findViewById(R.id.ll_mute).getVisibility());
        // Only Bob's extension is in the muted list after the mute.
        assertEquals("[1002]", Pbx.conferenceMuted.toString());

        pick(grid(call, R.id.conference_members).getChildAt(1), 1);
        assertEquals("Alice Archer|Carol Cole|" + call.getString(R.string.call_can_add_participants, 6) + "|",
                tiles(grid(call, R.id.conference_members), R.id.conference_view_name));
        // Removing Bob shifts Carol to index 1 and leaves the others at 1.
        assertEquals("{1001=1, 1002=2, 1003=1}", Pbx.conferenceMembers.toString());

        // Back from a unit's page, or confirmed on it, the picker over the call has no toolbar, as when it opened.
        grid(call, R.id.conference_members).getChildAt(2).performClick();
        // With Bob gone the tiles are Alice, Carol and then the add tile at index 2, whose picker
        // opens inside the call screen, so its views are looked up on call.
        Steps.idle(1000);
        CallHistoryTest.tapText(call.findViewById(R.id.recycler_view), "Support");
        Steps.idle(500);
        call.onBackPressed();
        Steps.idle(500);
        // The view id is spelled toobar_id as declared; null means the picker has no toolbar.
        assertNull(call.findViewById(R.id.toobar_id));
        CallHistoryTest.tapText(call.findViewById(R.id.recycler_view), "Support");
        // The add tile invites one more into the running room: the one removed, picked on his unit's page, comes back.
        pickExtensions(call);
        assertNull(call.findViewById(R.id.toobar_id));
        // Added back while the call runs, Bob comes last instead of in his old place.
        assertEquals("Alice Archer|Carol Cole|Bob Baker|" + call.getString(R.string.call_can_add_participants, 5) + "|",
                tiles(grid(call, R.id.conference_members), R.id.conference_view_name));
        assertEquals("{1001=1, 1002=1, 1003=1}", Pbx.conferenceMembers.toString());

        call.findViewById(R.id.conference_end).performClick();
        Steps.idle(1000);
        assertTrue(call.isFinishing());
        // Ending the conference clears its id and leaves no active call in the app.
        assertNull(Pbx.conferenceId);
        assertFalse(CallManager.getInstance().hasActiveCalls());

        // Back on the conference tab the room is listed under the name typed, with everyone who was in it.
        mainScreen.pause().resume();
        // Resuming the main screen, kept since newConference, lets the tab show the ended room.
        Steps.idle(500);
        MainActivity main = mainScreen.get();
        assertEquals("Launch plan", ((TextView) main.findViewById(R.id.conference_item_name)).getText().toString());
        assertEquals("Alice Archer, Carol Cole, Bob Baker", ((TextView) main.findViewById(R.id.conference_item_members)).getText().toString());
        // The lowercase query "launch" still finds "Launch plan" under the Conference tab of the
        // search.
        assertEquals(List.of("Launch plan"), DirectoryRulesTest.searchTab(main, "launch", "Conference"));
    }

    /**
     * findViewsWithText matches TextViews whose text contains the query, whatever its case. A
     * shown match is returned first, a hidden one only when no match is shown, and null when
     * nothing matches.
     */
    static View findText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.isShown()) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    /** The picker's search bar lists an extension that matches under its tabs, a tap on him picks him, and a name that matches nothing says so. */
    @Test
    public void theSearchListsAMatchUnderItsTabsAndATapPicksHim() {
        // Pavel is put in unit 2, so the search has a match on the picker.
        Pbx.data().getJSONArray("extensions").add(com.alibaba.fastjson.JSON.parseObject("{\"ext_id\": 4, \"ext_num\": \"1004\", \"first_name\": \"Pavel\", \"last_name\": \"Duran\", \"mobile_number\": \"5550104\", \"presence\": \"available\"}"));
        Pbx.data().getJSONArray("organizationMembers").add(com.alibaba.fastjson.JSON.parseObject("{\"org_id\": 2, \"ext_id\": 4}"));
        ConferenceDetailActivity detail = newConference();
        Activity picker = openPicker(detail);
        picker.findViewById(R.id.ll_search).performClick();
        Steps.idle(500);
        TextView searchBar = picker.findViewById(R.id.cet_search_toolbar);
        searchBar.setText("dura");
        // Advancing the main looper's clock by 600 ms runs anything the typing posted with a
        // delay, and Steps.idle then waits for the results.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Steps.idle(1000);
        View pages = picker.findViewById(R.id.view_pager);
        RecyclerView hits = pages.findViewById(R.id.recyclerView);
        // A tab indicator with height above the results shows the hits are listed under tabs.
        assertTrue(picker.findViewById(R.id.magic_indicator).getHeight() > 0 && hits.isShown() && hits.getHeight() > 0);
        // The first item of the hits adapter is a SortModel, and its name is checked.
        assertEquals("Pavel Duran", ((com.jaltalin.linkus.libs.widget.alphalistview.SortModel) ((BaseQuickAdapter<?, ?>) hits.getAdapter()).getItem(0)).getName());
        Steps.row(hits, 0).performClick();
        Steps.idle(500);
        // Tapping the hit picks Pavel, which the confirm count shows as 1.
        assertEquals(picker.getString(R.string.button_confirm) + "(1/8)", ((TextView) picker.findViewById(R.id.btn_confirm)).getText().toString());

        searchBar.setText("zzzz");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Steps.idle(1000);
        // A query that matches nothing must show the no-results text with a size, not just place
        // it hidden.
        View noMatch = findText(pages, picker.getString(R.string.empty_no_results_information));
        assertTrue(noMatch.isShown() && noMatch.getHeight() > 0);
    }
}
