/*
 * Runs nine parameter-loading network calls strictly one after another, then logs once the last
 * one has reported back. Each request is a closure queued in a list, and a position counter marks
 * the next one to run. Every request passes this instance to its result callback. That callback
 * ignores the result and calls proceed, and only then does the next request start. start stores
 * the completion action and launches the first request, so requests must be queued before it is
 * called.
 */
package app.download

import analytics.ResultCallback
import hu.dalronor.app.network.impl.ParameterCall

class RateWizardPageFactory {
    /**
     * Holds the requests in run order and is never cleared, so a second call to loadAllParameters
     * appends nine more behind the first batch.
     */
    private val requests = ArrayList<() -> Unit>()
    /**
     * Index of the next request to run; it only ever increases and is never reset.
     */
    private var position = 0
    /**
     * Stays null until start is called, so reaching the end of the list before then does nothing.
     */
    private var completion: (() -> Unit)? = null

    fun addRequest(request: () -> Unit): RateWizardPageFactory {
        requests.add(request)
        return this
    }

    /**
     * Each result callback calls this once its response arrives, which starts the following
     * request.
     */
    fun proceed() {
        runNext()
    }

    // Runs the next queued request, or the completion action once every request has run
    private fun runNext() {
        // Once position equals the list size, every further call runs completion again. With nine
        // requests, a callback firing a second time after the ninth would log twice.
        if (position >= requests.size) {
            completion?.invoke()
            return
        }
        val request = requests[position]
        // The index is advanced before the request is invoked. A callback that fires synchronously
        // re-enters runNext, and it then sees the next index instead of rerunning the same
        // request.
        position++
        request.invoke()
    }

    /**
     * With an empty list the completion action runs at once, since position 0 already equals size
     * 0.
     */
    fun start(onComplete: () -> Unit) {
        completion = onComplete
        runNext()
    }

    /**
     * The order of these addRequest calls is the order in which the network calls are sent, and
     * each waits for the previous callback.
     */
    fun loadAllParameters() {
        this
            .addRequest { loadSearchRequest(this) }
            .addRequest { loadEmployeeParameters(this) }
            .addRequest { loadQualificationTypes(this) }
            .addRequest { loadGrades(this) }
            .addRequest { loadDrivingLicenses(this) }
            .addRequest { loadEmployeeCity(this) }
            .addRequest { loadApplicationStatuses(this) }
            .addRequest { loadCVLanguages(this) }
            .addRequest { loadCVCategories(this) }
            .start {
                // Define actions to perform on completion
                logAllLoaded()
            }
    }

    // Request processing functions
    private fun loadSearchRequest(requestManager: RateWizardPageFactory) {
        // Each loader builds a call, attaches a callback holding the manager and sends it with
        // get. The chain resumes only when that callback's onResult runs.
        ParameterCall.newSearchRequest()
            .setCallback(SearchRequestCallback(requestManager))
            .build()
            .get()
    }

    private fun loadEmployeeParameters(requestManager: RateWizardPageFactory) {
        ParameterCall.newEmployeeParametersRequest()
            .setCallback(EmployeeParametersCallback(requestManager))
            .build()
            .get()
    }

    private fun loadQualificationTypes(requestManager: RateWizardPageFactory) {
        ParameterCall.newGetQualificationTypesRequest()
            .setCallback(QualificationTypesCallback(requestManager))
            .build()
            .get()
    }

    private fun loadGrades(requestManager: RateWizardPageFactory) {
        ParameterCall.newGetGradesRequest()
            .setCallback(GradesCallback(requestManager))
            .build()
            .get()
    }

    private fun loadDrivingLicenses(requestManager: RateWizardPageFactory) {
        ParameterCall.newGetDrivingLicensesRequest()
            .setCallback(DrivingLicensesCallback(requestManager))
            .build()
            .get()
    }

    private fun loadEmployeeCity(requestManager: RateWizardPageFactory) {
        ParameterCall.newEmployeeCityRequest(true)
            .setCallback(EmployeeCityCallback(requestManager))
            .build()
            .get()
    }

    private fun loadApplicationStatuses(requestManager: RateWizardPageFactory) {
        ParameterCall.newApplicationStatusesRequest()
            .setCallback(ApplicationStatusesCallback(requestManager))
            .build()
            .get()
    }

    private fun loadCVLanguages(requestManager: RateWizardPageFactory) {
        ParameterCall.newGetCVLangRequest()
            .setCallback(CVLanguagesCallback(requestManager))
            .build()
            .get()
    }

    private fun loadCVCategories(requestManager: RateWizardPageFactory) {
        ParameterCall.newGetCVCategoryRequest()
            .setCallback(CVCategoriesCallback(requestManager))
            .build()
            .get()
    }

    // Function to handle the completion of all requests
    private fun logAllLoaded() {
        // Reached through the completion action after the ninth callback calls proceed.
        Logger.printLong("All parameters loaded.")
    }

    // Result callbacks
    class SearchRequestCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        /**
         * Both resultCode and resultObject are discarded, so the chain advances whatever the
         * outcome and the loaded data is not kept here.
         */
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class EmployeeParametersCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class QualificationTypesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class GradesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class DrivingLicensesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class EmployeeCityCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class ApplicationStatusesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class CVLanguagesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            requestManager.proceed()
        }
    }

    class CVCategoriesCallback(private val requestManager: RateWizardPageFactory) : ResultCallback {
        override fun onResult(resultCode: Int, resultObject: Any?) {
            // As the last callback in the chain, its proceed finds position at nine and triggers
            // the completion action.
            requestManager.proceed()
        }
    }
}
