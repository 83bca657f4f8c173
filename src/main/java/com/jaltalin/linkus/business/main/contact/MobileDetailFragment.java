/*
 * Detail screen for one phone contact, opened through openDetail inside InfoContainerActivity with
 * the contact passed as a serializable argument. findView reads the argument, finishes the
 * activity if it is missing, then sets up the views, binds the number list and installs the
 * listeners. That order matters because setListener uses the views and the adapter that
 * bindNumbers creates. Row buttons start a call through CallManager or CallHelper and long presses
 * show contact actions; the avatar opens PhotoActivity and the edit button opens
 * CreateContactActivity.
 */
package com.jaltalin.linkus.business.main.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.PhotoActivity;
import app.login.CallManager;
import com.jaltalin.linkus.helper.AvatarHelper;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.CallHelper;
import log.Logger;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.MobileNumberModel;
import com.jaltalin.linkus.ui.ContactActionHelper;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class MobileDetailFragment extends BaseFragment {

    private MobileContactModel contact;
    private AvatarImageView avatarView = null;
    private TextView nameView = null;
    private RecyclerView numberList = null;
    private MobileContactDetailAdapter detailAdapter;
    private TextView editButton;

    public MobileDetailFragment() {
        super(R.layout.fragment_contact_mobile_detail);
    }

    /**
     * The contact is stored in a bundle under "contact", which loadContactArgument reads back; the
     * bundle travels as the "data" extra together with "type" 11.
     */
    public static void openDetail(Context activity,
                                       MobileContactModel mobileContact) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, InfoContainerActivity.class);
        bundle.putSerializable("contact", mobileContact);
        intent.putExtra("type", 11);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    private void initViews(View rootView) {
        setActionBarTitle(R.string.detail);
        avatarView = rootView.findViewById(R.id.avatar_view);
        nameView = rootView.findViewById(R.id.tv_username);
        nameView.setSelected(true);
        numberList = rootView.findViewById(R.id.rv_number);
        editButton = rootView.findViewById(R.id.iv_edit);
        // The edit button's visibility follows ContactsManager.isEditable once, when the views are
        // set up.
        if (ContactsManager.getInstance().isEditable()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 获取传递参数
     */
    private void loadContactArgument() {
        Bundle bundle = getArguments();
        // Without arguments, contact stays null and findView finishes the activity.
        if (bundle != null) {
            contact = (MobileContactModel) bundle.getSerializable("contact");
            // finish() does not return early, so the debug line below still runs with a null
            // contact.
            if (contact == null) {
                Logger.debug( "手机联系人信息为null，结束页面");
                activity.finish();
            }
            Logger.debug( "手机联系人通话信息:具体=" + contact);
        }
    }

    @Override
    public void findView(View rootView) {
        //获取传递参数
        loadContactArgument();
        // Returns before any view setup, because bindNumbers and the listeners dereference
        // contact.
        if (contact == null) {
            activity.finish();
            return;
        }

        //初始化布局
        initViews(rootView);

        //显示数据
        bindNumbers();

        //设置监听
        setListener();
    }

    public void setListener() {
        setBack(R.drawable.selector_contact_btn_back, v -> activity.finish());

        avatarView.setOnClickListener(view -> {
            // 预览大图
            String photoUrl = AvatarHelper.getPhotoUrl(contact);
            Intent intent = new Intent(activity, PhotoActivity.class);
            intent.putExtra("data", photoUrl);
            startActivity(intent);
        });

        // 编辑手机联系人
        editButton.setOnClickListener(v -> CreateContactActivity.startFromMobile(activity, contact));

        // detailAdapter is null when the contact has no numbers, so row listeners are installed
        // only when a list was built.
        if (detailAdapter == null) return;
        // RV 事件监听
        detailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Both buttons take the number from the clicked row; the message button starts a call
            // through CallManager with the contact name, and the call button dials through
            // CallHelper only for a non-empty number.
            String number = ((MobileNumberModel) adapter.getItem(position)).getValue();
            int viewId = view.getId();
            if (viewId == R.id.iv_message) {
                CallManager.getInstance().startCall(activity, number, contact.getName());
            } else if (viewId == R.id.iv_call) {
                if (!TextUtils.isEmpty(number))
                    CallHelper.call(activity, number);
            }
        });

        // Returning true marks the long press as consumed.
        detailAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            MobileNumberModel number = (MobileNumberModel) adapter.getItem(position);
            ContactActionHelper.showContactActions(activity, number.getValue(), contact.getName());
            Logger.info("");
            return true;
        });
    }

    // 显示数据
    private void bindNumbers() {
        String avatar = AvatarHelper.getAvatarUrl(contact);
        avatarView.setAvatarUrl(avatar);
        String[] numbersArray = contact.getNumberStrArray();
        nameView.setText(contact.getName());
        // A null number array hides the list and leaves detailAdapter null.
        if (numbersArray == null) {
            // 号码为空
            numberList.setVisibility(View.GONE);
        } else {
            // 号码不为空
            numberList.setVisibility(View.VISIBLE);
            int[] numberKeyArray = contact.getNumberKeyArray();

            List<MobileNumberModel> numbers = new ArrayList<>();
            // Numbers and number keys are paired by index, so the key array must be at least as
            // long as the number array; e.g. numbers {"100", "200"} with keys {1, 2} give two
            // rows.
            for (int i = 0; i < numbersArray.length; i++) {
                // 组装号码数据
                numbers.add(new MobileNumberModel(numbersArray[i], numberKeyArray[i]));
            }

            // The adapter gets the built list and keeps it to hide the divider on the last row.
            detailAdapter = new MobileContactDetailAdapter(numbers);
            numberList.setAdapter(detailAdapter);
            numberList.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
