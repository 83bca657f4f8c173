/*
 * Vertical letter index that draws the alphabet of the current language in equal rows and
 * highlights the selected row. Touches are mapped to a row index and reported to an
 * OnTouchingLetterChangedListener, along with a y position for the tip view. The listener also
 * learns when touching starts and ends. setCurrentLetter lets the list drive the highlight from
 * outside.
 */
package com.jaltalin.linkus.libs.widget.alphalistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.task.SideBarLetters;
import com.jaltalin.linkus.libs.R;
import com.jaltalin.linkus.libs.utils.ListUtils;

public class SideBar extends View {

    private int selectedIndex = -1;
    private int letterHeight;

    private OnTouchingLetterChangedListener listener;

    /**
     * Static, so every SideBar shares one array; each constructor reselects it from the current
     * language.
     */
    public static String[] LETTERS = SideBarLetters.DEFAULT_LETTERS;

    private Paint paint = new Paint();

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterSelected(String letter, float y);

        void onTouchingChanged(boolean isTouching);
    }

    /**
     * Polish, Turkish and Greek have their own lists, and every other language gets the default
     * list.
     */
    private void initLetters() {
        setBackgroundResource(R.drawable.shape_sidebar_bg);
        if (ListUtils.isLanguage("pl")) {
            LETTERS = SideBarLetters.POLISH_LETTERS;
        } else if (ListUtils.isLanguage("tr")) {
            LETTERS = SideBarLetters.TURKISH_LETTERS;
        } else if (ListUtils.isLanguage("el")) {
            LETTERS = SideBarLetters.GREEK_LETTERS;
        } else {
            LETTERS = SideBarLetters.DEFAULT_LETTERS;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        OnTouchingLetterChangedListener listener = this.listener;
        // The touch y is scaled to a row index: with height 520, 26 letters and y 110, the index
        // is (int) 5.5 = 5. Negative or oversized values are filtered out below.
        int tempSelectedIndex = (int) (y / getHeight() * LETTERS.length);

        // On release only the touching state changes; selectedIndex is kept, so the last letter
        // stays highlighted.
        if (action == MotionEvent.ACTION_UP) {

            invalidate();
            if (null != listener) {
                listener.onTouchingChanged(false);
            }

        } else {
            // Any non-UP event inside the bar (down, move or cancel) updates the selection. DOWN
            // and CANCEL then also report the touching state.
            if (tempSelectedIndex >= 0 && tempSelectedIndex < LETTERS.length) {

                if (null != listener) {

                    Rect rect = new Rect();
                    paint.getTextBounds(LETTERS[tempSelectedIndex], 0, LETTERS[tempSelectedIndex].length(), rect);
                    // letterHeight comes from the most recent onDraw, and the selectedIndex read
                    // here is the value before this event updates it below.
                    float tipY = selectedIndex * letterHeight + (int) (0.5 * (40 - rect.height())) + 150;
                    listener.onLetterSelected(LETTERS[tempSelectedIndex], tipY);
                }
                selectedIndex = tempSelectedIndex;
                invalidate();
            }
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (null != listener) {
                    listener.onTouchingChanged(false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (null != listener) {
                    listener.onTouchingChanged(true);
                }
            }

        }
        // Consumes every touch event so the whole gesture stays with the sidebar.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 530 with 26 letters gives rows of 20 pixels. Each letter's
        // baseline sits at the bottom of its row.
        letterHeight = height / LETTERS.length;
        int count = LETTERS.length;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(R.color.text_sub_title));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.sp_11));
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.blue));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            canvas.drawText(LETTERS[i], xPos, letterHeight * i + letterHeight, paint);
            // The paint is reset after each letter so the bold and blue highlight of the selected
            // row never carries over to the next row.
            paint.reset();
        }
    }

    public void setCurrentLetter(String currentLetter) {
        // The scan runs from the end, so when several letters match ignoring case, the lowest
        // index wins. If nothing matches, the selection is left unchanged.
        for (int i = LETTERS.length - 1; i >= 0; i--) {
            if (LETTERS[i].equalsIgnoreCase(currentLetter)) {
                selectedIndex = i;
            }
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
