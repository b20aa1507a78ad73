/*
 * Builds a single Retrofit SportsService.Network on first call, keeps it in a static field and
 * returns it on every call. It is backed by OkHttp with a disk cache in the app's cache directory.
 * Gson uses StatsDeserializer for Stats and parses dates with a fixed millisecond pattern ending
 * in a literal Z. Only the first call's context and endPoint are used.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import com.google.gson.GsonBuilder;
import com.evrerel.flagship.features.sections.model.Stats;
import com.evrerel.flagship.features.sections.model.StatsDeserializer;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SportsRetrofit {
    private static SportsService.Network network;

    public static SportsService.Network getNetwork(Context context, String endPoint) {
        // Once built, the instance is returned as is, so a different endPoint on a later call has
        // no effect.
        if (network == null) {
            // 10L * 1024 * 1024 is 10,485,760 bytes, a 10 MB cache limit; the L keeps the product
            // in long arithmetic.
            Cache cache = new Cache(context.getCacheDir(), 10L * 1024 * 1024);
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            httpBuilder.cache(cache);

            OkHttpClient okHttpClient = httpBuilder.build();

            GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Stats.class, new StatsDeserializer());
            // 'T' and 'Z' are quoted literals, so a value such as 2000-01-02T03:04:05.678Z parses
            // with no zone offset read from the text.
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            GsonConverterFactory gsonConverter = GsonConverterFactory.create(gsonBuilder.create());

            // Callbacks update views, so they run on the main thread: Retrofit's default on Android,
            // made explicit so it holds wherever the platform is not detected as Android.
            final Handler mainThread = new Handler(Looper.getMainLooper());
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(endPoint).client(okHttpClient).addConverterFactory
                    (gsonConverter).callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    });

            // create returns an implementation of the SportsService.Network interface whose calls
            // go through this client, converter and executor.
            network = builder.build().create(SportsService.Network.class);
        }

        return network;
    }
}
