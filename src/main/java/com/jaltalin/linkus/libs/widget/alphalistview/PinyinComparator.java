/*
 * Orders contacts for an alphabetical index list. Null models, null letters and null names all
 * sort first. Models with equal letters are ordered by name without regard to case. "#" sorts
 * after every other letter. Any other pair of letters follows the letter sequence for the device
 * language.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import com.jaltalin.linkus.libs.utils.ListUtils;

import java.util.Comparator;

import app.task.SideBarLetters;

public class PinyinComparator implements Comparator<BaseContactModel> {
    @Override
    public int compare(BaseContactModel model1, BaseContactModel model2) {
        // A null model sorts before a non-null one. Null letters and null names are handled the
        // same way further down.
        if (model1 == null && model2 == null) {
            return 0;
        }
        if (model1 == null) {
            return -1;
        }
        if (model2 == null) {
            return 1;
        }
        if (model1.equals(model2)) {
            return 0;
        }
        if (model1.getSortLetters() == null && model2.getSortLetters() == null) {
            return 0;
        }
        if (model1.getSortLetters() == null) {
            return -1;
        }
        if (model2.getSortLetters() == null) {
            return 1;
        }
        // For the same letter, names are compared in lower case. For example, "bob" against
        // "Alice" becomes "bob" against "alice", which is positive, so Alice comes first.
        if (model1.getSortLetters().equals(model2.getSortLetters())) {
            if (model1.getName() == null && model2.getName() == null) {
                return 0;
            }
            if (model1.getName() == null) {
                return -1;
            }
            if (model2.getName() == null) {
                return 1;
            }
            if (model1.getName().equals(model2.getName())) {
                return 0;
            }
            return model1.getName().toLowerCase().compareTo(model2.getName().toLowerCase());
        }
        // "#" against "A" returns 1, which puts "#" entries after all lettered ones.
        if ("#".equals(model1.getSortLetters()) && !"#".equals(model2.getSortLetters())) {
            return 1;
        }
        if ("#".equals(model2.getSortLetters()) && !"#".equals(model1.getSortLetters())) {
            return -1;
        }
        // Polish, Turkish and Greek each have their own letter order. Every other language uses
        // the default order.
        if (ListUtils.isLanguage("pl")) {
            return ListUtils.compareByOrder(SideBarLetters.POLISH_LETTERS, model1.getSortLetters(), model2.getSortLetters());
        } else if (ListUtils.isLanguage("tr")) {
            return ListUtils.compareByOrder(SideBarLetters.TURKISH_LETTERS, model1.getSortLetters(), model2.getSortLetters());
        } else if (ListUtils.isLanguage("el")) {
            return ListUtils.compareByOrder(SideBarLetters.GREEK_LETTERS, model1.getSortLetters(), model2.getSortLetters());
        } else {
            return ListUtils.compareByOrder(SideBarLetters.DEFAULT_LETTERS, model1.getSortLetters(), model2.getSortLetters());
        }
    }
}
