/*
 * Converts between a ContactsModel's nine fixed phone fields and ordered lists: plain number
 * arrays, and NumberItemModel rows tagged with label ids from ContactsManager.phoneLabelResIds,
 * and writes edited rows back into the model. toNumberItems and applyNumberFields use the same
 * field order (business, business 2, mobile, mobile 2, home, home 2, business fax, home fax,
 * other), so index n of phoneLabelResIds maps to the same field in both directions. nextFreeTag
 * picks a label that no row in a list uses yet. applyNameFields and applyNumberFields clear their
 * fields before copying, so any field with no matching row ends up empty rather than keeping its
 * old value.
 */
package com.jaltalin.linkus.business.main.directory;

import app.contacts.ContactsManager;

import android.text.TextUtils;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.NumberItemModel;

import java.util.ArrayList;
import java.util.List;

public class ContactNumberUtils {

    /**
     * Collects the non-empty numbers in the fixed field order, skipping null or empty fields. For
     * example, a contact with only a mobile number and a home fax gives the two-element array
     * {mobile, homefax}. When no field has a value the result is a zero-length array, not null.
     */
    public static String[] toNumberArray(ContactsModel model) {
        List<String> numberList = new ArrayList<>();

        String businessnum = model.getBusinessnum();
        if (!TextUtils.isEmpty(businessnum)) {
            numberList.add(businessnum);
        }

        String businessnum2 = model.getBusinessnum2();
        if (!TextUtils.isEmpty(businessnum2)) {
            numberList.add(businessnum2);
        }

        String mobile = model.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            numberList.add(mobile);
        }

        String mobile2 = model.getMobile2();
        if (!TextUtils.isEmpty(mobile2)) {
            numberList.add(mobile2);
        }

        String homenum = model.getHomenum();
        if (!TextUtils.isEmpty(homenum)) {
            numberList.add(homenum);
        }

        String homenum2 = model.getHomenum2();
        if (!TextUtils.isEmpty(homenum2)) {
            numberList.add(homenum2);
        }

        String businessfax = model.getBusinessfax();
        if (!TextUtils.isEmpty(businessfax)) {
            numberList.add(businessfax);
        }

        String homefax = model.getHomefax();
        if (!TextUtils.isEmpty(homefax)) {
            numberList.add(homefax);
        }

        String othernum = model.getOthernum();
        if (!TextUtils.isEmpty(othernum)) {
            numberList.add(othernum);
        }

        String[] array;
        if (ListUtils.isNotEmpty(numberList)) {
            array = new String[numberList.size()];
            for (int i = 0; i < numberList.size(); i++) {
                array[i] = numberList.get(i);
            }
        } else {
            array = new String[0];
        }

        return array;
    }

    /**
     * Builds one row per non-empty number, in the same order as toNumberArray. Each row is tagged
     * with the label id at that field's position in phoneLabelResIds and gets item type 0, which
     * is the type applyNumberFields reads back. Indexes 0 to 8 are read, so phoneLabelResIds must
     * have at least nine entries.
     */
    public static List<NumberItemModel> toNumberItems(ContactsModel model) {
        List<NumberItemModel> list = new ArrayList<>();

        String businessnum = model.getBusinessnum();
        if (!TextUtils.isEmpty(businessnum)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[0],
                    businessnum, 0));
        }

        String businessnum2 = model.getBusinessnum2();
        if (!TextUtils.isEmpty(businessnum2)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[1],
                    businessnum2, 0));
        }

        String mobile = model.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[2],
                    mobile, 0));
        }

        String mobile2 = model.getMobile2();
        if (!TextUtils.isEmpty(mobile2)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[3],
                    mobile2, 0));
        }

        String homenum = model.getHomenum();
        if (!TextUtils.isEmpty(homenum)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[4],
                    homenum, 0));
        }

        String homenum2 = model.getHomenum2();
        if (!TextUtils.isEmpty(homenum2)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[5],
                    homenum2, 0));
        }

        String businessfax = model.getBusinessfax();
        if (!TextUtils.isEmpty(businessfax)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[6],
                    businessfax, 0));
        }

        String homefax = model.getHomefax();
        if (!TextUtils.isEmpty(homefax)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[7],
                    homefax, 0));
        }

        String othernum = model.getOthernum();
        if (!TextUtils.isEmpty(othernum)) {
            list.add(new NumberItemModel(ContactsManager.phoneLabelResIds[8],
                    othernum, 0));
        }

        return list;
    }

    /**
     * Returns the first label in phoneLabelResIds that no row uses as its tag. For example, rows
     * tagged with labels 0 and 2 give label 1. If every label is taken, idx stays 0, so the first
     * label is returned even though a row already uses it.
     */
    public static int nextFreeTag(List<NumberItemModel> list) {
        int idx = 0;
        List<Integer> tagList = new ArrayList<>();
        for (NumberItemModel item : list) {
            tagList.add(item.getTag());
        }
        // contains on the boxed Integer list compares by value, so the int label ids match
        // correctly.
        for (int i = 0; i < ContactsManager.phoneLabelResIds.length; i++) {
            if (!tagList.contains(ContactsManager.phoneLabelResIds[i])) {
                idx = i;
                break;
            }
        }
        return ContactsManager.phoneLabelResIds[idx];
    }

    /**
     * Resets first name, last name, company and email to empty, then fills each from the row whose
     * tag is the matching R.string field id. Rows with any other tag, including phone labels, are
     * ignored. If two rows share a tag, the later one wins.
     */
    public static void applyNameFields(ContactsModel model, List<NumberItemModel> itemList) {
        model.setFirstname("");
        model.setLastname("");
        model.setCompany("");
        model.setEmail("");
        for (NumberItemModel item : itemList) {
            int tag = item.getTag();
            String value = item.getNumber();
            switch (tag) {
                case R.string.contact_field_first_name:
                    model.setFirstname(value);
                    break;
                case R.string.contact_field_last_name:
                    model.setLastname(value);
                    break;
                case R.string.contact_field_company:
                    model.setCompany(value);
                    break;
                case R.string.contact_field_email:
                    model.setEmail(value);
                    break;
                default:
            }
        }
    }

    /**
     * Clears all nine number fields, then copies each type 0 row's number into the field whose
     * phoneLabelResIds index holds the row's tag. Each row is tested against all nine labels. When
     * two rows carry the same tag, the later row overwrites the earlier one.
     */
    public static void applyNumberFields(ContactsModel model, List<NumberItemModel> itemList) {
        model.setBusinessnum("");
        model.setMobile("");
        model.setHomenum("");
        model.setBusinessnum2("");
        model.setMobile2("");
        model.setHomenum2("");
        model.setOthernum("");
        model.setBusinessfax("");
        model.setHomefax("");
        for (NumberItemModel item : itemList) {
            int type = item.getItemType();
            // Only rows of item type 0, as built by toNumberItems, are written as numbers; any
            // other item type is skipped.
            if (type != 0) {
                continue;
            }

            int tag = ContactsManager.phoneLabelResIds[0];
            if (tag == item.getTag()) {
                model.setBusinessnum(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[1];
            if (tag == item.getTag()) {
                model.setBusinessnum2(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[2];
            if (tag == item.getTag()) {
                model.setMobile(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[3];
            if (tag == item.getTag()) {
                model.setMobile2(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[4];
            if (tag == item.getTag()) {
                model.setHomenum(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[5];
            if (tag == item.getTag()) {
                model.setHomenum2(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[6];
            if (tag == item.getTag()) {
                model.setBusinessfax(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[7];
            if (tag == item.getTag()) {
                model.setHomefax(item.getNumber());
            }

            tag = ContactsManager.phoneLabelResIds[8];
            if (tag == item.getTag()) {
                model.setOthernum(item.getNumber());
            }

        }
    }
}
