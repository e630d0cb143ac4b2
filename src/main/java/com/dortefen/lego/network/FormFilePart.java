/*
 * A form part whose body is a file's bytes, streamed in 4 KB chunks, with its file name and MIME
 * type filled in when they are not given.
 */
package com.dortefen.lego.network;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FormFilePart extends FormDataPart{
    private String partName;
    private String fileName;
    private File file;
    private String mimeType;
    private byte[] data;

    public FormFilePart(String partName, File file) {
        this(partName, null, file, null);
    }

    /**
     * An empty MIME type falls back to application/octet-stream. An empty file name falls back to
     * the file's own name, so file must be non-null in that case.
     */
    public FormFilePart(String partName, String fileName, File file, String mimeType)
    {
        this.mimeType = "application/octet-stream";
        this.partName = partName;
        this.fileName = fileName;
        this.file = file;
        if(!TextUtils.isEmpty(mimeType))
            this.mimeType = mimeType;
        if(TextUtils.isEmpty(this.fileName))
            this.fileName = this.file.getName();
    }

    String getFileName()
    {
        return fileName;
    }
    String getMimeType()
    {
        return mimeType;
    }

    String getName()
    {
        return partName;
    }

    /**
     * A non-null file takes precedence over the data array. Read and write errors propagate, while
     * a failure to close the file is ignored so it cannot replace the outcome of the copy.
     */
    public void writeTo(OutputStream outstream) throws IOException
    {
        if(outstream == null)
            throw new IllegalArgumentException("Output stream may not be null");
        if(file != null)
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            try
            {
                byte buffer[] = new byte[4096];
                int count;
                while((count = fileinputstream.read(buffer)) != -1)
                    outstream.write(buffer, 0, count);
                outstream.flush();
            }
            finally
            {
                try
                {
                    fileinputstream.close();
                }
                catch(IOException e) { }
            }
            return;
        }
        if(data != null)
            outstream.write(data, 0, data.length);
    }

    public String getTransferEncoding()
    {
        return "binary";
    }

    /**
     * Uses file.length() when a file is set, which is 0 for a missing file. Otherwise it uses the
     * data array's length, and otherwise 0.
     */
    public long getContentLength()
    {
        long length = 0L;
        if(file != null)
            length = file.length();
        else if(data != null)
            length = data.length;
        return length;
    }
}
