/*
 * Builds each benefit row in code as a vertical stack of title, description and availability text,
 * and binds it from the Benefit list. The availability label and colour depend on the benefit's
 * availability string and on the premiumPage flag. selectPremiumPage only sets that flag and
 * triggers no rebind itself, so it affects only rows bound after the call.
 */
package hu.dalronor.premium.ui.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The upgrade page's benefits. On the Premium page an "unavailable" benefit says it comes with
 * Premium Plus; on the Plus page every benefit is available.
 */
class BenefitsAdapter(private val benefits: List<Benefit>) : RecyclerView.Adapter<BenefitsAdapter.Holder>() {

    /**
     * Starts on the Premium page, so "unavailable" benefits show the Plus wording until the flag
     * is cleared.
     */
    private var premiumPage = true

    class Holder(val root: LinearLayout, val title: TextView, val description: TextView, val availability: TextView) :
        RecyclerView.ViewHolder(root)

    fun selectPremiumPage(selected: Boolean) {
        premiumPage = selected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The padding values are raw pixels and are not scaled by screen density.
            setPadding(0, 24, 0, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply { setTextColor(Color.parseColor("#1A1A2E")); textSize = 16f }
        val description = TextView(context).apply { setTextColor(Color.parseColor("#3D3D4E")); textSize = 14f }
        val availability = TextView(context).apply { textSize = 13f }
        root.addView(title)
        root.addView(description)
        root.addView(availability)
        return Holder(root, title, description, availability)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val benefit = benefits[position]
        holder.title.text = benefit.title
        holder.title.setTypeface(null, if (benefit.highlighted) Typeface.BOLD else Typeface.NORMAL)
        holder.description.text = benefit.description
        // When the flag is false, every row counts as available whatever its availability string
        // says.
        val available = !premiumPage || benefit.availability == "available"
        // For example, on the Premium page "unavailable" gets the Plus-package label, and any
        // other condition string is shown as written. Both appear in the non-available colour.
        holder.availability.text = when {
            available -> "Elérhető"
            benefit.availability == "unavailable" -> "Prémium Profil Plusz csomagban"
            else -> benefit.availability
        }
        holder.availability.setTextColor(Color.parseColor(if (available) "#2E9E6B" else "#6B47D1"))
    }

    override fun getItemCount(): Int = benefits.size
}
