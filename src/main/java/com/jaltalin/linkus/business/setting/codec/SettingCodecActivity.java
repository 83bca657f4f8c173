/*
 * Lists the codec items that CodecManager reports as current and lets the user pick exactly one. A
 * tap reads that row's codec string and passes it to applyCodec on a background task, with a
 * progress dialog shown before the call and closed when it finishes or is cancelled. Only a
 * successful apply moves the tick to the tapped row; a failure leaves the old selection
 * highlighted. If there are no items, the screen closes instead of showing an empty list.
 */
package com.jaltalin.linkus.business.setting.codec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.List;

import app.codec.CodecItem;
import app.codec.CodecManager;

public class SettingCodecActivity extends ToolBarActivity {

    private SettingCodecAdapter adapter;

    public SettingCodecActivity() {
        super(R.layout.activity_setting_codec, R.string.codec_title);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingCodecActivity.class);
        // Request code 0 is passed, but this class reads no result from it.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void findView() {
        RecyclerView recyclerView = findViewById(R.id.rv);
        adapter = new SettingCodecAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list is loaded before the click listener is attached. finish() inside loadCodecs
        // does not end findView, so the listener is still set on a closing screen.
        loadCodecs();
        adapter.setOnItemClickListener(this::onCodecClick);
    }

    private void loadCodecs() {
        List<CodecItem> codecList = CodecManager.getInstance().getCurrentCodecItems();
        if (ListUtils.isNotEmpty(codecList)) {
            adapter.setList(codecList);
        } else {
            // A null or empty list ends the screen rather than leaving a blank page.
            finish();
        }
    }

    private void onCodecClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectCodec(position);
    }

    private void selectCodec(int index) {
        // The codec string is read on the UI thread before the task starts, so doInBackground
        // never touches adapter data.
        String codes = adapter.getData().get(index).getCodec();
        new BackgroundTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return CodecManager.getInstance().applyCodec(codes);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                closeProgressDialog();
                ToastUtils.showToast(success ? R.string.save_success : R.string.save_failed);
                if (success) {
                    // The tick only moves after applyCodec returns true, so the screen always
                    // shows the last codec that was actually applied.
                    markSelected(index);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                closeProgressDialog();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }
        }.executeParallel();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void markSelected(int selectIndex) {
        // Single choice: every row is cleared except selectIndex. For example, three rows and
        // index 1 give false, true, false.
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setSelected(selectIndex == i);
        }
        adapter.notifyDataSetChanged();
    }
}
