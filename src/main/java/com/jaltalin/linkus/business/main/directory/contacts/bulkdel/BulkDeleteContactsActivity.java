/*
 * Lets the user tick contacts and delete them in bulk. Selection is held twice, as each row's
 * cache flag and as contact ids in selectedIds, and both must change together. Item clicks toggle
 * one row, while the select-all button ticks or clears every row, chosen by its current text. The
 * delete button's label and clickability follow selectedIds. After a successful delete,
 * DeleteContactsTask clears the selection and reloads through loadContacts.
 */
package com.jaltalin.linkus.business.main.directory.contacts.bulkdel;

import app.contacts.ContactsManager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.DiffSortCallback;
import com.jaltalin.linkus.databinding.ActivityBulkDeleteContactsBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

/**  
 * 批量删除联系人
 */
public class BulkDeleteContactsActivity extends ToolBarBindingActivity<ActivityBulkDeleteContactsBinding> {

    /**
     * Package-visible so DeleteContactsTask can push the reloaded list into it.
     */
    BulkDeleteContactsAdapter adapter;

    /**
     * Contact ids narrowed to int; DeleteContactsTask reads it in the background and clears it
     * after a successful delete.
     */
    List<Integer> selectedIds;

    /**
     * 加载联系人列表
     *
     * @return 排序后的联系人列表
     */
    @NonNull
    final List<SortModel> loadContacts() {
        // searchPage(-1, 1, false) supplies the contacts that buildItems turns into rows. The
        // method also switches between the data and empty views, and it runs both in findView and
        // after a delete.
        List<ContactsModel> models = ContactsManager.getInstance().getDataSource().searchPage(-1, 1, false).getContacts();
        List<SortModel> items = (List<SortModel>) ContactsManager.getInstance().buildItems(models, false);

        if (ListUtils.isNotEmpty(items)) {
            // Flagging the last row makes the adapter hide its divider.
            items.get(items.size() - 1).setLast(true);
            showDataView();
        }else {
            showEmptyView();
        }

        return items;
    }

    /**
     * 更新全选按钮文字：全选 或 取消全选
     *
     * @param items 联系人列表
     */
    private void updateSelectAllText( List<SortModel> items) {
        // Example: 3 rows all ticked shows cancel_all; 2 of 3 shows select_all; an empty or null
        // list shows select_all.
        int itemCount = 0;
        int checkedCount = 0;
        if (ListUtils.isNotEmpty(items)) {
            for (SortModel item : items) {
                itemCount++;
                if (item.isCache()) {
                    checkedCount++;
                }
            }
        }
        if (itemCount > 0 && itemCount == checkedCount) {
            getBinding().tvSelectAll.setText(R.string.cancel_all);
        } else {
            getBinding().tvSelectAll.setText(R.string.select_all);
        }
    }

    final void updateDeleteButton() {
        //更新删除button显示
        if (selectedIds.isEmpty()) {//未选择
            getBinding().tvDelete.setClickable(false);
            getBinding().tvDelete.setText(R.string.delete);
            getBinding().tvDelete.setTextColor(ContextCompat.getColor(activity, R.color.text_disabled));
        } else {
            getBinding().tvDelete.setClickable(true);
            String text = getString(R.string.delete) + ":" + selectedIds.size();
            getBinding().tvDelete.setText(text);
            getBinding().tvDelete.setTextColor(ContextCompat.getColor(activity, R.color.text_highlight));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SortModel item = (SortModel) adapter.getItem(position);
        // Rows with no object are not toggled, but they are still redrawn below.
        if (item != null && item.getObject() != null) {
            ContactsModel contacts = (ContactsModel) item.getObject();
            if (item.isCache()) {
                item.setCache(false);
                // The Integer cast makes this remove(Object) rather than remove by index, which
                // would remove the wrong element or throw.
                selectedIds.remove((Integer) (int) contacts.getId());
            } else {
                item.setCache(true);
                selectedIds.add((int) contacts.getId());
            }
        }
        adapter.notifyItemChanged(position);
        updateDeleteButton();
        updateSelectAllText(adapter.getData());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BulkDeleteContactsActivity.class));
    }

    private void setListener() {
        adapter.setOnItemClickListener(this::onItemClick);

        getBinding().tvSelectAll.setOnClickListener(v -> {
            // The button's text decides the action: the select_all text ticks every row, and any
            // other text clears them all.
            boolean checkAll = getBinding().tvSelectAll.getText().toString().equals(getString(R.string.select_all));
            // Rows are changed on a copy, and the copy goes to setDiffNewData, so DiffSortCallback
            // can find the changed rows.
            List list = (ArrayList) ListUtils.copy(adapter.getData());
            if (!list.isEmpty()) {
                for (Object o : list) {
                    SortModel sortModel = (SortModel) o;
                    ContactsModel contactsModel = (ContactsModel) sortModel.getObject();
                    sortModel.setCache(checkAll);
                    // The contains check stops duplicate ids when some rows were already ticked.
                    if (checkAll && ! selectedIds.contains((int) contactsModel.getId())) {
                        selectedIds.add((int) contactsModel.getId());
                    }
                }
                // Clearing drops every id at once rather than removing them row by row.
                if (!checkAll) {
                    selectedIds.clear();
                }
            }

            adapter.setDiffNewData(list);

            updateSelectAllText(list);

            updateDeleteButton();


        });
        getBinding().tvDelete.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public ActivityBulkDeleteContactsBinding createBinding() {
        return ActivityBulkDeleteContactsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void findView() {
        setActionBarTitle(R.string.bulk_delete_contacts);
        setLeftTv(R.string.cancel, this::onBackClick);
        // selectedIds must exist before loadContacts and setListener, because click handlers and
        // the task read it.
        selectedIds = new ArrayList<>();
        List<SortModel> models = loadContacts();
        adapter = new BulkDeleteContactsAdapter(models);
        getBinding().rv.setAdapter(adapter);
        // The diff callback is set before any setDiffNewData call from select-all or the delete
        // task.
        adapter.setDiffCallback(new DiffSortCallback());
        setListener();
        setEmptyStateViewResId(R.drawable.no_contact_16, R.string.contacts_no_data);
    }
}
