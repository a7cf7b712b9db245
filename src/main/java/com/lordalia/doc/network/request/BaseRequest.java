/*
 * Sets up the HTTP stack that every request subclass shares. The constructor runs init, which
 * builds an OkHttpClient with 30-second connect, read and write timeouts, a network interceptor
 * that adds app key and app id headers, and BASIC logging, then a Gson-backed Retrofit. Because
 * init runs inside the superclass constructor, it finishes before any subclass stores its sender.
 * execute then creates the IApi proxy, asks the subclass's getCall for a Call and enqueues it with
 * the caller's callback.
 */
package com.lordalia.doc.network.request;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.api.IApi;
import com.lordalia.doc.network.response.BaseResponse;
import com.lordalia.doc.network.sender.BaseSender;
import com.lordalia.doc.utils.TokenUtils;
import com.lordalia.doc.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRequest<T extends BaseResponse, S extends BaseSender> {
    Retrofit retrofit;
    IApi api;
    /**
     * Both flags are read only inside init; the search-doctor check runs second, so if both were
     * true its host would win.
     */
    private boolean isHostGoogle = false;
    private boolean isHostSearchDoctor = false;

    public BaseRequest() {
        init();
    }

    private void init() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        // Registered as a network interceptor, so the two headers are added to each request that
        // actually goes over the network.
        httpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .addHeader("x-lordalia-app-key", "<APP_KEY>")
                        .addHeader("x-lordalia-app-id", ConfigApi.HEADER_APP_ID)
                        .build();

                return chain.proceed(request);
            }
        });

        OkHttpClient client = httpClient.addInterceptor(interceptor).build();

        // Warn the user when there is no token outside of the first run
        if (TokenUtils.getToken() == null && !GlobalSingleton.INSTANCE.isFirstRunApp()) {
            // Only a toast: construction carries on, and the request is still sent without a
            // token.
            Utils.showLongToastCustom(MyApplication.getContext(), R.string.server_error, R.string.message_need_to_login2, false);
        } 
        
        String baseUrl = ConfigApi.API_URL;
        if (isHostGoogle) {
            baseUrl = "http://maps.googleapis.com/";
        }
        if (isHostSearchDoctor) {
            baseUrl = "http://data.medicare.gov/";
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // Callbacks run on the main thread, as Retrofit does by itself on Android only.
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public void execute(Callback callback) {
        if (retrofit == null)  init();

        // Each execute creates a new IApi proxy from the same Retrofit instance.
        api = retrofit.create(IApi.class);
        try {
            getCall(api).enqueue(callback);
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    /**
     * Subclasses build the call from their sender's fields, using the proxy that execute has just
     * created.
     */
    protected abstract Call<T> getCall(IApi api);
}
