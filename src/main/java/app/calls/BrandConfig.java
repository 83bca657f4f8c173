/*
 * Answers brand-dependent questions: which brand the build is, which feature groups apply, and
 * which support address, welcome texts, links, URL scheme and port to use. Of the flags returning
 * a literal, only isBrandK returns true; isChinaRegion returns false. Every group predicate and
 * lookup therefore resolves from those constants, a few LoginManager checks and one stored
 * MmkvStore value. Lookups test brands in a fixed order and fall back to a default when none
 * match.
 */
package app.calls;

import android.content.Context;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.model.LoginResultModel;

import java.util.Calendar;
import java.util.Locale;

import app.login.LoginManager;

public class BrandConfig {
    public static boolean isBrandA() {
        return false;
    }

    public static boolean isBrandQ() {
        return false;
    }

    public static boolean isBrandY() {
        return false;
    }

    /**
     * The one literal true. isBrandS and isBrandW delegate here, and any group listing K is true
     * through it.
     */
    public static boolean isBrandK() {
        return true;
    }

    public static boolean isBrandC() {
        return false;
    }

    public static boolean isBrandP() {
        return false;
    }

    public static boolean isBrandN() {
        return false;
    }

    public static boolean isBrandU() {
        return false;
    }

    public static boolean isBrandT() {
        return false;
    }

    public static boolean isBrandB() {
        return false;
    }

    public static boolean isBrandD() {
        return false;
    }

    /**
     * True unless brand N or R is set; currently true.
     */
    public static boolean isGenericBrand() {
        return !isBrandN() && !isBrandR();
    }

    public static boolean isBrandR() {
        return false;
    }

    public static boolean isBrandG() {
        return false;
    }

    public static boolean isBrandF() {
        return false;
    }

    public static boolean isBrandE() {
        return false;
    }

    public static boolean isBrandO() {
        return false;
    }

    /**
     * Tests only Y, C, V and Z, all false, so this is currently false.
     */
    public static boolean isAnyKnownBrand() {
        return isBrandY() || isBrandC() || isBrandV() || isBrandZ();
    }

    /**
     * Lists seventeen flags with K first, so it short-circuits to true now. C, Y, I, V, S2, W2 and
     * Z are not in the list.
     */
    public static boolean isAnyBrand() {
        return isBrandK() || isBrandQ() || isBrandP() || isBrandN() || isBrandU() || isBrandT() || isBrandB() ||
                isBrandA() || isBrandO() || isBrandE() || isBrandF() || isBrandD() || isBrandR() || isBrandG() || isBrandM() || isBrandL() || isBrandX();
    }

    public static boolean isBrandI() {
        return false;
    }

    public static boolean isNotBrandP() {
        return !isBrandP();
    }


    /**
     * K, Y, F, L or V; true through K.
     */
    public static boolean isBrandGroupM() {
        return isBrandK() || isBrandY() || isBrandF() || isBrandL() || isBrandV();
    }

    /**
     * Only brands Q and Y restrict login to server types LoginManager supports. Any other brand,
     * the current one included, accepts every model without consulting LoginManager.
     */
    public static boolean canLoginWithModel(LoginResultModel model) {
        if (isBrandQ() || isBrandY()) {
            return LoginManager.getInstance().isSupportedServerType(model);
        }
        return true;
    }

    /**
     * Eighteen brands, K first, so currently true.
     */
    public static boolean isBrandGroupO() {
        return isBrandK() || isBrandP() || isBrandU() || isBrandT() || isBrandB() || isBrandA() || isBrandY() || isBrandO() || isBrandE() || isBrandF() || isBrandW2() || isBrandD() || isBrandS2() || isBrandG() || isBrandL() || isBrandV() || isBrandX() || isBrandZ();
    }

    /**
     * True for N, or for Y or T when the current server is unsupported. Both brand tests are false
     * now, so evaluation short-circuits and LoginManager is never called.
     */
    public static boolean isBrandGroupP() {
        return isBrandN() || ((isBrandY() || isBrandT()) && !LoginManager.getInstance().isCurrentServerSupported());
    }

    /**
     * K or Q; currently true.
     */
    public static boolean isBrandGroupQ() {
        return isBrandK() || isBrandQ();
    }

    /**
     * With Y, N, U, T, E and X all false, this reduces to brandType == 1: 1 gives true, 0 gives
     * false.
     */
    public static boolean isBrandGroupR(int brandType) {
        if (!isBrandY() && !isBrandN() && !isBrandU() && !isBrandT() && !isBrandE() && !isBrandX() && brandType == 1) {
            return true;
        }
        return false;
    }

    /**
     * Follows isBrandK.
     */
    public static boolean isBrandS() {
        return isBrandK();
    }

    /**
     * False for Y, N, U or T, true otherwise; currently true.
     */
    public static boolean isBrandGroupT() {
        return !isBrandY() && !isBrandN() && !isBrandU() && !isBrandT();
    }

    /**
     * K, M, L, V, X or Z; true through K.
     */
    public static boolean isBrandGroupU() {
        return isBrandK() || isBrandM() || isBrandL() || isBrandV() || isBrandX() || isBrandZ();
    }

    /**
     * Twelve brands led by K; currently true.
     */
    public static boolean isBrandGroupV() {
        return isBrandK() || isBrandP() || isBrandY() || isBrandT() || isBrandB() || isBrandE() || isBrandW2() || isBrandR() || isBrandM() || isBrandL() || isBrandV() || isBrandX();
    }

    /**
     * Follows isBrandK.
     */
    public static boolean isBrandW() {
        return isBrandK();
    }

    /**
     * Needs brandType 1, a brand other than N and supportsMultiCall4; with N false the result
     * rests on the last two.
     */
    public static boolean isBrandGroupX(int brandType) {
        return !isBrandN() && brandType == 1 && LoginManager.getInstance().supportsMultiCall4();
    }

    /**
     * Brands with a fixed address are checked first. Any other brand, including the current one,
     * gets the value stored under sp_admin_email, read with an empty-string default.
     */
    public static String getSupportEmail() {
        if (isBrandQ()) {
            return "support@brand-q.example";
        }
        if (isBrandA()) {
            return "support@brand-a.example";
        }
        if (isBrandW2()) {
            return "support+app-feedback@voice.brand-w.example";
        }
        if (isBrandS2()) {
            return "appsupport@brand-s.example";
        }
        if (isBrandL()) {
            return "support@brand-l.example";
        }
        if (isBrandV()) {
            return "tel.support@brand-v.example";
        }
        if (isBrandX()) {
            return "support@brand-x-mail.example";
        }
        return MmkvStore.getString2("sp_admin_email", "");
    }

    /**
     * The first matching brand picks the welcome string; only some templates take the year. With
     * no brand matching, as now, brand_welcom is formatted with the year.
     */
    public static String getTitle() {
        Context context = App.getInstance().getContext();
        // The current year of the default-locale calendar as text, computed even when the chosen
        // string does not use it.
        String year = "" + Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
        if (isBrandY()) {
            return context.getResources().getString(R.string.brand_y_welcom);
        }
        if (isBrandQ()) {
            return context.getResources().getString(R.string.brand_q_welcom, year);
        }
        if (isBrandC()) {
            return context.getResources().getString(R.string.brand_c_welcom, year);
        }
        if (isBrandP()) {
            return context.getResources().getString(R.string.brand_p_welcom);
        }
        if (isBrandN()) {
            return context.getResources().getString(R.string.brand_n_welcom);
        }
        if (isBrandU()) {
            return context.getResources().getString(R.string.brand_u_welcom);
        }
        if (isBrandT()) {
            return context.getResources().getString(R.string.brand_t_welcom);
        }
        if (isBrandB()) {
            return context.getResources().getString(R.string.brand_b_welcom, year);
        }
        if (isBrandA()) {
            return context.getResources().getString(R.string.brand_a_welcom);
        }
        if (isBrandO()) {
            return context.getResources().getString(R.string.brand_o_welcom, year);
        }
        if (isBrandE()) {
            return context.getResources().getString(R.string.brand_e_welcom);
        }
        if (isBrandF()) {
            return context.getResources().getString(R.string.brand_f_welcom, year);
        }
        if (isBrandW2()) {
            return context.getResources().getString(R.string.brand_w2_welcom);
        }
        if (isBrandD()) {
            return context.getResources().getString(R.string.brand_d_welcom2);
        }
        if (isBrandR()) {
            return context.getResources().getString(R.string.brand_r_welcom);
        }
        if (isBrandS2()) {
            return context.getResources().getString(R.string.brand_s2_welcom);
        }
        if (isBrandG()) {
            return context.getResources().getString(R.string.brand_g_welcom);
        }
        if (isBrandM()) {
            return context.getResources().getString(R.string.brand_m_welcom, year);
        }
        if (isBrandL()) {
            return context.getResources().getString(R.string.brand_l_welcom, year);
        }
        if (isBrandV()) {
            return context.getResources().getString(R.string.brand_v_welcom, year);
        }
        if (isBrandX()) {
            return context.getResources().getString(R.string.brand_x_welcom);
        }
        if (isBrandZ()) {
            return context.getResources().getString(R.string.brand_z_welcom);
        }
        return context.getResources().getString(R.string.brand_welcom, year);
    }

    /**
     * 59111 for brand Q, 8111 for every other brand; currently 8111.
     */
    public static int getPort() {
        return isBrandQ() ? 59111 : 8111;
    }

    public static boolean isBrandV() {
        return false;
    }

    /**
     * Y, F, L and V return their own pages early. Everyone else gets a link chosen by region, then
     * by ThemeUtils.isDarkMode. With isChinaRegion false, only the two non-China links are
     * reachable.
     */
    public static String getTrialUrl(Context context) {
        String result = "";
        if (isBrandY()) {
            result = "https://www.brand-y.example/cloud-pbx/";
            return result;
        }
        if (isBrandF()) {
            result = "https://br.brand-f.example/free-trial";
            return result;
        }
        if (isBrandL()) {
            result = "https://brand-l.example/trial";
            return result;
        }
        if (isBrandV()) {
            result = "https://brand-v.example/free-trial/";
            return result;
        }

        if (isChinaRegion()) {
            if (ThemeUtils.isDarkMode(context)) {
                result = "https://www.maker-cn.example/ippbx-free-trial-mobile?utm_source=linkus_desktop&utm_medium=login?mode=dark&system=android";
            } else {
                result = "https://www.maker-cn.example/ippbx-free-trial-mobile/";
            }

        } else {
            if (ThemeUtils.isDarkMode(context)) {
                result = "https://www.maker.example/cloud-pbx-free-trial?utm_source=linkus_mobile&utm_medium=login?mode=dark&system=android";
            } else {
                result = "https://www.maker.example/cloud-pbx-free-trial?utm_source=linkus_mobile&utm_medium=login/?mode=normal&system=android";
            }

        }
        return result;
    }

    /**
     * isZh and the theme pick the base link first. The brand checks after it are separate ifs, so
     * if several brands were set the last match would win. K is not among them, so the base link
     * is returned now.
     */
    public static String getHelpUrl(Context context, boolean isZh) {
        String result = "";
        if (isZh) {
            if (ThemeUtils.isDarkMode(context)) {
                result = "https://help.maker.example/zh-cn/linkus_client_mobile/?mode=dark&system=android&utm_source=product&utm_medium=linkus";
            } else {
                result = "https://help.maker.example/zh-cn/linkus_client_mobile/?mode=normal&system=android&utm_source=product&utm_medium=linkus";
            }
        } else {
            if (ThemeUtils.isDarkMode(context)) {
                result = "https://help.maker.example/en/linkus_client_mobile/?mode=dark&system=android&utm_source=product&utm_medium=linkus";
            } else {
                result = "https://help.maker.example/en/linkus_client_mobile/?mode=normal&system=android&utm_source=product&utm_medium=linkus";
            }
        }
        if (isBrandP()) {
            result = "https://brand-p.example/app/help";
        }
        if (isBrandU()) {
            result = "https://www.brand-u.example/support/app/faq";
        }
        if (isBrandT()) {
            result = "https://brand-t.example/softphone-support";
        }
        if (isBrandB()) {
            result = "https://brand-b.example/cloud-pbx#help";
        }

        if (isBrandA()) {
            result = "https://www.brand-a.example/contact-us/";
        }
        if (isBrandY()) {
            result = "https://www.brand-y.example/contact-us/";
        }

        if (isBrandO()) {
            result = "https://support.brand-o.example";
        }
        if (isBrandE()) {
            result = "https://support.brand-e.example";
        }
        if (isBrandF()) {
            result = "https://br.brand-f.example/help";
        }
        if (isBrandW2()) {
            result = "https://voice.brand-w.example/help?type=mobile";
        }
        if (isBrandD()) {
            result = "https://www.brand-d.example/help-and-feedback";
        }
        if (isBrandS2()) {
            result = "https://www.brand-s.example/mobile/help";
        }
        if (isBrandG()) {
            result = "https://help.brand-g.example/docs/app-smartphone";
        }
        if (isBrandL()) {
            result = "https://support.brand-l.example";
        }
        if (isBrandV()) {
            result = "https://brand-v.example/help-feedback/";
        }
        if (isBrandX()) {
            result = "https://brand-x.example/sss";
        }
        if (isBrandZ()) {
            result = "https://brand-z.example/help.brand-z.example/help";
        }
        return result;
    }

    /**
     * Q and T have their own titles; otherwise welcome_title is formatted with the app_name
     * string, which is fetched even when unused.
     */
    public static String getWelcomeTitle(Context context) {
        String linkus = context.getString(com.tencent.bugly.R.string.app_name);
        if (isBrandQ()) {
            return context.getString(R.string.brand_q_welcome_title);
        }
        if (isBrandT()) {
            return context.getString(R.string.brand_t_welcome_title);
        }
        return context.getString(R.string.welcome_title, linkus);
    }

    /**
     * Same branching as getWelcomeTitle, using the content strings.
     */
    public static String getWelcomeMessage(Context context) {
        String linkus = context.getString(com.tencent.bugly.R.string.app_name);
        if (isBrandQ()) {
            return context.getString(R.string.brand_q_welcome_content);
        }
        if (isBrandT()) {
            return context.getString(R.string.brand_t_welcome_content);
        }
        return context.getString(R.string.welcome_content, linkus);
    }

    /** Login refused with code 411, named with the app. */
    public static String getRet411Message(Context context) {
        return context.getString(R.string.login_ret_411, context.getString(com.tencent.bugly.R.string.app_name));
    }

    /** Login refused with code 412, named with the app. */
    public static String getRet412Message(Context context) {
        return context.getString(R.string.login_ret_412, context.getString(com.tencent.bugly.R.string.app_name));
    }

    /**
     * The default scheme is replaced by the first matching brand in this else-if chain. K has no
     * entry, so the default is returned now.
     */
    public static String getUrlScheme() {
        String url = "linkus://";
        if (isBrandQ()) {
            url = "emobile://";
        } else if (isBrandY()) {
            url = "move://";
        } else if (isBrandC()) {
            url = "ulapvoice://";
        } else if (isBrandP()) {
            url = "ring://";
        } else if (isBrandT()) {
            url = "geo://";
        } else if (isBrandN()) {
            url = "cusoftphone://";
        } else if (isBrandU()) {
            url = "hermes://";
        } else if (isBrandB()) {
            url = "ssgplus://";
        } else if (isBrandA()) {
            url = "nexvois://";
        } else if (isBrandO()) {
            url = "cloudline://";
        } else if (isBrandE()) {
            url = "unifiedcalling://";
        } else if (isBrandF()) {
            url = "vocomglobal://";
        } else if (isBrandW2()) {
            url = "cloudvoice://";
        } else if (isBrandD()) {
            url = "unificx://";
        } else if (isBrandR()) {
            url = "encphone://";
        } else if (isBrandS2()) {
            url = "fourvoice://";
        } else if (isBrandG()) {
            url = "voxx://";
        } else if (isBrandM()) {
            url = "bitcouc://";
        } else if (isBrandL()) {
            url = "aioc://";
        } else if (isBrandV()) {
            url = "itnsconnect://";
        } else if (isBrandX()) {
            url = "karelipx://";
        } else if (isBrandZ()) {
            url = "nashuabw://";
        }
        return url;
    }

    public static boolean isBrandM() {
        return false;
    }

    public static boolean isBrandL() {
        return false;
    }

    public static boolean isBrandS2() {
        return false;
    }

    public static boolean isBrandW2() {
        return false;
    }

    public static boolean isBrandX() {
        return false;
    }

    public static boolean isBrandZ() {
        return false;
    }

    /**
     * Eleven brands have fixed links, and the first match wins. All others, K included, fall to
     * the region-then-theme choice, where only the non-China pair is reachable now.
     */
    public static String getTermsUrl(Context context) {
        String url = "";
        if (isBrandY()) {
            url = "https://www.brand-y.example/terms-of-service/";
        } else if (isBrandP()) {
            url = " https://brand-p.example/app/terms";
        } else if (isBrandT()) {
            url = "https://brand-t.example/cloud-terms-of-use";
        } else if (isBrandB()) {
            url = "https://www.brand-b.example/terms-of-service";
        } else if (isBrandE()) {
            url = "https://brand-e.example/terms-of-service";
        } else if (isBrandW2()) {
            url = "https://voice.brand-w.example/legal?type=tos";
        } else if (isBrandR()) {
            url = "https://www.brand-r.example/terms/termsOfVOIPService";
        } else if (isBrandM()) {
            url = "https://www.brand-m.example/legal/";
        } else if (isBrandL()) {
            url = "https://brand-l.example/terms";
        } else if (isBrandV()) {
            url = "https://brand-v.example/terms-of-service/";
        } else if (isBrandX()) {
            url = "https://brand-x.example/terms";
        } else {
            if (isChinaRegion()) {
                if (ThemeUtils.isDarkMode(context)) {
                    url = "https://www.maker-cn.example/legal?utm_source=linkus_mobile&utm_medium=login?mode=dark&system=android";
                } else {
                    url = "https://www.maker-cn.example/legal/";
                }
            } else {
                if (ThemeUtils.isDarkMode(context)) {
                    url = "https://www.maker.example/terms-of-service-linkus?utm_source=linkus_mobile&utm_medium=login?mode=dark&system=android";
                } else {
                    url = "https://www.maker.example/terms-of-service-linkus";
                }
            }
        }
        return url;
    }

    /**
     * Constant false; getTrialUrl and getTermsUrl branch on it.
     */
    public static boolean isChinaRegion() {
        return false;
    }
}
