/*
 * Creates and rebuilds the app's local SQLite schema: category, link and history tables, two join
 * views and two indexes on the link table. The constructor opens schema version 4. Whenever an
 * installed database reports another version, onUpgrade or onDowngrade drops every known object
 * through dropAllTables and then reruns onCreate, so stored rows are not carried across versions.
 * dropAllTables must run before onCreate on that path, because onCreate uses plain CREATE
 * statements that fail if the objects are still there.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Database name built by replacing every dot with an underscore, giving "com_ixvivio_k20".
     */
    public static final String databaseName = "com.ixvivio.k20".replace(".", "_");

    public static final String[] databaseNames = new String[]{
            "com.ixvivio.k20.db",
            "WP_SETTINGS",
            "Albums_DB",
            "WPLOG"
    };
    public AppDatabaseHelper(Context context) {
        super(context, AppDatabaseHelper.databaseName, null, 4);
    }

    /**
     * Removes tables, views and indexes one statement at a time, and IF EXISTS makes each drop a
     * no-op when the object is absent. The later blocks swallow their errors, so one failing drop
     * does not stop the rest. The first block works differently: an SQLException from any of its
     * four table drops is printed, and the method returns before any view or index is dropped.
     */
    public final void dropAllTables(SQLiteDatabase sqLiteDatabase){
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Links");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CATS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS HIST");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS EXTRA_CAT");
        }
        catch (SQLException e ){
            e.printStackTrace();
            return;
        }
        try {
            sqLiteDatabase.execSQL("DROP VIEW IF EXISTS VRECENT");
        } catch (Exception e) {
        }

        try {
            sqLiteDatabase.execSQL("DROP VIEW IF EXISTS VLINKS");
        } catch (Exception e) {
        }

        try {
            sqLiteDatabase.execSQL("DROP INDEX IF EXISTS IND1");
        } catch (Exception e) {
        }
        try {
            sqLiteDatabase.execSQL("DROP INDEX IF EXISTS IND2");
        } catch (Exception e) {
        }
        try {
            sqLiteDatabase.execSQL("DROP INDEX IF EXISTS IND3");
        } catch (Exception e) {
        }

        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS IMAGES");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CATS");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS RECENT");
            sqLiteDatabase.execSQL("DROP VIEW IF EXISTS VRECENT");
        } catch (Exception e) {
        }
        try {
            sqLiteDatabase.execSQL("DROP VIEW IF EXISTS VIMAGES");
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All statements share one try, so an exception skips every statement after it and is only
        // printed, leaving the database with just the objects created up to that point.
        try {
            db.execSQL("CREATE TABLE [CATS] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[TITLE] TEXT  NOT NULL,[IS_NEW] INTEGER DEFAULT 0, POS INTEGER,[INDEX_PATH] TEXT, [LINK] TEXT,[IS_VISIBLE] INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE [LINKS] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[URL] TEXT  NOT NULL,[CATS_ID] INTEGER, " +
                    "[IS_FAV] INTEGER DEFAULT 0,[IMAGE_TYPE] INTEGER DEFAULT 1,[IS_NEW] INTEGER DEFAULT 1, TAGS TEXT  NOT NULL, W TEXT, H TEXT," + "[IS_SEEN] INTEGER DEFAULT 0,[FEED_ORDER] INTEGER DEFAULT 0, BG TEXT DEFAULT '#EFEFEF', IMAGE_TITLE TEXT, USES INTEGER DEFAULT 0)");
            db.execSQL("create table [HIST] ([ID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,LINK_ID INTEGER not null);");
            // Inner join: a history row appears in VRECENT only when its LINK_ID matches a link
            // and that link's CATS_ID matches a category.
            db.execSQL("CREATE VIEW [VRECENT] AS  SELECT HIST.LINK_ID,  LINKS.URL  , LINKS.CATS_ID, LINKS.IS_FAV, LINKS.IMAGE_TYPE," +
                    "HIST.ID AS ID , CATS.TITLE AS TITLE FROM HIST, LINKS, CATS ON HIST.LINK_ID = LINKS.ID and LINKS.CATS_ID = CATS.ID");
            db.execSQL("CREATE VIEW [VLINKS] AS  SELECT LINKS.ID AS ID,  LINKS.URL AS URL , LINKS.CATS_ID AS CATS_ID," +
                    "LINKS.IS_FAV AS IS_FAV, LINKS.IMAGE_TYPE, LINKS.IS_NEW AS IS_NEW, CATS.TITLE AS TITLE ,LINKS.TAGS AS TAGS, LINKS.W AS W, LINKS.H AS H, LINKS.IS_SEEN AS IS_SEEN," +
                    "LINKS.FEED_ORDER AS FEED_ORDER, CATS.IS_VISIBLE AS IS_VISIBLE, LINKS.BG AS BG, LINKS.IMAGE_TITLE AS IMAGE_TITLE, LINKS.USES AS USES FROM LINKS, CATS ON LINKS.CATS_ID = CATS.ID");
            db.execSQL("CREATE TABLE [EXTRA_CAT] ([ID] INTEGER  NOT NULL PRIMARY KEY ,[TITLE] TEXT  NOT NULL,[PS] TEXT  NOT NULL,[LINK] TEXT  NOT NULL)");
            db.execSQL("CREATE INDEX IND1 ON LINKS (CATS_ID  ) ");
            db.execSQL("CREATE INDEX IND2 ON LINKS (IS_NEW  ) ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }
}
