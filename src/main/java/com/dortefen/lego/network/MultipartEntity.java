/*
 * Builds a multipart/form-data request body for Apache HttpClient: parts are queued with addPart,
 * then writeTo emits, for each part, a boundary line and headers, the part's own bytes and a CRLF,
 * and finally the closing boundary line. getContentLength adds up the same pieces in the same way,
 * so the two methods must change together or the declared length stops matching the bytes sent.
 * The random boundary is fixed at construction and shared by the content type, every part header
 * and the closing line.
 */
package com.dortefen.lego.network;

import com.dortefen.lego.util.RandomUtils;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data body made of {@link FormDataPart}s, written in the order they were added.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private static final byte[] CRLF = {'\r', '\n'};
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final List<FormDataPart> parts = new ArrayList<>();
    private final String boundary;

    public MultipartEntity() {
        // Eight fixed characters plus 24 random ones give a 32-character boundary, so the closing
        // line is always 38 bytes: two dashes, 32 characters, two dashes and CRLF.
        boundary = "----Lego" + RandomUtils.randomString(24);
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(FormDataPart part) {
        // Null parts are dropped without an error.
        if (part != null) {
            parts.add(part);
        }
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    /**
     * The sum of the part headers and bodies, or -1 when a part does not know its length.
     */
    @Override
    public long getContentLength() {
        long length = 0;
        for (FormDataPart part : parts) {
            long partLength = part.getContentLength();
            // One part of unknown length makes the whole body's length unknown; -1 is the
            // HttpEntity convention for that case.
            if (partLength < 0) {
                return -1;
            }
            length += headerOf(part).length + partLength + CRLF.length;
        }
        return length + closing().length;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart entity is written with writeTo");
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        for (FormDataPart part : parts) {
            outstream.write(headerOf(part));
            part.writeTo(outstream);
            outstream.write(CRLF);
        }
        outstream.write(closing());
        outstream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    private byte[] headerOf(FormDataPart part) {
        StringBuilder builder = new StringBuilder();
        builder.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: ").append(part.getContentDisposition()).append("\r\n")
                .append("Content-Type: ").append(part.getContentType()).append("\r\n")
                .append("Content-Transfer-Encoding: ").append(part.getTransferEncoding()).append("\r\n")
                .append("\r\n");
        return builder.toString().getBytes(UTF_8);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(UTF_8);
    }
}
