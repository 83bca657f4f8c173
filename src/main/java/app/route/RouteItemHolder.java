/*
 * Shows one RouteModel in the item_route layout for the kale adapter. bindViews looks up the two
 * text views once, and handleData then fills them with the route's name and prefix for each
 * position, so bindViews must run before handleData.
 */
package app.route;

import android.view.View;
import android.widget.TextView;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.model.RouteModel;

import kale.adapter.item.AdapterItem;

public class RouteItemHolder implements AdapterItem<RouteModel> {

    private TextView nameView;
    private TextView prefixView;


    @Override
    public void handleData(RouteModel routeModel, int i) {
        nameView.setText(routeModel.getName());
        prefixView.setText(routeModel.getPrefix());
    }

    @Override
    public void bindViews(View view) {
        nameView = view.findViewById(R.id.tv_route_name);
        prefixView = view.findViewById(R.id.tv_route_prefix);

    }

    @Override
    public void setViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_route;
    }
}
