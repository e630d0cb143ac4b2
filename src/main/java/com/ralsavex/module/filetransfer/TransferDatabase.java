/*
 * Stores resumable transfer state in four SQLite tables: a main record and per-chunk records for
 * downloads, and the same pair for uploads. The constructor opens one writable database through
 * TransferDbHelper, and every method runs its statements on it directly. The update methods first
 * query by id, then either update the row or fall back to the matching insert, which gives each
 * table upsert behaviour. The count-based delete methods build each chunk id with
 * TransferManager's temp-file-name generator for indices 1..count, keep only ids that have a row,
 * and remove those rows in one OR-joined delete.
 */
package com.ralsavex.module.filetransfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对文件上传或下载信息数据库增删改查。
 **/
public class TransferDatabase {

    /**
     * One writable handle, opened in the constructor and shared by every query, insert, update and
     * delete in this class.
     */
    private final SQLiteDatabase db;

    public TransferDatabase(Context context) {
        Context context1;
        // A null context falls back to the application context from AppUtils, so callers without a
        // Context can still build this class.
        if (context == null) {
            context1 = AppUtils.getApplicationProvider().getApplicationContext();
        } else {
            context1 = context;
        }
        // getWritableDatabase runs TransferDbHelper.onCreate on first open, or onUpgrade when the
        // schema version rises, before any table here is used.
        this.db = new TransferDbHelper(context1).getWritableDatabase();
    }

    /**
     * 插入文件下载主记录信息。
     * @param launchModel 插入模型。
     * @return 插入成功/插入失败（可能已存在）。
     */
    public boolean insertLaunchDownload(LaunchDownloadModel launchModel) {
        // A null model returns false before toContentValues is called, so callers get a failed
        // insert instead of an exception.
        if (launchModel == null) {
            return false;
        }
        ContentValues contentValues = launchModel.toContentValues();
        // SQLiteDatabase.insert returns -1 on failure; since ID is the primary key, inserting an
        // id that already exists comes back as false.
        return this.db.insert("LaunchDownloadInfo", null, contentValues) != -1L;
    }

    /**
     * 插入文件下载分片信息。
     * @param chunkModel 插入模型。
     * @return 插入成功/插入失败（可能已存在）。
     */
    public boolean insertChunkDownload(ChunkDownloadModel chunkModel) {
        if (chunkModel == null) {
            return false;
        }
        ContentValues contentValues = chunkModel.toContentValues();
        return this.db.insert("ChunkDownloadInfo", null, contentValues) != -1L;
    }

    /**
     * 根据文件信息唯一id删除文件下载主记录数据。
     * @param id 记录id。
     * @return 删除是否成功。
     */
    public boolean deleteLaunchDownload(String id) {
        // delete returns the number of rows removed, and ID is the primary key, so true means
        // exactly the one row for that id was removed.
        return this.db.delete("LaunchDownloadInfo", LaunchDownloadModel.ID + " = ?", new String[]{id}) != 0;
    }

    /**
     * 根据文件信息唯一id删除文件下载分片数据。
     * @param id 分片文件id。
     * @return 删除是否成功。
     */
    public boolean deleteChunkDownload(String id) {
        return this.db.delete("ChunkDownloadInfo", ChunkDownloadModel.ID + " = ?", new String[]{id}) != 0;
    }

    /**
     * 更新文件下载主记录数据，不存在时插入。
     * @param id 文件信息id。
     * @param launchModel 下载模型。
     * @return 更新或插入是否成功。
     */
    public boolean updateLaunchDownload(String id, LaunchDownloadModel launchModel) {
        // The existence check decides the path: a non-empty result updates the row where ID equals
        // the given id, and an empty result inserts the model.
        List<LaunchDownloadModel> list = queryLaunchDownload(id);
        if (!FileUtils.isListEmpty(list)) {
            ContentValues value = launchModel.toContentValues();
            return this.db.update("LaunchDownloadInfo", value, LaunchDownloadModel.ID + " = ? ", new String[]{id}) != 0;
        }
        // This path goes through insertLaunchDownload, so a null model returns false here.
        return insertLaunchDownload(launchModel);
    }

    /**
     * 更新文件下载分片数据，不存在时插入。
     * @param id 文件分片id。
     * @param chunkModel 分片信息。
     * @return 更新或插入是否成功。
     */
    public boolean updateChunkDownload(String id, ChunkDownloadModel chunkModel) {
        List<ChunkDownloadModel> list = queryChunkDownload(id);
        if (!FileUtils.isListEmpty(list)) {
            ContentValues values = chunkModel.toContentValues();
            return this.db.update("ChunkDownloadInfo", values, ChunkDownloadModel.ID + " = ? ", new String[]{id}) != 0;
        }
        return insertChunkDownload(chunkModel);
    }

    /**
     * 查询文件下载主记录数据。
     * @param id 文件信息id。
     * @return 下载主记录。
     */
    public List<LaunchDownloadModel> queryByTaskId(String id) {
        // Delegates to queryLaunchDownload unchanged. The list holds at most one model because ID
        // is the table's primary key.
        return queryLaunchDownload(id);
    }

    public List<ChunkDownloadModel> queryChunkDownloads(String id) {
        return queryChunkDownload(id);
    }

    public List<ChunkUploadModel> queryChunkUploads(String id) {
        return queryChunkUpload(id);
    }

    /**
     * Despite the name, only the chunk rows 1..count for fileId are removed; the main download
     * record is not touched here.
     */
    public void removeAllLaunchDownloads(String fileId, int count) {
        deleteChunkDownloadsByCount(fileId, count);
    }

    public void removeAllLaunchUploads(String host, String md5, int count) {
        // host is passed as the base id and md5 as the suffix, so chunk ids are generated from
        // host + md5 for indices 1..count.
        deleteChunkUploadsByCount(host, md5, count);
    }

    /**
     * Maps each matching row to a LaunchDownloadModel by reading columns by name. The result is an
     * empty list, never null, when no row matches.
     */
    public List<LaunchDownloadModel> queryLaunchDownload(String id) {
        List<LaunchDownloadModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The id is bound as a selection argument rather than formatted into the SQL; only the
            // fixed table and column names go through String.format.
            cursor = this.db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "LaunchDownloadInfo", LaunchDownloadModel.ID), new String[]{id});
            while (cursor.moveToNext()) {
                LaunchDownloadModel model = new LaunchDownloadModel();
                model.setId(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ID)));
                model.setUrl(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.URL)));
                model.setLocalPath(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.LOCAL_PATH)));
                model.setSofar(cursor.getLong(cursor.getColumnIndex(LaunchDownloadModel.SOFAR)));
                model.setTotal(cursor.getLong(cursor.getColumnIndex(LaunchDownloadModel.TOTAL)));
                model.setConnectionCount(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.CONNECTION_COUNT)));
                model.setEtag(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ETAG)));
                model.setLastModified(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.LAST_MODIFIED)));
                // The break-point flag is stored as an INTEGER, so any non-zero value reads back
                // as true.
                model.setSupportBreakPoint(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.IS_SUPPORT_BREAK_POINT)) != 0);
                model.setState(cursor.getInt(cursor.getColumnIndex(LaunchDownloadModel.STATE)));
                model.setMd5(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.MD5)));
                list.add(model);
            }

        } finally {
            // Closing in finally releases the cursor even when a column read throws partway
            // through the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询分片记录。
     * @param id 文件id。
     * @return 分片记录。
     */
    public List<ChunkDownloadModel> queryChunkDownload(String id) {
        // Reads chunk rows matching the id into ChunkDownloadModel objects; returns an empty list
        // when none match.
        List<ChunkDownloadModel> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "ChunkDownloadInfo", ChunkDownloadModel.ID), new String[]{id});
            while (cursor.moveToNext()) {
                ChunkDownloadModel model = new ChunkDownloadModel();
                model.setId(cursor.getString(cursor.getColumnIndex(LaunchDownloadModel.ID)));
                model.setUrl(cursor.getString(cursor.getColumnIndex(ChunkDownloadModel.URL)));
                model.setIndex(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.CHUNK_INDEX)));
                model.setStartOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.START_OFFSET)));
                model.setEndOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.END_OFFSET)));
                model.setCurrentOffset(cursor.getLong(cursor.getColumnIndex(ChunkDownloadModel.CURRENT_OFFSET)));
                model.setState(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.STATE)));
                model.setTotalLength(cursor.getInt(cursor.getColumnIndex(ChunkDownloadModel.TOTAL_LENGTH)));
                list.add(model);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据分片数量删除分片记录。
     * @param fileId 文件id。
     * @param count 数量。
     */
    public void deleteChunkDownloadsByCount(String fileId, int count) {
        // Example with count = 3 where only chunks 1 and 3 exist: both generated ids become
        // arguments, and the WHERE clause holds two id tests joined by or.
        StringBuilder whereClause = new StringBuilder();
        List<String> list = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        // Chunk suffixes are 1-based, so i + 1 runs from 1 to count; a count of zero or less adds
        // nothing and ends at the early return.
        for (int i = 0; i < count; i++) {
            String tempFileId = TransferManager.getInstance().getTempFileNameGenerator().generateId(fileId, String.valueOf(i + 1));
            List<ChunkDownloadModel> chunkDownloads = TransferManager.getInstance().getStorageHelper().queryChunkDownload(tempFileId);
            // Only ids that already have a row become arguments, which keeps the number of ?
            // placeholders equal to the number of args.
            if (chunkDownloads != null && chunkDownloads.size() > 0) {
                tempList.add(tempFileId);
                whereClause.append(ChunkDownloadModel.ID)
                        .append(" = ? or ");
                list.add(tempFileId);
            }
        }

        String whereClause2;
        // Each hit appends the id test followed by " = ? or ". Cutting the last three characters
        // drops the trailing "or " and leaves a trailing space, which SQL ignores.
        if (whereClause.length() > 3) {
            whereClause2 = whereClause.substring(0, whereClause.length() - 3).toString();
        } else {
            whereClause2 = whereClause.toString();
        }

        // The args list is in the same order as the appended placeholders, so each ? binds to its
        // own chunk id.
        String[] whereArgs = tempList.toArray(new String[]{});
        // 空条件会删除整张表
        if (whereArgs.length == 0) {
            return;
        }
        this.db.delete("ChunkDownloadInfo", whereClause2, whereArgs);
    }

    /**
     * 插入上传主记录。
     * @param launchModel 模型。
     * @return 插入是否成功。
     */
    public boolean insertLaunchUpload(LaunchUploadModel launchModel) {
        if (launchModel == null) {
            return false;
        }
        ContentValues contentValues = launchModel.toContentValues();
        // Same insert contract as the download tables: -1 from insert, including a duplicate
        // primary key, yields false.
        return this.db.insert("LaunchUploadInfo", null, contentValues) != -1L;
    }

    /**
     * 插入分片记录。
     * @param chunkModel 模型。
     * @return 插入是否成功。
     */
    public boolean insertChunkUpload(ChunkUploadModel chunkModel) {
        if (chunkModel == null) {
            return false;
        }
        ContentValues contentValues = chunkModel.toContentValues();
        return this.db.insert("ChunkUploadInfo", null, contentValues) != -1L;
    }

    /**
     * 删除上传主记录。
     * @param id 记录id。
     * @return 删除是否成功。
     */
    public boolean deleteLaunchUpload(String id) {
        // The WHERE clause takes its column name from LaunchDownloadModel.ID while running against
        // the upload table.
        return this.db.delete("LaunchUploadInfo", LaunchDownloadModel.ID + " = ?", new String[]{id}) != 0;
    }

    /**
     * 删除分片记录。
     * @param id 分片id。
     * @return 删除是否成功。
     */
    public boolean deleteChunkUpload(String id) {
        // The column name again comes from LaunchDownloadModel.ID; at most one row can match
        // because ID is the primary key.
        return this.db.delete("ChunkUploadInfo", LaunchDownloadModel.ID + " = ?", new String[]{id}) != 0;
    }

    /**
     * 更新上传主记录，不存在时插入。
     * @param id 文件id。
     * @param launchModel 代替旧数据的模型。
     * @return 更新或插入是否成功。
     */
    public boolean updateLaunchUpload(String id, LaunchUploadModel launchModel) {
        // The existence check picks update or insert, as in updateLaunchDownload.
        List<LaunchUploadModel> list = queryLaunchUpload(id);

        if (!FileUtils.isListEmpty(list)) {
            ContentValues value = launchModel.toContentValues();
            return this.db.update("LaunchUploadInfo", value, LaunchUploadModel.ID + " = ? ", new String[]{id}) != 0;
        }
        return insertLaunchUpload(launchModel);
    }

    /**
     * 更新分片，不存在时插入。
     * @param id 分片id。
     * @param chunkModel 新上传分片模型。
     * @return 更新或插入是否成功。
     */
    public boolean updateChunkUpload(String id, ChunkUploadModel chunkModel) {
        // Upsert for one upload chunk: update when a row with this id exists, otherwise
        // insertChunkUpload.
        List<ChunkUploadModel> list = queryChunkUpload(id);
        if (!FileUtils.isListEmpty(list)) {
            ContentValues values = chunkModel.toContentValues();
            return this.db.update("ChunkUploadInfo", values, ChunkUploadModel.ID + " = ? ", new String[]{id}) != 0;
        }
        return insertChunkUpload(chunkModel);
    }

    /**
     * 根据文件id查询上传主记录信息。
     * @param id 文件id。
     * @return 上传主记录。
     */
    public List<LaunchUploadModel> queryLaunchUpload(String id) {
        List<LaunchUploadModel> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = this.db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "LaunchUploadInfo", LaunchUploadModel.ID), new String[]{id});
            while (cursor.moveToNext()) {
                LaunchUploadModel model = new LaunchUploadModel();
                // The id comes from the argument rather than the cursor; it equals the stored
                // value because the query matches on it.
                model.setId(id);
                model.setHost(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.HOST)));
                model.setLocalPath(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.LOCAL_PATH)));
                model.setSofar(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.SOFAR)));
                model.setTotal(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.TOTAL)));
                model.setConnectionCount(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.CONNECTION_COUNT)));
                model.setCompleteTime(cursor.getLong(cursor.getColumnIndex(LaunchUploadModel.COMPLETE_TIME)));
                model.setSupportBreakPoint(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.IS_SUPPORT_BREAK_POINT)) != 0);
                model.setState(cursor.getInt(cursor.getColumnIndex(LaunchUploadModel.STATE)));
                model.setMd5(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.MD5)));
                model.setUrl(cursor.getString(cursor.getColumnIndex(LaunchUploadModel.URL)));
                list.add(model);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据文件id查询分片记录。
     * @param id 文件id。
     * @return 分片记录。
     */
    public List<ChunkUploadModel> queryChunkUpload(String id) {
        // Reads upload chunk rows for the id; the id is copied from the argument, and the other
        // fields come from the cursor by column name.
        List<ChunkUploadModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", "ChunkUploadInfo", ChunkUploadModel.ID), new String[]{id});
            while (cursor.moveToNext()) {
                ChunkUploadModel model = new ChunkUploadModel();
                model.setId(id);
                model.setHost(cursor.getString(cursor.getColumnIndex(ChunkUploadModel.HOST)));
                model.setIndex(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.CHUNK_INDEX)));
                model.setStartOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.START_OFFSET)));
                model.setCurrentOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.CURRENT_OFFSET)));
                model.setEndOffset(cursor.getLong(cursor.getColumnIndex(ChunkUploadModel.END_OFFSET)));
                model.setState(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.STATE)));
                model.setTotalLength(cursor.getInt(cursor.getColumnIndex(ChunkUploadModel.TOTAL_LENGTH)));
                list.add(model);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据分片数量删除分片记录。
     * @param id 文件id。
     * @param totalCountSuffix 拼接在文件id后的后缀。
     * @param count 数量。
     */
    public void deleteChunkUploadsByCount(String id, String totalCountSuffix, int count) {
        // Same OR-joined delete as deleteChunkDownloadsByCount, but each chunk id is generated
        // from id + totalCountSuffix and the existence check uses queryChunkUpload.
        StringBuilder whereClause = new StringBuilder();
        List<String> list = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Example: id "a", suffix "b", count 2 yields generateId("ab", "1") and
            // generateId("ab", "2").
            String tempFileId = TransferManager.getInstance().getTempFileNameGenerator().generateId(id + totalCountSuffix, String.valueOf(i + 1));
            List<ChunkUploadModel> chunkUploads = TransferManager.getInstance().getStorageHelper().queryChunkUpload(tempFileId);
            if (chunkUploads != null && chunkUploads.size() > 0) {
                tempList.add(tempFileId);
                whereClause.append(ChunkUploadModel.ID)
                        .append(" = ? or ");
                list.add(tempFileId);
            }
        }

        String whereClause2;
        if (whereClause.length() > 3) {
            // Removing the trailing "or " leaves a valid OR chain; the else branch only runs when
            // no chunk matched.
            whereClause2 = whereClause.substring(0, whereClause.length() - 3).toString();
        } else {
            whereClause2 = whereClause.toString();
        }

        String[] whereArgs = tempList.toArray(new String[]{});
        // 空条件会删除整张表
        if (whereArgs.length == 0) {
            return;
        }
        // Reached only with at least one argument, so the delete never runs with an empty WHERE
        // clause.
        this.db.delete("ChunkUploadInfo", whereClause2, whereArgs);
    }
}
