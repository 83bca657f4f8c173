/*
 * Screen that searches phone contacts so that the number passed in at start can be added to one of
 * them. findView builds a MobileContactSearcher from the cached contacts, registers this activity
 * as its filter listener, then wires the adapter, the empty-state view and the search bar. Each
 * text change runs a search whose result arrives in filterComplete, which refills the adapter and
 * chooses between the list and the empty view. The activity also closes itself when a specific
 * String action arrives on EventBus; it registers in findView and unregisters in onDestroy.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.FilterListener;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;

import app.calls.SimpleTextWatcher;
import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class MobileSearchActivity extends ToolBarActivity implements FilterListener {

    private MobileSearchAdapter adapter;
    private String number;
    private MobileContactSearcher searchTask;
    /**
     * Last trimmed query. refreshEmptyView reads it to tell "no query yet" from "no match".
     */
    private CharSequence keyword;

    public MobileSearchActivity() {
        super(R.layout.activity_key);
    }

    /**
     * The number travels under the "number" extra, which findView reads back and hands to the
     * adapter.
     */
    public static void start(Context context, String number) {
        Intent intent = new Intent(context, MobileSearchActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void filterComplete(SearchResult searchResult) {
        // getItems must return an ArrayList, or this cast throws ClassCastException.
        ArrayList<SortModel> items = (ArrayList) searchResult.getItems();
        adapter.setContacts(items, searchTask);
        adapter.notifyDataSetChanged();
        refreshEmptyView();
    }

    private void refreshEmptyView() {
        int size = adapter.getData().size();
        // An empty query always shows the list view, even with no rows. For example, typing "zz"
        // with no matches gives size 0 and a non-empty keyword, so the empty state appears.
        if (size > 0 || TextUtils.isEmpty(keyword)) {
            showDataView();
        } else {
            // Touching the empty view hides the keyboard. Returning false leaves the touch
            // unconsumed.
            stateView.showEmpty().setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                closeKeypad();
                return false;
              }
            });
        }
    }

    @Override
    public void findView() {
        // The searcher must exist and be loaded before setListener installs the watcher that calls
        // doSearchOperation on it.
        searchTask = new MobileContactSearcher();
        searchTask.setOnFilterCompleteListener(this);
        searchTask.initData();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
        }

        adapter = new MobileSearchAdapter(number);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // stateView is an inherited field, injected around the list here. refreshEmptyView later
        // calls showEmpty on it.
        stateView = StateView.inject(recyclerView);
        setEmptyStateViewResId(R.drawable.no_data, R.string.no_results_found);
        recyclerView.setAdapter(adapter);

        setListener();
        // The isRegistered check keeps EventBus from throwing on a second register if findView
        // runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setListener() {
        setSearchBar(null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // The field is set before searching, so refreshEmptyView compares against the
                // latest query.
                MobileSearchActivity.this.keyword = keyword;
                searchTask.doSearchOperation(keyword, 1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        // Only this exact action string closes the screen. Other String events on the bus are
        // ignored.
        if ("保存Contacts成功".equals(action)) {
            Logger.log("MobileSearchActivity接收到通知结束页面:" + action);
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in findView. Without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
