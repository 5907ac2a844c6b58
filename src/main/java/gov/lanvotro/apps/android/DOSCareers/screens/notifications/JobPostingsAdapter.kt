/*
 * Flattens postings into one list in which each topic's display name is followed by that topic's
 * postings, and serves the list to a RecyclerView as two row types. Checkbox state is kept per
 * adapter position in a map that item holders update through JobPostingsViewHolderListener, and
 * getSelected reads back the checked postings. Taps on a posting row go to
 * JobPostingsAdapterListener. IsEditing is read only at bind time, so changing it affects only
 * rows bound afterward.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

internal class JobPostingsAdapter (
    list: List<DisplayableJobPosting>,
    private val listener: JobPostingsAdapterListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(), JobPostingsViewHolderListener {

    //region Enums
    enum class ItemType {
        /**
         * The ordinals of these values serve as RecyclerView view types.
         */
        HEADER, ITEM
    }
    //endregion

    //region Properties
    private var m_IsEditing: Boolean = false
    var IsEditing: Boolean
        get() = m_IsEditing
        set(value) {
            m_IsEditing = value
        }
    /**
     * Keys are indexes into m_Items, which include header rows. A missing key counts as unchecked.
     */
    private var m_Selected: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * String entries are topic headers and DisplayableJobPosting entries are posting rows.
     */
    private val m_Items = mutableListOf<Any>()
    //endregion

    //region Lifecycle
    init {
        // Groups are sorted by topic, and postings keep their input order within a group. For
        // example, inputs b1(B), a1(A), b2(B) become [A name, a1, B name, b1, b2]. An empty list
        // produces no rows and no headers.
        list.groupBy { it.topic }.toSortedMap().forEach { (topic, postings) ->
            m_Items.add(topic.displayName)
            m_Items.addAll(postings)
        }
    }
    //endregion

    //region RecyclerView.Adapter Overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == ItemType.HEADER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_section_header, parent, false)
            return JobPostingsHeaderViewHolder(view)
        } else if (viewType == ItemType.ITEM.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.notifications_list_item, parent, false)
            val viewHolder = JobPostingsItemViewHolder(view, this)

            // Forward item clicks to the listener
            view.setOnClickListener {
                // The position is read at click time, so it reflects the row's current place
                // rather than its place when it was created.
                val jobPosting = m_Items[viewHolder.adapterPosition]
                this.listener.onJobPostingClicked(jobPosting as DisplayableJobPosting)
            }

            return viewHolder
        } else {
            throw IllegalArgumentException("Unexpected item type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is JobPostingsItemViewHolder -> {
                val jobPosting = m_Items[position] as DisplayableJobPosting
                // Positions never toggled default to unchecked.
                val isChecked = m_Selected[position] ?: false
                holder.initialize(jobPosting, isChecked, m_IsEditing)
            }
            is JobPostingsHeaderViewHolder -> {
                val topic = m_Items[position] as String
                holder.initialize(topic)
            }
        }
    }

    override fun getItemCount(): Int {
        return m_Items.size
    }
    //endregion

    //region JobPostingsViewHolderListener Implementation
    override fun onJobPostingSelected(position: Int, checked: Boolean) {
        m_Selected[position] = checked
    }
    //endregion

    //region Methods
    override fun getItemViewType(position: Int): Int {
        // The row type is chosen by the entry's class, so every non-posting entry (a topic name)
        // is a header.
        return if (m_Items[position] is DisplayableJobPosting)
            ItemType.ITEM.ordinal
        else
            ItemType.HEADER.ordinal
    }

    /**
     * Selecting marks every posting index and skips headers; deselecting empties the map.
     * RecyclerView is not notified, so visible checkboxes change only when rows are rebound.
     */
    fun selectAll(select: Boolean) {
        if (select) {
            m_Items.forEachIndexed { i, element ->
                if (element is DisplayableJobPosting) {
                    m_Selected[i] = true
                }
            }
        } else {
            m_Selected.clear()
        }
    }

    /**
     * The order follows the map's insertion order, that is, the order in which positions were
     * first toggled: toggling row 5 and then row 2 yields [row 5, row 2].
     */
    fun getSelected(): List<DisplayableJobPosting> {
        return m_Selected
            .filterValues { it }
            .map { (k, _) -> m_Items[k] as DisplayableJobPosting }
    }
    //endregion
}
