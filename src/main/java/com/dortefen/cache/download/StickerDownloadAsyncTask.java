/*
 * Downloads each given URL into the sticker cache directory, reuses files already there, and
 * records a URL-to-local-path map for the listener. doInBackground calls startTimer and then
 * downFile. For each missing file, downFile first fetches its length over one connection
 * (getStickerLength), then streams the body over a second connection (getInputStreamFromURL) into
 * write2SDFromInput, which adds progress per chunk. mUrl and mOutPath hold the current item, so
 * they must be set before those helpers run. onPostExecute hands the result and the map to the
 * listener.
 */
package com.dortefen.cache.download;

import android.util.Log;

import com.dortefen.cache.rule.StickerCacheFileHelper;
import com.dortefen.cache.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 贴图素材下载
 */
public class StickerDownloadAsyncTask extends DownloadAsyncTaskBase {

	private DownLoadListener mDownLoadListener;

	private URL mUrl = null;
	private String mOutPath = null;
	private Map<String, String> mLocalPaths = new HashMap<String, String>();

	/**
	 * Divisor that splits the 0–100 progress range evenly across URLs; with 4 URLs each file adds
	 * at most 25.
	 */
	int urlLength = 1;

	public void setOnDonLoadListener(DownLoadListener listener) {
		mDownLoadListener = listener;
	}

	/**
	 * 下载图片
	 * 
	 * @param urls
	 * @return
	 */
	public boolean downFile(String[] urls) {

		urlLength = urls.length;

		for (int i = 0; i < urls.length; i++) {
			if (urls[i] == null)
				continue;
			String sdpath = StickerCacheFileHelper.getSDPATH();// 获取SD卡路径
			try {
				Log.d("", "download urls-->i " + urls[i]);
				// The local name is the text after the last '/', e.g. ".../a/b.png" gives "b.png",
				// so two URLs with the same last segment share one local file.
				String filename = urls[i]
						.substring(urls[i].lastIndexOf('/') + 1);
				mUrl = new URL(urls[i]);
				mOutPath = sdpath + filename;

				// An existing file is reused as-is, without any size or content check.
				if (FileUtils.isFileExist(mOutPath)) {
					mLocalPaths.put(urls[i], mOutPath);
				} else {
					StickerCacheFileHelper.createSDDir(sdpath);
					if (null == write2SDFromInput(
							StickerCacheFileHelper.createSDFile(mOutPath),
							getInputStreamFromURL())) {
						// The first failed download ends the whole batch with false; entries
						// stored for earlier URLs stay in mLocalPaths.
						return false;
					} else {
						mLocalPaths.put(urls[i], mOutPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		// After all files are handled, progress is reported as 100 every 100 ms until
		// timerIsRunning turns false, so the task does not finish before then.
		while (true && timerIsRunning()) {
			setProgress(100);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * 获取当前资源的输入流
	 * 
	 * @return
	 */
	public InputStream getInputStreamFromURL() {
		HttpURLConnection urlConn;
		InputStream in = null;
		try {
			urlConn = (HttpURLConnection) mUrl.openConnection();
			urlConn.setRequestProperty("accept-encoding", "identity");
			in = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(File file, InputStream input) {
		OutputStream output = null;
		if (file == null || !file.exists()) {
			return null;
		}

		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int temp = -1;
			// A length of 0 or below covers an unknown length (-1), HTTP 400 (-2) and a failed
			// request (0); the empty file is deleted and the item fails.
			long totleSrc = getStickerLength();
			if (totleSrc <= 0) {
				file.delete();
				return null;
			}

			float mProgre = 1.0f;

			while ((temp = input.read(buffer)) > 0) {
				output.write(buffer, 0, temp);
				// Each chunk adds its share of this file's slice, e.g. a 4096-byte read of an
				// 8000-byte file with 2 URLs adds 100*4096/8000/2 = 25.6.
				mProgre = 100f * temp / totleSrc / urlLength;
				mProgressLong += mProgre;
				mProgress = (int) mProgressLong;
				setProgress(mProgress);
			}

			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获取当前Sticker的大小
	 * 
	 * @return
	 */
	private long getStickerLength() {
		long length = 0;

		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = (HttpURLConnection) mUrl.openConnection();
			httpURLConnection.setRequestProperty("accept-encoding", "identity");

			// 连接网络
			httpURLConnection.connect();

			// 获取内容长度
			int resCode = httpURLConnection.getResponseCode();

			// Mapping 400 to -2 makes write2SDFromInput treat it as a failure.
			if (resCode == 400)
				length = -2;
			else
				length = httpURLConnection.getContentLength();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			// 断开连接
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		return length;
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * Progress is stored and forwarded only when a listener is set.
	 */
	protected void setProgress(int progress) {
		if (mDownLoadListener != null) {
			mProgress = progress;
			computeProgress(mProgress);
			mDownLoadListener.onLoading(mProgress);
		}
	}

	/**
	 * startTimer must run before downFile, because the wait loop at the end of downFile polls
	 * timerIsRunning.
	 */
	@Override
	protected Boolean doInBackground(String... params) {

		startTimer();

		return downFile(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		super.onPostExecute(result);

		if (mDownLoadListener != null)
			mDownLoadListener.onLoadEnd(result, mLocalPaths);
	}

	/**
	 * onLoading receives every value passed to setProgress; onLoadEnd receives only the paths
	 * stored before success or the first failure.
	 */
	public interface DownLoadListener {

		void onLoading(int progress);

		void onLoadEnd(boolean isSuccess, Map<String, String> localpath);
	}
}
