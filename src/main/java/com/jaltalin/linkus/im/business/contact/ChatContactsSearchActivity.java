/*
 * Search screen that filters contacts by keyword and edits the same ImSelectManager cache as
 * ChatContactsActivity. Each text change trims the keyword and runs the list adapter's filter, and
 * when filtering completes the data or empty state view is chosen. Tapping a result toggles it in
 * the cache and refreshes the list and the avatar strip. In forward mode a tap caches the contact
 * and finishes right away. Every exit path finishes with RESULT_OK and an intent with no data, so
 * the caller reads the choice from the singleton. The screen is registered on EventBus from
 * findView until onDestroy, and extension-change events refresh the list data.
 */
package com.jaltalin.linkus.im.business.contact;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.stateview.StateView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.e.i0.e_2;
import com.jaltalin.linkus.libs.widget.alphalistview.c_2;
import com.jaltalin.linkus.libs.widget.alphalistview.g;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.p.p;
import com.jaltalin.linkus.s.i;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatContactsSearchActivity extends ToolBarActivity  {

    /**
     * Static value set by start(); it decides forward mode versus toggle mode for list taps.
     */
    private static int requestCode;
    private ListView lvContact;
    private ImContactSearchAdapter mListAdapter;
    private View llSelect;
    private ImBottomAvatarAdapter mAvatarAdapter;
    private RecyclerView rvAvatar;
    private TextView btnOK;
    private String mKeyWord;

    public ChatContactsSearchActivity() {
        super(R.layout.activity_contact_search);
    }

    /**
     * The result intent carries no extras; the selection is passed only through ImSelectManager.
     */
    private void doBackAction() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unlike the picker screen, no maximum is shown; for example, 2 cached contacts give "OK (2)".
     */
    private String getOKBtnText(int selectNum) {
        String OKText = getString(R.string.ok);
        selectNum = Math.max(selectNum, 0);

        StringBuilder buf = new StringBuilder(OKText);
        buf.append(" (").append(selectNum).append(")");
        return buf.toString();
    }

    /**
     * The avatar adapter is created before setBottomLayoutVisible, because that method notifies
     * it.
     */
    private void initData() {
        mAvatarAdapter = new ImBottomAvatarAdapter(ImSelectManager.getInstance().getCacheData());
        rvAvatar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAvatar.setAdapter(mAvatarAdapter);
        this.setBottomLayoutVisible();
        mListAdapter = new ImContactSearchAdapter(lvContact);
        lvContact.setAdapter(mListAdapter);
        mListAdapter.setOnFilterCompleteListener(new ImContactSearchAdapter.OnFilterCompleteListener() {
            @Override
            public void filterComplete() {
                switchDiffStateView();
            }
        });
    }

    private void notifyBottomAvatar() {
        mAvatarAdapter.notifyDataSetChanged();
        rvAvatar.scrollToPosition(mAvatarAdapter.getItemCount() - 1);
    }

    private void notifyData() {
        // Skips the refresh when the list adapter has not been created yet.
        if (mListAdapter != null) {
            e_2.c("ChatContactsSearchActivity notifyData");
            mListAdapter.notifyData();
        }
    }

    private void notifyListView() {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * When the cache is empty, only the area is hidden; the button label and enabled state keep
     * their last values. The avatar strip is notified in both cases.
     */
    private void setBottomLayoutVisible() {
        int size = ImSelectManager.getInstance().getCacheDataSize();
        if (size > 0) {
            llSelect.setVisibility(View.VISIBLE);
            btnOK.setText(getOKBtnText(size));
            btnOK.setEnabled(true);
        } else {
            llSelect.setVisibility(View.GONE);
        }

        notifyBottomAvatar();
    }

    private void setListener() {

        setSearchBar(null, new i() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The trimmed keyword is stored so that switchDiffStateView can tell an empty
                // query from a query with no matches.
                mKeyWord = s.toString().trim();
                mListAdapter.getFilter().filter(mKeyWord);
            }
        });

        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                c_2 group = (c_2) mListAdapter.getItem(position);
                // The row's c_2 group is converted to a g, and its i() value is used as the
                // ExtensionModel.
                g model = (g) mListAdapter.getConvertedData(group, null);
                ExtensionModel item = (ExtensionModel) model.i();
                if (requestCode != ChatContactsActivity.REQUEST_FORWARD_PERSON) {

                    if (TextUtils.isEmpty(item.getImId())) {
                        showToast(R.string.tips_team_no_find_member);
                        return;
                    }

                    if (ImSelectManager.getInstance().isDefault(item)) {
                        return;
                    }

                    if (ImSelectManager.getInstance().isCached(item)) {
                        ImSelectManager.getInstance().removeCache(item);
                    } else {
                        ImSelectManager.getInstance().saveCache(item);
                    }

                    // The list is redrawn so that row selection marks follow the cache.
                    notifyListView();
                    ChatContactsSearchActivity.this.setBottomLayoutVisible();
                } else {
                    if (TextUtils.isEmpty(item.getImId())) {
                        showToast(R.string.tips_team_no_find_member);
                        return;
                    }

                    ImSelectManager.getInstance().saveCache(item);
                    ChatContactsSearchActivity.this.doBackAction();
                }
            }
        });

        mAvatarAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExtensionModel extensionModel = (ExtensionModel) adapter.getItem(position);
            ImSelectManager.getInstance().removeCache(extensionModel);
            notifyListView();
            setBottomLayoutVisible();
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackAction();
            }
        });
    }

    public static void start(Activity activity, int code) {
        requestCode = code;
        Intent i = new Intent(activity, ChatContactsSearchActivity.class);
        // The activity is always started with request code 0; the caller's code is kept only in
        // the static field.
        activity.startActivityForResult(i, 0);
    }

    private void switchDiffStateView() {
        // The data view shows whenever there are results or the keyword is empty. The empty view
        // appears only for a non-empty keyword with zero matches, such as "abc" matching nothing.
        if (mListAdapter.getCount() > 0 || TextUtils.isEmpty(mKeyWord)) {
            showDataView();
        } else {
            showEmptyView();
        }

    }

    @Override
    public void findView() {
        // Registration happens before the views are bound, and the check avoids the exception
        // EventBus throws on a second registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        lvContact = (ListView) findViewById(R.id.lv_contact_search);
        llSelect = findViewById(R.id.ll_select);
        rvAvatar = (RecyclerView) findViewById(R.id.rv_avatar);
        btnOK = (TextView) findViewById(R.id.tv_ok);

        // The state view is injected around the list, so the empty and data states replace the
        // list area.
        stateView = StateView.inject(lvContact);

        setStateViewResId(R.drawable.ic_state_no_contact, R.string.tips_no_contacts);

        initData();
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(p event) {
        e_2.c("ChatContactsSearchActivity ExtensionChangeEvent:%d(0,status change;1,detail change;2,photo change)", event.a());
        notifyData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed screen receives no further events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
