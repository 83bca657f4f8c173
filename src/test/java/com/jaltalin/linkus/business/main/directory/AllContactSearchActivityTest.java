package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Search job: the directory's search finds extensions by name and number, company contacts, nothing for an unknown name, and clears. */
@RunWith(RobolectricTestRunner.class)
public class AllContactSearchActivityTest {

    @Test
    public void searchFindsByNameAndNumberAndClears() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1000);
        main.findViewById(R.id.civ_main_right_toolbar2).performClick();
        AllContactSearchActivity search = Steps.next(main, AllContactSearchActivity.class);

        assertEquals(List.of("Bob Baker"), type(search, "bob"));
        assertEquals(List.of("Carol Cole"), type(search, "1003"));
        assertEquals(List.of("Dave Dalton"), type(search, "dalton")); // a company contact, in a phone book 1001 may see
        assertEquals(List.of(), type(search, "zzz"));
        assertEquals(List.of(), type(search, ""));
    }

    /** Types the keyword into the search bar and returns the names on the first result page. */
    public static List<String> type(AllContactSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.cet_search_toolbar)).setText(keyword);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Steps.idle(1000);
        RecyclerView results = search.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv_search_result);
        List<String> names = new ArrayList<>();
        for (SortModel row : ((ContactSearchAdapter) results.getAdapter()).getData()) {
            names.add(row.getName());
        }
        return names;
    }
}
