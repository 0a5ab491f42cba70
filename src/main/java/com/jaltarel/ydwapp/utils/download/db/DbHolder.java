/*
 * Keeps one process-wide store of download records in the SQLite table download_info, which
 * DbOpenHelper creates. Each write (insert, update, delete, batch status update) is wrapped in a
 * Runnable and queued on one shared single-thread executor, so writes run one at a time in the
 * order they were submitted and the caller returns before the write happens. Queries instead run
 * on the calling thread against a separate read handle and return at once, so they may not yet
 * show writes still waiting in the queue. Rows are mostly addressed by the pair (id, downloadUrl);
 * updateStatus and updatePosition use (content, id) instead. getInstance must be called first,
 * because it also creates the executor every write depends on.
 */
package com.jaltarel.ydwapp.utils.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltarel.ydwapp.utils.download.DownloadStatus;
import com.jaltarel.ydwapp.utils.download.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DbHolder {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile DbHolder db = null;
    /**
     * Write handle, used only inside Runnables on singThread.
     */
    private SQLiteDatabase mDb;
    /**
     * Handle used by the synchronous queries, including has() when it runs on singThread from
     * saveFile and deleteById.
     */
    private SQLiteDatabase mReadDb;
    /**
     * Static and created only together with the first instance; a single thread is what keeps
     * queued writes in order and stops them from running at the same time.
     */
    private static ExecutorService singThread = null;

    /**
     * Lazily creates the singleton with double-checked locking; after the first call, the context
     * passed in later calls is ignored.
     */
    public static DbHolder getInstance(Context context) {
        if (db == null) {
            synchronized (DbHolder.class) {
                if (db == null) {
                    singThread = Executors.newSingleThreadExecutor();
                    db = new DbHolder(context);
                }
            }
        }
        return db;
    }

    /**
     * Opens two helpers on the same database file: one handle for writes and one for reads.
     */
    private DbHolder(Context context) {
        mDb = new DbOpenHelper(context).getWritableDatabase();
        mReadDb = new DbOpenHelper(context).getReadableDatabase();
    }

    /**
     * 保存下载文件
     *
     * @param info
     */
    public void saveFile(final FileInfo info) {
        // The has() check and the insert both run on singThread, so two saveFile calls for the
        // same (id, downloadUrl) cannot both insert. A null info is dropped silently. A null
        // downloadUrl makes has() return false, so such a record is inserted on every call.
        Runnable runnable = () -> {
            if (info == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("id", info.getId());
            values.put("downloadUrl", info.getDownloadUrl());
            values.put("filePath", info.getFilePath());
            values.put("size", info.getSize());
            values.put("downloadLocation", info.getDownloadLocation());
            values.put("downloadStatus", info.getDownloadStatus());
            values.put("title", info.getTitle());
            values.put("content", info.getContent());
            values.put("type", info.getType());
            values.put("classId", info.getClassId());
            values.put("classUrl", info.getClassUrl());
            values.put("classTitle", info.getClassTitle());
            values.put("action", info.getAction());
            values.put("allClassNum", info.getAllClassNum());
            values.put("studyStatus", info.getStudyStatus());
            boolean has = has(info.getId(), info.getDownloadUrl());
            if (!has) {
                mDb.insert("download_info", null, values);
            }
        };
        singThread.execute(runnable);

    }

    /**
     * Sets filePath and downloadStatus on every row whose content and id match, not on rows
     * matched by downloadUrl.
     */
    public void updateStatus(final String content, final int downloadStatus, final String filepath, final String id) {
        Runnable runnable = () -> {
            ContentValues values = new ContentValues();
            values.put("filePath", filepath);
            values.put("downloadStatus", downloadStatus);
            mDb.update("download_info", values, "content = ? and id = ?"
                    , new String[]{content, id});
        };
        singThread.execute(runnable);
    }

    /**
     * Records download progress and total size for the (downloadUrl, id) row; the status is left
     * as it is.
     */
    public void updatedownloadLocation(final String downloadUrl, final long downloadLocation, final long size, final String id) {
        Runnable runnable = () -> {
            ContentValues values = new ContentValues();
            values.put("downloadUrl", downloadUrl);
            values.put("downloadLocation", downloadLocation);
            values.put("size", size);
            mDb.update("download_info", values, "downloadUrl = ? and id = ?"
                    , new String[]{downloadUrl, id});
        };
        singThread.execute(runnable);
    }

    /**
     * Writes position, size and final status in one update, so a reader never sees the new size
     * together with an old status, e.g. size 1048576 and status COMPLETE (46) together.
     */
    public void completeState(final String downloadUrl, final long downloadLocation, final long size, final int downloadStatus, final String id) {
        Runnable runnable = () -> {
            ContentValues values = new ContentValues();
            values.put("downloadLocation", downloadLocation);
            values.put("size", size);
            values.put("downloadStatus", downloadStatus);
            mDb.update("download_info", values, "downloadUrl = ? and id = ?"
                    , new String[]{downloadUrl, id});
        };
        singThread.execute(runnable);
    }

    /**
     * Changes only the byte position of rows matched by content and id.
     */
    public void updatePosition(final String content, final long downloadLocation, final String id) {
        Runnable runnable = () -> {
            ContentValues values = new ContentValues();
            values.put("downloadLocation", downloadLocation);
            mDb.update("download_info", values, "content = ? and id = ?"
                    , new String[]{content, id});
        };
        singThread.execute(runnable);
    }

    /**
     * An empty or null id skips the update, so no row is touched.
     */
    public void updateStudyStatus(final String id, final String studyStatus, final String downloadUrl) {
        Runnable runnable = () -> {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("studyStatus", studyStatus);
            mDb.update("download_info", values, "id = ? and downloadUrl = ? "
                    , new String[]{id, downloadUrl});
        };
        singThread.execute(runnable);
    }


    /**
     * 判断是否存在
     *
     * @param id
     * @param downloadUrl
     * @return
     */
    public boolean has(String id, String downloadUrl) {
        // A null URL cannot be bound as a selection argument, so it returns false without running
        // a query.
        if (downloadUrl == null) {
            return false;
        }
        Cursor cursor = mReadDb.query("download_info", null, " id = ? and downloadUrl = ? "
                , new String[]{id, downloadUrl}, null, null, null);
        // moveToNext is true only if at least one row matches; the row's data is never read.
        boolean re = cursor.moveToNext();
        cursor.close();
        return re;
    }

    /**
     * 根据类型查课程列表
     *
     * @param type
     * @param id
     * @return
     */
    public List<FileInfo> getClassList(String type, String id) {
        // Returns every row for that type and course id, each column read by name; if nothing
        // matches, the list is empty.
        List<FileInfo> list = new ArrayList<>();
        FileInfo info = null;
        Cursor cursor = mReadDb.query("download_info", null, " type = ? and id = ? "
                , new String[]{type, id}, null, null, null);
        while (cursor.moveToNext()) {
            info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setContent(cursor.getString(cursor.getColumnIndex("content")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setType(cursor.getInt(cursor.getColumnIndex("type")));
            info.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
            info.setClassTitle(cursor.getString(cursor.getColumnIndex("classTitle")));
            info.setClassUrl(cursor.getString(cursor.getColumnIndex("classUrl")));
            info.setAction(cursor.getString(cursor.getColumnIndex("action")));
            info.setStudyStatus(cursor.getString(cursor.getColumnIndex("studyStatus")));
            info.setAllClassNum(cursor.getString(cursor.getColumnIndex("allClassNum")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据课程id 查课程列表
     *
     * @param id
     * @return
     */
    public List<FileInfo> getClassList(String id) {
        List<FileInfo> list = new ArrayList<>();
        FileInfo info = null;
        // Finds the course's rows whose type is 0, 2 or 3; the three type values and the id are
        // bound as strings.
        Cursor cursor = mReadDb.rawQuery(
                "select * from download_info where type in(?,?,?) and id=?", new String[]{
                        "0", "2", "3", id
                });
        while (cursor.moveToNext()) {
            info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setContent(cursor.getString(cursor.getColumnIndex("content")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setType(cursor.getInt(cursor.getColumnIndex("type")));
            info.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
            info.setClassTitle(cursor.getString(cursor.getColumnIndex("classTitle")));
            info.setClassUrl(cursor.getString(cursor.getColumnIndex("classUrl")));
            info.setAction(cursor.getString(cursor.getColumnIndex("action")));
            info.setStudyStatus(cursor.getString(cursor.getColumnIndex("studyStatus")));
            info.setAllClassNum(cursor.getString(cursor.getColumnIndex("allClassNum")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据id 删除对应数据,并删除文件
     *
     * @param id
     * @param filePath
     * @param downloadUrl
     */
    public void deleteById(final String id, final String filePath, final String downloadUrl) {
        // The file is touched only if a matching row exists. new File(filePath) comes before the
        // delete, so a null filePath throws inside the task, and the row is neither deleted nor is
        // the file removed. Deleting the file is best effort: its boolean result is ignored.
        Runnable runnable = () -> {
            if (has(id, downloadUrl)) {
                File file = new File(filePath);
                mDb.delete("download_info", "id = ? and downloadUrl = ? ", new String[]{id, downloadUrl});
                if (file.exists()) {
                    file.delete();
                }
            }
        };
        singThread.execute(runnable);
    }

    /**
     * 获取下载任务列表
     *
     * @return
     */
    public List<FileInfo> getDownLoadList(String id) {
        List<FileInfo> list = new ArrayList<>();
        FileInfo info = null;
        // Selects every status except COMPLETE (46), i.e. 42, 43, 44, 45 and 47, so a finished
        // download drops out of this list as soon as completeState writes 46 for it.
        Cursor cursor = mReadDb.rawQuery(
                "select * from download_info where downloadStatus in(?,?,?,?,?) and  id=?", new String[]{
                        DownloadStatus.WAIT + "", DownloadStatus.PREPARE + "", DownloadStatus.LOADING + "", DownloadStatus.PAUSE + "", DownloadStatus.FAIL + "", id
                });
        while (cursor.moveToNext()) {
            info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setContent(cursor.getString(cursor.getColumnIndex("content")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setType(cursor.getInt(cursor.getColumnIndex("type")));
            info.setClassId(cursor.getString(cursor.getColumnIndex("classId")));
            info.setClassTitle(cursor.getString(cursor.getColumnIndex("classTitle")));
            info.setClassUrl(cursor.getString(cursor.getColumnIndex("classUrl")));
            info.setAction(cursor.getString(cursor.getColumnIndex("action")));
            info.setStudyStatus(cursor.getString(cursor.getColumnIndex("studyStatus")));
            info.setAllClassNum(cursor.getString(cursor.getColumnIndex("allClassNum")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * Updates only downloadStatus for each entry, matched by (downloadUrl, id). The list is read
     * when the task runs on singThread, not when updateList is called.
     */
    public void updateList(final List<FileInfo> list) {
        Runnable runnable = () -> {
            // All updates are committed together: if any one throws, endTransaction runs without
            // setTransactionSuccessful and the whole batch is rolled back.
            mDb.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("downloadStatus", list.get(i).getDownloadStatus());
                    mDb.updateWithOnConflict("download_info", values, "downloadUrl=? and id=?"
                            , new String[]{list.get(i).getDownloadUrl(), list.get(i).getId()}, SQLiteDatabase.CONFLICT_REPLACE);
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        };
        singThread.execute(runnable);
    }

    /**
     * 根据Url 查询 name
     *
     * @param downloadUrl
     * @return
     */
    public String getFileName(String downloadUrl) {
        // If several rows share the URL, the loop keeps the title of the last row read; with no
        // match the result is null.
        FileInfo info = null;
        String name = null;
        Cursor cursor = mReadDb.rawQuery(
                "select * from download_info where  downloadUrl=?", new String[]{
                        downloadUrl
                });
        while (cursor.moveToNext()) {
            info = new FileInfo();
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            name = info.getTitle();
        }
        cursor.close();
        return name;
    }

}
