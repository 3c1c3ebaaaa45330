/*
 * A concrete StoredFile that pairs a path with an enabled flag.
 */
package app.settings

class PathFile(path: String, enabled: Boolean) : StoredFile(path, enabled)
