/*
 * Shared contract of the animators above: produce the animators for a view.
 */
package app.animation

import android.animation.Animator
import android.view.View

interface ViewAnimation {
    fun createAnimators(view: View): Array<Animator>
}
