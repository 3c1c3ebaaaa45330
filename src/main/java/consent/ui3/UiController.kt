/*
 * Shows the predefined consent UI and delivers one ConsentResponse to the caller. show stores the
 * callback and loads the predefined UI; after a readiness check on the context, a UiSession is
 * built or reused and the layout applied. An inner listener routes session events: submit opens
 * the second layer, and a consent event invokes the callback, then closes everything.
 */
package consent.ui3

import adapter.SdkAdapter
import android.content.Context
import app.consent.model.ConsentDetailsModel
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import com.usercentrics.sdk.UsercentricsSDK as ConsentSdk
import consent.ConsentResponse
import keys.BindingKey
import com.usercentrics.sdk.ui.PredefinedUIFactoryHolder as PredefinedUiFactoryHolder
import predefined.UiBridge
import theme.Theme
import uimodel.UiBinding
import util.AppUtils
import java.lang.ref.WeakReference

class UiController(
    context: Context,
    private val settings: UiSettings? = null
) {
    /**
     * Cleared after the first event, so each show delivers at most one response.
     */
    private var callback: ((ConsentResponse) -> Unit)? = null
    /**
     * Cached by buildSession so repeated launches reuse it; only close sets it back to null.
     */
    private var session: UiSession? = null
    /**
     * Held weakly so the controller does not keep the context alive; once it is collected, launch
     * shows nothing.
     */
    private val contextRef = WeakReference(context)

    private val context: Context?
        get() = contextRef.get()

    fun close() {
        session?.hide()
        session = null
        callback = null
        resetUiHolder()
    }

    fun show(callback: (ConsentResponse) -> Unit) {
        launch(null, callback)
    }

    private fun launch(layout: Layout?, callback: ((ConsentResponse) -> Unit)?) {
        this.callback = callback

        val sdk = UsercentricsEntry.getSdk()
        // A null layout passes a null variant name, and the layout is then taken from the
        // first-layer settings of the loaded UI.
        sdk.loadPredefinedUi(null, layout?.variantName()) { predefinedUIFactoryHolder ->
            val resolvedLayout = layout ?: predefinedUIFactoryHolder.uiHolder.settings.layoutData.firstLayer.layout.toLayout()

            context?.let { context ->
                AppUtils.openAfterReadyCheck(context) {
                    // The landscape flag is true only for Layout.Full.
                    val layout = buildSession(context, sdk, null, resolvedLayout == Layout.Full, predefinedUIFactoryHolder)
                    layout.applyLayout(resolvedLayout)
                }
            }
        }
    }

    private fun buildSession(
        context: Context,
        sdk: ConsentSdk,
        themeResId: Int?,
        isLandscape: Boolean,
        uiFactoryHolder: PredefinedUiFactoryHolder
    ): UiSession {
        // Binding and theme setup run only when no session exists yet.
        return session ?: run {
            val uiHolder = uiFactoryHolder.uiHolder

            bindUiViewsAndConsent(
                sdk,
                uiFactoryHolder.binding,
                uiHolder.settings.layoutData.componentSettings.consentDetails
            )

            val firstLayerSettings = uiHolder.settings.layoutData.customization

            val layout = UiSession(
                context,
                Theme.from(firstLayerSettings, null),
                settings,
                themeResId,
                isLandscape,
                UiEventListener(),
                uiHolder
            )
            session = layout
            layout
        }
    }

    private fun resetUiHolder() {
        UiBridge.reset()
    }

    private fun bindUiViewsAndConsent(
        sdk: ConsentSdk,
        viewHolder: UiBinding?,
        settingsModel: ConsentDetailsModel?
    ) {
        if (viewHolder == null) return
        UiBridge.bind(
            BindingKey(viewHolder.key),
            viewHolder.options,
            SdkAdapter(sdk),
            settingsModel
        )
    }

    private inner class UiEventListener : ActionListener {

        override fun onNavigate(url: String?) {
            context?.let { AppUtils.openUrl(it, url.orEmpty()) }
        }

        override fun onSubmit(initialState: SecondLayerStyle) {
            session?.showState(initialState)
        }

        /**
         * The callback is dropped before close, which clears it again and hides the session.
         */
        override fun onEvent(state: ConsentResponse) {
            callback?.invoke(state)
            callback = null
            close()
        }
    }

}
