/*
 * Holds one location row's views and the task that loads its flag. initialize fills in the country
 * and city text, then replaces imageTask with a new ImageTask aimed at the flag view. Only the
 * holder can set imageTask, while the adapter reads it to start and cancel the task.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation

internal class WorldLocationsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val countryTextView: TextView = view.findViewById(R.id.text_country)
    private val capitalTextView: TextView = view.findViewById(R.id.text_countryDetail)
    private val flagImageView: ImageView = view.findViewById(R.id.image_country)

    var imageTask: ImageTask? = null; private set

    fun initialize(location: WorldLocation) {
        countryTextView.text = location.country
        capitalTextView.text = location.city
        // Records the row this binding is for, so the callback can later tell whether the holder
        // has since been rebound.
        val currentPosition = adapterPosition
        imageTask = ImageTask(
            flagImageView, object : ImageTaskListener {
                override fun onGotImage(bitmap: Bitmap?) {
                    // Shows the placeholder only when no bitmap came back and the holder still
                    // shows the same row. For example, a holder bound at 3 and rebound to 9 before
                    // the load fails has adapterPosition 9, not 3, so row 9's flag is left alone.
                    if (bitmap == null && this@WorldLocationsViewHolder.adapterPosition == currentPosition) {
                        flagImageView.setImageResource(R.drawable.flag_placeholder)
                    }
                }
            }, ImageType.FLAG
        )
    }
}
