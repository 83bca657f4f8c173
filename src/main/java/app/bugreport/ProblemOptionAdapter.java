/*
 * Shows each problem option in a list row: the title comes from the issue type, a check or uncheck
 * icon from the model's checked flag, and a divider appears on every row but the last. Rows are
 * recycled through a ViewHolder stored as the view tag, so getView reassigns every visible field
 * on each call. The adapter keeps the caller's list itself rather than a copy, so changes to it
 * show up after notifyDataSetChanged.
 */
package app.bugreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.ProblemOptionModel;

import java.util.ArrayList;

public class ProblemOptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProblemOptionModel> problemOptions;

    public ProblemOptionAdapter(Context context, ArrayList<ProblemOptionModel> problemOptions) {
        this.context = context;
        this.problemOptions = problemOptions;
    }

    @Override
    public int getCount() {
        return problemOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. Recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_option, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_problem_title);
            holder.divider = convertView.findViewById(R.id.line);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProblemOptionModel problemOptionModel = problemOptions.get(position);
        holder.titleView.setText(problemOptionModel.getIssueType());
        // Both branches set the icon, because a recycled row still shows the icon of the row it
        // last displayed.
        if (problemOptionModel.isChecked()) {
            holder.checkIcon.setImageResource(R.drawable.check);
        } else {
            holder.checkIcon.setImageResource(R.drawable.uncheck);
        }

        // The last item has no divider below it
        boolean isLast = position == problemOptions.size() - 1;
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ImageView checkIcon;
        View divider;
    }
}
