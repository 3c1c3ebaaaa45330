package app.accessibility

import androidx.compose.runtime.Composable

/** The accessibility statement in the app's theme: header, back button and statement. */
@Composable
fun AccessibilityScreen() {
    AccessibilityComposables.bottomBarLambda()
}
