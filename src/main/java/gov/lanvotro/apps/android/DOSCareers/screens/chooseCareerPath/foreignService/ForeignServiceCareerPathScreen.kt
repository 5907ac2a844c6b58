/*
 * Shows the Foreign Service career tracks as a list grouped by area, built from a bundled JSON
 * asset. onCreate reads and parses the asset into CareerTrack objects kept in an ordered map keyed
 * by area name. onViewCreated then hands that map to ChooseTrackAdapter, so the map must be filled
 * before the view is built. When a track is picked, a track with videos opens the video detail
 * screen and one without opens the picture detail screen. A separate row opens the career quiz.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackVideo
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz.CareerQuizStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.CareerPathDetailPictureScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.CareerPathDetailVideoScreen
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_TRACK_AREAS
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

import org.json.JSONArray
import org.json.JSONObject

class ForeignServiceCareerPathScreen : DOSCareersFragment(), ChooseTrackAdapterListener {

    /**
     * A LinkedHashMap keeps areas in the order their first track appears in the JSON, and each
     * list keeps its tracks in file order. The key is area.name, not the "area" value read from
     * the JSON.
     */
    private val m_CareerTracks = LinkedHashMap<String, MutableList<CareerTrack>>()
    private val DRAWABLE_KEY = "drawable"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            try {
                val inputStream = it.assets.open("Careers/tracks.json")
                val json = inputStream.bufferedReader().use { it.readText() }
                val tracksJSONArray = JSONObject(json).getJSONArray("careertracksInfo")

                parseJSON(tracksJSONArray)
            } catch (exception: Exception) {
                ErrorManager.handleError(ForeignServiceCareerPathScreen::class.java, exception)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.foreign_service_track_view, container, false)
    }

    private fun parseJSON(jsonArray: JSONArray) {
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val title = jsonObject.optString("title")
            // A subtitle given as the literal text "[]" is shown as empty, e.g. "[]" gives ""
            // while "Consular" is kept as is.
            val subtitle = if (jsonObject.optString("subtitle") == "[]") "" else jsonObject.optString("subtitle")
            val caption = jsonObject.optString("caption")
            val description = jsonObject.optString("description")
            // A missing or empty "infourl" gives null, which hides Learn More.
            val infoUrl = jsonObject.optString("infourl").takeIf { it.isNotEmpty() }
            val thumbUrl = jsonObject.optString("thumburl")
            // Takes the last path segment and drops everything from its first dot, e.g.
            // "img/tracks/consular.png" gives "consular" and "a.b.png" gives "a".
            val thumbnail = thumbUrl.split("/").lastOrNull()?.split(".")?.firstOrNull()
            val thumbnailIcon = getIconForTrack(thumbnail)
            val videos = parseVideos(jsonObject.optJSONArray("videoid"))
            val areaKey = jsonObject.optString("area")
            // A track whose "area" matches no CAREER_TRACK_AREAS key gets a null area and is
            // dropped at the check below.
            val area = CAREER_TRACK_AREAS.firstOrNull { it.key == areaKey }

            if (area != null) {
                // The list for an area is created the first time one of its tracks is added.
                m_CareerTracks.getOrPut(area.name) { mutableListOf() }.add(
                        CareerTrack(
                                title,
                                subtitle,
                                caption,
                                description,
                                infoUrl,
                                thumbnailIcon,
                                videos,
                                area
                        )
                )
            }
        }
    }

    /**
     * A missing or empty "videoid" array gives an empty list, which sends the track to the picture
     * screen in onTrackSelected. An element that is not an object throws, and onCreate catches it.
     */
    private fun parseVideos(jsonArray: JSONArray?): List<CareerTrackVideo> {
        if (jsonArray == null || jsonArray.length() == 0) {
            return listOf()
        }
        val videos = mutableListOf<CareerTrackVideo>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val id = jsonObject.optString("id")
            val title = jsonObject.optString("title")
            val thumbnail = jsonObject.optString("thumbnail")

            videos.add(CareerTrackVideo(
                    id,
                    title,
                    thumbnail
            ))
        }
        return videos
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewManager = LinearLayoutManager(view.context)
        // The adapter is given the map itself, so it shows whatever onCreate managed to parse.
        val viewAdapter = ChooseTrackAdapter(m_CareerTracks, this@ForeignServiceCareerPathScreen)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_chooseTrack).apply {
            // use a linear layout manager
            this.layoutManager = viewManager

            // specify an viewAdapter
            adapter = viewAdapter
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerView_chooseTrack).addItemDecoration(
                DividerItemDecoration(view.context,
                        DividerItemDecoration.VERTICAL)
        )

        // Nothing happens if parentActivity is null.
        requireView().findViewById<RelativeLayout>(R.id.chooseTrack_quiz_layout).setOnClickListener {
            parentActivity?.let {
                it.changeFragment(CareerQuizStartScreen())
            }
        }

    }

    /**
     * The choice depends only on whether the track has any videos.
     */
    override fun onTrackSelected(careerTrack: CareerTrack) {
        if (careerTrack.videos.isNotEmpty()) {
            //Video screen
            parentActivity?.let {
                it.changeFragment(CareerPathDetailVideoScreen.newInstance(careerTrack))
            }
        } else {
            parentActivity?.let {
                it.changeFragment(CareerPathDetailPictureScreen.newInstance(careerTrack))
            }
        }
    }

    /**
     * Looks up a drawable by name in the app package and returns its resource ID. A null name
     * returns 0, and Android's getIdentifier also returns 0 when no drawable has that name.
     */
    private fun getIconForTrack(fileName: String?): Int {
        if (fileName == null) {
            return 0
        }

        return resources.getIdentifier(
                fileName,
                DRAWABLE_KEY,
                activity?.applicationContext?.packageName ?: ""
        )
    }

}
