/*
 * Drives AllContactSearchActivity, which is opened from the directory tab's second toolbar button.
 * Each keyword is typed into the search bar, and the names are read from the adapter of the first
 * results tab. Some tests change the Pbx shadow's server settings or menu permissions first, and
 * the organization flag is put back in a finally block. Tapped hits are checked by the type extra
 * of the detail page they start.
 */
package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Search job: the directory's search finds extensions by name and number, company contacts, nothing for an unknown name, and
 * clears; a tapped hit opens its detail, and a long result from the PBX comes a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AllContactSearchActivityTest {

    @Test
    public void searchFindsByNameAndNumberAndClears() {
        AllContactSearchActivity search = open();

        // Each keyword replaces the previous text, so every result reflects one keyword only.
        assertEquals(List.of("Bob Baker"), type(search, "bob"));
        assertEquals(List.of("Carol Cole"), type(search, "1003"));
        assertEquals(List.of("Dave Dalton"), type(search, "dalton")); // a company contact, in a phone book 1001 may see
        assertEquals(List.of(), type(search, "zzz"));
        // An empty keyword gives no rows at all, not the whole directory.
        assertEquals(List.of(), type(search, ""));
    }

    /** A tapped hit opens its detail page: an extension's (type 10), a company contact's (9), a phone contact's (11). */
    @Test
    public void aTappedHitOpensItsDetail() {
        // The phone-contacts provider from AllContactFragmentTest makes "frank" findable as a
        // phone contact.
        Robolectric.setupContentProvider(AllContactFragmentTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AllContactSearchActivity search = open();
        // Each pair holds a keyword and the type extra its top hit must start with.
        for (Object[] hit : new Object[][]{{"bob", 10}, {"dalton", 9}, {"frank", 11}}) {
            type(search, (String) hit[0]);
            Steps.row(results(search), 0).performClick();
            // hit[1] is a boxed Integer and the extra is boxed too, so the Object form of
            // assertEquals compares them by value.
            assertEquals(hit[1], Steps.next(search, InfoContainerActivity.class).getIntent().getIntExtra("type", 0));
        }
    }

    /** A unit found by name, then the PBX changes a menu of 1001's: each number of a phone contact is still found afterwards. */
    @Test
    public void aPhoneContactIsFoundAfterTheMenusChange() {
        Robolectric.setupContentProvider(AllContactFragmentTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The organization flag in the server settings puts units such as Sales into the search.
        Pbx.data().getJSONObject("server").put("organization", true);
        try {
            AllContactSearchActivity search = open();
            // Only a row named Sales must be among the hits: other rows may come with it.
            assertTrue(type(search, "sales").contains("Sales"));
            Pbx.setMenuPermission("1001", "mobileConference", 0);
            Steps.idle(1000);
            // After the menu change, each of the contact's two numbers must still find it, and
            // must find it exactly once.
            assertEquals(List.of("Frank Fisher"), type(search, "5554001"));
            assertEquals(List.of("Frank Fisher"), type(search, "5554002"));
        } finally {
            Pbx.data().getJSONObject("server").put("organization", false);
        }
    }

    /** Past the PBX's contact limit the search asks the PBX a page at a time: the end of the list loads the next page. */
    @Test
    public void aLongResultLoadsItsNextPage() {
        // With contactsLimit at 20, the PBX answers the search a page of 20 at a time.
        Pbx.data().getJSONObject("server").put("contactsLimit", 20);
        AllContactSearchActivity search = open();
        assertEquals(6, type(search, "quinn").size()); // the first five and "more"
        // Row 5, after the first five hits, is the "more" row.
        View more = Steps.row(results(search), 5);
        ArrayList<View> words = new ArrayList<>();
        more.findViewsWithText(words, search.getString(R.string.more), View.FIND_VIEWS_WITH_TEXT);
        // The "more" text must be visible and have a real height, not merely be present.
        assertTrue(!words.isEmpty() && words.get(0).isShown() && words.get(0).getHeight() > 0);
        more.performClick();
        Steps.idle(300);
        // The list is found in the fragment tagged "f" plus the current page, which is the tag
        // ViewPager2's FragmentStateAdapter gives its fragments.
        RecyclerView contacts = search.getSupportFragmentManager().findFragmentByTag("f" + search.getViewPager().getCurrentItem())
                .requireView().findViewById(R.id.rv_search_result);
        List<SortModel> rows = ((ContactSearchAdapter) contacts.getAdapter()).getData();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's check that it fills the screen
        // The first page holds exactly the 20 that the limit allows.
        assertEquals(20, rows.size());
        Steps.row(contacts, 20); // the end of the list
        Steps.idle(1000);
        // Reaching the end loads the next page, which brings the total to 22. The last row then
        // has the name "Quinn Quarry 22".
        assertEquals(22, rows.size());
        assertEquals("Quinn Quarry 22", rows.get(21).getName());
    }

    /** Opens the directory's search from the main screen. */
    private static AllContactSearchActivity open() {
        // The search is started from the directory tab's second toolbar button, so the directory
        // tab must be opened first.
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        main.findViewById(R.id.civ_main_right_toolbar2).performClick();
        return Steps.next(main, AllContactSearchActivity.class);
    }

    /** The list of the search's first tab. */
    private static RecyclerView results(AllContactSearchActivity search) {
        // The first fragment in the activity's manager is taken as the first results tab.
        return search.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv_search_result);
    }

    /** Types the keyword into the search bar and returns the names on the first result page. */
    public static List<String> type(AllContactSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.cet_search_toolbar)).setText(keyword);
        // Advancing the looper's clock by 600 ms runs work that was delayed after the text
        // changed. Steps.idle then waits for the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Steps.idle(1000);
        List<String> names = new ArrayList<>();
        // The names come from the adapter's data in list order, so an empty adapter gives an empty
        // list.
        for (SortModel row : ((ContactSearchAdapter) results(search).getAdapter()).getData()) {
            names.add(row.getName());
        }
        return names;
    }
}
