/*
 * Shows the regions of one US state as a selectable list, with a state-specific layout in the same
 * view. The screen is built with either a layout resource ID or a USState. For a state, onCreate
 * finds by reflection the R.layout field named region_state_ plus the state name and uses its
 * value as the layout. onCreateView inflates that layout into the region select view, and
 * onViewCreated fills the RecyclerView from the shared ContactDiplomatViewModel. onRegionSelected
 * stores the chosen region and opens DiplomatScreen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.tools.SELECTED_DIPLOMAT
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import java.lang.reflect.Field

/** This view shows a list of state regions **/
class ChooseRegionScreen : DOSCareersFragment(), RegionSelectAdapterListener {
    companion object {
        private const val RESOURCE_ID_KEY = "resId"
        private const val STATE_KEY = "state"

        /**
         * This factory sets no state, so only the given layout is shown and the region list stays
         * empty.
         */
        fun newInstance(layoutResource: Int): ChooseRegionScreen {
            val chooseRegionScreen = ChooseRegionScreen()
            val args = Bundle()
            args.putInt(RESOURCE_ID_KEY, layoutResource)
            chooseRegionScreen.arguments = args

            return chooseRegionScreen
        }

        /**
         * The state goes into the arguments as a Serializable, and onCreate derives the layout
         * from its name.
         */
        fun newInstance(state: USState): ChooseRegionScreen {
            val chooseRegionScreen = ChooseRegionScreen()
            val args = Bundle()
            args.putSerializable(STATE_KEY, state)
            chooseRegionScreen.arguments = args

            return chooseRegionScreen
        }
    }

    /**
     * Built for each instance from R.layout's declared fields, keeping only names that start with
     * region_state_. distinct drops repeated Field entries.
     */
    private val m_Fields: List<Field>
    init {
        val fields: Array<Field> = R.layout::class.java.declaredFields

        m_Fields = fields.toList().filterTo(mutableListOf()) { field -> field.name.startsWith("region_state_") }.distinct()
    }

    private var m_Model: ContactDiplomatViewModel? = null
    private var m_ResourceId: Int? = null
    private var m_State: USState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt gives 0 when the key is absent, so 0 is turned into null, meaning no extra
        // layout.
        m_ResourceId = arguments?.getInt(RESOURCE_ID_KEY)?.takeIf { it != 0 }

        arguments?.getSerializable(STATE_KEY)?.let {
            m_State = it as USState


            // Matches case-insensitively on the field named after the state (spaces as "_"); with no
            // match m_ResourceId keeps the value read from the arguments.
            val field = m_Fields.firstOrNull { it.name.equals("region_state_" + m_State!!.name.replace(' ', '_'), true) } ?: return@let
            try {
                // Example: a state named New York matches region_state_new_york. The field is
                // static, so the receiver passed to getInt is ignored and the layout ID is read.
                m_ResourceId = field.getInt(R.layout::class.java)
            } catch (e: Exception) {
                // A reflection failure goes to ErrorManager, and m_ResourceId keeps the value it
                // had before.
                ErrorManager.handleError(this@ChooseRegionScreen::class.java, e)
            }
        }

        activity?.let {
            // Scoped to the activity, so it shares state with ChangeLocationScreen.
            m_Model = ViewModelProviders.of(it).get(ContactDiplomatViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.region_select_view, container, false)

        m_ResourceId?.let {
            // inflate with a non-null root attaches the layout into regionSelect_state_layout.
            // With no resource ID that area stays empty.
            inflater.inflate(it, view.findViewById(R.id.regionSelect_state_layout))
        }

        return view
    }

    /** Shows the regions of the selected state, sorted by name. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing is listed when no state was given or the model returns null. An empty region
        // list gives an empty RecyclerView.
        m_State?.let {
            m_Model?.getRegionForState(it)?.let { regions ->
                regions?.sortedBy { it.regionName }?.let { sortedRegions ->
                    requireView().findViewById<RecyclerView>(R.id.regionSelect_regions_recyclerView).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
                    requireView().findViewById<RecyclerView>(R.id.regionSelect_regions_recyclerView).layoutManager = LinearLayoutManager(view.context)
                    // The adapter reports taps back to onRegionSelected through this fragment.
                    requireView().findViewById<RecyclerView>(R.id.regionSelect_regions_recyclerView).adapter = RegionSelectAdapter(sortedRegions, this)
                }
            }
        }
    }


    /**
     * Follows the same steps as the single-region case in ChangeLocationScreen: set in memory,
     * save SELECTED_DIPLOMAT by name through doAsync, then open DiplomatScreen.
     */
    override fun onRegionSelected(diplomatRegion: DiplomatRegion) {
        parentActivity?.let {
            AppManager.getInstance(it).selectedDiplomat = diplomatRegion
            doAsync { AppManager.getInstance(it).saveSetting(AppSetting(SELECTED_DIPLOMAT, diplomatRegion.regionName)) }
            it.changeFragment(DiplomatScreen.newInstance(diplomatRegion), true)
        }
    }
}
