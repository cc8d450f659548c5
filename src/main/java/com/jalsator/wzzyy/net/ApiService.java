/*
 * Declares the Retrofit endpoints that ServiceFactory.createService turns into a working client
 * bound to a base URL. Each method returns a Call that the caller executes or enqueues, and
 * response bodies are converted by the Gson converter registered in that factory. GET endpoints
 * send their parameters as URL-encoded query strings. JSON POSTs take a RequestBody that the
 * caller has already built, so their payload skips the converter. Multipart uploads send named
 * text parts plus one file part.
 */
package com.jalsator.wzzyy.net;

import com.jalsator.wzzyy.entry.AdInfoResp;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.entry.BannerEntry;
import com.jalsator.wzzyy.entry.CommunityResp;
import com.jalsator.wzzyy.entry.LoginResp;
import com.jalsator.wzzyy.entry.NewLoginResp;
import com.jalsator.wzzyy.entry.NewPayResp;
import com.jalsator.wzzyy.entry.PayResp;
import com.jalsator.wzzyy.entry.PhoneSms;
import com.jalsator.wzzyy.entry.PriceResp;
import com.jalsator.wzzyy.entry.Register;
import com.jalsator.wzzyy.entry.Resp;
import com.jalsator.wzzyy.entry.TtsId;
import com.jalsator.wzzyy.entry.UpCailingResp;
import com.jalsator.wzzyy.entry.UploadVideoResp;
import com.jalsator.wzzyy.entry.VideoVipPriceResp;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.entry.WhetherVipResp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The path has no leading slash, so it resolves relative to the base URL and keeps any path
     * segment that the URL already contains.
     */
    @GET("BackMusic.asmx/SelectALL")
    Call<List<AudioEntry>> getAudioList();

    /**
     * The feedback text goes in the query string, so Retrofit URL-encodes it and its length is
     * bounded by URL limits, not by a request body.
     */
    @GET("Feedback.aspx/Insert")
    Call<LoginResp> submitFeedback(@Query("FeedbackText") String body, @Query("UserID") String userId, @Query("Client_Type") String type);


    /**
     * Returns every reply for the given user ID as one JSON array.
     */
    @GET("Ret_Feedback.aspx")
    Call<List<LoginResp>> getFeedbackReplies(@Query("UserID") String mobile_phone);


    /**
     * The AppName query value selects which banners the server returns.
     */
    @GET("Carouse.aspx")
    Call<List<BannerEntry>> getBanners(@Query("AppName") String packageName);

    /**
     * Both query values are sent as strings; when a value is null, Retrofit leaves that parameter
     * out.
     */
    @GET("Props.aspx")
    Call<List<PriceResp>> getPrices(@Query("Mobile_Type") String mobileType, @Query("Version") String version);

    /**
     * Because the body is a raw RequestBody, the caller must serialize the JSON itself; the
     * headers fix the declared request type and the expected response type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("Create_Order.aspx")
    Call<NewPayResp> createOrder(@Body RequestBody body);

    /**
     * 验证码
     */
    @GET("Send.aspx")
    Call<PhoneSms> sendSms(@Query("TELMobile") String Mobile);


    /**
     * 注册
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("UserCreate/Create.aspx")
    Call<Register> register(@Query("APP_Name") String appName, @Body RequestBody body);

    /**
     * Both values are sent as query parameters, and the reply maps to the shared Resp type.
     */
    @GET("API/DownLoad_Open.aspx")
    Call<Resp> openDownload(@Query("AppName") String appName, @Query("StoreName") String storeName);


    /**
     * 获取订单信息
     */
    @GET("OredSelect.aspx")
    Call<List<PayResp>> getOrders(@Query("UserName") String mobile_phone, @Query("AppName") String appName);

    /**
     * 获取语音信息
     */
    @GET("Voice.aspx")
    Call<List<VoiceInfoResp>> getVoiceList(@Query("TypeConllect") String type, @Query("Controllers") String controllers);

    /**
     * 修改密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("UpdatePwd/EditPwd.aspx")
    Call<NewLoginResp> changePassword(@Query("APP_Name") String appName, @Body RequestBody body);


    /**
     * 登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("UserLogin/Login.aspx")
    Call<NewLoginResp> login(@Query("APP_Name") String appName, @Body RequestBody body);


    /**
     * The two text fields are named by their annotations, while the unnamed MultipartBody.Part
     * carries its own form name and file name, which the caller sets.
     */
    @POST("Video_Upload.aspx")
    @Multipart
    Call<UploadVideoResp> uploadVideo(@Part("UserName") RequestBody userName, @Part("File_Name") RequestBody fileName, @Part MultipartBody.Part video);


    /**
     * Sends four named text parts and one file part that the caller builds with its own name and
     * file name.
     */
    @POST("Bell_Upload.aspx")
    @Multipart
    Call<UpCailingResp> uploadRingtone(@Part("Mobile_Phone") RequestBody mobile_phone, @Part("Bell_Name") RequestBody bellName, @Part("Bell_Text") RequestBody bellText, @Part("Bell_industry") RequestBody bellIndustry, @Part MultipartBody.Part voice);


    /**
     * 上传视频列表
     */
    @GET("Video_Select.aspx")
    Call<List<UploadVideoResp>> getUploadedVideos(@Query("MobilePhone") String mobile_phone);


    /**
     * 获取社区
     */
    @GET("Music.aspx")
    Call<List<CommunityResp>> getCommunityMusic();


    /**
     * Unlike the other JSON POSTs, this one declares no headers, so the content type comes only
     * from the RequestBody that the caller supplies.
     */
    @POST("PassAgeWay/GetxunfeiID.aspx")
    Call<TtsId> getTtsId(@Body RequestBody body);


    /**
     * The single query value selects which class of entries is returned as a list.
     */
    @GET("Complete.asmx/CompleteSelect")
    Call<List<AdInfoResp>>  getAds(@Query("CompleteClass") String CompleteClass);


    /**
     * Takes a caller-built JSON body and replies with a single object, not a list.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("Svip/SVIP_Existence.aspx")
    Call<WhetherVipResp> checkVip(@Body RequestBody resp);


    /**
     * Each of the three query values is passed exactly as given and is URL-encoded by Retrofit.
     */
    @GET("Svip/Android_VIP_Price.aspx")
    Call<VideoVipPriceResp> getVipPrice(@Query("Apiversion") String Apiversion, @Query("APP_Name") String APP_Name, @Query("PriceType") String PriceType);


    /**
     * Any null argument is left out of the query string instead of being sent as an empty value.
     */
    @GET("API/Insert_Activation.aspx")
    Call<Resp> insertActivation(@Query("APPName") String AppName, @Query("Client_type") String Client_type, @Query("pid") String pid);



}
