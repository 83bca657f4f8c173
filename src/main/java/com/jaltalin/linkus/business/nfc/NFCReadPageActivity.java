/*
 * Two-tab page for an NFC read result: a tab indicator with basic and advanced titles drives a
 * view pager that holds one list fragment per tab, both built from the same result passed in the
 * intent. If the intent carries no result, the indicator is still bound but the pager gets no
 * adapter.
 */
package com.jaltalin.linkus.business.nfc;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.nfc.NfcReadResult;

public class NFCReadPageActivity extends ToolBarActivity {

    public NFCReadPageActivity() {
        super(R.layout.activity_viewpager_main);
    }

    public static void start(Context context, NfcReadResult nfcData) {
        Intent intent = new Intent(context, NFCReadPageActivity.class);
        // NEW_TASK lets callers start this page from a non-activity context, such as the
        // application context used by the NFC dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", nfcData);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.nfc_data);
        setDividerLineVisibility(false);

        ViewPager viewPager = findViewById(R.id.viewPager);
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);

        // Title order must match the fragment order below, index 0 basic and 1 advanced; tapping a
        // title selects the pager item at the same index.
        Integer[] titles = new Integer[]{R.string.basic, R.string.advanced};
        MagicIndicatorHelper.bindGradientTabIndicator(activity, magicIndicator, Arrays.asList(titles),
                viewPager::setCurrentItem, viewPager);

        List<Fragment> fragments = new ArrayList<>();

        NfcReadResult nfcReadResult = IntentUtils.getSerializableExtra(getIntent(), "data", NfcReadResult.class);
        if (nfcReadResult == null)
            return;

        fragments.add(NFCReadListFragment.newInstance(NFCReadListFragment.TYPE_BASIC, nfcReadResult));
        fragments.add(NFCReadListFragment.newInstance(NFCReadListFragment.TYPE_ADVANCED, nfcReadResult));

        // Both fragments are created in advance and kept in the list, so getItem returns the same
        // instances; behavior 0 selects the user-visible-hint mode.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 0) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
    }
}
