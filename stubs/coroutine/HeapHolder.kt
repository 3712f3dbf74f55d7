/*
 * Stand-in for the coroutine library's internal heap that owns a node (not public API): a marker
 * type, as app.dispatch.BinaryHeap only hands itself to a node as its holder.
 */
package coroutine

interface HeapHolder
