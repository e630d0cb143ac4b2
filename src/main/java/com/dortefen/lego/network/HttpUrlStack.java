/*
 * Sends a Request as a single POST over HttpURLConnection and wraps the reply in an Apache
 * HttpResponse. execute copies the request headers, opens and configures the connection, and
 * writes the body. It then reads the status and builds a streaming entity on the connection. The
 * order matters: headers and body must be set before getResponseCode, which sends the request and
 * reads the reply.
 */
package com.dortefen.lego.network;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlStack {


    /**
     * The returned entity holds the live connection stream, so the caller must read and release
     * it. The status line always reports HTTP/1.1, whatever protocol the server actually used.
     */
    public static HttpResponse execute(Request<?> request) throws IOException {
        String url = request.getUrl();

        // Copied into a fresh map, so a null header map from the request simply means no extra
        // headers.
        final HashMap<String, String> headers = new HashMap<>();
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        final URL parsedUrl = new URL(url);
        final HttpURLConnection connection = setupConnection(parsedUrl, request);

        // Added before setupPost, because request properties can no longer be changed once the
        // output stream has opened the connection.
        for (String headerName : headers.keySet()) {
            connection.addRequestProperty(headerName, headers.get(headerName));
        }

        setupPost(connection, request);

        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);

        // HttpURLConnection returns -1 when the reply is not valid HTTP, so no status line could
        // be built from it.
        if (connection.getResponseCode() == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }

        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion,
                connection.getResponseCode(), connection.getResponseMessage());

        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(buildEntity(connection));

        return response;
    }

    /**
     * getInputStream throws for error statuses such as 404 or 500, so the error stream is used
     * instead. That stream can be null when the server sent no body, which callers must handle.
     */
    private static HttpEntity buildEntity(HttpURLConnection connection) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream =null;
        try {
            inputStream = connection.getInputStream();
        }catch (IOException e) {
            inputStream = connection.getErrorStream();
        }catch (NullPointerException e){
            throw new IOException("getInputStream error");
        }
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }


    private static HttpURLConnection createConnection(URL url) throws IOException {

        return (HttpURLConnection) url.openConnection();
    }


    /**
     * The same timeout applies to connecting and to each read. Caching is off, so every call
     * reaches the server.
     */
    private static HttpURLConnection setupConnection(URL parsedUrl, Request<?> request)
            throws IOException {
        HttpURLConnection connection = createConnection(parsedUrl);

        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    private static void setupPost(HttpURLConnection connection, Request<?> request) throws IOException {
        connection.setRequestMethod("POST");
        writeRequestBody(connection, request);
    }

    /**
     * A built entity wins over the raw byte body. With neither, nothing is written and the POST
     * goes out without a body. setDoOutput must come before getOutputStream, or that call fails.
     */
    private static void writeRequestBody(HttpURLConnection connection, Request<?> request) throws IOException {

        request.buildEntity();
        HttpEntity entity = request.getEntity();

        if (entity != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());

            OutputStream out = null;

            try {
                out = connection.getOutputStream();
                entity.writeTo(out);
                out.flush();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", request.getBodyContentType());
                DataOutputStream out = null;
                try {
                    out = new DataOutputStream(connection.getOutputStream());
                    out.write(body);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }

    }


}
