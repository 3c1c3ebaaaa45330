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
/** The storage permission was granted: the file picker that asked for it goes on. */
typealias ExternalStorageReadGrantedEvent = StoragePermissionEvent
class RatingSubmittedEvent
/** A report was sent: the company page shows its thanks and reloads the reviews. */
typealias ReportSuccessEvent = ReportSubmittedEvent
/** The user's data was refreshed, activation included: the not-activated warning updates. */
typealias ActivatedRefreshedEvent = UserDataRefreshedEvent
class ReviewDeletedEvent
class AchievementChangedEvent
class WorkplacesChangedEvent

/** A company report was sent for the feedback of this id. */
class ReportSubmittedEvent(val feedbackId: Int)
