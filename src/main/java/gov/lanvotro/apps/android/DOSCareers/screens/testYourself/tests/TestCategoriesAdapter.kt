/*
 * Lists test categories, each paired with a Double that its row shows as a percentage. A tapped
 * category is reported to a TestCategoriesAdapterListener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory

class TestCategoriesAdapter(private val categoryPairs: List<Pair<TestCategory, Double>>, private val listener: TestCategoriesAdapterListener)
  : RecyclerView.Adapter<TestCategoriesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestCategoriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.test_yourself_categories_list_item, parent, false)
        val viewHolder = TestCategoriesViewHolder(view)
        // adapterPosition is read at tap time, so the category sent matches the row the holder
        // shows then. Only the category is passed on, not its paired value.
        view.setOnClickListener {
            listener.onCategorySelected(categoryPairs[viewHolder.adapterPosition].first)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return categoryPairs.size
    }

    override fun onBindViewHolder(holder: TestCategoriesViewHolder, position: Int) {
        holder.initialize(categoryPairs[position])
    }

}
