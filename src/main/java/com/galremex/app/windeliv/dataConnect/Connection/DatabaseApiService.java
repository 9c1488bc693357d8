package com.galremex.app.windeliv.dataConnect.Connection;

import com.galremex.app.windeliv.Events.APIResponse;
import com.galremex.app.windeliv.Events.ResopneUpdateImage;
import com.galremex.app.windeliv.Events.ResponeAccessToken;
import com.galremex.app.windeliv.Events.ResponeActive;
import com.galremex.app.windeliv.Events.ResponeAddRate;
import com.galremex.app.windeliv.Events.ResponeAskGroup;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeAuctionList;
import com.galremex.app.windeliv.Events.ResponeBook1click;
import com.galremex.app.windeliv.Events.ResponeChartData;
import com.galremex.app.windeliv.Events.ResponeCheckAuctionCreate;
import com.galremex.app.windeliv.Events.ResponeCountDonw;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponeFeedLike;
import com.galremex.app.windeliv.Events.ResponeFeedList;
import com.galremex.app.windeliv.Events.ResponeFileList;
import com.galremex.app.windeliv.Events.ResponeGetRangePrice;
import com.galremex.app.windeliv.Events.ResponeGetStatusType;
import com.galremex.app.windeliv.Events.ResponeInfoGroupByLeaderId;
import com.galremex.app.windeliv.Events.ResponeJoinGroup;
import com.galremex.app.windeliv.Events.ResponeLeaveGroup;
import com.galremex.app.windeliv.Events.ResponeListRate;
import com.galremex.app.windeliv.Events.ResponeListRequestGroup;
import com.galremex.app.windeliv.Events.ResponeMaxCOD;
import com.galremex.app.windeliv.Events.ResponeMinPrice;
import com.galremex.app.windeliv.Events.ResponeNotificationV2;
import com.galremex.app.windeliv.Events.ResponeOderInfoGet;
import com.galremex.app.windeliv.Events.ResponeOrderDetail;
import com.galremex.app.windeliv.Events.ResponeRemoveFeed;
import com.galremex.app.windeliv.Events.ResponeSOS;
import com.galremex.app.windeliv.Events.ResponeUpdateFeed;
import com.galremex.app.windeliv.Events.ResponeUpdateInfoGroup;
import com.galremex.app.windeliv.Events.ResponeUpdateLocationService;
import com.galremex.app.windeliv.Events.ResponeUpdateNewLocation;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.Events.ResponeUsersByGroup;
import com.galremex.app.windeliv.Events.ResponesLikeGroup;
import com.galremex.app.windeliv.Events.ResponseGetPriceConfig;
import com.galremex.app.windeliv.Events.ResponseGetRules;
import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.Events.ResponseOrderListUpdate;
import com.galremex.app.windeliv.dataConnect.Connection.Global.MenuFilter;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ActiveCodeResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.FeedInfoResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.FileInfoResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.GroupListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.LoginResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderDetailResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderTrackingResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.StatusReponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UrlQcRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

import rx.Observable;

// Database server
public interface DatabaseApiService {

    // Login
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_login_v2")
    public void login(@Field("phone") String phone,
                      @Field("account_type") int accountType,
                      Callback<LoginResponse> callback);

    //Active code
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/validate_active_code")
    public void active_code(@Field("phone") String phone,
                            @Field("active_code") String active_code,
                            Callback<ActiveCodeResponse> callback);
    // Upload avatar file
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/file_upload")
    public void uploadFileAvatar(@Part("userid") int userid,
                                 @Part("token") String token,
                                 @Part("file") TypedFile file,
                                 @Part("type") String typeImg,
                                 Callback<FileInfoResponse> callback);

    // Filters list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_status_options")
    void getMenuFilter(@Field("userid") int userid,
                       @Field("token") String token,
                       Callback<List<MenuFilter>> callback);

    // Orders list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_list")
    void getOrderList(@Field("userid") int userid,
                      @Field("token") String token,
                      @Field("p") int page,
                      Callback<List<OrderDetailResponse>> callback);

    // Orders list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_list")
    void getOrderListNoStatus(@Field("userid") int userid,
                              @Field("token") String token,
                              Callback<List<OrderDetailResponse>> callback);

    // Orders available list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_pool_list")
    void getOrderPool(@Field("userid") int userid,
                      @Field("token") String token,
                      @Field("p") int page,
                      Callback<List<OrderDetailResponse>> callback);

    // Status List
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_status_list")
    void StatusList(@Field("userid") int userid,
                    @Field("token") String token,
                    Callback<List<StatusReponse>> callback);

    // Status update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_status_update")
    void StatusUpdate(@Field("userid") int userid,
                      @Field("token") String token,
                      @Field("order_id") int order_id,
                      @Field("status") int status,
                      @Field("lat") double lat,
                      @Field("lng") double lng,
                      @Field("description") String description,
                      Callback<ActiveCodeResponse> callback);


    // Order code validation
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_code_validate")
    void OrderValidateCode(@Field("userid") int userid,
                           @Field("token") String token,
                           @Field("order_id") int order_id,
                           @Field("code") String code,
                           Callback<ActiveCodeResponse> callback);

    // Order Create
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/order_confirm_waiting_create")
    void order_confirm_waiting_create(@Part("userid") int userid,
                                      @Part("token") String token,
                                      @Part("img_1") TypedFile img_1,
                                      @Part("img_2") TypedFile img_2,
                                      @Part("img_3") TypedFile img_3,
                                      @Part("from_address") String from_address,
                                      @Part("from_lat") String from_lat,
                                      @Part("from_lng") String from_lng,
                                      @Part("from_phone") String from_phone,
                                      @Part("to_address") String to_address,
                                      @Part("to_lat") String to_lat,
                                      @Part("to_lng") String to_lng,
                                      @Part("to_phone") String to_phone,
                                      @Part("deliv_assign_time") int deliv_assign_time,
                                      @Part("handle_with_care") int handle_with_care,
                                      @Part("cash_on_deliv") long cash_on_deliv,
                                      @Part("customer_note") String customer_note,
                                      @Part("deliv_id") int deliv_id,
                                      @Part("group_id") int group_id,
                                      @Part("distance") int distance,
                                      @Part("duration") int duration,
                                      Callback<ResponeCreateAuctionOrder> callback);

    // Order Create
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/check_order_time_booking")
    void check_order_time_booking(Callback<ResponeAuctionCreate> callback);

    // Order Create
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_create")
    public void getOrderCreate(@Field("from_lat") double from_lat,
                               @Field("from_lng") double from_lng,
                               @Field("from_address") String from_address,
                               @Field("from_phone") String from_phone,
                               @Field("token") String token,
                               @Field("userid") int userid,
                               Callback<OrderCreateRespone> callback);

    // Order Detail
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_info_get")
    public void order_info_get(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("order_id") int order_id,
                               Callback<ResponeOderInfoGet> callback);

    // Order remove
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_remove")
    public void removeOrder(@Field("userid") int userid,
                            @Field("token") String token,
                            @Field("order_id") int order_id,
                            Callback<LoginResponse> callback);

    // Auction list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/auction_list")
    public void auction_list(@Field("userid") int userid,
                             @Field("token") String token,
                             @Field("order_id") int order_id,
                             Callback<ResponeAuctionList> callback);

    // Auction create
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/auction_create")
    public void auction_create(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("order_id") int order_id,
                               @Field("price") long price,
                               Callback<ResponeAuctionCreate> callback);

    // Add rating
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/add_rating_by_user")
    void addRatingByUser(@Field("userid") int userid,
                         @Field("token") String token,
                         @Field("user_id") int user_id,
                         @Field("rate") float rate,
                         @Field("feedback") String feedback,
                         Callback<ResponeAddRate> callback);

    // Assign order for winder
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/assign_order_for_winder")
    void assign_order_for_winder(@Field("userid") int userid,
                                 @Field("token") String token,
                                 @Field("user_id") int user_id,
                                 @Field("order_id") int order_id,
                                 @Field("lat") double lat,
                                 @Field("lng") double lng,
                                 Callback<ResponeAuctionCreate> callback);

    // Auction choose
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/auction_choose")
    public void auction_choose(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("auction_id") int auction_id,
                               @Field("lat") double lat,
                               @Field("lng") double lng,
                               Callback<ResponeAuctionCreate> callback);

    // SOS CREATE
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/request_SOS")
    public void request_SOS(@Field("userid") int userid,
                            @Field("token") String token,
                            @Field("order_id") int order_id,
                            @Field("lat") double lat,
                            @Field("lng") double lng,
                            Callback<ResponeSOS> callback);

    // Check booking 1 click
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/check_allow_booking_1_click")
    public void checkBook1click(@Field("userid") int userid,
                                @Field("token") String token,
                                Callback<ResponeBook1click> callback);

    // FACEBOOK VERIFY
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/facebook_verification")
    public void facebook_verification(@Field("userid") int userid,
                                      @Field("token") String token,
                                      @Field("address_lat") Double address_lat,
                                      @Field("address_lng") Double address_lng,
                                      @Field("device_lat") Double device_lat,
                                      @Field("device_lng") Double device_lng,
                                      @Field("address") String address,
                                      @Field("activated") int activate,
                                      @Field("facebook_page") String facebook_page,
                                      Callback<ResponeUpdateUserInfo> callback);

    // IMAGE VERIFY
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/image_verification")
    public void image_verification(@Part("userid") int userid,
                                   @Part("token") String token,
                                   @Part("address_lat") Double address_lat,
                                   @Part("address_lng") Double address_lng,
                                   @Part("device_lat") Double device_lat,
                                   @Part("device_lng") Double device_lng,
                                   @Part("address") String address,
                                   @Part("email") String email,
                                   @Part("activated") int activate,
                                   @Part("img") TypedFile img,
                                   Callback<ResponeUpdateUserInfo> callback);

    // User info get
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_info_get")
    public void getUserInfo(@Field("userid") int userid,
                            @Field("token") String token,
                            Callback<ActiveCodeResponse> callback);

    // Order tracking
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_tracking")
    public void trackingOrder(@Field("userid") int userid,
                              @Field("token") String token,
                              @Field("order_id") int order_id,
                              Callback<OrderTrackingResponse> callback);

    // User info update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_info_update")
    public void updateGCM(@Field("userid") int userid,
                          @Field("token") String token,
                          @Field("gcm_id") String gcm_id,
                          @Field("apns_id") String apns_id,
                          Callback<ActiveCodeResponse> callback);

    // User info update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_info_update")
    public void updateAvatar(@Field("userid") int userid,
                             @Field("token") String token,
                             @Field("avatar") String avatar,
                             Callback<ActiveCodeResponse> callback);

    // User info update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_info_update")
    void updateAvailable(@Field("userid") int userid,
                                       @Field("token") String token,
                                       @Field("available") int available,
                                       Callback<ResponeUpdateUserInfo> callback);

    // User info update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/user_info_update")
    public void updateCover(@Field("userid") int userid,
                            @Field("token") String token,
                            @Field("cover_photo") String photo,
                            Callback<ActiveCodeResponse> callback);

    // User info update
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/user_info_update")
    public void updateInfo(@Part("userid") int userid,
                           @Part("token") String token,
                           @Part("first_name") String first_name,
                           @Part("address") String address,
                           @Part("email") String email,
                           @Part("referal") String referal,
                           @Part("active_code") String active_code,
                           @Part("avatar") TypedFile avatar,
                           @Part("cover_photo") TypedFile cover_photo,
                           @Part("remove_avatar") int remove_avatar,
                           @Part("remove_cover_photo") int remove_cover_photo,
                           Callback<ResponeUpdateUserInfo> callback);

    // Get group list available by user id
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_list_group")
    void getGroupList(@Field("userid") int userid,
                      @Field("token") String token,
                      @Field("search") String search,
                      @Field("p") int page,
                      Callback<GroupListRespone> callback);

    // Get group list available by user id
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_list_group")
    Observable<GroupListRespone> getGroupListRx(@Field("userid") int userid,
                                                @Field("token") String token,
                                                @Field("search") String search,
                                                @Field("p") int page);

    // Get group list available by user id
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_available_group_list")
    Observable<GroupListRespone> getAvailableGroupListRx(@Field("userid") int userid,
                                                         @Field("token") String token,
                                                         @Field("search") String search,
                                                         @Field("p") int page);

    // Get winder list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_available_winder_list")
    Observable<WinderListRespone> getAvailableWinderListRx(@Field("userid") int userid,
                                                           @Field("token") String token,
                                                           @Field("search") String search,
                                                           @Field("p") int page);

    // Get winder list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_list_winder")
    void getWinderList(@Field("userid") int userid,
                       @Field("token") String token,
                       @Field("search") String search,
                       @Field("p") int page,
                       Callback<WinderListRespone> callback);

    // Get winder list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_list_winder")
    Observable<WinderListRespone> getWinderListRx(@Field("userid") int userid,
                                                  @Field("token") String token,
                                                  @Field("search") String search,
                                                  @Field("p") int page);

    // Get winder list available by user id get_available_group_member
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_available_group_member")
    Observable<WinderListRespone> getAvailableGroupMemberListRx(@Field("userid") int userid,
                                                                @Field("token") String token,
                                                                @Field("group_id") int group_id,
                                                                @Field("search") String search);

    // Post feed
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/feed_post")
    public void feedPost(@Field("userid") int userid,
                         @Field("token") String token,
                         @Field("content") String content,
                         Callback<LoginResponse> callback);

    // Update Images
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/image_upload")
    public void updateImageToServer(@Field("userid") int userid,
                                    @Field("token") String token,
                                    @Field("img_base64") String img_base64,
                                    @Field("img_type") String img_type,
                                    Callback<ResopneUpdateImage> callback);

    // Send location to server
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/position_history_update")
    public void sendLocationToServer(@Field("userid") int userid,
                                     @Field("token") String token,
                                     @Field("lat") double lat,
                                     @Field("lng") double lng,
                                     Callback<ResponeUpdateLocationService> callback);

    // feed list all
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/feeds_list")
    public void getFeedListAll(@Field("userid") int userid,
                               @Field("token") String token,
                               Callback<List<FeedInfoResponse>> callback);

    // Remove feed
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/remove_feed_by_id")
    public void removeFeedById(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("feed_id") int feed_id,
                               Callback<ResponeRemoveFeed> callback);

    // Update feed
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/update_feed_by_id")
    public void updateFeedById(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("feed_id") int feed_id,
                               @Field("content") String content,
                               Callback<ResponeUpdateFeed> callback);

    // Update order list by batch
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/order_batch_update")
    public void updateOrdersList(@Part("userid") int userid,
                                 @Part("token") String token,
                                 @Part("from_address") String from_address,
                                 @Part("owner_id") int owner_id,
                                 @Part("orders") String orders,
                                 @PartMap Map<String, TypedFile> images,
                                 Callback<ResponseOrderListUpdate> callback);

    // Order list search
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_list")
    public void searchOrderList(@Field("userid") int userid,
                                @Field("token") String token,
                                @Field("search") String search,
                                @Field("status") String status,
                                @Field("p") int page,
                                Callback<ResponeOrderDetail> callback);

    // Order list Search Rx
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/order_list")
    public Observable<ResponseOrderList> searchOrderListRx(@Field("userid") int userid,
                                                           @Field("token") String token,
                                                           @Field("search") String search,
                                                           @Field("status") String status,
                                                           @Field("p") int page);

    // Get config
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_config")
    public void get_config(@Field("configs") String configs,
                           Callback<ResponeMinPrice> callback);

    // Get config
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_config")
    public void get_config_access_token(@Field("configs") String configs,
                                        Callback<ResponeAccessToken> callback);

    // Get config
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_config")
    public void get_max_config(@Field("configs") String configs,
                               Callback<ResponeMaxCOD> callback);

    // Get config
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_config")
    public void get_message_notification(@Field("configs") String configs,
                                          Callback<ResponeMaxCOD> callback);

    // Distane: int, handle_with_care: int (0 or 1), deliv_assign_time
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_price_range")
    public void get_price_range(@Field("distance") int distance,
                                @Field("handle_with_care") int handle_with_care,
                                @Field("deliv_assign_time") int deliv_assign_time,
                                Callback<ResponeGetRangePrice> callback);

    // get_price_list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_price_list")
    public void get_price_list(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("order_id") int order_id,
                               Callback<ResponeChartData> callback);

    // save_phone
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/save_phone")
    public void save_phone(@Field("phone") String phone,
                           @Field("email") String email,
                           Callback<ResponseGetRules> callback);

    // Position history update
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/position_history_update")
    void updatePositionHistory(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("lat") double lat,
                               @Field("lng") double lng,
                               Callback<APIResponse> callback);

    // Correct location with captured image
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/correct_location")
    public void correct_location(@Part("userid") int userid,
                                 @Part("token") String token,
                                 @Part("order_id") int order_id,
                                 @Part("img") TypedFile img,
                                 @Part("lat") double lat,
                                 @Part("lng") double lng,
                                 @Part("captured_at") String captured_at,
                                 Callback<ResponeUpdateNewLocation> callback);

    // Group info update
    @Headers("User-Agent: Windeliv-android-nvs")
    @Multipart
    @POST("/group_info_update")
    public void group_info_update(@Part("userid") int userid,
                                  @Part("token") String token,
                                  @Part("avatar") TypedFile avatar,
                                  @Part("cover_photo") TypedFile cover_photo,
                                  @Part("name") String name,
                                  @Part("description") String description,
                                  @Part("remove_avatar") int remove_avatar,
                                  @Part("remove_cover_photo") int remove_cover_photo,
                                  Callback<ResponeUpdateInfoGroup> callback);

    // like group
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/like_group")
    public void like_group(@Field("userid") int userid,
                           @Field("token") String token,
                           @Field("group_id") int group_id,
                           Callback<ResponesLikeGroup> callback);

    // leave group
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/leave_group")
    public void leave_group(@Field("userid") int userid,
                            @Field("token") String token,
                            Callback<ResponeLeaveGroup> callback);

    // request join group
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/request_join_group")
    public void request_join_group(@Field("userid") int userid,
                                   @Field("token") String token,
                                   @Field("group_id") int group_id,
                                   Callback<ResponeJoinGroup> callback);

    // approve member
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/approve_member")
    public void approve_member(@Field("userid") int userid,
                               @Field("token") String token,
                               @Field("user_id") int user_id,
                               Callback<ResponeAskGroup> callback);

    // reject member
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/reject_member")
    public void reject_member(@Field("userid") int userid,
                              @Field("token") String token,
                              @Field("user_id") int user_id,
                              Callback<ResponeAskGroup> callback);

    // status types
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_status_type")
    public void get_status_type(@Field("userid") int userid,
                                @Field("token") String token,
                                @Field("lang") String lang,
                                Callback<ResponeGetStatusType> callback);

    // resend code
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/resend_active_code")
    void resendActiveCode(@Field("phone") String phone,
                          Callback<LoginResponse> callback);

    // Get price config
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_price_config")
    void getPriceConfig(Callback<ResponseGetPriceConfig> callback);

    // Get rules content
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_rules_content")
    void get_rules_content(Callback<ResponseGetRules> callback);

    // Get rules url
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_rules_url")
    void getRules(Callback<ResponseGetRules> callback);

    // Get ad url
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/ad_url")
    void getUrlQC(Callback<UrlQcRespone> callback);

    // Get info group learder id
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_group_by_leader")
    void get_group_by_leader(@Field("userid") int userid,
                             @Field("token") String token,
                             Callback<ResponeInfoGroupByLeaderId> callback);

    // Get group join requests by leader
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_group_request_list_by_leader")
    void get_group_request_list_by_leader(@Field("userid") int userid,
                                          @Field("token") String token,
                                          Callback<ResponeListRequestGroup> callback);

    // Get users available by group
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_user_by_group")
    void get_user_by_group(@Field("userid") int userid,
                           @Field("token") String token,
                           @Field("group_id") int group_id,
                           Callback<ResponeUsersByGroup> callback);

    // push_notification_v2
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification_v2")
    void push_notification_v2(@Field("userid") int userid,
                              @Field("token") String token,
                              @Field("user_id") int user_id,
                              @Field("message") String message,
                              @Field("type_notification") int type_notification,
                              Callback<ResponeNotificationV2> callback);

    // push_notification_v3
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification_v3")
    void push_notification_v3(@Field("userid") int userid,
                              @Field("token") String token,
                              @Field("user_id") int user_id,
                              @Field("order_id") int order_id,
                              @Field("message") String message,
                              @Field("type_notification") int type_notification,
                              Callback<ResponeNotificationV2> callback);

    // push_notification
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification")
    void push_notification(@Field("userid") int userid,
                           @Field("token") String token,
                           @Field("order_id") int order_id,
                           @Field("message") String message,
                           @Field("type_notification") int type_notification,
                           Callback<APIResponse> callback);

    // push_notification_list
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification_list")
    void push_notification_list(@Field("userid") int userid,
                                @Field("token") String token,
                                @Field("order_id") int order_id,
                                @Field("list_id") int list_id,
                                @Field("message") String message,
                                @Field("type_notification") int type_notification,
                                Callback<APIResponse> callback);

    // push_notification_group_v3
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification_group_v3")
    void push_notification_group_v3(@Field("userid") int userid,
                                    @Field("token") String token,
                                    @Field("group_id") int group_id,
                                    @Field("order_id") int order_id,
                                    @Field("message") String message,
                                    @Field("type_notification") int type_notification,
                                    Callback<ResponeNotificationV2> callback);

    // push_notification_list_v3
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/push_notification_list_v3")
    void push_notification_list_v3(@Field("userid") int userid,
                                   @Field("token") String token,
                                   @Field("list_id") int list_id,
                                   @Field("order_id") int order_id,
                                   @Field("message") String message,
                                   @Field("type_notification") int type_notification,
                                   Callback<ResponeNotificationV2> callback);

    // Get count group leave
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/get_count_down_group_leave")
    void get_count_down_group_leave(@Field("userid") int userid,
                                    @Field("token") String token,
                                    Callback<ResponeCountDonw> callback);

    // Get list rating
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_rate_list_by_user")
    void getListRate(@Field("userid") int userid,
                     @Field("token") String token,
                     @Field("user_id") int user_id,
                     @Field("page") int page,
                     Callback<ResponeListRate> callback);

    // Check auction
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/check_auction")
    void check_auction(@Field("userid") int userid,
                       @Field("token") String token,
                       @Field("order_id") int order_id,
                       Callback<ResponeCheckAuctionCreate> callback);

    // Get active code
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_active_code")
    void get_active_code(@Field("userid") int userid,
                         @Field("token") String token,
                         Callback<ResponeActive> callback);

    // Get Available Group List
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_available_group_list")
    void get_available_group_list(@Field("userid") int userid,
                                  @Field("token") String token,
                                  @Field("p") int page,
                                  @Field("search") String search,
                                  Callback<GroupListRespone> callback);

    // Get Available Winder List
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_available_winder_list")
    void get_available_winder_list(@Field("userid") int userid,
                                   @Field("token") String token,
                                   @Field("p") int page,
                                   @Field("search") String search,
                                   Callback<WinderListRespone> callback);

    // get_available_group_member
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_available_group_member")
    void get_available_group_member(@Field("userid") int userid,
                                    @Field("token") String token,
                                    @Field("group_id") int group_id,
                                    @Field("search") String search,
                                    Callback<WinderListRespone> callback);

    // Like feed
    @FormUrlEncoded
    @Headers("User-Agent: Windeliv-android-nvs")
    @POST("/feed_like")
    void FeedLike(@Field("userid") int userid,
                  @Field("token") String token,
                  @Field("feed_id") int feed_id,
                  Callback<ResponeFeedLike> callback);

    // Rate deliverer
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/deliver_rating")
    void ratingDeliver(@Field("userid") int userid,
                       @Field("token") String token,
                       @Field("rating_sum") float rating_sum,
                       @Field("deliv_id") int deliv_id,
                       @Field("order_id") int order_id,
                       @Field("deliv_note") String deliv_note,
                       Callback<ActiveCodeResponse> callback);

    // Crash report
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/crash")
    void sendCrashReport(@Field("log") String log,
                         Callback<ResponeActive> callback);

    // Order list
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/order_list")
    void filterOrderList(@Field("userid") int userid,
                         @Field("token") String token,
                         @Field("status") int status,
                         @Field("p") int page,
                         Callback<List<OrderDetailResponse>> callback);

    // Album list
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/files_list")
    void getAlbum(@Field("userid") int userid,
                  @Field("group_id") int group_id,
                  @Field("token") String token,
                  @Field("type") String type,
                  @Field("p") int page,
                  @Field("user_id") int user_id,
                  Callback<ResponeFileList> callback);

    // Feed list
    @FormUrlEncoded
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @POST("/get_feed_list_by_user")
    void getListFeedByUserId(@Field("userid") int userid,
                             @Field("token") String token,
                             @Field("user_id") int user_id,
                             Callback<ResponeFeedList> callback);

    // Upload images
    @Headers({"User-Agent: Windeliv-android-nvs"})
    @Multipart
    @POST("/file_upload")
    void uploadFileGallery(@Part("userid") int userid,
                           @Part("token") String token,
                           @Part("file") TypedFile file,
                           @Part("type") String typeImg,
                           @Part("user_id") int user_id,
                           Callback<FileInfoResponse> callback);
}
