package gov.lanvotro.apps.android.DOSCareers.views.adapters

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import gov.lanvotro.apps.android.DOSCareers.views.fragments.ImageViewPagerFragment

/**
 * Loads the fragments for the given images.
 *
 * @constructor
 * @param [fragmentManager] Fragment manager used by the adapter.
 * @param [images] List of images.
 */
class ImagesAdapterForResources(
    fragmentManager: FragmentManager,
    private val images: List<Int>,
    private val scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Creates a new ImageViewPagerFragment from the resource at the
     * given position.
     *
     * @param [position] Position from list.
     * @return Image view page fragment.
     */
    override fun getItem(position: Int): Fragment {
        // Each page gets a new fragment that carries the resource id and scale type in its
        // arguments, so the pager can destroy it and rebuild it later.
        return ImageViewPagerFragment.newInstance(images[position], scaleType)
    }

    /**
     * Count amount of images
     *
     * @return image count
     */
    override fun getCount(): Int {
        // The page count follows the list, so every position passed to getItem is a valid index.
        // An empty list shows no pages.
        return images.size
    }

    /**
     * Title of the page. Returns null because there is no
     * title.
     *
     * @param [position] Position in
     * list of image(s).
     * @return String of title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }
}
