/*
 * Centered popup that lists audio options built from three parallel arrays, and reports the tapped
 * index to an optional listener after the popup closes. The items are built once, in the
 * constructor. The option whose type equals CallManager's current audio route is marked as
 * selected, and the last option is flagged for the bottom styling. The list is then handed to an
 * AudioAdapter in onCreate.
 */
package com.jaltalin.linkus.widget.popup.audio;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.login.CallManager;
import app.process.OnItemSelectedListener;

public class AudioPopupView extends CenterPopupView {

    private final List<AudioItem> items;
    private final OnItemSelectedListener listener;

    public AudioPopupView(@NonNull Context context, String[] text, int[] imageRes, int[] type, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;

        items = new ArrayList<>();
        // The three arrays are read by the same index, so imageRes and type must be at least as
        // long as text. Only text decides the count: for example, 3 texts give items 0..2, and
        // item 2 is flagged as last.
        int count = text.length;
        for (int i = 0; i < count; i++) {
            items.add(new AudioItem(text[i], imageRes[i], type[i] == CallManager.getInstance().getAudioRoute(), i == (count - 1)));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_audio;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        VerticalRecyclerView recyclerView = findViewById(R.id.rv_audios);

        AudioAdapter adapter = new AudioAdapter(items);
        recyclerView.setAdapter(adapter);

        // The listener call is placed in dismissWith's callback, so the selection is reported once
        // the popup has dismissed, not at the moment of the tap.
        adapter.setOnItemClickListener((adapter1, view, position) -> dismissWith(() -> onItemClick(adapter1, view, position)));
    }

    /**
     * item 点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        notifyItemSelected(position);
    }

    private void notifyItemSelected(int index) {
        if (null != listener) {
            listener.onItemSelected(index);
        }
    }
}
