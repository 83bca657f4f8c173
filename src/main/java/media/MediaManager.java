/*
 * Wraps one shared Android MediaPlayer in a lazily created singleton for playback from a URL. play
 * stops and resets the player, sets the source and prepares it asynchronously. The prepared flag
 * is set only in the prepared callback, and it gates position, duration, isPlaying, start, pause
 * and seekTo, so none of these reach the player before preparation. Progress is announced as
 * sticky EventBus LimitHolder events: 1 when prepared and 2 on completion. releasePlayer frees the
 * player and clears the singleton, so the next getInstance builds a new manager and player.
 */
package media;

import android.media.MediaPlayer;
import android.media.TimedText;

import app.core.AppStorage;
import app.event.LimitHolder;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * manager.
     */
    private static volatile MediaManager instance;
    /**
     * The player field is static, so every manager shares it; releasePlayer sets it to null and
     * the constructor creates a new one.
     */
    private static MediaPlayer player;
    // 播放器就绪
    private AtomicBoolean prepared = new AtomicBoolean(false);
    // 播放器正在设置位置
    private AtomicBoolean seeking = new AtomicBoolean(false);

    private MediaManager() {
        player = new MediaPlayer();
    }

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    private void resetFlags() {
        prepared.set(false);
        seeking.set(false);
    }

    /**
     * -1 means there is no valid position, either before preparation or after release; getDuration
     * follows the same rule.
     */
    public int getCurrentPosition() {
        if (player != null && prepared.get()) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public int getDuration() {
        if (player != null && prepared.get()) {
            return player.getDuration();
        }
        return -1;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        if (player != null && prepared != null && prepared.get()) {
            return player.isPlaying();
        }
        return false;
    }

    public boolean isPrepared() {
        return prepared.get();
    }

    public void pause() {
        Logger.info("MediaManager pause");
        if (player != null && prepared.get() && player.isPlaying()) {
            player.pause();
        }
    }

    public void play(String url) {
        // stop halts any current source, and reset returns the player to the idle state that
        // setDataSource requires.
        getInstance().stop();
        getInstance().reset();
        if (player != null) {
            try {
                player.setDataSource(url);
                // prepareAsync returns at once; prepared stays false until onPrepared runs, so
                // start calls made before then are ignored.
                player.prepareAsync();

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Logger.info("MediaManager onPrepared");
                        prepared.set(true);
                        // The event is sticky, so a subscriber that registers after preparation
                        // still receives it.
                        EventBus.getDefault().postSticky(new LimitHolder(1));
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.info("MediaManager onCompletion");
                        seeking.set(false);
                        // 播放完成
                        EventBus.getDefault().postSticky(new LimitHolder(2));
                    }
                });
                player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        seeking.set(false);
                        Logger.info("MediaManager onSeekComplete CurrentPosition=%d,Duration=%d",
                                mp.getCurrentPosition(), mp.getDuration());
                    }
                });
                player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        Logger.debug("MediaManager onBufferingUpdate percent=%d", percent);
                    }
                });
                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        Logger.debug("MediaManager onInfo what=%d,extra=%d", what, extra);
                        // Returning false leaves info events unhandled, so they are only logged.
                        return false;
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Logger.info("MediaManager onError what=%d,extra=%d", what, extra);
                        // Returning false tells MediaPlayer the error was not handled, so it then
                        // calls the completion listener, which posts LimitHolder(2).
                        return false;
                    }
                });
                player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer mp, TimedText text) {
                        Logger.debug("MediaManager onTimedText text=%s", text.toString());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // A failed setDataSource is reported and leaves prepared false, so the gated
                // methods stay inert.
                AppStorage.reportCrash(e, "MediaManager play");
            }
        }
    }

    public void releasePlayer() {
        Logger.info("MediaManager release");
        prepared.set(false);
        seeking.set(false);
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing the singleton makes the next getInstance construct a new manager, which creates
        // a new player.
        instance = null;
    }

    public void reset() {
        Logger.info("MediaManager reset");
        resetFlags();
        if (player != null) {
            player.reset();
        }
    }

    public void seekTo(int position) {
        Logger.info("MediaManager seekTo=%d", position);
        if (player != null && prepared.get()) {
            player.seekTo(position);
            // seeking remains true until onSeekComplete or onCompletion clears it.
            seeking.set(true);
        }
    }

    public void start() {
        Logger.info("MediaManager start");
        if (player != null && prepared.get()) {
            player.start();
        }
    }

    public void stop() {
        // Logs through isPlaying(), which also handles a player that was
        // released.
        Logger.info("MediaManager stop" + prepared.get() + ";" + isPlaying());
        // A paused player is not stopped here, yet its flags are still cleared below, so the gated
        // methods treat it as unprepared until play prepares it again.
        if (player != null && prepared.get() && player.isPlaying()) {
            Logger.info("MediaManager stop2");
            player.stop();
        }
        resetFlags();
    }
}
