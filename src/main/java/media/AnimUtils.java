/*
 * Collapses or expands a view by animating its layout height and alpha together over 200 ms.
 * slideOut shrinks the view from its current height to zero and then sets it GONE. slideIn makes
 * the view visible and transparent, then grows it to the given height. Both rely on
 * createHeightAnimator, which writes each animated height into the layout params and sets alpha to
 * that height divided by totalHeight.
 */
package media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimUtils {

    public static void slideOut(View view) {
        int startHeight = view.getHeight();
        view.setAlpha(1);
        // Passing the start height as totalHeight makes alpha fall from 1 to 0 as the height
        // shrinks.
        ValueAnimator animator = createHeightAnimator(view, startHeight, 0, startHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public static void slideIn(View view, int totalHeight) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        // With totalHeight 300, a frame at height 150 gets alpha 150 / 300 = 0.5.
        ValueAnimator animator = createHeightAnimator(view, 0, totalHeight, totalHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    public static ValueAnimator createHeightAnimator(View view, int start, int end, int totalHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // The float cast keeps the division fractional; integer division would give 0 for
                // every frame before the last.
                float a = value / (float) totalHeight;
                view.setAlpha(a);
                // The params are reassigned, not only mutated, so the view requests a new layout
                // with the changed height.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
