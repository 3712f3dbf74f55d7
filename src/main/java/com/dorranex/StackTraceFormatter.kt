/*
 * Formats one stack frame as an indented short class name, method and line.
 */
package com.dorranex

private object StackTraceFormatter : (StackTraceElement) -> CharSequence {
    override fun invoke(e: StackTraceElement): CharSequence =
        "  ${e.className.substringAfterLast('.')}.${e.methodName}:${e.lineNumber}"
}
