/*
 * Turns on the organization flag in the PBX data before the main screen opens, then reads the
 * directory's first page as the organization tree and opens one unit. The flag lives in data
 * shared by the tests, so it is turned off again after each test.
 */
package com.jaltalin.linkus.business.main.directory.ext.organization;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.AllContactFragmentTest;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.shadows.Pbx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Browse job, organization tree: with the PBX's organization on, the directory's first page is the tree, and a unit opens its page. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationFragmentTest {

    @After
    public void organizationOff() {
        // Runs after the test, pass or fail, so later tests see the organization off.
        Pbx.data().getJSONObject("server").put("organization", false);
    }

    @Test
    public void treeShowsUnitsAndMembers() {
        // Set before the main screen opens, so the directory loads with it on.
        Pbx.data().getJSONObject("server").put("organization", true);
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1500);
        OrganizationFragment tree = AllContactFragmentTest.page(main, OrganizationFragment.class);
        RecyclerView list = tree.requireView().findViewById(R.id.rv_content);
        List<String> rows = new ArrayList<>();
        for (SortModel row : ((OrganizationAdapter) list.getAdapter()).getData()) {
            // Each row is written as its item type and name, so the check covers both order and
            // kind.
            rows.add(row.getItemType() + " " + row.getName());
        }
        // The first row is left out; after it come the units, then the members.
        assertEquals(List.of("11 Sales", "11 Support", "0 Alice Archer", "0 Bob Baker", "0 Carol Cole"), rows.subList(1, rows.size()));

        // Laying the list out gives it child views to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The second row, Sales in the data above, opens its unit page, which lists Alice Archer
        // as its only member.
        list.getChildAt(1).performClick();
        Steps.idle(300);
        InfoContainerActivity unit = Steps.next(main, InfoContainerActivity.class);
        // The unit page is hosted by InfoContainerActivity, started with type 14 in its intent.
        assertEquals(14, unit.getIntent().getIntExtra("type", 0));
        List<String> members = new ArrayList<>();
        for (SortModel row : ((OrganizationAdapter) ((RecyclerView) unit.findViewById(R.id.rv_content)).getAdapter()).getData()) {
            members.add(row.getName());
        }
        assertEquals(List.of("Alice Archer"), members);
    }
}
