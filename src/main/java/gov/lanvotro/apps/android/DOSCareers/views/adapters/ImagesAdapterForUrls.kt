package gov.lanvotro.apps.android.DOSCareers.views.adapters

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
class ImagesAdapterForUrls(
    fragmentManager: FragmentManager,
    private val images: List<String>
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Creates a new ImageViewPagerFragment from the URL at the
     * given position.
     *
     * @param [position] Position from list.
     * @return Image view page fragment.
     */
    override fun getItem(position: Int): Fragment {
        // This overload passes no scale type, so URL pages keep the fragment's default of
        // CENTER_CROP.
        return ImageViewPagerFragment.newInstance(images[position])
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
