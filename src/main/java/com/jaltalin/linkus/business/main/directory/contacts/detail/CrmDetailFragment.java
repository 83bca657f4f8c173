/*
 * Shows a contact record that arrives whole as a Serializable argument instead of being loaded by
 * id. It reuses the contact detail layout and ContactsDetailNumberAdapter. Binding runs
 * synchronously in findView: header, then number list, then listeners. The group title row shows
 * the record's source, chosen from its tag. There is no group picker, favourite toggle, edit icon
 * or EventBus handling here.
 */
package com.jaltalin.linkus.business.main.directory.contacts.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.CallActions;
import app.core.AppManager;
import app.login.CallManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.main.directory.ContactNumberUtils;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.message.MessageCreateActivity;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.io.Serializable;
import java.util.List;

import log.Logger;

public class CrmDetailFragment extends BaseFragment {
    private ContactsModel contact;

    private ContactsDetailNumberAdapter numberAdapter;

    public CrmDetailFragment() {
        super(R.layout.activity_info_detail_contacts);
    }

    /**
     * The whole model travels in the bundle under "contact", so it must be serializable. The
     * intent type 17 is what onBackClick checks to finish the activity.
     */
    public static void open(Context context, ContactsModel model) {
        Bundle bundle = new Bundle();

        Intent intent = new Intent(context, InfoContainerActivity.class);
        bundle.putSerializable("contact", model);
        intent.putExtra("data", bundle);
        intent.putExtra("type", 17);
        context.startActivity(intent);
    }

    /**
     * Maps the tag string to a source label. For example, "helpdesk" gives
     * contact_source_helpdesk. Any tag other than the three listed falls through to the hubspot
     * label.
     */
    private int getSourceTitle() {
        switch (contact.getTag()) {
            case "ldap_ldap":
                return R.string.contact_source_ldap;
            case "sql_mssql":
                return R.string.contact_source_mssql;
            case "helpdesk":
                return R.string.contact_source_helpdesk;
            default:
                return R.string.contact_source_hubspot;
        }
    }

    /**
     * Same list building as the other detail screen. A non-empty email becomes the last row,
     * tagged R.string.email, so the adapter shows the email icon on it.
     */
    private void initNumberList(View rootView) {
        if (contact == null) {
            return;
        }

        List<NumberItemModel> items = ContactNumberUtils.toNumberItems(contact);

        String email = contact.getEmail();
        if (!TextUtils.isEmpty(email)) {
            items.add(new NumberItemModel(R.string.email, email, 0));
        }

        numberAdapter = new ContactsDetailNumberAdapter(items);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(numberAdapter);
    }

    /**
     * Always pops the back stack. The activity is also finished only when the intent type is 17,
     * as set by open.
     */
    private void onBackClick(int type, View v) {
        activity.getSupportFragmentManager().popBackStack();
        if (type == 17) {
            activity.finish();
        }
    }

    /**
     * Rows with an empty number are ignored. The call button opens email on the email row and
     * places a call on the others. The other buttons start a message, a video call or the dial
     * action.
     */
    private void onNumberItemClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();

        NumberItemModel item = (NumberItemModel) adapter.getData().get(position);
        String number = item.getNumber();
        if (TextUtils.isEmpty(number)) {
            Logger.info("号码为空不进行处理");
            return;
        }

        if (viewId == R.id.iv_sms) {
            MessageCreateActivity.startWithNumber(activity, item.getNumber());
        } else if (viewId == R.id.iv_call) {
            if (item.getTag() == R.string.email) {
                ThemeUtils.sendEmail(activity, number);
            } else {
                CallManager.getInstance().callNumber(activity, number, contact.getDisplayName());
            }
        } else if (viewId == R.id.iv_video) {
            CallManager.getInstance().callWithVideo(activity, number, contact.getDisplayName());
        } else if (viewId == R.id.iv_action) {
            ThemeUtils.dial(activity, number);
        }
    }

    /**
     * Triggered only from the call button. It opens email on the email row and calls
     * CallActions.dial otherwise, and returns true to consume the press.
     */
    private boolean onNumberItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.debug("号码列表长按事件!!!");
        NumberItemModel item = (NumberItemModel) adapter.getData().get(position);
        int tag = item.getTag();
        String number = item.getNumber();
        if (tag == R.string.email) {
            ThemeUtils.sendEmail(activity, number);
        } else {
            CallActions.dial(activity, number, contact.getDisplayName());
        }
        return true;
    }

    /**
     * Must run after initNumberList, because that method creates numberAdapter.
     */
    private void setListeners() {
        this.numberAdapter.setOnItemChildClickListener((adapter, view, position) -> onNumberItemClick(adapter, view, position));
        this.numberAdapter.setOnItemChildLongClickListener((adapter, view, position) -> onNumberItemLongClick(adapter, view, position));
    }

    private void bindContactInfo(View rootView) {
        AvatarImageView icon = rootView.findViewById(R.id.iv_icon);
        TextView nameTv = rootView.findViewById(R.id.tv_name);
        TextView company_tv = rootView.findViewById(R.id.tv_company);
        View remark_group = rootView.findViewById(R.id.layout_remark);
        TextView remark_tv = rootView.findViewById(R.id.tv_remark);

        String iconResource = AppManager.getContactPhotoJson(contact);
        if (!AppManager.isActivityDead(activity)) {
            icon.loadAvatar(iconResource);
        }
        nameTv.setText(contact.getDisplayName());
        String company = contact.getCompany();
        if (TextUtils.isEmpty(company)) {
            company_tv.setVisibility(View.GONE);
        } else {
            company_tv.setVisibility(View.VISIBLE);
            company = App.getInstance().getContext().getString(R.string.call_info_company);
            company_tv.setText(String.format("%s: %s", company, contact.getCompany()));
        }

        TextView groupTitleView = rootView.findViewById(R.id.tv_group_title);
        // The row that shows the group on the contact detail screen shows the record's source
        // here.
        groupTitleView.setText(getSourceTitle());

        // Makes the remark section visible only when a remark exists and never hides it.
        if (!TextUtils.isEmpty(contact.getRemark())) {
            remark_group.setVisibility(View.VISIBLE);
            remark_tv.setText(contact.getRemark());
        }
    }

    @Override
    public void findView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {

            // A missing record closes the activity at once. The binding calls below depend on
            // contact being set.
            Serializable serializable = bundle.getSerializable("contact");
            if (serializable == null) {
                activity.finish();
                return;
            }
            contact = (ContactsModel) serializable;

            setActionBarTitle(R.string.contact_detail);

            int modify = activity.getIntent().getIntExtra("type", -1);
            setBack(R.drawable.contact_icon_back, view -> onBackClick(modify, view));

            bindContactInfo(rootView);
            initNumberList(rootView);
            setListeners();
        }
    }
}
