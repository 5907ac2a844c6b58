/*
 * Declares the Room database that holds settings, quiz progress, images, job postings, fetch
 * records and test questions. Room generates the concrete class, and callers reach each table only
 * through the matching DAO getter.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.AppSettingDao
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgressDao
import gov.lanvotro.apps.android.DOSCareers.models.Image
import gov.lanvotro.apps.android.DOSCareers.models.ImagesDao
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.models.JobPostingDao
import gov.lanvotro.apps.android.DOSCareers.models.LastFetch
import gov.lanvotro.apps.android.DOSCareers.models.LastFetchDao
import gov.lanvotro.apps.android.DOSCareers.models.RoomTypeConverters
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfDao
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion

/**
 * Adding or changing any listed entity means raising this version and supplying a migration,
 * otherwise Room refuses to open an existing database.
 */
@Database(entities = [AppSetting::class, CareerQuizProgress::class, Image::class, JobPosting::class,
    LastFetch::class, TestYourselfQuestion::class], version = 1)
/**
 * The converters in RoomTypeConverters apply to every entity and DAO in this database.
 */
@TypeConverters(RoomTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates each DAO implementation, and all of them share this database's connection.
     */
    abstract fun jobPostingsDao(): JobPostingDao

    abstract fun imagesDao(): ImagesDao

    abstract fun lastFetchDao(): LastFetchDao

    abstract fun appSettingsDao(): AppSettingDao

    abstract fun testYourselfDao(): TestYourselfDao

    abstract fun careerQuizProgressDao(): CareerQuizProgressDao
}
