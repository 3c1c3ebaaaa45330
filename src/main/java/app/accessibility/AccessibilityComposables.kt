package app.accessibility

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.c4_2
import app.common.ComponentCallback
import app.settings.Language
import app.settings.UserSession
import app.theme.FeedbackComposable
import app.theme.ThemeAccessor
import c0.a0_2
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import l2.i_2
import r0.k_2
import u.j0_2
import unnamed.AppColors

/**
 * The casts in this object are the ones in the two invoke overrides and the six link handlers;
 * each throws ClassCastException if handed another type.
 */
@Suppress("UNCHECKED_CAST")
object AccessibilityComposables {

    /**
     * Stateless singleton that draws the chevron_left drawable, sized with 24f; used as the back
     * button's content in the settings header.
     */
    private object BackIconComposable : Function2<Composer, Int, Unit> {

        override fun invoke(p1: Composer, p2: Int): Unit = drawBackIcon(p1, p2)

        private fun drawBackIcon(l: Composer, i: Int) {
            if ((i and 0xb == 0x2) && l.r()) {
                l.y()
                return
            }
            // The description "back icon" is passed as written rather than through
            // LocalizationManager, so it reads the same in every language.
            r.a0_2.a(v1.c_2.c(R.drawable.chevron_left, l, 0), "back icon", e_2.d(k_2.a_5, i_2.i(24f)), null, null, 0.0f, null, l, 440, 120)
        }
    }

    val backIconLambda = m0.d_2.b(1385578006, false, BackIconComposable)

    private object TopBarComposable : Function2<Composer, Int, Unit> {

        override fun invoke(p1: Composer, p2: Int): Unit = drawTopBar(p1, p2)

        private fun drawTopBar(l: Composer, i: Int) {
            if ((i and 0xb == 0x2) && l.r()) {
                l.y()
                return
            }
            // settingsContent is declared further down this object but is read only when this body
            // runs, after the object is initialised. Moving the read into a property initialiser
            // above that declaration would see null.
            c0.u_2.a(null, null, null, null, null, 0, 0L, 0L, null, settingsContent, l, 805306368, 511)
        }
    }

    val topBarLambda = m0.d_2.b(1762001160, false, TopBarComposable)

    private object BottomBarComposable : Function2<Composer, Int, Unit> {

        override fun invoke(p1: Composer, p2: Int): Unit = drawBottomBar(p1, p2)

        private fun drawBottomBar(l: Composer, i: Int) {
            if ((i and 0xb == 0x2) && l.r()) {
                l.y()
                return
            }
            // topBarLambda is read at call time for the same reason, so the declaration order of
            // these vals does not matter here.
            FeedbackComposable(false, topBarLambda, l, 48, 0x1)
        }
    }

    val bottomBarLambda = m0.d_2.b(459842023, false, BottomBarComposable)

    /**
     * Body of the accessibility statement: translated texts, headings and bullets, separated by
     * spacers of 6f to 32f, with five inline links that hand off to AdActions.
     */
    private object AccessibilityStatementComposable : ComponentCallback {

        // Each handler casts to a2.h_2.b_2. Every link built in this object is created as that
        // type, so the cast holds for them; a link of another type would throw here.
        private fun openContractLink(linkAnnotation: a2.h_2) {
            AdActions.instance.openUrl((linkAnnotation as a2.h_2.b_2).c())
        }

        private fun openPdsLink(linkAnnotation: a2.h_2) {
            AdActions.instance.openUrl((linkAnnotation as a2.h_2.b_2).c())
        }

        // The value behind this link is an email address, so it goes to composeEmail, not openUrl.
        private fun openNmhhLink(linkAnnotation: a2.h_2) {
            AdActions.instance.composeEmail((linkAnnotation as a2.h_2.b_2).c())
        }

        private fun openEmailLink(linkAnnotation: a2.h_2) {
            AdActions.instance.composeEmail((linkAnnotation as a2.h_2.b_2).c())
        }

        // The link value carries no spaces ("+3615550100") while the visible text has them ("+36 1
        // 555 0100"). A new number must be changed in both places.
        private fun openCustomerPhoneLink(linkAnnotation: a2.h_2) {
            AdActions.instance.callPhone((linkAnnotation as a2.h_2.b_2).c())
        }

        private fun openSupportPhoneLink(linkAnnotation: a2.h_2) {
            AdActions.instance.callPhone((linkAnnotation as a2.h_2.b_2).c())
        }

        // p1 must be a v.c_2, p2 the Composer and p3 any Number; other types throw
        // ClassCastException.
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any =
            drawStatementContent(p1 as v.c_2, p2 as Composer, (p3 as Number).toInt())

        private fun drawStatementContent(item: v.c_2, l: Composer, i: Int) {
            if ((i and 81 == 16) && l.r()) {
                l.y()
                return
            }
            // Every visible string comes from LocalizationManager by key, so wording changes
            // belong in the translations, not here. The keys are read in order: text1 to text21,
            // then bullet_point_1 to bullet_point_19.
            val statement = LocalizationManager.sharedInstance.translate("accessibility_statement")
            val modifier = e_2.b(k_2.a_5, 0.0f, 1, null)
            a0_2.b(statement, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).title(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(20f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text1"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(20f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text2"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(20f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text3"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(20f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text4"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(32f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_compliance_status"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).sectionTitle(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text5"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            // Bullets 1 to 10 pass false with the trailing pair 0, 2; bullets 11 to 19 pass true
            // with 48, 0. Keep that split if bullets are added or reordered.
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_1"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_2"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_3"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_4"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_5"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_6"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_7"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_8"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_9"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_10"), false, l, 0, 2)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_11"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_12"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_13"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_14"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_15"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_16"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_17"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_18"), true, l, 48, 0)
            BulletText(LocalizationManager.sharedInstance.translate("accessibility_bullet_point_19"), true, l, 48, 0)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(32f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text6"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text7"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            // Annotated text with an underlined, clickable link span
            val phoneText = a2.d_2.b_2(0, 1, null)
            phoneText.g(LocalizationManager.sharedInstance.translate("accessibility_text8"))
            // This one value styles all five links, together with AppColors.linkColor(), so every
            // link looks the same.
            val style = k2.j_2.b
            val pdsLinkIndex = phoneText.j(
                a2.h_2.b_2(
                    "https://www.jobportal.example/pds",
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openPdsLink(it) },
                )
            )
            // The finally block runs even if the append throws, so the index from the call above
            // is always passed back. The same try/finally pattern guards each of the other four
            // links.
            try {
                // The visible text is the same URL as the link value, so changing one means
                // changing the other.
                phoneText.g("https://www.jobportal.example/pds")
            } finally {
                phoneText.i(pdsLinkIndex)
            }
            // Appended after the finally block, so the period follows the link text.
            phoneText.g(".")
            a0_2.c(phoneText.k(), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 131068)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text9"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text10"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text11"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(32f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_feedback_contact"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).sectionTitle(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(20f)), l, 6)
            val accessibilityText = a2.d_2.b_2(0, 1, null)
            accessibilityText.g(LocalizationManager.sharedInstance.translate("accessibility_text12_1"))
            val emailLinkIndex = accessibilityText.j(
                a2.h_2.b_2(
                    "ugyfelszolgalat@jobportal.example",
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openEmailLink(it) },
                )
            )
            try {
                // Visible text and link value are the same address; keep them equal.
                accessibilityText.g("ugyfelszolgalat@jobportal.example")
            } finally {
                accessibilityText.i(emailLinkIndex)
            }
            // The sentence continues between the two links, so the order of these appends sets the
            // reading order: text12_1, email, text12_2, phone, text12_3.
            accessibilityText.g(LocalizationManager.sharedInstance.translate("accessibility_text12_2"))
            val customerPhoneLinkIndex = accessibilityText.j(
                a2.h_2.b_2(
                    "+3615550100",
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openCustomerPhoneLink(it) },
                )
            )
            try {
                // Spaced for reading. The dialled value above is "+3615550100", with no spaces.
                accessibilityText.g("+36 1 555 0100")
            } finally {
                accessibilityText.i(customerPhoneLinkIndex)
            }
            accessibilityText.g(LocalizationManager.sharedInstance.translate("accessibility_text12_3"))
            a0_2.c(accessibilityText.k(), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 131068)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            // Only Language.ENGLISH gets the /en/ path; every other language, including any added
            // later, falls back to the default path.
            val url = if (UserSession.sharedInstance.language == Language.ENGLISH) {
                "https://www.jobportal.example/en/ff/contract/"
            } else {
                "https://www.jobportal.example/ff/contract/"
            }
            val contractLink = a2.d_2.b_2(0, 1, null)
            contractLink.g(LocalizationManager.sharedInstance.translate("accessibility_text13"))
            val contractLinkIndex = contractLink.j(
                a2.h_2.b_2(
                    url,
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openContractLink(it) },
                )
            )
            try {
                // The URL chosen above is shown as the link text too, so the displayed address
                // always matches the one opened.
                contractLink.g(url)
            } finally {
                contractLink.i(contractLinkIndex)
            }
            a0_2.c(contractLink.k(), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 131068)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text14"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(24f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text15"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(6f)), l, 6)
            val nmhhText = a2.d_2.b_2(0, 1, null)
            nmhhText.g(LocalizationManager.sharedInstance.translate("accessibility_text16"))
            val nmhhLinkIndex = nmhhText.j(
                a2.h_2.b_2(
                    "info@nmhh.hu",
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openNmhhLink(it) },
                )
            )
            try {
                // Shown and passed to composeEmail through openNmhhLink, as the same string.
                nmhhText.g("info@nmhh.hu")
            } finally {
                nmhhText.i(nmhhLinkIndex)
            }
            a0_2.c(nmhhText.k(), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 131068)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(6f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text17"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(6f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text18"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(6f)), l, 6)
            val supportText = a2.d_2.b_2(0, 1, null)
            supportText.g(LocalizationManager.sharedInstance.translate("accessibility_text19"))
            val supportPhoneLinkIndex = supportText.j(
                a2.h_2.b_2(
                    "+3614577100",
                    a2.j0_2(a2.d0_2(AppColors.instance.linkColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, style.c(), null, null, null, 61438, null), null, null, null, 14, null),
                    { openSupportPhoneLink(it) },
                )
            )
            try {
                // Same rule as the other phone link: the value "+3614577100" has no spaces, the
                // text "+36 1 457 7100" does.
                supportText.g("+36 1 457 7100")
            } finally {
                supportText.i(supportPhoneLinkIndex)
            }
            a0_2.c(supportText.k(), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 131068)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(24f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text20"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
            a0_2.b(LocalizationManager.sharedInstance.translate("accessibility_text21"), e_2.b(k_2.a_5, 0.0f, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeAccessor.instance.currentTypography(l, 6).body(), l, 48, 0, 65532)
            j0_2.a(e_2.c(k_2.a_5, i_2.i(16f)), l, 6)
        }

    }

    val accessibilityStatementItem = m0.d_2.b(1575153827, false, AccessibilityStatementComposable)

    /**
     * Settings screen: a column with a gradient header row (back button and title) above a lazy
     * list holding the statement.
     */
    private object SettingsAccessibilityComposable : ComponentCallback {

        // p1 must be a u.x_2, the padding applied to the outer column; p2 the Composer, p3 a
        // Number.
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any =
            drawSettingsScreen(p1 as u.x_2, p2 as Composer, (p3 as Number).toInt())

        // If mainActivity or its dispatcher is null, the safe calls make this a no-op, and the
        // press is dropped without error.
        private fun onBackPressed() {
            Application.getInstance().mainActivity?.onBackPressedDispatcher?.l()
        }

        private fun buildLazyContent(lazyListScope: v.a0_2) {
            // accessibilityStatementItem is the list's only content, so the whole statement sits
            // in one item.
            v.z_2.a(lazyListScope, null, null, accessibilityStatementItem, 3, null)
        }

        private fun drawSettingsScreen(paddingValues: u.x_2, l: Composer, i: Int) {
            // Record whether the padding changed unless the caller already did
            val changed = if (i and 0xe == 0x0) i or (if (l.Q(paddingValues)) 4 else 2) else i
            if ((changed and 0x5b == 0x12) && l.r()) {
                l.y()
                return
            }
            val modifier = androidx.compose.foundation.layout.b_2.g(k_2.a_5, paddingValues)
            val arrangement = u.b_2.a
            val verticalArrangement = arrangement.c()
            val alignment = r0.d_2.a
            val horizontalAlignment = alignment.i()
            val columnMeasurePolicy = u.i_2.a(verticalArrangement, horizontalAlignment, l, 0)
            val currentCompositeKeyHash = androidx.compose.runtime.i_2.a(l, 0)
            val compositionLocalMap = l.D()
            val columnModifier = r0.i_2.e(l, modifier)
            val composeUiNode = q1.g_2.W
            val columnFactory = composeUiNode.a()
            // Emit the column node and apply its measure policy, locals and modifier
            if (l.t() == null) androidx.compose.runtime.i_2.b()
            l.q()
            if (l.l()) l.w(columnFactory) else l.F()
            val applier = c4_2.a(l)
            c4_2.b(applier, columnMeasurePolicy, composeUiNode.c())
            c4_2.b(applier, compositionLocalMap, composeUiNode.e())
            val columnSetValue = composeUiNode.b()
            if (applier.l() || applier.f() != currentCompositeKeyHash) {
                applier.I(currentCompositeKeyHash)
                applier.x(currentCompositeKeyHash, columnSetValue)
            }
            c4_2.b(applier, columnModifier, composeUiNode.d())
            val columnScope = u.m_2.a
            val brushCompanion = y0.h1_2.b
            // Colours are read from AppColors each time this runs, so a change there shows on the
            // next recomposition.
            val gradient = y0.h1_2.a_2.b(brushCompanion, listOf(y0.s1_2.g(AppColors.instance.gradientStart()), y0.s1_2.g(AppColors.instance.gradientEnd())), 0L, 0L, 0, 14, null)
            val headerModifier = androidx.compose.foundation.b_2.b(k_2.a_5, gradient, x.g_2.e(0.0f, 0.0f, i_2.i(12f), i_2.i(12f), 3, null), 0.0f, 4, null)
            val boxMeasurePolicy = u.f_2.h(alignment.m(), false)
            val boxCompositeKeyHash = androidx.compose.runtime.i_2.a(l, 0)
            val boxCompositionLocalMap = l.D()
            val boxModifier = r0.i_2.e(l, headerModifier)
            val boxFactory = composeUiNode.a()
            // Emit the header box node
            if (l.t() == null) androidx.compose.runtime.i_2.b()
            l.q()
            if (l.l()) l.w(boxFactory) else l.F()
            val boxApplier = c4_2.a(l)
            c4_2.b(boxApplier, boxMeasurePolicy, composeUiNode.c())
            c4_2.b(boxApplier, boxCompositionLocalMap, composeUiNode.e())
            val boxSetValue = composeUiNode.b()
            if (boxApplier.l() || boxApplier.f() != boxCompositeKeyHash) {
                boxApplier.I(boxCompositeKeyHash)
                boxApplier.x(boxCompositeKeyHash, boxSetValue)
            }
            c4_2.b(boxApplier, boxModifier, composeUiNode.d())
            val boxScope = u.h_2.a
            val verticalAlignment = alignment.h()
            val rowPadding = androidx.compose.foundation.layout.b_2.h(k_2.a_5, i_2.i(8f), i_2.i(40f), i_2.i(8f), i_2.i(4f))
            val rowMeasurePolicyState = u.e0_2.b(arrangement.b(), verticalAlignment, l, 48)
            val currentCompositeKeyHash2 = androidx.compose.runtime.i_2.a(l, 0)
            val compositionLocalMap2 = l.D()
            val rowModifier = r0.i_2.e(l, rowPadding)
            val rowFactory = composeUiNode.a()
            // Emit the header row node
            if (l.t() == null) androidx.compose.runtime.i_2.b()
            l.q()
            if (l.l()) l.w(rowFactory) else l.F()
            val applier2 = c4_2.a(l)
            c4_2.b(applier2, rowMeasurePolicyState, composeUiNode.c())
            c4_2.b(applier2, compositionLocalMap2, composeUiNode.e())
            val rowSetValue = composeUiNode.b()
            if (applier2.l() || applier2.f() != currentCompositeKeyHash2) {
                applier2.I(currentCompositeKeyHash2)
                applier2.x(currentCompositeKeyHash2, rowSetValue)
            }
            c4_2.b(applier2, rowModifier, composeUiNode.d())
            val rowScope = u.i0_2.a
            // The back button runs onBackPressed, which goes through the activity's dispatcher
            // rather than closing anything itself.
            c0.k_2.a({ onBackPressed() }, null, false, null, null, backIconLambda, l, 196614, 30)
            val menuTitle = LocalizationManager.sharedInstance.translate("settings_accessibility_menu")
            val menuTitleModifier = u.g0_2.a(rowScope, k_2.a_5, 1f, false, 2, null)
            val menuTitleStyle = ThemeAccessor.instance.currentTypography(l, 6).title()
            a0_2.b(menuTitle, menuTitleModifier, 0L, 0L, null, null, null, 0L, null, k2.i_2.h(k2.i_2.b.a()), 0L, 0, false, 0, 0, null, menuTitleStyle, l, 0, 0, 65020)
            // Fixed 40f spacer after the title, at the row's end.
            j0_2.a(e_2.e(k_2.a_5, i_2.i(40f)), l, 6)
            // Close the row and the box
            l.O()
            l.O()
            val weightedModifier = u.k_2.a(columnScope, k_2.a_5, 1f, false, 2, null)
            val contentPadding = androidx.compose.foundation.layout.b_2.b(i_2.i(16f), i_2.i(24f))
            v.b_2.a(weightedModifier, null, contentPadding, false, null, null, null, false, { buildLazyContent(it) }, l, 0x6000180, 250)
            // Third close, pairing with the column opened first. The two closes above pair with
            // the row and the box, so each node opened must be closed once, innermost first.
            l.O()
        }

    }

    val settingsContent = m0.d_2.b(-1211475175, false, SettingsAccessibilityComposable)

}
