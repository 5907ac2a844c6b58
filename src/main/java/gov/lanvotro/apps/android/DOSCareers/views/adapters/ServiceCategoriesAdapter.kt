package gov.lanvotro.apps.android.DOSCareers.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory

/**
 * ServiceCategoriesAdapter is the adapter for recycler view, on this class we initialize
 * an array that has all our options for tracks, with function we get the holder and item. With
 * onClickListed we can carry listener to holder class  with selected track.
 *
 */
class ServiceCategoriesAdapter(
        private val listener: ServiceCategoriesListener?
) : RecyclerView.Adapter<ServiceCategoriesViewHolder>() {

    /**
     * Choose from tracks.
     *
     * @param [parent] Main layout.
     * @param [viewType] Used view.
     * @return ServiceCategoriesViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceCategoriesViewHolder {
        val itemLayoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.choose_track_list_item, parent, false)
        
        val viewHolder = ServiceCategoriesViewHolder(itemLayoutView)
        // The listener is attached once, when the view is created, rather than on every bind, so
        // reused rows do not gather extra listeners.
        itemLayoutView.setOnClickListener(object : View.OnClickListener {
            /**
             * Click option selected.
             *
             * @param [view] Clicked item view.
             */
            override fun onClick(view: View?) {
                // The position is read when the click happens because the holder is reused for
                // other rows. It indexes the enum directly, so row order is the enum's declaration
                // order.
                listener?.onServiceCategoryClick(ServiceCategory.values()[viewHolder.adapterPosition])
            }
        })
        return viewHolder
    }

    /**
     * Connects position and holder.
     *
     * @param [holder] Private item.
     * @param [position] Position from item.
     */
    override fun onBindViewHolder(holder: ServiceCategoriesViewHolder, position: Int) {
        return holder.initialize(ServiceCategory.values()[position])
    }

    /**
     * Get amount of user tracks.
     *
     * @return Amount of user tracks.
     */
    override fun getItemCount(): Int {
        // The count equals the number of ServiceCategory constants, so adding a constant adds a
        // row.
        return ServiceCategory.values().size
    }
}
