/*
 * Shows the selected codecs in their stored order and lets the user reorder them by dragging. When
 * a drag ends, the rows are joined into a comma-separated string. If that string differs from
 * CodecManager's stored selection, it is applied on a background task. On failure, the list is
 * reloaded from the stored selection. The add view opens the select screen and the right toolbar
 * text opens the edit screen. onResume reloads the list so changes made on those screens show up
 * on return.
 */
package com.jaltalin.linkus.business.setting.codec.multiple;

import com.jaltalin.linkus.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltalin.linkus.databinding.ActivityMultipleCodecBinding;
import com.jaltalin.linkus.libs.base.ToolBarBindingActivity;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import java.util.List;
import java.util.Objects;

import app.codec.CodecItem;
import app.codec.CodecManager;

public class MultipleCodecActivity extends ToolBarBindingActivity<ActivityMultipleCodecBinding> {


    private MultipleCodecAdapter adapter;
    /**
     * Holds the last joined codec string. It is written on the UI thread in saveCodecOrder and
     * read by the background task that applies it.
     */
    private String codes;

    public static void start(Context context) {
        Intent intent = new Intent(context, MultipleCodecActivity.class);
        context.startActivity(intent);
    }


    @Override
    public ActivityMultipleCodecBinding createBinding() {
        return ActivityMultipleCodecBinding.inflate(getLayoutInflater());
    }


    @Override
    public void findView() {
        setActionBarTitle(R.string.codec_title);
        setRightTv(R.string.edit, this::onAddClick);

        getBinding().tvAddCodec.setVisibility(View.VISIBLE);


        List<CodecItem> data = CodecManager.getInstance().getSelectedCodecItems();
        // editMode false hides every remove button, so this screen can only reorder.
        adapter = new MultipleCodecAdapter(data, false);
        adapter.getDraggableModule().setDragEnabled(true);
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

                // Saving happens on every drag end, so a reorder is applied as soon as the row is
                // dropped, with no separate save step.
                saveCodecOrder();
            }

            private static void setBackgroundOnStart(BaseViewHolder holder, ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
            }

            private static void setBackgroundOnEnd(BaseViewHolder holder, ValueAnimator animation) {
                holder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        getBinding().rv.setAdapter(adapter);

        getBinding().tvAddCodec.setOnClickListener(v -> MultipleCodecSelectActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<CodecItem> codecList = CodecManager.getInstance().getSelectedCodecItems();
        // Reloading here picks up codecs added, removed or reordered on the select and edit
        // screens.
        adapter.setList(codecList);
    }

    private void onAddClick(View view) {
        MultipleCodecEditActivity.start(this);
    }

    private void saveCodecOrder() {
        String oldCodes = CodecManager.getInstance().getSelectedCodec();

        List<CodecItem> data = adapter.getData();
        codes = "";
        // Joins codecs with commas and no comma before the first. Rows opus then X give "opus,X".
        for (int i = 0; i < data.size(); i++) {
            CodecItem codecItem = data.get(i);
            if (i != 0) {
                codes += ",";
            }
            codes += codecItem.getCodec();
        }
        // Dropping a row back in its original place yields the same string, so no task or progress
        // dialog runs.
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
                    if (!success) {
                        List<CodecItem> codecList = CodecManager.getInstance().getSelectedCodecItems();
                        // On failure, the rows are replaced with the stored selection so the
                        // screen does not show an order that was not applied.
                        adapter.setList(codecList);
                    }
                    ToastUtils.showToast(success ? R.string.save_success : R.string.save_failed);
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
