/*
 * Shows IM-capable extensions in an alphabet-sorted list with no filter popup, title text or total
 * count. Data is loaded from findView and again whenever the fragment becomes visible, each time
 * setting the toolbar title and back button. After a load, onDataUpdated shows the list with the
 * side bar, or the empty state with the side bar hidden.
 */
package com.jaltalin.linkus.business.main.contact;

import android.annotation.SuppressLint;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.data.ExtensionDataManager;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

public class ImExtensionFragment extends SortListFragment {

    @Override
    protected void onDataUpdated(int selectedType, int selectedCategory) {
        if (adapter.getData().size() > 0) {
            toggleDataView(false);
            //有数据字母顺序展示
            setSideBarVisibility(View.VISIBLE);
        } else {
            showEmptyState(false);

            //没有数据字母顺序隐藏
            setSideBarVisibility(View.GONE);
        }

    }

    @Override
    protected int getSelectedType() {
        return 0;
    }

    @Override
    protected BottomPopupView createFilterPopup() {
        return null;
    }

    @Override
    protected ContactsLoadResult loadSortData(int selectedType) {
        List<AlphaListItem> alphaListItems = ExtensionDataManager.getInstance().getImExtensionItems();
        return new ContactsLoadResult(alphaListItems, selectedType);
    }

    @Override
    protected SortAdapter createAdapter(int selectedType) {
        return new ImExtensionAdapter(selectedType);
    }

    @Override
    protected String getTotalCountText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        setStateViewResId(R.drawable.icon_no_contact, R.string.no_contact);
        showLoadingView();
        onTypeChanged(selectTypeAll);

        initData();
    }

    /**
     * Called from findView and from onHiddenChanged(false), so showing a hidden fragment again
     * resets the toolbar and reloads through loadData(1).
     */
    private void initData() {
        getToolBarHelper().setTitle(R.string.im_contacts);
        getToolBarHelper().setBackVisible(true);

        loadData(1);
    }

    @Override
    protected int getSideBarVisibility() {
        return View.VISIBLE;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads; hiding does nothing beyond the base class.
        if (!hidden) {
            initData();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();
        // 列表项事件监听
        if (itemChildClickListener != null) {
            adapter.setOnItemChildClickListener(itemChildClickListener);
        }
    }
}
