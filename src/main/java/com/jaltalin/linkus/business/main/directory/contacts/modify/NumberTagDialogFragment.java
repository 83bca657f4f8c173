/*
 * Dialog for picking one of nine phone labels for a number row. newInstance packs the row position
 * and the labels already in use. onCreateView reads them, then finds views, builds the label list,
 * sets up the list and binds clicks, in that order because each step uses fields set by the one
 * before. Labels already in use are shown checked and disabled, the first free label starts
 * selected, and a tap moves the selection. Confirm dismisses the dialog and passes the position
 * and the chosen label to the OnNumberTagListener.
 */
package com.jaltalin.linkus.business.main.directory.contacts.modify;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.TagModel;

import java.util.ArrayList;
import java.util.List;

import app.contacts.ContactsManager;
import log.Logger;

public class NumberTagDialogFragment extends DialogFragment {

    private TagAdapter tagAdapter;
    /**
     * Nine TagModel items whose tags are the entries of ContactsManager.phoneLabelResIds, in array
     * order.
     */
    private List<TagModel> tagModels;//标签数据
    private OnNumberTagListener listener;
    /**
     * Number row position taken from the arguments; stays -1 when absent.
     */
    private int position = -1;

    /**
     * Bundle keys: number holds the position and data holds the labels in use.
     */
    public static NumberTagDialogFragment newInstance(int position, ArrayList<Integer> selectedTags) {
        Bundle bundle = new Bundle();
        NumberTagDialogFragment fragment = new NumberTagDialogFragment();
        bundle.putInt("number", position);
        bundle.putIntegerArrayList("data", selectedTags);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecycler() {
        // Runs after buildTagList, which fills tagModels for the adapter.
        titleView.setText(R.string.number_tag_title);
        //用来显示label的list
        tagAdapter = new TagAdapter(tagModels);

        recyclerView.setAdapter(tagAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_number_tag));
        recyclerView.addItemDecoration(divider);
    }

    private void bindListeners() {
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> onTagItemClick(adapter, view, position));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    private void onTagItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.log("dialogPlus onItemChildClick 点击项的内容为%s", tagModels.get(position).getTag());
        List<TagModel> tags = tagAdapter.getData();
        TagModel tagModel = tags.get(position);
        // Disabled labels ignore taps, and tapping the already selected label changes nothing.
        // Example: label 2 selected, tap label 5, and only 5 ends up selected while every row is
        // redrawn.
        if (tagModel.isDefaultCheck()) return;
        //根据点击的Item,切换位置上的checkbox
        if (!tagModel.isSelect()) {
            for (int i = 0; i < tags.size(); i++) {
                tags.get(i).setSelect(position == i);
                tagAdapter.notifyItemChanged(i);
            }
            Logger.log("dialogPlus onItemChildClick 点击项的内容为xx=>%s", tags);
        }
    }

    private void findView(View view) {
        titleView = view.findViewById(R.id.tv_dialog_title_id);
        recyclerView = view.findViewById(R.id.recycler_id);
        cancelButton = view.findViewById(R.id.tv_cancel_id);
        confirmButton = view.findViewById(R.id.tv_confirm_id);
    }

    private void buildTagList() {
        //号码标签列表，已被其它号码使用的标签标记为默认选中
        tagModels = new ArrayList<>();
        // The list follows phoneLabelResIds from index 0 to 8.
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[0], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[1], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[2], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[3], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[4], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[5], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[6], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[7], false));
        tagModels.add(new TagModel(ContactsManager.phoneLabelResIds[8], false));

        // Labels found in selectedTags are disabled; values that are not among the nine labels
        // match nothing.
        if (ListUtils.isNotEmpty(selectedTags)) {
            for (int i = 0; i < 9; i++) {
                TagModel tagModel = tagModels.get(i);
                if (selectedTags.contains(tagModel.getTag())) {
                    tagModel.setDefaultCheck(true);
                }
            }
        }

        //默认选中第一个未被占用的标签
        for (TagModel tagModel : tagModels) {
            // Example: labels 0 and 1 in use leave label 2 selected. With all nine in use nothing
            // is selected here, and confirm reports 0.
            if (!tagModel.isDefaultCheck() && !tagModel.isSelect()) {
                tagModel.setSelect(true);
                break;
            }
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Dismisses even without a listener; with one, it reports the position and the label, or 0
        // when nothing is selected.
        dismiss();
        if (listener == null) return;
        int checkedTag = getSelectedTag();
        listener.onTagChanged(position, checkedTag);
    }

    /***
     * 获取当前选中的标签
     */
    private int getSelectedTag() {
        // The first selected label wins; the result is 0 when none is selected.
        int checkedTag = 0;
        List<TagModel> data = tagAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                checkedTag = data.get(i).getTag();
                break;
            }
        }
        return checkedTag;
    }

    public void setListener(OnNumberTagListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popup dialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_PopupDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.dialog_fragment_number_tag, container, false);
        // Without arguments, position stays -1 and selectedTags stays empty.
        if (getArguments() != null) {
            position = getArguments().getInt("number", -1);
            selectedTags = getArguments().getIntegerArrayList("data");
        }
        findView(root);
        buildTagList();
        setupRecycler();
        bindListeners();
        return root;
    }

    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ArrayList<Integer> selectedTags = new ArrayList<>();

    /**
     * Implemented by EditContactActivity, which ignores position -1 or label 0.
     */
    public interface OnNumberTagListener {
        /***
         * 确认选择标签时回调
         * @param position 传入的号码位置
         * @param type     传入选中的标签ID
         */
        void onTagChanged(int position, int type);
    }

    /**
     * Each row registers cl_item_id as a child click view, and that click reaches onTagItemClick.
     */
    static class TagAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {

        TagAdapter(@Nullable List<TagModel> data) {
            super(R.layout.item_dialog_number_tag, data);
            addChildClickViewIds(R.id.cl_item_id);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TagModel item) {
            // For labels in use, the disabled icon takes precedence over the selection state.
            holder.setText(R.id.tv_tag_type_name_id, item.getTag());
            if (item.isDefaultCheck()) {
                holder.setImageResource(R.id.iv_enable_id, R.drawable.ic_check_selected_disabled);
            } else {
                holder.setImageResource(R.id.iv_enable_id, item.isSelect() ? R.drawable.ic_check_selected : R.drawable.ic_check_unselected);
            }
        }
    }

}
