/*
 * Stand-in for the maker's HTTP library com.network (not served by any registry): a working request
 * builder on okhttp 3.12 (one shared client), with the members the app calls:
 *
 *   ProRequest.get().setUrl(url).addParam(k, v)...[.addUploadFiles(paths)].build()
 *       .getAsync(cb) | .postAsync(cb) | .uploadFiles(cb)
 *
 * - getAsync puts the params in the query string; postAsync sends them as a form body;
 *   uploadFiles sends multipart/form-data: the params as text parts, each file as a part named "file".
 * - A 200 body is parsed (fastjson) into the type argument of the callback (see ICallback); other codes,
 *   transport and parse failures call onFail(code, msg). Every callback runs on the Android main thread.
 *
 * Settings made once by the app / a test harness:
 * - ProRequest.setHeaderProvider(HeaderProvider): the common headers sent with every request, asked for
 *   each time a request is made. SoftApplication passes () -> CommonConfig.instance().getCommonHeaders().
 * - ProRequest.mapHost(String fromOrigin, String toOrigin): every request URL that starts with fromOrigin
 *   ("scheme://host[:port]") is sent to toOrigin instead (toOrigin null removes the mapping). Runs and tests
 *   use it to point the WeChat OAuth host named in login/manager/WeChatLoginManager.java at the local
 *   backend replacement. Nothing is mapped by default.
 */
package com.network.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.network.http.response.ICallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProRequest {

    /** 公共请求头的提供者，每次请求时调用 */
    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }

    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static volatile HeaderProvider sHeaderProvider;
    private static final Map<String, String> sHostMap = new ConcurrentHashMap<>();

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> uploadFiles = new ArrayList<>();

    public static void setHeaderProvider(HeaderProvider provider) {
        sHeaderProvider = provider;
    }

    public static void mapHost(String fromOrigin, String toOrigin) {
        String from = trimSlash(fromOrigin);
        if (toOrigin == null) {
            sHostMap.remove(from);
        } else {
            sHostMap.put(from, trimSlash(toOrigin));
        }
    }

    public static ProRequest get() {
        return new ProRequest();
    }

    public ProRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ProRequest addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public ProRequest addUploadFiles(List<String> paths) {
        if (paths != null) {
            uploadFiles.addAll(paths);
        }
        return this;
    }

    public InnerApi build() {
        return new InnerApi(mapUrl(url), new LinkedHashMap<>(params), new ArrayList<>(uploadFiles));
    }

    private static String trimSlash(String origin) {
        return origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin;
    }

    private static String mapUrl(String url) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : sHostMap.entrySet()) {
            String from = entry.getKey();
            if (url.startsWith(from) && (url.length() == from.length()
                    || "/?#".indexOf(url.charAt(from.length())) >= 0)) {
                return entry.getValue() + url.substring(from.length());
            }
        }
        return url;
    }

    public static class InnerApi {
        private final String url;
        private final Map<String, String> params;
        private final List<String> files;

        InnerApi(String url, Map<String, String> params, List<String> files) {
            this.url = url;
            this.params = params;
            this.files = files;
        }

        /** GET：参数拼在地址后 */
        public <T> void getAsync(ICallback<T> callback) {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                deliverFail(callback, CODE_NETWORK_ERROR, "无效的请求地址");
                return;
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            execute(newRequest(urlBuilder.build()).get().build(), callback);
        }

        /** POST：表单提交 */
        public <T> void postAsync(ICallback<T> callback) {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                deliverFail(callback, CODE_NETWORK_ERROR, "无效的请求地址");
                return;
            }
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            execute(newRequest(httpUrl).post(form.build()).build(), callback);
        }

        /** 上传文件：multipart，参数与文件一起提交 */
        public <T> void uploadFiles(ICallback<T> callback) {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                deliverFail(callback, CODE_NETWORK_ERROR, "无效的请求地址");
                return;
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (String path : files) {
                File file = new File(path);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            execute(newRequest(httpUrl).post(body.build()).build(), callback);
        }

        private Request.Builder newRequest(HttpUrl httpUrl) {
            Request.Builder builder = new Request.Builder().url(httpUrl);
            HeaderProvider provider = sHeaderProvider;
            Map<String, String> headers = provider == null ? null : provider.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            return builder;
        }

        private <T> void execute(Request request, final ICallback<T> callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFail(callback, CODE_NETWORK_ERROR, "网络连接失败");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        deliverFail(callback, CODE_NETWORK_ERROR, "网络连接失败");
                        return;
                    } finally {
                        response.close();
                    }
                    if (response.code() != 200) {
                        deliverFail(callback, response.code(), "服务器错误(" + response.code() + ")");
                        return;
                    }
                    Object data;
                    try {
                        data = parse(body, callbackType(callback));
                    } catch (RuntimeException e) {
                        deliverFail(callback, CODE_PARSE_ERROR, "数据解析失败");
                        return;
                    }
                    deliverSuccess(callback, data);
                }
            });
        }
    }

    /** 回调的类型参数；没有、Object 或 String 时返回 null（交付原始文本） */
    private static Type callbackType(ICallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>();
            for (Type t : c.getGenericInterfaces()) {
                supers.add(t);
            }
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ICallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg == Object.class || arg == String.class
                            || !(arg instanceof Class || arg instanceof ParameterizedType)) {
                        return null;
                    }
                    return arg;
                }
            }
        }
        return null;
    }

    private static Object parse(String body, Type type) {
        if (type == null) {
            return body;
        }
        Object data = JSON.parseObject(body, type);
        if (data == null) {
            throw new IllegalStateException("empty body");
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverSuccess(final ICallback<T> callback, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess((T) data);
            }
        });
    }

    private static void deliverFail(final ICallback<?> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }
}
