/*
 * Room entity storing raw image bytes with their url and type; equals and hashCode are written by
 * hand so ByteArray content, not reference, is compared.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * url is stored in column Metadata and type in column ImageType.
 */
@Entity(tableName = "Images")
data class Image (
        @ColumnInfo(name = "Metadata")
        val url: String,
        val data: ByteArray,
        @ColumnInfo(name = "ImageType")
        val type: ImageType
) {
    /**
     * Declared in the body, so the generated copy and toString skip it; 0 lets Room assign a key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    // Compares the byte content of Data and also takes Id into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Image

        if (url != other.url) return false
        if (!data.contentEquals(other.data)) return false
        if (type != other.type) return false
        // Two images with equal bytes but different ids still differ.
        return id == other.id
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
