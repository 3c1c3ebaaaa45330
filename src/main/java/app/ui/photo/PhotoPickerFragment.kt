/*
 * A base Fragment that gets a photo from the gallery or the camera, crops it and hands the cropped
 * Uri to subclasses, and that also shows anchored popup lists, alert dialogs and text helpers. A
 * photo takes this path: openGallery or openCamera starts an activity, with the camera first
 * passing a permission check that can loop through onRequestPermissionsResult. onActivityResult
 * then puts the returned or pre-made Uri into photoUri and calls startCrop, and the crop result
 * reaches onImageSelected through onCropResult. loadBitmap and encodeBitmapToBase64 turn such an
 * image into a bitmap that fits in 500×500, upright in loadBitmap's case, or into a Base64 PNG
 * string. The three popup methods share one PopupWindow, mPopup, which must be assigned before any
 * of them runs, and they reuse the same adapter instances on every call.
 */
package app.ui.photo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter

import app.settings.LanguageChangedEvent

import app.account.UserAccount

import app.util.AppUtils
import app.util.ViewStyler

import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import java.io.ByteArrayOutputStream
import java.io.File

open class PhotoPickerFragment : Fragment() {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private val REQUEST_PICK_IMAGE = 13
    private val REQUEST_CAMERA = 14

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    private val REQUEST_CAMERA_PERMISSION = 100


    /**
     * The Uri handed to the cropper. It is set to null when a pick starts, and onActivityResult
     * fills it from the gallery data or from cameraUri.
     */
    private var photoUri: Uri? = null
    /**
     * The FileProvider Uri that the camera app is asked to write into. It is copied to photoUri
     * only when the camera returns RESULT_OK.
     */
    private var cameraUri: Uri? = null
    /**
     * All three popup methods show their content in this one window. It is lateinit, so calling
     * any of them before it is assigned throws.
     */
    protected lateinit var mPopup: PopupWindow
    /**
     * One adapter instance serves both showPopupWithData and showPopupList. showPopupList sets no
     * selected item or highlight on it.
     */
    private val popupAdapter = ItemPopupAdapter()
    private val multiSelectAdapter = PopupMultiselectAdapter()

    /**
     * Registered at construction, because the Activity Result API needs registration before the
     * fragment is created. Each crop result goes to onCropResult.
     */
    private val cropLauncher = registerForActivityResult(
        CropImageContract()
    ) { result ->
        onCropResult(result)
    }

    /**
     * Hook that onLanguageChangedEvent runs on the main thread; it is empty here.
     */
    open fun onLanguageChanged() {
    }

    /**
     * A page takes the taps on its own area: one added over another (the modal containers) lets
     * none through to the page below, from an empty spot or a button turned off for a while.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = true
    }

    /**
     * Steps a pick on to cropping. A gallery result needs RESULT_OK and non-null data, whose Uri
     * becomes photoUri. A camera result brings no Uri, so the cameraUri made in openCamera is used
     * instead. Cancelled or unknown results do nothing.
     */
    override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        super.onActivityResult(requestCode, result, data)
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (result == Activity.RESULT_OK && data != null) {
                photoUri = data.data
                startCrop()
            }
        } else if (requestCode == REQUEST_CAMERA && result == Activity.RESULT_OK) {
            photoUri = cameraUri
            startCrop()
        }
    }

    /**
     * Opens the cropper on whatever photoUri holds, with guidelines on. The result comes back
     * through cropLauncher to onCropResult.
     */
    open fun startCrop() {
        cropLauncher.launch(com.canhub.cropper.CropImageContractOptions(photoUri, CropImageOptions(guidelines = CropImageView.Guidelines.ON)))
    }

    /**
     * Receives the cropped image's Uri from onCropResult; it is empty here.
     */
    open fun onImageSelected(imageUri: Uri?) {
    }

    open fun onCleanup() {
    }

    open fun onPickerReset() {
    }

    /**
     * A crop that isn't successful is dropped with no message. Only a successful one reaches
     * onImageSelected.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            onImageSelected(result.uriContent)
        }
    }

    private fun dismissDialog(dialog: android.content.DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Closes the dialog, then 500 ms later, on the thread whose Handler is made here, asks
     * ViewStyler to show the keyboard for editeText.
     */
    private fun onEditDialogOk(editeText: EditText, dialog: android.content.DialogInterface, which: Int) {
        dialog.dismiss()
        Handler().postDelayed(
            {
                refocusEditText(editeText)
            }, 500
        )
    }

    private fun refocusEditText(editeText: EditText) {
        ViewStyler.showKeyboard(editeText)
    }

    /**
     * Returns a bitmap that fits in 500×500, turned by its EXIF orientation, or null if reading
     * fails. The Uri is opened twice because use closes the first stream after ExifInterface reads
     * it, and that stream can't be rewound for decoding.
     */
    protected fun loadBitmap(imageUri: Uri): Bitmap? {
        var image: Bitmap? = null
        try {
            val resolver = requireActivity().contentResolver
            val inputStream = resolver.openInputStream(imageUri)
            val orientation: Int
            // A Uri that gives no stream gets UNDEFINED orientation. If the second open also gives
            // nothing, no bitmap is decoded, bmp!! throws, and the catch returns null.
            if (inputStream == null) {
                orientation = ExifInterface.ORIENTATION_UNDEFINED
            } else {
                val ei = inputStream.use { ExifInterface(it).getAttribute(ExifInterface.TAG_ORIENTATION) }
                // A file with no orientation tag counts as NORMAL. A tag that isn't a number makes
                // toInt throw, and the catch then returns null.
                orientation = if (ei == null) ExifInterface.ORIENTATION_NORMAL else ei.toInt()
            }
            val bmp = resolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
            // Scaling comes before rotating, so the rotation works on the small bitmap. For
            // example, a 4000×3000 photo becomes 500×375 first.
            image = scaleBitmap(bmp!!, 500, 500)
            // Only orientations above NORMAL go to rotateBitmap. It acts on the three pure
            // rotations and returns the mirrored values unchanged.
            return if (ExifInterface.ORIENTATION_NORMAL < orientation) {
                rotateBitmap(image, orientation)
            } else {
                image
            }
        } catch (_: Exception) {
        }
        return image
    }

    /**
     * Returns a new bitmap turned by 90, 180 or 270 degrees for the matching EXIF value, and the
     * same bitmap for any other value. Width and height swap for 90 and 270, so 500×375 becomes
     * 375×500.
     */
    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        var rotationAngle = 0f
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotationAngle = 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> rotationAngle = 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> rotationAngle = 270f
        }
        if (rotationAngle == 0f) return bitmap
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        matrix.postRotate(rotationAngle)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Resolves both strings from resources and shows them through showDialog with its default
     * button text.
     */
    fun showDialogByResIds(resIdTitle: Int, resIdMessage: Int) {
        val title = getString(resIdTitle)
        val message = getString(resIdMessage)
        showDialog(title, message)
    }

    fun showDialogByTitleRes(title: String, resIdMessage: Int) {
        val message = getString(resIdMessage)
        showDialog(title, message)
    }

    /**
     * Shows data in a list popup under rootBlock, as wide as rootBlock and
     * OpenEditView.POPUP_HEIGHT_DP tall, marking selectedItem and highlighting highlightString.
     * Clicks go to clickListener. It does nothing when no MainActivity is attached. data is cast
     * without a check, so every element must be an ItemPopupAdapter.Item.
     */
    fun showPopupWithData(
        rootBlock: View,
        clickListener: View.OnClickListener,
        data: List<Any?>,
        selectedItem: Any? = null,
        highlightString: String? = null
    ) {
        val activity = getMainActivity()
        if (activity != null) {
            // Each call inflates a fresh RecyclerView with no parent, because it becomes the
            // popup's content view.
            val mRecyclerView = (activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater)
                .inflate(
                    R.layout.widget_recycle_view, null, false
                ) as RecyclerView
            mRecyclerView.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
            mRecyclerView.setHasFixedSize(true)
            popupAdapter.setSelectedItem(selectedItem)
            popupAdapter.setHighlightText(highlightString)
            popupAdapter.setMClickListener(clickListener)
            mRecyclerView.adapter = popupAdapter
            // Creating the PopupWindow
            mPopup.setContentView(mRecyclerView)
            // The width is read from rootBlock at this moment, so rootBlock must already be laid
            // out; an unmeasured view gives 0.
            mPopup.width = rootBlock.width
            mPopup.height = AppUtils.dpToPxInt(activity, OpenEditView.POPUP_HEIGHT_DP)
            mPopup.isOutsideTouchable = true
            // Not focusable, so focus and the keyboard stay with the view underneath while the
            // list is open.
            mPopup.isFocusable = false
            val background = Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
            mPopup.setBackgroundDrawable(background)
            // Displaying the popup below the root block
            mPopup.showAsDropDown(rootBlock)

            // add list
            @Suppress("UNCHECKED_CAST")
            popupAdapter.setItems(data as List<ItemPopupAdapter.Item>)
        }
    }

    /**
     * Builds the same kind of popup as showPopupWithData, but takes its height from maxHeightDp
     * and sets only the click listener and items on the shared adapter. data must hold
     * ItemPopupAdapter.Item values.
     */
    fun showPopupList(
        rootBlock: View,
        clickListener: View.OnClickListener,
        data: List<Any?>,
        maxHeightDp: Int
    ) {
        val activity = getMainActivity()
        if (activity != null) {
            val mRecyclerView = (activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater)
                .inflate(
                    R.layout.widget_recycle_view, null, false
                ) as RecyclerView
            // Uses the fragment's context here, where the other popups pass the activity. While
            // attached, both point to the same host.
            mRecyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
            mRecyclerView.setHasFixedSize(true)

            popupAdapter.setMClickListener(clickListener)
            mRecyclerView.adapter = popupAdapter
            // Creating the PopupWindow
            mPopup.setContentView(mRecyclerView)
            mPopup.width = rootBlock.width
            mPopup.height = AppUtils.dpToPxInt(activity, maxHeightDp)
            mPopup.isOutsideTouchable = true
            mPopup.isFocusable = false
            val background = Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
            mPopup.setBackgroundDrawable(background)
            // Displaying the popup below the root block
            mPopup.showAsDropDown(rootBlock)

            // add list
            @Suppress("UNCHECKED_CAST")
            popupAdapter.setItems(data as List<ItemPopupAdapter.Item>)
        }
    }

    /**
     * Shows a multi-select list under rootBlock, with changes reported to selectionListener. The
     * adapter's selection is cleared and refilled from selectedData on every call, so no choices
     * from an earlier popup carry over.
     */
    fun showPopupMultiselect(
        rootBlock: View,
        selectionListener: PopupMultiselectAdapter.SelectionListener,
        data: List<Any?>,
        selectedData: List<Any?>,
        useBgSelector: Boolean = false
    ) {
        val activity = getMainActivity()
        if (activity != null) {
            val mRecyclerView = (activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater)
                .inflate(
                    R.layout.widget_recycle_view, null, false
                ) as RecyclerView
            mRecyclerView.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
            mRecyclerView.setHasFixedSize(true)

            multiSelectAdapter.useBackgroundSelector = useBgSelector
            multiSelectAdapter.listener = selectionListener
            multiSelectAdapter.selectedItems.clear()
            // Each entry of selectedData must be a UserAccount, or the cast throws. Entries are
            // keyed by name, so of two accounts with the same name only the last is kept.
            selectedData.forEach {
                val account = it as UserAccount
                multiSelectAdapter.selectedItems[account.name] = account
            }
            mRecyclerView.adapter = multiSelectAdapter
            // Creating the PopupWindow
            mPopup.setContentView(mRecyclerView)
            mPopup.width = rootBlock.width
            mPopup.height = AppUtils.dpToPxInt(activity, OpenEditView.POPUP_HEIGHT_DP)
            mPopup.isOutsideTouchable = true
            // Focusable, unlike the single-choice popups, so this popup takes input focus while it
            // is open.
            mPopup.isFocusable = true
            val background = Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
            mPopup.setBackgroundDrawable(background)
            // Displaying the popup below the root block
            mPopup.showAsDropDown(rootBlock)

            // add list
            @Suppress("UNCHECKED_CAST")
            multiSelectAdapter.setItems(data as List<PopupMultiselectAdapter.Item>)
        }
    }

    /**
     * Delivered on the main thread, and only while this fragment is registered with an EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChangedEvent(event: LanguageChangedEvent) {
        // Update UI with the new language
        onLanguageChanged()
    }

    /**
     * If the host is some other activity type, the cast throws ClassCastException instead of
     * returning null.
     */
    fun getMainActivity(): MainActivity? {
        return activity as MainActivity?
        // May return null if the fragment is not attached to an activity
    }

    /** The same host activity, read as a property by the Kotlin screens. */
    val mainActivity: MainActivity?
        @JvmName("mainActivityProperty") get() = getMainActivity()

    // Method to get the simple class name for identifying which child class is using this method
    fun getSimpleClassName(): String {
        return javaClass.simpleName
    }

    open fun getTypeName(): String {
        return "Base"
    }

    open fun getScreenshotLabel(): Int {
        return R.string.screenshot_label_others
    }

    /**
     * Dismisses whatever ViewStyler reports as current and ignores any error from dismiss. This
     * base version always returns false.
     */
    open fun handleBackPress(): Boolean {
        if (ViewStyler.getCurrent() != null) {
            try {
                ViewStyler.getCurrent()?.dismiss()
            } catch (e: Exception) {
            }
        }

        return false
    }

    open fun onDataChanged(position: Int, data: Any?) {}

    /** Called when the screen becomes visible again (a tab shown, a screen above it closed). */
    open fun onShown() {}

    /** Called when the screen's content is to be loaded again. */
    open fun refresh() {}

    /**
     * Asks for the camera permission again after the user accepts the explanation. The answer
     * comes back to onRequestPermissionsResult, which can show this dialog again if the user
     * refuses once more.
     */
    private fun onCameraRationaleOk(di: DialogInterface, which: Int) {
        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                val activity = getMainActivity()
                if (activity != null) {
                    // shouldShowRequestPermissionRationale returns false after a permanent
                    // refusal, which is read here as don't ask again.
                    val dontAskAgain = !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    // Don't ask again is not checked
                    if (!dontAskAgain) {
                        val dialog = AlertDialog.Builder(activity)
                        dialog.setTitle(R.string.dialog_title_info)
                        dialog.setMessage(R.string.camera_not_allowed_message)
                        dialog.setPositiveButton(R.string.dialog_ok) { di, which -> onCameraRationaleOk(di, which) }
                        dialog.setNegativeButton(R.string.dialog_cancel, null)
                        dialog.show()
                    } else {
                        Toast.makeText(activity, R.string.camera_denied_message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Shows a message dialog whose OK button puts the keyboard back on editeText half a second
     * later. Nothing is shown when the host is missing or finishing.
     */
    fun showEditDialog(title: String, message: String, editeText: EditText) {
        val activity = getMainActivity()
        if (activity != null && !activity.isFinishing()) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setPositiveButton(R.string.dialog_ok) { di, which -> onEditDialogOk(editeText, di, which) }
            dialog.show()
        }
    }

    /**
     * okRes is the button text itself, not a resource id. Nothing is shown when the host is
     * detached or finishing, because showing a dialog on a finishing activity can fail with a
     * window error.
     */
    fun showDialog(title: String, message: String, okRes: String = "OK") {
        val activity = getMainActivity()
        if (activity != null && !activity.isFinishing) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(title)
            dialog.setMessage(message)
            dialog.setPositiveButton(okRes) { di, which -> dismissDialog(di, which) }
            dialog.show()
        }
    }

    /**
     * With camera permission, makes room for a file under filesDir/photo, wraps it in a
     * FileProvider Uri stored in cameraUri, and asks a camera app to write the photo there.
     * Without permission, it requests it, and onRequestPermissionsResult calls back here on grant.
     * Nothing happens when detached.
     */
    protected fun openCamera() {
        val context = getMainActivity()
        if (context != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Hint the device to select the front camera (the native camera app might ignore
                // 'CAMERA_FACING' or 'LENS_FACING' attributes)
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                // Every capture uses the same fixed path, so a new photo replaces the last one.
                val scrPath = context.filesDir.absolutePath + "/photo/" + "hiba" +".jpg"
                val image = File(scrPath)
                // An old file is removed. If none exists, mkdirs creates the whole path, including
                // a directory at the file's own path, and delete then removes that last directory,
                // leaving the photo folder in place.
                if (image.exists()) {
                    image.delete()
                } else {
                    image.mkdirs()
                    image.delete()
                }
                // Stays null until onActivityResult copies cameraUri into it after a successful
                // capture.
                photoUri = null
                // The authority must match a FileProvider declared for the app that covers this
                // folder, or getUriForFile throws IllegalArgumentException.
                cameraUri = FileProvider.getUriForFile(
                    context,
                    context.getString(R.string.file_provider_authority),
                    image
                )

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                // When no app can take the intent, nothing starts and the user sees no message.
                if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA)
                }
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            }
        }
    }

    /**
     * Opens a chooser for any image content, and the chosen Uri arrives in onActivityResult under
     * REQUEST_PICK_IMAGE. photoUri is cleared first, so a cancelled pick leaves no old Uri in it.
     */
    protected fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        photoUri = null
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE)
    }

    /**
     * Scales the bitmap to fit 500×500 and returns its PNG bytes as Base64 text. PNG is lossless,
     * so the quality value 50 is ignored. Base64.DEFAULT inserts line breaks into the text.
     */
    fun encodeBitmapToBase64(bitmap: Bitmap): String {
        val newBitmap = scaleBitmap(bitmap, 500, 500)
        val baos = ByteArrayOutputStream()
        newBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos)
        val b: ByteArray = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Fits the bitmap inside maxWidth×maxHeight and keeps its aspect ratio, and returns it
     * unscaled when either bound is zero or less. Smaller bitmaps are enlarged too, so 200×100 in
     * 500×500 becomes 500×250.
     */
    private fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        var newBitmap = bitmap
        if (maxHeight <= 0 || maxWidth <= 0) {
            return bitmap
        }
        val ratioBitmap = bitmap.width.toFloat() / bitmap.height.toFloat()
        val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()
        var finalWidth = maxWidth
        var finalHeight = maxHeight
        // When the box is relatively wider than the bitmap, height is the limit and width follows,
        // so 3000×4000 becomes 375×500; otherwise width limits and height follows. toInt
        // truncates, so a very narrow image can get a side of 0, which createScaledBitmap rejects
        // with an exception.
        if (ratioMax > ratioBitmap) {
            finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
        } else {
            finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
        }
        newBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
        return newBitmap
    }

    /**
     * Wraps the whole current text in one UnderlineSpan and sets it back. Spans already on a
     * styled text are copied into the SpannableString as well.
     */
    fun underlineText(textview: TextView) {
        val content = SpannableString(textview.text)
        content.setSpan(
            UnderlineSpan(),
            0, textview.text.length, 0
        )
        textview.text = content
    }

    /**
     * Looks the key up through the shared LocalizationManager instance.
     */
    fun translate(value: String): String {
        return LocalizationManager.getInstance().translate(value)
    }
}
