/*
 * Checks ContactSearchHelper's matching directly on SortModel rows built by row(), then drives the
 * directory search screen end to end. search fills highlight bounds on the row it is given and
 * appends matching rows to the list passed in; filterDuplicates and markGroupBounds then work on
 * that list. searchTab is shared with other tests. It opens the search from the directory tab,
 * types a keyword, picks a result tab by its title and reads the names that tab's adapter holds.
 */
package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The directory search's matching rules: what a keyword finds, what it highlights, which rows of one contact stay. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryRulesTest {

    /**
     * Builds a row whose pinyin model is parsed from the name by CharacterParser, so a keyword can
     * match a Chinese name by its pinyin, as the 王安 case needs. The name also serves as the row's
     * object.
     */
    private static SortModel row(String name, String number) {
        SortModel row = new SortModel();
        row.setName(name);
        row.setNumber(number);
        row.setPinyinModel(CharacterParser.getInstance().parse(name));
        row.setObject(name);
        return row;
    }

    @Test
    public void searchMatchesNameOrNumberAndHighlightsIt() {
        ContactSearchHelper helper = ContactSearchHelper.getInstance();
        ArrayList<SortModel> found = new ArrayList<>();

        SortModel dave = row("Dave Dalton", "5552001");
        // Matching ignores case and the end bound is exclusive. The first Da, at 0, is followed by
        // v, so the match is Dal at 5, and 5 plus the keyword's 3 letters gives 8.
        helper.search(found, "dal", dave, false, false);
        assertEquals(5, dave.getHighlightedNameStart());
        assertEquals(8, dave.getHighlightedNameEnd());

        SortModel byNumber = row("Erin Evans", "5553001");
        helper.search(found, "3001", byNumber, false, false);
        // A match found only in the number leaves the name bounds at -1; 3001 starts at index 3 of
        // 5553001.
        assertEquals(-1, byNumber.getHighlightedNameStart());
        assertEquals(3, byNumber.getHighlightedNumStart());

        SortModel other = row("Carol Cole", "1003");
        helper.search(found, "zzz", other, false, false);
        // Only matching rows are appended, in call order; zzz is in neither Carol's name nor her
        // number.
        assertEquals(List.of(dave, byNumber), found);

        // The full pinyin WANGAN holds AN inside WANG first; the word AN (安) after it still matches.
        SortModel wangAn = row("王安", "5552003");
        helper.search(found, "an", wangAn, false, false);
        // The bounds count name characters, not pinyin letters: 安 is character 1, so the highlight
        // runs from 1 to 2.
        assertEquals(1, wangAn.getHighlightedNameStart());
        assertEquals(2, wangAn.getHighlightedNameEnd());
    }

    @Test
    public void duplicateRowsOfOneContactKeepOnlyTheNumberThatMatched() {
        SortModel work = row("Dave Dalton", "5552001");
        SortModel mobile = row("Dave Dalton", "5552002");
        SortModel erin = row("Erin Evans", "5553001");
        ArrayList<SortModel> found = new ArrayList<>();
        // With the fourth argument true, rows stay in found even without a match: Erin's 5553001
        // holds no 2002, yet she is in the result. filterDuplicates then keeps one row per
        // contact, the one whose number matched, in their original order.
        for (SortModel each : new SortModel[]{work, mobile, erin}) {
            ContactSearchHelper.getInstance().search(found, "2002", each, true, false);
        }
        assertEquals(List.of(mobile, erin), ContactSearchHelper.getInstance().filterDuplicates(found));
    }

    @Test
    public void resultGroupsOfOneTypeMarkTheirFirstAndLastRow() {
        ArrayList<SortModel> rows = new ArrayList<>();
        for (int type : new int[]{0, 0, 9}) {
            // Names and numbers take the list's size before each add, so the rows are Row 0 to Row
            // 2, with numbers 1000 to 1002.
            SortModel row = row("Row " + rows.size(), "100" + rows.size());
            row.setItemType(type);
            rows.add(row);
        }
        // Adjacent rows of equal item type form one group. The two type 0 rows are a group whose
        // first and last rows differ, and the lone type 9 row is both first and last of its own
        // group.
        ContactSearchHelper.getInstance().markGroupBounds(rows);
        assertEquals(List.of(true, false, true), List.of(rows.get(0).isFirst(), rows.get(1).isFirst(), rows.get(2).isFirst()));
        assertEquals(List.of(false, true, true), List.of(rows.get(0).isLast(), rows.get(1).isLast(), rows.get(2).isLast()));
    }

    /** The search's tabs after All list the rows of their own kind (a conference room's: ConferenceTest). */
    @Test
    public void extensionTabOfTheSearchListsExtensions() {
        assertEquals(List.of("Bob Baker"), searchTab(Steps.openMain(), "bob", "Extensions"));
    }

    /** From the directory, searches the keyword, taps the search tab of this title and returns the names its page lists. */
    public static List<String> searchTab(MainActivity main, String keyword, String title) {
        main.findViewById(R.id.tab_directory).performClick();
        // Lets the directory page load before the search button is tapped.
        Steps.idle(1000);
        main.findViewById(R.id.civ_main_right_toolbar2).performClick();
        AllContactSearchActivity search = Steps.next(main, AllContactSearchActivity.class);
        AllContactSearchActivityTest.type(search, keyword);
        CommonNavigator tabs = (CommonNavigator) search.getMagicIndicator().getNavigator();
        // Walks the pager titles until one shows this title, so the title must be among the
        // search's tabs.
        int page = 0;
        while (!title.equals(((TextView) tabs.getPagerTitleView(page)).getText().toString())) page++;
        ((TextView) tabs.getPagerTitleView(page)).performClick();
        Steps.idle(300);
        // ViewPager2's fragment adapter tags each page's fragment as f plus its item id, which by
        // default is the page position found above.
        RecyclerView rows = search.getSupportFragmentManager().findFragmentByTag("f" + page).requireView().findViewById(R.id.rv_search_result);
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so names beyond the screen are
        // counted too.
        for (SortModel row : ((ContactSearchAdapter) rows.getAdapter()).getData()) names.add(row.getName());
        return names;
    }
}
