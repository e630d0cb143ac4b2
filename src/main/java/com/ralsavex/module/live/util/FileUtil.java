/*
 * Writes objects as JSON and reads text files, either directly through Okio or asynchronously
 * through RxJava. In the async paths a FileTask carries the file, the input object, the text and
 * the result through map steps that run on the io scheduler. The callback is then invoked on the
 * Android main thread. A failure at any step reaches the callback as false or null values and is
 * not thrown to the caller.
 */
package com.ralsavex.module.live.util;

import android.text.TextUtils;

import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FileUtil {
    public static void saveJsonAsync(final File file, final Object object, final WriteCallback callback) {
        // A null file or object reports failure at once on the calling thread, without scheduling
        // any work.
        if (object == null || file == null) {
            if (callback != null) {
                callback.onWritten(false, null);
            }
            return;
        }

        FileTask task = new FileTask();
        task.file = file;
        task.object = object;

        Observable.just(task)
                .map(new Func1<FileTask, FileTask>() {
                    @Override
                    public FileTask call(FileTask fileTask) {
                        try {
                            // Serialization uses the app's file provider. On failure this step
                            // emits null, the next step passes it through, and the subscriber
                            // reports onWritten(false, null).
                            fileTask.content = AppUtils.getFileProvider().toJson(fileTask.object);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return fileTask;
                    }
                })
                .map(new Func1<FileTask, FileTask>() {
                    @Override
                    public FileTask call(FileTask fileTask) {
                        if (fileTask == null) {
                            return fileTask;
                        }
                        try {
                            // writeString returns false for empty JSON, so success stays false. An
                            // IOException also leaves success false, but the file is still handed
                            // to the callback.
                            boolean success = FileUtil.writeString(fileTask.file, fileTask.content);
                            fileTask.success = success;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return fileTask;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<FileTask>() {
                    @Override
                    public void call(FileTask ob) {
                        if (callback != null) {
                            if (ob != null) {
                                callback.onWritten(ob.success, ob.file);
                            } else {
                                callback.onWritten(false, null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any error reaching the subscriber, including one thrown in a map step,
                        // is reported as a plain failure.
                        if (callback != null) {
                            callback.onWritten(false, null);
                        }
                    }
                });
    }

    public static boolean writeString(File f, String content) throws IOException {
        // Returns false without touching the file when content is null or empty or f is null.
        // Otherwise the string is encoded with the platform default charset and passed to
        // writeBytes.
        if (!TextUtils.isEmpty(content) && f != null) {
            return writeBytes(f, content.getBytes());
        }
        return false;
    }


    public static boolean writeBytes(File f, byte[] bytes) throws IOException {
        if (bytes == null || f == null) {
            return false;
        }


        BufferedSink bufferedSink = null;
        try {
            // Opening the sink replaces any existing content of the file. true is returned only
            // after the flush succeeds. A write or flush IOException propagates, while an
            // exception from close is only printed.
            bufferedSink = Okio.buffer(Okio.sink(f));
            bufferedSink.write(bytes);
            bufferedSink.flush();

            return true;
        } finally {
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readString(File file) throws IOException {
        BufferedSource bufferedSource = null;
        try {
            // Reads the whole file into memory as UTF-8. A missing or unreadable file throws
            // IOException to the caller, after the source is closed if it was opened.
            bufferedSource = Okio.buffer(Okio.source(file));
            return bufferedSource.readUtf8();
        } finally {
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void readStringAsync(File file, final ReadCallback callback) throws IOException {

        // An IOException becomes a null emission, which the subscriber turns into onRead(null,
        // null).
        Observable.just(file).map(new Func1<File, FileTask>() {
            @Override
            public FileTask call(File file) {
                try {
                    FileTask task = new FileTask();
                    task.file = file;
                    task.content = readString(file);

                    return task;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<FileTask>() {
                    @Override
                    public void call(FileTask ob) {
                        if (callback != null) {
                            if (ob != null) {
                                callback.onRead(ob.content, ob.file);
                            } else {
                                callback.onRead(null, null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (callback != null) {
                            callback.onRead(null, null);
                        }
                    }
                });

    }

    public interface ReadCallback {
        public void onRead(String content, File file);
    }

    public interface WriteCallback {
        public void onWritten(boolean success, File file);
    }

    /**
     * Mutable holder passed between pipeline steps. object is the input to serialize, content is
     * either the JSON to write or the text that was read, and success is set only by a write
     * attempt.
     */
    static class FileTask {
        File file;
        Object object;
        String content;
        boolean success;
    }
}
