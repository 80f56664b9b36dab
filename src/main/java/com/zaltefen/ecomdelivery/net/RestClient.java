/*
 * Retrofit interface declaring the app's HTTP endpoints; Retrofit generates an implementation that
 * turns each method into a Call that runs when executed or enqueued. Paths are relative, so they
 * resolve against the base URL given where the Retrofit instance is built. Methods with an @Header
 * parameter send the caller's string as the Authorization header. The others, such as pickup,
 * delivery and order status, send only form fields. Form methods encode fields as
 * application/x-www-form-urlencoded, and both updateProfile overloads send multipart bodies.
 */
package com.zaltefen.ecomdelivery.net;

import com.zaltefen.ecomdelivery.model.Delieverd.GetDeliveredOrderCallBack;
import com.zaltefen.ecomdelivery.model.Deliver.GetDeliverCallBack;
import com.zaltefen.ecomdelivery.model.Login.LoginResponse;
import com.zaltefen.ecomdelivery.model.OnOff.OnOffResponse;
import com.zaltefen.ecomdelivery.model.OrderStatus.GetOrderStatusResponse;
import com.zaltefen.ecomdelivery.model.PrivacyPolicy;
import com.zaltefen.ecomdelivery.model.ProfileDetail;
import com.zaltefen.ecomdelivery.model.SuccessResponse;
import com.zaltefen.ecomdelivery.model.TripResponse;
import com.zaltefen.ecomdelivery.model.UpdateToken.UpdateTokenResponse;
import com.zaltefen.ecomdelivery.model.pickup.GetPickupCallBack;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface RestClient {

    @FormUrlEncoded
    @POST("delivery_boy_login")
    Call<LoginResponse> doLogin(@FieldMap Map<String, String> fieldMap);


    @GET("get_Profile")
    Call<ProfileDetail> getProfile(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("online")
    Call<OnOffResponse> onOff(@Header("Authorization") String auth, @Field("status") String status);

    /**
     * Each PartMap key becomes a part name and its RequestBody the content; this overload sends no
     * files.
     */
    @Multipart
    @POST("update_Profile")
    Call<ProfileDetail> updateProfile(@Header("Authorization") String auth, @PartMap Map<String, RequestBody> partMap);

    /**
     * Same path as the overload above, plus file parts. Each list element is added as its own
     * part, with the name and headers fixed when that Part was created.
     */
    @Multipart
    @POST("update_Profile")
    Call<ProfileDetail> updateProfile(@Header("Authorization") String auth, @PartMap Map<String, RequestBody> partMap, @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("update_location")
    Call<SuccessResponse> updateLocation(@Header("Authorization") String auth, @FieldMap Map<String, String> map);

    @GET("delivery-trip")
    Call<TripResponse> deliveryTrip(@Header("Authorization") String auth);

    @FormUrlEncoded
    @POST("pickup")
    Call<GetPickupCallBack> pickup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delivery_address")
    Call<GetDeliverCallBack> begindeliver(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("deliveryTo")
    Call<GetDeliveredOrderCallBack> deliverd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_Token")
    Call<UpdateTokenResponse> updateToken(@Header("Authorization") String auth, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orderStatus")
    Call<GetOrderStatusResponse> orderStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("deliveryContactUs")
    Call<SuccessResponse> sendFeedback(@Header("Authorization") String auth, @FieldMap Map<String, String> params);

    /**
     * Sends the one form field slug, without an Authorization header.
     */
    @FormUrlEncoded
    @POST("getCMSData")
    Call<PrivacyPolicy> getPrivacyPolicy(@Field("slug") String slug);
}
