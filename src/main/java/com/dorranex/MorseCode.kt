/*
 * The international Morse code, Latin and Cyrillic letters with the shared digits and punctuation,
 * both ways: a character to its dots and dashes ('.' and '-'), and a code back to its character in
 * the chosen alphabet.
 */
package com.dorranex

object MorseCode {
    private val latin = linkedMapOf(
        'A' to ".-", 'B' to "-...", 'C' to "-.-.", 'D' to "-..", 'E' to ".", 'F' to "..-.",
        'G' to "--.", 'H' to "....", 'I' to "..", 'J' to ".---", 'K' to "-.-", 'L' to ".-..",
        'M' to "--", 'N' to "-.", 'O' to "---", 'P' to ".--.", 'Q' to "--.-", 'R' to ".-.",
        'S' to "...", 'T' to "-", 'U' to "..-", 'V' to "...-", 'W' to ".--", 'X' to "-..-",
        'Y' to "-.--", 'Z' to "--..")

    private val cyrillic = linkedMapOf(
        'А' to ".-", 'Б' to "-...", 'В' to ".--", 'Г' to "--.", 'Д' to "-..", 'Е' to ".",
        'Ж' to "...-", 'З' to "--..", 'И' to "..", 'Й' to ".---", 'К' to "-.-", 'Л' to ".-..",
        'М' to "--", 'Н' to "-.", 'О' to "---", 'П' to ".--.", 'Р' to ".-.", 'С' to "...",
        'Т' to "-", 'У' to "..-", 'Ф' to "..-.", 'Х' to "....", 'Ц' to "-.-.", 'Ч' to "---.",
        'Ш' to "----", 'Щ' to "--.-", 'Ъ' to "--.--", 'Ы' to "-.--", 'Ь' to "-..-", 'Э' to "..-..",
        'Ю' to "..--", 'Я' to ".-.-")

    private val common = linkedMapOf(
        '1' to ".----", '2' to "..---", '3' to "...--", '4' to "....-", '5' to ".....",
        '6' to "-....", '7' to "--...", '8' to "---..", '9' to "----.", '0' to "-----",
        '.' to ".-.-.-", ',' to "--..--", '?' to "..--..", '\'' to ".----.", '/' to "-..-.",
        '(' to "-.--.", ')' to "-.--.-", ':' to "---...", '=' to "-...-", '+' to ".-.-.",
        '-' to "-....-", '"' to ".-..-.", '@' to ".--.-.")

    private val fromLatin = (latin + common).entries.associate { (c, code) -> code to c }
    private val fromCyrillic = (cyrillic + common).entries.associate { (c, code) -> code to c }

    /** The letters of one alphabet, then the digits and punctuation, in table order. */
    fun table(cyrillic: Boolean): List<Pair<Char, String>> =
        ((if (cyrillic) this.cyrillic else latin) + common).map { it.key to it.value }

    /** The code of [ch] in either alphabet (Ё sends as Е), or null when Morse has none. */
    fun charToCode(ch: Char): String? {
        val c = if (ch.uppercaseChar() == 'Ё') 'Е' else ch.uppercaseChar()
        return latin[c] ?: cyrillic[c] ?: common[c]
    }

    /** The character of a '.'/'-' [code] in the chosen alphabet, or null when it is unknown. */
    fun codeToChar(code: String, cyrillic: Boolean): Char? =
        (if (cyrillic) fromCyrillic else fromLatin)[code]
}
