/*
 * Wraps a Retrofit 1 REST adapter for the four server calls, and turns each call's success or
 * failure into one method of a small callback interface that the caller supplies. getInstance
 * builds a fresh adapter every time and reads the endpoint at that moment, so a changed system
 * property affects only connections made afterwards. Nothing is shared between calls here. The
 * only order that matters is that results arrive after the fetch or save method has already
 * returned.
 */
package com.bradelio.tsliquorprice.Model;

import android.content.Context;

import com.bradelio.tsliquorprice.Connection.ConnectionAPI;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Client of the verification server. Each call returns at once; its reply or failure reaches the
 * callback later on the main thread, as Retrofit 1 delivers it.
 */
public class Connection {

    /**
     * The server is CryptoHelper's serverUrl unless this system property names another.
     */
    public static final String SERVER_PROPERTY = "tsliquorprice.server";

    public interface ResponseCallback {
        void onSegmentLoaded(SegmentResponse response);

        void onSegmentError(String message);
    }

    /**
     * Has the same onSegmentLoaded signature as ResponseCallback, so a class implementing both
     * gets segment and brand replies in one method; only the error method tells the two requests
     * apart.
     */
    public interface ConnectionCallback {
        void onSegmentLoaded(SegmentResponse response);

        void onConnectionError(String message);
    }

    public interface ErrorCallback {
        void onRequestError(String error);

        void onSaveError(String error);
    }

    /**
     * One object serves both the gazette lookup and the complaint save: each success has its own
     * method, and errors split into onRequestError for the lookup and onSaveError for the save.
     */
    public interface GazetteCallback extends ErrorCallback {
        void onGazetteResponse(GazetteResponse gazetteResponse);

        void onSaveResponse(SaveCompResponse saveCompResponse);
    }

    private final ConnectionAPI api;

    private Connection(String endpoint) {
        api = new RestAdapter.Builder().setEndpoint(endpoint).build().create(ConnectionAPI.class);
    }

    /**
     * Not a singleton: each call builds a new adapter, and the context argument is unused.
     */
    public static Connection getInstance(Context context) {
        return new Connection(System.getProperty(SERVER_PROPERTY, new CryptoHelper().serverUrl));
    }

    /**
     * Failures reach the callback as the RetrofitError message only, so the caller sees no status
     * code or response body.
     */
    public void fetchSegment(String code, final ResponseCallback callback) {
        api.segmentData(code, new Callback<SegmentResponse>() {
            @Override
            public void success(SegmentResponse segmentResponse, Response response) {
                callback.onSegmentLoaded(segmentResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onSegmentError(error.getMessage());
            }
        });
    }

    public void fetchBrandDetails(String brand, final ConnectionCallback callback) {
        api.mrpData(brand, new Callback<SegmentResponse>() {
            @Override
            public void success(SegmentResponse segmentResponse, Response response) {
                callback.onSegmentLoaded(segmentResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onConnectionError(error.getMessage());
            }
        });
    }

    public void fetchGazetteDetails(String code, final GazetteCallback callback) {
        api.gcodeData(code, new Callback<GazetteResponse>() {
            @Override
            public void success(GazetteResponse gazetteResponse, Response response) {
                callback.onGazetteResponse(gazetteResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onRequestError(error.getMessage());
            }
        });
    }

    public void saveComplaint(GeneralRequest request, final GazetteCallback callback) {
        api.saveComp(request, new Callback<SaveCompResponse>() {
            @Override
            public void success(SaveCompResponse saveCompResponse, Response response) {
                callback.onSaveResponse(saveCompResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onSaveError(error.getMessage());
            }
        });
    }
}
