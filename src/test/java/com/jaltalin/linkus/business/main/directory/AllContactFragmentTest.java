package com.jaltalin.linkus.business.main.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.Steps;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.MainActivity;
import com.jaltalin.linkus.business.main.directory.contacts.ContactsFragment;
import com.jaltalin.linkus.business.main.directory.ext.ExtensionFragment;
import com.jaltalin.linkus.business.main.directory.mobile.MobileContactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


/** Browse job: the directory tab lists the PBX's extensions and contacts and the phone's contacts, and a tapped row opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class AllContactFragmentTest {

    /** The phone's contacts as Android's contacts provider answers the phone-number query: one contact with two numbers. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : new Object[][]{{"Frank Fisher", "5554001", Phone.TYPE_MOBILE}, {"Frank Fisher", "5554002", Phone.TYPE_WORK}}) {
                Map<String, Object> values = Map.of(Phone.DISPLAY_NAME, row[0], Phone.NUMBER, row[1], Phone.TYPE, row[2], Phone.CONTACT_ID, 7L);
                Object[] line = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    line[i] = values.get(columns[i]);
                }
                cursor.addRow(line);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void extensionAndContactRowsOpenTheirDetailPages() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = Steps.openMain();
        main.findViewById(R.id.tab_directory).performClick();
        Steps.idle(1500);
        assertTrue(page(main, ExtensionFragment.class).recyclerView.getHeight() > 0);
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

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        Steps.idle(1500);
        Steps.tapRow(page(main, MobileContactFragment.class).recyclerView, "Frank Fisher", R.id.iv_mobile_call);
        InfoContainerActivity phone = Steps.next(main, InfoContainerActivity.class);
        assertEquals(11, phone.getIntent().getIntExtra("type", 0));
        assertEquals("Frank Fisher", ((TextView) phone.findViewById(R.id.tv_contact_details_name)).getText().toString());

        ((ViewPager2) main.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        Steps.idle(1500);
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Dave Dalton", R.id.rl_call);
        InfoContainerActivity contact = Steps.next(main, InfoContainerActivity.class);
        assertEquals(9, contact.getIntent().getIntExtra("type", 0));
        assertEquals("Dave Dalton", ((TextView) contact.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView numbers = contact.findViewById(R.id.rv); // a phone row keeps its Video button, the Email row has none
        assertTrue(Steps.row(numbers, 0).findViewById(R.id.iv_video).isShown());
        assertFalse(Steps.row(numbers, 2).findViewById(R.id.iv_video).isShown());

        contact.findViewById(R.id.iv_favorite).performClick(); // the PBX keeps the company contact among the favorites
        Steps.idle(1000);
        Steps.tapRow(page(main, ContactsFragment.class).recyclerView, "Dave Dalton", R.id.rl_call);
        InfoContainerActivity again = Steps.next(main, InfoContainerActivity.class);
        Steps.idle(500);
        assertEquals(R.drawable.ic_favorite_16, shadowOf(((ImageView) again.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId());
    }

    /** The directory tab's page of the given kind. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("DIRECTORY").getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
