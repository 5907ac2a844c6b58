/*
 * Binds WorldLocation items into rows and starts each row's flag download. onCreateViewHolder
 * inflates a row and sends its clicks to the listener. onBindViewHolder has the holder build a
 * fresh ImageTask through initialize, then runs it with the item's flagUrl. onViewRecycled cancels
 * whatever task the holder holds at that point.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation
import gov.lanvotro.apps.android.DOSCareers.views.SimpleRecyclerViewAdapterListener

internal class WorldLocationsViewAdapter(
    private val items: List<WorldLocation>, private val listener: SimpleRecyclerViewAdapterListener?
) : RecyclerView.Adapter<WorldLocationsViewHolder>() {
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): WorldLocationsViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.world_locations_list_item, container, false)
        val viewHolder = WorldLocationsViewHolder(view)
        // The position is read when the click happens, not when the row is created, so a reused or
        // moved holder still reports its current row. A null listener makes clicks do nothing.
        view.setOnClickListener { listener?.onItemSelected(viewHolder.adapterPosition) }

        return viewHolder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: WorldLocationsViewHolder, position: Int) {
        viewHolder.initialize(items[position])
        // An AsyncTask can be executed only once, so only a task that has not started yet is run.
        // Here that is the new one initialize just made.
        if (viewHolder.imageTask?.status == AsyncTask.Status.PENDING) {
            // THREAD_POOL_EXECUTOR lets several flags download in parallel instead of queuing on
            // AsyncTask's default serial executor.
            viewHolder.imageTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items[viewHolder.adapterPosition].flagUrl)
        }
    }

    override fun onViewRecycled(holder: WorldLocationsViewHolder) {
        super.onViewRecycled(holder)
        // Rows given up for rebinding stop loading, and true interrupts a task that is running. A
        // row that leaves the window but comes back from the cache, unbound, keeps its task.
        holder.imageTask?.cancel(true)
    }
}
