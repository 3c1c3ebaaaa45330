/*
 * A bottom-sheet dialog base that holds a view binding only from onCreateView to onDestroyView.
 * The subclass's createBinding makes the binding, and translate passes keys to the shared
 * LocalizationManager.
 */
package app.ui.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import hu.dalronor.app.LocalizationManager

import androidx.viewbinding.ViewBinding

abstract class BaseBindingBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
    private var _binding: VB? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws a NullPointerException,
     * because the backing field is null at those times.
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

    fun translate(value: String): String {
        return LocalizationManager.getInstance().translate(value)
    }
}
