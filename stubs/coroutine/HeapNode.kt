/*
 * Stand-in for the coroutine library's internal heap node (not public API): what
 * app.dispatch.BinaryHeap calls on a node, nothing more.
 */
package coroutine

interface HeapNode : Comparable<HeapNode> {
    var index: Int
    fun setHolder(holder: HeapHolder?)
}
