package com.LORSAVAN.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final String API = "http://app.example/api/";
    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    // 以表单方式POST到网络接口，回调在主线程执行
    public void doWebApi(String api, Map<String, String> map, HttpCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(API + api).post(body.build()).build();
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("服务器错误 " + response.code());
                    }
                    String json = response.body().string();
                    handler.post(() -> callBack.onSuccess(json));
                } catch (IOException e) {
                    handler.post(() -> callBack.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    // 同步GET，失败返回null
    public String doGet(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
