/*
 * Performs database writes for transfer records away from the caller's thread. enqueueOperation
 * packs an action type, a target type and a bundle into an Intent and starts this IntentService,
 * which handles the Intents one at a time on its worker and forwards each to TransferManager's
 * storage helper. The action types are insert, delete, modify and removeAll; the targets are
 * launch and chunk records for downloads and uploads. An unknown action or target, a missing
 * bundle or a null model makes the Intent do nothing.
 */
package com.ralsavex.module.filetransfer.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralsavex.module.filetransfer.FileUtils;
import com.ralsavex.module.filetransfer.TransferManager;
import com.ralsavex.module.filetransfer.download.db.ChunkDownloadModel;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel;
import com.ralsavex.module.filetransfer.upload.db.LaunchUploadModel;

public class DataBaseService extends IntentService {

    /**
     * The name labels the IntentService worker thread.
     */
    public DataBaseService() {
        super("DataBaseService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Runs on the service's background worker thread.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The flag set by enqueueOperation marks Intents meant for this service; any other Intent
        // is ignored.
        if (null == intent || !intent.getBooleanExtra("databaseOperation", false)) {
            return;
        }
        // Every action, removeAll included, needs this bundle, so an Intent without it is dropped.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null == bundle) {
            return;
        }
        String actionType = intent.getStringExtra("actionType");
        String targetType = intent.getStringExtra("targetType");
        // Insert reads the record from the "model" key and passes it on unchanged; if no model is
        // found, nothing is written.
        if ("insert".equals(actionType)) {
            if ("launchDownload".equals(targetType)) {
                LaunchDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().insertLaunchDownload(model);
                }
            } else if ("chunkDownload".equals(targetType)) {
                ChunkDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().insertChunkDownload(model);
                }
            } else if ("launchUpload".equals(targetType)) {
                LaunchUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().insertLaunchUpload(model);
                }
            } else if ("chunkUpload".equals(targetType)) {
                ChunkUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().insertChunkUpload(model);
                }
            }
        } else if ("delete".equals(actionType)) {
            //删除操作
            String taskId = bundle.getString("taskId");
            // Delete returns early on an empty taskId, while modify below has no such check and
            // passes whatever taskId it read, even null, to the update call.
            if (FileUtils.isEmpty(taskId)) {
                return;
            }
            if ("launchDownload".equals(targetType)) {
                TransferManager.getInstance().getStorageHelper().deleteLaunchDownload(taskId);
            } else if ("chunkDownload".equals(targetType)) {
                TransferManager.getInstance().getStorageHelper().deleteChunkDownload(taskId);
            } else if ("launchUpload".equals(targetType)) {
                TransferManager.getInstance().getStorageHelper().deleteLaunchUpload(taskId);
            } else if ("chunkUpload".equals(targetType)) {
                TransferManager.getInstance().getStorageHelper().deleteChunkUpload(taskId);
            }
        } else if ("modify".equals(actionType)) {
            //修改操作
            String taskId = bundle.getString("taskId");
            // Each modify branch pairs the taskId with the "model" record of the matching type and
            // skips the update when the model is missing.
            if ("launchDownload".equals(targetType)) {
                LaunchDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().updateLaunchDownload(taskId, model);
                }
            } else if ("chunkDownload".equals(targetType)) {
                ChunkDownloadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().updateChunkDownload(taskId, model);
                }
            } else if ("launchUpload".equals(targetType)) {
                LaunchUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().updateLaunchUpload(taskId, model);
                }
            } else if ("chunkUpload".equals(targetType)) {
                ChunkUploadModel model = bundle.getParcelable("model");
                if (model != null) {
                    TransferManager.getInstance().getStorageHelper().updateChunkUpload(taskId, model);
                }
            }
        } else if ("removeAll".equals(actionType)) {
            // removeAll handles only the two launch targets; a chunk target matches no branch and
            // nothing happens.
            if ("launchDownload".equals(targetType)) {
                String finalUrl = bundle.getString("finalUrl");
                // Bundle.getInt returns 0 when the key is absent, so a missing count reaches the
                // storage helper as 0.
                int connectionCount = bundle.getInt("connectionCount");
                TransferManager.getInstance().getStorageHelper().removeAllLaunchDownloads(finalUrl, connectionCount);
            } else if ("launchUpload".equals(targetType)) {
                String host = bundle.getString("host");
                String md5 = bundle.getString("md5");
                int connectionCount = bundle.getInt("connectionCount");
                TransferManager.getInstance().getStorageHelper().removeAllLaunchUploads(host, md5, connectionCount);
            }
        }
    }

    /**
     * Needs TransferManager.mAppContext to be set before the first call. Any exception while
     * building or starting the Intent, including a null context or a service start the system
     * refuses, is caught and printed, so the operation is dropped and the caller is not told.
     */
    public static void enqueueOperation(String actionType, String targetType, Bundle bundle) {
        try {
            Intent intent = new Intent(TransferManager.mAppContext, DataBaseService.class);
            intent.putExtra("databaseOperation", true);
            intent.putExtra("bundle", bundle);
            intent.putExtra("actionType", actionType);
            intent.putExtra("targetType", targetType);
            TransferManager.mAppContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
