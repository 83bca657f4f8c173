/*
 * Slides a view in from the left over 400 ms, starting one root-view width to the left and easing
 * to translationX 0.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 自左向右滑动动画：从左侧滑入
 */
class SlideInFromLeftAnimator : ViewAnimation {
    override fun createAnimators(view: View): Array<Animator> {
        // The root width is read when this method is called; before layout it is 0, so the slide
        // would cover no distance.
        val animator = ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f)
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator(1.8f)
        return arrayOf(animator)
    }
}
