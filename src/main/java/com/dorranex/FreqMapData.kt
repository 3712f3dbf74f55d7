/*
 * The sectors and bands that FreqMapActivity shows: a short list of real frequency allocations
 * (ITU Region 1 where the band plan differs by region), ranges in MHz. A band with one frequency
 * has minMhz == maxMhz. Texts come in both languages through the screen's s(ru, en).
 */
package com.dorranex

/**
 * Holds no state and no cached list. Every call of sectors builds new sector and band objects, so
 * the language chosen by s is fixed at that call. FreqMapActivity calls it once in onCreate, after
 * reading the lang extra, and keeps the result in its sectors field for the life of the screen, so
 * a changed language needs a new call. Codes such as OIRT, CCIR, VOR/ILS, CW/SSB, AIS, LPD and
 * PMR446 are passed as plain strings, not through s, so they read the same in both languages.
 */
object FreqMapData {
    /**
     * Sectors are listed by rising minMhz (1.81, 26.965, 65.9, 108.0, 144.0, 156.0, 430.0,
     * 433.075), and the screen keeps this order for both the band buttons and the list rows.
     * Ranges may overlap or nest: CB lies inside the HF amateur range, and licence-free UHF
     * overlaps 70 cm from 433.075 to 440. Four bands have one frequency: CB channel 9 (27.065),
     * 121.5, and marine channels 70 (156.525) and 16 (156.8), which the screen prints as a single
     * value such as "156.8 MHz". By the split in rangeOf, two sectors fall in HF, four in VHF and
     * two in UHF.
     */
    fun sectors(s: (String, String) -> String): List<FreqSector> = listOf(
        FreqSector(s("Любительские КВ", "HF amateur"), 1.81, 29.7,
            s("Любительская служба, Район 1 МСЭ", "Amateur service, ITU Region 1"), listOf(
            FreqBand(s("160 м", "160 m"), 1.81, 2.0, s("Ночные дальние связи, CW и SSB", "Night-time DX, CW and SSB")),
            FreqBand(s("40 м", "40 m"), 7.0, 7.2, s("Связи днём и ночью, CW, SSB и цифровые виды", "Day and night contacts, CW, SSB and digital")),
            FreqBand(s("20 м", "20 m"), 14.0, 14.35, s("Основной диапазон дальних связей", "Main long-distance band")),
            FreqBand(s("10 м", "10 m"), 28.0, 29.7, s("Дальние связи в максимум солнечной активности, ЧМ выше 29,5 МГц", "DX at solar maximum, FM above 29.5 MHz")))),
        FreqSector(s("Си-Би 27 МГц", "CB 27 MHz"), 26.965, 27.405,
            s("Гражданский диапазон без лицензии", "Licence-free citizens band"), listOf(
            FreqBand(s("Сетка C, каналы 1–40", "Grid C, channels 1–40"), 26.965, 27.405, s("40 каналов с шагом 10 кГц, AM и ЧМ", "40 channels, 10 kHz step, AM and FM")),
            FreqBand(s("Канал 9", "Channel 9"), 27.065, 27.065, s("Экстренный вызов", "Emergency calling")))),
        FreqSector(s("ЧМ-вещание", "FM broadcasting"), 65.9, 108.0,
            s("Звуковое вещание с широкополосной ЧМ", "Sound broadcasting, wideband FM"), listOf(
            FreqBand("OIRT", 65.9, 74.0, s("Восточноевропейский УКВ-диапазон, шаг 30 кГц", "Eastern European band, 30 kHz step")),
            FreqBand("CCIR", 87.5, 108.0, s("Основной диапазон FM, шаг 100 кГц", "Worldwide FM band, 100 kHz step")))),
        FreqSector(s("Авиация", "Aviation"), 108.0, 137.0,
            s("Воздушная подвижная и радионавигационная службы", "Aeronautical mobile and radio navigation"), listOf(
            FreqBand("VOR/ILS", 108.0, 117.975, s("Радиомаяки навигации и посадки", "Navigation and landing beacons")),
            FreqBand(s("Голосовая связь", "Voice"), 118.0, 136.975, s("Управление воздушным движением, AM", "Air traffic control, AM")),
            FreqBand(s("Аварийная", "Emergency"), 121.5, 121.5, s("Международная аварийная частота", "International distress frequency")))),
        FreqSector(s("Любительский 2 м", "Amateur 2 m"), 144.0, 146.0,
            s("Любительская служба, Район 1 МСЭ", "Amateur service, ITU Region 1"), listOf(
            FreqBand("CW/SSB", 144.0, 144.4, s("Телеграф и SSB", "Telegraphy and SSB")),
            FreqBand(s("ЧМ", "FM"), 145.0, 145.8, s("Ретрансляторы и симплекс, вызывной канал 145,500", "Repeaters and simplex, calling channel 145.500")),
            FreqBand(s("Спутники", "Satellites"), 145.8, 146.0, s("Любительские спутники и МКС", "Amateur satellites and the ISS")))),
        FreqSector(s("Морской УКВ", "Marine VHF"), 156.0, 162.025,
            s("Морская подвижная служба", "Maritime mobile service"), listOf(
            FreqBand(s("Канал 70", "Channel 70"), 156.525, 156.525, s("Цифровой избирательный вызов (ЦИВ)", "Digital selective calling (DSC)")),
            FreqBand(s("Канал 16", "Channel 16"), 156.8, 156.8, s("Бедствие, безопасность и вызов", "Distress, safety and calling")),
            FreqBand("AIS", 161.975, 162.025, s("Автоматическая идентификационная система судов", "Automatic Identification System of ships")))),
        FreqSector(s("Любительский 70 см", "Amateur 70 cm"), 430.0, 440.0,
            s("Любительская служба, Район 1 МСЭ", "Amateur service, ITU Region 1"), listOf(
            FreqBand("CW/SSB", 432.0, 432.4, s("Телеграф и SSB", "Telegraphy and SSB")),
            FreqBand(s("ЧМ симплекс", "FM simplex"), 433.4, 433.6, s("Вызывной канал 433,500", "Calling channel 433.500")),
            FreqBand(s("Спутники", "Satellites"), 435.0, 438.0, s("Любительские спутники", "Amateur satellites")))),
        FreqSector(s("Безлицензионные ДМВ", "Licence-free UHF"), 433.075, 446.2,
            s("Маломощные носимые рации", "Low-power hand-held radios"), listOf(
            FreqBand("LPD", 433.075, 434.775, s("69 каналов с шагом 25 кГц, 10 мВт", "69 channels, 25 kHz step, 10 mW")),
            FreqBand("PMR446", 446.0, 446.2, s("16 каналов с шагом 12,5 кГц, 0,5 Вт", "16 channels, 12.5 kHz step, 0.5 W"))))
    )
}
