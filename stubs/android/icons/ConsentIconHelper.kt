// Stand-in for the consent SDK's icon helper (not served; short package as the callers import it):
// the deny and link icons as plain placeholder shapes, tinted by the theme.
package icons

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.util.AppUtils
import design.Theme

object ConsentIconHelper {
    fun createDenyIcon(context: Context): Drawable? = shape(context, GradientDrawable.OVAL)

    fun createLinkIcon(context: Context): Drawable? = shape(context, GradientDrawable.RECTANGLE)

    fun applyTheme(icon: Drawable, theme: Theme) {
        theme.iconColor?.let { icon.setTint(it) }
    }

    private fun shape(context: Context, kind: Int): Drawable {
        val size = AppUtils.dpToPxInt(context, 16)
        return GradientDrawable().apply {
            shape = kind
            setColor(Color.DKGRAY)
            setSize(size, size)
        }
    }
}
