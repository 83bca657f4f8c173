/*
 * Shows a search list of extensions for the IM contact picker. Each change in the search bar sends
 * the trimmed keyword to an `ImContactSearchPresent`, and the results come back through
 * `filterComplete`, which refreshes the adapter and toggles the empty view. The `select_type`
 * argument is passed to every row to decide whether selection icons appear. Clicks are handled by
 * a listener that the host supplies before the view is created.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.BaseFragment;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import app.calls.SimpleTextWatcher;

import java.util.ArrayList;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

public class ImContactsSearchFragment extends BaseFragment implements FilterListener {


    private ListView lvContact;
    /**
     * 适配器
     */
    private CommonAdapter<SortModel> adapter;

    /**
     * Holds the last trimmed query and stays null until the first text change.
     */
    private String mKeyWord;


    private ImContactSearchPresent present;
    private AdapterView.OnItemClickListener onItemClickListener;

    private int selectType;


    public ImContactsSearchFragment() {
        super(R.layout.fragment_chat_contact_search);
    }

    @Override
    public void findView(View view) {
        lvContact = view.findViewById(R.id.lv_contact);

        setStateViewResId(R.drawable.searchibicon, R.string.frag_conf_search_empty_hint);

        initData();
        setListener();
    }


    private void initData() {
        // Reads the fragment arguments with a default of 0, which means rows show no selection
        // icon.
        selectType = getArguments().getInt("select_type", 0);

        present = new ImContactSearchPresent();
        present.setDelaySearch(false);
        // Fills the presenter's search source before the first keystroke can trigger a search.
        present.initData();

        present.setOnFilterCompleteListener(this::filterComplete);

        adapter = new CommonAdapter<SortModel>(null, 1) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                // Every row gets the same `selectType` that was captured when the fragment was set
                // up.
                return new ImContactItem(selectType);
            }
        };

        lvContact.setAdapter(adapter);
    }


    private void setListener() {
        setSearchBar(R.string.global_search, null, new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String key = s.toString().trim();
                mKeyWord = key;

                present.doSearchOperation(mKeyWord, 1);
            }
        });


        // The listener is attached only here, so `setOnItemClickListener` has to be called before
        // `findView` runs. A later call stores the listener but never attaches it to the list.
        if (onItemClickListener != null) {
            lvContact.setOnItemClickListener(onItemClickListener);
        }

    }

    /**
     * Returns null until `findView` has created the adapter.
     */
    public Object getItem(int position) {
        if (adapter == null) {
            return null;
        }

        return adapter.getItem(position);
    }

    private void switchDiffStateView() {
        // The empty view appears only when a non-blank query finds nothing. A blank query with no
        // rows still shows the data view.
        if (adapter.getCount() <= 0 && !TextUtils.isEmpty(mKeyWord)) {
            showEmptyView();
        } else {
            showDataView();
        }
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void filterComplete(@NonNull SearchResult filterResult) {
        // Relies on the search result holding an `ArrayList`; any other list type would throw
        // `ClassCastException` here.
        ArrayList<SortModel> filteredList = (ArrayList<SortModel>) filterResult.getItems();

        adapter.setData(filteredList);
        adapter.notifyDataSetChanged();

        switchDiffStateView();
    }

    /**
     * Does nothing before the view exists. Otherwise it marks the presenter data as updated and
     * runs the current keyword again so the selection icons redraw.
     */
    public void updateData() {
        if (adapter != null) {
            Logger.info("ChatContactsSearchActivity notifyData");
            present.setUpdateData(true);
            present.doSearchOperation(mKeyWord, 1);
        }
    }
}
