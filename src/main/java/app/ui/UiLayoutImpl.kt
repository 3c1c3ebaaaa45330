package app.ui

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import theme.Theme

/**
 * The consent banner's host without Compose: a root that holds [containerView], themed with [themeResId]
 * when given. Content bound to it runs at once.
 */
class UiLayoutImpl(
    context: Context,
    val theme: Theme,
    themeResId: Int?,
    private val containerView: UiContainerView,
    val isLandscape: Boolean
) : ComposeHost {

    private val root: FrameLayout =
        FrameLayout(if (themeResId != null) ContextThemeWrapper(context, themeResId) else context).apply {
            addView(containerView)
        }

    override fun getRootView(): View = root

    override fun bindContent(content: Function0<*>) {
        content.invoke()
    }

    /** Nothing to release: the root holds only plain views, which go with the dialog. */
    override fun dispose() {
    }
}
