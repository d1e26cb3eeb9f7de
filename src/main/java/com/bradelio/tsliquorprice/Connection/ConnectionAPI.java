/*
 * Retrofit interface for four asynchronous calls to a verification REST service: three GET lookups
 * and one POST that submits a complaint; each method returns nothing and hands the parsed response
 * or the error to its Callback.
 */
package com.bradelio.tsliquorprice.Connection;

import com.bradelio.tsliquorprice.Model.GazetteResponse;
import com.bradelio.tsliquorprice.Model.GeneralRequest;
import com.bradelio.tsliquorprice.Model.SaveCompResponse;
import com.bradelio.tsliquorprice.Model.SegmentResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ConnectionAPI {
    /**
     * gCode is sent as the gazNo query parameter.
     */
    @GET("/SHVerification/REST/VerificationService/vend")
    void gcodeData(@Query("gazNo") String gCode, Callback<GazetteResponse> callback);

    /**
     * Shares SegmentResponse with segmentData.
     */
    @GET("/SHVerification/REST/VerificationService/mrp")
    void mrpData(@Query("brand") String brandName, Callback<SegmentResponse> callback);

    @GET("/SHVerification/REST/VerificationService/segment")
    void segmentData(@Query("segment") String segmentName, Callback<SegmentResponse> callback);

    /**
     * The request body is serialized by the adapter's converter.
     */
    @POST("/SHVerification/REST/VerificationService/complaint")
    void saveComp(@Body GeneralRequest body, Callback<SaveCompResponse> callback);
}
