/*
 * Slides a view in from the right over 400 ms, starting one root-view width to the right and
 * easing to translationX 0.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 自右向左滑动动画：从右侧滑入
 */
class SlideInFromRightAnimator : ViewAnimation {
    override fun createAnimators(view: View): Array<Animator> {
        // The root width is read when this method is called; before layout it is 0, so the view
        // would not move.
        val animator = ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f)
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animator)
    }
}
