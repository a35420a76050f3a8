/*
 * Builds one shared Retrofit instance on the first getInstance call and hands out service
 * implementations through create. Its OkHttpClient keeps a 10 MB disk cache, uses 8-second
 * timeouts and no proxy, and runs TokenInterceptor before the logging interceptor, so logged
 * requests already carry the headers it adds.
 */
package com.rs.basedemo.repository.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.rs.basedemo.base.App;
import com.rs.basedemo.base.session.AgreementUrls;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装Retrofit单例
 */
public class RetrofitClient {

    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    /**
     * The holder class loads only on the first getInstance call, so construction is lazy and JVM
     * class initialization runs it once even across threads.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Requires App.getApp() to return a live context, since the cache directory is taken from its
     * external cache dir.
     */
    private RetrofitClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        // When AgreementUrls.isDebug() is true, full request and response bodies are logged;
        // otherwise logging is off.
        if (AgreementUrls.isDebug()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        //设置缓存 10M
        File cacheFile = new File(App.getApp().getExternalCacheDir(), "httpCache");
        // 1024 * 1024 * 10 = 10,485,760 bytes.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);

        //设置超时
        okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(interceptor)
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()//json宽松
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.service.example/"))
                //设置数据解析器
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

}
