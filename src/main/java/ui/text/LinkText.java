package ui.text;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Link text.
 */
public class LinkText extends SpannableString {

    /**
     * Instantiates a new Link text.
     *
     * @param source the source
     */
    public LinkText(CharSequence source) {
        super(source);
    }

    /**
     * Styles one segment's range from the segment's fields, which are read at draw time rather
     * than copied.
     */
    static class LinkSpan extends ClickableSpan {

        private final LinkSegment segment;

        LinkSpan(LinkSegment segment) {
            this.segment = segment;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Segments carry no click action
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // -1 marks an unset size or color, so white (0xFFFFFFFF, which equals -1 as an int)
            // can't be set as a color here.
            if (segment.textSize != -1) {
                ds.setTextSize(segment.textSize);
            }
            if (segment.typeface != null) {
                ds.setTypeface(segment.typeface);
            }
            if (segment.textColor != -1) {
                ds.setColor(segment.textColor);
            }
            // Underline is always applied, and it defaults to false, which clears the underline a
            // ClickableSpan would otherwise draw.
            ds.setUnderlineText(segment.underline);
        }
    }

    /**
     * The type Text builder factory.
     */
    public static class TextBuilderFactory extends TextBuilder {

        /**
         * Create text builder.
         *
         * @return the text builder
         */
        public static TextBuilder create() {
            // Each call returns a new builder, so segments never carry over between chains.
            return new TextBuilder();
        }

    }

    /**
     * The type Text builder.
     */
    public static class TextBuilder {

        private List<LinkSegment> segments = new ArrayList<>();

        /**
         * Add segment link segment.
         *
         * @param text the text
         * @return the link segment
         */
        public LinkSegment addSegment(String text) {
            LinkSegment segment;
            // Null or empty text returns a detached segment that is never added, so its styling
            // and text never appear, though then() and applyTo() still work through the builder.
            if (!TextUtils.isEmpty(text)) {
                segment = new LinkSegment(this, text);
                segments.add(segment);
            } else {
                segment = new LinkSegment(this, null);
            }

            return segment;
        }

        /**
         * Apply to.
         *
         * @param <T>  the type parameter
         * @param text the text
         */
        public <T extends TextView> void applyTo(T text) {
            if (text == null) {
                return;
            }

            // With no segments the view is cleared and the builder stays usable, since the list
            // isn't nulled on this path.
            if (segments.size() == 0) {
                text.setText(null);
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (LinkSegment segment : segments) {
                sb.append(segment.text);
            }
            // Text is joined first so spans can be set on one string with offsets that add up.
            SpannableString sp = new LinkText(sb.toString());
            boolean isClickable = false;
            int start = 0;
            for (LinkSegment segment : segments) {
                if (segment.clickable) {
                    isClickable = true;
                }
                // Spans are laid end to end, so with segments "ab" and "cde" the spans are [0,2)
                // and [2,5).
                int end = start + segment.text.length();
                LinkSpan span = new LinkSpan(segment);
                sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            // The movement method is set only when some segment is clickable, yet onClick does
            // nothing, so clicks have no effect.
            if (isClickable) {
                text.setMovementMethod(LinkMovementMethod.getInstance());
            }
            text.setText(sp);
            // The segment list is set to null after one use, so calling applyTo or addSegment
            // again on this builder throws NullPointerException.
            segments.clear();
            segments = null;
        }
    }

    /**
     * The type Link segment.
     */
    public static class LinkSegment {

        /**
         * The Clickable.
         */
        protected boolean clickable;
        /**
         * The Underline.
         */
        protected boolean underline;
        /**
         * The Typeface.
         */
        protected Typeface typeface;
        /**
         * The Text size.
         */
        protected int textSize = -1;
        /**
         * The Text color.
         */
        @ColorInt
        protected int textColor = -1;
        /**
         * The Builder.
         */
        protected final TextBuilder builder;
        /**
         * The Text.
         */
        protected String text;

        /**
         * The builder is held so then() and applyTo() can continue the same chain.
         */
        LinkSegment(TextBuilder builder, String text) {
            this.builder = builder;
            this.text = text;
        }

        /**
         * Then link segment.
         *
         * @param text the text
         * @return the link segment
         */
        public LinkSegment then(String text) {
            return builder.addSegment(text);
        }

        /**
         * Apply to.
         *
         * @param <T>  the type parameter
         * @param text the text
         */
        public <T extends TextView> void applyTo(@NonNull T text) {
            builder.applyTo(text);
        }

        /**
         * Sets text color.
         *
         * @param color the color
         * @return the text color
         */
        public LinkSegment setTextColor(@ColorInt int color) {
            this.textColor = color;
            return this;
        }
    }
}
