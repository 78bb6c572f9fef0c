/*
 * Provides one shared Retrofit service proxy for the app's REST calls. The first getInstance call
 * constructs the singleton, whose constructor builds a Retrofit instance with a Gson converter and
 * an OkHttp client, then creates the RetrofitService proxy that getService hands to every caller.
 * The base URL joins the scheme, host and port from BuildManager.
 */
package com.lanvovik.portal.network;

import com.lanvovik.portal.constants.Constant;
import com.lanvovik.portal.constants.UrlConstant;
import com.lanvovik.portal.managers.BuildManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.CardConnect.R;
import com.quantummetric.instrument.QuantumMetric;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient {

    private Retrofit retrofit;
    private static NetworkClient instance;
    /**
     * Evaluated once when the class loads, so BuildManager values that change afterwards never
     * reach the client.
     */
    private static final String BASE_REST_URL =BuildManager.getBaseRestUrlScheme()+BuildManager.getBaseRestUrlHost()+BuildManager.getBaseRestUrlPort();
    private final String DEV_BASE_URL = "https://dev-host.example:7553/FastRestMobileService62/";
    private final String UAT_BASE_URL = "https://stage.portal.example:9443/FastRestMobileService62/";
    private RetrofitService retrofitService;
    private NetworkClient() {
        buildRetrofit();
    }

    private Retrofit getRetrofitInstance() {
        // Built at most once per NetworkClient; the constructor, through buildRetrofit, is the
        // only caller.
        if (retrofit == null) {
            // Lenient parsing lets Gson accept responses that are not strictly well-formed JSON
            // instead of failing the call.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // Any failure while reading the app key, such as an unset application context, is only
            // printed, and the client is then built without the interceptor.
            try{
                String appKey = UrlConstant.applicationContext.getText(R.string.appKey).toString();
                // The QuantumMetric interceptor is attached only when the app key matches
                // RELIA_CARD_ORG, compared without regard to case.
                if(appKey.equalsIgnoreCase(Constant.RELIA_CARD_ORG)){
                    builder.addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            OkHttpClient client = builder.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_REST_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    /**
     * Synchronized so concurrent first calls cannot create two clients.
     */
    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    private void buildRetrofit() {
        retrofitService = getRetrofitInstance().create(RetrofitService.class);
    }

    public RetrofitService getService() {
        return retrofitService;
    }
}
