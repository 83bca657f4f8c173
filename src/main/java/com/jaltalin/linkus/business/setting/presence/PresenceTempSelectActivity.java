/*
 * Lists six presence statuses, marks the one the caller passed in the "data" extra, and returns
 * the tapped option to the caller as the "data" result extra. findView builds the adapter over the
 * shared options list. onResume refills that list from PresenceMapManager and registers for
 * LevelHolder events, and onPause unregisters them. As a result, level-1 events refresh the rows
 * only while the screen is in the foreground.
 */
package com.jaltalin.linkus.business.setting.presence;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;

import app.event.LevelHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presence.PresenceMapManager;

public class PresenceTempSelectActivity extends ToolBarActivity {
    private PresenceTempSelectAdapter adapter;

    /**
     * The adapter and the click handler share this list, so a clicked position maps straight to an
     * option. initData refills it in place.
     */
    private final List<PresenceTempOption> options = new ArrayList<>();

    public PresenceTempSelectActivity() {
        super(R.layout.content_appbarlayout_primary, R.string.presence_title);
    }

    @Override
    public void findView() {
        VerticalRecyclerView view = findViewById(R.id.rvList);

        // The caller's current status key. The adapter compares it with each option's status to
        // decide which row gets the check mark. If the extra is absent it is null, and a row is
        // marked only if its status is also null.
        String data = getIntent().getStringExtra("data");
        adapter = new PresenceTempSelectAdapter(options, data);

        view.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onOptionClicked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePresenceChange(LevelHolder levelHolder){
        // Level 1 re-reads the display names and icons. Every other level is ignored.
        if(levelHolder.getLevel() == 1) initData();
    }

    private void onOptionClicked(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        PresenceTempOption option = options.get(position);

        Intent intent = new Intent();
        intent.putExtra("data", option);

        // The chosen option goes back as the "data" extra, which the caller reads in its result
        // callback.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // The isRegistered guard stops a second registration when onResume runs without a matching
        // onPause having unregistered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private void initData() {
        // Clearing first means each resume or event replaces the six entries instead of appending
        // another six.
        options.clear();
        // The order of these lookups and adds sets the order of the rows on screen.
        PresenceMapVo pActive = PresenceMapManager.getInstance().getPresenceMap("available");
        PresenceMapVo pAway = PresenceMapManager.getInstance().getPresenceMap("away");
        PresenceMapVo pDnd = PresenceMapManager.getInstance().getPresenceMap("do_not_disturb");
        PresenceMapVo pLaunch = PresenceMapManager.getInstance().getPresenceMap("launch");
        PresenceMapVo pBusinessTrip = PresenceMapManager.getInstance().getPresenceMap("business_trip");
        PresenceMapVo pOffWork = PresenceMapManager.getInstance().getPresenceMap("off_work");

        options.add(new PresenceTempOption(pActive.getDisplay_name(), pActive.getDisplay_icon(), "available"));
        options.add(new PresenceTempOption(pAway.getDisplay_name(), pAway.getDisplay_icon(), "away"));
        options.add(new PresenceTempOption(pDnd.getDisplay_name(), pDnd.getDisplay_icon(), "do_not_disturb"));
        options.add(new PresenceTempOption(pLaunch.getDisplay_name(),pLaunch.getDisplay_icon(), "launch"));
        options.add(new PresenceTempOption(pBusinessTrip.getDisplay_name(),pBusinessTrip.getDisplay_icon(), "business_trip"));
        // Only this last option gets the true flag, which the adapter uses to hide the divider
        // under it.
        options.add(new PresenceTempOption(pOffWork.getDisplay_name(),pOffWork.getDisplay_icon(), "off_work", true));

        adapter.setList(options);
    }
}
