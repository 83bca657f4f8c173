/*
 * Callback contract for seek-bar events, each carrying an int pos alongside the SeekBar's own
 * arguments.
 */
package media;

import android.widget.SeekBar;

public interface SeekBarListener {
    void onPositionChanged(int pos);

    void onProgressChanged(int pos, SeekBar seekBar, int progress, boolean fromUser);

    void onTrackingStarted(int pos, SeekBar seekBar);
}
