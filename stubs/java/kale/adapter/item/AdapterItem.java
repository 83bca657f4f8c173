// Stand-in for the CommonAdapter library (kale.adapter): one row of a CommonAdapter. Its layout is
// inflated once per row view, bindViews finds the views, setViews sets them up, and handleData
// fills them for each item shown.
package kale.adapter.item;

import android.view.View;

import androidx.annotation.NonNull;

public interface AdapterItem<T> {
    int getLayoutResId();

    void bindViews(@NonNull View root);

    void setViews();

    void handleData(T t, int position);
}
