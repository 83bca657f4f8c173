/*
 * Groups stateless string helpers: URL decoding, UTF-8 byte truncation, phone number cleanup,
 * coloured spans, CJK detection, dotted version comparison, EditText byte and pattern limits,
 * literal substring replacement, random strings and MD5 hex digests. The input watcher calls
 * truncateUtf8, and the phone cleanup calls replaceAllSafe; the other helpers stand alone.
 */
package com.jaltalin.linkus.libs.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class StringUtils {

  public static String decodeUrl(String oldString) {
    String newString = oldString;
    try {
      // If decoding fails with any exception, the input is returned unchanged. A '+' decodes to a
      // space.
      newString = URLDecoder.decode(oldString, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return newString;
  }

  public static String truncateUtf8(String s, int maxBytes) {
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    int continuation = 0;
    // Walks back from the last kept byte, counting bytes that have the high bit set (parts of
    // multibyte characters), and stops at the first single-byte character. maxBytes must not
    // exceed the byte length, since bytes[maxBytes - 1] is read directly.
    for (int i = maxBytes - 1; i >= 0; i--) {
      if ((bytes[i] & 0x80) != 0) {
        continuation++;
        continue;
      } else break;
    }
    // The count mod 3 picks how many trailing bytes to drop. For 'a' followed by one 3-byte
    // character, maxBytes 3 counts 2 and keeps only 'a', while maxBytes 4 counts 3 and keeps all
    // four bytes.
    switch (continuation % 3) {
      case 0:
        return new String(bytes, 0, maxBytes, StandardCharsets.UTF_8);
      case 1:
        return new String(bytes, 0, maxBytes - 1, StandardCharsets.UTF_8);
      default:
        return new String(bytes, 0, maxBytes - 2, StandardCharsets.UTF_8);
    }
  }

  public static String normalizePhoneNumber(String phoneNumber, boolean isIpAddress) {
    // Null, empty or IP input is returned as is. Otherwise spaces, '-', '_' and parentheses are
    // removed, so ' (010) 123-45 ' becomes '01012345'.
    if (!TextUtils.isEmpty(phoneNumber) && !isIpAddress) {
      phoneNumber = phoneNumber.trim();
      phoneNumber = replaceAllSafe(phoneNumber, " ", "");
      phoneNumber = replaceAllSafe(phoneNumber, "-", "");
      phoneNumber = replaceAllSafe(phoneNumber, "_", "");
      phoneNumber = replaceAllSafe(phoneNumber, "(", "");
      phoneNumber = replaceAllSafe(phoneNumber, ")", "");
      return phoneNumber;
    } else {
      return phoneNumber;
    }
  }

  /**
   * 获取整段文字变色的字符串
   *
   * @param rcId 文字资源
   * @param color 文字颜色
   */
  public static SpannableStringBuilder getColoredString(Context context, int rcId, int color) {
    return getColoredSpannable(context, context.getString(rcId), color);
  }

  public static SpannableStringBuilder getColoredSpannable(Context context, String textStr,
      int color) {
    SpannableStringBuilder spannable = new SpannableStringBuilder(textStr);
    // color is a colour resource id resolved here, and the span covers the whole text.
    spannable.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(context, color)),
        0,
        textStr.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  private static boolean isChineseChar(char c) {
    // Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block; punctuation and characters
    // outside this range do not count.
    return c >= 0x4E00 && c <= 0x9FA5;
  }

  /**
   * 判断String中是否存在中文
   */
  public static boolean containsChinese(String str) {
    if (str == null) {
      return false;
    }

    for (char aChar : str.toCharArray()) {
      if (isChineseChar(aChar)) {
        return true;
      }
    }

    return false;
  }

  private static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest,
      int dstart, int dend) {
    // Only inserted text equal to a single space is rejected. Returning null keeps any other
    // input, so a pasted 'a b' keeps its space.
    if (source.equals(" ")) {
      return "";
    }
    return null;
  }

  public static boolean isVersionNewer(String newVersion, String oldVersion) {
    if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(oldVersion)) {
      String[] newString = newVersion.split("\\.");
      String[] oldString = oldVersion.split("\\.");
      int[] newInt = new int[newString.length];
      int[] oldInt = new int[oldString.length];

      // Equal strings are not newer. '1.2.0' against '1.2' differs as a string, reaches the loop
      // and still returns false because the extra part is 0.
      if (newVersion.equals(oldVersion)) {
        return false;
      }

      // The loop runs over the new version's parts; parts missing from the old version count as
      // zero. Non-numeric parts throw NumberFormatException.
      for (int i = 0; i < newString.length; i++) {
        newInt[i] = Integer.valueOf(newString[i]);
        if (i >= oldString.length) {
          if (newInt[i] > 0) {
            return true;
          }
          continue;
        }
        oldInt[i] = Integer.valueOf(oldString[i]);

        // The first differing part decides: '1.10' against '1.9' is newer since 10 > 9. '1.2'
        // against '1.2.1' returns false once the loop runs out of new parts.
        if (newInt[i] > oldInt[i]) {
          return true;
        } else if (newInt[i] < oldInt[i]) {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * 输入框字数限制输入限制
   *
   * @param editText 输入框
   * @param maxLength 最大长度
   * @param pattern 匹配的正则
   * @param isMatch 正则的true false 操作
   */
  public static void addInputLimitWatcher(EditText editText, int maxLength, Pattern pattern,
      boolean isMatch) {
    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();
        String result = content;
        // The limit counts UTF-8 bytes, not characters, and takes precedence over the pattern
        // check. The pattern check rejects the edit when its match result differs from isMatch.
        if (content.getBytes(StandardCharsets.UTF_8).length > maxLength) {
          result = StringUtils.truncateUtf8(content, maxLength);
        } else if (isMatch != EmailValidator.matchesPattern(content, pattern)) {
          // This removes only the inserted span.
          result = content.substring(0, start) + content.substring(start + count);
        }

        // setText runs this watcher again. Each rerun only changes text that still breaks a rule
        // and stops once content equals result; the cursor is then put at the end.
        if (!content.equals(result)) {
          editText.setText(result);
          editText.setSelection(result.length());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }


  /**
   * 将 s 中所有的 sub 替换为 with
   */
  public static String replaceAllSafe(String s, String sub, String with) {
    if (s == null) {
      return null;
    }

    // A null sub or an empty sub returns the text unchanged, and a null replacement means
    // deletion.
    if (TextUtils.isEmpty(sub)) {
      return s;
    }

    if (with == null) {
      with = "";
    }

    int slen = s.length();
    int sublen = sub.length();
    int withlen = with.length();

    int c = 0;
    int newlen;
    if (sublen != withlen) {
      // 长度不同时先统计出现次数，用于预估结果长度
      int n = 0;
      int from = 0;
      while (true) {
        int found = s.indexOf(sub, from);
        if (found == -1) {
          break;
        }
        n++;
        from = found + sublen;
      }
      if (n == 0) {
        return s;
      }
      // When lengths differ, occurrences are counted first to size the buffer exactly: 'a-b-c'
      // with '-' replaced by '' finds 2, so newlen = 5 - 2 × 1 = 3.
      newlen = slen - n * (sublen - withlen);
    } else {
      newlen = slen;
    }

    int i = s.indexOf(sub, 0);
    if (i == -1) {
      return s;
    }
    StringBuffer result = new StringBuffer(newlen);
    // Matches are taken left to right without overlap, because each search resumes after the
    // previous match: replacing 'aa' in 'aaa' makes one replacement and keeps the trailing 'a'.
    for (; i != -1; i = s.indexOf(sub, c)) {
      result.append(s.substring(c, i));
      result.append(with);
      c = i + sublen;
    }
    return result.append(s.substring(c, slen)).toString();
  }


  /**
   * 禁止输入空格
   */
  public static void setNoSpaceFilter(EditText e) {
    // setFilters replaces any filters already on the field, including a length filter.
    e.setFilters(new InputFilter[]{
        (source, start, end, dest, dstart, dend) -> StringUtils
            .filterSpaces(source, start, end, dest, dstart, dend)
    });
  }


  /** Random letters and digits of the given length. */
  public static String randomString(int length) {
    String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
    // Each character is drawn by SecureRandom from 36 lower-case letters and digits; a length of 0
    // gives an empty string.
    java.util.Random random = new java.security.SecureRandom();
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(chars.charAt(random.nextInt(chars.length())));
    }
    return sb.toString();
  }

  /** Lower-case hex MD5 of the text's UTF-8 bytes. */
  public static String md5(String text) {
    try {
      byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      // Signum 1 makes BigInteger read the digest as positive, and %032x pads with leading zeros
      // so the result is always 32 hex characters.
      return String.format("%032x", new java.math.BigInteger(1, digest));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
