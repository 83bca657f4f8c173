/*
 * Edits a working copy of the selected codec list. Rows can be removed, and reordered by drag
 * while more than one remains. Nothing is stored until Save, which joins the rows into a
 * comma-separated string and, if it changed, applies it in the background. The screen closes on
 * success; on failure the stored list is restored. Cancel closes without saving. Removal keeps the
 * rule that a two-codec list containing opus cannot lose its non-opus codec.
 */
package com.jaltalin.linkus.business.setting.codec.multiple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.databinding.ActivityMultipleCodecBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.codec.CodecItem;
import app.codec.CodecManager;

public class MultipleCodecEditActivity extends ToolBarBindingActivity<ActivityMultipleCodecBinding> {


    private MultipleCodecAdapter adapter;
    private String codes;

    public static void start(Context context) {
        Intent intent = new Intent(context, MultipleCodecEditActivity.class);
        context.startActivity(intent);
    }


    @Override
    public ActivityMultipleCodecBinding createBinding() {
        return ActivityMultipleCodecBinding.inflate(getLayoutInflater());
    }


    @Override
    public void findView() {
        setActionBarTitle(R.string.codec_title);
        setLeftTv(R.string.public_cancel, this::onBackClick);
        setRightTv(R.string.save, v -> saveCodecs());


        List<CodecItem> data = CodecManager.getInstance().getSelectedCodecItems();
        // With a single selected codec, dragging is off and the remove icons are hidden, so the
        // last codec cannot be removed.
        boolean dragEnable = CodecManager.getInstance().getSelectedCodecItems().size() > 1;
        adapter = new MultipleCodecAdapter(data, true);
        adapter.getDraggableModule().setDragEnabled(dragEnable);

        // This overrides the true passed to the constructor before the adapter is attached, so a
        // one-item list is never drawn with a remove icon.
        adapter.setEditMode(dragEnable);
        adapter.getDraggableModule().setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int i) {
                final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                //开始时，item背景色变化，使用动画渐变
                ValueAnimator animator = ValueAnimator.ofArgb(getColor(R.color.background_2), getColor(R.color.all_bg));
                animator.addUpdateListener(animation -> setBackgroundOnStart(holder, animation));
                animator.setDuration(300);
                animator.start();
            }


            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder t1, int i1) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                final BaseViewHolder holder = ((BaseViewHolder) viewHolder);
                //结束时，item背景色变化，使用动画渐变
                ValueAnimator animator = ValueAnimator.ofArgb(getColor(R.color.all_bg), getColor(R.color.background_2));
                animator.addUpdateListener(animation -> setBackgroundOnEnd(holder, animation));
                animator.setDuration(300);
                animator.start();

            }

            private static void setBackgroundOnStart(BaseViewHolder holder, ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
            }

            private static void setBackgroundOnEnd(BaseViewHolder holder, ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        getBinding().rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onChildClick);
    }

    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_remove) {
            // Builds the codec strings of the rows currently on screen, not the stored selection,
            // so earlier unsaved removals count.
            List<String> codeList = new ArrayList<>();
            for (CodecItem codecItem : this.adapter.getData()) {
                codeList.add(codecItem.getCodec());
            }
            // Rows [opus, X]: removing X is refused with a toast, while removing opus is allowed
            // and leaves [X]. With three or more rows, any row can be removed.
            if (codeList.size() == 2 && codeList.contains("opus") && !this.adapter.getData().get(position).getCodec().equals("opus")) {
                ToastUtils.showToast(R.string.codec_keep_one_besides_opus);
                return;
            }
            // This is the listener's adapter parameter, the same object as this.adapter. removeAt
            // updates its data and notifies the removal.
            adapter.removeAt(position);
            // Once one row is left, the remove icons are hidden and dragging is disabled.
            // notifyDataSetChanged is needed because setEditMode alone does not redraw rows.
            if (this.adapter.getData().size() == 1) {
                this.adapter.setEditMode(false);
                this.adapter.notifyDataSetChanged();
                this.adapter.getDraggableModule().setDragEnabled(false);
            }
        }
    }


    private void onBackClick(View view) {
        finish();
    }

    private void saveCodecs() {
        String oldCodes = CodecManager.getInstance().getSelectedCodec();

        List<CodecItem> data = adapter.getData();
        codes = "";
        // Same join as the main screen: rows opus then X give "opus,X".
        for (int i = 0; i < data.size(); i++) {
            CodecItem codecItem = data.get(i);
            if (i != 0) {
                codes += ",";
            }
            codes += codecItem.getCodec();
        }
        // When nothing changed, Save does nothing and the screen stays open.
        if (!Objects.equals(oldCodes, codes)) {
            new BackgroundTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return CodecManager.getInstance().applyCodec(codes);
                }


                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    closeProgressDialog();
                    if (success) {
                        ToastUtils.showToast(R.string.save_success);
                        // Closing returns to MultipleCodecActivity, whose onResume shows the saved
                        // list.
                        finish();
                    } else {
                        List<CodecItem> codecList = CodecManager.getInstance().getSelectedCodecItems();
                        // Replaces the rows with the stored selection, discarding unsaved removals
                        // and reorders.
                        adapter.setList(codecList);
                        ToastUtils.showToast(R.string.save_failed);
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    closeProgressDialog();
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }
            }.executeParallel();
        }
    }

}
