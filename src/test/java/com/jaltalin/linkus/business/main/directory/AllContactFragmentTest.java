package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Browse job: the directory tab lists the PBX's extensions and contacts, and a tapped row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AllContactFragmentTest {

    @Test
    public void extensionAndContactRowsOpenTheirDetailPages() {
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1500);
        Steps.tapRow(page(main, ExtensionFragment.class).recyclerView, "Bob Baker", R.id.v_remove);
        InfoContainerActivity extension = Steps.next(main, InfoContainerActivity.class);
        assertEquals("Bob Baker", ((TextView) extension.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("[Away] ", ((TextView) extension.findViewById(R.id.tv_presence)).getText().toString());
        extension.findViewById(R.id.iv_favorite).performClick();
        Steps.idle(1000);
        assertEquals(extension.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        extension.findViewById(R.id.iv_favorite).performClick();
        Steps.idle(1000);
        assertEquals(extension.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Dave Dalton", R.id.rl_call);
        InfoContainerActivity contact = Steps.next(main, InfoContainerActivity.class);
        assertEquals(9, contact.getIntent().getIntExtra("type", 0));
        assertEquals("Dave Dalton", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The directory tab's page of the given kind. */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("DIRECTORY").getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
