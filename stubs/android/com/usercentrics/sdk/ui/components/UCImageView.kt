// Stand-in for the consent SDK's image view (not served): a real ImageView. setImage keeps the
// logo it is given; the stand-in fetches no image.
package com.usercentrics.sdk.ui.components

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import consent.ui3.LogoImage

class UCImageView(context: Context) : AppCompatImageView(context) {
    var image: LogoImage? = null
        private set

    fun setImage(image: LogoImage) {
        this.image = image
    }
}
