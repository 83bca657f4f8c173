/*
 * An abstract fragment that shows a letter-indexed list with a side bar, a sticky section header,
 * a title and count header, and filter and sort popups. Subclasses supply the data, adapter, texts
 * and popups. findView builds the views and the adapter from the "select_type" argument, then
 * wires scrolling, the side bar, the buttons and item clicks. loadData runs queryData off the main
 * thread, then hands the page to the adapter and refreshes the header. The scroll, side bar and
 * sticky header code all share the adapter and layoutManager set in findView, so it must run
 * before any of them.
 */
package com.jaltalin.linkus.business.main.directory;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downtail.plus.decorations.FloaterItemDecoration;
import com.downtail.plus.decorations.FloaterView;
import com.github.nukc.stateview.StateView;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.QuickSideBarTipsView;
import com.jaltalin.linkus.libs.widget.alphalistview.SideBar;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.List;

import log.Logger;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.enums.PopupAnimation;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public abstract class SortListFragment extends BaseTabFragment {
    public VerticalRecyclerView recyclerView = null;
    private SideBar sideBar = null;
    private QuickSideBarTipsView tipsView = null;
    private BackgroundTask<Void, Void, SearchPage> loadTask;

    protected SortAdapter adapter = null;
    private TextView titleView;
    private TextView countView;
    private TextView tipView;
    private ImageView iconView;
    private String countText = "0";
    public OnItemChildClickListener callback = null;

    public StateView stateView;

    private LinearLayoutManager layoutManager;
    private View headerLayout;
    private View filterButton;
    private TextView sortButton;

    /**
     * Keeping the method reference in a final field means every registration passes the same
     * listener, which forwards adapter item events to the subclass's onItemClick.
     */
    private final SortAdapter.DataUpdateListener itemClickListener = this::onItemClick;

    protected abstract void onItemClick(int position, int type);

    protected abstract String getCountText();

    protected abstract String getTitleText();

    protected abstract int getItemCount();

    protected abstract int getFilterVisibility();

    protected abstract SearchPage queryData(int selectType);

    protected abstract SortAdapter createAdapter(int selectType);

    protected abstract BottomPopupView getBottomPopup();

    public SortListFragment() {
        super(R.layout.fragment_sort);
    }

    // Shows the first visible item's letter in the floating header, or the section letter once it scrolls past
    private void updateStickyHeader(View v, int position) {
        int index = layoutManager.findFirstVisibleItemPosition();
        SortModel data = adapter.getItem(index);

        // A section-start row shows its own letter. Otherwise the letter of position is shown only
        // once the first visible row lies past it, for example position 12 with row 15 first
        // visible. In other cases the view keeps its earlier text.
        if (data.isFirst()) {
            bindFloaterView(v, index);
        } else if (index > position) {
            bindFloaterView(v, position);
        }
    }

    private void onFilterClicked(View view) {
        showBottomPopup(view.getContext());
    }

    private void onSortClicked(View view) {
        showSortPopup(view.getContext(), view);
    }

    private void applyResult(SearchPage page) {
        // A page that arrives before findView has created the adapter is simply discarded.
        if (adapter != null) {
            adapter.updateData(page);
        }
    }

    private void registerItemClickListener() {
        if (adapter != null) {
            adapter.setListener(itemClickListener);
        }
    }

    /**
     * The default null makes showSortPopup do nothing, so subclasses override this to offer a sort
     * menu.
     */
    protected AttachPopupView getAttachPopup() {
        return null;
    }

    private void showSortPopup(Context context, View v) {
        AttachPopupView popup = getAttachPopup();
        if (null != popup) {
            // The popup is anchored at the tapped sort button and raised by 10 dp, converted to
            // pixels for the screen density.
            new XPopup.Builder(context)
                    .dismissOnTouchOutside(true)
                    .atView(v)
                    .offsetY(-ScreenUtils.dp2px(context, 10.0F))
                    .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                    .asCustom(popup)
                    .show();
        }
    }

    private void showBottomPopup(Context context) {
        BottomPopupView popup = getBottomPopup();
        if (null != popup) {
            // The bottom sheet has no dimmed background and closes on back or an outside touch.
            new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(popup)
                    .show();
        }
    }

    private void updateCurrentLetter() {
        List<SortModel> list = adapter.getData();
        // An empty list is skipped so that no row lookup is made when there are no rows.
        if (list.isEmpty()) {
            return;
        }

        // The side bar highlight follows the section of the top visible row.
        int index = layoutManager.findFirstVisibleItemPosition();
        SortModel chat = adapter.getItem(index);
        String letter = chat.getSortLetters();
        sideBar.setCurrentLetter(letter);
    }

    private RecyclerView.ItemDecoration createFloaterDecoration() {
        // The sticky header layout is registered for view type 1 only, and each bind recomputes
        // its letter through updateStickyHeader.
        FloaterView view = FloaterView.init(recyclerView)
                .addTypeView(1, R.layout.item_sticky_index)
                .setOnBindViewListener((v, position) -> updateStickyHeader(v, position));
        // The decoration needs the adapter, so createAdapter must have run first.
        return new FloaterItemDecoration(adapter, view);
    }

    private void bindFloaterView(View v, int index) {
        SortModel data = adapter.getItem(index);
        TextView stellAddr = v.findViewById(R.id.tv_index);
        stellAddr.setText(data.getSortLetters());
        v.setEnabled(false);
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Syncing only when scrolling stops avoids recomputing the letter on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentLetter();
                }
            }
        });

        filterButton.setOnClickListener(this::onFilterClicked);
        sortButton.setOnClickListener(this::onSortClicked);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingChanged(boolean isTouching) {
                // The large tip bubble is visible only while a finger is on the side bar.
                tipsView.setVisibility(isTouching ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLetterSelected(String letter, float y) {
                tipsView.showTip(letter, y);
                List<SortModel> dataList = adapter.getData();
                if (!ListUtils.isNotEmpty(dataList)) {
                    return;
                }

                SortModel model = null;
                // A linear scan picks the first row whose sort letter matches the first character
                // of the touched letter, ignoring case. Touching "b" therefore jumps to the first
                // "B" row, and a letter with no rows leaves the list where it is.
                for (SortModel dto : dataList) {
                    String indexStr = dto.getSortLetters();
                    if (String.valueOf(letter.charAt(0)).equalsIgnoreCase(indexStr)) {
                        model = dto;
                        break;
                    }
                }

                if (model == null) {
                    return;
                }

                int position = adapter.getItemPosition(model);
                if (position != -1) {
                    // An offset of 0 puts the section's first row at the top edge of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        // This runs after findView has created the adapter; with no adapter, no listener is set.
        registerItemClickListener();
    }

    public void setCallback(OnItemChildClickListener callback) {
        this.callback = callback;
    }

    protected void setSideBarVisibility(int visibility) {
        sideBar.setVisibility(visibility);
    }

    public void showContent(boolean flag) {
        // true uses the base fragment's data view, and false uses the StateView laid over the
        // list.
        if (flag) {
            super.showDataView();
        } else {
            stateView.showContent();
        }
    }

    public View showEmptyState(boolean flag) {
        // The same switch applies here, returning whichever empty view was shown.
        if (flag) {
            return super.showEmptyView();
        }
        return stateView.showEmpty();
    }

    public void loadData(final int type) {
        // Only one load runs at a time. While loadTask is set, further calls are ignored, even
        // with another type, until onPostExecute or onCancelled clears it.
        if (null == loadTask) {
            loadTask = new BackgroundTask<Void, Void, SearchPage>() {
                @Override
                protected SearchPage doInBackground(Void... args) {
                    Logger.log("updateData");
                    // The count is computed in the background but shown by the next load's
                    // onPreExecute, which runs first. The very first load therefore shows the
                    // initial "(0)".
                    countText = getCountText();
                    return queryData(type);
                }

                @Override
                protected void onPostExecute(SearchPage page) {
                    super.onPostExecute(page);
                    loadTask = null;
                    applyResult(page);
                    updateHeader();
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    loadTask = null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    String title = getTitleText();
                    countView.setVisibility(View.VISIBLE);

                    // A null or empty count falls back to "(0)".
                    if (!TextUtils.isEmpty(countText)) {
                        countView.setText("(" + countText + ")");
                    } else {
                        countView.setText("(0)");
                    }
                    titleView.setText(title);
                }
            };
            loadTask.executeParallel();
        }
    }

    /**
     * The tiers run as follows: 0 hides both the tip and the icon; above 8 shows the icon only;
     * 7–8 shows tips_3, 5–6 tips_2, 3–4 tips_4 and 1–2 tips_1. For example, 5 items show tips_2.
     */
    protected void updateHeader() {
        titleView.setText(getTitleText());
        countView.setText("(" + getCountText() + ")");

        titleView.requestLayout();
        countView.requestLayout();

        if (getItemCount() == 0) {
            tipView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            if (getItemCount() > 8) {
                iconView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            } else if (getItemCount() > 6) {
                iconView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.gorgeous_tips_3);
            } else if (getItemCount() > 4) {
                iconView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.gorgeous_tips_2);
            } else if (getItemCount() > 2) {
                iconView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.gorgeous_tips_4);
            } else {
                iconView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.gorgeous_tips_1);
            }

            // Odd counts get white text on the online background and even counts black on the tips
            // background, so 5 is white and 6 is black. This also runs above 8, while the tip is
            // hidden.
            if (getItemCount() % 2 > 0) {
                tipView.setTextColor(getResources().getColor(R.color.white));
                tipView.setBackgroundResource(R.drawable.filter_online_bg);
            } else {
                tipView.setTextColor(getResources().getColor(R.color.black));
                tipView.setBackgroundResource(R.drawable.filter_tips_bg);
            }
        }
    }

    @Override
    public void findView(View rootView) {

        BaseBundle bundle = getArguments();
        // selectType stays 0 when there are no arguments or no "select_type" key, and it then
        // decides which adapter the subclass builds.
        int selectType = 0;
        if (null != bundle) {
            selectType = bundle.getInt("select_type", 0);
        }

        sideBar = rootView.findViewById(R.id.side_bar);
        tipsView = rootView.findViewById(R.id.tips_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The StateView injected over the list serves the loading, retry, empty and content states
        // below.
        stateView = StateView.inject(recyclerView);

        titleView = rootView.findViewById(R.id.title_tv);
        countView = rootView.findViewById(R.id.sum_tv);
        tipView = rootView.findViewById(R.id.tips_tv);
        iconView = rootView.findViewById(R.id.iv_result);
        headerLayout = rootView.findViewById(R.id.header_layout);
        filterButton = rootView.findViewById(R.id.btn_filter);
        sortButton = rootView.findViewById(R.id.sort_tv);

        adapter = createAdapter(selectType);
        adapter.setDiffCallback(new DiffSortCallback());

        // VerticalRecyclerView hands out its own LinearLayoutManager. The scroll and side bar code
        // depends on findFirstVisibleItemPosition and scrollToPositionWithOffset from it.
        layoutManager = recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(createFloaterDecoration());
        recyclerView.setAdapter(adapter);

        // The side bar and its tip bubble share one visibility, which the subclass chooses.
        sideBar.setVisibility(getFilterVisibility());
        tipsView.setVisibility(getFilterVisibility());

        // Listeners are wired last because they use the views, adapter and layout manager assigned
        // above.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A load still in progress is asked to stop, and its onCancelled then clears loadTask.
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public View showLoadingView() {
        return stateView.showLoading();
    }

    @Override
    public View showRetryView() {
        return stateView.showRetry();
    }

    public void setFilterVisible(boolean visible) {
        // This hides or shows the whole header block, the filter button included.
        headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSortVisible(boolean visible){
        sortButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
