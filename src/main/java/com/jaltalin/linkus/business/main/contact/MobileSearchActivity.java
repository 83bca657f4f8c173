/*
 * Provides a contact search screen that filters contacts as the user types and lists the matches,
 * with each row built around the number passed in at launch. findView creates a
 * ContactSearchHelper2 with this activity as its filter listener, reads the number extra, sets up
 * the RecyclerView with a MobileSearchAdapter and a StateView, then registers on the default
 * EventBus. Each text change stores the trimmed keyword and starts a search. filterComplete then
 * pushes the result list into the adapter and chooses between the list and the empty view. A
 * specific string event on the bus closes the screen, and onDestroy unregisters from the bus.
 */
package com.jaltalin.linkus.business.main.contact;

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
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import app.calls.SimpleTextWatcher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileSearchActivity extends ToolBarActivity implements ContactFilterListener {
    private MobileSearchAdapter searchAdapter;
    private ContactSearchHelper2 searchHelper;

    private String number;

    private CharSequence keyword;

    public MobileSearchActivity() {
        super(R.layout.activity_mobile_search);
    }

    /**
     * Puts the number into the "number" extra, which findView reads back and hands to the adapter.
     */
    public static void start(Context context, String number) {
        Intent intent = new Intent(context, MobileSearchActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    /**
     * 过滤完成函数
     */
    @Override
    public void filterComplete(ContactFilterResult result) {
        // The cast assumes the filter result list is an ArrayList of AlphaListItem2, and any other
        // List type throws ClassCastException here.
        ArrayList<AlphaListItem2> sortItems = (ArrayList<AlphaListItem2>) result.getList();
        searchAdapter.updateList(sortItems, searchHelper);
        searchAdapter.notifyDataSetChanged();
        // Runs after updateList so the empty check sees the new data size.
        refreshEmptyState();
    }

    @Override
    public void findView() {
        searchHelper = new ContactSearchHelper2();
        searchHelper.setOnFilterCompleteListener(this);
        searchHelper.initData();

        RecyclerView rv_contacts = findViewById(R.id.rv_contacts);

        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
        }

        // If the intent carried no "number" extra, number stays null and the adapter is built with
        // null.
        searchAdapter = new MobileSearchAdapter(number);
        rv_contacts.setLayoutManager(new LinearLayoutManager(activity));
        stateView = StateView.inject(rv_contacts);
        setEmptyStateViewResId(R.drawable.ic_no_result, R.string.no_search_result);
        rv_contacts.setAdapter(searchAdapter);

        setListener();

        // The isRegistered check stops a second findView call from registering again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String messageEvent) {
        // Only that exact string ends the screen, and any other String posted to the bus is
        // ignored.
        if ("保存Contacts成功".equals(messageEvent)) {
            Logger.d("MobileSearchActivity接收到通知结束页面:" + messageEvent);
            activity.finish();
        }
    }

    private void setListener() {
        setSearchBar(null, new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Kept in the field so refreshEmptyState can tell an empty query from a query with
                // no hits.
                MobileSearchActivity.this.keyword = keyword;
                searchHelper.doSearchOperation(keyword, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新空状态
     */
    private void refreshEmptyState() {
        // An empty keyword shows the list even with zero items, so a cleared search box never
        // shows "no result". Only a non-empty keyword with zero matches shows the empty view.
        if (searchAdapter.getData().size() > 0 || TextUtils.isEmpty(keyword)) {
            showDataView();
        } else {
            // Touching the empty view hides the keyboard, and returning false lets the touch
            // continue to normal handling.
            stateView.showEmpty().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeypad();
                    return false;
                }
            });
        }
    }
}
