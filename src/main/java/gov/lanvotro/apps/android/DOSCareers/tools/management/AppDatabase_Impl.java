package gov.lanvotro.apps.android.DOSCareers.tools.management;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import gov.lanvotro.apps.android.DOSCareers.models.AppSettingDao;
import gov.lanvotro.apps.android.DOSCareers.models.AppSettingDao_Impl;
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgressDao;
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgressDao_Impl;
import gov.lanvotro.apps.android.DOSCareers.models.ImagesDao;
import gov.lanvotro.apps.android.DOSCareers.models.ImagesDao_Impl;
import gov.lanvotro.apps.android.DOSCareers.models.JobPostingDao;
import gov.lanvotro.apps.android.DOSCareers.models.JobPostingDao_Impl;
import gov.lanvotro.apps.android.DOSCareers.models.LastFetchDao;
import gov.lanvotro.apps.android.DOSCareers.models.LastFetchDao_Impl;
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfDao;
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database wiring for six tables at schema version 1. It creates and checks the schema,
 * clears data, and hands out one DAO instance of each type per database object.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes a DAO published by one thread fully visible to threads that read it without
   * taking the lock.
   */
  private volatile ImagesDao _imagesDao;

  private volatile CareerQuizProgressDao _careerQuizProgressDao;

  private volatile TestYourselfDao _testYourselfDao;

  private volatile LastFetchDao _lastFetchDao;

  private volatile JobPostingDao _jobPostingDao;

  private volatile AppSettingDao _appSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here is the schema version. The first hash string must stay identical to the value
    // inserted into room_master_table below, because the open helper compares the stored value
    // against it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Images.Id is AUTOINCREMENT, so SQLite assigns ids and does not reuse ones from deleted
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Images` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `data` BLOB NOT NULL, `type` TEXT NOT NULL)");
        // Unlike the tables, this index has no IF NOT EXISTS, so it relies on running against a
        // database that does not have it yet. The unique index keeps at most one row per url.
        _db.execSQL("CREATE UNIQUE INDEX `index_Images_url` ON `Images` (`url`)");
        // Id is a plain primary key without AUTOINCREMENT, so the caller's value decides which
        // progress row is written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CareerQuizResults` (`currentQuestion` INTEGER NOT NULL, `economicScore` INTEGER NOT NULL, `consularScore` INTEGER NOT NULL, `managementScore` INTEGER NOT NULL, `politicalScore` INTEGER NOT NULL, `publicDiplomacyScore` INTEGER NOT NULL, `Id` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // The key spans id, category and testSet, so the same id may appear once per category and
        // test set. `order` is quoted because ORDER is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestYourself` (`id` TEXT NOT NULL, `category` TEXT NOT NULL, `testSet` TEXT NOT NULL, `order` INTEGER NOT NULL, `questionResponse` INTEGER NOT NULL, `hash` INTEGER NOT NULL, PRIMARY KEY(`id`, `category`, `testSet`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastFetch` (`fetchKey` TEXT NOT NULL, `fetchDate` INTEGER NOT NULL, PRIMARY KEY(`fetchKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JobPostings` (`jobPostingId` TEXT NOT NULL, `jobPostingRead` INTEGER NOT NULL, `jobPostingDeleted` INTEGER NOT NULL, PRIMARY KEY(`jobPostingId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        // The fixed row id together with INSERT OR REPLACE keeps exactly one row in
        // room_master_table, however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"97d4bf74df4f4842dd9908a6d8531f18\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Images`");
        _db.execSQL("DROP TABLE IF EXISTS `CareerQuizResults`");
        _db.execSQL("DROP TABLE IF EXISTS `TestYourself`");
        _db.execSQL("DROP TABLE IF EXISTS `LastFetch`");
        _db.execSQL("DROP TABLE IF EXISTS `JobPostings`");
        _db.execSQL("DROP TABLE IF EXISTS `AppSettings`");
      }

      // This only forwards to the registered callbacks. Table creation happens in createAllTables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is assigned before the invalidation tracker and the callbacks run, so both
        // see an open handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Each expected TableInfo must mirror createAllTables exactly: name, type, NOT NULL, key
      // position and indices. A change to one side without the other makes opening fail here with
      // an IllegalStateException that lists the expected and found schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsImages = new HashMap<String, TableInfo.Column>(4);
        // The last argument is the column's 1-based position in the primary key, and 0 means the
        // column is not part of it.
        _columnsImages.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsImages.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsImages.put("data", new TableInfo.Column("data", "BLOB", true, 0));
        _columnsImages.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImages = new HashSet<TableInfo.Index>(1);
        _indicesImages.add(new TableInfo.Index("index_Images_url", true, Arrays.asList("url")));
        final TableInfo _infoImages = new TableInfo("Images", _columnsImages, _foreignKeysImages, _indicesImages);
        final TableInfo _existingImages = TableInfo.read(_db, "Images");
        if (! _infoImages.equals(_existingImages)) {
          throw new IllegalStateException("Migration didn't properly handle Images(gov.lanvotro.apps.android.DOSCareers.models.Image).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
        final HashMap<String, TableInfo.Column> _columnsCareerQuizResults = new HashMap<String, TableInfo.Column>(7);
        _columnsCareerQuizResults.put("currentQuestion", new TableInfo.Column("currentQuestion", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("economicScore", new TableInfo.Column("economicScore", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("consularScore", new TableInfo.Column("consularScore", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("managementScore", new TableInfo.Column("managementScore", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("politicalScore", new TableInfo.Column("politicalScore", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("publicDiplomacyScore", new TableInfo.Column("publicDiplomacyScore", "INTEGER", true, 0));
        _columnsCareerQuizResults.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCareerQuizResults = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCareerQuizResults = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCareerQuizResults = new TableInfo("CareerQuizResults", _columnsCareerQuizResults, _foreignKeysCareerQuizResults, _indicesCareerQuizResults);
        final TableInfo _existingCareerQuizResults = TableInfo.read(_db, "CareerQuizResults");
        if (! _infoCareerQuizResults.equals(_existingCareerQuizResults)) {
          throw new IllegalStateException("Migration didn't properly handle CareerQuizResults(gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress).\n"
                  + " Expected:\n" + _infoCareerQuizResults + "\n"
                  + " Found:\n" + _existingCareerQuizResults);
        }
        final HashMap<String, TableInfo.Column> _columnsTestYourself = new HashMap<String, TableInfo.Column>(6);
        // Positions 1, 2 and 3 must follow the column order of PRIMARY KEY(`id`, `category`,
        // `testSet`).
        _columnsTestYourself.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTestYourself.put("category", new TableInfo.Column("category", "TEXT", true, 2));
        _columnsTestYourself.put("testSet", new TableInfo.Column("testSet", "TEXT", true, 3));
        _columnsTestYourself.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsTestYourself.put("questionResponse", new TableInfo.Column("questionResponse", "INTEGER", true, 0));
        _columnsTestYourself.put("hash", new TableInfo.Column("hash", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestYourself = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestYourself = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestYourself = new TableInfo("TestYourself", _columnsTestYourself, _foreignKeysTestYourself, _indicesTestYourself);
        final TableInfo _existingTestYourself = TableInfo.read(_db, "TestYourself");
        if (! _infoTestYourself.equals(_existingTestYourself)) {
          throw new IllegalStateException("Migration didn't properly handle TestYourself(gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion).\n"
                  + " Expected:\n" + _infoTestYourself + "\n"
                  + " Found:\n" + _existingTestYourself);
        }
        final HashMap<String, TableInfo.Column> _columnsLastFetch = new HashMap<String, TableInfo.Column>(2);
        _columnsLastFetch.put("fetchKey", new TableInfo.Column("fetchKey", "TEXT", true, 1));
        _columnsLastFetch.put("fetchDate", new TableInfo.Column("fetchDate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastFetch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastFetch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastFetch = new TableInfo("LastFetch", _columnsLastFetch, _foreignKeysLastFetch, _indicesLastFetch);
        final TableInfo _existingLastFetch = TableInfo.read(_db, "LastFetch");
        if (! _infoLastFetch.equals(_existingLastFetch)) {
          throw new IllegalStateException("Migration didn't properly handle LastFetch(gov.lanvotro.apps.android.DOSCareers.models.LastFetch).\n"
                  + " Expected:\n" + _infoLastFetch + "\n"
                  + " Found:\n" + _existingLastFetch);
        }
        final HashMap<String, TableInfo.Column> _columnsJobPostings = new HashMap<String, TableInfo.Column>(3);
        _columnsJobPostings.put("jobPostingId", new TableInfo.Column("jobPostingId", "TEXT", true, 1));
        _columnsJobPostings.put("jobPostingRead", new TableInfo.Column("jobPostingRead", "INTEGER", true, 0));
        _columnsJobPostings.put("jobPostingDeleted", new TableInfo.Column("jobPostingDeleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobPostings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobPostings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobPostings = new TableInfo("JobPostings", _columnsJobPostings, _foreignKeysJobPostings, _indicesJobPostings);
        final TableInfo _existingJobPostings = TableInfo.read(_db, "JobPostings");
        if (! _infoJobPostings.equals(_existingJobPostings)) {
          throw new IllegalStateException("Migration didn't properly handle JobPostings(gov.lanvotro.apps.android.DOSCareers.models.JobPosting).\n"
                  + " Expected:\n" + _infoJobPostings + "\n"
                  + " Found:\n" + _existingJobPostings);
        }
        final HashMap<String, TableInfo.Column> _columnsAppSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsAppSettings.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsAppSettings.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppSettings = new TableInfo("AppSettings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings);
        final TableInfo _existingAppSettings = TableInfo.read(_db, "AppSettings");
        if (! _infoAppSettings.equals(_existingAppSettings)) {
          throw new IllegalStateException("Migration didn't properly handle AppSettings(gov.lanvotro.apps.android.DOSCareers.models.AppSetting).\n"
                  + " Expected:\n" + _infoAppSettings + "\n"
                  + " Found:\n" + _existingAppSettings);
        }
      }
    }, "97d4bf74df4f4842dd9908a6d8531f18", "94e6cf2b18169f58e7a96d321c9e19a6");
    // The file name comes from the configuration. With a null name, SupportSQLiteOpenHelper opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables listed here notify observers of changes, so a new table has to be added here
    // as well as in createAllTables.
    return new InvalidationTracker(this, "Images","CareerQuizResults","TestYourself","LastFetch","JobPostings","AppSettings");
  }

  /**
   * All six tables are emptied in one transaction, so a failure partway leaves every table as it
   * was.
   */
  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, since the delete, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Images`");
      _db.execSQL("DELETE FROM `CareerQuizResults`");
      _db.execSQL("DELETE FROM `TestYourself`");
      _db.execSQL("DELETE FROM `LastFetch`");
      _db.execSQL("DELETE FROM `JobPostings`");
      _db.execSQL("DELETE FROM `AppSettings`");
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls back all
      // deletes. The cleanup below still runs either way.
      super.endTransaction();
      // This forces the WAL contents into the main file before VACUUM. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller is already within
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * This is double-checked locking: the unsynchronized read is the fast path, and the second check
   * under the lock stops two threads from each building an instance. The other DAO getters follow
   * the same rule. It only works because the fields are volatile.
   */
  @Override
  public ImagesDao imagesDao() {
    if (_imagesDao != null) {
      return _imagesDao;
    } else {
      synchronized(this) {
        if(_imagesDao == null) {
          _imagesDao = new ImagesDao_Impl(this);
        }
        return _imagesDao;
      }
    }
  }

  @Override
  public CareerQuizProgressDao careerQuizProgressDao() {
    if (_careerQuizProgressDao != null) {
      return _careerQuizProgressDao;
    } else {
      synchronized(this) {
        if(_careerQuizProgressDao == null) {
          _careerQuizProgressDao = new CareerQuizProgressDao_Impl(this);
        }
        return _careerQuizProgressDao;
      }
    }
  }

  @Override
  public TestYourselfDao testYourselfDao() {
    if (_testYourselfDao != null) {
      return _testYourselfDao;
    } else {
      synchronized(this) {
        if(_testYourselfDao == null) {
          _testYourselfDao = new TestYourselfDao_Impl(this);
        }
        return _testYourselfDao;
      }
    }
  }

  @Override
  public LastFetchDao lastFetchDao() {
    if (_lastFetchDao != null) {
      return _lastFetchDao;
    } else {
      synchronized(this) {
        if(_lastFetchDao == null) {
          _lastFetchDao = new LastFetchDao_Impl(this);
        }
        return _lastFetchDao;
      }
    }
  }

  @Override
  public JobPostingDao jobPostingsDao() {
    if (_jobPostingDao != null) {
      return _jobPostingDao;
    } else {
      synchronized(this) {
        if(_jobPostingDao == null) {
          _jobPostingDao = new JobPostingDao_Impl(this);
        }
        return _jobPostingDao;
      }
    }
  }

  @Override
  public AppSettingDao appSettingsDao() {
    if (_appSettingDao != null) {
      return _appSettingDao;
    } else {
      synchronized(this) {
        if(_appSettingDao == null) {
          _appSettingDao = new AppSettingDao_Impl(this);
        }
        return _appSettingDao;
      }
    }
  }
}
