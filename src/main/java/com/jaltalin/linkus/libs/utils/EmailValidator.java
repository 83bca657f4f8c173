/*
 * Regular-expression helpers that validate or filter input such as phone, dial and SIP numbers,
 * email addresses, passwords, domains, a 0–60 number and several character blacklists. Most
 * patterns are compiled once by their getters into static fields and reused afterwards. The
 * isValid* checks, isDialDigits, filterByRegex and matchesRegex compile their pattern on every
 * call instead. Each checking method uses matches(), so the whole string must fit, and patterns
 * ending in * accept the empty string.
 */
package com.jaltalin.linkus.libs.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailValidator {

    //0～60
    private static final String REGEX_60 = "^(?:[1-9]|[1-5][0-9]|60|0)$";
    /**
     * REGEX_60 accepts "0" to "60" without leading zeros. "7" and "60" pass, while "07" and "61"
     * fail.
     */
    private static Pattern rangePattern60;

    private static Pattern uriSafePattern;

    //0-9+.-()
    private static final String PHONE_FORMAT_REGEX = "[0-9+.\\-()]*";
    /**
     * Digits plus + . - ( and ). Because of the *, an empty string also matches.
     */
    private static Pattern phoneFormatPattern;
    //+1-15位
    private static Pattern internationalPhonePattern;
    //0-9a-zA-Z().-+*#
    private static final String REGEX_SIP_NUMBER = "^[0-9a-zA-Z().\\-+*#]+$";
    private static Pattern sipNumberPattern;
    //0-9+-
    private static final String PHONE_DIGITS_REGEX = "[0-9-+]*";
    private static Pattern phoneDigitsPattern;
    //0-9+*#
    private static final String DIAL_DIGITS_REGEX = "[0-9+*#]*";
    //屏蔽&,[,],;,",',\,<,>,|
    private static final String SAFE_INPUT_REGEX = "[^&\\[\\];\"'\\\\<>|]*";
    private static Pattern safeInputPattern;

    private static Pattern cachedNumericPattern;

    /**
     * Blacklist pattern: any run of characters except ! % . , @ : ; & " ' \ < > ` $. For example,
     * "a.b" fails because of the dot.
     */
    private static final String SAFE_TEXT_REGEX = "[^!%.,@:;&\"'\\\\<>`$]*";
    private static Pattern safeTextPattern;
    //屏蔽;,&,",',\,<,>,|,空白字符
    private static final String INPUT_REGEX = "[^;&\"'\\\\<>|\\s]*";
    /**
     * Compiled from INPUT_REGEX, which unlike SAFE_INPUT_REGEX also rejects whitespace but allows
     * [ and ].
     */
    private static Pattern safeTokenPattern;

    /**
     * 国际电话号码格式
     * 带+号的国际号码，长度1-15位（不含+号）
     */
    private static Pattern getInternationalPhonePattern() {
        // Lazy and unsynchronized. Pattern is immutable, so a race at worst compiles it twice.
        if (internationalPhonePattern == null) {
            // Requires + followed by 1 to 15 digits. "+123" passes, while "+", "123" and + with 16
            // digits fail.
            internationalPhonePattern = Pattern.compile("^[+][0-9]{1,15}");
        }
        return internationalPhonePattern;
    }

    public static boolean isInternationalPhone(String str) {
        // The string must not be null; Pattern.matcher throws on a null input.
        Matcher matcher = getInternationalPhonePattern().matcher(str);
        return matcher.matches();
    }

    /**
     * 获取SIP号码模式
     */
    public static Pattern getSipNumberPattern() {
        if (sipNumberPattern == null) {
            sipNumberPattern = Pattern.compile(REGEX_SIP_NUMBER);
        }
        return sipNumberPattern;
    }

    /**
     * 获取电话号码数字模式
     */
    public static Pattern getPhoneDigitsPattern() {
        if (phoneDigitsPattern == null) {
            phoneDigitsPattern = Pattern.compile(PHONE_DIGITS_REGEX);
        }
        return phoneDigitsPattern;
    }

    /**
     * 检查是否为拨号数字
     */
    public static boolean isDialDigits(String str) {
        // Compiled on each call. Allows only digits, +, * and #, and the empty string passes.
        Pattern pattern = Pattern.compile(DIAL_DIGITS_REGEX);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 获取安全输入模式
     */
    public static Pattern getSafeInputPattern() {
        if (safeInputPattern == null) {
            safeInputPattern = Pattern.compile(SAFE_INPUT_REGEX);
        }
        return safeInputPattern;
    }

    /**
     * 获取仅数字模式
     */
    public static Pattern getDigitsOnlyPattern() {
        if (cachedNumericPattern == null) {
            cachedNumericPattern = Pattern.compile("^[0-9]+$");
        }
        return cachedNumericPattern;
    }

    /**
     * 获取安全文本模式
     */
    public static Pattern getSafeTextPattern() {
        if (safeTextPattern == null) {
            safeTextPattern = Pattern.compile(SAFE_TEXT_REGEX);
        }
        return safeTextPattern;
    }

    /**
     * 获取安全Token模式
     */
    public static Pattern getSafeTokenPattern() {
        if (safeTokenPattern == null) {
            safeTokenPattern = Pattern.compile(INPUT_REGEX);
        }
        return safeTokenPattern;
    }

    /**
     * 验证邮箱地址是否合法
     *
     * @param email 待验证的邮箱地址
     * @return 如果邮箱地址合法返回true，否则返回false
     */
    public static boolean isValidEmail(String email) {
        boolean flag = false;
        try {
            // The local part is word characters joined by - . ' or +. The domain is alphanumeric
            // parts joined by . + - or ' and must end with a dot and an alphanumeric part.
            // "a.b+c@x-y.com" passes, while "a@localhost" fails because it has no dot.
            String check = "^\\w+((-\\w+)|(\\.\\w+)|('\\w+)|(\\+\\w+))*@[A-Za-z0-9]+((\\.|\\+|-|')[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            // A null email makes matcher throw. The exception is caught here, so null returns
            // false.
            flag = false;
        }
        return flag;
    }

    public static boolean isValidPassword(String password, int type) {
        boolean ret = false;
        try {
            String pattern = "";
            // Type 10 requires 10–63 non-whitespace characters that are not all upper-case, all
            // lower-case or all digits, so "abcdefghij" fails and "abcdefghi1" passes. Any other
            // type requires 6–63 characters with at least one digit, one upper-case and one
            // lower-case letter, so "Abc123" passes and "abc123" fails.
            if (type == 10) {
                pattern = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)\\S{10,63}$";
            } else {
                pattern = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{6,63}$";
            }
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = regex.matcher(password);
            ret = matcher.matches();
        } catch (Exception e) {
            // A null password throws inside matcher and ends up here, giving false.
            ret = false;
        }
        return ret;
    }

    /**
     * 根据正则表达式过滤输入字符串
     *
     * @param input 待过滤的输入字符串
     * @param regex 正则表达式
     * @return 过滤后的字符串
     */
    public static String filterByRegex(String input, String regex) {
        StringBuilder builder = new StringBuilder();
        // With a null or empty regex, the input is returned unfiltered. A null input comes back as
        // the text "null", because StringBuilder.append writes that for a null String.
        if (regex == null || TextUtils.isEmpty(regex)) {
            return builder.append(input).toString();
        }
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        // Keeps only the matched pieces, joined together. For example, "a1b2" with "[0-9]" gives
        // "12". Empty matches from patterns ending in * add nothing.
        while (m.find()) {
            builder.append(m.group());
        }
        return builder.toString();
    }

    public static boolean isValidDomain(String str) {
        boolean bl = false;
        try {
            // Each label is 1–63 letters, digits or hyphens and may not start or end with a
            // hyphen. The last label is 2–6 letters, so "example.com" passes and "localhost"
            // fails. A null input is caught below and returns false.
            String chk = "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}$";
            Pattern p_chk = Pattern.compile(chk);
            Matcher m_chk = p_chk.matcher(str);
            bl = m_chk.matches();
        } catch (Exception e) {
        }
        return bl;
    }

    public static Pattern getRangePattern60() {
        if (rangePattern60 == null) {
            rangePattern60 = Pattern.compile(REGEX_60);
        }
        return rangePattern60;
    }

    public static Pattern getUriSafePattern() {
        if (uriSafePattern == null) {
            // Blacklist pattern: rejects any string containing URI delimiters, quotes, brackets, %
            // @ ^ | \ and any whitespace.
            uriSafePattern = Pattern.compile("[^:!$()/#;,\\[\\]\"=<>&\\\\'`^%@{}|\\s]*");
        }
        return uriSafePattern;
    }

    public static Pattern getPhoneFormatPattern() {
        if (phoneFormatPattern == null) {
            phoneFormatPattern = Pattern.compile(PHONE_FORMAT_REGEX);
        }
        return phoneFormatPattern;
    }

    public static boolean isValidEmailBasic(String email) {
        boolean flag = false;
        try {
            String check = "^\\w+((-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+(([.\\-])[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean matchesRegex(String input, String inputRegex) {
        // Compiled on every call. A null regex or input is not caught and will throw.
        Pattern pattern = Pattern.compile(inputRegex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean matchesPattern(String input, Pattern pattern) {
        // A null pattern means no restriction, so any input passes.
        if (pattern == null) {
            return true; // If no pattern is provided, consider the input valid
        }
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
}
