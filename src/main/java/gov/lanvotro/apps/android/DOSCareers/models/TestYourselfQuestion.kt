package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key is composite, so the same Id may recur across categories and sets.
 */
@Entity(primaryKeys = arrayOf("Id", "Category", "Set"))
data class TestYourselfQuestion(
    val Id: String,
    val Category: String,
    val Set: String,
    @ColumnInfo(name = "Order")//not pk
    val Order: Int,
    val QuestionResponse: Int,//not pk
    @ColumnInfo(name = "Hash")
    val Hash: Int//not pk
) {
    companion object {
        /**
         * String.hashCode depends only on content, so the result is stable across runs.
         */
        fun toHash(title: String, category: String, set: String): Int {
            return (title + category + set).hashCode()
        }
    }
}
