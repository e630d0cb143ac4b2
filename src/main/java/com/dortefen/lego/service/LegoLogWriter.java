/*
 * Appends client log records to local cache files and decides when to start a send, as a
 * process-wide singleton. write converts the payload to one trimmed line and appends it to
 * openclient.txt or marking.txt, depending on the payload's open-client flag. It then marks logs
 * as pending for that stream type (1 or 2). It asks LegoLogDispatcher to send only if logs were
 * already pending before this write and the send interval has elapsed. writeBundle rebuilds a
 * payload from a Bundle and goes through write.
 */
package com.dortefen.lego.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.lego.clientlog.LegoLogDispatcher;
import com.dortefen.lego.clientlog.Lego;
import com.dortefen.lego.clientlog.LogPayload;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.util.ActionLogState;
import com.dortefen.lego.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

public class LegoLogWriter {
    private static final String TAG = Logger.buildTag(LegoLogWriter.class);
    private static volatile LegoLogWriter instance;

    private LegoLogWriter() {

    }

    public static LegoLogWriter getInstance() {

        if (instance == null) {
            synchronized (LegoLogWriter.class) {
                if (instance == null) {
                    instance = new LegoLogWriter();
                }
            }
        }

        return instance;
    }

    public void write(Context appContext, LogPayload payload) {
        if (payload == null) {
            return;
        }

        Logger.debug(TAG, "@W@ writeLegoLog ");

        Logger.debug(TAG, "@W@ writeLegoLog thread" + Thread.currentThread());

        // 将内容写入本地文件
        String content = payload.toLogString().trim();
        // Content is trimmed before writing, so a payload whose text is only whitespace writes
        // nothing but still updates the pending state below.
        Logger.verbose(TAG, "@W@ writeLegoLog content** " + content);
        writeToFile(content, payload.isOpenClient());

        // 判断是否需要发送日志
        boolean isSend = ActionLogState.hasLog(appContext);
        // The flag is read before being set, so the first write after a successful send (flag
        // false) never triggers a send; a later write does, once the interval has passed.
        Logger.debug(TAG, "@W@ writeLegoLog isHaveLog %b ", isSend);
        // 写入log，更新日志发送状态并发送日志
        ActionLogState.updateHasLog(appContext, true, payload.isOpenClient() ? 1 : 2);

        // Both conditions must hold: logs already pending and the interval elapsed.
        if (isSend && ActionLogState.isSendIntervalElapsed(appContext)) {
            Logger.debug(TAG, "@W@ writeLegoLog isOverTime & start sendlog ");
            LegoLogDispatcher.startSendLog(appContext);
        }
    }

    public void writeBundle(Context appContext, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        LogPayload payload = LogPayload.fromBundle(bundle);
        write(appContext, payload);
    }

    /**
     * 将log记录到缓存文件
     */
    private void writeToFile(String content, boolean isOpenClient) {
        if (!TextUtils.isEmpty(content)) {
            try {

                String logDir = Lego.getInstance().getLogDir();

                // The log dir is created if missing so the append below has a parent directory.
                File f = new File(logDir);
                if (!f.exists()) {
                    f.mkdirs();
                    Logger.debug(TAG, "@W@ writeLogToFile logDir mkdirs");
                }

                String logDirSubPath = isOpenClient ? logDir + "/openclient.txt" : logDir + "/marking.txt";
                // URL-encoding turns any CR or LF inside the content into %0D%0A. Each record
                // therefore stays on a single CRLF-terminated line in the file.
                String strIn = URLEncoder.encode(content, "utf-8");
                StringBuffer sb = new StringBuffer().append(strIn).append("\r\n");
                Logger.info(TAG, "@W@ writeLogToFile isOpenclient %b ", isOpenClient);
                FileUtils.saveContentToFile(logDirSubPath, sb.toString());
                Logger.info(TAG, "@W@ writeLogToFile success isOpenclient %b ", isOpenClient);
            } catch (IOException e) {
                // A write failure is only logged; write still marks logs as pending afterward.
                Logger.errorWithThrowable(e, TAG, "@W@ writeLogToFile IOException");
            }
        }
    }
}
