/*
 * Binds each online call record to a list row and turns taps on that row into calls, detail
 * screens or deletions. convert reads a SortModel whose object is a CdrOnlineVo, and that record's
 * own object is the matched party used for the avatar, presence and type label. A plain tap dials,
 * a tap on the more icon opens the detail activity, and a long press offers a delete menu or dial
 * options. Deletions run off the UI thread as FutureTasks on the shared data-sync pool, and each
 * one removes the pool's first queued sync task when it finishes.
 */
package app.calllog.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.online.CdrOnlineDetailActivity;
import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.matchnumber.vo.RemoteMatchVo;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;
import app.core.AppStorage;

import calllog.online.CdrOnlineManager;

import app.lormerel.CallNumberMatcher;

import app.task.TaskPoolManager;

import java.util.Objects;
import java.util.concurrent.FutureTask;

import app.login.CallManager;

import app.calls.CallActions;
import app.calls.CallTypeFormatter;

public class OnlineCallLogAdapter extends ThrottledChildClickListener<Object> {

    /**
     * Activity used to show dialogs, place calls and start the detail screen; both constructors
     * set it.
     */
    protected Activity activity;
    /**
     * When false, long presses never show the delete menu and the dial path skips the options
     * menu; the one-argument constructor leaves it true.
     */
    private boolean deleteAllowed = true;

    public OnlineCallLogAdapter(Activity activity, boolean deleteAllowed) {
        // Chains to the other constructor first, so the activity and the child click id are set
        // before the flag is overwritten.
        this(activity);
        this.deleteAllowed = deleteAllowed;
    }

    public OnlineCallLogAdapter(Activity activity) {
        this.activity = activity;
        // Registers the more icon so its taps reach onNoDoubleChildClick instead of the row click.
        addChildClickViewIds(R.id.iv_more);
    }

    private void submitDelete(CdrOnlineVo callLog) {
        // Wraps the deletion as a callable so the pool can run it later; the captured record is
        // deleted by its id.
        FutureTask futureTask = new FutureTask(() -> deleteCallLog(callLog));
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Runs on the pool thread; the declared exception is never thrown because any failure is
     * reported and swallowed, and the method always returns null.
     */
    private static Void deleteCallLog(CdrOnlineVo callLog) throws Exception {
        try {
            CdrOnlineManager.getInstance().deleteCdr(callLog.getId());
        } catch (Exception e) {
            AppStorage.reportCrash(e, "deleteCallLog");
        } finally {
            // Runs on success and failure alike, so the pool's first queued sync task is removed
            // once per deletion.
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    /**
     * The menu index is not used; any chosen entry submits the deletion.
     */
    private void confirmDelete(CdrOnlineVo callLog, int index) {
        submitDelete(callLog);
    }

    private void confirmDeleteOption(CdrOnlineVo callLog, int index) {
        submitDelete(callLog);
    }

    /**
     * Shows the cancel menu only if deletion is allowed and the record says it can be deleted;
     * otherwise the long press shows nothing.
     */
    private void showDeleteDialog(Activity activity, CdrOnlineVo callLog) {
        if (!deleteAllowed) return;
        if (callLog.canDelete()) {
            CallActions.showCancelMenu(activity, index -> confirmDelete(callLog, index));
        }
    }

    /**
     * Dials directly, without a menu, whenever deletion is disallowed or the record can't be
     * deleted; otherwise shows dial options whose callback deletes the record.
     */
    private void showCallActionDialog(Activity activity, String callNumber, String callName, CdrOnlineVo callLog) {
        if (!deleteAllowed) {
            CallActions.dial(activity, callNumber, callName);
            return;
        }
        if (callLog.canDelete()) {
            CallActions.showDialOptions(activity, callNumber, callName, index -> confirmDeleteOption(callLog, index));
        } else {
            CallActions.dial(activity, callNumber, callName);
        }
    }


    @Override
    public int getItemViewType() {
        return 19;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cdr_online;
    }

    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder helper, @NonNull View view, Object data, int position) {
        // Only the more icon is handled here, so taps on other child views are ignored.
        if (view.getId() != R.id.iv_more) return;

        SortModel sortModel = (SortModel) data;

        Intent intent = new Intent(activity, CdrOnlineDetailActivity.class);
        // The whole row model is passed, not only the record, under the key "callLog".
        intent.putExtra("callLog", sortModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder helper, @NonNull View view, Object data, int position) {
        SortModel sortModel = (SortModel) data;
        String callNumber = sortModel.getNumber();
        String callName = sortModel.getName();

        CallManager.getInstance().callNumber(activity, callNumber, callName);
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, Object data, int position) {
        SortModel sortModel = (SortModel) data;
        CdrOnlineVo callLog = (CdrOnlineVo) sortModel.getObject();
        String callNumber = sortModel.getNumber();
        String callName = sortModel.getName();

        // A number with a call record gets only the delete menu; any other number goes down the
        // dial path.
        boolean hasCallRecord = AppManager.hasCallRecord(callNumber);
        if (hasCallRecord) {
            showDeleteDialog(activity, callLog);
        } else {
            showCallActionDialog(activity, callNumber, callName, callLog);
        }
        return true;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object data) {
        LinearLayout groupLayout = holder.getView(R.id.linear_item);
        TextView groupTv = holder.getView(R.id.tv_catalog);
        // Uses half of the view's original left padding, remembered in a tag on the first bind.
        Object originalPadding = groupTv.getTag(R.id.tv_catalog);
        // The tag keeps the first padding seen across rebinds of a recycled view; without it, a 32
        // px padding would become 16 on the first bind and 8 on the next.
        if (!(originalPadding instanceof Integer)) {
            originalPadding = groupTv.getPaddingLeft();
            groupTv.setTag(R.id.tv_catalog, originalPadding);
        }
        groupTv.setPadding((Integer) originalPadding / 2, 0, 0, 0);
        AvatarImageView avatarIv = holder.getView(R.id.iv_avatar);
        ImageView ivPresence = holder.getView(R.id.iv_presence);
        TextView nameTv = holder.getView(R.id.tv_name);
        TextView dateTv = holder.getView(R.id.tv_date);
        // The separate date-time view is always hidden; only tv_date shows the formatted
        // timestamp.
        holder.setGone(R.id.tv_date_time, true);
        TextView typeTv = holder.getView(R.id.tv_type);
        ImageView processIv = holder.getView(R.id.iv_process);
        View lastlyLine = holder.getView(R.id.line_last);

        SortModel sortModel = (SortModel) data;
        CdrOnlineVo fmCdr = (CdrOnlineVo) sortModel.getObject();
        // The matched party of the call; its class picks the presence icon and the type label
        // below.
        Object object = fmCdr.getObject();

        // Only the first row shows the section header, so the list gets a single online-call-log
        // heading.
        if (sortModel.isFirst()) {
            groupLayout.setVisibility(View.VISIBLE);
            groupTv.setText(R.string.online_call_log);
        } else {
            groupLayout.setVisibility(View.GONE);
        }

        if (sortModel.isLast()) {
            // INVISIBLE rather than GONE hides the last row's divider while keeping that row the
            // same height as the others.
            lastlyLine.setVisibility(View.INVISIBLE);
        } else {
            lastlyLine.setVisibility(View.VISIBLE);
        }

        nameTv.setText(sortModel.getName());
        dateTv.setText(TimeFormatter.formatTimestamp(context, fmCdr.getTimestamp()));

        int colorTextLight = ContextCompat.getColor(context, R.color.text_light);
        int colorTextGrey = ContextCompat.getColor(context, R.color.text_grey);

        int status = fmCdr.getStatus();
        // Status 3 shows the secretary icon and a grey name, and skips the routing icons below.
        if (status == 3) {
            processIv.setVisibility(View.VISIBLE);
            processIv.setImageResource(R.drawable.ic_fm_secretary);
            nameTv.setTextColor(colorTextGrey);
        } else {
            // Routing icons are checked in the order boss secretary, queue, ring group, and the
            // first match wins; a record that is both a queue and a ring group shows the queue
            // icon.
            if (fmCdr.isBossSecretary()) {
                processIv.setVisibility(View.VISIBLE);
                processIv.setImageResource(R.drawable.ic_boss_assistant);
            } else if (fmCdr.isQueue()) {
                processIv.setVisibility(View.VISIBLE);
                processIv.setImageResource(R.drawable.ic_call_queue);
            } else if (fmCdr.isRingGroup()) {
                processIv.setVisibility(View.VISIBLE);
                processIv.setImageResource(R.drawable.ic_ring_group);
            } else {
                processIv.setVisibility(View.GONE);
            }

            // Status 1 also greys the name; every other status uses the light colour.
            if (status == 1) {
                nameTv.setTextColor(colorTextGrey);
            } else {
                nameTv.setTextColor(colorTextLight);
            }
        }

        int type = sortModel.getType();
        //call avatar
        avatarIv.loadAvatar(CallNumberMatcher.getInstance().getAvatarUrl(object));

        // call presence
        if (object instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) object;
            ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);
            ivPresence.setVisibility(View.VISIBLE);
            // Presence is shown only for extensions; contacts and other matches hide the icon.
            ivPresence.setImageResource(statusModel.getPresenceSrc());
        } else {
            ivPresence.setVisibility(View.GONE);
        }

        // call type
        if (object instanceof ContactsModel) {
            // The int overload of setText reads the type as a string resource id.
            typeTv.setText(type);
        } else if (object instanceof RemoteMatchVo) {
            // For remote matches the number type string chooses the label, and any unknown or null
            // value falls back to the stranger label.
            if (Objects.equals(fmCdr.getNumber_type(), "campaign")) {
                typeTv.setText(R.string.campaign_label);
            } else if (Objects.equals(fmCdr.getNumber_type(), "company")) {
                typeTv.setText(R.string.number_company);
            } else if (Objects.equals(fmCdr.getNumber_type(), "personal")) {
                typeTv.setText(R.string.number_personal);
            } else {
                typeTv.setText(R.string.call_log_stranger);
            }
        } else {
            if (Objects.equals(fmCdr.getNumber_type(), "campaign")) {
                typeTv.setText(R.string.campaign_label);
            } else if (type == -1) {
                typeTv.setText(R.string.call_log_stranger);
            } else {
                typeTv.setText(CallTypeFormatter.getLabelRes(type));
            }
        }
    }
}
