/*
 * Builds Retrofit instances for the content API. Each one uses an OkHttpClient with 60-second
 * connect, read and write timeouts and a Gson converter that writes null fields into request JSON.
 * getClient and getClientTemp lazily create and return one shared static instance.
 * getClientWithURL builds a fresh instance for whatever base URL it is given.
 */
package demo.kolorob.kolorobdemoversion.content.networkcall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContentApiClient {

    public ContentApiClient() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
    }

    /**
     * Shared by getClient and getClientTemp. Whichever runs first fixes the base
     * URL, and later calls get that same instance whatever URL they would use.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        // The client is built on every call, yet it only reaches Retrofit on a call made while the
        // shared field is still null.
        final OkHttpClient okClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if (retrofit == null) {
            // serializeNulls makes null fields of request bodies go out as JSON null rather than
            // being dropped from the JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(okClient )
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build();
        }
        return retrofit;
    }

    private Gson getGson() {
        GsonBuilder builder = new GsonBuilder();

        builder.serializeNulls();
        builder.setLenient();
        return builder.create();
    }

    /**
     * Needs a ContentApiClient object only to be called. It reads and writes the same static field
     * as getClient, so its AppUrl.BASE_URL takes effect only when it is the first of the two to
     * run.
     */
    public Retrofit getClientTemp() {

        final OkHttpClient okClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppUrl.BASE_URL)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build();
        }
        return retrofit;
    }

    /**
     * Leaves the shared static field untouched, so calls here never change what getClient or
     * getClientTemp return. The timeouts and converter match the other two builders.
     */
    public Retrofit getClientWithURL(String base_url) {

        final OkHttpClient okClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // A separate client is built for base_url each call. Retrofit requires it to end in "/" for
        // the relative paths in ContentApiInterface.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                .build();
    }
}
