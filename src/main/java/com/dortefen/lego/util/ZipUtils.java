/*
 * Compresses one file or a whole directory tree into a zip file. zip walks the tree depth-first
 * with an explicit stack and adds one entry per regular file, named by its path relative to the
 * source's parent. addFileToZip copies each file's bytes into the entry just opened.
 */
package com.dortefen.lego.util;

import com.dortefen.lego.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip文件压缩
 */
public class ZipUtils {

    /** 对文件或目录进行压缩
     * @param srcFilePath 要压缩的文件或目录路径
     * @param dstFilePath 要创建的压缩文件路径 文件名包括"filename.zip"
     * @throws IOException
     */
    public static void zip(String srcFilePath, String dstFilePath)
            throws IOException {

        Logger.debug("ZipDecompression", "srcFile %s ", srcFilePath);
        // 创建Zip包
        ZipOutputStream outZip = null;
        FileOutputStream fos = null;


        try {

            fos = new FileOutputStream(dstFilePath);
            outZip = new ZipOutputStream(fos);

            Stack<File> childFileStack = new Stack<File>();
            File currentFile = new File(srcFilePath);

            Logger.debug("ZipDecompression", "currentFile.getAbsolutePath(): %s ",currentFile.getAbsolutePath());

            // str的最后一个"/"之后的位置
            int relativelyPosition = srcFilePath.lastIndexOf(File.separator) + 1;

            // Example: srcFilePath /sdcard/logs gives 8, so /sdcard/logs/a/b.txt becomes the entry
            // logs/a/b.txt and the source folder stays at the archive's top. A single file
            // /sdcard/x.log becomes x.log.
            Logger.debug("ZipDecompression", "relativelyPosition %s ", relativelyPosition);
            childFileStack.push(currentFile);

            while (!childFileStack.isEmpty()) {
                currentFile = childFileStack.pop();
                // Directories get no entry of their own, so an empty directory leaves nothing in
                // the archive. Children pop in reverse order of listFiles.
                if (currentFile.isDirectory()) {
                    for (File fa : currentFile.listFiles()) {
                        childFileStack.push(fa);
                    }
                } else {
                    // str+1的位置就是文件的名字，剔除"/"
                    ZipEntry zipEntry = new ZipEntry(currentFile
                            .getAbsolutePath().substring(relativelyPosition));

                    // Opening a new entry closes the previous one, so each file's bytes must be
                    // written right after its putNextEntry.
                    outZip.putNextEntry(zipEntry);

                    Logger.debug("ZipDecompression", "currentFile.getAbsolutePath().substring(relativelyPosition) %s ", currentFile
                            .getAbsolutePath().substring(relativelyPosition));

                    // 把字节输入流转换成字节输出流
                    addFileToZip(outZip, currentFile);
                }
            }

            // finish writes the zip's central directory; without it the archive cannot be read.
            outZip.finish();
            fos.flush();
        } finally {
            // Closing the zip stream also closes fos, so the second close does no harm. Close
            // errors are ignored so they cannot replace an earlier exception.
            if(outZip != null ) {
                try {
                    outZip.close();
                } catch (IOException e) {
                }
            }

            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

        }
    }


    /**
     * Copies with a 256-byte buffer into whatever entry is open on outputStream, so the caller
     * must have called putNextEntry first.
     */
    private static void addFileToZip(ZipOutputStream outputStream, File file)
            throws IOException {
        FileInputStream inputStream = null;
        byte[] buffer = new byte[256];

        try {
            inputStream = new FileInputStream(file);

            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }

        } catch (IOException e) {
            throw new IOException(e);
        }finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }


    }


}
