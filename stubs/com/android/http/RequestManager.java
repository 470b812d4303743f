/*
 * Stand-in for the outside HTTP client library com.android.http, which no package registry
 * serves. This is a small working replacement, not that library: it sends real GET and POST
 * requests with HttpURLConnection (so the JVM's proxy settings, e.g. -Dhttp.proxyHost, apply) on
 * worker threads, and calls the RequestListener on the main looper: onRequest first, then
 * onSuccess with the body of a 2xx reply, or onError with a message for any other status or a
 * failure. A POST is sent as application/x-www-form-urlencoded, or as multipart/form-data when
 * its RequestMap holds a file. Text is UTF-8.
 */
package com.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestManager {
    private static final int TIMEOUT_MS = 15000;
    private static final RequestManager instance = new RequestManager();

    private Context mContext;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RequestManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public LoadControler get(String url, RequestListener listener, int actionId) {
        return send(url, null, listener, actionId);
    }

    public LoadControler post(String url, RequestMap params, RequestListener listener, int actionId) {
        return send(url, params, listener, actionId);
    }

    /**
     * A null params sends a GET.
     */
    private LoadControler send(final String url, final RequestMap params, final RequestListener listener,
            final int actionId) {
        final LoadControler controler = new LoadControler();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!controler.isCanceled()) {
                    listener.onRequest();
                }
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = execute(url, params);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String result = body;
                final String errorMsg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (controler.isCanceled()) {
                            return;
                        }
                        if (errorMsg == null) {
                            listener.onSuccess(result, url, actionId);
                        } else {
                            listener.onError(errorMsg, url, actionId);
                        }
                    }
                });
            }
        });
        return controler;
    }

    /**
     * Returns the body of a 2xx reply; any other status throws an IOException naming it.
     */
    private String execute(String url, RequestMap params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (params != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (params.getFiles().isEmpty()) {
                    writeForm(conn, params);
                } else {
                    writeMultipart(conn, params);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            return readBody(conn.getInputStream(), charsetOf(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    private void writeForm(HttpURLConnection conn, RequestMap params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] bytes = sb.toString().getBytes("UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream output = conn.getOutputStream();
        try {
            output.write(bytes);
        } finally {
            output.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn, RequestMap params) throws IOException {
        String boundary = "----RequestMap" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(8192);
        OutputStream output = conn.getOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                output.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
                File file = entry.getValue();
                output.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream input = new FileInputStream(file);
                try {
                    copy(input, output);
                } finally {
                    input.close();
                }
                output.write("\r\n".getBytes("UTF-8"));
            }
            output.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            output.close();
        }
    }

    /**
     * The charset parameter of a Content-Type, else UTF-8.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String readBody(InputStream input, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(input, bytes);
            return bytes.toString(charset);
        } finally {
            input.close();
        }
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
        }
    }
}
