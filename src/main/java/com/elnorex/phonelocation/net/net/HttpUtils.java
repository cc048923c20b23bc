/*
 * Posts form-encoded requests to the server_url string plus a path and unwraps the JSON answer.
 * call runs a request on a shared background thread and posts its result or error back on the main
 * thread. The form body holds the extra name, value pairs first, then every non-null, non-static
 * field of the dto and its superclasses, such as BaseDto's deviceFingerPrint. Because the executor
 * has a single thread, requests from call and execute run one at a time in the order they were
 * submitted.
 */
package com.elnorex.phonelocation.net.net;

import android.os.Handler;
import android.os.Looper;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a dto's fields as a form to the backend and reads its JSON answer, off the main thread.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Request<T> {
        T send() throws Exception;
    }

    public interface ResultListener<T> {
        /**
         * On the main thread; result is null and error says why when the request failed.
         */
        void onResult(T result, String error);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Sends the request off the main thread and hands its result to the listener on it.
     */
    public static <T> void call(Request<T> request, ResultListener<T> listener) {
        EXECUTOR.execute(() -> {
            T result = null;
            String error = null;
            try {
                // Any exception, including the IOException that post throws for a non-zero code,
                // becomes error, so the listener sees the server's msg as the error text.
                result = request.send();
            } catch (Exception e) {
                e.printStackTrace();
                error = e.getMessage();
            }
            T finalResult = result;
            String finalError = error;
            // Both values can be null: a request that returns null, or an exception that has no
            // message, gives the listener two nulls.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(finalResult, finalError));
        });
    }

    /**
     * Sends the dto's fields and the given name, value pairs. Returns the answer's "data"; an
     * answer whose code is not 0 throws with its "msg".
     */
    public static Object post(String path, BaseDto dto, String... params) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                MyApplication.getContext().getString(R.string.server_url) + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form(dto, params).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            // disconnect also runs when getInputStream throws, as it does for an HTTP error
            // status.
            connection.disconnect();
        }
        JSONObject answer = new JSONObject(body.toString("UTF-8"));
        // A missing code makes getInt throw JSONException. For example, {"code":1,"msg":"x"}
        // throws IOException("x"), and an answer without a data field returns null.
        if (answer.getInt("code") != 0) {
            throw new IOException(answer.optString("msg"));
        }
        return answer.opt("data");
    }

    private static String form(BaseDto dto, String... params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are read two at a time, so "a","1","b","2" gives a=1&b=2; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            append(form, params[i], params[i + 1]);
        }
        // The walk starts at the dto's own class and stops before Object, so subclass fields come
        // before BaseDto's.
        for (Class<?> c = dto.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(dto);
                    append(form, field.getName(), value == null ? null : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
        return form.toString();
    }

    private static void append(StringBuilder form, String name, String value) throws IOException {
        if (value != null) {
            // Only values are URL-encoded; names are appended as they are, and the first pair gets
            // no leading &.
            form.append(form.length() == 0 ? "" : "&").append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
    }
}
