/*
 * Builds a settings screen that shows a translated accessibility statement as a chain of
 * composable lambdas. bottomBarLambda wraps topBarLambda in FeedbackComposable, topBarLambda
 * places settingsContent in a Scaffold, and settingsContent draws a gradient header with a back
 * button above a LazyColumn. That list's single item is accessibilityStatementItem. Each lambda
 * reads its sibling values only when it is invoked during composition, so the order in which they
 * are declared in the object does not matter. Link spans carry string annotations, and LinkText
 * routes each tap by the annotation's tag to one of six private handlers that pass the
 * annotation's item to AdActions.
 */
package app.accessibility

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.settings.Language
import app.settings.UserSession
import app.theme.AppColors
import app.theme.FeedbackComposable
import app.theme.ThemeAccessor
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions

/**
 * The accessibility statement's composables. The link handlers take the string annotation
 * under the tap; each link is annotated with the name of its handler.
 */
object AccessibilityComposables {

    /**
     * Draws the chevron_left drawable, sized 24dp; used as the back button's content in the
     * settings header.
     */
    private object BackIconComposable {

        @Composable
        fun drawBackIcon() {
            // The second argument is the content description that screen readers announce; it is a
            // fixed literal, unlike the texts taken from LocalizationManager.
            Icon(painterResource(R.drawable.chevron_left), "back icon", Modifier.size(24.dp))
        }
    }

    /**
     * Passed as the IconButton's content in drawSettingsScreen, so the icon is drawn inside the
     * button and the button handles the click.
     */
    val backIconLambda: @Composable () -> Unit = { BackIconComposable.drawBackIcon() }

    private object TopBarComposable {

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun drawTopBar() {
            // The Scaffold calls settingsContent with the padding it computes, and
            // drawSettingsScreen applies that padding to its outer Column. No bar slots are
            // passed, so the gradient header is drawn as part of the content rather than by the
            // Scaffold.
            Scaffold(content = settingsContent)
        }
    }

    /**
     * Within this object it is used only as the content of FeedbackComposable in drawBottomBar.
     */
    val topBarLambda: @Composable () -> Unit = { TopBarComposable.drawTopBar() }

    private object BottomBarComposable {

        @Composable
        fun drawBottomBar() {
            // Outermost layer of the chain: the Scaffold and the whole settings screen are
            // composed inside FeedbackComposable.
            FeedbackComposable(content = topBarLambda)
        }
    }

    /**
     * Entry point of the chain; nothing in this object invokes it, so the caller decides where the
     * screen is composed.
     */
    val bottomBarLambda: @Composable () -> Unit = { BottomBarComposable.drawBottomBar() }

    /**
     * Body of the accessibility statement: translated texts, headings and bullets, separated by
     * spacers of 6dp to 32dp, with five inline links that hand off to AdActions.
     */
    private object AccessibilityStatementComposable {

        /**
         * Each handler receives the tapped annotation's item, not the text shown on screen, and
         * hands it to AdActions unchanged.
         */
        private fun openContractLink(value: String) {
            AdActions.openUrl(value)
        }

        private fun openPdsLink(value: String) {
            AdActions.openUrl(value)
        }

        /**
         * The NMHH annotation holds an e-mail address, so this handler goes to composeEmail, like
         * openEmailLink, rather than to openUrl.
         */
        private fun openNmhhLink(value: String) {
            AdActions.composeEmail(value)
        }

        private fun openEmailLink(value: String) {
            AdActions.composeEmail(value)
        }

        private fun openCustomerPhoneLink(value: String) {
            AdActions.callPhone(value)
        }

        private fun openSupportPhoneLink(value: String) {
            AdActions.callPhone(value)
        }

        /** Text whose annotated ranges run the handler named by their tag when tapped. */
        @Composable
        private fun LinkText(text: AnnotatedString, style: TextStyle) {
            // onClick receives the character offset of the tap. Querying the range offset..offset
            // returns the annotations that cover that single character. Only the first is used,
            // which is enough because every span is popped before the next one is pushed, so no
            // two annotations overlap.
            ClickableText(text, Modifier.fillMaxWidth(), style) { offset ->
                text.getStringAnnotations(offset, offset).firstOrNull()?.let {
                    // Tags must match the names given to pushStringAnnotation exactly. An unknown
                    // tag, or a tap on plain text with no annotation, does nothing.
                    when (it.tag) {
                        "openPdsLink" -> openPdsLink(it.item)
                        "openEmailLink" -> openEmailLink(it.item)
                        "openCustomerPhoneLink" -> openCustomerPhoneLink(it.item)
                        "openContractLink" -> openContractLink(it.item)
                        "openNmhhLink" -> openNmhhLink(it.item)
                        "openSupportPhoneLink" -> openSupportPhoneLink(it.item)
                    }
                }
            }
        }

        @Composable
        fun drawStatementContent() {
            // The body uses title style for this heading, sectionTitle for the two section
            // headings and body for the rest. A 32dp spacer precedes each section heading and also
            // follows the bullet list.
            val statement = LocalizationManager.sharedInstance.translate("accessibility_statement")
            Text(statement, modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.title)
            Spacer(Modifier.height(20.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text1"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(20.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text2"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(20.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text3"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(20.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text4"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(32.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_compliance_status"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.sectionTitle)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text5"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            // Bullets 1 to 10 are not indented; bullets 11 to 19 are. Keep that split if bullets
            // are added or reordered.
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_1"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_2"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_3"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_4"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_5"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_6"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_7"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_8"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_9"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_10"))
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_11"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_12"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_13"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_14"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_15"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_16"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_17"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_18"), true)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_19"), true)
            Spacer(Modifier.height(32.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text6"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text7"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            // Annotated text with an underlined, clickable link span
            val phoneText = AnnotatedString.Builder()
            // The plain prefix goes in first; its length becomes the start offset of the link span
            // pushed next.
            phoneText.append(LocalizationManager.sharedInstance.translate("accessibility_text8"))
            // This one value styles all five links, together with AppColors.link, so every
            // link looks the same.
            val style = TextDecoration.Underline
            // pushStringAnnotation and pushStyle both open ranges at the current end of the text.
            // pop with the annotation's index closes that annotation and the style pushed after
            // it, so one pop ends both. For example, if accessibility_text8 translates to 40
            // characters, the annotation covers offsets 40 up to 40 plus the URL's length. The
            // period appended afterwards lies outside that range, so tapping it runs no handler.
            val pdsLinkIndex = phoneText.pushStringAnnotation("openPdsLink", "https://www.jobportal.example/pds")
            phoneText.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            // The finally block pops the annotation and the style even if append throws, so
            // neither stays open over text appended later.
            try {
                phoneText.append("https://www.jobportal.example/pds")
            } finally {
                phoneText.pop(pdsLinkIndex)
            }
            phoneText.append(".")
            // Drawn through LinkText rather than Text so that taps on the annotated range reach
            // openPdsLink.
            LinkText(phoneText.toAnnotatedString(), ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text9"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text10"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text11"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(32.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_feedback_contact"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.sectionTitle)
            Spacer(Modifier.height(20.dp))
            // Two links sit in one paragraph, in this order: text12_1, e-mail link, text12_2,
            // phone link, text12_3. The text between the two links is plain and does nothing when
            // tapped.
            val accessibilityText = AnnotatedString.Builder()
            accessibilityText.append(LocalizationManager.sharedInstance.translate("accessibility_text12_1"))
            val emailLinkIndex = accessibilityText.pushStringAnnotation("openEmailLink", "ugyfelszolgalat@jobportal.example")
            accessibilityText.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            try {
                accessibilityText.append("ugyfelszolgalat@jobportal.example")
            } finally {
                accessibilityText.pop(emailLinkIndex)
            }
            accessibilityText.append(LocalizationManager.sharedInstance.translate("accessibility_text12_2"))
            // The item and the visible text differ here: the annotation holds +3615550100 with no
            // spaces, which openCustomerPhoneLink passes to callPhone, while the screen shows +36
            // 1 555 0100.
            val customerPhoneLinkIndex = accessibilityText.pushStringAnnotation("openCustomerPhoneLink", "+3615550100")
            accessibilityText.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            try {
                accessibilityText.append("+36 1 555 0100")
            } finally {
                accessibilityText.pop(customerPhoneLinkIndex)
            }
            accessibilityText.append(LocalizationManager.sharedInstance.translate("accessibility_text12_3"))
            LinkText(accessibilityText.toAnnotatedString(), ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            // Language.ENGLISH selects the path with the en segment, and every other language gets
            // the path without it. The chosen string serves as both the annotation item and the
            // visible link text.
            val url = if (UserSession.sharedInstance.language == Language.ENGLISH) {
                "https://www.jobportal.example/en/ff/contract/"
            } else {
                "https://www.jobportal.example/ff/contract/"
            }
            val contractLink = AnnotatedString.Builder()
            contractLink.append(LocalizationManager.sharedInstance.translate("accessibility_text13"))
            val contractLinkIndex = contractLink.pushStringAnnotation("openContractLink", url)
            contractLink.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            try {
                contractLink.append(url)
            } finally {
                contractLink.pop(contractLinkIndex)
            }
            // No text is appended after this link, so its span runs to the end of the paragraph.
            LinkText(contractLink.toAnnotatedString(), ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text14"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(24.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text15"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            // From here the spacing drops to 6dp, which groups text15 through text19 into one
            // block before the 24dp gap.
            Spacer(Modifier.height(6.dp))
            val nmhhText = AnnotatedString.Builder()
            nmhhText.append(LocalizationManager.sharedInstance.translate("accessibility_text16"))
            // Here the annotation item and the visible text are the same address; a tap goes
            // through openNmhhLink to composeEmail.
            val nmhhLinkIndex = nmhhText.pushStringAnnotation("openNmhhLink", "info@nmhh.hu")
            nmhhText.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            try {
                nmhhText.append("info@nmhh.hu")
            } finally {
                nmhhText.pop(nmhhLinkIndex)
            }
            LinkText(nmhhText.toAnnotatedString(), ThemeAccessor.typography.body)
            Spacer(Modifier.height(6.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text17"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(6.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text18"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(6.dp))
            val supportText = AnnotatedString.Builder()
            supportText.append(LocalizationManager.sharedInstance.translate("accessibility_text19"))
            // As with the customer phone link, the item is the number without spaces, and the
            // spaced form is only for display.
            val supportPhoneLinkIndex = supportText.pushStringAnnotation("openSupportPhoneLink", "+3614577100")
            supportText.pushStyle(SpanStyle(color = AppColors.link, textDecoration = style))
            try {
                supportText.append("+36 1 457 7100")
            } finally {
                supportText.pop(supportPhoneLinkIndex)
            }
            LinkText(supportText.toAnnotatedString(), ThemeAccessor.typography.body)
            Spacer(Modifier.height(24.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text20"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            Spacer(Modifier.height(16.dp))
            Text(LocalizationManager.sharedInstance.translate("accessibility_text21"), modifier = Modifier.fillMaxWidth(), style = ThemeAccessor.typography.body)
            // Trailing spacer; the LazyColumn's 24dp vertical content padding adds more space
            // below it at the end of the list.
            Spacer(Modifier.height(16.dp))
        }

    }

    /**
     * Wraps the whole statement so that buildLazyContent can place it in a single lazy item.
     */
    val accessibilityStatementItem: @Composable () -> Unit = { AccessibilityStatementComposable.drawStatementContent() }

    private object SettingsAccessibilityComposable {

        private fun onBackPressed() {
            // Forwards to the main activity's back dispatcher. The safe calls make a tap do
            // nothing when Application has no main activity.
            Application.getInstance().mainActivity?.onBackPressedDispatcher?.onBackPressed()
        }

        private fun buildLazyContent(lazyListScope: LazyListScope) {
            // The entire statement is one lazy item, so it is composed as a unit, not paragraph by
            // paragraph.
            lazyListScope.item { accessibilityStatementItem() }
        }

        @Composable
        fun drawSettingsScreen(paddingValues: PaddingValues) {
            // paddingValues comes from the Scaffold in drawTopBar; applying it to the Column keeps
            // both the header and the list inside that padding.
            Column(Modifier.padding(paddingValues)) {
                val gradient = Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))
                // The gradient fills the header box with only its bottom corners rounded at 12dp,
                // so the top edge stays square.
                Box(Modifier.background(gradient, RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp))) {
                    Row(
                        Modifier.padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(onClick = { onBackPressed() }, content = backIconLambda)
                        val menuTitle = LocalizationManager.sharedInstance.translate("settings_accessibility_menu")
                        // weight(1f) gives the title all the width left after the button and the
                        // 40dp spacer. The text is centered within that slot, so changing the
                        // width of either neighbour shifts where the title appears.
                        Text(menuTitle, Modifier.weight(1f), textAlign = TextAlign.Center, style = ThemeAccessor.typography.title)
                        // Fixed 40dp spacer after the title, at the row's end.
                        Spacer(Modifier.width(40.dp))
                    }
                }
                // weight(1f) gives the list all the Column height below the header, so only the
                // statement scrolls while the header stays in place.
                LazyColumn(
                    Modifier.weight(1f),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp)
                ) { buildLazyContent(this) }
            }
        }

    }

    /**
     * Receives the Scaffold's padding in drawTopBar and passes it unchanged to drawSettingsScreen.
     */
    val settingsContent: @Composable (PaddingValues) -> Unit = { SettingsAccessibilityComposable.drawSettingsScreen(it) }

}
