/*
 * Drives playback of a recording list shown in a RecyclerView. The list holds either monitored
 * call recordings or voicemail, chosen by isMonitor. A tap goes through onItemClick to
 * startNewPlay, which either plays a complete local .wav file or goes through requestDownload and
 * submitDownload to ProxyCacheManager for caching. Player, proxy, cache-progress and cache-failure
 * events arrive as plain method calls. They drive MediaManager, the shared PlaybackState singleton
 * and each VoiceRecordModel's playing and pause flags and progress values, which the adapter then
 * redraws. Many steps hand work back to the owner as numbered Handler messages, and setAdapter and
 * setLayoutManager must run before any list or visibility method.
 */
package com.jaltalin.linkus.business.media;

import cache.DownloadRequest;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.StringUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.model.GVReadStatusModel;
import com.jaltalin.linkus.model.VoiceRecordModel;

import app.event.CountHolder;
import app.event.DefaultTextHolder;
import app.event.IndexHolder;
import app.event.LimitHolder;

import media.MediaManager;
import media.ProxyCacheManager;
import media.VoiceRecordPresenter;
import media.VoiceRecordView;

import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import app.voicerecord.PlaybackState;
import app.voicerecord.VoiceRecordHelper;

import app.login.VoiceRecordManager;
import app.login.SdkApiProvider;
import app.login.CallManager;
import app.login.LoginManager;

import app.calls.CallActions;
import app.calls.MathUtil;

import app.core.AppManager;

import app.contacts2.ExtensionManager;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

public class VoiceRecordPlayer extends VoiceRecordPresenter {

    private final Activity activity;
    private final VoiceRecordView playbackView;
    private final Handler handler;
    private boolean enabled = true;
    private BaseRecordAdapter adapter;
    private String tag;
    /**
     * Selects monitored recordings (true) or voicemail (false): it picks the file-name scheme, the
     * download type and whether read state is synced, and it is passed negated to getTag and
     * findPositionByTag.
     */
    private final boolean isMonitor; // 是否为监听模块
    private LinearLayoutManager layoutManager;
    /**
     * Kept so requestDownload shows at most one local-network prompt at a time; a new dialog is
     * built only when none exists or the last one is no longer showing.
     */
    private AlertDialog dialog;
    /**
     * When true, playback waits for the cache to reach 100 percent before starting; when false,
     * the player starts while caching continues.
     */
    private boolean resumeSupported;

    /**
     * Sets only the view, activity, handler and mode; adapter and layoutManager stay null until
     * their setters run, so no list method may be called before that.
     */
    VoiceRecordPlayer(VoiceRecordView playbackView, Activity activity, Handler handler, boolean isMonitor) {
        this.playbackView = playbackView;
        this.activity = activity;
        this.handler = handler;
        this.isMonitor = isMonitor;
        setValue(playbackView);
    }

    /**
     * Inclusive check against the layout manager's first and last visible positions: with first 3
     * and last 7, rows 3 and 7 count as visible but 8 does not. Used to avoid writing into SeekBar
     * and TextView references held by off-screen models.
     */
    private boolean isItemVisible(int position) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        return position >= firstPosition && position <= lastPosition;
    }

    /**
     * Posted from onSeekBarStop when the RecyclerView is computing layout, because
     * notifyItemChanged must not be called during a layout pass.
     */
    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Negative button of the local-network prompt; it only sends message 4 to the handler and
     * submits nothing.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        handler.sendEmptyMessage(4);
    }

    /**
     * Positive button: unread voicemail is marked read first, then the app is set to force local
     * network before the download is submitted with the same key requestDownload received.
     */
    private void onConfirmDownload(VoiceRecordModel model, int index, String key, DialogInterface dialog, int which) {
        if (!isMonitor) {
            // 语音信箱未读转已读
            if ("no".equalsIgnoreCase(model.getIsread())) {
                markReadState(index);
            }
        }

        App.getInstance().setForceLocalNetwork(true);
        submitDownload(model, key);
    }

    // 启动播放
    private void startPlayback() {
        Logger.info("准备好了开始播放");
        // While App reports isUncaughtHandlerEnabled, a prepared player is paused rather than
        // started.
        if (App.getInstance().isUncaughtHandlerEnabled()) {
            Logger.info("后台先暂停处理");
            pausePlayback();
            return;
        }

        // The row is found by the tag stored in PlaybackState by startNewPlay; -1 means no row
        // carries that tag and nothing is started.
        int index = findCurrentIndex();
        if (index == -1) {
            return;
        }

        // The finished flag is set by onSeekBarStop when a drag lands past the cached point and
        // cleared by onCacheProgress once the cache covers the play position.
        boolean progressTag = PlaybackState.getInstance().isFinished();
        int playProgress = PlaybackState.getInstance().getTotal();
        VoiceRecordModel model = adapter.getData().get(index);
        ProgressBar seekBar = model.getSeekBar();
        if (seekBar == null) return;

        int progressMax = seekBar.getMax();
        // Scales the saved seconds by the player duration over the SeekBar maximum. With a maximum
        // of 60, 60 seconds saved and a 60000 ms duration, the result is 60000, equal to the
        // duration, which the next check treats as the end.
        int progress = MathUtil.divideFloor((double) playProgress * MediaManager.getInstance().getDuration(), progressMax);

        // 播放已到结尾但未触发完成事件，手动结束
        if (progress == MediaManager.getInstance().getDuration() && !progressTag) {
            handler.sendEmptyMessage(1);
            return;
        }

        if (model.isPause()) {
            Logger.info("准备好开始播放，当前item已暂停");
            return;
        }

        Logger.info("准备好了开始播放 播放进度：" + playProgress + ";progressTag:" + progressTag + ";播放器进度:" + progress);
        // Resume mode starts only at a 100 percent cache with the row still marked playing. The
        // seek multiplies saved seconds by 1000, so 12 seconds seeks to 12000.
        if (resumeSupported) {
            // 纯网络流播放，缓存完成后才恢复播放
            int cachePercent = PlaybackState.getInstance().getProgress();
            Logger.info("准备好了开始播放 cachePercent：" + cachePercent);

            if (cachePercent == 100) {
                if (model.isPlaying()){
                    MediaManager.getInstance().start();
                    if (progress != 0) {
                        MediaManager.getInstance().seekTo(playProgress * 1000);
                    }
                }
            }
        } else {
            // 边缓存边播放
            ThemeUtils.setKeepScreenOn(activity, true);
            // Streaming mode always starts, then pauses at once if the finished flag shows
            // playback is ahead of the cache; otherwise it jumps to the saved second.
            MediaManager.getInstance().start();

            if (progressTag) {
                MediaManager.getInstance().pause();
            } else {
                if (progress != 0) {
                    MediaManager.getInstance().seekTo(playProgress * 1000);
                }
            }
        }
    }

    // 提交下载
    private void submitDownload(VoiceRecordModel model, String key) {
        // Monitor recordings are requested by msgId as p_recording on a supported server,
        // otherwise by filename as monitor; the cache key passed to startCaching is the plain key
        // in both cases.
        if (isMonitor) {
            DownloadRequest request;
            if (LoginManager.getInstance().isCurrentServerSupported()) {
                request = new DownloadRequest(
                        model.getMsgId(),
                        "p_recording",
                        key,
                        model.getFilemd5sum(),
                        model.getFileSize(),
                        resumeSupported
                );
            } else {
                request = new DownloadRequest(
                        model.getFilename(),
                        "monitor",
                        key,
                        model.getFilemd5sum(),
                        model.getFileSize(),
                        resumeSupported
                );
            }
            ProxyCacheManager.getInstance().startCaching(request, key);
        } else {
            // Voicemail downloads by msgId with .wav appended to the file name, so key 42 becomes
            // 42.wav, while startCaching still receives the key without the suffix.
            DownloadRequest request = new DownloadRequest(
                    model.getMsgId(),
                    "voicemail",
                    key + ".wav",
                    model.getFilemd5sum(),
                    model.getFileSize(),
                    resumeSupported
            );
            ProxyCacheManager.getInstance().startCaching(request, key);
        }
    }

    // 开始播放录音
    private void startNewPlay(int index, VoiceRecordModel model) {
        Logger.info("startNewPlay position=%d,model=%s", index, model.toString());
        // Index and tag are stored before any branch runs, so later prepared, progress and
        // failure-retry calls find this row through findCurrentIndex.
        PlaybackState.getInstance().setIndex(index);
        PlaybackState.getInstance().setTag(model.getTag(!isMonitor));
        String recordFileName;
        // Monitor names come from the path: the part before the first &, its last / segment, and
        // .yswav renamed to .wav, so dir/rec.yswav&x yields rec.wav. Voicemail uses msgId as the
        // name.
        if (isMonitor) {
            String[] path = model.getFilename().split("&");
            String[] array = path[0].split("/");
            recordFileName = array[array.length - 1];
            if (recordFileName.endsWith(".yswav")) {
                recordFileName = recordFileName.replace(".yswav", ".wav");
            }
        } else {
            recordFileName = model.getMsgId();
        }

        // The downloaded-file list is reloaded before the lookup, so files written since the last
        // load are found.
        VoiceRecordManager.getInstance().loadDownloadedFiles();
        String filePath = VoiceRecordManager.getInstance().findDownloadedFile(recordFileName);
        Logger.info("临时文件路径：" + filePath + ";文件名：" + recordFileName);

        int filesize = model.getFileSize();
        // A size of -1 posts CountHolder 3, the code onCacheFailed logs as file not found, and
        // nothing is downloaded.
        if (filesize == -1) {
            // 文件不存在了
            EventBus.getDefault().post(new CountHolder(3));
        } else if (filePath == null || !new File(filePath).exists()) {
            // 本地文件不存在，请求下载
            requestDownload(model, recordFileName, index);
        } else {
            // 检查文件大小
            File file = new File(filePath);
            long localFilesize = file.length();
            Logger.info("临时文件大小：" + localFilesize + ";总文件大小：" + filesize);
            // Only an exact byte-size match on a .wav path counts as complete; a shorter partial
            // file or another extension goes through requestDownload again.
            if (filesize == localFilesize && file.getAbsolutePath().endsWith(".wav")) {
                if (!isMonitor && "no".equalsIgnoreCase(model.getIsread())) {
                    // 语音信箱，未读转已读
                    markReadState(index);
                }
                // 本地有完整的wav文件，直接播放
                Logger.info("本地有完整文件直接播放");
                PlaybackState.getInstance().setFinished(false);
                // Sends the local path in a DefaultTextHolder, the event type onProxyUrlEvent
                // plays from, and posts IndexHolder 100 as the value for a fully present file.
                EventBus.getDefault().post(new DefaultTextHolder(file.getAbsolutePath()));
                EventBus.getDefault().post(new IndexHolder(100));
            } else {
                requestDownload(model, recordFileName, index);
            }
        }
    }

    // 标记 GV 语音已读
    private void markGvReadStatus(VoiceRecordModel model) {
        // Only the entry whose number equals the logged-in user name is changed. The server is
        // told only when that entry was unread while the whole message is already yes; a null or
        // empty list does nothing.
        List<GVReadStatusModel> list = model.getGvReadStatusModelList();
        if (com.jaltalin.linkus.libs.utils.ListUtils.isNotEmpty(list)) {
            for (GVReadStatusModel m : list) {
                if (Objects.equals(m.getNumber(), ExtensionManager.getInstance().getLoginUserName())) {
                    if (!m.isRead()) {
                        m.setRead(true);
                        if ("yes".equalsIgnoreCase(model.getIsread())) {
                            AppSdk.operaVoiceMailBlock(model.getMsgId(), "read");
                        }
                    }
                }
            }
        }
    }


    // 缓存前的详细检测逻辑
    private void requestDownload(VoiceRecordModel model, String key, int index) {
        // Order matters: network check first, then a direct submit when local network use is
        // already allowed, and only otherwise the prompt.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Logger.info("网络检查 提示无网络");
            ToastUtils.showToast(R.string.net_error);
            return;
        }

        if (App.getInstance().shouldUseLocalNetwork()) {
            if (!isMonitor) {
                if ("no".equalsIgnoreCase(model.getIsread())) {
                    // 语音信箱，未读转已读
                    markReadState(index);
                }
            }
            submitDownload(model, key);
            return;
        }

        // The lambdas capture this call's model, index and key, so the confirm button submits
        // exactly the row that raised the prompt.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(StringUtils.getColoredString(activity, R.string.warning, R.color.text_title))
                    .setCancelable(false)
                    .setMessage(R.string.voicemail_local_network_tips)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClick(dialog, which))
                    .setPositiveButton(R.string.allow, (dialog, which) -> onConfirmDownload(model, index, key, dialog, which))
                    .create();
            dialog.show();
        }
    }

    // 从数据列表中删除对应项
    private synchronized void removeRecord(List<VoiceRecordModel> list, VoiceRecordModel model) {
        // Synchronized on this player. A null or empty list, or a null model, leaves the list
        // untouched.
        if (!com.jaltalin.linkus.libs.utils.ListUtils.isNotEmpty(list)) {
            return;
        }

        if (model == null) {
            Logger.info("删除项数据为空不执行后续操作");
            return;
        }

        // Removes every entry with the same msgId, duplicates included, through the iterator so
        // the loop avoids ConcurrentModificationException; two null msgIds count as equal.
        ListIterator<VoiceRecordModel> it = list.listIterator();
        while (it.hasNext()) {
            VoiceRecordModel item = it.next();
            if (Objects.equals(item.getMsgId(), model.getMsgId())) {
                it.remove(); // 使用迭代器删除元素
            }
        }
    }

    /**
     * Matches by substring, so every downloaded path that contains the given text is deleted;
     * deleteRecord passes msgId or filename depending on the server.
     */
    private void deleteLocalWav(String msgId) {
        VoiceRecordManager.getInstance().loadDownloadedFiles();
        List<String> downloadedFiles = VoiceRecordManager.getInstance().getDownloadedFiles();

        Logger.debug("deleteLocalWavWhenDeleteClick list:%s", downloadedFiles.toString());

        for (String path : downloadedFiles) {
            if (!TextUtils.isEmpty(path) && path.contains(msgId)) {
                Logger.debug("deleteLocalWavWhenDeleteClick msgId:%s, path:%s", msgId, path);
                FileUtils.deletePath(path);
            }
        }
    }

    // 查找当前index
    private int findCurrentIndex() {
        List<VoiceRecordModel> items = adapter.getData();
        String currentTag = PlaybackState.getInstance().getTag();
        // Lookup by tag rather than by stored index; the negated isMonitor tells the helper which
        // tag form the models use.
        return VoiceRecordHelper.getInstance().findPositionByTag(items, currentTag, !isMonitor);
    }

    /**
     * Limit 1 means the player is prepared; any other value counts as completion. After completion
     * the handler gets message 1, unless the last cache event was a failure (active true), in
     * which case it gets message 4.
     */
    void onMediaPlayerEvent(LimitHolder event) {
        Logger.info("处理MediaPlayerEvent事件" + event.getLimit() + "(1:准备完毕，2:播放完毕)");
        if (event.getLimit() == 1) {
            // 准备完毕
            startPlayback();
        } else {
            // 播放完毕
            if (!PlaybackState.getInstance().isActive()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Sends message 0 to the handler before handing the event text to MediaManager as the URL to
     * play.
     */
    void onProxyUrlEvent(DefaultTextHolder event) {
        handler.sendEmptyMessage(0);
        Logger.info("处理代理url事件");
        String url = event.getText();
        MediaManager.getInstance().play(url);
    }

    /**
     * Only two exact texts are acted on: the system incoming-call text pauses, and the
     * playback-progress text sends message 2. Any other text is only logged.
     */
    void onSystemNotify(String notify) {
        Logger.info("收到了系统来电或计时器通知:" + notify);

        if ("系统来电".equals(notify)) {
            pausePlayback();
        } else if ("播放进度".equals(notify)) {
            handler.sendEmptyMessage(2);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Pauses only when the row found by tag is playing. It sets PlaybackState paused false and
     * muted true, the same pair onItemClick and pauseAll set when pausing, while every resume path
     * here sets the reverse.
     */
    void pausePlayback() {
        Logger.info("切换后台或来电　暂停播放录音");
        int index = findCurrentIndex();

        if (index == -1) {
            return;
        }

        VoiceRecordModel model = adapter.getData().get(index);
        if (model == null) {
            return;
        }

        if (model.isPlaying()) {
            MediaManager.getInstance().pause();
            PlaybackState.getInstance().setPaused(false);
            PlaybackState.getInstance().setMuted(true);

            model.setPlaying(false);
            model.setPause(true);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * msg.obj must hold an Integer cache percent; ready stays true for every value below 100 and
     * turns false at 100.
     */
    void onCacheProgress(int position, String tag, Message msg) {
        int progress = (int) msg.obj;
        PlaybackState.getInstance().setProgress(progress);
        PlaybackState.getInstance().setReady(progress != 100);

        MediaPlayer player = MediaManager.getInstance().getPlayer();
        boolean progressTag = PlaybackState.getInstance().isFinished();
        int playProgress = PlaybackState.getInstance().getTotal();

        if(position != -1){
            VoiceRecordModel model = adapter.getData().get(position);
            // duration is parsed as an int, so a non-numeric value throws NumberFormatException
            // here.
            int totalTime = Integer.parseInt(model.getDuration());
            boolean currentIsPlaying = model.isPlaying();

            // Converts the percent to cached seconds with integer arithmetic: a 90 second record
            // at 40 percent gives 3600 / 100 = 36.
            long cacheTimeProgress = progress == 0 ? 0 : (totalTime * progress / 100);
            Logger.debug("progressTag=%b,cacheTimeProgress=%d,playProgress=%d,playProgress+(totalTime/100)=%d",
                    progressTag, cacheTimeProgress,playProgress,playProgress + (totalTime/100));
            boolean isPlayerPrepared = MediaManager.getInstance().isPrepared();
            // flag means the cache covers the played second; clearing the finished flag lets
            // startPlayback, onSeekBarStop and onItemClick stop waiting.
            boolean flag = cacheTimeProgress >= playProgress;

            if (flag) {
                PlaybackState.getInstance().setFinished(false);
            }

            if (resumeSupported) {
                if (flag) {
                    PlaybackState.getInstance().setFinished(false);
                }
            } else if (model.isPause() && flag) {
                PlaybackState.getInstance().setFinished(false);
            } else if (currentIsPlaying && isPlayerPrepared && progressTag) {
                if (flag) {
                    // 边缓存边播放
                    PlaybackState.getInstance().setFinished(false);
                    ThemeUtils.setKeepScreenOn(activity, true);

                    ProgressBar seekBar = model.getSeekBar();
                    int progressMax = seekBar != null ? seekBar.getMax() : 0;
                    int progress2 = seekBar != null ? MathUtil.divideFloor((double) playProgress * player.getDuration(), progressMax) : -1;

                    Logger.info("缓存进度大于播放进度：" + playProgress + ";" + progress2 + ";" + player.getDuration());
                    if (progress2 == player.getDuration()) {
                        // 已经播完了，但未触发完成事件
                        handler.sendEmptyMessage(1);
                        return;
                    } else {
                        MediaManager.getInstance().seekTo(playProgress * 1000);
                        MediaManager.getInstance().start();
                    }
                }
            }

            // In resume mode the 100 percent update starts playback at once if the player is
            // already prepared; otherwise the prepared event reaches startPlayback later.
            if (resumeSupported && progress == 100) {
                if (isPlayerPrepared) {
                    startPlayback();
                }
            }

            // Stores the cached seconds where onSeekBarStop reads them back as currentProgress.
            PlaybackState.getInstance().setCount((int) cacheTimeProgress);
            // 更新进度条的缓存进度
            if (Objects.equals(model.getTag(!isMonitor), tag)) {
                model.setCacheProgress((int) cacheTimeProgress);

                boolean visible = isItemVisible(position);
                if (model.getSeekBar() != null && visible) {
                    model.getSeekBar().setSecondaryProgress((int) cacheTimeProgress);
                }
            }
        }
    }

    /**
     * Stops the player and zeroes saved seconds, then clears the playing and pause flags and both
     * progress values on every row before one full redraw.
     */
    void resetPlayback() {
        List<VoiceRecordModel> list = adapter.getData();
        PlaybackState.getInstance().setTotal(0);
        MediaManager.getInstance().stop();
        for (int i = 0; i < list.size(); i++) {
            VoiceRecordModel model = list.get(i);
            model.setPlaying(false);
            model.setPause(false);
            model.setCacheProgress(0);
            model.setPlayProgress(0);
        }
        PlaybackState.getInstance().setPaused(false);
        PlaybackState.getInstance().setMuted(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pauses the player without any check, then flips each playing row to paused and redraws only
     * those rows.
     */
    void pauseAll() {
        List<VoiceRecordModel> list = adapter.getData();
        MediaManager.getInstance().pause();
        for (int i = 0; i < list.size(); i++) {
            VoiceRecordModel m = list.get(i);
            if (m.isPlaying()) {
                m.setPlaying(false);
                m.setPause(true);
                PlaybackState.getInstance().setPaused(false);
                PlaybackState.getInstance().setMuted(true);
                adapter.notifyItemChanged(i);
            }
        }
    }

    // 更新播放进度
    void updatePlayProgress(int position, String tag) {
        if(position != -1){
            int total = PlaybackState.getInstance().getTotal();
            VoiceRecordModel model = adapter.getData().get(position);
            // Played seconds come from VoiceRecordHelper; when they differ from the stored total,
            // the finished flag is cleared and the new value is saved.
            int progress = VoiceRecordHelper.getInstance().getPlayedSeconds(model);

            Logger.info("计算已播放时间 更新播放进度：上次进度=" + total + ";最新进度=" + progress);
            if (total != progress) {
                PlaybackState.getInstance().setFinished(false);
                if (model.getSeekBar() != null) {
                    ResourcesCompat.getDrawable(activity.getResources(), R.drawable.seekbar_style, null);
                }
            }

            // With the flag still set, the stored total is shown instead. This is the same number,
            // because the flag survives only when total and progress already agree.
            if (!PlaybackState.getInstance().isFinished()) {
                PlaybackState.getInstance().setTotal(progress);
            } else {
                progress = PlaybackState.getInstance().getTotal();
            }

            Logger.info("播放进度更新：当前播放的文件名=" + model.getFilename() + ";tag=" + tag);
            // 更新进度条的播放进度
            if (Objects.equals(model.getTag(!isMonitor), tag)) {
                model.setPlayProgress(progress);

                String totalSecondTxt = TimeFormatter.formatSeconds(progress);
                boolean visible = isItemVisible(position);
                if (model.getTvPlayTime() != null && visible) {
                    model.getTvPlayTime().setText(totalSecondTxt);
                }

                if (model.getSeekBar() != null && visible) {
                    model.getSeekBar().setProgress(progress);
                }
            }
        }
    }

    // 切换正在播放的条目
    void switchPlayingItem(int position) {
        // Marks the given row playing unless it is paused, and resets every other row's flags and
        // progress, so no other row stays playing; one full redraw follows.
        List<VoiceRecordModel> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            VoiceRecordModel m = list.get(i);
            if (i == position) {
                if (!m.isPause()) {
                    m.setPlaying(true);
                    m.setPause(false);
                    PlaybackState.getInstance().setPaused(true);
                    PlaybackState.getInstance().setMuted(false);
                }
            } else {
                m.setPlaying(false);
                m.setPause(false);
                m.setPlayProgress(0);
                m.setCacheProgress(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Supplies the rows that every method indexes into; must be set before any event or click
     * reaches this player.
     */
    public void setAdapter(BaseRecordAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Needed before isItemVisible, which onCacheProgress and updatePlayProgress call.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Read by startPlayback, submitDownload, onCacheProgress, onSeekBarStop and onItemClick to
     * choose between waiting for a full cache and streaming while caching.
     */
    void setResumeSupported(boolean resumeSupported) {
        Logger.info("设置是否支持断点续传:" + !resumeSupported);
        this.resumeSupported = resumeSupported;
    }

    // 标记最后一项
    void markLastItem(List<VoiceRecordModel> list) {
        // Flags only the final element: a list of 3 leaves indices 0 and 1 false and 2 true. A
        // null or empty list is skipped.
        if (com.jaltalin.linkus.libs.utils.ListUtils.isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    list.get(i).setLast(true);
                } else {
                    list.get(i).setLast(false);
                }
            }
        }
    }

    // 拖动进度条结束
    void onSeekBarStop(int position, SeekBar seekBar, RecyclerView recyclerView) {
        Logger.info("拖动进度条结束啦");
        // currentProgress is the cached seconds stored by onCacheProgress; a drag past it sets the
        // finished flag, so playback waits for the cache.
        int currentProgress = PlaybackState.getInstance().getCount();
        int progress = seekBar.getProgress();
        boolean isPlayerPrepared = MediaManager.getInstance().isPrepared();
        PlaybackState.getInstance().setFinished(currentProgress < progress);

        VoiceRecordModel model = adapter.getData().get(position);
        // A paused row resumes. In resume mode the player starts only with a full cache and a
        // prepared player, otherwise with a prepared player alone. Either way the row and
        // PlaybackState switch to playing.
        if (model.isPause()) {
            // 如果已经是暂停状态，是不是可以播放
            if (resumeSupported) {
                // 在播放之前判断要播放的音视频是否缓存完成
                int progresscache = PlaybackState.getInstance().getProgress();
                if (progresscache == 100 && isPlayerPrepared) {
                    MediaManager.getInstance().start();
                }
            } else {
                if (isPlayerPrepared) {
                    MediaManager.getInstance().start();
                }
            }

            PlaybackState.getInstance().setPaused(true);
            PlaybackState.getInstance().setMuted(false);
            model.setPlaying(true);
            model.setPause(false);
        } else {
            // 是播放状态，是否要播放
            if (model.isPlaying() && isPlayerPrepared) {
                if (!PlaybackState.getInstance().isFinished()) {
                    MediaManager.getInstance().start();
                }
            }
        }

        model.setPlayProgress(progress);

        // While the RecyclerView is computing layout, the redraw is deferred with post.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> refreshItem(position));
        } else {
            adapter.notifyItemChanged(position);
        }

        PlaybackState.getInstance().setTotal(progress);
        MediaPlayer player = MediaManager.getInstance().getPlayer();

        Logger.info("拖动进度条结束：缓存进度=" + currentProgress + ";拖动进度=" + progress);
        // If the player is running, a drag beyond the cache pauses it; otherwise it seeks to the
        // dragged second times 1000, so 25 becomes 25000.
        if (MediaManager.getInstance().isPlaying()) {
            if (currentProgress < progress) {
                Logger.info("拖动进度条结束: 暂停播放");
                MediaManager.getInstance().pause();
            } else {
                int progressLimit = seekBar.getMax();
                int seekToPosition = MathUtil.divideFloor((double) progress * player.getDuration(), progressLimit);
                Logger.info("拖动进度条结束: 播放器seekTo位置=" + seekToPosition + ";总播放时长=" + player.getDuration());
                MediaManager.getInstance().seekTo(progress * 1000);
            }
        }

        // Active marks a failed cache attempt, so the drag also restarts the download and playback
        // through startNewPlay.
        if (PlaybackState.getInstance().isActive()) {
            startNewPlay(position, model);
        }
    }

    // 点击条目
    void onItemClick(int position) {
        // Three cases: a playing row pauses, a paused row resumes, and an idle row stops any
        // running cache, sends message 1 and starts fresh through startNewPlay.
        VoiceRecordModel model = adapter.getData().get(position);
        markGvReadStatus(model);

        if (model.isPlaying()) {
            Logger.info("暂停播放");
            MediaManager.getInstance().pause();
            PlaybackState.getInstance().setPaused(false);
            PlaybackState.getInstance().setMuted(true);

            model.setPlaying(false);
            model.setPause(true);
            adapter.notifyItemChanged(position);
        } else if (model.isPause()) {
            PlaybackState.getInstance().setPaused(true);
            PlaybackState.getInstance().setMuted(false);

            Logger.info("重新播放：" + PlaybackState.getInstance().isActive() + ";" + PlaybackState.getInstance().getDuration());
            model.setPlaying(true);
            model.setPause(false);
            adapter.notifyItemChanged(position);

            // 非监听模块，并且未读，需标记已读
            if (!isMonitor) {
                if ("no".equalsIgnoreCase(model.getIsread())) {
                    markReadState(position);
                }
            }

            ThemeUtils.setKeepScreenOn(activity, true);

            boolean progressTag = PlaybackState.getInstance().isFinished();
            MediaManager.getInstance().isPrepared();
            boolean isPlayerPrepared = MediaManager.getInstance().isPrepared();

            // Resume mode also needs a 100 percent cache. Both modes need a prepared player and no
            // pending finished flag; otherwise only the row state changes here.
            if (resumeSupported) {
                if (PlaybackState.getInstance().getProgress() == 100) {
                    if(!progressTag && isPlayerPrepared){
                        // 缓存已完成，继续播放
                        startPlayback();
                    }
                }
            } else {
                if (!progressTag && isPlayerPrepared) {
                    startPlayback();
                }
            }

            // After a cache failure, resuming also retries the download.
            if (PlaybackState.getInstance().isActive()) {
                startNewPlay(position, model);
            }
        } else {
            ProxyCacheManager.getInstance().stopCaching();
            handler.sendEmptyMessage(1);
            startNewPlay(position, model);
        }
    }

    // 删除录音或语音信箱
    // fromServer: true-删除录音 false-删除语音信箱
    void deleteRecord(final int position, final boolean fromServer) {
        // Without network a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(R.string.net_error);
            return;
        }

        VoiceRecordModel model = adapter.getItem(position);
        if (model == null) return;

        new BackgroundTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Server recordings use pSeriesRecordingDelete with the msgId parsed as an int on
                // a supported server. Servers with multi-call 6 support get a JSON of datetime,
                // src, dst and filepath as operation 1. Any other server yields -1, and voicemail
                // uses the del action.
                if (fromServer) {
                    if (LoginManager.getInstance().isCurrentServerSupported()) {
                        if (TextUtils.isEmpty(model.getMsgId())) {
                            return -1;
                        }
                        return AppSdk.pSeriesRecordingDelete(Integer.parseInt(model.getMsgId()));
                    } else if (LoginManager.getInstance().supportsMultiCall6()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("datetime", model.getDateTime());
                        jsonObject.put("src", model.getSrc());
                        jsonObject.put("dst", model.getDst());
                        jsonObject.put("filepath", model.getFilename());
                        return SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(1, JSON.toJSONString(jsonObject)).getCode();
                    }
                } else {
                    return AppSdk.operaVoiceMailBlock(model.getMsgId(), "del");
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // 0 is the only result acted on. The handler gets message 1 when the deleted row
                // is the one PlaybackState last started. Then local files are removed, the row is
                // dropped by position from the adapter and by msgId from the view's full list, and
                // an empty adapter shows the empty view.
                if (result == 0) {
                    if (PlaybackState.getInstance().getIndex() == position) {
                        handler.sendEmptyMessage(1);
                    }

                    if (LoginManager.getInstance().isCurrentServerSupported()) {
                        deleteLocalWav(model.getMsgId());
                    } else {
                        deleteLocalWav(model.getFilename());
                    }

                    adapter.getData().remove(position);
                    adapter.notifyDataSetChanged();
                    removeRecord(playbackView.getRecordList(), model);

                    if (adapter.getData().size() == 0) {
                        playbackView.showEmptyView();
                    }
                }
            }
        }.execute();
    }

    // 回电
    void callBackNumber(int position) {
        // Uses the caller name as the display name when present, else the number; an empty number
        // does nothing.
        VoiceRecordModel model = adapter.getData().get(position);

        String number = model.getCallbackNumber();
        String callername = model.getCallername();

        if (!TextUtils.isEmpty(number)) {
            if (!TextUtils.isEmpty(callername)) {
                CallManager.getInstance().callNumber(activity, number, callername);
            } else {
                CallManager.getInstance().callNumber(activity, number, number);
            }
        }
    }

    // 拨打
    void dialNumber(int position) {
        // Numbers that AppManager.findExtension resolves go through CallManager, all others
        // through CallActions.dial; the name falls back to the number.
        VoiceRecordModel model = adapter.getData().get(position);

        String number = model.getCallbackNumber();
        String name = model.getCallername();

        if (!TextUtils.isEmpty(number)) {
            if (TextUtils.isEmpty(name)) {
                name = number;
            }

            if (AppManager.findExtension(number) != null) {
                CallManager.getInstance().callNumber(activity, number, name);
            } else {
                CallActions.dial(activity, number, name);
            }
        }
    }

    // 标记已读/未读
    void markReadState(final int position) {
        // Toggles by the current value: yes sends unread and anything else sends read, so callers
        // passing an unread row get it marked read. The new value is applied to the model only
        // when the background call returns 0.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(R.string.net_error);
            Logger.info("网络不可用导致　标记已读未读操作失败");
            return;
        }

        final VoiceRecordModel model = adapter.getItem(position);
        if (model == null) return;
        boolean isRead = "yes".equals(model.getIsread());
        final String action = isRead ? "unread" : "read";

        final String msgId = model.getMsgId();

        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                return AppSdk.operaVoiceMailBlock(msgId, action);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    if (isRead) {
                        model.setIsread("no");
                    } else {
                        model.setIsread("yes");
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        }.execute();
    }

    // 获取展示名称
    String getDisplayName(VoiceRecordModel model) {
        // Appends the GV name in brackets when present: caller Front desk with GV name Sales gives
        // Front desk(Sales).
        String name = model.getCallername();
        if (!TextUtils.isEmpty(model.getGvName())) {
            name += "(" + model.getGvName() + ")";
        }
        return name;
    }

    public String getTag() {
        return tag;
    }

    // 监听缓存失败事件
    void onCacheFailed(CountHolder holder) {
        Logger.info("缓存失败事件：类型=" + holder.getCount() + "(0:md5错误,1:http错误,2:SOCKET错误,3:文件不存在)");
        int messageCode = holder.getCount();
        // Active true and duration set to the failure code record that the last cache attempt
        // failed; onMediaPlayerEvent, onSeekBarStop and onItemClick read active.
        PlaybackState.getInstance().setActive(true);
        PlaybackState.getInstance().setDuration(messageCode);

        if (messageCode == 0) {
            // md5验证有误
            ToastUtils.showToast(R.string.rc_failed_to_verify_broken_download_file);
            handler.sendEmptyMessage(1);
        } else if (messageCode == 1) {
            // http错误
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Logger.info("重试下载操作　提示无网络");
                ToastUtils.showToast(R.string.net_error);
            } else if (NetworkUtils.isNetworkConnected(activity) && !NetworkUtils.isNetworkStable()) {
                Logger.info("重试下载操作　提示网络变更");
                ToastUtils.showToast(R.string.network_changed);
            } else if (NetworkUtils.isNetworkStable()) {
                List<VoiceRecordModel> list = adapter.getData();
                int index = findCurrentIndex();
                if (index != -1) {
                    VoiceRecordModel model = list.get(index);
                    startNewPlay(index, model);
                }
            }
        } else if (messageCode == 3) {
            // 文件不存在
            ToastUtils.showToast(R.string.voicemail_notfound);
            handler.sendEmptyMessage(1);
        } else {
            // socket错误等其他错误
            ToastUtils.showToast(R.string.net_change_download_failed);
            handler.sendEmptyMessage(1);
        }
    }

    // 监听缓存变更事件
    void onCacheChanged(IndexHolder event) {
        Logger.info("处理缓存变更事件");
        // Clears the failure state that onCacheFailed sets, then forwards the event index to the
        // handler as message 3 with the value in msg.obj.
        PlaybackState.getInstance().setActive(false);
        PlaybackState.getInstance().setDuration(-1);
        int index = event.getIndex();
        Message msg = new Message();
        msg.what = 3;
        msg.obj = index;
        handler.sendMessage(msg);
    }

}
