package app.settings

/*
 * The payloads posted on the default EventBus: each is a plain signal unless it carries a value.
 */

class LoginEvent
class LogoutEvent
class LanguageChangedEvent
class SavedJobsChangedEvent
class HiddenAdsChanged
class ProfileUpdatedEvent
class ApplicationChangedEvent
class ApplicationArchivedEvent
class ApplicationRestoredEvent
class DocumentsChangedEvent
/** A document was uploaded, changed or deleted: the documents list reloads. */
typealias DocumentDeletedEvent = DocumentsChangedEvent
class ExternalStorageReadGrantedEvent
class RatingSubmittedEvent
class ReportSuccessEvent
class ActivatedRefreshedEvent
class ReviewDeletedEvent
class AchievementChangedEvent
class WorkplacesChangedEvent

/** A company report was sent for the feedback of this id. */
class ReportSubmittedEvent(val feedbackId: Int)
