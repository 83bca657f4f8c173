/*
 * Binds grouped call-log rows and handles their taps, detail clicks and long presses. Each row
 * item is a SortModel whose object is a list of CallLogModel, and the list's first entry stands
 * for the whole group in display, dialing and deletion. Taps dial the first number and the detail
 * view opens the detail screen with the whole list. Long presses either offer deletion or a dial
 * menu whose choice deletes the group, depending on AppManager.hasCallRecord and the shared
 * confirmEnabled flag. Deletion runs off the UI thread through the TaskPoolManager call-task
 * queue.
 */
package app.calllog2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.contacts2.ExtensionStatusManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.calllog.offline.CallLogDetailActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.fastclick.ThrottledChildClickListener;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.calllog.CallLogManager;

import app.core.AppStorage;
import app.core.AppManager;

import app.task.TaskPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import app.login.CallManager;

import app.calls.CallActions;
import app.calls.CallTypeFormatter;

public class CallLogAdapter extends ThrottledChildClickListener<Object> {

    /**
     * Set to false only through the two-argument constructor; when false, long presses show no
     * menu and a number without a call record is dialed directly.
     */
    private boolean confirmEnabled = true;
    protected Activity activity;

    public CallLogAdapter(Activity activity) {
        this.activity = activity;
        // Registers the detail view so its clicks reach onNoDoubleChildClick instead of the row
        // click handler.
        addChildClickViewIds(R.id.item_call_log_detail);
    }

    /**
     * Null or empty lists submit nothing; otherwise deleteCallLogs is wrapped in a FutureTask and
     * queued on the shared pool.
     */
    private void submitDeleteTask(List<CallLogModel> callLogModels) {
        if (ListUtils.isNotEmpty(callLogModels)) {
            FutureTask<Void> futureTask = new FutureTask<>(() -> deleteCallLogs(callLogModels));
            TaskPoolManager.getInstance().submitCallTask(futureTask);
        }
    }

    /**
     * Builds a comma-separated id list: ids 5 and 9 give ",5,9" and replaceFirst drops the leading
     * comma to give "5,9"; an empty list yields "".
     */
    private String joinCallLogIds(List<CallLogModel> callLogModels) {
        StringBuilder stringBuilder = new StringBuilder();

        for (CallLogModel callLogModel : callLogModels) {
            stringBuilder.append(",").append(callLogModel.getId());
        }

        return stringBuilder.toString().replaceFirst(",", "");
    }

    /**
     * Failures are reported through AppStorage.reportCrash rather than rethrown, and the finally
     * block removes the first queued call task whether or not the delete succeeded. The Void
     * return exists only to fit the FutureTask callable.
     */
    private Void deleteCallLogs(List<CallLogModel> callLogs) throws Exception {
        try {
            String ids = joinCallLogIds(callLogs);
            CallLogManager.getInstance().deleteCdrByIds(ids);
        } catch (Exception e) {
            AppStorage.reportCrash(e, "deleteCallLog");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    /**
     * Deletes the whole group passed in, whatever option index the menu reports.
     */
    private void deleteAfterSelection(List<CallLogModel> data, int which) {
        submitDeleteTask(data);
    }

    private void deleteAfterSelectionWithNumber(List<CallLogModel> data, int which) {
        submitDeleteTask(data);
    }

    private void showDeleteConfirm(Activity activity, List<CallLogModel> data) {
        if (confirmEnabled) {
            CallActions.showCancelMenu(activity,
                    which -> deleteAfterSelection(data, which));
        }
    }

    /**
     * With confirmation on, the dial options menu is shown and its selection callback deletes the
     * group; with it off, the number is dialed at once.
     */
    private void showCallChoice(Activity activity, String number, String name, List<CallLogModel> data) {
        if (confirmEnabled) {
            CallActions.showDialOptions(activity,
                    number, name,
                    which -> deleteAfterSelectionWithNumber(data, which)
            );
        } else {
            CallActions.dial(activity, number, name);
        }
    }

    @Override
    protected void onNoDoubleChildClick(@NonNull BaseViewHolder holder, @NonNull View view, Object data, int position) {
        // Only the detail view is registered as a child click id, so this branch is the only one
        // that can fire; the full group list goes out under the "callLog" extra.
        if (view.getId() == R.id.item_call_log_detail) {
            SortModel sortModel = (SortModel) data;
            ArrayList<CallLogModel> datalist = (ArrayList<CallLogModel>) sortModel.getObject();
            Intent intent = new Intent(activity, CallLogDetailActivity.class);
            intent.putExtra("callLog", (datalist));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onNoDoubleClick(@NonNull BaseViewHolder holder, @NonNull View view, Object data, int position) {
        // A plain tap dials the first entry's number, labelled with the SortModel's name; a null
        // or empty group does nothing.
        SortModel sortModel = (SortModel) data;
        ArrayList<CallLogModel> datalist = (ArrayList<CallLogModel>) sortModel.getObject();
        if (ListUtils.isNotEmpty(datalist)) {
            String number = datalist.get(0).getNumber();
            String name = sortModel.getName();
            CallManager.getInstance().callNumber(activity, number, name);
        }
    }

    /**
     * Chains to the one-argument constructor so the detail click id is still registered before the
     * flag is overridden.
     */
    public CallLogAdapter(Activity activity, boolean confirmEnabled) {
        this(activity);
        this.confirmEnabled = confirmEnabled;
    }

    @Override
    public int getItemViewType() {
        // Ties this provider to items whose view type is 2.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_call_log_row_2;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object data) {
        LinearLayout typeLayout = holder.getView(R.id.ll_type);
        TextView typeTv = holder.getView(R.id.tv_type);
        // Uses half of the view's original left padding, remembered in a tag on the first bind.
        Object originalPadding = typeTv.getTag(R.id.tv_type);
        if (!(originalPadding instanceof Integer)) {
            originalPadding = typeTv.getPaddingLeft();
            typeTv.setTag(R.id.tv_type, originalPadding);
        }
        // Halving the stored original, not the current padding, keeps recycled views stable: an
        // original of 24 becomes 12 on every bind instead of shrinking to 6, 3 and so on.
        typeTv.setPadding((Integer) originalPadding / 2, 0, 0, 0);
        AvatarImageView headView = holder.getView(R.id.call_log_head_view);
        ImageView presenceImg = holder.getView(R.id.call_log_presence_img);
        TextView nameTv = holder.getView(R.id.call_log_name_tv);
        TextView callLogTimeTv = holder.getView(R.id.call_log_date_time);
        TextView numberCallTv = holder.getView(R.id.number_call_tv);
        TextView callTypeTv = holder.getView(R.id.call_log_type_tv);

        ImageView statusImg = holder.getView(R.id.call_log_status_img);
        View lineView = holder.getView(R.id.view_line);

        SortModel sortModel = (SortModel) data;
        ArrayList<CallLogModel> dataList = (ArrayList<CallLogModel>) sortModel.getObject();

        // A null group skips all binding, so a recycled view keeps what it showed before.
        if (dataList != null) {
            CallLogModel callLogModel = dataList.get(0);

            // The section header appears only on a group's first row and always shows the fixed
            // call-log string, not sort letters.
            if (sortModel.isFirst()) {
                typeLayout.setVisibility(View.VISIBLE);
                typeTv.setText(R.string.call_log_first_letter);
            } else {
                typeLayout.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE hides the divider on the last row while keeping its
            // space.
            if (sortModel.isLast()) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // Falls back to the number when the name is null or empty.
            nameTv.setText(TextUtils.isEmpty(callLogModel.getName()) ? callLogModel.getNumber() : callLogModel.getName());
            callLogTimeTv.setText(TimeFormatter.formatTime(context, callLogModel.getStartTime()));

            // Shows the group size only for repeated calls, e.g. three entries give "(3)"; a
            // single entry gets a blank space.
            if (dataList.size() > 1) {
                numberCallTv.setText(String.format(Locale.getDefault(), "(%d)", dataList.size()));
            } else {
                numberCallTv.setText(" ");
            }

            String deviceStatusStr = callLogModel.getStatusStr();
            // The "callout" check runs before the boss check, so a boss call with that status
            // still gets the device icon and main color.
            if (deviceStatusStr.equals("callout")) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.icon_log_device);
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.text_main));
                numberCallTv.setTextColor(ContextCompat.getColor(context, R.color.text_main));
            } else if (callLogModel.isBoss()) {
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setImageResource(R.drawable.boss_call_status_icon);
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
                numberCallTv.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
            } else {
                statusImg.setVisibility(View.GONE);
                // Without an icon, only "answer" rows use the main text color; every other status
                // uses the secondary color.
                if (deviceStatusStr.equals("answer")) {
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.text_main));
                    numberCallTv.setTextColor(ContextCompat.getColor(context, R.color.text_main));
                } else {
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
                    numberCallTv.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
                }
            }
            // 电话类型
            int callLogType = callLogModel.getSortModel().getType();
            // 电话对象
            Object object = callLogModel.getSortModel().getObject();
            // The avatar comes from the object held by the entry's own SortModel, which may be an
            // extension or another contact type.
            headView.loadAvatar(AppManager.getPhotoJson(object));
            // Presence is shown only for extension contacts; any other object hides the icon.
            if (object instanceof ExtensionModel) {
                ExtensionModel extensionModel = (ExtensionModel) object;
                ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel);

                presenceImg.setVisibility(View.VISIBLE);
                presenceImg.setImageResource(statusModel.getPresenceSrc());
            } else {
                presenceImg.setVisibility(View.GONE);
            }

            // For item type 4 the int is passed to TextView.setText(int), which treats it as a
            // string resource id; -1 means a disconnected call; other values are mapped to a label
            // resource.
            if (callLogModel.getSortModel().getItemType() == 4) {
                callTypeTv.setText(callLogType);
            } else if (callLogType == -1) {
                callTypeTv.setText(R.string.call_state_disconnect);
            } else {
                callTypeTv.setText(CallTypeFormatter.getLabelRes(callLogType));
            }
        }
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder holder, @NonNull View view, Object data, int position) {
        SortModel sortModel = (SortModel) data;
        ArrayList<CallLogModel> datalist = (ArrayList<CallLogModel>) sortModel.getObject();
        if (ListUtils.isNotEmpty(datalist)) {
            String number = datalist.get(0).getNumber();
            String name = sortModel.getName();
            if (AppManager.hasCallRecord(number)) {
                showDeleteConfirm(activity, datalist);
            } else {
                showCallChoice(activity, number, name, datalist);
            }
        }
        return true;
    }

}
