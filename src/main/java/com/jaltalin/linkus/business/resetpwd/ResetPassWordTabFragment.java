/*
 * Two-tab wrapper for the first reset step. Tab 0 holds the server-name fragment and tab 1 the
 * custom-address fragment. Both children share this fragment's own arguments bundle, marked with
 * "from" true. A MagicIndicator with a FragmentContainerHelper draws the tabs and calls switchTab,
 * which shows one child inside tab_container. The first tab shown depends on the account's login
 * mode.
 */
package com.jaltalin.linkus.business.resetpwd;

import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.MagicIndicatorHelper;
import com.jaltalin.linkus.model.AccountModel;
import com.yxf.clippathlayout.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

public class ResetPassWordTabFragment extends BaseFragment {
    /**
     * Titles align by index with tabFragments: 0 is the server-name tab and 1 the custom tab.
     */
    private final int[] tabTitleIds = {R.string.key_servername, R.string.key_custom};
    private List<BaseTabFragment> tabFragments = new ArrayList<>();
    private AccountModel accountModel;
    public ResetPassWordTabFragment() {
        super(R.layout.fragment_setting_reset_wrapper);
    }

    @Override
    public void findView(View root) {
        // Requires non-null arguments. accountModel stays null without "data".
        if (getArguments().containsKey("data")) {
            accountModel = IntentUtils.getSerializable(getArguments(), "data", AccountModel.class);
        }
        MagicIndicator magicIndicator = root.findViewById(R.id.magic_indicator);
        FragmentContainerHelper tabIndicatorController = new FragmentContainerHelper(magicIndicator);
        tabIndicatorController.setInterpolator(new OvershootInterpolator(2.0f));
        tabIndicatorController.attachMagicIndicator(magicIndicator);
        // Fills tabFragments before the indicator is bound and before switchTab indexes into the
        // list.
        initTabFragments();
        MagicIndicatorHelper.bindLineTabIndicator(getContext(), tabIndicatorController, magicIndicator, tabTitleIds, this::switchTab);
        // custom 登录模式默认显示第二个，否则显示第一个
        if (accountModel!=null&& Objects.equals(accountModel.getLoginMode(), "custom")) {
            // Moves the indicator without smooth animation to match the tab opened below.
            tabIndicatorController.handlePageSelected(1, false);
            switchTab(1);
        }else {
            tabIndicatorController.handlePageSelected(0, false);
            switchTab(0);
        }

    }

    /**
     * 初始化tab框架
     */
    private void initTabFragments() {
        // This mutates the received bundle itself, so both children see "from" as true.
        Bundle bundle = getArguments();
        bundle.putBoolean("from",true );
        tabFragments = new ArrayList<>();
        SNAuthPassWordFragment snAuthPwdFragment = new SNAuthPassWordFragment();
        snAuthPwdFragment.setArguments(bundle);
        tabFragments.add(snAuthPwdFragment);
        IPAuthPassWordFragment ipAuthPwdFragment = new IPAuthPassWordFragment();
        ipAuthPwdFragment.setArguments(bundle);
        tabFragments.add(ipAuthPwdFragment);
    }
    /**
     * 切换页面
     *
     * @param position 位置
     */
    private void switchTab(int position) {
        // Children are added on first selection and afterwards only hidden or shown, never
        // removed, so their typed input survives switching. Example: selecting 0 adds the
        // server-name tab. Then 1 hides it and adds the custom tab. Back to 0 hides the custom tab
        // and shows the first again.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        int len = tabFragments.size();
        for (int i = 0; i < len; i++) {
            if (i != position) {
                Fragment fragment = tabFragments.get(i);
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = tabFragments.get(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.tab_container, fragment);
        }
        // Commits even after the state has been saved. The tab change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
