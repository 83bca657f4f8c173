/*
 * Builds two 300 ms decelerating animators that scale a view's X and Y from the same starting
 * factor, 0.5 by default, up to 1.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * 缩放动画，从指定比例放大到 1
 */
class ScaleAnimator @JvmOverloads constructor(private val from: Float = 0.5f) : ViewAnimation {
    override fun createAnimators(view: View): Array<Animator> {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, 1f)
        scaleX.duration = 300
        scaleX.interpolator = DecelerateInterpolator()
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, 1f)
        scaleY.duration = 300
        scaleY.interpolator = DecelerateInterpolator()
        // Both animators share the same duration and interpolator, so the scale stays uniform when
        // they run together.
        return arrayOf(scaleX, scaleY)
    }

    companion object
}
