/*
 * Compound row for the Me tab. It inflates tab_me_item into itself and exposes setters for its
 * label, icon, background card colour and update dot. Both constructors call initViews, so the
 * child views exist before any setter runs. The setters take resource ids, except setTabMeBg,
 * which takes a resolved colour int.
 */
package com.jaltalin.linkus.business.main.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.BadgeView;

public class TabMeItem extends LinearLayout {
    private View rootView;

    private ImageView iconView;

    private TextView labelView;

    private CardView backgroundCard;

    private BadgeView badgeView;

    public TabMeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout and returns
        // this same object. setVisible therefore hides the whole item.
        rootView = inflater.inflate(R.layout.tab_me_item, this);

        labelView = rootView.findViewById(R.id.tab_me_tv);
        iconView = rootView.findViewById(R.id.tab_me_iv);
        backgroundCard = rootView.findViewById(R.id.tab_me_bg);
        badgeView = rootView.findViewById(R.id.tips_mine);
    }

    public String getText() {
        // Trimmed, so surrounding spaces in the label do not affect callers that compare it.
        return labelView.getText().toString().trim();
    }

    public void setTabMeBg(int bg) {
        backgroundCard.setCardBackgroundColor(bg);
    }

    public void setTabMeIv(int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * label is a string resource id, not text.
     */
    public void setTabMeTv(int label) {
        labelView.setText(label);
    }

    /**
     * Shows or hides the badge dot, for example the update hint on the settings row.
     */
    public void setTextUpdate(boolean visible) {
        badgeView.showDotView(visible);
    }

    public void setVisible(boolean isVisible) {
        if (isVisible) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
    }

    public TabMeItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
