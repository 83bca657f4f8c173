/*
 * Shows one phone contact's avatar, name and numbers, with actions for each number. start packs
 * the contact into a Bundle and opens InfoContainerActivity with type 11. findView reads the
 * contact back and closes the page if it is missing; otherwise it builds the views, binds the
 * contact and attaches the listeners, in that order. Each number row offers message, call, chat
 * and video, and a long press on the call icon dials through CallActions instead.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import app.contacts.ContactsManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.business.main.directory.contacts.modify.CreateContactActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.message.MessageCreateActivity;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.MobileNumberModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.login.CallManager;

import app.calls.CallActions;

/**
 * 手机联系人详细页面
 */
public class MobileDetailFragment extends BaseFragment
{
    private MobileDetailAdapter numberAdapter;
    /**
     * Set only by loadArguments; every later step dereferences it and assumes it is non-null.
     */
    private MobileContactModel contact;

    private AvatarImageView avatarView = null;
    private TextView nameView = null;
    private RecyclerView numberList = null;
    private TextView editButton;

    public MobileDetailFragment()
    {
        super(R.layout.fragment_contact_details);
    }

    public static void start(Context context, MobileContactModel contact)
    {
        // loadArguments reads the contact back from the arguments bundle under the same "contact"
        // key.
        Bundle data = new Bundle();
        Intent intent = new Intent(context, InfoContainerActivity.class);
        data.putSerializable("contact", contact);
        intent.putExtra("type", 11);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void findView(View contentView)
    {
        loadArguments();
        // Covers both a missing arguments bundle and a missing contact; returning here skips view
        // setup, which would dereference the contact.
        if (contact == null)
        {
            activity.finish();
            return;
        }
        // Order matters: bindContact needs the views from initViews, and initListeners needs the
        // adapter that bindContact may create.
        initViews(contentView);
        bindContact();
        initListeners();
    }

    private void loadArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            contact = IntentUtils.getSerializable(bundle, "contact", MobileContactModel.class);
            // finish does not stop this method, so it returns at once on a null contact.
            if(contact == null)
            {
                Logger.info("手机联系人信息为null，结束页面");
                activity.finish();
                return;
            }
            Logger.info("手机联系人通话信息:具体=" + contact);
        }
    }

    /**
     * 通话人基本信息初始化
     */
    private void initViews(View view)
    {
        setActionBarTitle(R.string.contact_details);

        avatarView = view.findViewById(R.id.iv_contact_details_avatar);
        nameView = view.findViewById(R.id.tv_contact_details_name);
        nameView.setSelected(true);

        numberList = view.findViewById(R.id.rlv_mobile_details);
        editButton = view.findViewById(R.id.tv_contact_edit);
        // Editing is offered only when ContactsManager reports that contacts are enabled.
        if(ContactsManager.getInstance().isContactsEnabled())
        {
            editButton.setVisibility(View.VISIBLE);
        }
        else
        {
            editButton.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View v)
    {
        activity.finish();
    }

    private void onAvatarClick(View view)
    {
        // A tap on the avatar sends the HD photo JSON, while bindContact shows the regular
        // getPhotoJson avatar.
        String avatarJson = AppManager.getHdPhotoJson(contact);
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("data", avatarJson);
        startActivity(intent);
    }

    private void onEditClick(View view)
    {
        CreateContactActivity.startWithMobile(activity, contact);
    }

    /**
     * Dispatches on the tapped icon's id; an id that matches none of the four icons does nothing.
     */
    private void onNumberChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        MobileNumberModel numberModel = (MobileNumberModel) adapter.getItem(position);
        String number = numberModel.getValue();
        int viewId = view.getId();
        if (viewId == R.id.iv_contact_message)
        {
            MessageCreateActivity.startWithNumber(activity, number);
        }
        else if (viewId == R.id.iv_contact_call)
        {
            CallManager.getInstance().callNumber(activity, number, contact.getName());
        }
        else if (viewId == R.id.iv_contact_chat)
        {
            // Chat opens only for a non-empty number; the other actions pass the number as it is.
            if (!TextUtils.isEmpty(number))
            {
                ThemeUtils.openChat(activity, number);
            }
        }
        else if (viewId == R.id.iv_contact_video)
        {
            CallManager.getInstance().callWithVideo(activity, number, contact.getName());
        }
    }

    private boolean onNumberChildLongClick(BaseQuickAdapter adapter, View view, int position)
    {
        MobileNumberModel numberModel = (MobileNumberModel) adapter.getItem(position);
        // Returning true marks the long press as handled.
        CallActions.dial(activity, numberModel.getValue(), contact.getName());
        return true;
    }

    /**
     * 手机联系人信息绑定到控件显示
     */
    private void bindContact()
    {
        String avatarJson = AppManager.getPhotoJson(contact);
        avatarView.loadAvatar(avatarJson);
        String[] numbers = contact.getNumberStrArray();
        nameView.setText(contact.getName());
        // A null number array hides the list and leaves numberAdapter null, which makes
        // initListeners stop before attaching row handlers.
        if (numbers == null)
        {
            numberList.setVisibility(View.GONE);
        }
        else
        {
            numberList.setVisibility(View.VISIBLE);
            // numbers and numberKeys are parallel arrays: numbers[i] pairs with numberKeys[i], so
            // numberKeys must be at least as long as numbers.
            int[] numberKeys = contact.getNumberKeyArray();
            List<MobileNumberModel> items = new ArrayList<>();
            for (int i = 0; i < numbers.length; i++)
            {
                MobileNumberModel model = new MobileNumberModel(numbers[i], numberKeys[i]);
                items.add(model);
            }

            numberAdapter = new MobileDetailAdapter(items);
            numberList.setAdapter(numberAdapter);
            numberList.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    /**
     * 手机联系人详情页面注册控件响应事件
     */
    public void initListeners()
    {
        setBack(R.drawable.icon_back_black, this::onBackClick);

        avatarView.setOnClickListener(this::onAvatarClick);
        editButton.setOnClickListener(this::onEditClick);
        //number项目点击事件
        if(numberAdapter == null)
            return;
        // Short taps on the four icons registered in MobileDetailAdapter go to onNumberChildClick.
        numberAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onNumberChildClick(adapter, view, position));

        //长按电话图标
        numberAdapter.setOnItemChildLongClickListener((a, v, p) ->
                onNumberChildLongClick(a, v, p));
    }
}
