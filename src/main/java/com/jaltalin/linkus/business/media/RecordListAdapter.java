/*
 * Lists voice recordings as rows with a playback panel (seek bar and times) that opens under the
 * row. convert rebuilds each row from the model's expanded, playing and paused flags and hands the
 * row's SeekBar and time view back to the model for playback code to update. A play tap expands
 * the row through toggleExpand, which leaves at most one item flagged expanded, and reports the
 * position to the SeekBarListener 300 ms later.
 */
package com.jaltalin.linkus.business.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ViewUtils;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.utils.ToastUtils;
import com.jaltalin.linkus.libs.utils.ScreenUtils;
import com.jaltalin.linkus.libs.widget.BadgeView;
import com.jaltalin.linkus.model.VoiceRecordModel;

import event.ToggleDialPadEvent;

import media.AnimUtils;
import media.SeekBarListener;

import java.util.Date;
import java.util.List;

import log.Logger;

import com.chad.library.adapter.base.module.LoadMoreModule;

import app.login.FloatWindowManager;

import org.greenrobot.eventbus.EventBus;

public class RecordListAdapter extends BaseRecordAdapter implements LoadMoreModule {
    /**
     * Pixel heights read once from dimension resources; convert sets the open panels to them and
     * toggleExpand slides the panels in to the same sizes.
     */
    private final int detailHeight = (int) App.getInstance().getResources().getDimension(R.dimen.px_133);
    private final int panelHeight = (int) App.getInstance().getResources().getDimension(R.dimen.px_70);

    RecordListAdapter(List<VoiceRecordModel> data) {
        super(R.layout.item_recorder, data);
        addChildClickViewIds(R.id.cl_record_item);
        addChildLongClickViewIds(R.id.cl_record_item);
    }

    /**
     * May stay null; each use checks it, so without a listener seek and play events are dropped.
     */
    private SeekBarListener playListener;

    void setPlayListener(SeekBarListener playListener) {
        this.playListener = playListener;
    }


    @Override
    protected void convert(BaseViewHolder holder, VoiceRecordModel item) {
        Context mContext = getContext();
        // Captured once per bind, so every listener set below reports the index this item had when
        // the row was last bound.
        final int position = getItemPosition(item);

        View llSelectedRecord = holder.getView(R.id.ll_selected_record);
        View llControlRecord = holder.getView(R.id.ll_control_record);
        View itemRecord = holder.getView(R.id.item_record);
        ViewGroup.LayoutParams selectedParam = llSelectedRecord.getLayoutParams();
        ViewGroup.LayoutParams controlParam = llControlRecord.getLayoutParams();


        // Heights are set on every bind because a recycled view may still carry sizes or styles
        // from the item it showed before.
        if (item.isExpanded()) {
            selectedParam.height = panelHeight;
            llSelectedRecord.setLayoutParams(selectedParam);
            controlParam.height = detailHeight;
            llControlRecord.setLayoutParams(controlParam);
            holder.setGone(R.id.ll_selected_record, false);
            holder.setGone(R.id.ll_control_record, false);
            applyExpandedStyle(itemRecord, holder);
        } else {
            holder.setGone(R.id.ll_selected_record, true);
            holder.setGone(R.id.ll_control_record, true);
            resetCollapsedStyle(itemRecord, holder);
        }
        //沟通对象
        holder.setText(R.id.item_tag, item.getCallername());

        //号码
        holder.setText(R.id.ll_control_record, item.getCallbackNumber());

        //未读数
        BadgeView badgeView = holder.getView(R.id.iv_num);
        badgeView.showDotView(false);
        //分隔线
        holder.setVisible(R.id.view3, !item.isLast());

        //播放按钮
        if (item.isPause()) {
            holder.setTextColor(R.id.item_tag, mContext.getResources().getColor(R.color.main_color));
            holder.setImageResource(R.id.play_record_bt, R.drawable.record_play);
        } else if (item.isPlaying()) {
            holder.setTextColor(R.id.item_tag, mContext.getResources().getColor(R.color.main_color));
            holder.setImageResource(R.id.play_record_bt, R.drawable.record_pause);
        } else {
            holder.setTextColor(R.id.item_tag, mContext.getResources().getColor(R.color.black_14));
            holder.setImageResource(R.id.play_record_bt, R.drawable.record_play);
        }

        //进度条
        SeekBar seekBar = holder.getView(R.id.sb_record_progress);
        int max;
        // Only an all-digit duration counts: "45" gives a max of 45, while null, "" or "4.5" give
        // 0; a digit string beyond int range would make parseInt throw.
        if (!TextUtils.isEmpty(item.getDuration()) && TextUtils.isDigitsOnly(item.getDuration())) {
            max = Integer.parseInt(item.getDuration());
        } else {
            max = 0;
        }
        // Progress is shown through formatDuration like the duration, so it shares max's unit;
        // cacheProgress fills the secondary track on that same scale.
        int progress = item.getPlayProgress();
        int cacheProgress = item.getCacheProgress();
        seekBar.setMax(max);

        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(cacheProgress);

        // Replaced on each bind, so a recycled SeekBar reports only for the row it currently
        // shows.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playListener != null) {
                    playListener.onProgressChanged(position, seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Releasing a drag is reported through onTrackingStarted; starting one reports
            // nothing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playListener != null) {
                    playListener.onTrackingStarted(position, seekBar);
                }
            }
        });
        seekBar.setEnabled(item.isPlaying() || item.isPause());
        // While playing, the normal thumb appears only once progress is non-zero and the cache has
        // reached it. Progress 0, or progress 30 with cache 20, shows the loding drawable instead,
        // and it is started as an AnimationDrawable, which the cast requires it to be.
        if (item.isPlaying()) {
            if (progress != 0 && cacheProgress >= progress) {
                seekBar.setThumb(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.round_player_seekbar, null));
            } else {
                seekBar.setThumb(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.loding, null));
                ((AnimationDrawable) seekBar.getThumb()).start();
            }
        } else {
            seekBar.setThumb(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.round_player_seekbar, null));
        }

        //时间
        long date = item.getTimestamp() * 1000L;
        holder.setText(R.id.text_call_time, TimeFormatter.formatDate(mContext, new Date(date)));

        //时长
        String duration = item.getDuration();
        // Same digit check as for max, so a bad duration shows formatDuration(0), in two views.
        String text = TimeFormatter.formatDuration(!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration) ? Integer.parseInt(duration) : 0);
        holder.setText(R.id.item_play_record_duration, "(" + text + ")");
        holder.setText(R.id.text_duration, text);

        //当前时间
        String text1 = TimeFormatter.formatDuration(progress);
        TextView play_time = holder.getView(R.id.tv_play_time);
        play_time.setText(text1);
        // Lets playback update this row's progress without a rebind; the stored views belong to
        // the recycled row and follow whichever item it is bound to next.
        VoiceRecordModel voiceRecordModel = getItem(position);
        if (voiceRecordModel != null) {
            voiceRecordModel.setSeekBar(seekBar);
            voiceRecordModel.setTvPlayTime(play_time);
        }

        holder.getView(R.id.play_record_bt).setOnClickListener(v -> onPlayClick(position, holder, v));
        holder.getView(R.id.item_record).setOnClickListener(v -> onStopClick(position, holder, v));
    }

    /**
     * Posts ToggleDialPadEvent, then walks every item: notes the index expanded before the change,
     * flips the target's flag unless it is already open and expand is true, and clears all the
     * others. E.g. with item 2 open, a play tap on item 5 opens 5, closes 2, and sets the old
     * index to 2; a row tap on a closed item opens it.
     */
    private void toggleExpand(boolean expand, int position, BaseViewHolder helper) {
        int oldExpandedIndex = -1;
        EventBus.getDefault().post(new ToggleDialPadEvent());
        for (int i = 0; i < getData().size(); i++) {
            VoiceRecordModel currentItem = getData().get(i);
            if (currentItem.isExpanded()) {
                oldExpandedIndex = i; // 记录旧位置
            }
            if (i == position) {
                if (currentItem.isExpanded() && expand) {
                    currentItem.setExpanded(true); // 保持展开
                } else {
                    currentItem.setExpanded(!currentItem.isExpanded()); // 切换展开状态
                }
            } else {
                currentItem.setExpanded(false);
            }
        }

        View itemRecord = helper.getView(R.id.item_record);

        // The panel's visibility, not the model flag, picks the animation: a hidden panel slides
        // open and the old row collapses, while an open panel collapses only when expand is false.
        if (helper.getView(R.id.ll_selected_record).getVisibility() == View.GONE) {
            AnimUtils.slideIn(helper.getView(R.id.ll_control_record), detailHeight);
            AnimUtils.slideIn(helper.getView(R.id.ll_selected_record), panelHeight);
            applyExpandedStyle(itemRecord, helper);
            // 局部刷新旧Item
            RecyclerView recyclerView = getRecyclerView();
            if (oldExpandedIndex != -1) {
                RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(oldExpandedIndex);
                if (oldHolder != null) {
                    BaseViewHolder oldHelper = new BaseViewHolder(oldHolder.itemView);
                    collapseItem(oldHelper, oldHelper.getView(R.id.item_record));
                } else {
                    // That row has no bound holder, so a later rebind draws it from its cleared
                    // flag.
                    notifyItemChanged(oldExpandedIndex); // 后备方案
                }
            }
        } else if (!expand){
            collapseItem(helper, itemRecord);
        }
    }

    private void resetCollapsedStyle(View itemRecord, BaseViewHolder holder) {
        // Undoes each property applyExpandedStyle sets, so the two must change together; padding
        // goes through dp2px.
        itemRecord.setBackground(null);
        ViewUtils.setMargins(itemRecord, 0, 0, 0, 0);
        Context context = App.getInstance().getContext();
        int paddingTopBottom =  ScreenUtils.dp2px(context, 13);
        int paddingLeftRight = ScreenUtils.dp2px(context, 15);
        itemRecord.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingLeftRight);
        itemRecord.setElevation(0);
        itemRecord.setTranslationY(0);
        holder.setGone(R.id.view3, false);
    }

    // 展开样式设置
    private void applyExpandedStyle(View itemRecord, BaseViewHolder holder) {
        // setElevation and setTranslationY take pixels, so 5 and 1 are raw pixels, unlike the
        // dp-converted padding.
        itemRecord.setBackgroundResource(R.drawable.item_normal_shadow_bg);
        ViewUtils.setMargins(itemRecord, 5, 5, 5, 5);
        Context context = App.getInstance().getContext();
        int paddingTopBottom =  ScreenUtils.dp2px(context, 8);
        int paddingLeftRight = ScreenUtils.dp2px(context, 10);
        itemRecord.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingLeftRight);
        itemRecord.setElevation(5);
        itemRecord.setTranslationY(1);
        holder.setGone(R.id.view3, true);
    }

    // 收起条目
    private void collapseItem(BaseViewHolder helper, View itemRecord) {
        // 重置样式
        resetCollapsedStyle(itemRecord, helper);
        // 执行收起动画
        AnimUtils.slideOut(helper.getView(R.id.ll_control_record));
        // The style was reset before these slides, so the row drops its expanded look at once.
        AnimUtils.slideOut(helper.getView(R.id.ll_selected_record));
    }
    /**
     * While the floating window shows, only a toast and a log happen. Otherwise it logs
     * ad_audio_play to Firebase Analytics, expands the row, and calls onPlayNext on the view 300
     * ms later.
     */
    private void onPlayClick(int position, BaseViewHolder holder, View v) {
        // 如果浮窗正在显示，则禁止点击
        if (FloatWindowManager.getInstance().isShowing()) {
            // 禁止播放并提示
            ToastUtils.show(R.string.floating_window_disabled);
            Logger.log("悬浮窗不支持该操作");
            return;
        }
        // 如果浮窗没有显示，允许播放
        FirebaseAnalytics.getInstance(App.getInstance().getContext()).logEvent("ad_audio_play", null);
        toggleExpand(true, position, holder);
        // 延迟执行 onPlayNext 方法（延迟 300ms）
        v.postDelayed(() -> onPlayNext(position), 300);
    }

    private void onStopClick(int position, BaseViewHolder holder, View v) {
        toggleExpand(false, position, holder);
    }

    /**
     * Forwards the position to onPositionChanged; nothing happens without a listener.
     */
    private void onPlayNext(int position) {
        if (playListener != null) {
            playListener.onPositionChanged(position);
        }
    }
}
