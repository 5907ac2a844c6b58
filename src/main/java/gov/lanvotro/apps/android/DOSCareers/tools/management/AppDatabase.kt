package gov.lanvotro.apps.android.DOSCareers.tools.management

import androidx.room.RoomDatabase

import gov.lanvotro.apps.android.DOSCareers.models.AppSettingDao
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgressDao
import gov.lanvotro.apps.android.DOSCareers.models.ImagesDao
import gov.lanvotro.apps.android.DOSCareers.models.JobPostingDao
import gov.lanvotro.apps.android.DOSCareers.models.LastFetchDao
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfDao

/**
 * Room supplies the concrete subclass. Each abstract method returns the DAO for one group of
 * stored models.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun jobPostingsDao(): JobPostingDao

    abstract fun imagesDao(): ImagesDao

    abstract fun lastFetchDao(): LastFetchDao

    abstract fun appSettingsDao(): AppSettingDao

    abstract fun testYourselfDao(): TestYourselfDao

    abstract fun careerQuizProgressDao(): CareerQuizProgressDao
}
