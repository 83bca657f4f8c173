/*
 * Backs a contact search list by flattening the contact cache into one entry per extension or
 * mobile number and matching an upper-cased query against each entry's name and the string from
 * h(). performFiltering either narrows the previous hits or reloads every entry, then keeps one
 * row per contact among neighbouring rows and marks the first and last row of each type run.
 * publishResults installs the rows and holds the shared lock until the list lays them out.
 * notifyData only flags a reload, which the next isUpdateData call or full filter pass carries
 * out. getConvertedData maps each row back to its g entry with highlight ranges for display.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.libs.e.i;
import com.jaltalin.linkus.libs.e.i0.e_2;
import com.jaltalin.linkus.libs.widget.alphalistview.c_2;
import com.jaltalin.linkus.libs.widget.alphalistview.g;
import com.jaltalin.linkus.libs.widget.d.b_2;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.r.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kale.adapter.CommonAdapter;

/**
 * Rows are c_2 items whose a() is an index into allSortModels, so every row built before a reload
 * refers to the old layout of that list.
 */
public class ImContactSearchAdapter extends CommonAdapter<c_2> implements b_2 {
    /**
     * Rebuilt by updateData; the extension entry and mobile entry of one contact sit next to each
     * other, which mergeDuplicate relies on.
     */
    private ArrayList<g> allSortModels = new ArrayList<>();

    private ListView listView;

    /**
     * Called at the end of each publishResults, after the rows are set and the list is notified.
     */
    public OnFilterCompleteListener listener;

    /**
     * A fair lock that is shared between data reloads in isUpdateData and the publish step. It is
     * released once the list has laid out a newly published result, or at once if the list is not shown.
     */
    private Lock lock = new ReentrantLock(true);
    /**
     * Set by notifyData; cleared by isUpdateData, which reloads first, and again by
     * canFilterOnLastResult.
     */
    private AtomicBoolean isUpdateData = new AtomicBoolean(false);

    /**
     * Upper-cased query of the previous pass; an empty query resets it to empty, which rules out
     * narrowing on the next pass.
     */
    private String lastConstraint = "";
    /**
     * Hits of the previous pass, copied before mergeDuplicate so a narrower query can still
     * recheck both rows of a contact; null until a non-empty query has run.
     */
    private ArrayList<c_2> lastFilterList = null;

    private void setUpdateData(boolean update) {
        isUpdateData.set(update);
    }

    @NonNull
    @Override
    public kale.adapter.item.AdapterItem createItem(Object o) {
        // Every row type uses the same item view.
        return new ImContactItem();
    }

    public com.jaltalin.linkus.libs.widget.d.a_2 getFilter() {
        return new ContactSearchFilter();
    }

    ImContactSearchAdapter(ListView listView) {
        super(null, 1);
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        e_2.c("ImContactSearchAdapter getView position=%d", position);
        return super.getView(position, convertView, parent);
    }

    /**
     * Performs a pending reload under the lock so it cannot overlap a publish that still holds it;
     * an exception is passed to o.i.a and the flag is cleared anyway. The returned value says
     * whether a reload was pending, which tells a caller that stored positions are stale.
     */
    public boolean isUpdateData() {
        boolean update = isUpdateData.get();
        e_2.c("ImContactSearchAdapter isUpdateData update=%b", update);
        if (update) {
            lock.lock();
            try {
                updateData();
            } catch (Exception e) {
                com.jaltalin.linkus.o.i.a(e, "ImContactSearchAdapter updateDatas");
            } finally {
                lock.unlock();
            }
        }

        setUpdateData(false);

        return update;
    }

    /**
     * Only sets the flag; the reload itself waits for the next isUpdateData call, for example the
     * one inside canFilterOnLastResult.
     */
    public void notifyData() {
        setUpdateData(true);
    }

    public void setOnFilterCompleteListener(OnFilterCompleteListener listener) {
        this.listener = listener;
    }

    class ContactSearchFilter extends com.jaltalin.linkus.libs.widget.d.a_2 {

        /**
         * Narrowing needs no pending reload, a non-empty previous query and a new query containing
         * it, e.g. "AN" then "ANN"; "AN" then "A" forces a full scan. A pending reload is carried
         * out by this isUpdateData call, and lastConstraint is updated whichever way the check
         * goes.
         */
        boolean canFilterOnLastResult(String constraintStr) {
            boolean canFilterOnLastResult = !isUpdateData() && !TextUtils.isEmpty(lastConstraint) && constraintStr.contains(lastConstraint);

            e_2.c("contactSearchAdapter canFilterOnLastResult lastConstraint=%s,constraintStr=%s", lastConstraint, constraintStr);
            lastConstraint = constraintStr;

            setUpdateData(false);

            return canFilterOnLastResult;
        }

        /**
         * Second stage, over the string from h(): a hit gives a [start, end) range, e.g. query
         * "20" in "1200" gives [1, 3]. If the name stage made no row, a new row carrying the name
         * is added; otherwise the range goes onto that row, so each position yields at most one
         * row.
         */
        void doExtraFilter(ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList, String lowerCaseContent, int position, com.jaltalin.linkus.libs.widget.alphalistview.c_2 smModel, int sourceType) {
            g sortModel = allSortModels.get(position);

            int lenght = lowerCaseContent.length();
            int[] result = sortModel.h().indexOf(lowerCaseContent) == -1 ? null : new int[]{sortModel.h().indexOf(lowerCaseContent), sortModel.h().indexOf(lowerCaseContent) + lenght};
            if (result != null) {
                if (smModel == null) {
                    com.jaltalin.linkus.libs.widget.alphalistview.c_2 tempSortModel = new com.jaltalin.linkus.libs.widget.alphalistview.c_2(sourceType, position);
                    tempSortModel.setName(sortModel.getName());
                    tempSortModel.setHighlightedNumStart(result[0]);
                    tempSortModel.setHighlightedNumEnd(result[1]);
                    filterList.add(tempSortModel);
                } else {
                    smModel.setHighlightedNumStart(result[0]);
                    smModel.setHighlightedNumEnd(result[1]);
                }
            }
        }

        /**
         * First stage: a substring match on the upper-cased name, and on a miss the pair from
         * j().a read as a start and a length. Name "Anna" with query "NN" gives start 1, end 3.
         */
        void filterAddToTmpFilterList(ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList, String lowerCaseContent, int position) {
            g sortModel = allSortModels.get(position);

            int sourceType = getSourceType();
            int lenght = lowerCaseContent.length();

            String name = sortModel.getName();
            // The query was already upper-cased, so both sides are compared in the default
            // locale's upper case.
            int nameStart = name.toUpperCase(Locale.getDefault()).indexOf(lowerCaseContent);

            if (nameStart == -1) {
                // A start of -1 from this pair means neither name check matched, so no name row is
                // made.
                int[] position1 = sortModel.j().a(lowerCaseContent, false);
                nameStart = position1[0];
                lenght = position1[1];
            }

            com.jaltalin.linkus.libs.widget.alphalistview.c_2 smModel = null;
            if (nameStart != -1) {
                smModel = new com.jaltalin.linkus.libs.widget.alphalistview.c_2(sourceType, position);
                smModel.setName(name);
                smModel.setHighlightedNameStart(nameStart);
                smModel.setHighlightedNameEnd(nameStart + lenght);
                filterList.add(smModel);
            }

            doExtraFilter(filterList, lowerCaseContent, position, smModel, sourceType);
        }

        /**
         * Recomputes the first/last flags in one pass: a row whose type differs from the previous
         * row's is first and that previous row becomes last, and the final row is always last.
         * Types 0, 0, 1 mark rows 0 and 2 first and rows 1 and 2 last.
         */
        private void initFilterTitle(ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList) {
            if (i.a(filterList)) {
                int size = filterList.size();

                int lastType = -1;

                for (int i = 0; i < size; i++) {
                    com.jaltalin.linkus.libs.widget.alphalistview.c_2 model = filterList.get(i);

                    model.setFirst(false);
                    model.setLast(false);

                    if (lastType != model.getType()) {
                        //上一个设置好最后一个
                        if (i > 0) {
                            filterList.get(i - 1).setLast(true);
                        }

                        //下一个设置好第一个
                        model.setFirst(true);

                        lastType = model.getType();
                    }

                    if (i == size - 1) {
                        model.setLast(true);
                    }
                }
            }
        }

        /**
         * Among consecutive rows whose i() values are equal, compares each row with the first row
         * of its run. A number highlight wins: if the first row has one the later row goes, else
         * if the later row has one the first row goes, else the later row goes. Removal waits for
         * removeAll so indexes stay valid during the loop.
         */
        private void mergeDuplicate(ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList) {
            if (i.a(filterList)) {
                int size = filterList.size();

                Object lastEntity = null;

                //同一个名称只展示一个
                ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> duplicates = new ArrayList<>();
                int firstIndex = 0;
                for (int i = 0; i < size; i++) {
                    com.jaltalin.linkus.libs.widget.alphalistview.c_2 searchModel = filterList.get(i);
                    g sortModel = allSortModels.get(searchModel.a());
                    Object entity = sortModel.i();
                    if (lastEntity == null) {
                        lastEntity = entity;
                        firstIndex = 0;
                        continue;
                    }

                    if (lastEntity.equals(entity)) {
                        com.jaltalin.linkus.libs.widget.alphalistview.c_2 first = filterList.get(firstIndex);
                        if (first.getHighlightedNumStart() > -1) {
                            duplicates.add(searchModel);
                        } else if (searchModel.getHighlightedNumStart() > -1) {
                            duplicates.add(filterList.get(firstIndex));
                        } else {
                            duplicates.add(searchModel);
                        }
                    } else {
                        lastEntity = entity;
                        firstIndex = i;
                    }
                }

                if (i.a(duplicates)) {
                    filterList.removeAll(duplicates);
                }
            }
        }

        @Override
        protected com.jaltalin.linkus.libs.widget.d.a_2.c_2 performFiltering(Object prefix) {
            e_2.c("ImContactSearchAdapter performFiltering");
            com.jaltalin.linkus.libs.widget.d.a_2.c_2 results = new com.jaltalin.linkus.libs.widget.d.a_2.c_2();
            ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList = new ArrayList<>();
            String constraintStr = prefix.toString().toUpperCase(Locale.getDefault());

            if (!TextUtils.isEmpty(constraintStr)) {
                if (canFilterOnLastResult(constraintStr)) {
                    e_2.c("不用重新筛选");
                    int size = lastFilterList.size();
                    for (int i = 0; i < size; i++) {
                        com.jaltalin.linkus.libs.widget.alphalistview.c_2 searchModel = lastFilterList.get(i);
                        // a() is a position in allSortModels, still valid because narrowing is
                        // refused while a reload is pending.
                        filterAddToTmpFilterList(filterList, constraintStr, searchModel.a());
                    }
                } else {
                    e_2.c("重新筛选");
                    // A fresh search rebuilds the rows from the contact cache on the filter
                    // thread, under the lock.
                    lock.lock();
                    try {
                        updateData();
                    } finally {
                        lock.unlock();
                    }
                    int lowerCaseContent = constraintStr.length();
                    for (int index = 0, count = allSortModels.size(); index < count; index++) {
                        if (lowerCaseContent == 0) {
                            filterList.add(new com.jaltalin.linkus.libs.widget.alphalistview.c_2(getSourceType(), index));
                        } else {
                            filterAddToTmpFilterList(filterList, constraintStr, index);
                        }
                    }
                }

                lastFilterList = new ArrayList<>(filterList);

                //去除重复的
                mergeDuplicate(filterList);
                //最后更新列表标题
                initFilterTitle(filterList);
            } else {
                lastConstraint = constraintStr;
            }

            // b carries the row count and a the list that publishResults casts back.
            results.b = filterList.size();
            results.a = filterList;
            e_2.c("ImContactSearchAdapter performFiltering end");
            return results;
        }

        @Override
        protected void publishResults(Object prefix, com.jaltalin.linkus.libs.widget.d.a_2.c_2 filterResults) {
            e_2.c("ImContactSearchAdapter publishResults");
            ArrayList<com.jaltalin.linkus.libs.widget.alphalistview.c_2> filterList = (ArrayList) filterResults.a;
            e_2.b("ImContactSearchAdapter publishResults filterList:%s", filterList.toString());

            // Rows are set before notifyDataSetChanged so the layout that follows sees them.
            setData(filterList);

            // the lock taken below is held until the list has laid out the new data, or is
            // released at once if the list is not shown
            View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    lock.unlock();
                    listView.removeOnLayoutChangeListener(this);
                    e_2.c("ImContactSearchAdapter publishResults end");
                }
            };
            listView.addOnLayoutChangeListener(layoutListener);

            // Waits while a reload holds the lock; once taken here, a reload in isUpdateData or
            // performFiltering waits until the layout callback releases it.
            lock.lock();

            notifyDataSetChanged();

            // A hidden list gets no layout pass, so the listener would never fire and the lock
            // would stay held.
            if (!listView.isShown()) {
                listView.removeOnLayoutChangeListener(layoutListener);
                lock.unlock();
            }

            // Read once into a local so the check and the call use the same listener.
            OnFilterCompleteListener listener = ImContactSearchAdapter.this.listener;
            if (listener != null) {
                listener.filterComplete();
            }
        }
    }

    /**
     * Every row built in this class therefore gets type 0.
     */
    private int getSourceType() {
        return 0;
    }

    /**
     * Rebuilds the list from q.o().c(): a contact yields one entry for a non-empty extension and
     * one for a non-empty mobile, back to back, both given the same ExtensionModel; a contact with
     * neither yields none.
     */
    public void updateData() {
        e_2.c("ImContactSearchAdapter updateData");

        allSortModels.clear();
        allSortModels = new ArrayList<>();

        List<ExtensionModel> contactsModels = q.o().c();
        if (i.a(contactsModels)) {
            for (int i = 0, count = contactsModels.size(); i < count; i++) {
                ExtensionModel contactsModel = contactsModels.get(i);
                if (!TextUtils.isEmpty(contactsModel.getExtension())) {
                    g sortModel = new g();
                    sortModel.a(contactsModel.getName());
                    sortModel.a(contactsModel.getPinyinModel());
                    sortModel.c(contactsModel.getSortLetters());
                    sortModel.b(contactsModel.getExtension());
                    sortModel.a(contactsModel);
                    allSortModels.add(sortModel);
                }
                if (!TextUtils.isEmpty(contactsModel.getMobile())) {
                    g sortModel = new g();
                    sortModel.a(contactsModel.getName());
                    sortModel.a(contactsModel.getPinyinModel());
                    sortModel.c(contactsModel.getSortLetters());
                    sortModel.b(contactsModel.getMobile());
                    sortModel.a(contactsModel);
                    allSortModels.add(sortModel);
                }
            }
        }
    }

    @NonNull
    @Override
    public Object getConvertedData(c_2 filterModel, Object item) {
        // Writes the row's first flag and both highlight ranges into the shared allSortModels
        // entry and returns it, so that entry keeps them until another row for the same position
        // overwrites them. A position past the current list, e.g. after a reload shrank it,
        // returns a new g instead.
        int position = filterModel.a();
        g sortModel = new g();
        if (position < allSortModels.size()) {
            sortModel = allSortModels.get(position);
            sortModel.b(filterModel.isFirst());
            sortModel.b(filterModel.getHighlightedNameStart());
            sortModel.a(filterModel.getHighlightedNameEnd());

            sortModel.d(filterModel.getHighlightedNumStart());
            sortModel.c(filterModel.getHighlightedNumEnd());
        }
        return sortModel;
    }

    @Override
    public Object getItemType(c_2 item) {
        return item.getType();
    }

    public interface OnFilterCompleteListener {
        void filterComplete();
    }
}
