/*
 * Gives the process one Room database holding eight content tables, covering reader and template
 * editions, reader, popup and template pages, and template sections, pullouts and articles.
 * Callers first get the shared instance from create and then ask it for the DAO of one entity. The
 * generated subclass builds each DAO on its first request and reuses it afterwards. Column types
 * Room cannot store directly go through the registered Converters.
 */
package com.sollario.reader_sdk.component.object.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;

/**
 * Editions, pages and articles the reader has loaded.
 */
@Database(entities = {ReaderEdition.class, TemplateEdition.class, ReaderPage.class, PopupPage.class, TemplatePage.class,
        TemplateSection.class, TemplatePullout.class, TemplateArticle.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class ContentDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "ps_content_database";

    // Volatile so that a thread skipping the lock in create never sees a half-built database.
    private static volatile ContentDatabase sInstance;

    /**
     * The one instance of the database. Some reads happen on the caller's thread, so main-thread
     * queries are allowed.
     */
    public static ContentDatabase create(Context context) {
        // The unlocked check keeps later calls cheap. The check repeated inside the lock stops two
        // threads that both saw null from building two databases over the same file.
        if (sInstance == null) {
            synchronized (ContentDatabase.class) {
                if (sInstance == null) {
                    // Only the first call's context matters, and only its application context is
                    // kept, so the singleton holds no activity alive. On a schema version
                    // mismatch, destructive fallback drops and recreates every content table
                    // instead of throwing. All stored editions, pages and articles, with their
                    // bookmark and download flags, are then gone and must be loaded again.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), ContentDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract ReaderEditionDao getReaderEditionDao();

    public abstract TemplateEditionDao getTemplateEditionDao();

    public abstract ReaderPageDao getReaderPageDao();

    // Returns the accessor for the PopupPage table.
    public abstract PopupPageDao getPopupDao();

    public abstract TemplatePageDao getTemplatePageDao();

    public abstract TemplateArticleDao getTemplateArticleDao();

    public abstract TemplateSectionDao getTemplateSectionDao();

    public abstract TemplatePulloutDao getTemplatePulloutDao();
}
