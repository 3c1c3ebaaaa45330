/*
 * Shows a fixed list of application documents in a RecyclerView, one row per document with its
 * file name and upload date. All rows share one click listener on their download button. Each
 * document is stored in its button's tag under R.id.tag_extra_data so that this shared listener
 * can tell which file was tapped.
 */
package app.applications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hu.dalronor.app.FontRegistry.NotoSerif_SemiBold
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.NewApplicationDocument

/**
 * Application documents adapter (recycler view)
 */
class DocumentsAdapter(
    private val documents: List<NewApplicationDocument>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a row is bound, so setting it after rows are bound affects only rows bound later.
     */
    var mClickListener: View.OnClickListener? = null

    class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileNameView: TextView = itemView.findViewById(R.id.fileNameTextView)
        val dateView: TextView = itemView.findViewById(R.id.dateTextView)
        val downloadButton: ImageView = itemView.findViewById(R.id.downloadButton)
    }

    fun bindDocument(holder: DocumentsAdapter.DocumentViewHolder, position: Int) {
        val document = documents[position]

        holder.fileNameView.text = document.fileName
        holder.dateView.text = document.fileUploaded

        holder.fileNameView.typeface = NotoSerif_SemiBold
        holder.dateView.typeface = NotoSerif_SemiBold

        // The tag is replaced on every bind, so a recycled row always points at the document now
        // shown in it.
        holder.downloadButton.setTag(R.id.tag_extra_data, document)
        holder.downloadButton.setOnClickListener(mClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentsAdapter.DocumentViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.applications_list_item_document, parent, false)
        return DocumentViewHolder(v)
    }

    override fun getItemCount() = documents.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates a DocumentViewHolder for every view
        // type.
        bindDocument(holder as DocumentViewHolder, position)
    }
}
