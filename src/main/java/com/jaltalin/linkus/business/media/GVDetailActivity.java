/*
 * Shows who has read a voice message: start puts a title and a list of GVReadStatusModel into the
 * Intent, and findView reads them back to fill the name, a count of read entries and a
 * GVDetailAdapter list. The layout and toolbar title ids go to ToolBarActivity through the
 * constructor.
 */
package com.jaltalin.linkus.business.media;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.GVReadStatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 已读状态详情页的Activity
 * </p>
 */

public class GVDetailActivity extends ToolBarActivity {

    public static void start(Context context, String title, List<GVReadStatusModel> data) {
        Intent intent = new Intent(context, GVDetailActivity.class);
        // The cast fails at runtime unless the list is Serializable, and findView requests
        // ArrayList.class when reading it back, so pass an ArrayList.
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    public GVDetailActivity() {
        super(R.layout.activity_gv_detail, R.string.voicemail_read_status);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void findView() {
        TextView tvName = findViewById(R.id.tvName);
        TextView tvCount = findViewById(R.id.tvCount);
        VerticalRecyclerView recyclerView = findViewById(R.id.recyclerView);

        List<GVReadStatusModel> data = IntentUtils.getSerializableExtra(getIntent(), "data", ArrayList.class);
        tvName.setText(getIntent().getStringExtra("name"));
        tvCount.setText(getString(R.string.voicemail_receiver_count, countRead(data)));
        recyclerView.setAdapter(new GVDetailAdapter(data));
    }

    /**
     * Returns how many entries report isRead; an empty list gives 0, and three entries with two
     * read give 2.
     */
    public int countRead(List<GVReadStatusModel> data) {
        int count = 0;
        if (ListUtils.isNotEmpty(data)) {
            for (GVReadStatusModel model : data) {
                if (model.isRead()) {
                    count++;
                }
            }
        }
        return count;
    }
}
