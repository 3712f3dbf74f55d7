package com.dorranex

import kotlinx.coroutines.CompletableDeferred

/**
 * Ждёт ответ пользователя на запрос разрешения.
 * Возвращает разрешение true/false.
 */
suspend fun awaitPermission(deferred: CompletableDeferred<Boolean>): Boolean =
    deferred.await()
