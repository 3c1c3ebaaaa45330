/*
 * Pairs a TCF special feature with whether it is checked.
 */
package consent.ui3

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature

data class SpecialFeatureProps(
  val checked: Boolean,
  val specialFeature: TCFSpecialFeature
)
