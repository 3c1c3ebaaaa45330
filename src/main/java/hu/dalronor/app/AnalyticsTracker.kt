/*
 * Sends tap and form events from the app's screens to Firebase Analytics through one
 * FirebaseAnalytics handle, which is fetched when an AnalyticsTracker is constructed. Nearly every
 * method builds a fresh Bundle and writes a fixed "place" and "button" pair, sometimes with an
 * extra value taken from its arguments. It then logs the bundle under the event name "app_taps",
 * so reports can tell these taps apart only by those parameter values. The wishlist methods log
 * "add_to_wishlist" with only a place. logJobAlertTap and logLastModifiedEvent log their own event
 * names and keys, logLanguageTap sends no place, and setUserId sets an identifier on the handle
 * instead of logging an event. No method depends on another having been called first, and no state
 * besides the analytics handle is kept.
 */
package hu.dalronor.app

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Keeps no state other than the analytics handle, so the order in which its methods are called
 * does not change what any single call logs.
 */
class AnalyticsTracker {

    /**
     * Fetched once, when the tracker is constructed, from the object Application.getInstance()
     * returns; every method below sends through this one handle.
     */
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(Application.getInstance())

    /**
     * Logs a tap on place "cegek"; the place and button strings are all that set this event apart
     * from the other "app_taps" events, so changing either one splits its data from earlier
     * reports.
     */
    fun logCegekVelemenyekTap() {
        // A new Bundle per call keeps parameters from one event out of the next, because nothing
        // is shared between calls except the handle.
        val bundle = Bundle()
        // The keys "place" and "button" are the same in all fixed-tap methods; renaming a key in
        // one method alone would separate that event's values from the others.
        bundle.putString("place", "cegek")
        bundle.putString("button", "velemenyek")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The button value "mentes" is also used on many other places; only the place string tells
     * these save taps apart.
     */
    fun logProfilOnelMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "profil_onel")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logDigitalisProfilLetreTap() {
        val bundle = Bundle()
        bundle.putString("place", "digitalis_profil")
        bundle.putString("button", "profil_letre")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The caller's service string is stored unchanged under "method". The place "profil_onel" is
     * the same as in logProfilOnelMentesTap and logProfilOnelInfoTap, so the button value is what
     * separates the three.
     */
    fun logProfileShareTap(service: String) {
        val bundle = Bundle()
        bundle.putString("place", "profil_onel")
        bundle.putString("button", "share")
        bundle.putString("method", service)
        analytics.logEvent("app_taps", bundle)
    }

    fun logElkElvMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "elk_elv")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The switch state picks the button value rather than going into its own key, so the two
     * states count as separate buttons on the same place: isOn true sends "profil_switch_up" and
     * false sends "profil_switch_down".
     */
    fun logProfilSwitchTap(isOn: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", if (isOn) "profil_switch_up" else "profil_switch_down")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Unlike its neighbours, this sends no "place" key. The language argument itself becomes the
     * button value, so passing "en" logs button "en" with no place.
     */
    fun logLanguageTap(language: String) {
        val bundle = Bundle()
        bundle.putString("button", language)
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * One of many "profilom" taps that differ only in the button string; keep each value distinct
     * or reports will merge two buttons.
     */
    fun logProfilBemutSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "bemut_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Another "mentes" save, separated from the rest only by the place "eredmenyek".
     */
    fun logEredmenyekMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "eredmenyek")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilCegErtekelemTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "ceg_ertekelem")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "ertekeleseim" has two buttons, "ertekelem" here and "masik_ertekeles" in
     * logErtekeleseimMasikTap.
     */
    fun logErtekeleseimErtekelemTap() {
        val bundle = Bundle()
        bundle.putString("place", "ertekeleseim")
        bundle.putString("button", "ertekelem")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilElkepzelSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "elkepzel_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logErtekeleseimMasikTap() {
        val bundle = Bundle()
        bundle.putString("place", "ertekeleseim")
        bundle.putString("button", "masik_ertekeles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilEredSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "ered_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Records the checkbox state in a third key: checked true gives "be" and false gives "ki". The
     * same mapping is written out again in each "ertes_beall" checkbox method, so changing the
     * words means changing every one of them.
     */
    fun logAllasajanlasAlertTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "allasajanlas")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilErosHozzaTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "eros_hozza")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Same three-key shape as logAllasajanlasAlertTap; only the button value differs.
     */
    fun logEdmEmailTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "edm_email")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilFenykepTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "fenykep")
        analytics.logEvent("app_taps", bundle)
    }

    fun logEdmPushTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "edm_push")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilHobbiHozzaTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "hobbi_hozza")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Another "ertes_beall" checkbox tap; an unchecked box sends "ki".
     */
    fun logFelbehagyottTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "felbehagyott")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilKepzSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "kepz_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logJelentEmlekTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "jelent_emlek")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilKepzesHozzaTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "kepzes_hozza")
        analytics.logEvent("app_taps", bundle)
    }

    fun logMentettAllaseTap(checked: Boolean) {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "mentett_allase")
        bundle.putString("checkbox", if (checked) "be" else "ki")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilMunkaHozzaTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "munka_hozza")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Same place as the checkbox methods, but it takes no state and so sends no "checkbox" key.
     */
    fun logMitJelentEzTap() {
        val bundle = Bundle()
        bundle.putString("place", "ertes_beall")
        bundle.putString("button", "mit_jelent_ez")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilNyelvHozzaTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "nyelv_hozza")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "ertesitesek" is shared with logFogasTap; the button value separates the two.
     */
    fun logBeallitottAllaseTap() {
        val bundle = Bundle()
        bundle.putString("place", "ertesitesek")
        bundle.putString("button", "beallitott_allase")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilNyelvSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "nyelv_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logFogasTap() {
        val bundle = Bundle()
        bundle.putString("place", "ertesitesek")
        bundle.putString("button", "fogas")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilOneletTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "onelet_megnezem")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The button value repeats the place name. logFiokTorlesMegseTap uses the same place, so only
     * the button tells the confirm tap from the "megse" tap.
     */
    fun logFiokTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "fiok_torles")
        bundle.putString("button", "fiok_torles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilSzabadiSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "szabadi_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logFiokTorlesMegseTap() {
        val bundle = Bundle()
        bundle.putString("place", "fiok_torles")
        bundle.putString("button", "megse")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilSzakmaSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "szakma_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "idegennyelv" has a save tap here and a delete tap in logIdegennyelvTorlesTap.
     */
    fun logIdegennyelvMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "idegennyelv")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilSzakmaitapSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "szakmaitap_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logIdegennyelvTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "idegennyelv")
        bundle.putString("button", "torles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilSzemAdatSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom")
        bundle.putString("button", "szem_adat_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logJelszoOkTap() {
        val bundle = Bundle()
        bundle.putString("place", "jelszo_mod")
        bundle.putString("button", "ok")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "profilom_szerk" is separate from "profilom", so these photo and save taps do not mix
     * with the profile-screen taps above.
     */
    fun logProfilomSzerkFenykepFelTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom_szerk")
        bundle.putString("button", "fenykep_fel")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Logs its own event rather than "app_taps", with keys "page_name" and "method" instead of
     * place and button. isModify picks the event name and isManual picks the method. For example,
     * isManual false with isModify true logs "jobalert_modify" with method "automata", while true
     * with false logs "jobalert_signup" with method "manual".
     */
    fun logJobAlertTap(isManual: Boolean, pageName: String, isModify: Boolean) {
        val bundle = Bundle()
        // pageName is passed through unchanged; nothing here checks it for empty text.
        bundle.putString("page_name", pageName)
        bundle.putString("method", if (isManual) "manual" else "automata")
        analytics.logEvent(if (isModify) "jobalert_modify" else "jobalert_signup", bundle)
    }

    fun logProfilomSzerkFenykepKeszTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom_szerk")
        bundle.putString("button", "fenykep_kesz")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Logs "add_to_wishlist" with only a place and no button. logListaoldalWishlistTap sends the
     * same event with place "listaoldal", so the place is all that separates the two sources.
     */
    fun logWishlistKeresesTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        analytics.logEvent("add_to_wishlist", bundle)
    }

    fun logProfilomSzerkJogsiTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom_szerk")
        bundle.putString("button", "jogsi")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Same button value as logProfilCegErtekelemTap, but under place "kereses".
     */
    fun logKeresesCegErtekelemTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "ceg_ertekelem")
        analytics.logEvent("app_taps", bundle)
    }

    fun logProfilomSzerkMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "profilom_szerk")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logKeresesCegMasikTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "ceg_masik_munkah")
        analytics.logEvent("app_taps", bundle)
    }

    fun logSzabadidoMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "szabadido")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logKeresesElozmTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "keres_elozm_torlese")
        analytics.logEvent("app_taps", bundle)
    }

    fun logSzakmaiErosMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "szakmai_eros")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Unlike the log methods, this sends no event. The value is set on the shared handle and
     * applies to events logged after it, so call it before the taps that should carry it.
     */
    fun setUserId(uid: String?) {
        // A null uid clears the user ID.
        analytics.setUserId(uid)
    }

    /**
     * order is stored as given, as text under "queue"; empty text is not filtered out.
     */
    fun logKeresesKiemeltTap(order: String) {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "kiemelt_allasok")
        bundle.putString("queue", order)
        analytics.logEvent("app_taps", bundle)
    }

    fun logSzakmaiTapMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "szakmai_tap")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The only method here for place "allas_vagy_ceg_keresese", and it always sends button
     * "helyzet".
     */
    fun logAllasVagyCegTap() {
        val bundle = Bundle()
        bundle.putString("place", "allas_vagy_ceg_keresese")
        bundle.putString("button", "helyzet")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Here "queue" is written with putInt, so position 3 arrives as the integer 3, not as text.
     */
    fun logKeresesLegutobbiTap(position: Int) {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "legutobbi_keresesek")
        bundle.putInt("queue", position)
        analytics.logEvent("app_taps", bundle)
    }

    fun logSzakmaiTapTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "szakmai_tap")
        bundle.putString("button", "torles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logAllasokSzureseTap() {
        val bundle = Bundle()
        bundle.putString("place", "allasok_szurese")
        bundle.putString("button", "szuro_beall")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * position is turned into text with toString before it is stored, so position 3 is sent as the
     * string "3" under "queue".
     */
    fun logOnnekAjanljukTap(position: Int) {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "onnek_ajanljuk")
        bundle.putString("queue", position.toString())
        analytics.logEvent("app_taps", bundle)
    }

    fun logTanulmanyokMentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "tanulmanyok")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "allasoldal" has three fixed buttons, here and in logAllasoldalHasonloTap and
     * logAllasoldalPpTap.
     */
    fun logAllasoldalJelentesTap() {
        val bundle = Bundle()
        bundle.putString("place", "allasoldal")
        bundle.putString("button", "allas_jelentese")
        analytics.logEvent("app_taps", bundle)
    }

    fun logKeresesPremiumTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "premium_kiprobalom")
        analytics.logEvent("app_taps", bundle)
    }

    fun logTanulmanyokTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "tanulmanyok")
        bundle.putString("button", "torles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logAllasoldalHasonloTap() {
        val bundle = Bundle()
        bundle.putString("place", "allasoldal")
        bundle.putString("button", "hasonlo_allasok")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The "_x" variants of the premium buttons are logged as their own button values, so they
     * count apart from "premium_kiprobalom" and "premium_megnezem".
     */
    fun logKeresesPremiumXTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "premium_kiprobalom_x")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * The caller's button string goes into the bundle unchanged under place "tovabbiak". Callers
     * must pass the same string for the same button, or the taps will not group together.
     */
    fun logTovabbiakTap(button: String) {
        val bundle = Bundle()
        bundle.putString("place", "tovabbiak")
        bundle.putString("button", button)
        analytics.logEvent("app_taps", bundle)
    }

    fun logAllasoldalPpTap() {
        val bundle = Bundle()
        bundle.putString("place", "allasoldal")
        bundle.putString("button", "pp_megnezem")
        analytics.logEvent("app_taps", bundle)
    }

    fun logKeresesPremiumMegnezemTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "premium_megnezem")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "vegoldal_allasj" has two buttons, "doku_felt" here and "profil_szerk" in
     * logVegoldalProfilSzerkTap.
     */
    fun logVegoldalDokuTap() {
        val bundle = Bundle()
        bundle.putString("place", "vegoldal_allasj")
        bundle.putString("button", "doku_felt")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "beall_allase" has three buttons, "ertesito", "szerkesztes" and "ujj_ertesito", each
     * in its own method.
     */
    fun logBeallAllaseErtesitoTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_allase")
        bundle.putString("button", "ertesito")
        analytics.logEvent("app_taps", bundle)
    }

    fun logKeresesPremiumMegnezemXTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "premium_megnezem_x")
        analytics.logEvent("app_taps", bundle)
    }

    fun logVegoldalProfilSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "vegoldal_allasj")
        bundle.putString("button", "profil_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logBeallAllaseSzerkesztesTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_allase")
        bundle.putString("button", "szerkesztes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logNyelvKivalasztasTap() {
        val bundle = Bundle()
        bundle.putString("place", "nyelv_kivalasztas")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    fun logBeallAllaseUjjTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_allase")
        bundle.putString("button", "ujj_ertesito")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Logs "last_m" with its own keys. reg defaults to false, so logLastModifiedEvent("email")
     * sends field_type "non-registration", while passing reg = true sends "registration".
     */
    fun logLastModifiedEvent(field: String, reg: Boolean = false) {
        val bundle = Bundle()
        bundle.putString("field_name", field)
        bundle.putString("field_type", if (reg) "registration" else "non-registration")
        analytics.logEvent("last_m", bundle)
    }

    fun logBeallErtTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_ert")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "beall_ert_mod" has a save tap here and a delete tap in logBeallErtModTorlesTap;
     * "beall_ert" in logBeallErtTap is a different place.
     */
    fun logBeallErtModTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_ert_mod")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Same event as logWishlistKeresesTap, with place "listaoldal" instead of "kereses".
     */
    fun logListaoldalWishlistTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        analytics.logEvent("add_to_wishlist", bundle)
    }

    fun logBeallErtModTorlesTap() {
        val bundle = Bundle()
        bundle.putString("place", "beall_ert_mod")
        bundle.putString("button", "torles")
        analytics.logEvent("app_taps", bundle)
    }

    fun logListaoldalElrejtesTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "elrejtes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Any button string the caller passes is logged unchanged under place "beallitasok"; nothing
     * here limits which values arrive.
     */
    fun logSettingsTap(button: String) {
        val bundle = Bundle()
        bundle.putString("place", "beallitasok")
        bundle.putString("button", button)
        analytics.logEvent("app_taps", bundle)
    }

    fun logListaoldalErtesitesTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "ertesites")
        analytics.logEvent("app_taps", bundle)
    }

    fun logBemutatkozasTap() {
        val bundle = Bundle()
        bundle.putString("place", "bemutatkozas")
        bundle.putString("button", "mentes")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * One of many "listaoldal" taps that differ only in their button value.
     */
    fun logListaoldalJobbraTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "jobbra_huz")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Logs button "browse_them_now" under the same "kereses" place as the search taps above.
     */
    fun logBrowseThemNowTap() {
        val bundle = Bundle()
        bundle.putString("place", "kereses")
        bundle.putString("button", "browse_them_now")
        analytics.logEvent("app_taps", bundle)
    }

    fun logListaoldalMegosztasTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "megosztas")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Free-form button on place "ceg"; it can send any value, including one already used by the
     * fixed "ceg" methods below, and those would then be counted together.
     */
    fun logCegTap(button: String) {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", button)
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * method comes from the caller unchanged. The button is fixed as "megosztas_gomb", separate
     * from the plain "megosztas" tap logged by logListaoldalMegosztasTap.
     */
    fun logListaoldalMegosztasGombTap(method: String) {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "megosztas_gomb")
        bundle.putString("method", method)
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * "ertekelem_fent" here and "ertekelem_lent" in logCegErtekelemLentTap are separate button
     * values on place "ceg", so the two buttons are counted apart.
     */
    fun logCegErtekelemFentTap() {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", "ertekelem_fent")
        analytics.logEvent("app_taps", bundle)
    }

    fun logListaoldalSorrendTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "sorrend")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegErtekelemLentTap() {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", "ertekelem_lent")
        analytics.logEvent("app_taps", bundle)
    }

    fun logListaoldalSzuresTap() {
        val bundle = Bundle()
        bundle.putString("place", "listaoldal")
        bundle.putString("button", "szures")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegErtekeloAdataiTap() {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", "ertekelo_adatai")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "pp_elofizeteseim" has four fixed buttons, each logged by its own method.
     */
    fun logPpAdatSzerkTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp_elofizeteseim")
        bundle.putString("button", "adat_szerk")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegKovetemTap() {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", "kovetem")
        analytics.logEvent("app_taps", bundle)
    }

    fun logPpCsomagvaltasTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp_elofizeteseim")
        bundle.putString("button", "csomagvaltas")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegMegnezemReszletTap() {
        val bundle = Bundle()
        bundle.putString("place", "ceg")
        bundle.putString("button", "megnezem_reszlet")
        analytics.logEvent("app_taps", bundle)
    }

    fun logPpJogiDokTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp_elofizeteseim")
        bundle.putString("button", "jogi_dok")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegekCegreTappTap() {
        val bundle = Bundle()
        bundle.putString("place", "cegek")
        bundle.putString("button", "cegre_tapp")
        analytics.logEvent("app_taps", bundle)
    }

    fun logPpLemondasTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp_elofizeteseim")
        bundle.putString("button", "lemondas")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Adds a "menu" key from the caller alongside the fixed button "gyors_eleres", so all taps
     * from this method share one button value and differ only in menu.
     */
    fun logPpGyorsEleresTap(menu: String) {
        val bundle = Bundle()
        bundle.putString("place", "pp_karrier")
        bundle.putString("button", "gyors_eleres")
        bundle.putString("menu", menu)
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegekErtekelesekTap() {
        val bundle = Bundle()
        bundle.putString("place", "cegek")
        bundle.putString("button", "ertekelesek")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegekKeresesTap() {
        val bundle = Bundle()
        bundle.putString("place", "cegek")
        bundle.putString("button", "kereses")
        analytics.logEvent("app_taps", bundle)
    }

    fun logPpKarrierOrulokTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp_karrier")
        bundle.putString("button", "orulok_nyil")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Easy to confuse with logCegekRendezeseSzuresTap: this one logs place "cegek" with button
     * "rendezes_szures", and the other logs place "cegek_rendezese" with button "szures".
     */
    fun logCegekRendezesSzuresTap() {
        val bundle = Bundle()
        bundle.putString("place", "cegek")
        bundle.putString("button", "rendezes_szures")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Place "pp" is different from "pp_elofizeteseim" and "pp_karrier", so this tap is counted
     * apart from theirs.
     */
    fun logPpSzakmaiProfTap() {
        val bundle = Bundle()
        bundle.putString("place", "pp")
        bundle.putString("button", "szakmai_prof_felt")
        analytics.logEvent("app_taps", bundle)
    }

    fun logCegekRendezeseSzuresTap() {
        val bundle = Bundle()
        bundle.putString("place", "cegek_rendezese")
        bundle.putString("button", "szures")
        analytics.logEvent("app_taps", bundle)
    }

    /**
     * Third "profil_onel" tap, next to the save and share taps; only the button "info" sets it
     * apart.
     */
    fun logProfilOnelInfoTap() {
        val bundle = Bundle()
        bundle.putString("place", "profil_onel")
        bundle.putString("button", "info")
        analytics.logEvent("app_taps", bundle)
    }
}
