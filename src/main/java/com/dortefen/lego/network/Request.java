/*
 * Holds the settings for one HTTP call, builds its body, and turns the response bytes into a
 * Result. Setters chain by returning this, so URL, headers, form params, file parts, retry count,
 * listener and parser can be set in one expression. buildEntity must run after params and parts
 * are set, since it reads them once to build the entity. getBodyContentType then reports that
 * entity's type. parseResponse decodes the body with the charset from the Content-Type header and
 * hands the text to the Parser.
 */
package com.dortefen.lego.network;

import com.dortefen.lego.log.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.FileEntity;

public class Request<T> {

    /**
     * Timeout in milliseconds (30000 = 30 s), returned by getTimeoutMs.
     */
    private int timeout=30000;
    private int retryCount = 3;
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * Set by addPart and never cleared, so once any file part is added, buildEntity takes the
     * multipart branch.
     */
    private boolean hasParts=false;
    private List<FormFilePart> parts;
    private File file;
    private HttpEntity entity;
    private Parser<T> parser;

    private Listener listener;

    public interface Listener<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    public Listener getListener() {
        return listener;
    }

    public Request<T> setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Request<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public Request<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Merges into the existing map rather than replacing it, and a later value for the same key
     * overwrites the earlier one. The map is created even when null is passed, so getParams
     * returns an empty map, not null, after any call.
     */
    public Request<T> putParams(Map<String, String> params) {
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Unlike putParams, this replaces the header map reference outright; earlier headers are not
     * kept.
     */
    public Request<T> setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public Request<T> setParser(Parser<T> parser) {
        this.parser = parser;
        return this;
    }

    public Request<T> addFilePart(String formName, File val) {
        FormFilePart bean = new FormFilePart(formName, val);
        addPart(bean);
        return this;
    }

    private void addPart(FormFilePart formFile) {
        if (parts == null) {
            parts = new ArrayList<>();
        }
        parts.add(formFile);
        hasParts = true;
    }

    /**
     * A file takes precedence over parts: with a file set, params and parts are ignored and the
     * raw file is sent as octet-stream. With neither, entity is left as it was, which is null
     * unless an earlier build set it.
     */
    public void buildEntity() {
        if (getFile() != null) {
            FileEntity fileEntity = new FileEntity(getFile(), "application/octet-stream");
            this.entity = fileEntity;
        } else if (hasParts()) {
            MultipartEntity multipartEntity = new MultipartEntity();
            Map<String, String> params = getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue();
                    // Params whose value is null are left out of the multipart body rather than
                    // sent as empty fields.
                    if (value != null) {
                        try {
                            Charset utf8 = Charset.forName("utf-8");
                            multipartEntity.addPart(new TextBody(entry.getKey(), entry.getValue(), "text/plain", utf8));
                        } catch (UnsupportedEncodingException e) {
                            Logger.errorWithThrowable(e, "Request", "createMultipartIfNeed UnsupportedEncodingException");
                        }
                    }
                }
            }
            // File parts are appended after all text params, so text fields come first in the
            // multipart body.
            List<FormFilePart> parts = getParts();
            if (parts != null && !parts.isEmpty()) {
                for (FormFilePart part : parts) {
                    multipartEntity.addPart(part);
                }
            }
            this.entity = multipartEntity;
        }
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return null;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean hasParts() {
        return hasParts;
    }

    public List<FormFilePart> getParts() {
        return parts;
    }

    public File getFile() {
        return file;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    /**
     * Without a built entity the body is treated as a URL-encoded form in UTF-8.
     */
    public String getBodyContentType() {
        return entity != null ? entity.getContentType().getValue() : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public int getTimeoutMs() {
        return timeout;
    }

    /**
     * Any failure ends in an error Result instead of being thrown, including a null headers map,
     * an unknown charset name, or an exception from the Parser. With no parser set, the result is
     * a success holding null.
     */
    public Result<T> parseResponse(byte[] bs, Map<String, String> headers) {
        try {
            // The charset comes from the response headers, with UTF-8 as the fallback.
            String parsed = new String(bs, parseCharset(headers, "UTF-8"));
            T jsonBean = parser != null ? parser.parseResponse(parsed) : null;
            return Result.success(jsonBean);
        } catch (Exception e) {
            return Result.error(e);
        }
    }


    /**
     * Example: "text/html; charset=ISO-8859-1" splits on ";" into ["text/html", "
     * charset=ISO-8859-1"]. The loop starts at index 1 to skip the media type, and trimming and
     * splitting on "=" gives ["charset", "ISO-8859-1"], so "ISO-8859-1" is returned.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // The header name lookup is exact ("Content-Type"), and the "charset" key comparison
            // is case-sensitive. A parameter such as "Charset=..." or a header stored under
            // another casing falls through to the default.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                // Parameters without exactly one "=" are skipped.
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return defaultCharset;
    }
}
