/*
 * Shows one level of the organization tree as a horizontal breadcrumb bar above a list of the
 * current node's children, which are sub-organizations and extension members. The current path
 * lives in OrganizationManager's breadcrumbs, which every instance of this fragment shares. The
 * last breadcrumb is the node shown, and onResume reads it to set the title and load the rows.
 * Opening a sub-organization pushes a new instance onto the back stack, named by the path string.
 * Going back either pops that stack together with the breadcrumbs or, when jump_back is set, opens
 * a fresh instance for the target node. Arguments are copied to each new instance, so the mode
 * holds for the whole walk.
 */
package com.jaltalin.linkus.business.main.directory.ext.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.backpress.OnBackPressListener;
import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;
import app.event.DurationHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.business.main.directory.ext.detail.ExtensionDetailFragment;
import com.jaltalin.linkus.business.main.directory.ext.search.ExtSearchFragment;
import com.jaltalin.linkus.libs.base.BaseTabFragment;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.HorizontalRecyclerView;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import log.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: Organization内部显示（内嵌fragment)
 */
public class OrganizationDetailFragment extends BaseTabFragment implements OnBackPressListener {

    /**
     * Optional external handler for extension row clicks. When set it replaces opening the detail
     * screen, and it is handed on to search and child fragments.
     */
    private OnItemClickListener itemClickListener = null;

    /**
     * Both flags are read from the arguments in findView.
     */
    private boolean jumpBack = false;   // when true, navigation opens a new fragment instead of popping the back stack
    private boolean closeActivity = false;// when true, leaving the root finishes the activity

    private OrganizationAdapter memberAdapter;
    private OrganizationHorizontalAdapter horizontalAdapter;
    private LinearLayout searchButton;
    private HorizontalRecyclerView horizontalRecycler;
    private List<SortModel> dataList;

    public OrganizationDetailFragment() {
        super(R.layout.fragment_organization_detail);
    }


    /**
     * Starts the tree in its own InfoContainerActivity with close_act set to true, so leaving the
     * root finishes that activity. The Bundle travels under the "data" extra with "type" 14 beside
     * it.
     */
    public static void start(Context context, boolean isJumpBack) {
        Intent intent = new Intent(context, InfoContainerActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("close_act", true);
        extras.putBoolean("jump_back", isJumpBack);
        intent.putExtra("data", extras);
        intent.putExtra("type", 14);
        context.startActivity(intent);
    }

    private void onSearchClick(View view) {

        // Inside a CallContainerActivity the search is pushed into that activity's container and
        // keeps the item click listener, so a picked result reaches the same handler. Any other
        // host gets the standalone search screen.
        if(activity instanceof CallContainerActivity){
            ExtSearchFragment fragment = new ExtSearchFragment();
            fragment.setOnItemClickListener(itemClickListener);

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            ExtSearchFragment.launch(activity);
        }
    }
    private void onHorizontalItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //设置list并更新
        OrganizationManager.getInstance().trimBreadcrumbsAfter(position);//移除当前item之后所有的item（飘至队尾）
        // With jumpBack the target opens as a new fragment. Otherwise the stack pops to the entry
        // named by the trimmed path, and flag 0 keeps that entry on top. Example: on path A>B>C,
        // tapping B trims the path to A>B and pops back to the entry added when B was opened.
        if(jumpBack){
            OrganizationModel organization = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
            //使用replace进行覆盖，而不是reset进行pop
            openOrganization(activity, organization);
        }else {
            String path = OrganizationManager.getInstance().buildPathString();
            activity.getSupportFragmentManager().popBackStack(path, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(DurationHolder event) {
        Logger.info("OrganizationDetailFragment handleExtensionChange %d (1: detail 2: photo 3: extGroup 4:extStatus 5:favorite)", event.getDuration());
        // Reloads the rows and breadcrumbs whenever an extension change event arrives while the
        // fragment is resumed.
        refreshData();
    }

    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        // dataList is indexed by the adapter position because refreshData hands this same list to
        // memberAdapter.
        SortModel item = dataList.get(position);
        // Only extension rows (type 0) and organization rows (type 11) react; other row types
        // ignore the click.
        if (item.getItemType() == 0) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(adapter, view, position);
            }else {
                ExtensionModel extension = (ExtensionModel) item.getObject();
                if (extension != null) {
                    ExtensionDetailFragment.startDetail(activity, extension);
                }
            }
        } else if (item.getItemType() == 11) {
            OrganizationModel organization = toOrganization(item);
            openOrganization(activity, organization);
        }
    }

    @Override
    public boolean onBackPressed() {

        // With no parent the current node is the root, so back leaves the tree through backToRoot.
        // The method returns true in every branch, consuming the back press.
        OrganizationModel organization = OrganizationManager.getInstance().getParentOrganization();
        if (organization == null) {
            backToRoot();
        } else {
            if(jumpBack){
                openOrganization(activity, organization);
            }else {
                // The breadcrumb pop and the fragment pop happen together, which keeps the
                // manager's path in step with the visible fragment.
                OrganizationManager.getInstance().pop();//移除当前目录
                activity.getSupportFragmentManager().popBackStack();
            }
        }
        return true;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onHomeClick(View view) {
        backToRoot();
    }

    private void onUpClick(View view) {
        onBackPressed();
    }

    /**
     * Leaves the tree from any depth, and the breadcrumbs are cleared in both branches.
     */
    private void backToRoot(){

        // When the fragment was started through start(), close_act finishes the activity.
        // Otherwise the stack pops inclusively up to the entry named by getCurrentName, removing
        // that entry and everything above it.
        if(closeActivity){
            activity.finish();
        }else {
            //返回到以前的OrgDetail的Root目录界面，恢复当前新添加的界面
            String path = OrganizationManager.getInstance().getCurrentName();
            activity.getSupportFragmentManager().popBackStack(path, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
        OrganizationManager.getInstance().clearBreadcrumbs();
    }

    /**
     * 打开一个新的Organization界面
     */
    private void openOrganization(FragmentActivity activity, OrganizationModel organization) {

        // The breadcrumbs are set before the back stack entry is named, so the entry's name is the
        // path that includes the new organization; the breadcrumb click later pops to that same
        // name.
        OrganizationManager.getInstance().setBreadcrumbsFor(organization.getId());

        OrganizationDetailFragment fragment = new OrganizationDetailFragment();
        // Sharing the arguments keeps jump_back and close_act the same at every level.
        fragment.setArguments(getArguments());
        if(itemClickListener != null){
            fragment.setOnItemClickListener(itemClickListener);
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(OrganizationManager.getInstance().buildPathString());

        // InfoContainerActivity holds the fragment in layout_container; any other host must
        // provide R.id.container.
        if (activity instanceof InfoContainerActivity) {
            transaction.replace(R.id.layout_container, fragment);
        } else {
            transaction.replace(R.id.container, fragment);
        }

        transaction.commit();
    }

    private OrganizationModel toOrganization(SortModel sortModel) {
        return (OrganizationModel) sortModel.getObject();
    }

    private void updateTitleAndBack(OrganizationModel organization) {

        setActionBarTitle(organization.getName());
        // A nested path shows a back arrow plus an up icon that jumps straight to the root; a
        // single-level path shows only a back arrow.
        if (OrganizationManager.getInstance().hasNestedBreadcrumbs()) {
            setDoubleLeftIv(R.drawable.arrow_back,R.drawable.arrow_up, this::onBackClick, this::onHomeClick);
        } else {
            setBack(R.drawable.arrow_back, this::onUpClick);
        }
    }

    private void refreshData() {
        //更新数据源
        OrganizationModel organization = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
        dataList = OrganizationManager.getInstance().getTreeItems(organization.getId());
        memberAdapter.setList(dataList);
        if (memberAdapter != null) memberAdapter.notifyDataSetChanged();

        //更新横向List
        if(horizontalAdapter != null){
            horizontalAdapter.setList(OrganizationManager.getInstance().getBreadcrumbs());
            horizontalAdapter.notifyDataSetChanged();
            // Scrolls the breadcrumb bar to its end so the current node stays visible on deep
            // paths.
            horizontalRecycler.scrollToPosition(horizontalAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void findView(View view) {

        // Both flags default to false without arguments, which means pop-based navigation inside
        // an existing host.
        if(getArguments() != null){
            jumpBack = getArguments().getBoolean("jump_back", false);
            closeActivity = getArguments().getBoolean("close_act", false);
        }

        searchButton = view.findViewById(R.id.layout_search_frame);
        searchButton.setOnClickListener(this::onSearchClick);

        setStateViewResId(R.drawable.ic_organization_empty, R.string.loading);
        horizontalRecycler = view.findViewById(R.id.hrv_horizontal);
        horizontalRecycler.setAdapter(horizontalAdapter = new OrganizationHorizontalAdapter());
        horizontalAdapter.setOnItemChildClickListener(this::onHorizontalItemChildClick);

        VerticalRecyclerView verticalRecycler = view.findViewById(R.id.rv_content);
        verticalRecycler.setAdapter(memberAdapter = new OrganizationAdapter());
        memberAdapter.setOnItemClickListener(this::onMemberItemClick);
        memberAdapter.setEmptyView(R.layout.layout_recycler_view_empty);

    }

    @Override
    public void onResume() {
        super.onResume();
        ExtensionStatusManager.getInstance().startStatusObserveService();
        // With empty breadcrumbs nothing is titled or loaded, and the lists keep whatever they
        // showed before.
        if (ListUtils.isNotEmpty(OrganizationManager.getInstance().getBreadcrumbs())) {

            OrganizationModel organizationModel = toOrganization(OrganizationManager.getInstance().getBreadcrumbs().getLast());
            updateTitleAndBack(organizationModel);
            setDividerLineVisibility(false);

            refreshData();
        }
        // The isRegistered check avoids a second registration across repeated resumes; onPause
        // unregisters without checking.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExtensionStatusManager.getInstance().stopStatusObserveService();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The listener is read at click time and copied into child and search fragments when they are
     * created.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener){
        itemClickListener = clickListener;
    }
}
