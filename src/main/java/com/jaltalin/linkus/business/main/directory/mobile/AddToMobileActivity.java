/*
 * Opens the phone contact list so that a given number can be added to an existing contact. start
 * passes the number as an intent extra, and findView reads it back, embeds MobileContactFragment
 * and wires the listeners. Choosing a contact hands its id and the number to
 * ThemeUtils.addNumberToContact and closes the page. The search bar passes the same number on to
 * MobileSearchActivity.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.MobileContactModel;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加到手机窗体
 */
public class AddToMobileActivity extends ToolBarActivity
{
    private LinearLayout searchLayout;
    private MobileContactFragment contactFragment;
    private String number;

    public AddToMobileActivity()
    {
        super(R.layout.activity_mobile_add, R.string.add_to_contacts);
    }

    /**
     * The number travels under the "number" extra key, which findView reads back.
     */
    public static void start(Context context, String number)
    {
        Intent intent = new Intent(context, AddToMobileActivity.class);
        intent.putExtra("number", number);
        context.startActivity(intent);
    }

    @Override
    public void findView()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            // Without an intent, number stays null and is still forwarded to search and to
            // addNumberToContact.
            number = intent.getStringExtra("number");
        }
        searchLayout = findViewById(R.id.ll_search);
        contactFragment = new MobileContactFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_content, contactFragment);
        // commitAllowingStateLoss lets the fragment be added even after state has been saved, at
        // the cost that the add may be lost if state is later restored.
        transaction.commitAllowingStateLoss();
        // Must run after the fragment is created, because setListener installs the selection
        // callback on contactFragment.
        setListener();
    }

    /**
     * 处理保存后成功返回关闭窗口
     *
     * @param action 动作命令
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAction(String action)
    {
        // Only this exact action string closes the page; any other String posted on the bus is
        // ignored.
        if ("保存Contacts成功".equals(action))
        {
            Logger.debug("AddToMobileActivity接收到通知结束页面:" + action);
            activity.finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener()
    {
        setLeftTv(R.string.text_cancel, v -> finish());
        searchLayout.setOnClickListener(v ->
        {
            Logger.info("点击了添加到联系人的搜索按钮");
            MobileSearchActivity.start(this, number);
        });
        setDividerLineVisibility(false);
        contactFragment.setCallback((adapter, view, position) ->
        {
            Object obj = adapter.getItem(position);
            // Only SortModel items are handled, and their payload is cast to MobileContactModel,
            // so the list must hold phone contacts.
            if(obj instanceof SortModel)
            {
                MobileContactModel model = (MobileContactModel) ((SortModel) obj).getObject();
                ThemeUtils.addNumberToContact(activity, model.getId(), number);
                finish();
            }
        });
    }
}
