/*
 * Shows one career track row: the title, an optional icon and a subtitle that is hidden when
 * absent. Views are looked up once when the holder is made and reused on every bind.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack

class ChooseTrackItemViewHolder(view: View): RecyclerView.ViewHolder(view)
{
    private val m_TitleTextView: TextView = view.findViewById(R.id.chooseTrackListItem_title_text)
    private val m_SubtitleTextView: TextView = view.findViewById(R.id.chooseTrackListItem_subtitle_text)
    private val m_ImageView: ImageView = view.findViewById(R.id.chooseTrackListItem_image)

    fun initialize(track: CareerTrack)
    {
        m_TitleTextView.text = track.title
        track.iconResource?.let { m_ImageView.setImageResource(it) }
        // Null and empty subtitles both count as absent; visibility is set in both branches
        // because a holder is reused across tracks, and GONE makes the subtitle take no space.
        if (track.subtitle?.isNotEmpty() ?: false) {
            m_SubtitleTextView.visibility = View.VISIBLE
            m_SubtitleTextView.text = track.subtitle
        } else {
            m_SubtitleTextView.visibility = View.GONE
        }
    }
}
