/*
 * Fragment that shows the sorted extension contact list and its group filter popup. onResume calls
 * b() with a combined check, calls h(1) and registers on EventBus; onPause unregisters, so
 * extension-change events only arrive while the fragment is resumed. Each such event calls h(1)
 * and then the optional refresh-finish listener. The a(position, type) callback picks one of two
 * refresh paths: a full refresh when k.i() is true, and otherwise a retry screen that runs
 * q.o().m() through a FutureTask. Choosing a group in the popup passes its name to a_2.f().a() and
 * calls h(1).
 */
package com.jaltalin.linkus.business.main.contact;

import android.annotation.SuppressLint;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.e.i0.e_2;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.o.k;
import com.jaltalin.linkus.p.p;
import com.jaltalin.linkus.r.q;
import com.jaltalin.linkus.widget.popup.group.GroupPopupView;
import com.jaltalin.linkus.widget.popup.group.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtensionContactFragment extends SortListFragment {

    public OnListRefreshFinishListener refreshListener;

    /**
     * The listener is optional, so the call is skipped when none is set.
     */
    private void finishRefresh() {
        if (refreshListener != null) refreshListener.listRefreshFinish();
    }

    /**
     * The empty view is set on every call, before either branch runs, so it is in place whichever
     * branch is taken.
     */
    private void refreshWithPermission() {
        d.setEmptyView(R.layout.layout_no_contact);

        if (com.jaltalin.linkus.r.b0.a_2.f().d()) {
            b(true);

            c(true);
            c(false);

            // The f() view is shown only while the adapter holds at least one item and is hidden
            // for an empty list.
            if (d.getData().size() > 0) {
                f(View.VISIBLE);
            } else {
                f(View.GONE);
            }
        } else {
            // When a_2.f().d() is false, only d(true) runs; b, c and f are left as they were.
            d(true);
        }
    }

    private void refreshOrRetry() {
        // With data already loaded the list is kept and only c(false) runs; the retry screen
        // appears only when the list is empty.
        if (d.getData().size() > 0) {
            c(false);
        } else {
            setReTryStateView(R.drawable.ic_state_no_team, R.string.linkus_contact_permission_line_1, R.string.tips_retry,
                    2131231308, v -> {
                        showLoadingView();

                        // The callable returns null because only its side effects matter. A
                        // failure in q.o().m() is logged rather than rethrown, and the finally
                        // block calls b_2.x().l() whether or not m() succeeds.
                        FutureTask task = new FutureTask<Void>(() -> {
                            try {
                                q.o().m();
                            } catch (Exception e) {
                                com.jaltalin.linkus.o.i.a(e, "retry getExtensionListFromServer");
                            } finally {
                                com.jaltalin.linkus.libs.b_2.x().l();
                            }

                            return null;
                        });

                        com.jaltalin.linkus.libs.b_2.x().h(task);
                    });

        }
    }


    @Override
    protected BottomPopupView d() {

        // The group list is copied so that a position clicked in the popup indexes the same list
        // the popup items were built from, even if the source list changes later.
        List<ExtGroupModel> originGroupList = new ArrayList<>(com.jaltalin.linkus.r.b0.a_2.f().e());

        List<c_2> popupItems = toPopupItems(originGroupList);

        return new GroupPopupView(getContext(), popupItems, true, position -> {
            // toPopupItems keeps the input order, so popup position n maps to originGroupList
            // entry n.
            ExtGroupModel selectedGroup = originGroupList.get(position);
            com.jaltalin.linkus.r.b0.a_2.f().a(selectedGroup.getName());

            h(1);
        });
    }

    @Override
    protected SortAdapter e(int id) {
        return new ExtensionContactAdapter(id);
    }


    @Override
    public void findView(View view) {
        super.findView(view);

        setStateViewResId(R.drawable.ic_state_unregister, R.string.linkus_contacts_unregister2);
        showLoadingView();
        g(f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExtensionChange(p event) {
        e_2.c("handleExtensionChange %d (1: detail 2: photo 3: extGroup)", event.a());

        h(1);

        finishRefresh();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // b() receives true only when both k.i() and a_2.f().d() are true.
        b(k.i() && com.jaltalin.linkus.r.b0.a_2.f().d());

        h(1);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // onPause did not run in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected String s() {
        return com.jaltalin.linkus.r.b0.a_2.f().c();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void v() {
        super.v();

        // The child-click listener is attached only when m is set, because m may be null.
        if (null != m) {
            d.setOnItemChildClickListener(m);
        }
    }


    @Override
    protected String e() {
        // Appending an empty string turns the value from a_2.f().a() into a String.
        return com.jaltalin.linkus.r.b0.a_2.f().a() + "";
    }

    @Override
    protected int t() {
        return 0;
    }

    @Override
    protected void a(int position, int type) {
        if (k.i()) {
            refreshWithPermission();
        } else {
            refreshOrRetry();
        }
    }

    @Override
    protected y1 d(int id) {
        return new y1(q.o().f(), id);
    }

    /**
     * Each group is turned into a popup item that carries its name, its expanded flag and a member
     * count. A group whose member_select equals MEMBER_SELECT_TYPE_ALL counts every entry in
     * q.o().c(). Otherwise it counts its own member ext id list when i.a() accepts that list, and
     * counts 0 when it does not. For example, a group with three listed ids and a different select
     * type shows 3.
     */
    private List<c_2> toPopupItems(List<ExtGroupModel> originGroupList) {

        List<c_2> popupItems = new ArrayList<>();

        for (ExtGroupModel model : originGroupList) {
            c_2 popupItem = new c_2(model.getName(), model.isExpanded());
            // The constant is the receiver of equals, so a null member_select falls through to the
            // other branches instead of throwing.
            if (ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(model.getMember_select())) {
                popupItem.a(q.o().c().size());
            } else if (com.jaltalin.linkus.libs.e.i.a(model.getMember_ext_id_list())) {
                popupItem.a(model.getMember_ext_id_list().size());
            } else {
                popupItem.a(0);
            }
            popupItems.add(popupItem);
        }

        return popupItems;
    }


    public void setOnListRefreshFinishListener(OnListRefreshFinishListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Implemented by the host screen, which is called after each extension-change event has been
     * handled.
     */
    public interface OnListRefreshFinishListener {
        void listRefreshFinish();
    }

}
