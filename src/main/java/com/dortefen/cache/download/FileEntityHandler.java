/*
 * Copies an OkHttp response body into a local file, appending when resuming, and reports the
 * running byte count after every chunk. setStop is called from another thread, and handleEntity
 * checks the flag between reads. Once it is set, handleEntity closes the file and throws
 * UserStopException. Returns the File, or null when the target path is empty or blank.
 */
package com.dortefen.cache.download;

import android.text.TextUtils;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileEntityHandler {

	private boolean mStop = false;

	public boolean isStop() {
		return mStop;
	}

	public void setStop(boolean pStop) {
		mStop = pStop;
	}

	public Object handleEntity(Response response, FileProgressCallBack fileProgressCallBack, String targetUrl, boolean canResume, int tag) throws IOException {
		if (TextUtils.isEmpty(targetUrl) || targetUrl.trim().length() == 0) {
			return null;
		}
		File targetFile = new File(targetUrl);
		if (!targetFile.exists()) {
			targetFile.createNewFile();
		}

		// Stop is checked before and after opening the stream, so a stopped download throws
		// UserStopException without reading the body.
		if (mStop) {
			throw new UserStopException("user stop download");
		}
		FileOutputStream fos;
		long currCount = 0;
		// When resuming, counting starts at the bytes already on disk and the stream opens in
		// append mode. With 4000 bytes present and a contentLength of 6000, totalSize is 10000,
		// and reading stops once currCount reaches 10000.
		if (canResume) {
			currCount = targetFile.length();
			fos = new FileOutputStream(targetUrl, true);
		} else {
			fos = new FileOutputStream(targetUrl);
		}
		if (mStop) {
			fos.close();
			throw new UserStopException("user stop download");
		}

		InputStream inputStream = response.body().byteStream();
		long contentLength = response.body().contentLength();
		// A negative contentLength means the length is unknown; totalSize becomes -1 and reading
		// goes on until the stream ends.
		long totalSize = contentLength < 0 ? -1 : contentLength + currCount;
		if ((contentLength < 0 || currCount < totalSize) && !mStop) {
			byte[] buffer = new byte[8192];
			while (!mStop && (contentLength < 0 || currCount < totalSize)) {
				int size = inputStream.read(buffer, 0, 8192);
				// A read of 0 or -1 bytes ends the loop even if fewer bytes than expected have
				// arrived.
				if (size <= 0) {
					break;
				}
				fos.write(buffer, 0, size);
				currCount += size;
				fileProgressCallBack.callBack(totalSize, currCount, true, tag);
			}
			// Sends the final count once more after the loop ends.
			fileProgressCallBack.callBack(totalSize, currCount, true, tag);
			if (mStop) {
				fos.close();
				throw new UserStopException("user stop download");
			}
		}
		fos.close();
		return targetFile;
	}
}
