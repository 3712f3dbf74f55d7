/*
 * Checks MorseCode's tables both ways: each alphabet's table has its expected size and no code
 * twice, every entry converts from character to code and back, and fixed cases cover digits,
 * punctuation, Cyrillic letters and unknown input.
 */
package com.dorranex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MorseCodeTest {
    @Test
    fun eachAlphabetReadsBackEveryCodeItSends() {
        for (cyrillic in listOf(false, true)) {
            val table = MorseCode.table(cyrillic)
            // 26 Latin or 32 Cyrillic letters, plus 23 more entries in each table.
            assertEquals(if (cyrillic) 32 + 23 else 26 + 23, table.size)
            assertEquals(table.size, table.map { it.second }.toSet().size)
            for ((ch, code) in table) {
                // charToCode takes no alphabet flag and is given the lowercase form, so it must
                // match either case.
                assertEquals(code, MorseCode.charToCode(ch.lowercaseChar()))
                assertEquals(ch, MorseCode.codeToChar(code, cyrillic))
            }
        }
    }

    @Test
    fun internationalCodesOfBothAlphabets() {
        assertEquals("H", MorseCode.codeToChar("....", false).toString())
        assertEquals("Х", MorseCode.codeToChar("....", true).toString())
        assertEquals("-----", MorseCode.charToCode('0'))
        assertEquals(".-.-.-", MorseCode.charToCode('.'))
        assertEquals("--.-", MorseCode.charToCode('Щ'))
        assertEquals(".-.-", MorseCode.charToCode('я'))
        // ё gives the same code as E.
        assertEquals(".", MorseCode.charToCode('ё'))
        // .-.- is a letter only in the Cyrillic table, and an empty code maps to no character.
        assertNull(MorseCode.codeToChar(".-.-", false))
        assertNull(MorseCode.codeToChar("", true))
        assertNull(MorseCode.charToCode('#'))
    }
}
