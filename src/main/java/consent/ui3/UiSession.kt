/*
 * Owns one consent dialog: the constructor builds the container view, the layout scope and the
 * dialog, and applyLayout or showState put the first or second layer presenter into that
 * container. Both layers report user actions through the shared ActionListener. hide hides the
 * content, dismisses the dialog and releases every view reference.
 */
package consent.ui3

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.consent.layer.SecondLayerController
import app.ui.ActionListener
import app.ui.ComposeHost
import app.ui.SecondLayerStyle
import app.ui.UiContainerView
import app.ui.UiLayoutImpl
import firstlayer.FirstLayerPresenter
import hu.dalronor.app.R
import com.usercentrics.sdk.ui.PredefinedUIHolder as UiHolder
import theme.Theme
import toggle.DefaultToggleMediator
import toggle.ToggleMediator
import util.AppUtils
import java.lang.ref.WeakReference

internal class UiSession(
    context: Context,
    private val theme: Theme,
    private val settings: UiSettings?,
    themeResId: Int?,
    isLandscape: Boolean,
    private val coordinator: ActionListener,
    private val uiHolder: UiHolder
) {
    private val contextRef = WeakReference(context)
    /**
     * Read once at construction; null when the context is not an Activity.
     */
    private val statusBarColor: Int?
    private val appContext: Context?
    private val isTabletOrLandscape by lazy { this.isLandscape() || isTablet() }
    private var themeHelper: ToggleMediator? = null
    private var viewHolder: ComposeHost? = null
    private var view: UiContainerView? = null
    private var dialog: AlertDialog? = null
    private val layoutMode by lazy {
        resolveLayoutMode()
    }

    /**
     * Always BOTH, whatever the configuration.
     */
    private fun resolveLayoutMode(): LinksSettings {
        return LinksSettings.BOTH
    }

    private fun isLandscape(): Boolean {
        return context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun isTablet(): Boolean {
        return context?.let {
            // The infix and binds tighter than >=, so the size bits are masked first; large and
            // xlarge screens count as tablets.
            it.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        } ?: false
    }

    /**
     * Inside init, context is the non-null constructor parameter, not the weak-reference property,
     * so the view setup always runs.
     */
    init {
        val activity = context as? Activity
        statusBarColor = activity?.window?.statusBarColor
        appContext = context?.let(AppUtils::resolveContext)

        context?.let {
            themeHelper = DefaultToggleMediator()
            val containerView = UiContainerView(it, theme, appContext ?: AppUtils.resolveContext(it))

            containerView.id = R.id.uiContainer
            containerView.visibility = View.INVISIBLE // initially hidden

            val scope = UiLayoutImpl(it, theme, themeResId, containerView, isLandscape)

            viewHolder = scope
            view = containerView
            // Closing the dialog asks the services to close and reports the mapped response
            // through the coordinator.
            dialog = AuthEventKeys.createDialog(appContext ?: AppUtils.resolveContext(it), scope.getRootView(), true, false, false) {
                val result = uiHolder.services.close()
                coordinator.onEvent(result.toState())
            }

            scope.dispose()
        }
    }

    private fun onHidden() {
    }

    fun hide() {
        view?.hideContent()
        if (viewHolder != null) {
            // When a compose host exists, dismissal waits until it calls back from bindContent.
            viewHolder?.bindContent {
                dismissDialogEffectively()
            }
        } else {
            dismissDialogEffectively()
        }

        onHidden()
    }

    /**
     * Builds a new first-layer presenter on each call with the cached layout mode and tablet flag.
     */
    fun applyLayout(layout: Layout) {
        val configuration = uiHolder.settings.layoutData.firstLayer
        val services = uiHolder.services
        // Throws if the footer settings are null.
        val settingsController = uiHolder.settings.layoutData.componentSettings.footer!!

        val controller = FirstLayerPresenter(
            layout,
            configuration,
            services,
            settingsController,
            theme,
            null,
            null,
            layoutMode,
            coordinator,
            themeHelper!!,
            isTabletOrLandscape,
            uiHolder.settings.layoutData.componentSettings.consentDetails,
            null
        )
        view?.showFirstLayer(controller, layout, null, null)
    }

    fun showState(style: SecondLayerStyle?) {
        // Does nothing once the context has been collected.
        context?.let {
            val controller = SecondLayerController(
                it,
                themeHelper!!,
                uiHolder.services,
                uiHolder.linksController,
                uiHolder.settings.layoutData.detailLayer,
                uiHolder.settings.controllerId,
                null,
                style,
                null,
                uiHolder.settings.layoutData.componentSettings,
                theme,
                isTabletOrLandscape,
                coordinator,
                layoutMode,
                null
            )
            view?.showSecondLayer(controller)
        }
    }

    private val context: Context?
        get() = contextRef.get()

    private fun dismissDialogEffectively() {
        context?.let { context ->
            if (AppUtils.isFinishing(context)) {
                releaseViews()
                return
            }
        }

        // Dismiss is called only while the dialog is showing; references are released either way.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        releaseViews()
    }

    /**
     * Afterwards applyLayout and showState throw on the null toggle mediator, so they are valid
     * only before hide.
     */
    private fun releaseViews() {
        themeHelper?.release()
        themeHelper = null
        dialog = null
        view = null
        viewHolder = null
    }
}
