package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.TestSet

class TestSetsAdapter(private val list: List<TestSetsAdapter.ListItem>, private val listener: TestSetsAdapterListener): RecyclerView.Adapter<TestSetsViewHolder>() {

    /**
     * Answered and Total are shown together. For example, 3 and 10 give "3/10".
     */
    data class ListItem(
        val Set: TestSet,
        val Answered: Int,
        val Total: Int
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestSetsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.test_yourself_set_list_list_item, parent, false)
        val viewHolder = TestSetsViewHolder(view)
        /**
         * Looks up the set by the position at click time, so a recycled holder passes the set it
         * currently displays. A row being changed or removed has no position, and its tap is dropped.
         */
        view.setOnClickListener {
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) listener.onSetSelected(list[viewHolder.adapterPosition].Set)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: TestSetsViewHolder, position: Int) {
        holder.initialize(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
