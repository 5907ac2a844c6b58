/*
 * Defines the entries of an About Us menu, each with a display title, a short description and a
 * drawable resource id, in the order values() returns them.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import androidx.annotation.DrawableRes
import gov.lanvotro.apps.android.DOSCareers.R

enum class AboutUsItem(val title: String, val description: String, @DrawableRes val drawable: Int) {
    OVERVIEW("Overview", "Learn about Foreign and Civil Service Careers and Internships", R.drawable.overview),
    LOCATIONS("World Locations", "Highlights from around the world", R.drawable.places),
    QUALITIES("Qualities and Characteristics", "Foreign and Civil Service traits", R.drawable.qualities),
    FAQ("FAQs", "Commonly asked questions", R.drawable.faq);
}
