/*
 * Wraps java.io file operations behind the FileUtils interface: recursive or background deletion,
 * writing and reading whole byte arrays, copying, creating a file with its parent directories, and
 * computing an MD5 hex digest. Failures come back as false, null or a negative code, and the
 * exception is printed or logged instead of thrown. writeByteArrayToFile and copyFile both go
 * through createParentDirs, so the missing directory chain is built before a stream is opened.
 */
package com.ralsavex.util.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.util.interf.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class FileUtilImpl implements FileUtils {

	@Override
	public void deleteAsync(File target, DataCallback<Boolean> callback) {
		// Only wraps delete(target) as a Callable; running the task and passing its Boolean to
		// callback is left to AsyncExecutor.runAndNotify.
		FutureTask<Boolean> futureTask = new FutureTask<>(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return delete(target);
			}
		});
		AsyncExecutor.runAndNotify(futureTask, callback);
	}

	@Override
	public boolean delete(File target) {
		if (target == null) {
			return false;
		}
		// A regular file is deleted and reported as true at once; directories and paths that do
		// not exist go through the checks below and end in false unless emptied.
		if (target.isFile()) {
			target.delete();
			return true;
		}
		try {
			if (target.exists()) {
				if (target.isDirectory()) {
					File[] temp = target.listFiles();
					// An empty directory, or one whose listing gives null, is removed immediately.
					if(temp == null || temp.length == 0){
						target.delete();
						return true;
					}

					// Subdirectories are emptied depth first, and the first one that cannot be
					// emptied aborts the whole call with false.
					for (File aTemp : temp) {
						if (aTemp.isDirectory()) {
							if (!delete(aTemp)) {
								return false;
							}
						} else {
							aTemp.delete();
						}
					}
					// The directory is listed again, because any child that survived deletion
					// leaves it non-empty; in that case it is kept and false is returned.
					temp = target.listFiles();
					if(temp == null || temp.length == 0){
						target.delete();
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	@Override
	public byte[] readFileToBytes(@NonNull File img) {
		return readByteArrayFromFile(img);
	}

	@Override
	public boolean writeByteArrayToFile(File file, byte[] bytes, boolean isAppend) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		ByteArrayInputStream bais = null;
		boolean isWriteOk = false;
		try {
			// If creating the file fails, file.exists() stays false and no stream is opened.
			if (!file.exists()) {
				createFileAndParentDir(file);
			}
			int totalCount = 0;
			if (file.exists()) {
				// isAppend goes to FileOutputStream, so true adds after existing content and false
				// truncates. Data moves in 8 KiB chunks, e.g. 20000 bytes as 8192 + 8192 + 3616,
				// and totalCount tallies them for the check below.
				bos = new BufferedOutputStream(new FileOutputStream(file, isAppend), 8 * 1024);
				bais = new ByteArrayInputStream(bytes);
				bis = new BufferedInputStream(bais, 8 * 1024);
				byte[] temp = new byte[8 * 1024];
				int readCount;
				while ((readCount = bis.read(temp, 0, 8 * 1024)) != -1) {
					bos.write(temp, 0, readCount);
					totalCount += readCount;
				}
				bos.flush();
			}
			// if the file could not be created nothing was written, which only counts as ok for empty input
			if (bytes.length == totalCount) {
				isWriteOk = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ZLog.debug("writeByteArrayToFile.file = " + file
				+ ", bytes.length = " + (bytes != null ? bytes.length : 0)
				+ ", isAppend = " + isAppend
				+ ", isWriteOk = " + isWriteOk);

		return isWriteOk;
	}

	@Override
	public boolean createFileAndParentDir(File file) {
		if (file == null) {
			return false;
		}
		// should be able to create the directory hierarchy leading up to the file, if any.
		boolean isCreateNewFileOk = createParentDirs(file);
		// An existing file is not recreated, so the result then only reflects the parent
		// directories; createNewFile returning false or throwing marks failure.
		if (isCreateNewFileOk && !file.exists()) {
			try {
				isCreateNewFileOk = file.createNewFile();
			} catch (IOException e) {
				isCreateNewFileOk = false;
				e.printStackTrace();
			}
		}
		ZLog.debugFormat("FileUtil:%s", "createFileAndParentDir.file = " + file + ", isCreateNewFileOk = " + isCreateNewFileOk);
		return isCreateNewFileOk;
	}


	/**
	 * A null file gives an empty array and a missing file gives null; a read failure also leaves
	 * null, because toByteArray is only reached after the full copy and flush.
	 */
	private byte[] readByteArrayFromFile(File file) {
		byte[] bytes = null;
		if (file == null) {
			bytes = new byte[0];
		} else {
			if (file.exists()) {
				ByteArrayOutputStream bos = null;
				BufferedOutputStream out = null;
				BufferedInputStream in = null;
				try {
					in = new BufferedInputStream(new FileInputStream(file), 1024 * 8);
					bos = new ByteArrayOutputStream();
					out = new BufferedOutputStream(bos, 1024 * 8);
					byte[] temp = new byte[1024 * 8];
					int readCount;
					while ((readCount = in.read(temp, 0, temp.length)) != -1) {
						out.write(temp, 0, readCount);
					}
					out.flush();
					bytes = bos.toByteArray();
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (bos != null) {
							bos.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bytes;
	}

	public boolean isFileExist(String filePathWithName) {
		boolean isExsit = false;
		if (filePathWithName == null || filePathWithName.isEmpty()) {
			isExsit = false;
		} else {
			File file = new File(filePathWithName);
			// True only for an existing regular file; a directory at the path counts as absent.
			if (file.isFile() && file.exists()) {
				isExsit = true;
			}
		}
		return isExsit;
	}

	@Override
	public int copyFile(String fromFile, String toFile) {
		// Return codes: -1 from the helper check on fromFile, -2 empty toFile, -3 source is not a
		// regular file, 1 destination file already present and left untouched, -4 parent
		// directories not made, -5 copy failed, 0 copied.
		if (AppUtils.getCommonHelper().equalsWithCase(fromFile, false)) {
			return -1;
		}
		if (TextUtils.isEmpty(toFile)) {
			return -2;
		}
		//先判断源文件是否存在
		if (!isFileExist(fromFile)) {
			return -3;
		}
		//再判断路径是否存在
		if (isFileExist(toFile)) {
			return 1;
		}
		File toPath = new File(toFile);
		boolean parentDirs = createParentDirs(toPath);
		if (!parentDirs) {
			return -4;
		}
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(fromFile);
			output = new FileOutputStream(toFile);
			byte[] buf = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}
		} catch (Exception e) {
			// The finally block still closes both streams before -5 reaches the caller.
			// A partly written toFile is removed so that the next call copies again.
			if (output != null) {
				toPath.delete();
			}
			return -5;
		} finally {
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					ZLog.warnThrowable("copyFromFileToFile error", e);
				}
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					ZLog.warnThrowable("copyFromFileToFile error", e);
				}
		}
		return 0;
	}

	@Override
	public boolean createParentDirs(File file) {
		if (file == null) {
			return false;
		}
		boolean isCreateDirOk = true;
		// An existing file or an existing parent means nothing is created and true is returned;
		// otherwise mkdirs builds every missing level and decides the result.
		if (!file.exists()) {
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				isCreateDirOk = parentFile.mkdirs();
			}
		}
		return isCreateDirOk;
	}


	@Override
	public String getMD5(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			MessageDigest digester = null;
			try {
				digester = MessageDigest.getInstance("MD5");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If MD5 is unavailable, or any exception occurs (e.g. a null or unreadable file),
			// value stays null.
			if (digester != null) {
				in = new FileInputStream(file);
				byte[] bytes = new byte[8192];
				int byteCount;
				while ((byteCount = in.read(bytes)) != -1) {
					digester.update(bytes, 0, byteCount);
				}
				// The file is digested in 8 KiB chunks, so memory use does not grow with its size.
				value = AppUtils.getCommonHelper().bytesToHexString(digester.digest());
			}
		} catch (Exception e) {
			ZLog.warn("getFileMD5.Exception : " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ZLog.warn("IOException : " + e.getMessage());
				}
			}
		}
		return value;
	}

	@Override
	public void closeStream(Closeable stream) {
		// Null is ignored, and an IOException from close is printed, never passed to the caller.
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
