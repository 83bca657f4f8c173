// Stand-in for the CommonAdapter library (kale.adapter): a ListView adapter whose rows are
// AdapterItems made by createItem for each item type.
package kale.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> data;
    private final int viewTypeCount;
    private final List<Object> types = new ArrayList<>();

    public CommonAdapter(List<T> data, int viewTypeCount) {
        this.data = data == null ? new ArrayList<>() : data;
        this.viewTypeCount = viewTypeCount;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /** The type of an item; items of one type share row views. */
    public Object getItemType(T t) {
        return -1;
    }

    /** What handleData gets for an item; the item itself unless overridden. */
    public Object getConvertedData(T data, Object type) {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(data.get(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return Math.min(index, viewTypeCount - 1);
    }

    @NonNull
    public abstract AdapterItem createItem(Object type);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object type = getItemType(data.get(position));
        AdapterItem<Object> item;
        if (convertView == null) {
            item = createItem(type);
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            convertView.setTag(item);
            item.bindViews(convertView);
            item.setViews();
        } else {
            item = (AdapterItem<Object>) convertView.getTag();
        }
        item.handleData(getConvertedData(data.get(position), type), position);
        return convertView;
    }
}
