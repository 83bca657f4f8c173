/*
 * Slides a view up over 400 ms, starting one measured height below its resting place and easing to
 * translationY 0.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 自下而上滑动动画
 */
class SlideUpAnimator : ViewAnimation {
    override fun createAnimators(view: View): Array<Animator> {
        // measuredHeight is 0 until the view has been measured, which leaves no distance to
        // travel.
        val animator = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f)
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator(1.3f)
        return arrayOf(animator)
    }
}
