/*
 * Maps a stored number-type code to the string resource shown beside the number, and tells which
 * types can't be picked for a conference.
 */
package app.calls;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ExtensionModel;

/**
 * Label (string resource) of a number's type: an extension (1000), its mobile (1001) or email
 * (1002), a phone-book type (ContactsContract Phone.TYPE_*; repeated types are stored 2000 apart),
 * or -1 for a number nobody owns.
 */
public class CallTypeFormatter {

    public static int getLabelRes(int type) {
        if (type == -1) {
            return R.string.calllog_unkown;
        }
        // Codes of 2000 and above are folded back to their base type before matching. For example,
        // 2002 % 2000 = 2, which is Phone.TYPE_MOBILE and gives number_mobile, and 4003 gives 3,
        // which is TYPE_WORK and gives number_office. Codes below 2000 match as they are.
        switch (type >= 2000 ? type % 2000 : type) {
            case ExtensionModel.TYPE_EXTENSION:
                return R.string.presence_dest_extension;
            case ExtensionModel.TYPE_MOBILE:
                return R.string.common_mobile;
            case ExtensionModel.TYPE_EMAIL:
                return R.string.email;
            case Phone.TYPE_HOME:
                return R.string.number_home;
            case Phone.TYPE_MOBILE:
                return R.string.number_mobile;
            case Phone.TYPE_WORK:
                return R.string.number_office;
            case Phone.TYPE_FAX_WORK:
                return R.string.number_office_fax;
            case Phone.TYPE_FAX_HOME:
                return R.string.number_home_fax;
            // Any code not listed, such as Phone.TYPE_OTHER or a custom type, shows as other.
            default:
                return R.string.number_other;
        }
    }

    /** An email cannot be called, so it cannot join a conference. */
    public static boolean isUnselectable(int type) {
        return type == ExtensionModel.TYPE_EMAIL;
    }
}
