/*
 * Bottom sheet that lists call devices in either switch or flip mode. switchMode picks the layout
 * and decides whether the title names the device. While the sheet is alive it is registered on the
 * EventBus, and each CallDeviceEvent reloads the matching list from CallManager and redraws it. An
 * empty list closes the sheet. Tapping a row closes the sheet and then passes that row's
 * CallDeviceVo to the MessageProcessor.
 */
package com.jaltalin.linkus.widget.popup.call.switch_flip;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.vo.CallDeviceVo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import app.event.CallDeviceEvent;
import app.login.CallManager;
import app.process.MessageProcessor;

public class SwitchAndFlipPopupView extends BottomPopupView {

    /**
     * Fixed at construction. It picks the layout in getImplLayoutId and decides which CallManager
     * list handleCallDeviceNotify reloads.
     */
    private boolean switchMode;

    private Context context;
    private TextView titleView;
    /**
     * Replaced as a whole on every CallDeviceEvent, and then pushed into the adapter and the title
     * by updateDeviceView.
     */
    private List<SwitchAndFlipItem> devices;
    private MessageProcessor listener;
    private SwitchAndFlipAdapter adapter;

    public SwitchAndFlipPopupView(@NonNull Context context, List<SwitchAndFlipItem> data, boolean switchMode, MessageProcessor listener) {
        super(context);

        this.switchMode = switchMode;
        this.context = context;
        this.devices = data;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        if (switchMode) {
            return R.layout.dialog_switch;
        } else {
            return R.layout.dialog_flip;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // subscribe the event bus
        EventBus.getDefault().register(this);

        TextView view_title = findViewById(R.id.tv_call_type_title);
        view_title.setTypeface(ListUtils.getTypeface());

        // Written only in switch mode, by updateDeviceView.
        titleView = findViewById(R.id.tv_switch_flip_title);

        VerticalRecyclerView recyclerView = findViewById(R.id.rv_call_types);

        adapter = new SwitchAndFlipAdapter(devices);

        recyclerView.setAdapter(adapter);
        // The device is passed on from inside dismissWith's callback, so the processor runs after
        // the sheet has closed.
        adapter.setOnItemClickListener((adapter1, view, position) -> dismissWith(() -> onItemClick(adapter1, view, position)));

        // update device view
        updateDeviceView();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getMaxHeight() {
        return (int) (ScreenUtils.getScreenHeight(context) * 0.7f);
    }

    /**
     * item 点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        notifyDeviceSelected(adapter, position);
    }

    private void notifyDeviceSelected(BaseQuickAdapter adapter, int index) {
        if (null != listener) {
            // Looks up the row by position in the adapter's data as it stands when the callback
            // runs.
            CallDeviceVo device = ((SwitchAndFlipItem) adapter.getData().get(index)).getDevice();
            listener.process(device);
        }
    }

    private void updateDeviceView() {
        if (ListUtils.isNotEmpty(devices)) {
            if (switchMode) {
                // More than one device gives the generic switch_device text. Exactly one device
                // fills switch_device_xx with that device's title; for example, a list holding
                // only A shows the string formatted with A's title.
                if (devices.size() > 1) {
                    titleView.setText(R.string.switch_device);
                } else {
                    String title = context.getString(R.string.switch_device_xx, devices.get(0).getTitle());
                    titleView.setText(title);
                }
            }

            adapter.setList(devices);
            adapter.notifyDataSetChanged();

        } else {
            // With no devices left, the sheet closes instead of showing an empty list.
            smartDismiss();
        }
    }

    /**
     * Runs on the main thread because it updates views, and only while the sheet is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCallDeviceNotify(CallDeviceEvent event) {
        if (switchMode) {
            // switch mode
            devices = CallManager.getInstance().getSwitchableCallItems();
        } else {
            // flip mode
            devices = CallManager.getInstance().getCallDeviceItems();
        }

        // update device view
        updateDeviceView();
    }
}
