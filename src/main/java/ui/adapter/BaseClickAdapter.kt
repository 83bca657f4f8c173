/*
 * Provides an abstract base for item adapters. Subclasses must create view holders and bind items.
 * Optional hooks cover payload binding, attach and detach, failed recycling, and clicks or long
 * clicks on items and child views; each hook does nothing or returns false unless overridden. Two
 * lists of positions are created on first access and exposed as mutable lists.
 */
package ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseClickAdapter<T, VH : BaseViewHolder> {

    var context: Context? = null
    private val clickPositionsLazy = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }
    /**
     * NONE mode creates the lists without locking, so a first access from several threads can
     * create separate lists.
     */
    private val longClickPositionsLazy = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    /**
     * Returning false follows the RecyclerView rule that the view is then not recycled.
     */
    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    open fun onViewAttachedToWindow(holder: VH) = Unit

    open fun onViewDetachedFromWindow(holder: VH) = Unit

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    open fun convertPayloads(holder: VH, item: T, payloads: List<Any>) = Unit

    abstract fun convert(holder: VH, item: T)

    open fun onItemClick(holder: VH, view: View, data: T, position: Int) {
    }

    open fun onItemLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onItemChildClick(holder: VH, view: View, data: T, position: Int) {
    }

    open fun onItemChildLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    private val clickPositionList: ArrayList<Int> get() = clickPositionsLazy.value
    /**
     * Returns the same mutable list each time, so callers can add or remove positions directly.
     */
    val clickPositions: ArrayList<Int> get() = clickPositionList

    private val longClickPositionList: ArrayList<Int> get() = longClickPositionsLazy.value
    val longClickPositions: ArrayList<Int> get() = longClickPositionList
}
