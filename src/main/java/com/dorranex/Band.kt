package com.dorranex

/**
 * Диапазон частот.
 */
data class Band(
    val idx:      Int,      // номер диапазона
    val name:     String,   // имя диапазона
    val loMhz:    Double,   // нижняя граница, МГц
    val hiMhz:    Double,   // верхняя граница, МГц
    val mode:     String,   // режим
    val step:     Double,   // шаг
)
