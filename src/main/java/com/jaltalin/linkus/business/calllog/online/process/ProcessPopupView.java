/*
 * Bottom sheet for choosing a call record's processing state: unprocessed, processing or
 * processed. When the record has a process time, it also shows who processed it and when. Tapping
 * a row dismisses the sheet and then passes that state's string value to the MessageProcessor. Its
 * height is capped at 70% of the screen.
 */
package com.jaltalin.linkus.business.calllog.online.process;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.process.MessageProcessor;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.libs.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessPopupView extends BottomPopupView {
    private final Context context;
    /**
     * Filled in constructor order, so positions 0, 1 and 2 map to unprocessed, processing and
     * processed.
     */
    private final List<ProcessVo> items = new ArrayList<>();
    private final CdrOnlineVo cdrVo;
    private final MessageProcessor listener;

    public ProcessPopupView(@NonNull Context context, CdrOnlineVo cdrVo, MessageProcessor listener) {
        super(context);
        // This runs before the other fields are assigned, which works because it only touches
        // items, and items is initialised as soon as super returns.
        initItems();
        this.context = context;
        this.cdrVo = cdrVo;
        this.listener = listener;
    }

    private void initItems() {
        items.add(new ProcessVo(R.mipmap.ic_cdr_unprocessed, R.string.cdr_unprocessed, "unprocessed"));
        items.add(new ProcessVo(R.mipmap.ic_cdr_processing, R.string.cdr_processing, "processing"));
        items.add(new ProcessVo(R.mipmap.ic_cdr_processed, R.string.cdr_processed, "processed"));
    }

    /**
     * With a null listener the selection is dropped, though the sheet still closes.
     */
    private void dispatchSelected(int position) {
        if (listener != null) {
            ProcessVo item = items.get(position);
            listener.process(item.getValue());
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView extTv = findViewById(R.id.process_ext_tv);
        TextView timeTv = findViewById(R.id.process_time_tv);

        // The processor line and the time line appear only together, keyed on the process time
        // alone. When the auto-sync result is above 0, ", " and the "you" text are appended after
        // the processor name.
        if (!TextUtils.isEmpty(cdrVo.getProcess_time())) {
            extTv.setVisibility(VISIBLE);
            timeTv.setVisibility(VISIBLE);
            String ext = getResources().getString(R.string.cdr_process_ext, cdrVo.getProcess_ext());
            if (cdrVo.getAuto_sync_process_result() > 0) {
                ext = ext + ", ";
                ext += getResources().getString(R.string.cdr_process_ext_you);
            }
            extTv.setText(ext);
            timeTv.setText(getResources().getString(R.string.cdr_process_time, cdrVo.getProcess_time()));
        } else {
            extTv.setVisibility(GONE);
            timeTv.setVisibility(GONE);
        }
        VerticalRecyclerView rv = findViewById(R.id.recycle_view);
        ProcessAdapter adapter = new ProcessAdapter(items);
        rv.setAdapter(adapter);
        // dispatchSelected runs only after the dismiss finishes, so the listener acts once the
        // sheet is gone.
        adapter.setOnItemClickListener((adapter1, view, position) -> dismissWith(() -> dispatchSelected(position)));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_process_result;
    }

    @Override
    protected int getMaxHeight() {
        // For example, a screen 2000 px tall caps the sheet at 1400 px.
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }
}
