/*
 * Declares the "zztransfer-db" SQLite schema at version 1 with four tables: download main records,
 * download chunks, upload main records and upload chunks. Each table is keyed on a VARCHAR ID
 * primary key, and column names come from the model classes' constants. An upgrade discards every
 * saved row and rebuilds the schema.
 */
package com.ralsavex.module.filetransfer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

/**
 * 文件上传或下载在sqlite中的表。
 **/
public class TransferDbHelper extends SQLiteOpenHelper {

    public TransferDbHelper(Context context) {
        // The null cursor factory selects the default cursor. Version 1 means onUpgrade runs only
        // once this number is raised.
        super(context, "zztransfer-db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // CREATE TABLE IF NOT EXISTS lets onCreate be called again from onUpgrade after the drops
        // without failing on a table that already exists.
        String sql = "CREATE TABLE IF NOT EXISTS " + "LaunchDownloadInfo" + "( "
                + LaunchDownloadModel.ID + " VARCHAR PRIMARY KEY, "
                + LaunchDownloadModel.URL + " VARCHAR, "
                + LaunchDownloadModel.LOCAL_PATH + " VARCHAR, "
                + LaunchDownloadModel.SOFAR + " INTEGER, "
                + LaunchDownloadModel.TOTAL + " INTEGER, "
                + LaunchDownloadModel.ETAG + " VARCHAR, "
                + LaunchDownloadModel.LAST_MODIFIED + " VARCHAR, "
                + LaunchDownloadModel.IS_SUPPORT_BREAK_POINT + " INTEGER, "
                + LaunchDownloadModel.CONNECTION_COUNT + " INTEGER DEFAULT 1,"
                + LaunchDownloadModel.STATE + " INTEGER,"
                + LaunchDownloadModel.MD5 + " VARCHAR)";
        database.execSQL(sql);

        // Chunk rows have their own primary key, so each chunk id maps to at most one row, which
        // the upserts and count-based deletes depend on.
        sql = "CREATE TABLE IF NOT EXISTS " + "ChunkDownloadInfo" + "( "
                + ChunkDownloadModel.ID + " VARCHAR PRIMARY KEY, "
                + ChunkDownloadModel.URL + " VARCHAR, "
                + ChunkDownloadModel.CHUNK_INDEX + " INTEGER, "
                + ChunkDownloadModel.START_OFFSET + " INTEGER, "
                + ChunkDownloadModel.END_OFFSET + " INTEGER, "
                + ChunkDownloadModel.CURRENT_OFFSET + " INTEGER,"
                + ChunkDownloadModel.STATE + " INTEGER,"
                + ChunkDownloadModel.TOTAL_LENGTH + " INTEGER)";
        database.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + "LaunchUploadInfo" + "( "
                + LaunchUploadModel.ID + " VARCHAR PRIMARY KEY, "
                + LaunchUploadModel.HOST + " VARCHAR, "
                + LaunchUploadModel.LOCAL_PATH + " VARCHAR, "
                + LaunchUploadModel.SOFAR + " INTEGER, "
                + LaunchUploadModel.TOTAL + " INTEGER, "
                + LaunchUploadModel.COMPLETE_TIME + " INTEGER, "
                + LaunchUploadModel.IS_SUPPORT_BREAK_POINT + " INTEGER, "
                + LaunchUploadModel.CONNECTION_COUNT + " INTEGER DEFAULT 1,"
                + LaunchUploadModel.STATE + " INTEGER,"
                + LaunchUploadModel.MD5 + " VARCHAR,"
                + LaunchUploadModel.URL + " VARCHAR)";
        database.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS " + "ChunkUploadInfo" + "( "
                + ChunkUploadModel.ID + " VARCHAR PRIMARY KEY, "
                + ChunkUploadModel.HOST + " VARCHAR, "
                + ChunkUploadModel.CHUNK_INDEX + " INTEGER, "
                + ChunkUploadModel.START_OFFSET + " INTEGER, "
                + ChunkUploadModel.END_OFFSET + " INTEGER, "
                + ChunkUploadModel.CURRENT_OFFSET + " INTEGER,"
                + ChunkUploadModel.STATE + " INTEGER,"
                + ChunkUploadModel.TOTAL_LENGTH + " INTEGER)";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        //清表
        database.execSQL("DROP TABLE IF EXISTS " + "LaunchDownloadInfo");
        database.execSQL("DROP TABLE IF EXISTS " + "ChunkDownloadInfo");
        database.execSQL("DROP TABLE IF EXISTS " + "LaunchUploadInfo");
        database.execSQL("DROP TABLE IF EXISTS " + "ChunkUploadInfo");
        onCreate(database);
    }
}
