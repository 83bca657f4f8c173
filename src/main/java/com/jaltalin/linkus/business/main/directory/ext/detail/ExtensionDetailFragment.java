/*
 * Shows one extension's details. loadArguments reads the ExtensionModel from the intent's "data"
 * bundle when the host is InfoContainerActivity, and from the fragment arguments otherwise.
 * initData then fills in the avatar, name, title card and presence line, and builds the detail
 * rows for ObleTroAdapter. The favorite button toggles the favorite on a BackgroundTask and
 * updates the local model and icon only on success. startDetail and startDetailWithSource open
 * InfoContainerActivity with the bundle, a type of 10 and the "from" flag that this fragment reads
 * back.
 */
package com.jaltalin.linkus.business.main.directory.ext.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.contacts2.ExtensionStatusManager;
import app.contacts2.OrganizationManager;
import app.core.AppManager;
import app.login.ContactsNotifier;
import app.login.LoginManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.InfoContainerActivity;
import com.jaltalin.linkus.business.PhotoActivity;
import com.jaltalin.linkus.libs.base.BaseFragment;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedClickListener;
import com.jaltalin.linkus.libs.utils.IntentUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.ClickImageView;
import com.jaltalin.linkus.libs.widget.VerticalRecyclerView;
import com.jaltalin.linkus.model.ObleTroModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.widget.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class ExtensionDetailFragment extends BaseFragment {
    private ExtensionModel extension = null;
    private AvatarImageView avatarView = null;
    private ClickImageView favoriteButton = null;
    private TextView nameView = null;
    private TextView titleView = null;
    private CardView avatarCard;
    private TextView presenceText;
    private ImageView presenceIcon;
    private VerticalRecyclerView detailList;
    /**
     * Read from the "from" extra only when hosted by InfoContainerActivity, then passed to
     * ObleTroAdapter.
     */
    private boolean fromInfoContainer;

    public ExtensionDetailFragment() {
        super(R.layout.fragment_extension_detail);
    }

    /**
     * Adds a row only for each non-empty field, in this order: extension number, mobile, email,
     * then one row per organization path. For example, a number and an email with no mobile give
     * two rows before any paths.
     */
    private void buildDetailList() {
        List<ObleTroModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(extension.getExtension())) {
            ObleTroModel model = new ObleTroModel(0, 0, extension);
            list.add(model);
        }

        if (!TextUtils.isEmpty(extension.getMobile())) {
            ObleTroModel model = new ObleTroModel(0, 1, extension);
            list.add(model);
        }

        if (!TextUtils.isEmpty(extension.getEmail())) {
            ObleTroModel model = new ObleTroModel(0, 2, extension);
            list.add(model);
        }

        //组织结构
        if (LoginManager.getInstance().isOrganizationEnabled()) {
            // Paths are looked up only when organizations are enabled. Each path becomes its own
            // row, holding the path string instead of the extension.
            List<String> paths = OrganizationManager.getInstance().getPaths(extension.getExtId());
            if (ListUtils.isNotEmpty(paths)) {
                for (String path : paths) {
                    ObleTroModel model = new ObleTroModel(1, 3, path);
                    list.add(model);
                }
            }
        }

        ObleTroAdapter adapter = new ObleTroAdapter(list, activity, fromInfoContainer);
        detailList.setAdapter(adapter);
    }

    private void loadArguments(Intent intent) {
        Bundle data;
        // The InfoContainerActivity host gets the bundle nested under the "data" extra, the way
        // startDetailWithSource puts it.
        if (activity instanceof InfoContainerActivity) {
            data = intent.getBundleExtra("data");
            fromInfoContainer = intent.getBooleanExtra("from", false);
        } else {
            data = getArguments();
        }
        if (data != null) {
            // If no bundle arrives, extension stays null and initData does nothing.
            extension = IntentUtils.getSerializable(data, "contact", ExtensionModel.class);
            Logger.debug("分机详情:%s", JSON.toJSONString(extension));
        }
    }

    /**
     * 返回键的点击监听器
     */
    private void onBackClicked(int type, View view) {
        activity.getSupportFragmentManager().popBackStack();
        // type is the intent's "type" extra, which defaults to -1. startDetailWithSource sets it
        // to 10, so back then also finishes the host activity.
        if (type == 10) {
            activity.finish();
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        if (extension != null) {
            buildDetailList();
            loadAvatar(extension);
            nameView.setText(extension.getName());
            // The title card is hidden for an empty title. Otherwise its corners are rounded after
            // layout.
            if (TextUtils.isEmpty(extension.getTitle())) {
                avatarCard.setVisibility(View.GONE);
            } else {
                titleView.setText(extension.getTitle());
                avatarCard.setVisibility(View.VISIBLE);
                // Posted so the card has a measured height. Measured before layout, the radius
                // would be 0.
                avatarCard.post(this::roundCardCorners);
            }
            ExtensionStatusModel buildPresenceStatus = ExtensionStatusManager.getInstance().buildPresenceStatus(extension);
            presenceIcon.setImageResource(buildPresenceStatus.getPresenceSrc());
            // The presence info is appended to the prefix only when the status is 0 and the info
            // is non-empty. Otherwise only the prefix is shown.
            boolean fieldEmpty = buildPresenceStatus.getStatus() == 0 && !TextUtils.isEmpty(extension.getPresenceInfo());
            if (fieldEmpty) {
                presenceText.setText(buildPresenceStatus.getPresencePrefix() + extension.getPresenceInfo());
            } else {
                presenceText.setText(buildPresenceStatus.getPresencePrefix());
            }

            favoriteButton.setImageResource(extension.isFavorite() ? R.drawable.ic_aio_favorited : R.drawable.ic_aio_favorite);
            setupClickListeners();
        }
    }

    private void roundCardCorners() {
        int cardHeight = avatarCard.getMeasuredHeight();
        // Half the height rounds both ends fully, for example a height of 80 px gives a radius of
        // 40.
        int radius = cardHeight / 2;
        avatarCard.setRadius(radius);
    }

    private void openPhoto(View v) {
        Intent photoIntent = new Intent(activity, PhotoActivity.class);
        // Uses the same photo JSON that loadAvatar passes to the avatar view.
        String photoPath = AppManager.getExtensionPhotoJson(extension);
        photoIntent.putExtra("data", photoPath);
        startActivity(photoIntent);
    }

    private void loadAvatar(ExtensionModel extension) {
        String s = AppManager.getExtensionPhotoJson(extension);
        avatarView.loadAvatar(s);
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        avatarView.setOnClickListener(this::openPhoto);

        // Taps go through DebouncedClickListener(500), which calls onNoDoubleClick. A missing
        // extension ends the tap without any request.
        favoriteButton.setOnClickListener(new DebouncedClickListener(500) {
            @Override
            protected void onNoDoubleClick(View v) {
                if (null == ExtensionDetailFragment.this.extension) {
                    return;
                }
                // Captured before the task, so the request, the toast and the icon all use the
                // state at tap time.
                final boolean favorite = ExtensionDetailFragment.this.extension.isFavorite();
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Deletes the favorite if it was set and adds it otherwise. The Boolean
                        // result reports success.
                        return favorite ? ContactsNotifier.getInstance().deleteFavorite(ExtensionDetailFragment.this.extension) : ContactsNotifier.getInstance().addFavorite(ExtensionDetailFragment.this.extension);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog(R.string.loading);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        closeProgressDialog();
                        // ContactsNotifier's flag and the model are flipped only on success, so a
                        // failure leaves both unchanged.
                        if (result) {
                            ContactsNotifier.getInstance().setFavoriteFlag(ExtensionDetailFragment.this.extension.getExtId(), !favorite);
                            ExtensionDetailFragment.this.extension.setFavorite(!favorite);
                            showToast(favorite ? R.string.removed_from_favorites : R.string.added_to_favorites);
                            favoriteButton.setImageResource(!favorite ? R.drawable.ic_aio_favorited : R.drawable.ic_aio_favorite);
                        } else {
                            showToast(R.string.operation_failed);
                        }
                    }
                }.executeParallel();
            }
        });
    }

    /**
     * 查看详情
     */
    public static void startDetail(Context activity, ExtensionModel model) {
        // Opens the detail with fromContactPage set to false.
        startDetailWithSource(activity, model, false);
    }

    /**
     * 查看详情
     */
    public static void startDetailWithSource(Context activity, ExtensionModel model, boolean fromContactPage) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, InfoContainerActivity.class);
        bundle.putSerializable("contact", model);
        intent.putExtra("data", bundle);
        intent.putExtra("type", 10);
        // Becomes fromInfoContainer when loadArguments reads it back.
        intent.putExtra("from", fromContactPage);
        activity.startActivity(intent);
    }

    @Override
    public void findView(View view) {
        Intent intent = activity.getIntent();
        int type = intent.getIntExtra("type", -1);
        setActionBarTitle(R.string.extend_detail);
        setBack(R.drawable.ic_back_small, v -> onBackClicked(type, v));
        avatarView = view.findViewById(R.id.iv_avatar_detail);
        nameView = view.findViewById(R.id.tv_name);
        titleView = view.findViewById(R.id.tv_extension_title);
        avatarCard = view.findViewById(R.id.card_photo_detail);
        presenceText = view.findViewById(R.id.tv_presence);
        favoriteButton = view.findViewById(R.id.iv_favorite);
        presenceIcon = view.findViewById(R.id.iv_presence);

        // The favorite button is shown only when supportsPApi23 is true.
        favoriteButton.setVisibility(LoginManager.getInstance().supportsPApi23() ? View.VISIBLE : View.GONE);
        nameView.setSelected(true);
        detailList = view.findViewById(R.id.rv_detail);
        // Must run before initData, which reads the extension that loadArguments sets.
        loadArguments(intent);
        initData();
    }
}
