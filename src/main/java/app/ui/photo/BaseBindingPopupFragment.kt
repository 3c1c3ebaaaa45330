/*
 * Adds the same view-binding lifecycle to PhotoPickerFragment. The subclass's createBinding makes
 * the binding in onCreateView and onDestroyView clears it, so a screen with a bound layout also
 * gets the photo, popup and dialog helpers.
 */
package app.ui.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

abstract class BaseBindingPopupFragment<VB : ViewBinding> : PhotoPickerFragment() {

    private var _binding: VB? = null
    /**
     * Reading this outside the view's lifetime throws, because the backing field is null then.
     */
    val binding: VB get() = _binding!!

    abstract fun createBinding(): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
