/*
 * Binds voicemail records into list rows showing the caller, callback number, unread dot, a
 * playback seek bar and an optional speech-to-text transcription. Tapping a row runs
 * toggleExpanded, which walks the whole data list, flips the tapped model and collapses every
 * other one. It then animates the visible views, and falls back to notifyItemChanged for a
 * previously expanded row that is off screen. Playback is not run here: play taps and seek-bar
 * moves go to a SeekBarListener, and each model keeps references to its bound SeekBar and time
 * label. Transcription runs in a BackgroundTask, and the model's STT status (0 idle, 1 loading, 2
 * text shown) picks the icons in updateSttStatusIcons and updateSttView.
 */
package com.jaltalin.linkus.business.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.ai.AIVoiceMailEditActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.utils.ViewUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.model.VoiceRecordModel;

import event.ToggleDialPadEvent;

import media.AnimUtils;
import media.SeekBarListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.chad.library.adapter.base.module.LoadMoreModule;

import app.login.FloatWindowManager;
import app.login.SdkApiProvider;
import app.contacts2.ExtensionManager;
import ai.VoicemailTranscriptionSettings;
import log.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * List adapter whose per-row UI state (expanded, playing, paused, STT status, progress) lives on
 * each VoiceRecordModel rather than in the adapter, so a rebind through convert redraws a row from
 * its model alone.
 */
public class VoiceMailListAdapter extends BaseRecordAdapter implements LoadMoreModule {

    /**
     * Supplies display names, marks records read and holds a tag set to the message id while a
     * transcription request is in flight and cleared when the STT view refreshes.
     */
    private final VoiceRecordPlayer recordManager;
    /**
     * May be null; every call through it is guarded, so seek and play events are dropped until
     * setPlaybackListener is called.
     */
    private SeekBarListener playbackListener;

    /**
     * Adapter position of the expanded row, or -1 when none; set by toggleExpanded and read from
     * outside through getExpandedPosition.
     */
    private int expandedPosition = -1;
    /**
     * Holds only the most recently started transcription task; it is set back to null when that
     * task is cancelled.
     */
    private BackgroundTask<Void, Void, Integer> sttTask;

    /**
     * Target heights in pixels for slideIn of the callback number and chronometer lines;
     * getDimension returns a float, and the cast truncates it.
     */
    private final int numberHeight = (int) App.getInstance().getResources().getDimension(R.dimen.dimen_22);
    private final int detailHeight = (int) App.getInstance().getResources().getDimension(R.dimen.dimen_12);

    VoiceMailListAdapter(List<VoiceRecordModel> data, VoiceRecordPlayer manager) {
        super(R.layout.item_voicemail_list, data);
        this.recordManager = manager;
        // These ids are reported to the base adapter's child click callbacks, in addition to the
        // direct listeners set in convert.
        this.addChildClickViewIds(R.id.cl_content, R.id.readCount, R.id.show_string_iv, R.id.edit_string);
        this.addChildLongClickViewIds(R.id.cl_content);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position, and a view's visibility or animation state stays with its row.
        return position;
    }

    @Override
    protected void convert(BaseViewHolder holder, VoiceRecordModel model) {
        Context context = getContext();
        // Looked up from the model rather than passed in, and captured by the click and seek
        // listeners below, so those listeners keep the position the row had when it was bound.
        int position = getItemPosition(model);

        BadgeView viewRead = holder.getView(R.id.badge_view);
        holder.setText(R.id.tv_number, recordManager.getDisplayName(model));
        holder.setText(R.id.tv_number_1, model.getCallbackNumber());
        holder.setVisible(R.id.view_line, !model.isLast());

        // Only the string "yes", in any case, counts as read; null or any other value shows the
        // unread dot.
        boolean isRead = "yes".equalsIgnoreCase(model.getIsread());
        viewRead.showDotView(!isRead);

        updatePlayIcons(context, holder, model, isRead);

        holder.setGone(R.id.readCount, !ListUtils.hasItems(model.getGvReadStatusModelList()));
        holder.setGone(R.id.show_string_iv, !model.isSTTEnable());
        // The translation icon appears only for the "ai_stt" transcription type; Objects.equals
        // lets a null type simply hide it.
        holder.setGone(R.id.translation_iv, !Objects.equals(model.getTranscription_type(), "ai_stt"));

        View viewTvChronometer = holder.getView(R.id.tv_chronometer);
        View viewTvTimeDetail = holder.getView(R.id.tv_number_1);
        viewTvTimeDetail.requestLayout();

        ViewGroup.LayoutParams layoutParamsChronometer = viewTvChronometer.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsDetail = viewTvTimeDetail.getLayoutParams();

        View rootView = holder.getView(R.id.root_vg);

        // Expanded rows get fixed heights for the two detail lines so that views left shrunk by an
        // earlier slideOut are restored on rebind.
        if (model.isExpanded()) {
            applyExpandedStyle(rootView, holder);

            layoutParamsChronometer.height = detailHeight;
            viewTvChronometer.setLayoutParams(layoutParamsChronometer);
            layoutParamsDetail.height = numberHeight;
            viewTvTimeDetail.setLayoutParams(layoutParamsDetail);
            holder.setGone(R.id.tv_chronometer, false);
            holder.setGone(R.id.tv_number_1, false);

            if (model.isSTTEnable()) {
                TextView tvSttContent = holder.getView(R.id.show_string_tv);
                ImageView ivSendSttRequest = holder.getView(R.id.show_string_iv);
                ImageView ivEditSttRequest = holder.getView(R.id.edit_string);

                ViewGroup.LayoutParams sttTextLp = tvSttContent.getLayoutParams();
                updateSttStatusIcons(model, context, ivSendSttRequest, ivEditSttRequest);
                // Status 2 means a transcription is ready: the text is shown at its measured,
                // capped height, and any other status hides it.
                if (model.getSttStatus() == 2) {
                    tvSttContent.setVisibility(View.VISIBLE);
                    tvSttContent.setText(model.getSttContent());
                    sttTextLp.height = measureSttHeight(model.getSttContent(), tvSttContent);
                    tvSttContent.setLayoutParams(sttTextLp);
                } else {
                    tvSttContent.setVisibility(View.GONE);
                }
            }
        } else {
            applyCollapsedStyle(rootView, holder);
            holder.setGone(R.id.tv_chronometer, true);
            holder.setGone(R.id.tv_number_1, true);
            holder.setGone(R.id.show_string_tv, true);
            holder.setGone(R.id.edit_string, true);
        }
        SeekBar seekBar = holder.getView(R.id.seek_bar);

        // Duration and progress values are in the same unit as the seek bar range; a duration that
        // is not an integer string makes parseInt throw NumberFormatException and stops the bind.
        int maxDuration = Integer.parseInt(model.getDuration());
        int currentPosition = model.getPlayProgress();
        int cachedPosition = model.getCacheProgress();

        seekBar.setMax(maxDuration);
        seekBar.setProgress(currentPosition);
        seekBar.setSecondaryProgress(model.getCacheProgress());

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playbackListener != null) {
                    playbackListener.onProgressChanged(position, seekBar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Releasing the thumb is reported as onTrackingStarted with the bound position; a
            // touch start is ignored.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playbackListener != null) {
                    playbackListener.onTrackingStarted(position, seekBar);
                }
            }
        });
        // The bar can only be dragged while the record is playing or paused.
        seekBar.setEnabled(model.isPause() || model.isPlaying());
        if (model.isPlaying()) {
            // still buffering: show the animated thumb
            if (currentPosition == 0 || cachedPosition < currentPosition) {
                // getThumb returns this animation drawable, so the cast holds; it shows, for
                // example, at current 5000 with cached 3000, until cached reaches current.
                seekBar.setThumb(ResourcesCompat.getDrawable(context.getResources(), R.drawable.anim_play_status, null));
                AnimationDrawable drawable = (AnimationDrawable) seekBar.getThumb();
                drawable.start();
            } else {
                seekBar.setThumb(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_seekbar_thumb, null));
            }
        } else {
            seekBar.setThumb(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_seekbar_thumb, null));
        }

        // dateTime is a string of whole seconds, trimmed and multiplied by 1000 for Date; for
        // example "  1500 " becomes 1,500,000 ms.
        long timeInMillis = 1000L * Long.parseLong(model.getDateTime().trim());
        holder.setText(R.id.tv_datetime, TimeFormatter.formatDateTime(context, new Date(timeInMillis)));

        String formattedDuration = TimeFormatter.formatDuration(maxDuration);
        holder.setText(R.id.tv_total_time, "(" + formattedDuration + ")");
        holder.setText(R.id.tv_duration, formattedDuration);
        String formattedCurrentPosition = TimeFormatter.formatDuration(currentPosition);

        TextView tvPlayTime = holder.getView(R.id.tv_current_time);
        tvPlayTime.setText(formattedCurrentPosition);
        // Passing the SeekBar and time label to the model lets playback code update this row's
        // progress without a rebind; the handles are replaced each time the row is bound.
        VoiceRecordModel voiceRecordModel = getItem(position);
        if (voiceRecordModel != null) {
            voiceRecordModel.setSeekBar(seekBar);
            voiceRecordModel.setTvPlayTime(tvPlayTime);
        }

        // Play expands the row, keeping it open if it already is, and reports the position only
        // after 300 ms, once the expand animation has begun.
        holder.getView(R.id.playpy).setOnClickListener(v -> startPlayback(position, holder, v));
        holder.getView(R.id.show_string_iv).setOnClickListener(v -> onSttClick(model, context, position, holder, v));
        holder.getView(R.id.edit_string).setOnClickListener(v -> openEditor(context, model, v));
        holder.getView(R.id.root_vg).setOnClickListener(v -> onRootClick(position, holder, v));
    }

    public int getExpandedPosition() {
        return expandedPosition;
    }

    /**
     * Status 0 shows the request icon and hides the edit icon; 1 starts the spinning loader; any
     * other value, including 2, shows the hide icon and the edit icon. setSttIcon changes the edit
     * icon only when transcription is licensed.
     */
    public void updateSttStatusIcons(VoiceRecordModel voiceRecordModel, Context context,
                                     ImageView ivSendSttRequest, ImageView ivEditSttRequest) {
        if (voiceRecordModel.getSttStatus() == 0) {
            setSttIcon(ivSendSttRequest, ivEditSttRequest, false);
        } else if (voiceRecordModel.getSttStatus() == 1) {
            startLoadingAnimation(context, ivSendSttRequest);
        } else {
            setSttIcon(ivSendSttRequest, ivEditSttRequest, true);
        }
    }

    private void startPlayback(int position, BaseViewHolder holder, View view) {
        // While the floating call window is showing, playback is refused with a toast and nothing
        // is expanded or dispatched.
        if (FloatWindowManager.getInstance().isShowing()) {
            ToastUtils.showToast(R.string.not_support_current);
            Logger.log("悬浮窗不支持该操作");
            return;
        }
        FirebaseAnalytics.getInstance(App.getInstance().getContext()).logEvent("ad_audio_play", null);
        toggleExpanded(true, position, holder);
        view.postDelayed(() -> dispatchPlay(position), 300);
    }

    private void onSttClick(VoiceRecordModel model, Context context, int position,
                            BaseViewHolder holder, View view) {
        // A tap during status 1 is ignored, so a second request cannot start while one is in
        // flight.
        if (model.getSttStatus() != 1) {
            requestTranscription(context, model, position, holder);
        }
    }

    private static void openEditor(Context context, VoiceRecordModel model, View view) {
        AIVoiceMailEditActivity.start(context, model.getMsgId(), model.getSttContent());
    }

    private void onRootClick(int position, BaseViewHolder holder, View view) {
        toggleExpanded(false, position, holder);
    }

    private void applyExpandedStyle(View view, BaseViewHolder holder) {
        view.setBackgroundResource(R.drawable.play_item_select_bg);
        // Margins, padding, elevation and translation lift the expanded row as a card;
        // applyCollapsedStyle undoes each of them, and the divider line is hidden.
        ViewUtils.setMargins(view, 5, 5, 5, 5);
        Context context = App.getInstance().getContext();
        int vPadding = ScreenUtils.dp2px(context, 8);
        int hPadding = ScreenUtils.dp2px(context, 10);
        // Padding order is left, top, right, bottom: 8dp on top and the 10dp horizontal value on
        // the other three sides.
        view.setPadding(hPadding, vPadding, hPadding, hPadding);
        view.setElevation(5);
        view.setTranslationY(1);
        holder.setGone(R.id.view_line, true);
    }

    private void toggleExpanded(boolean keepExpanded, int position, BaseViewHolder holder) {
        // Every expand or collapse posts ToggleDialPadEvent first, whatever the outcome.
        EventBus.getDefault().post(new ToggleDialPadEvent());
        Context context = App.getInstance().getContext();
        int lastExpanded = -1;

        // lastExpanded records the last model that was expanded before this pass changes it. The
        // tapped row flips unless keepExpanded is true and it is already open. Every other row is
        // collapsed, and its STT status is reset to 0.
        for (int i = 0; i < getData().size(); i++) {
            VoiceRecordModel model = getData().get(i);
            if (model.isExpanded()) {
                lastExpanded = i;
            }
            if (i == position) {
                if (model.isExpanded() && keepExpanded) {
                    model.setExpanded(true);
                } else {
                    model.setExpanded(!model.isExpanded());
                }
            } else {
                model.setExpanded(false);
                model.setSttStatus(0);
            }
        }
        View rootView = holder.getView(R.id.root_vg);

        // Uses the chronometer view's visibility, not the model flag, to tell whether this row is
        // drawn collapsed: GONE means expand it, otherwise collapse it unless keepExpanded.
        if (holder.getView(R.id.tv_chronometer).getVisibility() == View.GONE) {
            setExpandedPosition(position);
            holder.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.text_color_90));
            AnimUtils.slideIn(holder.getView(R.id.tv_number_1), numberHeight);
            AnimUtils.slideIn(holder.getView(R.id.tv_chronometer), detailHeight);
            applyExpandedStyle(rootView, holder);
            holder.setImageResource(R.id.show_string_iv, R.drawable.ic_showstring_show);

            // The previously expanded row is collapsed directly if its holder is on screen;
            // otherwise notifyItemChanged lets the next bind draw it collapsed from its model.
            RecyclerView recyclerView = getRecyclerView();
            if (lastExpanded != -1) {
                RecyclerView.ViewHolder lastHolder = recyclerView.findViewHolderForAdapterPosition(lastExpanded);
                if (lastHolder != null) {
                    // From here holder wraps the previous row's item view, not the tapped row.
                    holder = new BaseViewHolder(lastHolder.itemView);
                    collapseItem(context, lastExpanded, holder, holder.getView(R.id.root_vg));
                } else {
                    notifyItemChanged(lastExpanded);
                }
            }
        } else if (!keepExpanded) {
            // With keepExpanded false an open row closes; with it true (a play tap) an open row is
            // left unchanged.
            setExpandedPosition(-1);
            collapseItem(context, position, holder, rootView);
        }
    }

    /**
     * This collapses one row's visuals.
     */
    private void collapseItem(Context context, int position, BaseViewHolder holder, View view) {
        // Read state is recomputed from the model, so icon colours match what convert would draw.
        VoiceRecordModel model = getItem(position);

        updatePlayIcons(context, holder, model, "yes".equalsIgnoreCase(model.getIsread()));
        applyCollapsedStyle(view, holder);

        // Because manualRequest is false, the transcription slides out and the status returns to 0
        // unless the text is hidden and the status is 2.
        refreshStt(holder, model);
        AnimUtils.slideOut(holder.getView(R.id.tv_number_1));
        AnimUtils.slideOut(holder.getView(R.id.tv_chronometer));
    }

    private void updatePlayIcons(Context context, BaseViewHolder holder, VoiceRecordModel model,
                                 boolean isRead) {
        // Paused and playing rows both use the primary text colour and differ only in the
        // play/pause icon; idle rows are grey when read and highlighted when unread.
        if (model.isPause()) {
            holder.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.colorPrimary));
            holder.setImageResource(R.id.playpy, R.drawable.selector_voicemail_play_bg_small);
            holder.setImageResource(R.id.readCount, R.drawable.selector_voicemail_unplay);
        } else if (model.isPlaying()) {
            holder.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.colorPrimary));
            holder.setImageResource(R.id.playpy, R.drawable.selector_voicemail_pause_bg_small);
            holder.setImageResource(R.id.readCount, R.drawable.selector_voicemail_unplay);
        } else {
            if (isRead) {
                holder.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.text_color_50));
                holder.setImageResource(R.id.readCount, R.drawable.selector_voicemail_play);
            } else {
                holder.setTextColor(R.id.tv_number, context.getResources().getColor(R.color.color_primary));
                holder.setImageResource(R.id.readCount, R.drawable.selector_voicemail_unplay);
            }

            holder.setImageResource(R.id.playpy, R.drawable.selector_voicemail_play_bg_small);
        }
    }

    /**
     * Left, right and bottom padding get the 15dp value and the top 13dp, matching the pattern of
     * the expanded style.
     */
    private void applyCollapsedStyle(View view, BaseViewHolder holder) {
        view.setBackground(null);
        ViewUtils.setMargins(view, 0, 0, 0, 0);
        Context context = App.getInstance().getContext();
        int vPadding = ScreenUtils.dp2px(context, 13);
        int hPadding = ScreenUtils.dp2px(context, 15);
        view.setPadding(hPadding, vPadding, hPadding, hPadding);
        view.setElevation(0);
        view.setTranslationY(0);
        holder.setGone(R.id.view_line, false);
    }

    private void startLoadingAnimation(Context context, ImageView ivSendSttRequest) {
        ivSendSttRequest.setImageResource(R.drawable.ic_loading);
        Animation circleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_circle);
        // A linear interpolator keeps the rotation at a steady speed; setSttIcon stops it through
        // clearAnimation.
        circleAnimation.setInterpolator(new LinearInterpolator());
        ivSendSttRequest.startAnimation(circleAnimation);
    }

    private void requestTranscription(Context context, VoiceRecordModel model, int position,
                                      BaseViewHolder holder) {
        // Transcription already on the model is read by position before the task starts, and it
        // decides both whether the spinner shows and whether the network call runs.
        String strSttContent = getData().get(position).getSttContent();

        sttTask = new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                sttTask = null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (TextUtils.isEmpty(strSttContent)) {
                    startLoadingAnimation(context, holder.getView(R.id.show_string_iv));
                }
            }

            @Override
            protected Integer doInBackground(Void... voids) {
                // Cached text needs no request: code 0 goes to onPostExecute, which sets status 2
                // and shows it.
                if (!TextUtils.isEmpty(strSttContent)) {
                    return 0;
                }
                // -100: no network, -101: not connected to the server
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return -100;
                }
                if (!NetworkUtils.isConnected()) {
                    return -101;
                }
                // Status 1 is set on the worker thread before the blocking SDK call. With empty
                // cached text a code of 0 leaves it at 1 here, so the spinner keeps running until
                // another path refreshes the row.
                recordManager.setTag(model.getMsgId());
                model.setSttStatus(1);
                Map<String, String> map = new HashMap<>();
                // The payload is the JSON object {"msg_id": ..., "ext_num": ...} sent with
                // operation code 7; the call's result code becomes the task result.
                map.put("msg_id", model.getMsgId());
                map.put("ext_num", ExtensionManager.getInstance().getLoginUserName());
                return SdkApiProvider.getInstance().getSdkApi()
                        .commonJniOperateBlock(7, JSON.toJSONString(map))
                        .getCode();
            }

            @Override
            protected void onPostExecute(Integer code) {
                // If the row was collapsed while the task ran, the result is dropped so no hidden
                // views are touched.
                if (holder.getView(R.id.tv_chronometer).getVisibility() == View.GONE) {
                    return;
                }
                if (code == 0) {
                    if (!TextUtils.isEmpty(strSttContent)) {
                        model.setSttStatus(2);
                        refreshStt(holder, model);
                    }
                } else {
                    // Any nonzero code resets the status to 0 and restores the request icon, then
                    // shows a toast for no network, no server connection, or a failure worded for
                    // AI or standard transcription.
                    model.setSttStatus(0);
                    updateSttStatusIcons(model, context, holder.getView(R.id.show_string_iv),
                            holder.getView(R.id.edit_string));
                    if (code == -100) {
                        ToastUtils.showErrorToast(R.string.common_network_off);
                    } else if (code == -101) {
                        ToastUtils.showErrorToast(R.string.common_connecting_server);
                    } else {
                        if (Objects.equals(model.getTranscription_type(), "ai_stt")) {
                            ToastUtils.showErrorToast(R.string.stt_ai_failed);
                        } else {
                            ToastUtils.showErrorToast(R.string.stt_failed);
                        }
                    }
                }
            }
        };
        sttTask.executeParallel();
    }

    private void setSttIcon(ImageView sendIcon, ImageView retryIcon, boolean hide) {
        sendIcon.setImageResource(hide ? R.drawable.ic_showstring_hide : R.drawable.ic_showstring_show);
        // Unlicensed transcription leaves the edit icon's visibility as it was.
        if (VoicemailTranscriptionSettings.getInstance().isTranscriptionLicensed()) {
            retryIcon.setVisibility(hide ? View.VISIBLE : View.GONE);
        }
        sendIcon.clearAnimation();
    }

    public void refreshStt(BaseViewHolder holder, VoiceRecordModel model) {
        updateSttView(holder, model, false);
    }

    public void updateSttView(BaseViewHolder holder, VoiceRecordModel model, boolean manualRequest) {
        if (!model.isSTTEnable()) {
            return;
        }
        TextView tvSttContent = (TextView) holder.getView(R.id.show_string_tv);
        ImageView ivSendSttRequest = (ImageView) holder.getView(R.id.show_string_iv);
        ImageView ivEditSttRequest = (ImageView) holder.getView(R.id.edit_string);

        // Any refresh clears the in-flight tag, including the collapse path.
        recordManager.setTag(null);
        // The text slides in on a manual request, or when it is hidden and status is 2. Otherwise
        // it slides out and the status returns to 0, so calling this twice in a row toggles the
        // text.
        if (manualRequest || (tvSttContent.getVisibility() == View.GONE && model.getSttStatus() == 2)) {
            tvSttContent.setText(model.getSttContent());
            AnimUtils.slideIn(tvSttContent, measureSttHeight(model.getSttContent(), tvSttContent));
            // Only the exact lowercase "no" marks the record read here, unlike the
            // case-insensitive "yes" check in convert.
            if ("no".equals(model.getIsread())) {
                int itemPosition = getItemPosition(model);
                recordManager.markReadState(itemPosition);
            }
        } else {
            AnimUtils.slideOut(tvSttContent);
            model.setSttStatus(0);
        }
        Context context = App.getInstance().getContext();
        updateSttStatusIcons(model, context, ivSendSttRequest, ivEditSttRequest);
    }

    private int measureSttHeight(String text, TextView tvSttContent) {
        Context context = App.getInstance().getContext();
        // The text is measured at a 315dp width. 3dp is added, the result is capped at 176dp, and
        // 24dp is then added: 50dp of text gives 77dp, and 300dp gives the 200dp maximum.
        int textHeight = ViewUtils.measureTextHeight(tvSttContent, text, ScreenUtils.dp2px(context, 315));
        return Math.min(textHeight + ScreenUtils.dp2px(context, 3), ScreenUtils.dp2px(context, 176)) + ScreenUtils.dp2px(context, 24);
    }

    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    private void dispatchPlay(int position) {
        if (playbackListener != null) {
            // The listener receives the position captured at bind time, not the row's current
            // position.
            playbackListener.onPositionChanged(position);
        }
    }

    /**
     * Package-private setter; until it is called, seek and play events are dropped.
     */
    void setPlaybackListener(SeekBarListener listener) {
        this.playbackListener = listener;
    }
}
