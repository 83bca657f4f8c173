/*
 * Inflates the call_panel layout into the given root and wires every button to report its action
 * id through one replaceable ActionListener. hideControls, showCallControls and
 * showTransferControls each set the visibility of every button again, so they can follow one
 * another in any order as the call moves on. release drops the listener so that later clicks do
 * nothing.
 */
package app.panel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.InCallModel;

import app.login.CallManager;

/**
 * The call screen's buttons (layout call_panel, added to the screen's root). Each button reports
 * its action id: 0 hold, 1 record, 2 keypad, 3 hang up, 4 mute, 5 transfer, 6 speaker, 13 add to
 * conference, 14 add call. Hang up stays while the other buttons wait for the call to be answered.
 */
public class CallPanel {
    /**
     * Each row is {view id, action id}. The constructor, hideControls and showCallControls all
     * walk this table, so a new button needs both a row here and a view in call_panel.
     */
    private static final int[][] ACTIONS = {
            {R.id.call_panel_hold, 0}, {R.id.call_panel_record, 1}, {R.id.call_panel_keypad, 2},
            {R.id.call_panel_hangup, 3}, {R.id.call_panel_mute, 4}, {R.id.call_panel_transfer, 5},
            {R.id.call_panel_speaker, 6}, {R.id.call_panel_conference, 13}, {R.id.call_panel_add, 14}};

    public interface ActionListener {
        void onAction(int actionId);
    }

    private final View panel;
    private ActionListener actionListener;

    public CallPanel(Activity activity, View root) {
        ViewGroup parent = (ViewGroup) root;
        // The layout is inflated without attaching and then added explicitly. The cast above
        // requires root to be a ViewGroup.
        panel = LayoutInflater.from(activity).inflate(R.layout.call_panel, parent, false);
        parent.addView(panel);
        for (int[] action : ACTIONS) {
            int actionId = action[1];
            // actionId is captured per row. The listener is read at click time, so clicks before
            // setActionListener or after release are ignored.
            panel.findViewById(action[0]).setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onAction(actionId);
                }
            });
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPanelVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Not answered yet: only hang up. */
    public void hideControls() {
        for (int[] action : ACTIONS) {
            // Only the hang-up button (action 3) stays visible.
            panel.findViewById(action[0]).setVisibility(action[1] == 3 ? View.VISIBLE : View.GONE);
        }
    }

    public void showCallControls(InCallModel call) {
        for (int[] action : ACTIONS) {
            panel.findViewById(action[0]).setVisibility(View.VISIBLE);
        }
        // The selected states mirror the call's flags. The speaker state comes from CallManager's
        // audio route, not from the call.
        panel.findViewById(R.id.call_panel_mute).setSelected(call.isMute());
        panel.findViewById(R.id.call_panel_hold).setSelected(call.isHold());
        panel.findViewById(R.id.call_panel_record).setSelected(call.isRecord());
        panel.findViewById(R.id.call_panel_speaker).setSelected(CallManager.getInstance().isSpeakerRoute());
    }

    /** A transfer target is on the line: transfer completes the transfer. */
    public void showTransferControls(InCallModel call) {
        showCallControls(call);
        // showCallControls first makes every button visible, then add and conference are hidden
        // again.
        panel.findViewById(R.id.call_panel_add).setVisibility(View.GONE);
        panel.findViewById(R.id.call_panel_conference).setVisibility(View.GONE);
    }

    public void release() {
        actionListener = null;
    }
}
