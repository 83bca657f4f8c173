/*
 * Shows a dialog of nine number tags as radio rows, so the user can pick one tag for a number
 * while tags already in use appear locked. newInstance packs the number and the list of used tags
 * into the arguments, and onCreateView reads them back. It then builds the tag models, the adapter
 * and the listeners in that order, because the adapter needs the models and the listeners need the
 * adapter. Confirm dismisses the dialog and reports the number and the selected tag to the
 * listener; cancel only dismisses.
 */
package com.jaltalin.linkus.business.main.contact;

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
import log.Logger;
import com.jaltalin.linkus.manager.contacts.ContactsManager;
import com.jaltalin.linkus.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class NumberTagDialogFragment extends DialogFragment {
    private TextView titleView;
    private RecyclerView tagList;
    private TextView cancelButton;
    private TextView confirmButton;

    private NumberTagAdapter tagAdapter;
    private List<TagModel> tagModels;
    private OnTagSelectListener tagSelectListener;

    /**
     * Stays -1 when no arguments were set, and is passed on as-is to the listener.
     */
    private int number = -1;
    /**
     * Replaced by the "data" argument list in onCreateView, and holds the tag values that are
     * already taken.
     */
    private ArrayList<Integer> checkedTags = new ArrayList<>();

    void setOnTagSelectListener(OnTagSelectListener l) {
        this.tagSelectListener = l;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_PopupDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the layout's own shape shows around the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_display_tag, container, false);

        if (getArguments() != null) {
            number = getArguments().getInt("number", -1);
            checkedTags = getArguments().getIntegerArrayList("data");
        }

        findView(view);
        initTags();
        initViews();
        setListener();
        return view;
    }

    /**
     * 选中的tag
     */
    private int getSelectedTag() {
        // Scans in list order and returns the tag of the first selected model. It returns 0 when
        // none is selected, for example when all nine tags are locked and initTags selected
        // nothing.
        List<TagModel> data = tagAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect())
                return data.get(i).getTag();
        }
        return 0;
    }

    /**
     * 初始化tag
     */
    private void initTags() {
        tagModels = new ArrayList<>();
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[0], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[1], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[2], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[3], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[4], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[5], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[6], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[7], false));
        tagModels.add(new TagModel(ContactsManager.NUMBER_TAGS[8], false));

        // A model whose tag value appears in checkedTags becomes locked. For example, with
        // checkedTags holding NUMBER_TAGS[0] and NUMBER_TAGS[1], models 0 and 1 are locked. The
        // loop bound of 9 matches the nine models added above.
        if (ListUtils.isNotEmpty(checkedTags)) {
            for (int i = 0; i < 9; i++) {
                TagModel temp = tagModels.get(i);
                if (checkedTags.contains(temp.getTag())) {
                    temp.setDefaultCheck(true);
                }
            }
        }

        // Preselects the first model that is neither locked nor selected, which is model 2 in the
        // example above. If all nine are locked, nothing is selected.
        for (TagModel tag : tagModels) {
            if (!tag.isDefaultCheck() && !tag.isSelect()) {
                tag.setSelect(true);
                break;
            }
        }
    }

    private void findView(View view) {
        titleView = view.findViewById(R.id.tv_align);
        tagList = view.findViewById(R.id.rv_tag);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    private void initViews() {
        titleView.setText(R.string.display_as);
        tagAdapter = new NumberTagAdapter(tagModels);
        tagList.setAdapter(tagAdapter);
        tagList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_unit_divider));
        tagList.addItemDecoration(decoration);
    }

    private void setListener() {
        // A tap on a locked or already selected row does nothing. Otherwise every row's select
        // flag is rewritten so that only the tapped row is selected, and each row is redrawn.
        tagAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Logger.d("dialogPlus onItemChildClick 点击项的内容为%s", tagModels.get(position).getTag());
            List<TagModel> data = tagAdapter.getData();
            TagModel currTag = data.get(position);
            if (!currTag.isDefaultCheck() && !currTag.isSelect()) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelect(position == i);
                    tagAdapter.notifyItemChanged(i);
                }
                Logger.d("dialogPlus onItemChildClick 点击项的内容为xx=>%s", data);
            }
        });

        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            // Dismisses first, then reports the number (-1 without arguments) and the selected tag
            // (0 if none).
            dismiss();
            if (tagSelectListener != null) {
                int currTag = getSelectedTag();
                tagSelectListener.onTagSelected(this.number, currTag);
            }
        });
    }

    /**
     * Packs the number and used tags into arguments, so onCreateView can restore them when the
     * fragment is recreated.
     */
    static NumberTagDialogFragment newInstance(int number, ArrayList<Integer> checkedTags) {
        Bundle args = new Bundle();
        NumberTagDialogFragment fragment = new NumberTagDialogFragment();
        args.putInt("number", number);
        args.putIntegerArrayList("data", checkedTags);
        fragment.setArguments(args);
        return fragment;
    }


    static class NumberTagAdapter extends BaseQuickAdapter<TagModel, BaseViewHolder> {

        NumberTagAdapter(@Nullable List<TagModel> data) {
            super(R.layout.item_number_tag, data);
            // Only taps on the ll_tag view reach the child click listener set in setListener.
            addChildClickViewIds(R.id.ll_tag);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TagModel item) {
            helper.setText(R.id.tv_number, item.getTag());
            // Locked tags always show the grey selected icon whatever their select flag is, while
            // other rows show checked or unchecked from isSelect.
            if (item.isDefaultCheck()) {
                helper.setImageResource(R.id.iv_radio, R.drawable.selector_cb_selected_grey);
            } else {
                helper.setImageResource(R.id.iv_radio, item.isSelect() ? R.drawable.selector_checkbox_selected : R.drawable.selector_checkbox_default);
            }
        }
    }

    public interface OnTagSelectListener {
        void onTagSelected(int number, int tag);
    }
}
