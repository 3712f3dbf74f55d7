/*
 * Formats a stack frame as an indented Class.method:line string using the simple class name.
 */
package com.dorranex

internal fun traceLine(ste: StackTraceElement): CharSequence {
    val cls = ste.className.substringAfterLast('.')   // com.dorranex.K1Protocol → K1Protocol
    return "  $cls.${ste.methodName}:${ste.lineNumber}"
}
