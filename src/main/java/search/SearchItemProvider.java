/*
 * Fills one extension search row in the AdapterItem pattern: bindViews finds the avatar and two
 * text views once, and handleData rewrites them for each SortModel bound, so bindViews has to run
 * before any handleData.
 */
package search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import app.core.AppManager;
import kale.adapter.item.AdapterItem;

/**
 * One row of the IM picker's extension search: avatar, name and matched number.
 */
public class SearchItemProvider implements AdapterItem<SortModel> {

    /**
     * Set only by bindViews; null until then.
     */
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView numberView;

    /**
     * The picker's select type does not change how a search row looks.
     */
    public SearchItemProvider(int selectType) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_ext_search;
    }

    @Override
    public void bindViews(@NonNull View root) {
        avatarView = root.findViewById(R.id.iv_avatar);
        nameView = root.findViewById(R.id.tv_title);
        numberView = root.findViewById(R.id.tv_desc);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(SortModel item, int position) {
        // The avatar comes from the photo JSON of the wrapped object, not from the SortModel's own
        // fields.
        avatarView.loadAvatar(AppManager.getPhotoJson(item.getObject()));
        nameView.setText(item.getName());
        numberView.setText(item.getNumber());
    }
}
