/*
 * Plain list item with a required title and an optional description, icon and sub-item strings.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.util.ArrayList

data class DetailedCategoryListItem(
        val Title: String,
        val Description: String?,
        val Icon: Int?,
        val SubItems: ArrayList<String>?
)
