// Stand-in for the Usercentrics consent SDK (not served): where a first layer's settings come
// from; type only (FirstLayerPresenter takes one and every caller passes null).
package uimodel

interface SettingsSource
