/*
 * Shows a dialog with a year wheel that covers the last 90 years plus a leading placeholder slot,
 * preset to selectedYear or to the current year. Saving reports the year to listener, which must
 * be set, or 0 when the placeholder is chosen. Month and day are always reported as 0.
 */
package hu.dalronor.app.ui.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import java.util.ArrayList
import java.util.Calendar

class YearPickerDialogFragment : DialogFragment() {

    interface OnYearSelectedListener {
        fun onYearSelected(year: Int, month: Int, day: Int)
    }

    var listener: OnYearSelectedListener? = null

    var selectedYear: Int = 0

    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = requireActivity().layoutInflater

        val calendar = Calendar.getInstance()

        val layout: View = inflater.inflate(R.layout.layout_year_picker_dialog, null, false)
        val picker: NumberPicker = layout.findViewById(R.id.picker_year)

        val currentYear = calendar.get(Calendar.YEAR)

        val minimalYear = currentYear - 90

        // A selectedYear of zero or less means none was given, so the wheel starts on the current
        // year.
        val workYear = when {
            selectedYear > 0 -> selectedYear
            else -> currentYear
        }

        // One extra value below the listed years stands for "not specified"
        picker.minValue = minimalYear - 1
        picker.maxValue = currentYear

        picker.value = workYear

        val displayedYears: MutableList<String> = ArrayList()
        displayedYears.add("Nincs megadva")

        if (minimalYear <= currentYear) {
            for (year in minimalYear .. currentYear) {
                displayedYears.add(year.toString())
            }
        }


        // NumberPicker needs one label per value: minValue to maxValue spans 92 values, which are
        // the placeholder plus the 91 years from minimalYear to currentYear inclusive.
        picker.displayedValues = displayedYears.toTypedArray()

        builder.setView(layout)

        // Save maps the placeholder slot back to 0, so callers can tell that no year was chosen;
        // Cancel only closes the dialog.
        builder.setTitle(LocalizationManager.sharedInstance.translate("profile_please_choose"))
            .setPositiveButton(LocalizationManager.sharedInstance.translate("profile_save_button"))
            { dialog, id ->
                listener!!.onYearSelected(if (picker.value == picker.minValue) { 0 } else { picker.value }, 0, 0)
            }
            .setNegativeButton(LocalizationManager.sharedInstance.translate("profile_megsem_cta_cancel"))
            { dialog, id ->
                this@YearPickerDialogFragment.dialog!!.cancel()
            }


        return builder.create()
    }
}
