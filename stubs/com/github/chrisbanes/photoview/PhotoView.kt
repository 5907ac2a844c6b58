// Stand-in for the PhotoView library's zoomable image view (com.github.chrisbanes.photoview.PhotoView):
// a plain ImageView usable from layout XML. No zooming here.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
