/*
 * Orders contact rows by section letter, then by name. Null models and null values sort first. "#"
 * rows sort after every lettered row, and other letters follow the sidebar alphabet of the current
 * language through ListUtils.compareByOrder.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import app.task.SideBarLetters;
import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.Comparator;

public class SortModelComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel sortModel, SortModel t1) {

       // Null-safe: two nulls are equal, and a single null sorts first.
       if (sortModel == null && t1 == null) {
            return 0;
        }
        if (sortModel == null) {
            return -1;
        }
        if (t1 == null) {
            return 1;
        }

        // Models that are equal by equals compare as 0 without reading their letters.
        // getSortLetters below may trigger the lazy parse of each name.
        if (sortModel.equals(t1)) {
            return 0;
        }

        if (sortModel.getSortLetters() == null && t1.getSortLetters() == null) {
            return 0;
        }

        if (sortModel.getSortLetters() == null) {
            return -1;
        }
        if (t1.getSortLetters() == null) {
            return 1;
        }

        // Within one letter group, names are compared in lowercase using the default locale, so
        // "bob" and "Bob" compare as 0 even though they are not equal.
        if (sortModel.getSortLetters().equals(t1.getSortLetters())) {

            if (sortModel.getName() == null && t1.getName() == null) {
                return 0;
            }
            if (sortModel.getName() == null) {
                return -1;
            }

            if (t1.getName() == null) {
                return 1;
            }

            if (sortModel.getName().equals(t1.getName())) {
                return 0;
            } else {
                return sortModel.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
            }

        } else {
            // "#" against any other letter puts the "#" row last. For example, "B" against "#"
            // returns -1.
            if ("#".equals(sortModel.getSortLetters())
                    && !"#".equals(t1.getSortLetters())) {
                return 1;
            } else if ("#".equals(t1.getSortLetters())
                    && !"#".equals(sortModel.getSortLetters())) {
                return -1;
            }
            //输入语言为波兰文排序波兰文排序
            if (ListUtils.isLanguage("pl")) {
                return ListUtils.compareByOrder(SideBarLetters.POLISH_LETTERS, sortModel.getSortLetters(), t1.getSortLetters());
            }
            //输入语言为土耳其文排序
            if (ListUtils.isLanguage("tr")) {
                return ListUtils.compareByOrder(SideBarLetters.TURKISH_LETTERS, sortModel.getSortLetters(), t1.getSortLetters());
            }
            //输入语言为希腊文排序
            if (ListUtils.isLanguage("el")) {
                return ListUtils.compareByOrder(SideBarLetters.GREEK_LETTERS, sortModel.getSortLetters(), t1.getSortLetters());
            }
            return ListUtils.compareByOrder(SideBarLetters.DEFAULT_LETTERS, sortModel.getSortLetters(), t1.getSortLetters());

        }
    }
}
