/*
 * Shows the disposition codes as a multiple-choice list in a bottom popup and edits the caller's
 * selection list in place. The popup keeps no copy, so selectedCodeIds is the caller's own list
 * and each tap changes it directly. The listener only learns the tapped index and reads the new
 * state from that shared list.
 */
package com.jaltalin.linkus.business.callnote.code;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.callnote.code.vo.DispositionMenuVo;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The PBX's disposition codes to tick for a call note; a tap adds or removes the code from the
 * note's selection and tells the listener which entry changed.
 */
public class DispositionCodePopupView extends BottomPopupView {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final List<DispositionMenuVo> menu;
    private final List<Integer> selectedCodeIds;
    private final OnSelectListener listener;

    public DispositionCodePopupView(@NonNull Context context, List<DispositionMenuVo> menu, List<Integer> selectedCodeIds, OnSelectListener listener) {
        super(context);
        // A null menu becomes an empty one, so both loops in onCreate run zero times.
        // selectedCodeIds is kept as given and must be non-null and mutable whenever the menu has
        // entries.
        this.menu = menu == null ? new ArrayList<>() : menu;
        this.selectedCodeIds = selectedCodeIds;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_disposition_code;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ListView listView = findViewById(R.id.disposition_list);
        List<String> labels = new ArrayList<>();
        for (DispositionMenuVo vo : menu) {
            labels.add(vo.getText());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, labels));
        // This ticks the rows whose code value is already selected. Row i maps to menu entry i
        // because the labels were built in menu order.
        for (int i = 0; i < menu.size(); i++) {
            listView.setItemChecked(i, selectedCodeIds.contains(menu.get(i).getValue()));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The code is boxed as an Integer, so remove(Object) drops the code value itself and
            // not the element at that index. For example, with a selection of [7] and code 7,
            // remove(int 7) would throw an out-of-bounds error.
            Integer code = menu.get(position).getValue();
            // remove returns false when the code was absent, so the same tap adds it instead,
            // which makes each tap a toggle. In multiple-choice mode the ListView flips its own
            // tick mark, which keeps the two in step.
            if (!selectedCodeIds.remove(code)) {
                selectedCodeIds.add(code);
            }
            listener.onSelect(position);
        });
    }
}
