/*
 * Room access to the Images table: lookup by type and metadata pattern, lookup by exact metadata,
 * replacing insert and deletion of every row of one type.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImagesDao {

    /**
     * Metadata is compared with LIKE, so callers can pass % or _ wildcards; the type defaults to
     * the location category.
     */
    @Query("SELECT * FROM Images WHERE ImageType = :imageTypeName and Metadata like :location ORDER BY ID ASC")
    fun getLocationImages(location: String, imageTypeName: String = ImageType.LOCATION.typeName): List<Image>

    @Query("SELECT * FROM Images WHERE Metadata = :url")
    fun getImage(url: String): Image

    /**
     * REPLACE overwrites a row whose key conflicts; the return value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(image: Image): Long

    @Query("DELETE FROM Images WHERE ImageType = :imageTypeName")
    fun deleteForType(imageTypeName: String)
}
