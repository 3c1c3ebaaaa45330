/*
 * Converts a settings alignment into this UI enum, with null staying null, and the enum into an
 * Android Gravity constant; toGravity lives in the companion, so callers must import it from
 * there.
 */
package consent.ui3

import android.view.Gravity

enum class Alignment {
  START, CENTER, END;

  companion object {
    fun fromGravity(alignment: app.settings2.Alignment?): Alignment? {
      return when (alignment) {
        null -> null
        app.settings2.Alignment.LEFT -> START
        app.settings2.Alignment.CENTER -> CENTER
        app.settings2.Alignment.RIGHT -> END
      }
    }

    fun Alignment.toGravity(): Int {
      return when (this) {
        START -> Gravity.START
        CENTER -> Gravity.CENTER
        END -> Gravity.END
      }
    }
  }
}
