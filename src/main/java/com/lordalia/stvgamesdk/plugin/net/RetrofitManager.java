/*
 * Builds its Retrofit service once, lazily, against HOST_NORLALOR with a Gson converter.
 * checkYGameHallUpdate blocks on the calling thread and turns an IOException into a 503 error
 * response, so callers check the response instead of catching.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.m.model.YGameHallDownloadInfo;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit calls on HOST_NORLALOR: the Y game hall's update check.
 */
public class RetrofitManager {
    /** Package of the Y game hall whose newest download is asked for. */
    private static final String Y_GAME_HALL_PACKAGE = "com.lordalia.norlalor";
    private static RetrofitManager instance;

    private final UpdateService service;

    interface UpdateService {
        /**
         * A relative path, resolved against the HOST_NORLALOR base URL.
         */
        @GET("wshouyou/appUpdateAction_appUpdateProm")
        Call<YGameHallDownloadInfo> checkUpdate(@Query("packageName") String packageName);
    }

    private RetrofitManager() {
        service = new Retrofit.Builder()
                .baseUrl(ApiConstant.HOST_NORLALOR)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UpdateService.class);
    }

    public static synchronized RetrofitManager getIns() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    /** Synchronous; a connection failure gives a response without body. */
    public Response<YGameHallDownloadInfo> checkYGameHallUpdate() {
        try {
            // execute blocks for the whole round trip, so on Android this must not run on the main
            // thread.
            return service.checkUpdate(Y_GAME_HALL_PACKAGE).execute();
        } catch (IOException e) {
            // The error body is the exception's text with no media type; callers must check
            // isSuccess before using body.
            return Response.error(503, ResponseBody.create(null, String.valueOf(e)));
        }
    }
}
