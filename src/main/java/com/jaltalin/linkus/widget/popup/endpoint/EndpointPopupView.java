/*
 * Centered popup that lists call endpoints and reports a tap by its position. The constructor
 * turns the endpoints into EndpointItems, and onCreate binds them to the list through
 * EndpointAdapter. A click dismisses the popup first and then passes the row position to the
 * listener.
 */
package com.jaltalin.linkus.widget.popup.endpoint;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.telecom.CallEndpointCompat;

import app.process.OnItemSelectedListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.O)
public class EndpointPopupView extends CenterPopupView {
    private final List<EndpointItem> items;
    private final OnItemSelectedListener listener;

    public EndpointPopupView(@NonNull Context context, List<CallEndpointCompat> endpoints, CallEndpointCompat selected, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.items = new ArrayList<>();
        // Only index count - 1 is flagged last, so with three endpoints only index 2 is. Selection
        // compares identifiers, and both endpoints and selected are dereferenced, so neither may
        // be null.
        int count = endpoints.size();
        for (int i = 0; i < count; i++) {
            CallEndpointCompat item = endpoints.get(i);
            this.items.add(new EndpointItem(item, i == count - 1, item.getIdentifier().equals(selected.getIdentifier())));
        }
    }

    private void notifySelected(int position) {
        if (listener != null) listener.onItemSelected(position);
    }

    private void onItemClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The listener runs from the dismiss callback, so it fires after the popup closes. The
        // position matches the index in the given endpoint list, since items keeps its order.
        dismissWith(() -> notifySelected(position));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        VerticalRecyclerView recyclerView = findViewById(R.id.endpoint_list);
        BaseQuickAdapter<EndpointItem, BaseViewHolder> mAdapter = new EndpointAdapter(items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_endpoint;
    }
}
