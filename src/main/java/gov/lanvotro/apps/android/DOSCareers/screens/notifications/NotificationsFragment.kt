/*
 * Lists job-posting notifications and lets the user open or delete them. onCreate takes the
 * activity-scoped NotificationsViewModel and waits for its initial-load flag to become true before
 * it observes the processed postings. Each emission rebuilds JobPostingsAdapter with the postings
 * sorted newest first, or shows the empty view. Edit mode is entered with the edit button and left
 * with cancel or trash; it shows the select-all and trash controls and passes the flag to the
 * adapter. Tapping a posting marks it read and swaps in NotificationsDetailScreen through the
 * parent activity.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.visible
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class NotificationsFragment : DOSCareersFragment(), JobPostingsAdapterListener {
    /**
     * Shared with NotificationsDetailScreen, because both obtain it from the activity's
     * ViewModelProviders.
     */
    private var m_ViewModel: NotificationsViewModel? = null
    /**
     * Replaced on every emission of processed postings, and null while the list is empty.
     */
    private var m_ListAdapter: JobPostingsAdapter? = null

    /**
     * Copied into the adapter's IsEditing flag by setEditingMode.
     */
    private var m_IsEditing: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            m_ViewModel = ViewModelProviders.of(it).get(NotificationsViewModel::class.java)
            m_ViewModel?.let {
                it.getIsInitialLoadComplete()?.let {
                    // LiveData delivers only once the fragment is started, which is after
                    // onViewCreated, so requireView in listenForChanges has a view. Each true
                    // emission calls listenForChanges and adds another observer; false or null
                    // starts nothing.
                    it.observe(this, Observer {
                        if (it == true) {
                            listenForChanges(m_ViewModel)
                        }
                    })
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notifications_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.notifications_recyclerView).run {
            layoutManager = LinearLayoutManager(view.context)
        }
        requireView().findViewById<RecyclerView>(R.id.notifications_recyclerView).run {
            addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        }

        requireView().findViewById<TextView>(R.id.notifications_edit_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Elvis binds tighter than ==, so a null adapter counts as 0 items and shows
                    // the toast instead of entering edit mode.
                    if (m_ListAdapter?.itemCount ?: 0 == 0) {
                        Toast.makeText(view.context, "No notifications to edit.", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        setEditingMode(true)
                        requireView().findViewById<TextView>(R.id.notifications_selectAll_text).run {
                            // The label is reset every time editing starts, so the select-all
                            // toggle begins from the select state.
                            text = getString(R.string.select_all)
                        }
                    }

                }
            })
        }
        requireView().findViewById<ImageView>(R.id.notifications_trash_image).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    m_ListAdapter?.let { adapter ->
                        m_ViewModel?.let { it.markJobPostingsAsDeleted(adapter.getSelected()) }
                        setEditingMode(false)
                    }
                }
            })
        }
        requireView().findViewById<TextView>(R.id.notifications_cancel_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setEditingMode(false)
                }
            })
        }
        requireView().findViewById<TextView>(R.id.notifications_selectAll_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The label text itself holds the toggle state: unselect-all means everything
                    // is selected now. Text matching neither string does nothing.
                    if ((view as TextView).text == getString(R.string.unselect_all)) {
                        m_ListAdapter?.selectAll(false)
                        m_ListAdapter?.notifyDataSetChanged()
                        view.text = getString(R.string.select_all)
                    } else if (view.text == getString(R.string.select_all)) {
                        m_ListAdapter?.selectAll(true)
                        m_ListAdapter?.notifyDataSetChanged()
                        view.text = getString(R.string.unselect_all)
                    }
                }
            })
        }
    }

    override fun onJobPostingClicked(jobPosting: DisplayableJobPosting) {
        // The posting is marked read before navigating; the detail screen gets only the id and
        // looks the posting up itself.
        m_ViewModel?.let { it.markJobPostingAsRead(jobPosting) }
        parentActivity?.let {
            it.changeFragment(NotificationsDetailScreen.newInstance(jobPosting.id))
        }
    }

    private fun listenForChanges(viewModel: NotificationsViewModel?) {
        viewModel?.let { it ->
            it.getProcessedJobPostings()?.let {
                it.observe(this, Observer {
                    // Every emission hides the progress bar and replaces the adapter, so the old
                    // adapter's selection is lost and m_IsEditing is not applied to the new one
                    // until setEditingMode runs again.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).run {
                        this.gone()
                    }
                    if (it != null && it.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.emptyView).gone()
                        // Later pubDate comes first; for example, pubDates 3, 1, 2 are shown as 3,
                        // 2, 1.
                        m_ListAdapter = JobPostingsAdapter(it.sortedByDescending { it.pubDate }, this)
                        requireView().findViewById<RecyclerView>(R.id.notifications_recyclerView)
                            .run {
                                adapter = m_ListAdapter
                            }
                    } else {
                        // A null or empty list clears the adapter, so the list shows no rows and
                        // the edit button shows the toast.
                        showEmptyView()
                        m_ListAdapter = null
                        requireView().findViewById<RecyclerView>(R.id.notifications_recyclerView)
                            .run {
                                adapter = m_ListAdapter
                            }
                    }
                })
            }

        }
    }

    private fun showEmptyView() {
        requireView().findViewById<TextView>(R.id.emptyView).run {
            this.visible()
        }
    }


    /**
     * In edit mode, select-all, trash and cancel are shown and edit is hidden; leaving edit mode
     * reverses this. The flag is then pushed to the adapter, and all rows are redrawn.
     */
    private fun setEditingMode(setToEdit: Boolean) {
        this.m_IsEditing = setToEdit
        if (setToEdit) {
            requireView().findViewById<RelativeLayout>(R.id.notifications_selectAll_layout).run {
                this.visible()
            }
            requireView().findViewById<ImageView>(R.id.notifications_trash_image).run {
                this.visible()
            }
            requireView().findViewById<TextView>(R.id.notifications_cancel_text).run {
                this.visible()
            }
            requireView().findViewById<TextView>(R.id.notifications_edit_text).run {
                this.gone()
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.notifications_selectAll_layout).run {
                this.gone()
            }
            requireView().findViewById<ImageView>(R.id.notifications_trash_image).run {
                this.gone()
            }
            requireView().findViewById<TextView>(R.id.notifications_cancel_text).run {
                this.gone()
            }
            requireView().findViewById<TextView>(R.id.notifications_edit_text).run {
                this.visible()
            }
        }

        m_ListAdapter?.let {
            it.IsEditing = m_IsEditing
            it.notifyDataSetChanged()
        }
    }
}
