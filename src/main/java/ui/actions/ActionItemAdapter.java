/*
 * List adapter that shows each ChatAction as an icon and a title, read from the action's resource
 * ids, using one inflated row layout per view.
 */
package ui.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.action.ChatAction;

import com.jaltalin.linkus.R;

import java.util.List;

public class ActionItemAdapter extends BaseAdapter {
    private Context context;
    private List<ChatAction> items;

    /**
     * The given list is kept by reference, so later changes to it show up in getCount and getView.
     */
    public ActionItemAdapter(Context context, List<ChatAction> items) {
        this.context = context;
        this.items = items;
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    /**
     * Positions serve as ids, so an id is stable only while the list order stays the same.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as is; only a null convertView leads to a fresh inflate, with
        // no parent attached.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.include_action_item, null);
        }
        ChatAction action = items.get(position);
        ImageView iconView = view.findViewById(R.id.icon);
        TextView titleView = view.findViewById(R.id.title);

        iconView.setImageResource(action.getIconResId());
        // The title id is resolved to a string through the adapter's context.
        titleView.setText(context.getString(action.getTitleResId()));

        return view;
    }
}
