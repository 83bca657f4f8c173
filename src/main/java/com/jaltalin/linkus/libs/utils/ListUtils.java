/*
 * Null-tolerant collection checks, list partitioning, deep copying through serialization, rounded
 * division, ordering by a custom alphabet, and a few shared helpers for locale, activity
 * lifecycle, typefaces and thread naming. Every method is static and stateless except
 * NamedThreadFactory, whose counter belongs to each instance. Most methods return an empty or null
 * result instead of throwing on null or invalid input.
 */
package com.jaltalin.linkus.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collection helpers, and the few small shared helpers that the code reaches through this class
 * (typefaces, the UI language, a named thread factory).
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return isMapNotEmpty(map);
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Unchecked: a wrong target type fails only where the caller uses the result, with a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }

    /** Splits the list into consecutive sublists of at most size items (the last may be shorter). */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        // A null list or a size of zero or less yields an empty result instead of an endless loop
        // or an exception.
        if (list == null || size <= 0) {
            return parts;
        }
        for (int i = 0; i < list.size(); i += size) {
            // E.g. 5 items with size 2 give [0,1], [2,3], [4]. Each sublist is copied into its own
            // ArrayList, so the parts stay valid after the source list changes, unlike a subList
            // view.
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    public static <T> List<List<T>> convertList(List<T> list, int size) {
        return partition(list, size);
    }

    /** A copy made through Java serialization, so nested objects are copied too; null if that fails. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the output stream flushes its buffered data before the bytes are read back
            // below. Without that the read could stop short.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(src);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T copy(T src) {
        return deepCopy(src);
    }

    public static <T> T copyOf(T src) {
        return deepCopy(src);
    }

    /** a / b rounded half-up to the given decimals; 0 when b is 0. */
    public static float divide(float a, float b, int scale) {
        // Division by 0 is answered with 0 rather than infinity or NaN.
        if (b == 0) {
            return 0;
        }
        // new BigDecimal(float) keeps the float's exact binary value before dividing. E.g.
        // divide(2, 3, 2) gives 0.67 and divide(1, 3, 2) gives 0.33.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** Orders two letters by their place in the given alphabet; letters outside it come last. */
    public static int compareByOrder(String[] order, String a, String b) {
        // Positions come from the array order, e.g. with {"A", "B"} comparing "B" with "#" gives
        // -1, so "B" sorts before the unknown "#".
        List<String> letters = Arrays.asList(order);
        int i = letters.indexOf(a);
        int j = letters.indexOf(b);
        if (i < 0 && j < 0) {
            // When neither letter is in the alphabet, they fall back to plain String order.
            return a.compareTo(b);
        }
        if (i < 0) {
            return 1;
        }
        if (j < 0) {
            return -1;
        }
        return Integer.compare(i, j);
    }

    public static boolean isLanguage(String language) {
        // Compares with the default locale's language code ignoring case, so "EN" matches an
        // English device and null never matches.
        return language != null && language.equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isDestroyed(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found. A context with no Activity in
        // its chain, such as the application, ends the loop and counts as not destroyed.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getNumberTypeface() {
        return Typeface.DEFAULT;
    }

    /** Names the pool's threads "name-1", "name-2", ... */
    public static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        /**
         * The counter is atomic, so threads created at the same time still get distinct numbers.
         * The first thread is numbered 1.
         */
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }
}
