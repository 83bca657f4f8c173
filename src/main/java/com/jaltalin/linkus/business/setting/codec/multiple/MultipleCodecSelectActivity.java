/*
 * Lists every codec from getCodecItems with a tick for each selected one. Each tap adds or removes
 * that one codec in the stored selection straight away. The new list starts from the stored
 * comma-separated string, not from the row flags; it is rejoined and applied in the background,
 * and the row's tick changes only if the apply succeeds. Guards refuse to untick the last codec,
 * or the non-opus codec when it is paired with opus.
 */
package com.jaltalin.linkus.business.setting.codec.multiple;

import com.jaltalin.linkus.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.business.setting.codec.SettingCodecAdapter;
import com.jaltalin.linkus.databinding.ActivityMultipleSelectBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.codec.CodecItem;
import app.codec.CodecManager;

public class MultipleCodecSelectActivity extends ToolBarBindingActivity<ActivityMultipleSelectBinding> {

    private SettingCodecAdapter adapter;
    private String codes;

    public static void start(Context context) {
        Intent intent = new Intent(context, MultipleCodecSelectActivity.class);
        context.startActivity(intent);
    }


    @Override
    public ActivityMultipleSelectBinding createBinding() {
        return ActivityMultipleSelectBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.codec_select_title);
        adapter = new SettingCodecAdapter(null);
        getBinding().rvCodec.setAdapter(adapter);
        loadCodecs();
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void loadCodecs() {
        List<CodecItem> codecList = CodecManager.getInstance().getCodecItems();
        if (ListUtils.isNotEmpty(codecList)) {
            adapter.setList(codecList);
        } else {
            finish();
        }
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        toggleCodec(position);
    }

    private void toggleCodec(int index) {
        // The target state is the inverse of the row's current tick.
        boolean selected = !adapter.getData().get(index).isSelected();
        String[] split = CodecManager.getInstance().getSelectedCodec().split(",");
        List<String> newCodes = new ArrayList<>(Arrays.asList(split));

        if (!selected) {
            // Stored "opus,X": unticking X is refused. Unticking opus passes both checks and
            // leaves "X".
            if (newCodes.size() == 2 && newCodes.contains("opus") && !adapter.getData().get(index).getCodec().equals("opus")) {
                ToastUtils.showToast(R.string.codec_keep_one_besides_opus);
                return;
            }
            // A single stored codec cannot be unticked, so the selection never becomes empty.
            if (newCodes.size() == 1) {
                ToastUtils.showToast(R.string.codec_select_at_least_one);
                return;
            }
        }
        if (selected) {
            // A newly ticked codec is appended after the existing ones in the joined order.
            newCodes.add(adapter.getData().get(index).getCodec());
        } else {
            // remove(Object) drops the first matching entry and leaves the list unchanged if there
            // is none.
            newCodes.remove(adapter.getData().get(index).getCodec());
        }
        codes = "";
        for (int i = 0; i < newCodes.size(); i++) {
            if (i != 0) {
                codes += ",";
            }
            codes += newCodes.get(i);
        }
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
                    // Only this row's flag changes. Other rows keep their ticks, and a failed
                    // apply leaves this tick as it was.
                    adapter.getData().get(index).setSelected(selected);
                    adapter.notifyItemChanged(index);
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

}
