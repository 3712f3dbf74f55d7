/*
 * Builds the process-wide main-thread dispatcher once, when the file's top-level values are first
 * initialised. The lookup reads the fast-service-loader system property and treats a
 * SecurityException as if the property were absent. It then takes the available main-dispatcher
 * factories and keeps the one with the highest priority, failing with IllegalStateException when
 * none exist. Finally it wraps the Android main looper in a HandlerMainDispatcher.
 */
package app.dispatch

import android.os.Looper
import handlerdispatch.HandlerFactory
import handlerdispatch.HandlerMainDispatcher
import handlerdispatch.MainDispatcherFactory
import java.util.Arrays
import java.util.ServiceConfigurationError

/** Диспетчер главного потока от фабрики с наибольшим приоритетом. */
@JvmField
val mainDispatcher: HandlerMainDispatcher = run {
    val fastLoader = try {
        System.getProperty("kotlinx.coroutines.fast.service.loader")
    } catch (e: SecurityException) {
        null
    }
    fastLoader?.toBoolean()

    // Any error while creating the factories is rethrown as ServiceConfigurationError, keeping the
    // original as its cause.
    val factories = try {
        Arrays.asList(MainDispatcherFactory()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }

    // maxByOrNull returns null only for an empty list, which is what turns "no factory" into the
    // exception below; ties keep the first factory found.
    val factory = factories.asSequence().toList().maxByOrNull { it.priority() }
        ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")

    // getMainLooper is null when no main looper has been prepared in this process, and that case
    // fails here instead of inside the handler.
    val mainLooper = Looper.getMainLooper()
        ?: throw IllegalStateException("The main looper is not available")
    HandlerMainDispatcher(HandlerFactory.forLooper(mainLooper))
}
