/*
 * Room entity for one answered question, keyed jointly by id, category and set. It stores the
 * answer order, the response and a hash built by toHash.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = arrayOf("id", "category", "set"))
data class TestYourselfQuestion(
    val id: String,
    val category: String,
    val set: String,
    @ColumnInfo(name = "Order")//not pk
    val order: Int,
    val questionResponse: Int,//not pk
    @ColumnInfo(name = "Hash")
    val hash: Int//not pk
) {
    companion object {
        /**
         * Joins title, category and set with no separator and returns String.hashCode of the
         * result, so the same inputs give the same value on every run.
         */
        fun toHash(title: String, category: String, set: String): Int {
            return (title + category + set).hashCode()
        }
    }
}
