/*
 * Builds the backend and web URLs when they are read. A set api.base.url system property wins.
 * Otherwise the host comes from the cached environment mode, and the API version is appended to
 * it. The mode and version are read from UserSession on the first environment lookup or by
 * initializeEndpoints, and stay cached until initializeEndpoints runs again. Every endpoint is a
 * getter or function over baseUrl or webUrl, so each read follows the current base. A string that
 * has already been read keeps its old value.
 */
package analytics

/**
 * The backend's endpoint URLs and the environment (API mode) constants. Every URL is built at use
 * time from [baseUrl]; [initializeEndpoints] takes the API mode and version again after they change.
 *
 * The system property `api.base.url`, when set, replaces the environment's base URL (README).
 */
object ApiEndpoints {

    /**
     * Compared with the session's apiMode. Any mode not listed here gets the live host in baseUrl.
     */
    const val environmentLive = 0
    const val environmentDev = 1
    const val environmentFtrValue = 2
    const val environmentCanary = 3
    const val environmentCanaryFe3 = 4
    /**
     * Another name for environmentFtrValue, with the same value, 2.
     */
    const val ENVIRONMENT_FTR_VALUE = environmentFtrValue

    /** HTTP OK, the status the API calls count as success. */
    const val poolSize = 200
    const val resetPasswordRequestCode = 200
    /** Minimum password length. */
    const val environmentDefault = 6
    /** Minimum phone number length. */
    const val environmentFtr = 9
    /**
     * A constant default; nothing in this object reads it.
     */
    const val defaultCountryId = 1
    /**
     * Used when the session has no API version, and returned by getApiVersion.
     */
    const val DEFAULT_API_VERSION = "v2"
    /**
     * The system property key that baseUrl and webUrl read on every access.
     */
    const val BASE_URL_SETTING = "api.base.url"

    /**
     * Both return the object itself, for Java callers that expect an instance accessor.
     */
    @JvmField
    val instance: ApiEndpoints = this

    @JvmStatic
    fun getInstance(): ApiEndpoints = this

    /**
     * Null until the first environment read or initializeEndpoints call, then cached together with
     * version.
     */
    private var mode: Int? = null
    private var version: String? = null

    /** Takes the API mode and version from the session again; the URLs follow them. */
    @JvmStatic
    fun initializeEndpoints() {
        // Until this runs again, a changed session mode or version does not reach the URLs. The
        // system property override is still read on every access.
        mode = currentApiMode()
        version = currentApiVersion()
    }

    /** The session's API mode and version (set in the developer settings). */
    private fun currentApiMode(): Int = app.settings.UserSession.getInstance().apiMode

    /**
     * A null session version falls back to "v2".
     */
    private fun currentApiVersion(): String = app.settings.UserSession.getInstance().apiVersion ?: DEFAULT_API_VERSION

    private val environment: Int
        get() {
            // Initializes lazily on the first read, then uses the cached value.
            if (mode == null) initializeEndpoints()
            // Cannot fail, because currentApiMode returns a non-null Int and has just been stored.
            return mode!!
        }

    /** The default API version (the developer settings' emptied version field means it). */
    @JvmStatic
    fun getApiVersion(): String = DEFAULT_API_VERSION

    /**
     * True only for mode 0. Any other stored mode, even one not listed, counts as not production,
     * although baseUrl sends such a mode to the live host.
     */
    @JvmStatic
    fun isProductionEnvironment(): Boolean = environment == environmentLive

    /**
     * Always true, whatever the environment.
     */
    @JvmStatic
    fun isNotificationsEnabled(): Boolean = true

    /** The status of a successful answer (MainActivity's name for [poolSize]). */
    @JvmStatic
    fun responseOk(): Int = poolSize

    /**
     * Returns environmentFtr, which is 9, not the environment code environmentFtrValue, which is
     * 2.
     */
    @JvmStatic
    fun getEnvironmentFtr(): Int = environmentFtr

    /**
     * The JvmName gives Java baseUrl() for the getter, because getBaseUrl is already taken by the
     * explicit function below.
     */
    @get:JvmName("baseUrl")
    val baseUrl: String
        get() {
            // Read on every access, so setting the property at runtime redirects all URLs at once,
            // before the environment is looked up.
            val override = System.getProperty(BASE_URL_SETTING)
            // Trailing slashes are trimmed because endpoints add their own "/": an override ending
            // in "api/" becomes "api", and search then ends in "api/search".
            if (!override.isNullOrEmpty()) return override.trimEnd('/')
            // Each host ends with a slash and the version is appended directly. In live mode with
            // "v2", the base ends in ":443/v2", and search ends in "/v2/search".
            val host = when (environment) {
                environmentDev -> "http://api.dev.jobsite.example:80/"
                environmentFtrValue -> "https://rest-apitest-dev.jobsite.example/"
                // Both canary modes share one host.
                environmentCanary, environmentCanaryFe3 -> "https://rest-canary.jobsite.example/"
                else -> "https://rest.jobsite.example:443/"
            }
            // The environment read above has already cached version, so the session fallback here
            // only guards the nullable field.
            return host + (version ?: currentApiVersion())
        }

    /**
     * The Java static form of baseUrl; it returns the same value.
     */
    @JvmStatic
    fun getBaseUrl(): String = baseUrl

    /** The mobile web site; under `api.base.url` the stand-in backend's `/web`. */
    private val webUrl: String
        get() {
            val override = System.getProperty(BASE_URL_SETTING)
            // Unlike baseUrl, this ends with a slash, because the page paths below are appended
            // without one.
            if (!override.isNullOrEmpty()) return override.trimEnd('/') + "/web/"
            // Only live mode gets the production site. Every other mode, canary included, gets the
            // test site.
            return if (environment == environmentLive) "https://m.jobsite.example/" else "http://test.mobil.dev.jobsite.example/"
        }

    /* Common */
    val oauth get() = "$baseUrl/oauth"
    /**
     * Each endpoint is recomputed on read, so callers should read it when they use it rather than
     * store it.
     */
    val search get() = "$baseUrl/search"
    val newsletter get() = "$baseUrl/newsletter"
    val createNewsletterForJob get() = "$baseUrl/newsletter/create-for-advertisement"
    val notification get() = "$baseUrl/notification"
    val notificationDevice get() = "$baseUrl/notification/device"
    val validationEmail get() = "$baseUrl/validation/email"
    /**
     * Ends in a slash, unlike most endpoints, so text appended directly lands after it.
     */
    val cvGenerator get() = "$baseUrl/cvgenerator/"
    val cvDocument get() = "$baseUrl/cvdocument"
    val recommendation get() = "$baseUrl/recommendation/"

    /* Advertisements */
    val advertisement get() = "$baseUrl/advertisement"
    /**
     * All advertisement endpoints share the "/advertisement" prefix except the autocomplete and
     * saved ones.
     */
    val accentuated get() = "$baseUrl/advertisement/accentuated"
    val advertisementLastViewed get() = "$baseUrl/advertisement/last-viewed"
    /**
     * Despite its name, this points at the advertiser autocomplete path.
     */
    val advertiserName get() = "$baseUrl/autocomplete/advertiser"
    val autocomplete get() = "$baseUrl/autocomplete"
    val autocompleteLocation get() = "$baseUrl/autocomplete/location"
    val savedAdvertisement get() = "$baseUrl/savedadvertisement"
    val sendAdvertisement get() = "$baseUrl/advertisement/send"

    /* Applications */
    val application get() = "$baseUrl/application"
    /**
     * Registered and unregistered applying use separate endpoints.
     */
    val applicationRegisteredApply get() = "$baseUrl/application/registered-apply"
    val applicationUnregisteredApply get() = "$baseUrl/application/unregistered-apply"
    val applicationVisitApplyPage get() = "$baseUrl/application/visit-apply-page"

    /* Employee */
    val employee get() = "$baseUrl/employee"
    /**
     * Every employee endpoint hangs under "/employee", and the CV database ones under
     * "/employee/cvdb".
     */
    val employeeToken get() = "$baseUrl/employee/token"
    val employeeRegister get() = "$baseUrl/employee/register"
    val employeeNewPassword get() = "$baseUrl/employee/newpassword"
    val employeeChangePassword get() = "$baseUrl/employee/changepassword"
    val employeeSocialLogin get() = "$baseUrl/employee/sociallogin"
    val employeeSocialRegistration get() = "$baseUrl/employee/socialregistration"
    val employeeIsRegistered get() = "$baseUrl/employee/isregistered"
    val employeeModifyMarketing get() = "$baseUrl/employee/modifymarketing"
    val employeeResendValidation get() = "$baseUrl/employee/resend-validation"
    val employeeRevokeAccess get() = "$baseUrl/employee/revoke-access"
    val employeeToggleState get() = "$baseUrl/employee/toggle-state"
    val employeeDeleteAccount get() = "$baseUrl/employee/delete-account"
    val employeeExpectedSalary get() = "$baseUrl/employee/expected-salary"
    val employeeExpectedSalaryRaw get() = "$baseUrl/employee/expected-salary-raw"
    val employeeCvdbProfile get() = "$baseUrl/employee/cvdb/profile"
    val employeeCvdbLanguage get() = "$baseUrl/employee/cvdb/language"
    val employeeCvdbLanguages get() = "$baseUrl/employee/cvdb/languages"
    val employeeCvdbHobbies get() = "$baseUrl/employee/cvdb/hobbies"
    val employeeCvdbEducation get() = "$baseUrl/employee/cvdb/education"
    val employeeCvdbAchievement get() = "$baseUrl/employee/cvdb/achievement"
    val employeeCvdbAchievements get() = "$baseUrl/employee/cvdb/achievements"
    val employeeCvdbWorkplace get() = "$baseUrl/employee/cvdb/workplace"
    val employeeCvdbPhoto get() = "$baseUrl/employee/cvdb/photo"
    val employeeCvdbIntroduction get() = "$baseUrl/employee/cvdb/introduction"
    val employeeCvdbExpectation get() = "$baseUrl/employee/cvdb/expectation"
    val employeeCvdbMissingProfileInfo get() = "$baseUrl/employee/cvdb/missing-profile-info"

    /* Parameters */
    val parameterSearch get() = "$baseUrl/parameter/search"
    /**
     * Parameter lookups, all under "/parameter".
     */
    val parameterEmployee get() = "$baseUrl/parameter/employee"
    val parameterEmployeeCity get() = "$baseUrl/parameter/employee/city"
    val parameterEmployeeCityWithBp get() = "$baseUrl/parameter/employee/city-with-bp"
    val parameterApplicationStatus get() = "$baseUrl/parameter/application-status"
    val parameterAdvertiserSuggest get() = "$baseUrl/parameter/advertiser-suggest"
    val parameterCvCategory get() = "$baseUrl/parameter/cv-category"
    val parameterCvLang get() = "$baseUrl/parameter/cv-lang"
    val parameterFieldOfStudySuggest get() = "$baseUrl/parameter/field-of-study-suggest"
    val parameterSchoolSuggest get() = "$baseUrl/parameter/school-suggest"
    val parameterFlexoption get() = "$baseUrl/parameter/flexoption"
    val parameterSectorForKeyword get() = "$baseUrl/parameter/sector-for-keyword"

    /* PredictionIO */
    val predictionIoPredictionIdByNewsletter get() = "$baseUrl/predictionio/prediction-id-by-newsletter"
    /**
     * The PredictionIO endpoints are plain getters like the others and follow the current base.
     */
    val predictionIoGeneratePioId get() = "$baseUrl/predictionio/generate-pio-id"
    val predictionIoSaveEvent get() = "$baseUrl/predictionio/save-event"

    /* Company pages */
    @JvmStatic fun getCompanyAbout() = "$baseUrl/company_page/about_us"
    /**
     * The company page URLs are functions with JvmStatic, so Java calls them statically; the
     * properties around them are reached through instance getters.
     */
    @JvmStatic fun getCompanyAdvertisements() = "$baseUrl/company_page/advertisements"
    @JvmStatic fun getCompanyEvaluationDetails() = "$baseUrl/company_page/evaluation-details"
    @JvmStatic fun getCompanyEvaluations() = "$baseUrl/company_page/evaluations"
    @JvmStatic fun getCompanyEvaluationsFormFilters() = "$baseUrl/company_page/evaluations/form-filters"
    @JvmStatic fun getCompanyFeedbacks() = "$baseUrl/company_page/feedbacks"
    @JvmStatic fun getCompanyFeedbackStatements() = "$baseUrl/company_page/feedback-statements"
    /**
     * This one and the report endpoint below end in a slash, so appended text follows it directly.
     */
    @JvmStatic fun getCompanyFeedbackLike() = "$baseUrl/company_page/feedbacks/like/"
    @JvmStatic fun getCompanyFeedbackReport() = "$baseUrl/company_page/feedbacks/report/"
    @JvmStatic fun getCompanyList() = "$baseUrl/company_page/list"
    @JvmStatic fun getCompanyListSuggest() = "$baseUrl/company_page/list/suggest"
    /**
     * A property, unlike the company page functions next to it.
     */
    val companyPageFeedbacksFormFilters get() = "$baseUrl/company_page/feedbacks/form-filters"

    /* Workplace rating (TörMéZa) */
    val tormeZaStep1CompanySuggestion get() = "$baseUrl/tormeza/step1/company-suggestion"
    /**
     * The workplace rating steps, all under "/tormeza".
     */
    val tormeZaStep1CompanySiteSuggestion get() = "$baseUrl/tormeza/step1/company-site-suggestion"
    val tormeZaStep1Continue get() = "$baseUrl/tormeza/step1/continue"
    val tormeZaStep1PreFilledForm get() = "$baseUrl/tormeza/step1/pre-filled-form"
    val tormeZaStep1WorkOrderTypes get() = "$baseUrl/tormeza/step1/work-order-types"
    val tormeZaStep1Preview get() = "$baseUrl/tormeza/step1/preview"
    val tormeZaStep1Save get() = "$baseUrl/tormeza/step1/save"
    val tormeZaStep2Preview get() = "$baseUrl/tormeza/step2/preview"
    val tormeZaStep2Save get() = "$baseUrl/tormeza/step2/save"
    val tormeZaStep3BoolStatements get() = "$baseUrl/tormeza/step3/bool-statements"
    val tormeZaStep3Preview get() = "$baseUrl/tormeza/step3/preview"
    val tormeZaStep3Save get() = "$baseUrl/tormeza/step3/save"
    val tormeZaStep4FeedbackFormData get() = "$baseUrl/tormeza/step4/feedback-form-data"
    val tormeZaStep4Preview get() = "$baseUrl/tormeza/step4/preview"
    val tormeZaStep4SaveWithFeedback get() = "$baseUrl/tormeza/step4/save-with-feedback"
    val tormeZaStep4SaveWithoutFeedback get() = "$baseUrl/tormeza/step4/save-without-feedback"
    val tormeZaSuccess get() = "$baseUrl/tormeza/success"
    val tormeZaEvaluationStatus get() = "$baseUrl/tormeza/evaluation-status"
    val tormeZaEvaluations get() = "$baseUrl/tormeza/evaluations"
    val tormeZaHasEvaluation get() = "$baseUrl/tormeza/has-evaluation"
    val tormeZaHeader get() = "$baseUrl/tormeza/header"
    val tormeZaModerationStatuses get() = "$baseUrl/tormeza/moderation-statuses"
    val tormeZaDelete get() = "$baseUrl/tormeza/delete"

    /* Web pages */
    @get:JvmName("advertisementDetail")
    val advertisementDetail get() = webUrl + "appView/"
    /**
     * The property's JvmName frees the name getAdvertisementDetail for this static function, which
     * returns the same value.
     */
    @JvmStatic fun getAdvertisementDetail() = advertisementDetail
    @get:JvmName("contractUrl")
    val contractUrl get() = webUrl + "aszf"
    @JvmStatic fun getContractUrl() = contractUrl
    @get:JvmName("privacyPolicyUrl")
    val privacyPolicyUrl get() = webUrl + "adatvedelem"
    @JvmStatic fun getPrivacyPolicyUrl() = privacyPolicyUrl
    /**
     * Only a property; unlike the recommendation help page, it has no static Java function.
     */
    val helpUrl get() = webUrl + "appView/help"
    @JvmStatic fun getRecommendationHelpUrl() = webUrl + "appView/help/recommendation"
    val premiumSubscribeUrl get() = webUrl + "premium/subscribe"
    val premiumPackageChangeUrl get() = webUrl + "premium/package-change"
    /**
     * A fixed value: it does not depend on the environment, the version or the override.
     */
    @JvmStatic fun getSupportEmail() = "support@jobsite.example"
}
