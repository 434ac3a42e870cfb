/*
 * Declares the API's POST endpoints as Retrofit calls, each returning the JSON body as an untyped
 * map that ApiClient.enqueueRequest checks for resultCode. Every call sends the X-Os, device-uuid
 * and lang headers. The site list, add, check, sync and key calls also send X-UserSession.
 */
package app.network;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiService {
    @POST("/getLastOsVersion")
    Call<HashMap<String, Object>> getLastOsVersion(@Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang);

    @POST("/site/list")
    Call<HashMap<String, Object>> getSiteList(@Header("X-UserSession") String session, @Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang);

    @FormUrlEncoded
    @POST("/site/add")
    Call<HashMap<String, Object>> addSite(@Header("X-UserSession") String session, @Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang, @FieldMap HashMap<String, Object> params);

    @POST("/script")
    Call<HashMap<String, Object>> getScript(@Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang);

    @POST("/getEncKey")
    Call<HashMap<String, Object>> getEncKey(@Header("X-UserSession") String session, @Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang);

    @FormUrlEncoded
    @POST("/site/check")
    Call<HashMap<String, Object>> checkSite(@Header("X-UserSession") String session, @Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("/site/sync")
    Call<HashMap<String, Object>> syncSite(@Header("X-UserSession") String session, @Header("X-Os") String platform, @Header("device-uuid") String uuid, @Header("lang") String lang, @FieldMap HashMap<String, Object> params);
}
