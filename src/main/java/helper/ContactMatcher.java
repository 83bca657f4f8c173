/*
 * Single static helper with no state; callers pass the looked-up contact and the dialled number.
 */
package helper;

import android.text.TextUtils;

import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;

import app.core.AppManager;

/**
 * Turns the contact a call's number was looked up to (AppManager.searchContact) into the row of
 * the call history: name, sort letters, number, and the number's type (see CallTypeFormatter).
 */
public class ContactMatcher {

    /** Null when the number belongs to no one known (no contact, or only an external number). */
    public static SortModel match(Object contact, String number, boolean callOut) {
        // An ExternalModel is treated like no match.
        if (contact == null || contact instanceof ExternalModel) {
            return null;
        }
        String name = AppManager.getDisplayName(contact);
        if (TextUtils.isEmpty(name)) {
            // With no display name the number itself becomes the name, so the sort letters come
            // from its first character.
            name = number;
        }
        // The pinyin model supplies the first letter used for grouping the history list.
        PinyinModel pinyin = CharacterParser.getInstance().parse(name);
        SortModel item = new SortModel();
        item.setName(name);
        item.setNumber(number);
        item.setPinyinModel(pinyin);
        item.setSortLetters(pinyin.getFirstLetter());
        item.setObject(contact);
        // Anything that is not an ExtensionModel is typed as mobile. For example, a phone-book
        // contact becomes TYPE_MOBILE.
        item.setType(contact instanceof ExtensionModel ? ExtensionModel.TYPE_EXTENSION : ExtensionModel.TYPE_MOBILE);
        return item;
    }
}
