/*
 * Base holding a file path and whether it is enabled, both read-only.
 */
package app.settings

abstract class StoredFile(val path: String, val enabled: Boolean)
