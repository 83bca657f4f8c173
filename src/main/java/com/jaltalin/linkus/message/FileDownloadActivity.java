/*
 * Shows one file attachment (name, size, type icon) and lets the user download, cancel or open it.
 * On start it reads a FileVo from the intent, asks FileDownloadManager for the file's current
 * state on a background thread, then picks the matching view and binds the main button. After
 * that, FileDownloadManager is only driven by user taps, and progress, completion and failure come
 * back as CallRecordData events on the main thread, matched by file id. EventBus registration in
 * findView is paired with unregistration in onDestroy, so events stop once the screen is gone.
 */
package com.jaltalin.linkus.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityFileDownloadBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.message.vo.FileDownloadState;
import com.jaltalin.linkus.message.vo.FileVo;

import app.event.CallRecordData;

import app.login.ConversationManager;
import app.login.FloatWindowManager;
import app.login.VideoCallManager;

import app.filedownload.FileDownloadManager;
import app.filedownload.FileIconResolver;

import app.fileopen.FileOpener;

import log.Logger;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDownloadActivity extends ToolBarBindingActivity<ActivityFileDownloadBinding> {

    /**
     * Set once in findView from the "file_vo" extra. Every later method reads its id, size or
     * type, so nothing here should run before findView has set it.
     */
    private FileVo fileVo;

    @Override
    public ActivityFileDownloadBinding createBinding() {
        return ActivityFileDownloadBinding.inflate(getLayoutInflater());
    }

    @Override
    public void beforeSetView() {

    }

    @Override
    public void findView() {
        // Guarded so that a second findView call cannot register twice. EventBus rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fileVo = IntentUtils.getExtra(getIntent(), "file_vo", FileVo.class);
        // Without a FileVo there is nothing to show or download. The screen closes before any view
        // or listener is set up.
        if (fileVo == null) {
            finish();
            return;
        }

        final String fileName = TextUtils.isEmpty(fileVo.getName()) ? getString(R.string.tc_unknown_file) : fileVo.getName();
        ((ActivityFileDownloadBinding) getBinding()).tvFileName.setText(fileName);
        // A size of 0 is shown as "-" rather than a formatted zero size.
        final String fileSize = fileVo.getSize() == 0 ? "-" : FileUtils.formatSize(fileVo.getSize());
        ((ActivityFileDownloadBinding) getBinding()).tvFileInfo.setText(getString(R.string.tc_file_detail, fileSize));
        final int iconRes = FileIconResolver.getIconRes(fileVo.getType());
        ((ActivityFileDownloadBinding) getBinding()).ivTypeIcon.setImageResource(iconRes);

        // The state query runs off the main thread, with the current network flag passed in. The
        // download button gets no click listener until onPostExecute runs, so taps made before the
        // query returns do nothing.
        new BackgroundTask<Void, Void, FileDownloadState>() {
            @Override
            protected FileDownloadState doInBackground(Void... params) {
                return FileDownloadManager.getInstance().queryState(fileVo, NetworkUtils.isNetworkConnected(activity));
            }

            @Override
            protected void onPostExecute(final FileDownloadState state) {
                // State 0 offers a download, 1 shows progress, 2 offers open, and 3 shows a
                // not-found error. Any other value shows the generic download-failed message.
                if (state.getState() == 0) {
                    showDownloadButton(R.string.global_download);
                } else if (state.getState() == 1) {
                    showProgress(state);
                } else if (state.getState() == 2) {
                    showDownloadButton(R.string.global_open);
                } else if (state.getState() == 3) {
                    showFailed(R.string.tc_file_not_found);
                } else {
                    showFailed(R.string.tc_failed_to_download);
                }

                ((ActivityFileDownloadBinding) getBinding()).tvDownload.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // State 1 is handled the same as 0, so a tap while a download is shown as
                        // running calls download again. Without a network connection, only a toast
                        // is shown.
                        if (state.getState() == 0 || state.getState() == 1) {
                            if (NetworkUtils.isNetworkConnected(activity)) {
                                downloadFile();
                            } else {
                                showToast(R.string.global_no_wlan);
                            }
                        } else if (state.getState() == 2) {
                            // Media files cannot be opened while a floating video call window is shown
                            if (iconRes == R.drawable.message_icon_video || iconRes == R.drawable.message_icon_audio) {
                                // Both conditions must hold. A floating window alone, or a video
                                // call without a window, still lets the media file open.
                                if (FloatWindowManager.getInstance().isShowing() && VideoCallManager.getInstance().isVideoCall()) {
                                    ToastUtils.showToast(R.string.call_floating_window_disable_with_fl_call);
                                    Logger.log("悬浮窗不支持该操作");
                                    return;
                                }
                            }
                            // Reached for every state-2 file once the media check has passed.
                            // Non-media files skip that check entirely.
                            openFile();
                        }
                    }
                });
            }
        }.execute();

        ((ActivityFileDownloadBinding) getBinding()).ivCancel.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Cancelling always resets the view to the download button, whatever the manager
                // did with the id.
                cancelDownload();
            }
        });
    }

    /**
     * Cancels by file id, so any running download for the same id is affected.
     */
    private void cancelDownload() {
        FileDownloadManager.getInstance().cancelDownload(fileVo.getId());
        showDownloadButton(R.string.global_download);
    }

    /**
     * Shows the main button with the given label and hides the progress and failure views. Exactly
     * one of the three areas stays visible.
     */
    private void showDownloadButton(int strRes) {
        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setVisibility(View.VISIBLE);
        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setText(strRes);
        ((ActivityFileDownloadBinding) getBinding()).clProgress.setVisibility(View.GONE);
        ((ActivityFileDownloadBinding) getBinding()).tvFailed.setVisibility(View.GONE);
    }

    private void showProgress(FileDownloadState state) {
        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setVisibility(View.GONE);
        ((ActivityFileDownloadBinding) getBinding()).clProgress.setVisibility(View.VISIBLE);
        ((ActivityFileDownloadBinding) getBinding()).tvFailed.setVisibility(View.GONE);
        // Fills the progress title as "current/total" from the state's byte counts. For example,
        // 512 KB of 2 MB becomes "512 KB/2 MB" inside the tc_download_progress text; the bar takes
        // the state's progress value.
        final String progressStr = getString(R.string.tc_download_progress, FileUtils.formatSize(state.getCurrentBytes()) + "/" + FileUtils.formatSize(state.getContentLength()));
        ((ActivityFileDownloadBinding) getBinding()).tvProgressTitle.setText(progressStr);
        ((ActivityFileDownloadBinding) getBinding()).progressBar.setProgress(state.getProgress());
    }

    /**
     * Also swaps the type icon for the generic file icon, so a failed file no longer shows its
     * media type.
     */
    private void showFailed(int strRes) {
        ((ActivityFileDownloadBinding) getBinding()).ivTypeIcon.setImageResource(R.drawable.message_icon_file);
        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setVisibility(View.GONE);
        ((ActivityFileDownloadBinding) getBinding()).clProgress.setVisibility(View.GONE);
        ((ActivityFileDownloadBinding) getBinding()).tvFailed.setVisibility(View.VISIBLE);
        ((ActivityFileDownloadBinding) getBinding()).tvFailed.setText(strRes);
    }

    private void openFile() {
        // The local copy is looked up by file id under the conversation file directory, not by the
        // display name. This path must match where FileDownloadManager stores finished downloads.
        File file = new File(ConversationManager.getInstance().getMessageFileDir() + "/" + fileVo.getId());
        FileOpener.openFile(getApplicationContext(), file, fileVo.getType());
    }

    /**
     * Passes the FileVo under the same "file_vo" key that findView reads back.
     */
    public static void launch(Context context, FileVo fileVo) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        intent.putExtra("file_vo", fileVo);
        context.startActivity(intent);
    }

    private void downloadFile() {
        // Shows progress at 0 of the known size straight away, before the manager reports
        // anything. The bar does not wait for the first event.
        showProgress(new FileDownloadState(fileVo.getId(), 0, 0L, fileVo.getSize()));
        FileDownloadManager.getInstance().download(fileVo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCallStatus(CallRecordData event) {
        // Events for other files are ignored. The event's name field carries the file id here.
        if (Objects.equals(event.getName(), fileVo.getId())) {
            switch (event.getStatus()) {
                // Status 0 switches the view to "open" only when the type is 100. The new listener
                // opens the file directly, without the floating-window check used in findView.
                case 0:
                    if (event.getType() == 100) {
                        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setVisibility(View.VISIBLE);
                        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setText(R.string.global_open);
                        ((ActivityFileDownloadBinding) getBinding()).tvDownload.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                openFile();
                            }
                        });
                        ((ActivityFileDownloadBinding) getBinding()).clProgress.setVisibility(View.GONE);
                        ((ActivityFileDownloadBinding) getBinding()).tvFailed.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Progress events read current bytes from getStartTime, total bytes from
                    // getEndTime, and the bar value from getType.
                    if (event.getType() != 0 && event.getStatus() != 0) {
                        final String progressStr = getString(R.string.tc_download_progress, FileUtils.formatSize(event.getStartTime()) + "/" + FileUtils.formatSize(event.getEndTime()));
                        ((ActivityFileDownloadBinding) getBinding()).tvProgressTitle.setText(progressStr);
                        ((ActivityFileDownloadBinding) getBinding()).progressBar.setProgress(event.getType());
                    }
                    break;
                case 2:
                // Status 2 and any unknown status show the event remark as a toast. The state is
                // then checked again, to choose between the not-found error and a fresh download
                // button.
                default:
                    ToastUtils.showText(event.getRemark());
                    if (FileDownloadManager.getInstance().getDownloadState(fileVo).getState() == 3) {
                        showFailed(R.string.tc_file_not_found);
                    } else {
                        showDownloadButton(R.string.global_download);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in findView. This also runs when findView finished early
        // because of a missing FileVo.
        EventBus.getDefault().unregister(this);
    }
}
