/*
 * Feeds a ListView with MsgNotifyOptionModel rows. getCount and getItem read the shared options
 * list, and getView fills a recycled or newly inflated row with that option's text and tick.
 * setOptions swaps the list, which changes what every later call reads.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.MsgNotifyOptionModel;

import java.util.List;

/**
 * Rows of the message notification choice while the web client is online: type "0" notifies,
 * "1" does not; the checked row shows its tick.
 */
public class NotifyOptionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final, so setOptions can swap it. getCount reads its size, so a null list throws there.
     */
    private List<MsgNotifyOptionModel> options;

    public NotifyOptionAdapter(Context context, List<MsgNotifyOptionModel> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Only replaces the reference; the rows redraw once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setOptions(List<MsgNotifyOptionModel> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with the previous option's text and tick, so both are set
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dest_option, parent, false);
        }
        // Any notify type other than "0", null included, shows the off text.
        MsgNotifyOptionModel option = options.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText("0".equals(option.getNotifyType())
                ? R.string.msg_notify_web_online_on : R.string.msg_notify_web_online_off);
        // INVISIBLE rather than GONE keeps the tick's space, so row text lines up whether or not
        // the row is checked.
        convertView.findViewById(R.id.iv_selected).setVisibility(option.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
