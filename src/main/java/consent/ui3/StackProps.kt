/*
 * Pairs a TCF stack with whether it is checked.
 */
package consent.ui3

import com.usercentrics.sdk.services.tcf.interfaces.TCFStack

data class StackProps(
  val checked: Boolean,
  val stack: TCFStack
)
