/*
 * Lets the user pick a phone contact to receive the number from the launching intent. findView
 * reads the number, adds a MobileContactFragment and wires the toolbar search icon and the row
 * clicks. A row click hands the chosen contact id and the number to CallHelper.addNumberToContact
 * and closes the page, and a save success String event also finishes it.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import log.Logger;
import com.jaltalin.linkus.libs.utils.CallHelper;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem2;
import com.jaltalin.linkus.model.MobileContactModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * des:添加到手机联系人
 */
public class AddToMobileActivity extends ToolBarActivity {

    private MobileContactFragment mobileFragment;

    /**
     * Number from the "number" extra; it is null when absent and is passed as is to
     * MobileSearchActivity and CallHelper.
     */
    private String number;

    public AddToMobileActivity() {
        super(2131558447, 2131886199);
    }

    public static void start(Context context, String number) {
        Intent intent = new Intent(context, AddToMobileActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void findView() {
        Intent intent = getIntent();
        if (intent != null) {
            number = intent.getStringExtra("number");
        }

        mobileFragment = new MobileContactFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, mobileFragment);
        transaction.commitAllowingStateLoss();
        // This is called after mobileFragment is created, because setListener registers the click
        // on that fragment.
        setListener();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action) {
        if ("保存Contacts成功".equals(action)) {
            Logger.info("AddToMobileActivity接收到通知结束页面:" + action);
            this.activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener() {
        setRightIv(2131231002, view -> MobileSearchActivity.start(this, number));

        mobileFragment.setOnItemClickListener((adapter, v, position) -> {
            Object item = mobileFragment.getItem(position);
            // Rows that are not AlphaListItem2, such as headers, carry no model and are skipped.
            if (!(item instanceof AlphaListItem2)) return;
            MobileContactModel mobileContactModel = (MobileContactModel) ((AlphaListItem2) item).getItemData();
            CallHelper.addNumberToContact(activity, mobileContactModel.getId(), number);
            // The page finishes right after handing off, without waiting for the add to complete.
            finish();
        });
    }

}
