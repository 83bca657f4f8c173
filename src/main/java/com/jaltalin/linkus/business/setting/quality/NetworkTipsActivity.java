/*
 * Lets the user choose between two quality types, low traffic (type 0) and high quality (type 1).
 * They appear as a single-choice list built from the codec settings adapter and CodecItem rows.
 * Rows are marked from QualityTipManager's stored type, and a tap stores the tapped position as
 * the new type, then moves the selection mark to that row.
 */
package com.jaltalin.linkus.business.setting.quality;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.codec.SettingCodecAdapter;
import com.jaltalin.linkus.databinding.ActivityNetworkTipsBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;

import app.codec.CodecItem;

import java.util.ArrayList;
import java.util.List;

public class NetworkTipsActivity extends ToolBarBindingActivity<ActivityNetworkTipsBinding> {

    private SettingCodecAdapter codecAdapter;

    public NetworkTipsActivity() {
        super(R.string.netwrok_tip);
    }

    @Override
    public ActivityNetworkTipsBinding createBinding() {
        return ActivityNetworkTipsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        // The adapter starts empty; loadItems fills it right after it is attached.
        codecAdapter = new SettingCodecAdapter(null);
        getBinding().rvNetworkTip.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvNetworkTip.setAdapter(codecAdapter);

        loadItems();
        codecAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void loadItems() {
        List<CodecItem> items = new ArrayList<>();
        // Row order has to match the type values, because selectItem stores the tapped position as
        // the type: position 0 is type 0 and position 1 is type 1.
        items.add(new CodecItem(getString(R.string.low_traffic),
                null,
                QualityTipManager.getInstance().getQualityType() == 0));

        items.add(new CodecItem(getString(R.string.high_quality),
                null,
                QualityTipManager.getInstance().getQualityType() == 1));

        codecAdapter.setList(items);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectItem(position);
    }

    private void selectItem(int position) {
        QualityTipManager.getInstance().setQualityType(position);

        // Clears every row except the tapped one so exactly one stays selected; tapping position 1
        // sets row 0 to false and row 1 to true.
        for (int i = 0; i < codecAdapter.getData().size(); i++) {
            CodecItem item = codecAdapter.getData().get(i);
            item.setSelected(position == i);
        }
        codecAdapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NetworkTipsActivity.class));
    }

}
