/*
 * Builds Retrofit clients for the REST API, each with an OkHttp client using 60-second connect,
 * read and write timeouts and a Gson converter that writes null fields. All three getters share
 * one retrofit field per instance. Whichever getter is called first on an instance builds it, and
 * every later call on that instance returns that same object. So getClientWithURL's argument only
 * takes effect when it is the first call on an instance.
 */
package demo.kolorob.kolorobdemoversion.retrofit_rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient{

    private Retrofit retrofit = null;

    private Gson getGson(){

        final GsonBuilder builder= new GsonBuilder();
        builder.serializeNulls();
        builder.setLenient();
        return builder.create();
    }

    public ApiClient(){

        Gson gson= new GsonBuilder()
                .setLenient()
                .create();

    }

    public Retrofit getClient(){

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // AppUrl.BASE_URL is read only at this point, so urlController or urlControllerSecure must
        // already have set it. It starts empty, and Retrofit's builder rejects an empty base URL.
        if(retrofit==null){

            retrofit=new Retrofit.Builder()
                    .baseUrl(AppUrl.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build();
        }
        return retrofit;
    }
    public Retrofit getClientTemp(){

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if(retrofit==null){

            retrofit=new Retrofit.Builder()
                    .baseUrl(AppUrl.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build();
        }
        return retrofit;
    }

    public Retrofit getClientWithURL(String url){

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if(retrofit==null){

            retrofit=new Retrofit.Builder()
                    .baseUrl(AppUrl.server(url))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().serializeNulls().create()))
                    .build();
        }
        return retrofit;
    }

}
