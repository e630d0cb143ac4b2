/*
 * One part of a multipart form body. Implementations in this package supply the name, an optional
 * file name, the MIME type, the encoding, the length and the bytes that writeTo emits. The base
 * class turns these into header values.
 */
package com.dortefen.lego.network;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class FormDataPart {

    public FormDataPart() {
    }

    abstract void writeTo(OutputStream outputstream) throws IOException;

    abstract String getName();

    abstract String getFileName();

    abstract String getMimeType();

    abstract String getTransferEncoding();

    abstract long getContentLength();

    /**
     * Builds the Content-Disposition value. For example, name "avatar" and file name "a.png" give
     * form-data; name="avatar"; filename="a.png". A null file name drops the filename clause.
     */
    protected String getContentDisposition()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("form-data").append("; name=\"").append(getName()).append("\"");
        if(getFileName() != null)
            sb.append("; filename=\"").append(getFileName()).append("\"");
        return sb.toString();
    }

    protected String getContentType()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getMimeType());
        if(getCharset() != null)
        {
            StringBuilder stringbuilder = sb.append("; charset=");
            Charset charset = getCharset();
            stringbuilder.append(charset.name());
        }
        return sb.toString();
    }

    /**
     * Returns UTF-8 by default, so getContentType yields for example application/octet-stream;
     * charset=UTF-8. An override that returns null leaves the bare MIME type.
     */
    protected Charset getCharset() {
        return Charset.forName("UTF-8");
    }

}
