/*
 * Shared helper that matches an upper-cased keyword against a SortModel's name, pinyin query text
 * and number. It stores the highlight start and end on the model, using -1 for no match, and
 * appends matching rows to a list the caller passes in. Callers run search or searchByName once
 * per contact. They may then drop extra rows for the same wrapped object with removeDuplicates or
 * filterDuplicates, and use markGroupBounds to flag the first and last row of each run of equal
 * item types. The duplicate passes only compare each row with the rows just before it, so rows for
 * the same object must be adjacent.
 */
package com.jaltalin.linkus.business.main.directory;

import android.text.TextUtils;

import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ContactSearchHelper {

    private static volatile ContactSearchHelper instance;

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static ContactSearchHelper getInstance() {
        if (instance == null) {
            synchronized (ContactSearchHelper.class) {
                if (instance == null) {
                    instance = new ContactSearchHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Matches the keyword against the upper-cased number only, and returns without touching
     * anything when the number is empty. A hit sets the number highlight range and adds the
     * contact unless has says it is already listed. A miss resets the range to -1 but still adds
     * the contact when isMergeDuplicate is true. Example: number "8001234" with keyword "123"
     * gives start 3 and end 6.
     */
    private void matchName(SortModel contact, ArrayList<SortModel> cacheList, String keyword, boolean has, boolean isMergeDuplicate) {
        if (TextUtils.isEmpty(contact.getNumber())) {
            return;
        }
        final int len = keyword.length();
        // The keyword must already be upper-case; both public search methods convert it before
        // calling here.
        final int numIndex = contact.getNumber().toUpperCase().indexOf(keyword);
        if (numIndex != -1) { //匹配号码
            contact.setHighlightedNumStart(numIndex);
            contact.setHighlightedNumEnd(numIndex + len);

            if (!has) {
                cacheList.add(contact);
            }
        } else {
            //不匹配号码
            contact.setHighlightedNumStart(-1);
            contact.setHighlightedNumEnd(-1);
            if (!has && isMergeDuplicate) {
                cacheList.add(contact);
            }
        }
    }

    /**
     * Tries the pinyin query text first, setting the section range on a hit, then the number,
     * treating a null number as a miss. The local has flag turns true after the first add, so a
     * contact that matches both pinyin and number is added only once. getQuery must be non-null;
     * search calls this only when it is non-empty.
     */
    private void matchPinyinThenName(SortModel contact, ArrayList<SortModel> cacheList, String keyword, boolean has, boolean isMergeDuplicate) {
        final int len = keyword.length();
        final int sceIndex = contact.getQuery().toUpperCase().indexOf(keyword);
        if (sceIndex != -1) { //匹配拼音
            contact.setSectionStart(sceIndex);
            contact.setSectionEnd(sceIndex + len);

            if (!has) {
                cacheList.add(contact);
                has = true;
            }
        } else {
            //不匹配拼音
            contact.setSectionStart(-1);
            contact.setSectionEnd(-1);
        }

        final int numIndex = contact.getNumber() == null ? -1 : contact.getNumber().toUpperCase().indexOf(keyword);
        if (numIndex != -1) { //匹配号码
            contact.setHighlightedNumStart(numIndex);
            contact.setHighlightedNumEnd(numIndex + len);

            if (!has) {
                cacheList.add(contact);
                has = true;
            }
        } else {
            //不匹配号码
            contact.setHighlightedNumStart(-1);
            contact.setHighlightedNumEnd(-1);
        }

        if (!has && isMergeDuplicate) {
            cacheList.add(contact);
        }
    }

    /**
     * 先按名称匹配关键字，名称不匹配时再匹配号码
     */
    public void searchByName(ArrayList<SortModel> list, String keyword, SortModel contact) {
        // A name hit adds the contact and leaves its number highlight untouched. Otherwise
        // matchName runs with has false and merge true, so the contact is added whenever it has a
        // number, matched or not. A contact with no name hit and no number is not added.
        keyword = keyword.toUpperCase();
        int len = keyword.length();
        final int nameIndex = contact.getName().toUpperCase(Locale.getDefault()).indexOf(keyword);
        if (nameIndex != -1) {//匹配分机名称
            contact.setHighlightedNameStart(nameIndex);
            contact.setHighlightedNameEnd(nameIndex + len);
            list.add(contact);
        } else {
            // 不匹配分机名称
            contact.setHighlightedNameStart(-1);
            contact.setHighlightedNameEnd(-1);
            matchName(contact, list, keyword, false, true);
        }
    }


    /**
     * 根据关键字和被搜索的内容进行搜索
     */
    public void search(ArrayList<SortModel> list, String keyword, SortModel contact, boolean filterInvisible, boolean filterMobile) {
        // Upper-cases the keyword, tries a plain name match, then a pinyin name match, and finally
        // the number match. The number match goes through the pinyin-aware path when filterMobile
        // is set and query text exists. filterInvisible is passed through as the merge flag.
        keyword = keyword.toUpperCase();
        int len = keyword.length();
        boolean has = false;
        int nameIndex = contact.getName().toUpperCase(Locale.getDefault()).indexOf(keyword);
        // 名称未直接匹配时，使用匹配器返回的起始位置和长度
        if (nameIndex == -1 && contact.getPinyinModel() != null) {
            // range[0] is the start and range[1] the matched length. Overwriting len makes the
            // highlight end start plus the matched length rather than the keyword length: for
            // example, start 2 and length 3 highlight offsets 2 to 5.
            int[] range = contact.getPinyinModel().match(keyword, false);
            nameIndex = range[0];
            len = range[1];
        }
        if (nameIndex != -1) { // 匹配分机名称
            contact.setHighlightedNameStart(nameIndex);
            contact.setHighlightedNameEnd(nameIndex + len);
            list.add(contact);
            has = true;
        } else {
            // 不匹配名称
            contact.setHighlightedNameStart(-1);
            contact.setHighlightedNameEnd(-1);
        }

        // With filterInvisible true, a contact that matched nothing is still added, provided it
        // has a number when the matchName path is taken.
        if (filterMobile && !TextUtils.isEmpty(contact.getQuery())) {
            matchPinyinThenName(contact, list, keyword, has, filterInvisible);
        } else {
            matchName(contact, list, keyword, has, filterInvisible);
        }
    }

    /**
     * 标记每个分组的首项和末项
     *
     * @param dataList final list
     */
    public void markGroupBounds(ArrayList<SortModel> dataList) {
        // Clears both flags on every row, then marks a row as first when its item type differs
        // from the previous row's. In that case the previous row is marked last, and the final row
        // is always marked last. Example: types [1, 1, 2] give row 0 first, row 1 last, and row 2
        // both first and last.
        if (ListUtils.isNotEmpty(dataList)) {
            int type = -1;
            final int len = dataList.size();
            for (int i = 0; i < len; i++) {
                SortModel contact = dataList.get(i);
                // 初始化标记
                contact.setFirst(false);
                contact.setLast(false);

                if (type != contact.getItemType()) {
                    if (i > 0) {
                        dataList.get(i - 1).setLast(true);
                    }
                    contact.setFirst(true);
                    type = contact.getItemType();
                }

                if (i == len - 1) {
                    contact.setLast(true);
                }
            }
        }
    }

    /**
     * 移除相同对象的重复项
     */
    public void removeDuplicates(ArrayList<SortModel> dataList) {
        // Walks runs of consecutive rows whose objects are equal, with p as the index of the run's
        // first row. For each later row in a run, the first row is kept if it has a number
        // highlight; otherwise a later row that has one replaces it. If neither has one, the later
        // row is dropped.
        if (ListUtils.isNotEmpty(dataList)) {
            int size = dataList.size();
            SortModel contact;
            List<SortModel> stackList = new ArrayList<>();
            Object obj = null;
            int i = 0;
            int p = 0;
            while (i < size) {
                contact = dataList.get(i);
                if (obj == null) {
                    obj = contact.getObject();
                    p = 0;
                } else {
                    if (obj.equals(contact.getObject())) {
                        if (dataList.get(p).getHighlightedNumStart() > -1) {
                            stackList.add(contact);
                        } else if (contact.getHighlightedNumStart() > -1) {
                            stackList.add(dataList.get(p));
                        } else {
                            stackList.add(contact);
                        }
                    } else {
                        obj = contact.getObject();
                        p = i;
                    }
                }
                i++;
            }
            // 取两个集合的差集即可
            if (ListUtils.isNotEmpty(stackList)) {
                // Rows are collected during the walk and removed only afterwards, so indexes i and
                // p stay valid while iterating.
                dataList.removeAll(stackList);
            }
        }
    }


    /**
     * after searching, the items with the same object need to be filtered out
     *
     * @param fullList The list to be filter.
     * @return a list of filtered objects
     */
    public List<SortModel> filterDuplicates(ArrayList<SortModel> fullList) {
        // Builds a new list and leaves fullList unchanged. Rows with a name or number highlight
        // are always kept. Rows with neither are buffered for their run of equal objects and added
        // when the run ends, but only if no row in that run had a number highlight. Example:
        // [none, numberHit, none] for one object keeps only numberHit. Buffered rows are appended
        // after the run's highlighted rows, so [none, nameHit] comes out as [nameHit, none].
        List<SortModel> fList = new ArrayList<>();
        List<SortModel> filterList = new ArrayList<>();
        Object preObj = null;
        boolean hasHighlight = false;
        for (SortModel item : fullList) {
            // Objects.equals lets rows with a null object form one group without throwing.
            if (!Objects.equals(preObj, item.getObject())) {
                if (!hasHighlight) {
                    fList.addAll(filterList);
                }
                filterList.clear();

                preObj = item.getObject();
                hasHighlight = false;
            }

            if (item.getHighlightedNameStart() > -1) {
                fList.add(item);
            } else if (item.getHighlightedNumStart() > -1) {
                fList.add(item);
                hasHighlight = true;
            } else {
                if (!hasHighlight) {
                    filterList.add(item);
                }
            }
        }

        // check for the final object
        if (!hasHighlight) {
            fList.addAll(filterList);
        }

        return fList;
    }

}
