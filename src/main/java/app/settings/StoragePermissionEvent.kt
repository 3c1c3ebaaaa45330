package app.settings

/**
 * The storage permission was granted.
 */
class StoragePermissionEvent
