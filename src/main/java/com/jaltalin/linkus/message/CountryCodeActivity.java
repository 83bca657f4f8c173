/*
 * Lets the user pick a country calling code. It loads the list from ConversationManager, marks the
 * row matching the caller's current value and scrolls to it. The value is passed in the "data"
 * extra and compared as code + "-" + country. On a tap it returns that CountryCodeVo under
 * "country_code" with RESULT_OK and closes.
 */
package com.jaltalin.linkus.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityCountryCodeBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.message.vo.CountryCodeVo;

import java.util.List;
import java.util.Objects;

import app.login.ConversationManager;

public class CountryCodeActivity extends ToolBarBindingActivity<ActivityCountryCodeBinding> {
    private CountryCodeListAdapter adapter;

    /**
     * 查找 CountryCodeVo 列表中与指定 country 匹配的索引
     *
     * @param countryCodeList 国家代码列表
     * @param country         国家字符串
     * @return 指定 country 在 countryCodeList 中的索引，如果没有找到则返回 0
     */
    private int findCountryCodePosition(List<CountryCodeVo> countryCodeList, String country) {
        // Builds the same code-country key the adapter uses to mark a row; for code "1" and
        // country "XX" the key is "1-XX".
        for (int i = 0; i < countryCodeList.size(); i++) {
            CountryCodeVo vo = countryCodeList.get(i);
            String data = vo.getCode() + "-" + vo.getCountry();
            if (Objects.equals(data, country)) {
                return i;
            }
        }
        // With no match, including a null country or an empty list, the result is 0, so the list
        // shows from its top.
        return 0;
    }

    public static void start(Activity activity, String country) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, CountryCodeActivity.class);
        mIntent.putExtra("data", country);
        // The caller must check request code 100013 in onActivityResult to read the "country_code"
        // result.
        activity.startActivityForResult(mIntent, 100013);
    }

    @Override
    public ActivityCountryCodeBinding createBinding() {
        return ActivityCountryCodeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.country_code_title);
        setEmptyStateViewResId(R.mipmap.ic_empty_state, R.string.no_data_found);
        // If the caller passed null here, no row matches, so no row is marked and the list starts
        // at its top.
        String countryCode = getIntent().getStringExtra("data");
        List<CountryCodeVo> list = ConversationManager.getInstance().loadCountryCodes(activity);
        adapter = new CountryCodeListAdapter(list, countryCode);
        ((ActivityCountryCodeBinding) getBinding()).rvCountryCodeList.setAdapter(adapter);
        // The scroll runs after setAdapter so the position refers to the list now bound.
        int position = findCountryCodePosition(list, countryCode);
        ((ActivityCountryCodeBinding) getBinding()).rvCountryCodeList.scrollToPosition(position);
        adapter.setOnItemClickListener((adapter, view, position1) -> onCountryItemClick(adapter, view, position1));
    }

    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter rather than the lambda parameter; position indexes the data
        // list loaded in findView.
        CountryCodeVo bean = (CountryCodeVo) this.adapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("country_code", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
