/*
 * Keeps HeapNode items in array order so that each parent compares less than or equal to its
 * children. Every node stores its own array index, and swap keeps that index current, so removeAt
 * can take node.index directly. The size lives in a volatile field that is read and written only
 * through SIZE_UPDATER. The class does no locking of its own.
 */
package app.dispatch

import coroutine.HeapHolder
import coroutine.HeapNode
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/** Двоичная min-куча; размер хранится в поле _size и меняется через SIZE_UPDATER. */
open class BinaryHeap {
    @Volatile private var _size = 0
    @JvmField var items: Array<HeapNode?>? = null

    /**
     * The cast requires the runtime object to also implement HeapHolder; otherwise it throws
     * ClassCastException. Capacity starts at 4 and doubles when full, so adding a fifth node grows
     * the array from 4 to 8.
     */
    fun add(node: HeapNode) {
        node.setHolder(this as HeapHolder)
        var a = items
        if (a == null) {
            a = arrayOfNulls<HeapNode?>(4)
            items = a
        } else if (SIZE_UPDATER[this] >= a.size) {
            a = a.copyOf(SIZE_UPDATER[this] * 2)
            items = a
        }
        val index = SIZE_UPDATER[this]
        SIZE_UPDATER[this] = index + 1
        a[index] = node
        node.index = index
        siftUp(index)
    }

    /**
     * The caller must pass 0 <= index < size. The size is decreased first, and the last node is
     * moved into the gap. For example, with size 5, removeAt(1) swaps slots 1 and 4, and the old
     * node ends up at slot 4 to be returned.
     */
    fun removeAt(index: Int): HeapNode {
        val a = items!!
        SIZE_UPDATER[this] = SIZE_UPDATER[this] - 1
        if (index < SIZE_UPDATER[this]) {
            swap(index, SIZE_UPDATER[this])
            val p = (index - 1) / 2
            // The moved node can belong either above or below its new slot. If it is smaller than
            // its parent it sifts up; otherwise the loop sifts it down toward its smaller child.
            if (index > 0 && a[index]!!.compareTo(a[p]!!) < 0) {
                swap(index, p)
                siftUp(p)
            } else {
                var h = index
                while (true) {
                    val left = h * 2 + 1
                    if (left >= SIZE_UPDATER[this]) break
                    val current = items!!
                    val right = left + 1
                    var min = left
                    if (right < SIZE_UPDATER[this] && current[right]!!.compareTo(current[left]!!) < 0) min = right
                    // Equal keys stop the descent, which avoids pointless swaps.
                    if (current[h]!!.compareTo(current[min]!!) <= 0) break
                    swap(h, min)
                    h = min
                }
            }
        }
        // The slot at the new size now holds the removed node. It is detached by clearing its
        // holder, setting its index to -1 and nulling the slot, so the array keeps no reference to
        // it.
        val removed = a[SIZE_UPDATER[this]]!!
        removed.setHolder(null)
        removed.index = -1
        a[SIZE_UPDATER[this]] = null
        return removed
    }

    fun siftUp(index: Int) {
        var child = index
        while (child > 0) {
            val parent = (child - 1) / 2
            // The loop stops on ties, so equal nodes keep their current order along the path.
            if (items!![parent]!!.compareTo(items!![child]!!) <= 0) break
            swap(child, parent)
            child = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        val second = a[j]!!
        val first = a[i]!!
        a[i] = second
        a[j] = first
        // Both nodes get their new positions here; without this, later removeAt(node.index) calls
        // would remove the wrong node.
        second.index = i
        first.index = j
    }

    companion object {
        /**
         * The updater finds the field by the name "_size" through reflection. Renaming the field
         * or making it non-volatile makes class initialisation fail.
         */
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<BinaryHeap> =
            AtomicIntegerFieldUpdater.newUpdater(BinaryHeap::class.java, "_size")
    }
}
