package app.consent.model

/** Colours and corner radius of a layer's button; null keeps the theme's. */
data class ButtonStyle(val backgroundColor: Int? = null, val textColor: Int? = null, val cornerRadius: Int? = null)
