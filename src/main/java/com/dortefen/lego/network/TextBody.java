/*
 * A text form field whose value is encoded to bytes once, at construction; writeTo and
 * getContentLength then both use those same bytes, so the declared length always matches what is
 * written.
 */
package com.dortefen.lego.network;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A text form field of a multipart body.
 */
public class TextBody extends FormDataPart {
    private final String name;
    private final String mimeType;
    private final Charset charset;
    private final byte[] content;

    public TextBody(String name, String value, String mimeType, Charset charset) throws UnsupportedEncodingException {
        // A null value is refused here with IllegalArgumentException instead of failing later
        // inside getBytes.
        if (value == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        this.name = name;
        // A missing mime type or charset falls back to text/plain and UTF-8, so the later getters
        // never return null for them.
        this.mimeType = mimeType == null ? "text/plain" : mimeType;
        this.charset = charset == null ? Charset.forName("UTF-8") : charset;
        this.content = value.getBytes(this.charset.name());
    }

    @Override
    void writeTo(OutputStream outputstream) throws IOException {
        outputstream.write(content);
        outputstream.flush();
    }

    @Override
    String getName() {
        return name;
    }

    /**
     * A text field has no file name, so the disposition carries only the name.
     */
    @Override
    String getFileName() {
        return null;
    }

    @Override
    String getMimeType() {
        return mimeType;
    }

    @Override
    String getTransferEncoding() {
        return "8bit";
    }

    @Override
    long getContentLength() {
        // This counts bytes, not characters: in UTF-8 the value "é" gives 2.
        return content.length;
    }

    @Override
    protected Charset getCharset() {
        return charset;
    }
}
