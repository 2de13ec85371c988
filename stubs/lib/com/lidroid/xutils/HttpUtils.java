// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: HTTP over HttpURLConnection on a shared
// background thread pool. Query parameters are appended to the URL (UTF-8, URL-encoded), a POST writes the body entity
// with its content type, failed connections are retried configRequestRetryCount times, and every callback is posted to
// the main looper. send() decodes the body as UTF-8 text; download() streams it into a file. A status outside 2xx
// gives onFailure(HttpException(status, reason), error body or reason). There is no response cache: the cache
// settings are kept but not used.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests go over HttpURLConnection instead of an Apache HTTP client, and nothing reads or writes
 * sHttpCache, so a repeated GET always goes to the network, whereas xUtils can answer a GET from
 * its response cache.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static final ThreadPoolExecutor POOL = newPool(3);

    public static final HttpCache sHttpCache = new HttpCache();

    private int connTimeout = DEFAULT_TIMEOUT;
    private int soTimeout = DEFAULT_TIMEOUT;
    private int retryCount = DEFAULT_RETRY_COUNT;
    private int httpCacheSize;
    private long currentHttpCacheExpiry;
    private long defaultHttpCacheExpiry;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /** Sizes the pool shared by every HttpUtils. */
    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public HttpUtils configHttpCacheSize(int size) {
        this.httpCacheSize = size;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.currentHttpCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        this.defaultHttpCacheExpiry = expiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new Task<T>(this, method, buildUrl(url, params),
                params == null ? null : params.getEntity(), null, false, false, callBack));
    }

    /** Streams url into target; with autoResume an existing partial file is continued (Range request). */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new Task<File>(this, HttpRequest.HttpMethod.GET, url, null, new File(target),
                autoResume, autoRename, callBack));
    }

    private static <T> HttpHandler<T> start(Task<T> task) {
        POOL.execute(task);
        return task;
    }

    static String buildUrl(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (NameValuePair pair : params.getQueryStringParams()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static ThreadPoolExecutor newPool(int size) {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, "HttpUtils #" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    private static final class Task<T> extends HttpHandler<T> implements Runnable {

        private final HttpRequest.HttpMethod method;
        private final String url;
        private final HttpEntity entity;
        private final File target;
        private final boolean autoResume;
        private final boolean autoRename;
        private final int connTimeout;
        private final int soTimeout;
        private final int retryCount;
        private final RequestCallBack<T> callBack;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile HttpURLConnection connection;
        private int statusCode;
        private String failureMsg;
        private long lastProgress;

        Task(HttpUtils utils, HttpRequest.HttpMethod method, String url, HttpEntity entity, File target,
             boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
            this.method = method;
            this.url = url;
            this.entity = entity;
            this.target = target;
            this.autoResume = autoResume;
            this.autoRename = autoRename;
            this.connTimeout = utils.connTimeout;
            this.soTimeout = utils.soTimeout;
            this.retryCount = utils.retryCount;
            this.callBack = callBack;
        }

        @Override
        public void cancel() {
            super.cancel();
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
            if (POOL.remove(this)) {
                finishCancelled();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (isCancelled()) {
                finishCancelled();
                return;
            }
            setState(State.STARTED);
            deliver(() -> callBack.onStart());
            Object result = null;
            HttpException error = null;
            for (int attempt = 0; ; attempt++) {
                try {
                    result = execute();
                    error = null;
                    break;
                } catch (HttpException e) {
                    error = e;
                    break;
                } catch (IOException e) {
                    error = new HttpException(e);
                    failureMsg = error.getMessage();
                    if (isCancelled() || attempt >= retryCount) {
                        break;
                    }
                }
            }
            if (isCancelled()) {
                finishCancelled();
            } else if (error == null) {
                final ResponseInfo<T> info = new ResponseInfo<T>(statusCode, (T) result);
                finish(State.SUCCESS, () -> callBack.onSuccess(info));
            } else {
                final HttpException e = error;
                final String msg = failureMsg;
                finish(State.FAILURE, () -> callBack.onFailure(e, msg));
            }
        }

        private Object execute() throws IOException, HttpException {
            long existing = target != null && autoResume && target.isFile() ? target.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            try {
                conn.setConnectTimeout(connTimeout);
                conn.setReadTimeout(soTimeout);
                conn.setUseCaches(false);
                conn.setRequestMethod(method.name());
                if (existing > 0) {
                    conn.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                if (entity != null && method == HttpRequest.HttpMethod.POST) {
                    conn.setDoOutput(true);
                    if (entity.getContentType() != null) {
                        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                    }
                    if (entity.getContentLength() >= 0) {
                        conn.setFixedLengthStreamingMode(entity.getContentLength());
                    }
                    OutputStream out = conn.getOutputStream();
                    try {
                        entity.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                statusCode = conn.getResponseCode();
                if (existing > 0 && statusCode == 416) {
                    return target; // already complete
                }
                if (statusCode < 200 || statusCode >= 300) {
                    InputStream err = conn.getErrorStream();
                    String body = err == null ? "" : new String(readAll(err), "UTF-8");
                    String reason = conn.getResponseMessage();
                    // When the server sends an error body, it becomes the failure message passed
                    // to onFailure; xUtils passes the exception's message instead.
                    failureMsg = body.length() > 0 ? body : reason;
                    throw new HttpException(statusCode, reason);
                }
                if (statusCode != 206) {
                    existing = 0; // the server sent the whole body
                }
                int length = conn.getContentLength();
                long total = length < 0 ? -1 : existing + length;
                InputStream in = conn.getInputStream();
                try {
                    if (target == null) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        copy(in, buf, total, 0);
                        return new String(buf.toByteArray(), "UTF-8");
                    }
                    File dir = target.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target, existing > 0);
                    try {
                        copy(in, out, total, existing);
                    } finally {
                        out.close();
                    }
                    return autoRename ? rename(conn.getHeaderField("Content-Disposition")) : target;
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
                connection = null;
            }
        }

        private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (isCancelled()) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                progress(total, current, false);
            }
            progress(total, current, true);
        }

        private void progress(final long total, final long current, boolean last) {
            setState(State.LOADING);
            long now = System.currentTimeMillis();
            if (total > 0 && (last || now - lastProgress >= PROGRESS_INTERVAL_MS)) {
                lastProgress = now;
                // Progress is reported only while the response is read, and always with
                // isUploading false; xUtils also reports the upload of a request body, with
                // isUploading true.
                deliver(() -> callBack.onLoading(total, current, false));
            }
        }

        /** Renames the file to the name the server gives in Content-Disposition, if any. */
        private File rename(String disposition) {
            int i = disposition == null ? -1 : disposition.indexOf("filename=");
            if (i < 0) {
                return target;
            }
            String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
                return target;
            }
            File renamed = new File(target.getParentFile(), name);
            return target.renameTo(renamed) ? renamed : target;
        }

        private void finishCancelled() {
            finish(State.CANCELLED, () -> callBack.onCancelled());
        }

        private synchronized void finish(State state, Runnable delivery) {
            State now = getState();
            if (now == State.SUCCESS || now == State.FAILURE || now == State.CANCELLED) {
                return;
            }
            setState(state);
            deliver(delivery);
        }

        private void deliver(Runnable r) {
            if (callBack != null) {
                mainHandler.post(r);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return buf.toByteArray();
            } finally {
                in.close();
            }
        }
    }
}
