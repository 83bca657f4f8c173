/*
 * Inflates item_incall_contact into itself and keeps its six child views in final fields.
 * setContact fills the row from an InCallModel. setContactText and setAvatarObject set the text
 * lines and the photo separately. The timer methods start the Chronometer from a wall-clock start
 * time. The hold and flip methods reuse the same label view, holdTitle, with different text.
 */
package com.jaltalin.linkus.business.call;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.lormerel.CallNumberMatcher;

/**
 * One party of the call screen: avatar, name, number, company, a hold/flip label and the call
 * timer (layout item_incall_contact).
 */
public class InCallContractItem extends FrameLayout {
    private final AvatarImageView avatarView;
    private final TextView nameText, numberText, companyText, holdTitle;
    private final Chronometer timer;

    public InCallContractItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_incall_contact, this, true);
        avatarView = findViewById(R.id.civ_incall_avatar);
        nameText = findViewById(R.id.tv_incall_name);
        numberText = findViewById(R.id.tv_incall_number);
        companyText = findViewById(R.id.tv_incall_company);
        holdTitle = findViewById(R.id.tv_incall_hold_title);
        timer = findViewById(R.id.tv_incall_time);
    }

    /** Name (the number when the call has none), number, company and photo of the call's party. */
    public void setContact(InCallModel call, boolean showAvatar) {
        // Example: a call named "" with number 1002 shows 1002 as its name. setContactText then
        // hides the number line, because name and number are equal.
        String name = TextUtils.isEmpty(call.getCallName()) ? call.getCallNumber() : call.getCallName();
        setContactText(name, call.getCallNumber(), call.getCompany(), null, showAvatar, false, false);
        setAvatarObject(call.getObject(), showAvatar, false);
        holdTitle.setVisibility(View.GONE);
    }

    /**
     * @param multiCall the row stands for several calls: only the name line shows
     */
    public void setContactText(String name, String number, String company, String title, boolean showAvatar, boolean hold, boolean multiCall) {
        nameText.setText(name);
        numberText.setText(number);
        // The number line would only repeat the name when both match, so it is hidden then, and
        // always for a multi-call row.
        numberText.setVisibility(multiCall || TextUtils.equals(name, number) ? View.GONE : View.VISIBLE);
        companyText.setText(company);
        companyText.setVisibility(TextUtils.isEmpty(company) ? View.GONE : View.VISIBLE);
        holdTitle.setText(title);
        // hold keeps the label visible even with an empty title. Otherwise the label shows only
        // when title has text.
        holdTitle.setVisibility(hold || !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
    }

    /** A null object (several calls) shows the default photo. */
    public void setAvatarObject(Object object, boolean show, boolean multiCall) {
        avatarView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // CallNumberMatcher turns the call's object into a URL. The parameter multiCall plays
            // no part here.
            avatarView.loadAvatar(CallNumberMatcher.getInstance().getAvatarUrl(object));
        }
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        nameText.setEllipsize(where);
        // A marquee scrolls only while the view is selected, so selection follows the truncation
        // mode.
        nameText.setSelected(where == TextUtils.TruncateAt.MARQUEE);
    }

    /** Counts from the answer; a call not answered yet shows no time. */
    public void setTimerText(InCallModel call) {
        // A start time of 0 or less counts as no start time, even for an answered call.
        if (call.isAccept() && call.getStartTime() > 0) {
            setMultiCallTimeText(call.getStartTime());
        } else {
            timer.stop();
            timer.setVisibility(View.GONE);
        }
    }

    public void setMultiCallTimeText(long startTime) {
        timer.setVisibility(View.VISIBLE);
        // The Chronometer counts from elapsedRealtime, so the wall-clock age is moved onto that
        // clock. Example: a call started 65 s ago gives base = now - 65000 ms, and the timer shows
        // 01:05.
        timer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime));
        timer.start();
    }

    public void setHoldContact(InCallModel call) {
        // The photo is hidden for a held party. The hold label is set last, because setContact
        // hides it.
        setContact(call, false);
        setTimerText(call);
        showHoldStatus();
    }

    public void showHoldStatus() {
        holdTitle.setText(R.string.appglobal_hold);
        holdTitle.setVisibility(View.VISIBLE);
    }

    public void showFlipStatus() {
        holdTitle.setText(R.string.calls_flipped_from);
        holdTitle.setVisibility(View.VISIBLE);
    }

    /** The extension the call was flipped from. */
    public void setFlipContact(ExtensionModel extension) {
        if (extension != null) {
            // Keeps whatever label text is shown now, for example the flip text, and forces it
            // visible with hold true. It hides the photo, and a null extension changes nothing.
            setContactText(extension.getName(), extension.getExtension(), null, holdTitle.getText().toString(), false, true, false);
        }
    }
}
