/*
 * Builds a scope on this dispatcher whose child coroutines fail independently.
 */
package app.async

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

fun CoroutineDispatcher.createScope() = CoroutineScope(SupervisorJob() + this)
