/*
 * Plain value for one category list row, where description and icon may be null.
 */
package gov.lanvotro.apps.android.DOSCareers.models

data class SimpleCategoryListItem(val Title: String,
                                  val Description: String?,
                                  val Icon: Int?) {
}
