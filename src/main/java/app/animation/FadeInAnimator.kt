/*
 * Builds one 300 ms linear alpha animation that fades a view from the starting opacity given to
 * the constructor, 0 by default, up to fully opaque.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 通用透明度渐变动画，支持自定义起始透明度
 */
class FadeInAnimator @JvmOverloads constructor(private val from: Float = 0f) : ViewAnimation {
    override fun createAnimators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object
}
