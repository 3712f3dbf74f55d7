/*
 * Holds three fold steps for walking context elements, each kept as a shared singleton and chosen
 * by the kind field. Each call takes the running state and one element and returns the next state.
 */
package app.dispatch

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

/**
 * Свёртки по элементам контекста:
 * 0 — подсчёт элементов ThreadContextElement, 1 — поиск первого ThreadContextElement, 2 — передача состояния без изменений.
 */
class ContextFold(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(state: Any?, element: CoroutineContext.Element): Any? = when (kind) {
        // Other elements pass the state through unchanged. Any state that is not an Int counts
        // as 1, so null followed by one ThreadContextElement gives 2, and a state of 0 returns
        // the element itself instead of a number.
        0 -> if (element is ThreadContextElement<*>) {
            val count = state as? Int ?: 1
            if (count == 0) element else count + 1
        } else state
        // Keeps the first ThreadContextElement seen: a non-null state always wins. A non-null state that is not a
        // ThreadContextElement throws ClassCastException.
        1 -> (state as ThreadContextElement<*>?) ?: (element as? ThreadContextElement<*>)
        else -> state as ThreadLocalState?
    }

    companion object {
        @JvmField val COUNT_ELEMENTS = ContextFold(2, 0)
        @JvmField val FIND_ELEMENT = ContextFold(2, 1)
        @JvmField val PASS_STATE = ContextFold(2, 2)
    }
}
