/*
 * Builds the remote requests for the CV feature and turns CV JSON returned by the server into data
 * holders. Each companion method creates a RequestBuilder through RemoteCall.newRequest, using a
 * call object and an endpoint. Where needed it then adds the session token and email as
 * parameters, a JSON payload, and a processor class for the response, and returns the builder. Two
 * methods, uploadFullProfile and parseDocument, instead start a background Thread and hand a
 * ResultCallback to it. parseCvData and parseFileData fill the nested CvDataResponse and
 * CvFileData holders. Most builders read the token and email from UserSession.session and throw
 * when either is null, so they need a signed-in session.
 */
package app.cv.sync

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResultCallback
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.account.ShareSettings
import app.candidate.EducationEntity
import app.candidate.JobPreferences
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.ResumeEntity
import app.candidate.WorkplaceEntity
import app.download.Logger
import app.settings.SocialPrefs
import app.settings.UserSession
import app.util.AppUtils
import app.util.EmailValidator
import app.util.ParameterUtil
import data.premium.PremiumRequests
import hu.dalronor.app.MainActivity
import hu.dalronor.profile.network.entities.AchievementEntity
import java.io.Serializable
import java.text.SimpleDateFormat
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONException

/**
 * Most builders below pass a CvApi instance as the call object; getLangState and
 * setNoLangKnowledge pass a PremiumRequests instance instead.
 */
class CvApi : RemoteCall() {

    /**
     * All builders live in this named companion, so callers reach them through CvApi or the
     * CvRequests name without creating a CvApi.
     */
    companion object CvRequests {
        /** The companion under the names its callers use. */
        @get:JvmName("requestsInstance")
        val requests: CvRequests get() = this

        fun getRequests(): CvRequests = this

        /**
         * The credentials travel in the JSON body built by loginBody, not as parameters.
         */
        fun login(email: String, password: String): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeToken
            ).setPayload(loginBody(email, password)).setProcessor(LoginHandler())
        }

        /**
         * registrationBody also reads the current session and SocialPrefs, so the social login
         * fields stored when this is called are included in the body.
         */
        fun register(
            email: String,
            password: String,
            name: String,
            marketing: Boolean
        ): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeRegister
            ).setPayload(registrationBody(email, password, name, marketing))
                .setProcessor(RegisterHandler())
        }

        /**
         * This getter and the next six (languages, hobbies, education, achievements, workplaces,
         * skills) send no payload, only token and email parameters, and differ only in endpoint
         * and processor. The `as Any` cast throws when the session token or email is null, so the
         * builder cannot be created before sign-in.
         */
        fun getProfile(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbProfile)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(ProfileParser())
        }

        fun getLanguages(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbLanguages
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(LanguageListParser())
        }

        /**
         * saveHobbies writes to this same employeeCvdbHobbies endpoint with a payload; this read
         * has none.
         */
        fun getHobbies(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbHobbies
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(StringArrayParser())
        }

        fun getEducationList(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbEducation
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(QualificationListParser())
        }

        /**
         * Reads from employeeCvdbAchievements, the plural form; saveAchievement and
         * deleteAchievement use employeeCvdbAchievement.
         */
        fun getEmployeeData(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbAchievements
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(AchievementListParser())
        }

        fun getWorkplaces(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbWorkplace
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(WorkActivityListParser())
        }

        /**
         * Reads from employeeExpectedSalary, the same endpoint saveSkills posts its skills payload
         * to.
         */
        fun getSkills(): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeExpectedSalary
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(TextListParser())
        }

        /**
         * obj is assigned before either put, so a JSONException from put still leaves a non-null
         * object, and the !! below fails only if the JSONObject constructor itself throws. The
         * token here is the caller's argument, not the session token.
         */
        fun verifyEmailToken(email: String, token: String): RequestBuilder {
            var obj: JSONObject? = null
            try {
                obj = JSONObject()
                obj.put("token", token)
                obj.put("email", email)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeRevokeAccess)
                .setPayload(obj!!)
                .setProcessor(StatusOkHandler())
        }

        /**
         * The status goes in the body and token and email go as parameters; state=true yields
         * {"status":true}. The !! on the session values throws at build time when either is null,
         * just as the `as Any` casts do elsewhere.
         */
        fun setCvStatus(state: Boolean): RequestBuilder {
            var obj: JSONObject? = null
            try {
                obj = JSONObject()
                obj.put("status", state)
            } catch (e: JSONException) {
                Log.e("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeToggleState)
                .setPayload(obj!!)
                .addParam("token", UserSession.session.token!!)
                .addParam("email", UserSession.session.email!!)
                .setProcessor(ErrorMessageParser())
        }

        /**
         * getCvDbSettings, getExpectation and getIntroduction share one shape: no payload, email
         * then token parameters, and !! on both session values.
         */
        fun getCvDbSettings(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbMissingProfileInfo)
                .addParam("email", UserSession.session.email!!)
                .addParam("token", UserSession.session.token!!)
                .setProcessor(MissingFieldsParser())
        }

        /**
         * saveExpectation posts to this same endpoint with a JobPreferences payload.
         */
        fun getExpectation(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbExpectation)
                .addParam("email", UserSession.session.email!!)
                .addParam("token", UserSession.session.token!!)
                .setProcessor(ObjectFillHandler())
        }

        /**
         * saveIntroduction writes to this endpoint; this read sends no payload.
         */
        fun getIntroduction(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbIntroduction)
                .addParam("email", UserSession.session.email!!)
                .addParam("token", UserSession.session.token!!)
                .setProcessor(QuotedStringStripper())
        }

        /**
         * The URL is built from baseUrl plus a literal path instead of an ApiEndpoints constant.
         * The return values of addParam and setProcessor are ignored, so this form depends on
         * those calls changing request itself before it is returned.
         */
        fun getLangState(): RequestBuilder {
            val request = RemoteCall.newRequest(PremiumRequests(), ApiEndpoints.baseUrl + "/employee/cvdb/get-lang-state")
            request.addParam("token", UserSession.session.token!!)
            request.addParam("email", UserSession.session.email!!)
            request.setProcessor(QuotedStringHandler())
            return request
        }

        /**
         * Built the same way as getLangState, with SuccessFlagHandler as processor and no payload.
         */
        fun setNoLangKnowledge(): RequestBuilder {
            val request = RemoteCall.newRequest(PremiumRequests(), ApiEndpoints.baseUrl + "/employee/cvdb/set-no-lang-knowledge")
            request.addParam("token", UserSession.session.token!!)
            request.addParam("email", UserSession.session.email!!)
            request.setProcessor(SuccessFlagHandler())
            return request
        }

        /**
         * Returns nothing; the outcome goes to listener, either at once or through the background
         * task.
         */
        fun uploadFullProfile(
            profileEntity: ProfileEntity?,
            hobbies: List<String>?,
            education: List<EducationEntity>?,
            workplaceEntities: List<WorkplaceEntity>?,
            skillList: List<String>,
            salary: Int,
            expectationId: Int,
            languages: List<LanguageEntity>?,
            achievements: List<AchievementEntity>?,
            introduction: String?,
            activity: MainActivity,
            listener: ResultCallback
        ) {
            // A null profile ends the call on the calling thread with onResult(0, null), and no
            // thread is started.
            if (profileEntity == null) {
                listener.onResult(0, null)
                return
            }

            // Otherwise a new Thread runs CvUploadTask. The arguments follow that task's
            // constructor order, which differs from this method's parameter order: workplaces and
            // salary come before education. toMutableList copies skillList, so later changes to
            // the caller's list do not reach the task.
            Thread(
                CvUploadTask(
                    profileEntity,
                    workplaceEntities,
                    salary,
                    education,
                    languages,
                    skillList.toMutableList(),
                    achievements,
                    hobbies,
                    introduction,
                    expectationId,
                    listener
                )
            ).start()
        }

        /**
         * If a put threw, the error would be logged and the partly filled object still returned,
         * and login sends it unchanged.
         */
        private fun loginBody(email: String, password: String): Any {
            val obj = JSONObject()
            try {
                obj.put("email", email)
                obj.put("password", password)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return obj
        }


        /**
         * Besides email, password, name and marketing, this adds at most one social provider's
         * token and id. The provider is chosen by comparing session.socialType with the
         * ShareSettings labels, ignoring case.
         */
        private fun registrationBody(
            email: String,
            password: String,
            name: String,
            newsletter: Boolean
        ): Any {
            val ret = JSONObject()
            try {
                ret.put("email", email)
                ret.put("password", password)
                ret.put("name", name)
                ret.put("marketing", newsletter)
                val session = UserSession.session
                val provider = session.socialType
                val shareSettings = ShareSettings
                // Because of the else-if, a session whose socialType matches the Facebook label
                // never adds Google fields, even when a Google token is stored.
                if (shareSettings.facebookLabel.equals(provider, ignoreCase = true)) {
                    // Token and id are added only when the stored token is non-null. A null id
                    // beside a non-null token leaves the id key out, since org.json removes a key
                    // when put is given null.
                    if (SocialPrefs.getInstance().facebookToken != null) {
                        ret.put("facebook_token", SocialPrefs.getInstance().facebookToken)
                        ret.put("facebook_id", SocialPrefs.getInstance().facebookId)
                    }
                } else if (shareSettings.googleLabel.equals(provider, ignoreCase = true)) {
                    if (SocialPrefs.getInstance().googlePlusToken != null) {
                        ret.put("google_token", SocialPrefs.getInstance().googlePlusToken)
                        ret.put("google_id", SocialPrefs.getInstance().googlePlusId)
                    }
                }

                val conversionToken = UserSession.session.predictionId
                // TextUtils.isEmpty is true for both null and an empty string, so prediction_id is
                // left out in either case.
                if (!TextUtils.isEmpty(conversionToken)) {
                    ret.put("prediction_id", conversionToken)
                }
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return ret
        }

        /**
         * The reset code and uid are nested under a hash object, giving {hash:{code, uid},
         * password}; resetPassword is the only caller.
         */
        private fun passwordResetBody(hash: String, userToken: String, run: String): Any {
            val obj = JSONObject()
            try {
                val hashObject = JSONObject()
                hashObject.put("code", hash)
                hashObject.put("uid", userToken)
                obj.put("hash", hashObject)
                obj.put("password", run)

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return obj
        }

        /**
         * Maps the three values to actual_password, password and verify_password; this method does
         * not compare the new password with the confirmation.
         */
        private fun passwordChangeBody(
            oldPassword: String,
            newPassword: String,
            confirmation: String
        ): Any {
            val ret = JSONObject()
            try {
                ret.put("actual_password", oldPassword)
                ret.put("password", newPassword)
                ret.put("verify_password", confirmation)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return ret
        }

        /**
         * The session values go into the body through put rather than through a cast. A null email
         * or token therefore does not throw; it only leaves that key out of the payload.
         */
        fun activateRequest(): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("email", UserSession.session.email)
                ret.put("token", UserSession.session.token)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeResendValidation)
                .setPayload(ret)
                .setProcessor(JsonValidationHandler())
        }

        /**
         * Token and email go as parameters, and the three passwords go in the body built by
         * passwordChangeBody.
         */
        fun changePassword(
            actualPassword: String,
            password: String,
            verifyPassword: String
        ): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeChangePassword)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(passwordChangeBody(actualPassword, password, verifyPassword))
                .setProcessor(StatusOkHandler())
        }

        /**
         * Shares employeeNewPassword with sendPasswordResetEmail. This one carries the hash body
         * from passwordResetBody, while that one sends only an email parameter and no payload.
         */
        fun resetPassword(hash: String, uid: String, password: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeNewPassword)
                .setPayload(passwordResetBody(hash, uid, password))
                .setProcessor(OkStringHandler())
        }

        /**
         * An empty JSONObject is set as the payload, so the device id travels only as a parameter;
         * EmptyCallback is attached through onComplete before the processor is set.
         */
        fun registerDevice(gcmToken: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.notificationDevice)
                .addParam("device_id", gcmToken)
                .setPayload(JSONObject()).onComplete(EmptyCallback())
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * Reads no session, so it can be built before sign-in; the email is passed through as
         * given.
         */
        fun sendPasswordResetEmail(email: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeNewPassword)
                .addParam("email", email)
                .setProcessor(OkResponseHandler())
        }

        /**
         * introduction is a non-null parameter, so an empty string is sent as "introduction":""
         * rather than leaving the key out.
         */
        fun saveIntroduction(introduction: String): RequestBuilder {
            val obj = JSONObject()
            obj.put("introduction", introduction)

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbIntroduction)
                .addParam("token", UserSession.session.token!!).addParam("email", UserSession.session.email!!)
                .setPayload(obj)
                .setProcessor(StatusOkHandler())
        }

        /**
         * achievement.date is sent under the key when; deleteAchievement targets this same
         * endpoint with "/" plus an id appended.
         */
        fun saveAchievement(achievement: AchievementEntity): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("achievement", achievement.achievement)
                ret.put("when", achievement.date)

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbAchievement)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * EmailValidator.joinValues joins the skill list into one value under skills; getSkills
         * reads from the same endpoint.
         */
        fun saveSkills(skills: List<String>): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("skills", EmailValidator.joinValues(skills))
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeExpectedSalary)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * The file name is fixed to profile.jpg, and content is sent exactly as given, so it must
         * already be text. uploadCvDocument, by contrast, takes raw bytes and encodes them itself.
         */
        fun uploadPhoto(content: String): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("filename", "profile.jpg")
                ret.put("content", content)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbPhoto)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * Same endpoint and parameters as uploadPhoto; the only difference between the two
         * builders is that this one has no payload.
         */
        fun getPhoto(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbPhoto)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * Session email and token go into the body next to the ids under
         * adApplicationsNotToDelete, which ParameterUtil.fromStrings converts from the string
         * list; a null session value only drops its key.
         */
        fun deleteNonCheckedApplications(applicationIds: List<String>): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("email", UserSession.session.email)
                ret.put("token", UserSession.session.token)
                ret.put(
                    "adApplicationsNotToDelete",
                    ParameterUtil.fromStrings(applicationIds)
                )
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeDeleteAccount).setPayload(ret).setProcessor(
                StatusOkHandler()
            )
        }

        /**
         * Token and email are in the body here, not in parameters, and profileEntity.timestamp is
         * sent under salary. updateSalary instead takes the amount directly and sends it to a path
         * built from baseUrl.
         */
        fun saveProfileSalary(profileEntity: ProfileEntity): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("token", UserSession.session.token)
                ret.put("email", UserSession.session.email)
                ret.put("salary", profileEntity.timestamp)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeExpectedSalaryRaw).setPayload(ret)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * Same shape as saveSkills: EmailValidator.joinValues joins the list into one value under
         * hobbies.
         */
        fun saveHobbies(hobbies: List<String>): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("hobbies", EmailValidator.joinValues(hobbies))
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbHobbies)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret).setProcessor(AlwaysTrueHandler())
        }

        /**
         * marketing is "1" when at least one channel is chosen, and edm_channels lists the chosen
         * ones in mail, notification order. Example: email=true and sms=false give "1" and
         * ["mail"]; both false give "0" and an empty array, which is still sent.
         */
        fun updateMarketingConsent(email: Boolean, sms: Boolean): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("marketing", if (email || sms) "1" else "0")
                val channels = JSONArray()
                if (email) channels.put("mail")
                if (sms) {
                    channels.put("notification")
                }

                ret.put("edm_channels", channels)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeModifyMarketing)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret).setProcessor(AlwaysTrueHandler())
        }

        /**
         * The body is whatever JobPreferences.toJsonObject returns; this builder adds nothing to
         * it.
         */
        fun saveExpectation(
            expectation: JobPreferences
        ): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbExpectation)
                .addParam("token", UserSession.session.token!!)
                .addParam("email", UserSession.session.email!!)
                .setPayload(
                    expectation.toJsonObject()
                ).setProcessor(StatusOkHandler())
        }

        /**
         * salary is sent as a JSON number, so 450000 becomes {"salary":450000}.
         */
        fun updateSalary(salary: Int): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("salary", salary)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.baseUrl + "/employee/cvdb/salary")
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret)
                .setProcessor(AlwaysTrueHandler())

        }

        /**
         * The id is appended as a path segment, so id 42 targets employeeCvdbAchievement + "/42";
         * no payload is sent.
         */
        fun deleteAchievement(id: Long): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbAchievement + "/" + id
            ).addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * start_date and end_date are added only when set, formatted by AppUtils.formatDate. A
         * missing date means the key is absent, unlike updateEducation, which always sends
         * end_date.
         */
        fun saveEducation(educationEntity: EducationEntity): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("qual_name", educationEntity.degree)
                ret.put("inst_name", educationEntity.institution)
                ret.put("inst_type_id", educationEntity.fieldOfStudy)
                ret.put("country_id", educationEntity.score)
                if (educationEntity.startDate != null)
                    ret.put("start_date", AppUtils.formatDate(educationEntity.startDate))
                if (educationEntity.endDate != null)
                    ret.put("end_date", AppUtils.formatDate(educationEntity.endDate))
                ret.put("u_grade_id", educationEntity.graduationYear)
                ret.put("still", educationEntity.verified)

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbEducation)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret).setProcessor(StatusOkHandler())
        }

        /**
         * The entity is used only for its id in the path.
         */
        fun deleteEducation(educationEntity: EducationEntity): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbEducation + "/" + educationEntity.id
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(StatusOkHandler())
        }

        /**
         * The path ends in sEmpLangId, the same id updateLanguage appends; parseCvData fills it
         * from s_emp_lang_id.
         */
        fun deleteLanguage(langEntity: LanguageEntity): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbLanguage + "/" + langEntity.sEmpLangId
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(StatusOkHandler())

        }

        /**
         * known_lang_id comes from writingLevel and lang_level_id from readingLevel, the same
         * fields parseCvData fills from those keys, so a parsed entry is sent back with the values
         * it was read with.
         */
        fun saveLanguage(langEntity: LanguageEntity): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("known_lang_id", langEntity.writingLevel)
                ret.put("lang_level_id", langEntity.readingLevel)

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbLanguage)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret).setProcessor(StatusOkHandler())
        }

        /**
         * Sends the same body as saveLanguage, but to the per-entry path ending in sEmpLangId.
         */
        fun updateLanguage(langEntity: LanguageEntity): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("known_lang_id", langEntity.writingLevel)
                ret.put("lang_level_id", langEntity.readingLevel)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbLanguage + "/" + langEntity.sEmpLangId
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret).setProcessor(StatusOkHandler())
        }

        /**
         * Unlike saveWorkplace, the fields are nested under a workplace key, and s_prof_id is
         * added from the id converted with toInt.
         */
        fun updateWorkplace(workplaceEntity: WorkplaceEntity): RequestBuilder {
            val obj = JSONObject()
            try {
                obj.put("s_prof_id", workplaceEntity.id.toInt())
                obj.put("activity", workplaceEntity.name)
                obj.put("adv_name", workplaceEntity.address)
                obj.put("bisnode_company_id", workplaceEntity.zipCode)
                obj.put("bisnode_company_taxnumber", workplaceEntity.city)
                // createdDate is formatted without a null check, while end_date is left out when
                // updatedDate is null.
                obj.put("start_date", AppUtils.formatDate(workplaceEntity.createdDate))
                if (workplaceEntity.updatedDate != null)
                    obj.put("end_date", AppUtils.formatDate(workplaceEntity.updatedDate))
                obj.put("main_work", workplaceEntity.phone)
                obj.put("sectors", EmailValidator.joinSectors(workplaceEntity.website))
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            val payload = JSONObject()
            payload.put("workplace", obj)

            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbWorkplace + "/" + workplaceEntity.id
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email!!)
                .setPayload(payload)
                .setProcessor(StatusOkHandler())
        }

        fun updateEducation(educationEntity: EducationEntity): RequestBuilder {
            val obj = JSONObject()
            try {
                obj.put("qual_name", educationEntity.degree)
                obj.put("inst_name", educationEntity.institution)
                obj.put("inst_type_id", educationEntity.fieldOfStudy)
                obj.put("country_id", educationEntity.score)
                if (educationEntity.startDate != null)
                    obj.put("start_date", AppUtils.formatDate(educationEntity.startDate))
                // A null end date is sent as end_date "", so this key is always present in the
                // update body, while saveEducation omits it.
                if (educationEntity.endDate != null) {
                    obj.put("end_date", AppUtils.formatDate(educationEntity.endDate))
                } else {
                    obj.put("end_date", "")
                }
                obj.put("u_grade_id", educationEntity.graduationYear)
                obj.put("still", educationEntity.verified)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbEducation + "/" + educationEntity.id
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(obj)
                .setProcessor(StatusOkHandler())
        }

        /**
         * Only the id is used, in the same per-entry path that updateWorkplace builds.
         */
        fun deleteWorkplace(workplaceEntity: WorkplaceEntity): RequestBuilder {
            return RemoteCall.newRequest(
                CvApi(),
                ApiEndpoints.employeeCvdbWorkplace + "/" + workplaceEntity.id
            )
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(StatusOkHandler())

        }

        /**
         * Sends the flat field set without s_prof_id; updateWorkplace sends the same fields nested
         * under workplace.
         */
        fun saveWorkplace(workplaceEntity: WorkplaceEntity): RequestBuilder {
            val obj = JSONObject()
            try {
                obj.put("activity", workplaceEntity.name)
                obj.put("adv_name", workplaceEntity.address)
                obj.put("bisnode_company_id", workplaceEntity.zipCode)
                obj.put("bisnode_company_taxnumber", workplaceEntity.city)
                obj.put("start_date", AppUtils.formatDate(workplaceEntity.createdDate))
                if (workplaceEntity.updatedDate != null)
                    obj.put("end_date", AppUtils.formatDate(workplaceEntity.updatedDate))
                obj.put("main_work", workplaceEntity.phone)
                obj.put("sectors", EmailValidator.joinSectors(workplaceEntity.website))

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbWorkplace)
                .addParam("token", UserSession.session.token as Any).addParam("email", UserSession.session.email as Any).setPayload(obj)
                .setProcessor(StatusOkHandler())

        }

        /**
         * Token and email come from the caller, so UserSession is not read; marketing is handed to
         * UserProfileHandler rather than sent.
         */
        fun confirmEmail(token: String, email: String, marketing: Boolean): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employee)
                .addParam("token", token)
                .addParam("email", email)
                .setProcessor(UserProfileHandler(marketing))
        }

        /**
         * Token and social_media_type go as parameters and no payload is set; linkSocialMedia
         * sends the same two values in a body, together with marketing.
         */
        fun unlinkSocialMedia(token: String, type: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeSocialLogin)
                .addParam("token", token)
                .addParam("social_media_type", type)
                .setProcessor(TokenParser())
        }

        fun linkSocialMedia(token: String, type: String, value: Boolean): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("token", token)
                ret.put("social_media_type", type)
                ret.put("marketing", value)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeSocialRegistration).setPayload(ret).setProcessor(LinkSocialMediaHandler())
        }

        /**
         * Each key here pairs with the ProfileEntity field that parseCvData fills from it:
         * lastName with firstname, phone with lastname, mobile with phone, and so on. A parsed
         * profile sent back therefore keeps its values. silent defaults to false and is passed to
         * setSilent.
         */
        fun saveProfile(profileEntity: ProfileEntity, silent: Boolean = false): RequestBuilder {
            val ret = JSONObject()
            try {
                ret.put("firstname", profileEntity.lastName)
                ret.put("lastname", profileEntity.phone)
                ret.put("phone", profileEntity.mobile)
                ret.put("country_id", profileEntity.birthMonth)
                ret.put("city_id", profileEntity.birthYear)
                ret.put("cv_status_active", profileEntity.subscribed)
                ret.put("drive_license_id", EmailValidator.joinValues(profileEntity.interests))
                ret.put("borndate", profileEntity.birthDay)
                ret.put("language_id", profileEntity.weight)
                ret.put("prof_frm_empty", profileEntity.city)
                // A null address is sent as an empty introduction rather than dropping the key.
                ret.put("introduction", profileEntity.address ?: "")

            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeCvdbProfile)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(ret)
                .setSilent(silent)
                .setProcessor(NullToEmptyHandler())
        }

        /**
         * The cvDocument endpoint serves listing, saving, uploading and, with an id suffix,
         * deleting; only payload, parameters and processor differ.
         */
        fun getCvDocuments(): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.cvDocument)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(DocumentListParser())
        }

        /**
         * ResumeEntity fields map to sEmpDocId, isCvdb, docLangId and docCategoryId. As in
         * verifyEmailToken, obj is assigned before the puts, so obj!! does not fail on a
         * JSONException.
         */
        fun saveCvDocument(cvDocument: ResumeEntity): RequestBuilder {
            var obj: JSONObject? = null

            try {
                obj = JSONObject()
                obj.put("sEmpDocId", cvDocument.sequence)
                obj.put("isCvdb", cvDocument.current)
                obj.put("docLangId", cvDocument.pageIndex)
                obj.put("docCategoryId", cvDocument.pageSize)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.cvDocument)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setPayload(obj!!)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * cvId becomes the last path segment, so "12" targets cvDocument + "/12".
         */
        fun deleteCvDocument(cvId: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.cvDocument + "/" + cvId)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * Base64.encodeToString with flag 0 (Base64.DEFAULT) turns the raw bytes into text with
         * line breaks, so the body grows to roughly four thirds of the file size. category goes as
         * a parameter rather than in the body, and isCvdb is fixed at 3.
         */
        fun uploadCvDocument(
            fileName: String,
            content: ByteArray,
            languageCode: Int,
            category: String
        ): RequestBuilder {
            var obj: JSONObject? = null

            try {
                obj = JSONObject()
                obj.put("filename", fileName)
                obj.put("content", Base64.encodeToString(content, 0))
                obj.put("isCvdb", 3)
                obj.put("docLangId", languageCode)
            } catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }

            return RemoteCall.newRequest(CvApi(), ApiEndpoints.cvDocument)
                .addParam("token", UserSession.session.token as Any)
                .addParam("email", UserSession.session.email as Any)
                .addParam("category", category)
                .setPayload(obj!!)
                .setProcessor(AlwaysTrueHandler())
        }

        /**
         * This and validateEmail read no session; the email is sent as the caller gave it, under
         * email and emailToValidate respectively.
         */
        fun checkEmailRegistered(email: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.employeeIsRegistered)
                .addParam("email", email)
                .setProcessor(EmailRegisteredHandler())
        }

        fun validateEmail(email: String): RequestBuilder {
            return RemoteCall.newRequest(CvApi(), ApiEndpoints.validationEmail)
                .addParam("emailToValidate", email)
                .setProcessor(ValidateEmailHandler())
        }

        /**
         * Scalar fields use opt getters, which give "" or 0 for a missing key. The arrays use
         * getJSONArray, which throws JSONException when drive_licences, workplaces, education,
         * languages or skills is missing or not an array, so the whole parse fails rather than
         * returning a partial result.
         */
        fun parseCvData(data: JSONObject): CvDataResponse {
            val email = data.optString("email")
            val profile = ProfileEntity(email)
            // The photo value is stored in firstName, a field saveProfile does not send.
            profile.firstName = data.optString("photo")
            profile.lastName = data.optString("firstname")
            profile.phone = data.optString("lastname")
            profile.birthDay = data.optInt("borndate")
            profile.mobile = data.optString("phone")
            profile.weight = data.optInt("language_id")
            profile.birthYear = data.optInt("city_id")
            profile.birthMonth = data.optInt("country_id")
            val driveLics = ArrayList<String>()
            // Each licence must be a JSON integer, which the loop turns into a string: [1, 5]
            // becomes ["1", "5"]. A string such as "1" or a value parsed as Long or Double makes
            // the Int cast throw and ends the parse.
            val ar = data.getJSONArray("drive_licences")
            for (i in 0 until ar.length()) {
                driveLics.add(
                    (ar.get(i) as Int).toString()
                )
            }

            profile.interests = driveLics
            val ret = CvDataResponse(profile)
            val workplaces = ArrayList<WorkplaceEntity>()
            val workplacesAr = data.getJSONArray("workplaces")
            val wSize = workplacesAr.length()
            for (i in 0 until wSize) {
                // The cast has no catch around it, so a non-object element ends the parse, unlike
                // the education loop, which skips such entries.
                val wObj = workplacesAr.get(i) as JSONObject
                val obj = WorkplaceEntity(wObj.optString("prof_id"))
                obj.name = wObj.optString("activity")
                obj.address = wObj.optString("adv_name")
                obj.phone = wObj.optString("main_work")
                // SimpleDateFormat uses the default time zone and is lenient by default, so
                // "2020-13-01" rolls over into January 2021 instead of failing.
                val f = SimpleDateFormat("yyyy-MM-dd")
                try {
                    // A missing start_date gives optString "", parse throws on it, and the date
                    // becomes null while the workplace is still kept.
                    obj.createdDate = f.parse(wObj.optString("start_date"))
                } catch (e: Exception) {
                    obj.createdDate = null
                }

                try {
                    obj.updatedDate = f.parse(wObj.optString("end_date"))
                } catch (e: Exception) {
                    obj.updatedDate = null
                }

                // sectors is kept as the raw string in website; saveWorkplace and updateWorkplace
                // pass website to EmailValidator.joinSectors when sending.
                obj.website = wObj.optString("sectors")
                workplaces.add(obj)
            }

            ret.workplaces = workplaces
            val educations = ArrayList<EducationEntity>()
            val educationsAr = data.getJSONArray("education")
            val eSize = educationsAr.length()
            for (i in 0 until eSize) {
                try {
                    // The cast sits inside the outer try, so an element that is not an object is
                    // skipped instead of aborting the parse.
                    val eObj = educationsAr.get(i) as JSONObject
                    val obj = EducationEntity(eObj.optString("s_qual_id"))
                    obj.degree = eObj.optString("qual_name")
                    obj.institution = eObj.optString("inst_name")
                    obj.fieldOfStudy = eObj.optInt("inst_type_id").toString()
                    // The second argument is what optInt returns when country_id is missing or not
                    // numeric.
                    obj.score = eObj.optInt("country_id", 1712)
                    val f = SimpleDateFormat("yyyy-MM-dd")

                    // As with end_date, a start_date that will not parse leaves the date null and
                    // the education entry is still kept.
                    try {
                        obj.startDate = f.parse(eObj.optString("start_date"))
                    } catch (e: Exception) {
                        obj.startDate = null
                    }

                    try {
                        obj.endDate = f.parse(eObj.optString("end_date"))
                    } catch (e: Exception) {
                        obj.endDate = null
                    }

                    obj.graduationYear = eObj.optInt("u_grade_id")
                    educations.add(obj)
                } catch (e: Exception) {
                    // entries that cannot be read are skipped
                }
            }

            ret.education = educations
            val languages = ArrayList<LanguageEntity>()
            val langsAr = data.getJSONArray("languages")
            val lSize = langsAr.length()
            for (i in 0 until lSize) {
                // This loop has no catch. An element that is not a JSONObject throws
                // ClassCastException out of parseCvData, and no response is returned at all.
                val lObj = langsAr.get(i) as JSONObject
                // Numeric ids become strings, so a missing s_emp_lang_id gives optInt 0 and an id
                // of "0".
                val obj = LanguageEntity(lObj.optInt("s_emp_lang_id").toString())
                obj.languageName = lObj.optInt("s_emp_id").toString()
                obj.speakingLevel = lObj.optString("morder")
                obj.writingLevel = lObj.optInt("known_lang_id").toString()
                obj.readingLevel = lObj.optInt("lang_level_id").toString()
                languages.add(obj)
            }

            ret.languages = languages
            val skills = ArrayList<String>()
            val sklsAr = data.getJSONArray("skills")
            val sSize = sklsAr.length()
            for (i in 0 until sSize) {
                // Each skill must be a JSON string; a number in the array makes the cast throw and
                // ends the parse.
                skills.add(sklsAr.get(i) as String)
            }

            ret.skills = skills

            return ret
        }

        /**
         * The api key is joined into the query string as it stands. The request runs on a new
         * Thread through DocstringPostTask, which receives listener, and this method returns at
         * once.
         */
        fun parseDocument(fileName: String, fileContent: String, listener: ResultCallback) {
            val url =
                ApiEndpoints.baseUrl + "/cvparse/parse-doc?api_key=" + UserSession.session.apiKey
            Thread(DocstringPostTask(url, fileName, fileContent, listener)).start()
        }

        /**
         * A null array is treated as empty. Integer elements are kept, and other values are parsed
         * from their toString. JSONObject.NULL, decimals, values beyond Int range and non-numeric
         * text fail that parse, are logged and skipped. Example: [1, "2", "x", null] gives [1, 2].
         */
        fun toIntList(ar: JSONArray?): ArrayList<Int> {
            val ret = ArrayList<Int>()
            val size = ar?.length() ?: 0

            for (i in 0 until size) {
                // The !! cannot fail, because size is 0 whenever ar is null, so the loop body
                // never runs.
                val value = ar!!.opt(i)
                if (value != null) {
                    if (value is Int) {
                        ret.add(value as Int)
                    } else {
                        try {
                            ret.add(value.toString().toInt())
                        } catch (e: NumberFormatException) {
                            Logger.errorWithTag("", "", e)
                        }

                    }
                }
            }

            return ret
        }

        /**
         * Pads with a leading zero to at least two digits: 7 gives "07", 12 stays "12" and 123 is
         * not cut. String.format uses the default locale.
         */
        fun formatTwoDigits(num: Int): String {
            return String.format("%02d", num)
        }

        /**
         * Missing keys fall back to "" for strings and 0 for size, so fileName is never null but
         * may be empty.
         */
        fun parseFileData(json: JSONObject): CvFileData {
            val fileData = CvFileData(json.optString("filename"))
            fileData.size = json.optInt("size")
            fileData.mimeType = json.optString("mime")
            fileData.contents = json.optString("contents")
            return fileData
        }
    }

    /**
     * equals and hashCode use fileName only, so two instances with the same name but different
     * size, mime type or contents compare equal and collide in sets and maps.
     */
    class CvFileData(val fileName: String) : Serializable {

        var size = 0
        var mimeType: String = ""
        var contents: String = ""

        companion object {}

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CvFileData) return false

            if (fileName != other.fileName) return false

            return true
        }

        override fun hashCode(): Int {
            return fileName.hashCode()
        }

        /**
         * Only the file name is printed, so contents never appear when this object is logged.
         */
        override fun toString(): String {
            return "DataCVResponse(fileName=$fileName)"
        }

    }

    /**
     * Equality and hash come from profile alone and rely on ProfileEntity's own equals and
     * hashCode, so two responses with equal profiles but different lists count as equal.
     */
    class CvDataResponse(val profile: ProfileEntity) : Serializable {

        /**
         * The lists start empty, so a response built outside parseCvData never exposes null lists;
         * parseCvData replaces each one with its parsed list.
         */
        var workplaces = ArrayList<WorkplaceEntity>()
        var education = ArrayList<EducationEntity>()
        var languages = ArrayList<LanguageEntity>()
        var skills = ArrayList<String>()

        companion object {}

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CvDataResponse) return false

            if (profile != other.profile) return false

            return true
        }

        override fun hashCode(): Int {
            return profile.hashCode()
        }

        override fun toString(): String {
            return "CVDataResponse(profile=$profile)"
        }

    }
}
