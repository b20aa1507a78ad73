/*
 * Declares the Room database that holds the single promo table and hands out one shared instance
 * per process. getInstance builds it lazily under a lock and registers the hand-written step from
 * version 1 to 2; any other version gap falls back to dropping and recreating the tables. The
 * migration rebuilds the table so that linkUrl and typeKey together form the primary key, and
 * every row gains a savedOn time.
 */
package com.news.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.Calendar

@Database(
    entities = [PromoEntity::class],
    version = PromosDatabase.DATABASE_VERSION,
    exportSchema = true
)
abstract class PromosDatabase : RoomDatabase() {
    abstract val promoDao: PromoDao

    companion object {
        /**
         * The migration SQL uses this as the table name, so it must stay equal to the table the
         * entity maps to.
         */
        const val PROMO_ENTITY_NAME = "promo"
        const val DATABASE_VERSION = 2
        private const val DATABASE_NAME = "promos_database"

        /**
         * Volatile makes a finished instance visible to other threads, and the synchronized block
         * in getInstance stops two threads from building two databases.
         */
        @Volatile
        private var INSTANCE: PromosDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS ${PROMO_ENTITY_NAME}_temp " +
                        "(id TEXT NOT NULL, " +
                        "typeKey TEXT NOT NULL, " +
                        "typeInternalName TEXT, " +
                        "view TEXT, " +
                        "publishDate TEXT, " +
                        "caption TEXT, " +
                        "credit TEXT, " +
                        "creditOverride TEXT, " +
                        "captionOverride TEXT, " +
                        "url180x180 TEXT, " +
                        "url1125x750 TEXT, " +
                        "url300x200 TEXT, " +
                        "urlXLarge TEXT, " +
                        "height INT, " +
                        "width INT, " +
                        "promoDate TEXT, " +
                        "linkUrl TEXT NOT NULL, " +
                        "promoView TEXT, " +
                        "title TEXT, " +
                        "titleOverride TEXT, " +
                        "kickerBackgroundColorHex TEXT, " +
                        "kickerDisplayName TEXT, " +
                        "kickerFontColorHex TEXT, " +
                        "paywallTier TEXT, " +
                        "savedOn TEXT, " +
                        "PRIMARY KEY (linkUrl, typeKey))")

                // SELECT * copies by position, so the version 1 table must have exactly these 24
                // columns, in this order and without savedOn. GROUP BY leaves one row per typeKey
                // and linkUrl pair, which the new composite primary key needs, because a duplicate
                // pair would make the insert fail. Which row of a group is kept is not chosen by
                // this query.
                database.execSQL("INSERT INTO ${PROMO_ENTITY_NAME}_temp " +
                        "(id, " +
                        "typeKey, " +
                        "typeInternalName, " +
                        "view, " +
                        "publishDate, " +
                        "caption, " +
                        "credit, " +
                        "creditOverride, " +
                        "captionOverride, " +
                        "url180x180, " +
                        "url1125x750, " +
                        "url300x200, " +
                        "urlXLarge, " +
                        "height, " +
                        "width, " +
                        "promoDate, " +
                        "linkUrl, " +
                        "promoView, " +
                        "title, " +
                        "titleOverride, " +
                        "kickerBackgroundColorHex, " +
                        "kickerDisplayName, " +
                        "kickerFontColorHex, " +
                        "paywallTier) " +
                        "SELECT * " +
                        "FROM $PROMO_ENTITY_NAME " +
                        "GROUP BY typeKey, linkUrl")

                // Every copied row gets the same savedOn, the migration time in epoch
                // milliseconds, because version 1 rows carry no save time.
                database.execSQL("UPDATE ${PROMO_ENTITY_NAME}_temp SET savedOn = ${Calendar.getInstance().timeInMillis}")

                // The old table is dropped before the rename so that the temp table can take the
                // name promo.
                database.execSQL("DROP TABLE $PROMO_ENTITY_NAME")
                database.execSQL("ALTER TABLE ${PROMO_ENTITY_NAME}_temp RENAME TO $PROMO_ENTITY_NAME")
            }
        }

        private val migrations = arrayOf(MIGRATION_1_2)

        fun getInstance(context: Context): PromosDatabase {
            synchronized(this) {
                // The application context is passed so the singleton does not hold an activity.
                // fallbackToDestructiveMigration wipes the data on any upgrade or downgrade path
                // that the registered migrations do not cover.
                INSTANCE = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    PromosDatabase::class.java,
                    DATABASE_NAME
                )
                    .addMigrations(*migrations)
                    .fallbackToDestructiveMigration()
                    .build()
                return INSTANCE!!
            }
        }
    }
}
