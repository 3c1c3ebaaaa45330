// Stand-in for the Usercentrics consent SDK's controller-ID line of the second layer (not served): the
// model's CategoryInfo (title, controller id) under the name layers/SecondLayerBuilder imports.
package model

typealias ControllerIdInfo = app.consent.model.CategoryInfo
