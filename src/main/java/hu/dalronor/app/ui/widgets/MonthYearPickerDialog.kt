/*
 * Shows a dialog with month and year number pickers and passes the chosen pair to a listener when
 * OK is pressed. Callers set the listener and any preselected month and year before the dialog is
 * built, because onCreateDialog reads them only at that point. Values that were not set fall back
 * to the current month and year from Calendar. The month is shown as 1..12 but goes in and out in
 * Calendar.MONTH form, 0..11.
 */
package hu.dalronor.app.ui.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import java.util.Calendar

class MonthYearPickerDialog : DialogFragment() {

    private var listener: OnDateSetListener? = null
    private var selectedYear: Int = 0
    /**
     * -1 means no month was given, just as 0 in selectedYear means no year was given.
     */
    private var selectedMonth: Int = -1

    companion object {
        private const val MAX_YEAR = 2099
    }

    interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int, dayOfMonth: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val cal = Calendar.getInstance()

        val dialogView = inflater.inflate(R.layout.layout_month_year_picker, null, false)

        val monthPicker = dialogView.findViewById<NumberPicker>(R.id.picker_month)
        val yearPicker = dialogView.findViewById<NumberPicker>(R.id.picker_year)

        val currentMonth = cal[Calendar.MONTH] + 1 // 1..12
        // Converts the stored 0..11 month to the picker's 1..12 scale, so a selectedMonth of 2
        // shows 3.
        val monthToShow = if (selectedMonth >= 0) selectedMonth + 1 else currentMonth

        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.value = monthToShow

        val currentYear = cal[Calendar.YEAR]
        val yearToShow = if (selectedYear > 0) selectedYear else currentYear

        // The year picker spans 1900 to 2100.
        yearPicker.minValue = 1900
        yearPicker.maxValue = 2100
        yearPicker.value = yearToShow

        builder
            .setView(dialogView)
            .setTitle(LocalizationManager.getInstance().translate("profile_please_choose"))
            .setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int ->
                listener?.onDateSet(
                    yearPicker.value,
                    monthPicker.value - 1,
                    0
                )
            }
            .setNegativeButton(LocalizationManager.sharedInstance.translate("profile_megsem_cta_cancel")) { _, _ ->
                dialog!!.cancel()
            }

        return builder.create()
    }

    /** Колбэк, куда вернется выбранная дата */
    fun setOnDateSetListener(l: OnDateSetListener) {
        listener = l
    }

    /** Текущий выбранный месяц в формате Calendar.MONTH (0..11) */
    fun setSelectedMonth(month: Int) {
        selectedMonth = month
    }

    /** Текущий выбранный год */
    fun setSelectedYear(year: Int) {
        selectedYear = year
    }
}
