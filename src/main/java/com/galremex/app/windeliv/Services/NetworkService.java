/*
 * Bridges the app's Otto event bus and the Retrofit REST client: each @Subscribe method receives a
 * request event, passes its fields to the matching DatabaseApiService call with an asynchronous
 * Callback, and posts a result object back on the bus. Callers never invoke these methods
 * directly; they post a request event and subscribe to the response type, and the handlers run
 * only once this instance is registered on a bus. Many handlers answer a failure with the same
 * response type carrying the HTTP status, or -1 when no HTTP reply exists, while others only log
 * or ignore it, so their subscribers hear nothing back. Paged list handlers append each page to a
 * list owned by the request event, clear it on the first page, and post that accumulated list, so
 * the caller must reuse the same event list across pages.
 */
package com.galremex.app.windeliv.Services;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.galremex.app.windeliv.Events.APIResponse;
import com.galremex.app.windeliv.Events.RequesGetListRequest;
import com.galremex.app.windeliv.Events.RequestAccessToken;
import com.galremex.app.windeliv.Events.RequestActive;
import com.galremex.app.windeliv.Events.RequestActiveCode;
import com.galremex.app.windeliv.Events.RequestAddRateUser;
import com.galremex.app.windeliv.Events.RequestAskApproveGroup;
import com.galremex.app.windeliv.Events.RequestAskRejectGroup;
import com.galremex.app.windeliv.Events.RequestAssignLeader;
import com.galremex.app.windeliv.Events.RequestAuctionChoose;
import com.galremex.app.windeliv.Events.RequestAuctionCreate;
import com.galremex.app.windeliv.Events.RequestAuctionLsit;
import com.galremex.app.windeliv.Events.RequestAvalableGroupList;
import com.galremex.app.windeliv.Events.RequestAvalableWinderList;
import com.galremex.app.windeliv.Events.RequestBook1click;
import com.galremex.app.windeliv.Events.RequestCheckAuctionCreate;
import com.galremex.app.windeliv.Events.RequestCheckOderTime;
import com.galremex.app.windeliv.Events.RequestCountDown;
import com.galremex.app.windeliv.Events.RequestCrash;
import com.galremex.app.windeliv.Events.RequestCreateAuctionOrder;
import com.galremex.app.windeliv.Events.RequestFeedLike;
import com.galremex.app.windeliv.Events.RequestFeedPost;
import com.galremex.app.windeliv.Events.RequestGetChartConfig;
import com.galremex.app.windeliv.Events.RequestGetFileList;
import com.galremex.app.windeliv.Events.RequestGetListFeedAll;
import com.galremex.app.windeliv.Events.RequestGetMinConfig;
import com.galremex.app.windeliv.Events.RequestGetPriceConfig;
import com.galremex.app.windeliv.Events.RequestGetRangePrice;
import com.galremex.app.windeliv.Events.RequestGetRules;
import com.galremex.app.windeliv.Events.RequestGetStatusType;
import com.galremex.app.windeliv.Events.RequestGroupList;
import com.galremex.app.windeliv.Events.RequestGroupMember;
import com.galremex.app.windeliv.Events.RequestImageVerify;
import com.galremex.app.windeliv.Events.RequestInfoGroup;
import com.galremex.app.windeliv.Events.RequestJoinGroup;
import com.galremex.app.windeliv.Events.RequestLeaveGroup;
import com.galremex.app.windeliv.Events.RequestLikeGroup;
import com.galremex.app.windeliv.Events.RequestLocationUpdateService;
import com.galremex.app.windeliv.Events.RequestLogin;
import com.galremex.app.windeliv.Events.RequestMaxCOD;
import com.galremex.app.windeliv.Events.RequestMenuFilter;
import com.galremex.app.windeliv.Events.RequestMessagesNotificaiton;
import com.galremex.app.windeliv.Events.RequestNewOrder;
import com.galremex.app.windeliv.Events.RequestNotificationV2;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestNotificationV32;
import com.galremex.app.windeliv.Events.RequestNotificationV33;
import com.galremex.app.windeliv.Events.RequestOrderInfoGet;
import com.galremex.app.windeliv.Events.RequestOrderList;
import com.galremex.app.windeliv.Events.RequestOrderListFilter;
import com.galremex.app.windeliv.Events.RequestOrderListNoStatus;
import com.galremex.app.windeliv.Events.RequestOrderListSearch;
import com.galremex.app.windeliv.Events.RequestOrderListUpdate;
import com.galremex.app.windeliv.Events.RequestOrderPool;
import com.galremex.app.windeliv.Events.RequestOrderRemove;
import com.galremex.app.windeliv.Events.RequestOrderTracking;
import com.galremex.app.windeliv.Events.RequestPostPhone;
import com.galremex.app.windeliv.Events.RequestPostitionHistoryUpdate;
import com.galremex.app.windeliv.Events.RequestPushListNotification;
import com.galremex.app.windeliv.Events.RequestPushNotification;
import com.galremex.app.windeliv.Events.RequestRatingOrder;
import com.galremex.app.windeliv.Events.RequestRatingUser;
import com.galremex.app.windeliv.Events.RequestRemoveFeed;
import com.galremex.app.windeliv.Events.RequestResendCode;
import com.galremex.app.windeliv.Events.RequestSOS;
import com.galremex.app.windeliv.Events.RequestStatusList;
import com.galremex.app.windeliv.Events.RequestURL;
import com.galremex.app.windeliv.Events.RequestUpdateAvailable;
import com.galremex.app.windeliv.Events.RequestUpdateAvatar;
import com.galremex.app.windeliv.Events.RequestUpdateCover;
import com.galremex.app.windeliv.Events.RequestUpdateFeedPost;
import com.galremex.app.windeliv.Events.RequestUpdateGCMID;
import com.galremex.app.windeliv.Events.RequestUpdateImage;
import com.galremex.app.windeliv.Events.RequestUpdateInfo;
import com.galremex.app.windeliv.Events.RequestUpdateInfoGroup;
import com.galremex.app.windeliv.Events.RequestUpdateNewLocation;
import com.galremex.app.windeliv.Events.RequestUpdateStatus;
import com.galremex.app.windeliv.Events.RequestUploadFileWithURI;
import com.galremex.app.windeliv.Events.RequestUserByGroup;
import com.galremex.app.windeliv.Events.RequestUserInfo;
import com.galremex.app.windeliv.Events.RequestValidateOrder;
import com.galremex.app.windeliv.Events.RequestVerifyFacebook;
import com.galremex.app.windeliv.Events.RequestWinderList;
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
import com.galremex.app.windeliv.Events.ResponeMenuFilter;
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
import com.galremex.app.windeliv.Events.ResponseActiveCode;
import com.galremex.app.windeliv.Events.ResponseFeedPost;
import com.galremex.app.windeliv.Events.ResponseGetFileList;
import com.galremex.app.windeliv.Events.ResponseGetPriceConfig;
import com.galremex.app.windeliv.Events.ResponseGetRules;
import com.galremex.app.windeliv.Events.ResponseGetUserInfo;
import com.galremex.app.windeliv.Events.ResponseLogin;
import com.galremex.app.windeliv.Events.ResponseOrderList;
import com.galremex.app.windeliv.Events.ResponseOrderListUpdate;
import com.galremex.app.windeliv.Events.ResponseOrderRemove;
import com.galremex.app.windeliv.Events.ResponseOrderTracking;
import com.galremex.app.windeliv.Events.ResponseRatingOrder;
import com.galremex.app.windeliv.Events.ResponseResend;
import com.galremex.app.windeliv.Events.ResponseStatusList;
import com.galremex.app.windeliv.Events.ResponseUpdateAvatar;
import com.galremex.app.windeliv.Events.ResponseUpdateCover;
import com.galremex.app.windeliv.Events.ResponseUpdateGCM;
import com.galremex.app.windeliv.Events.ResponseUpdateStatus;
import com.galremex.app.windeliv.Events.ResponseUploadFileURI;
import com.galremex.app.windeliv.Events.ResponseValidateOrder;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.MainThreadBus;
import com.galremex.app.windeliv.dataConnect.Connection.DatabaseApiService;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ImageData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.MenuFilter;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.StatusData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ActiveCodeResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.FileInfoResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.GroupListRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ImageResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.LoginResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderDetailResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderTrackingResponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.StatusReponse;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UpdateImageRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UrlQcRespone;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.WinderListRespone;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class NetworkService {
    /**
     * Retrofit interface whose methods take a Callback as their last argument; each handler
     * returns as soon as the call is queued, and the result arrives later in success or failure.
     */
    private final DatabaseApiService apiService;
    private MainThreadBus mBus;
    /**
     * Every response or result object in this class is posted on this bus.
     */
    private Bus bus;
    SharedPreferences pref;

    public NetworkService(DatabaseApiService apiService, MainThreadBus mBus, Bus bus, SharedPreferences pref) {
        this.mBus = mBus;
        this.apiService = apiService;
        this.bus = bus;
        this.pref = pref;
    }

    /**
     * Sends the phone number and account type to the login endpoint and posts a ResponseLogin with
     * the server's error, msg and code. The outer try catches only exceptions thrown while the
     * call is being set up; in that case the exception is printed and no ResponseLogin is posted,
     * so a subscriber waiting for one keeps waiting.
     */
    @Subscribe
    public void loginByPhone(RequestLogin login) {
        try {
            apiService.login(login.getPhoneNum(), login.getAccountType(), new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse loginResponse, Response response) {
                    bus.post(new ResponseLogin(loginResponse.error, loginResponse.msg, loginResponse.code));
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        // getResponse() is null when no HTTP reply came back, as with a network
                        // error; the NullPointerException then lands in the catch, which posts -1
                        // instead. For a 500 reply the event carries 500, an empty msg and code
                        // -1.
                        Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                        bus.post(new ResponseLogin(error.getResponse().getStatus(), "", -1));
                    } catch (Exception e) {
                        e.printStackTrace();
                        bus.post(new ResponseLogin(-1, "", -1));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the activation code for a phone number; on HTTP success the reply is turned into a
     * UserData through SetDataFromResponse and posted in a ResponseActiveCode with the server's
     * error value. getUserInfo posts the same ResponseActiveCode type on success, so a subscriber
     * to it receives results of both requests and cannot tell them apart by type alone.
     */
    @Subscribe
    public void activeUserLogin(RequestActiveCode active_code) {

        apiService.active_code(active_code.getPhoneNum(), active_code.getActive_code(), new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse activeCodeResponse, Response response) {
                UserData user_data = new UserData();
                // khoi tao userdata tu activeCodeResponse
                user_data.SetDataFromResponse(activeCodeResponse);
                bus.post(new ResponseActiveCode(activeCodeResponse.error, user_data));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    // A missing HTTP reply makes the status lookup throw, and the catch posts -1,
                    // so a failed activation still produces an event for the waiting subscriber.
                    bus.post(new ResponseActiveCode(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseActiveCode(-1));
                }
            }
        });
    }

    /**
     * Asks the server to resend the activation code for the number and posts ResponseResend with
     * the reply's error and msg; failures post the HTTP status or -1 in the same way as the login
     * handlers.
     */
    @Subscribe
    public void reSendCode(RequestResendCode reCode) {

        apiService.resendActiveCode(reCode.getPhoneNum(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse response, Response response2) {
                bus.post(new ResponseResend(response.error, response.msg));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseResend(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseResend(-1));
                }
            }
        });
    }

    /**
     * Fetches the menu filter entries for the user and posts the list unchanged inside a
     * ResponeMenuFilter; nothing is converted or kept in this class.
     */
    @Subscribe
    public void getMenuFilter(RequestMenuFilter event) {

        apiService.getMenuFilter(event.getUserid(), event.getToken(), new Callback<List<MenuFilter>>() {
            @Override
            public void success(List<MenuFilter> response, Response response2) {

                bus.post(new ResponeMenuFilter(response));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseResend(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseResend(-1));
                }
            }
        });
    }

    /**
     * Creates an order from the given coordinates, address and phone. On success the server's
     * OrderCreateRespone object itself is posted; on failure a new one is built with the HTTP
     * status, or -1, and null as its second argument, so subscribers must check the status before
     * reading the second value.
     */
    @Subscribe
    public void getOrderCreate(RequestNewOrder event) {
        apiService.getOrderCreate(event.getLat(), event.getLng(), event.getAddress(), event.getPhone(),
                event.getToken(), event.getUserid(), new Callback<OrderCreateRespone>() {
            @Override
            public void success(OrderCreateRespone orderCreateRespone, Response response) {
                bus.post(orderCreateRespone);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    bus.post(new OrderCreateRespone(error.getResponse().getStatus(),null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new OrderCreateRespone(-1, null));
                }
            }
        });
    }

    /**
     * Paged order list: the request event owns the list, index 0 means a fresh first page and each
     * later index appends. The posted ResponseOrderList carries the whole accumulated list with
     * error 0, whatever the individual items hold.
     */
    @Subscribe
    public void getOrder_list(final RequestOrderList event) {
        apiService.getOrderList(event.getUserid(), event.getToken(), event.getIndex(), new Callback<List<OrderDetailResponse>>() {
            @Override
            public void success(List<OrderDetailResponse> detailRespones_lists, Response response) {
                Log.e("NetworkService", "orderDetailResponses: " + detailRespones_lists.size());
                // Clearing only on index 0 is what lets the same event list grow across pages:
                // with 10 orders on index 0 and 7 on index 1, the second post carries 17 items.
                // Asking for index 1 with an empty list posts just those 7.
                if (event.getIndex() == 0) {
                    event.getLists().clear();
                }
                for (OrderDetailResponse item : detailRespones_lists) {
                    Log.e("NetworkService", "item: " + item.id);
                    OrderItemData orderItemData = new OrderItemData();
                    // Each raw OrderDetailResponse is turned into an OrderItemData before it is
                    // added, so subscribers receive OrderItemData objects and never the server
                    // items.
                    orderItemData.setDataFromResponse(item);
                    event.getLists().add(orderItemData);
                }
                bus.post(new ResponseOrderList(0, event.getLists()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseOrderList(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseOrderList(-1));
                }
            }
        });
    }

    /**
     * Sends an SOS for an order with the current coordinates. The server's reply is forwarded as
     * is; a failed request posts its HTTP status, or -1.
     */
    @Subscribe
    public void request_SOS(RequestSOS event) {
        apiService.request_SOS(event.getUserid(), event.getToken(), event.getOrder_id(), event.getLat(), event.getLng(), new Callback<ResponeSOS>() {
            @Override
            public void success(ResponeSOS responeSOS, Response response) {
                bus.post(responeSOS);
            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getResponse() != null) {
                    error.getResponse().getReason();
                }
                ResponeSOS failed = new ResponeSOS();
                // Example: a timeout gives no HTTP response, so error becomes -1; a 404 reply
                // gives 404. Checking getResponse() for null here replaces the try/catch that the
                // other handlers use to reach -1.
                failed.error = error.getResponse() == null ? -1 : error.getResponse().getStatus();
                bus.post(failed);
            }
        });
    }

    /**
     * Unlike getOrder_list this handler takes no page argument and never clears the event's list,
     * so it appends to whatever the list already holds; a caller wanting only the server's orders
     * passes an empty list. The result is posted as a ResponseOrderList with error 0, the same
     * type the other order list handlers post.
     */
    @Subscribe
    public void getOrder_list_noStatus(final RequestOrderListNoStatus event) {
        Log.e("NetworkService", "RequestOrderList called: event.getUserid(): " + event.getUserid());
        apiService.getOrderListNoStatus(event.getUserid(), event.getToken(), new Callback<List<OrderDetailResponse>>() {
            @Override
            public void success(List<OrderDetailResponse> detailRespones_lists, Response response) {
                Log.e("NetworkService", "orderDetailResponses: " + detailRespones_lists.size());
                for (OrderDetailResponse item : detailRespones_lists) {
                    Log.e("NetworkService", "item: " + item.id);
                    OrderItemData orderItemData = new OrderItemData();
                    orderItemData.setDataFromResponse(item);
                    event.getLists().add(orderItemData);
                }
                bus.post(new ResponseOrderList(0, event.getLists()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseOrderList(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseOrderList(-1));
                }
            }
        });
    }

    /**
     * Sends an order's new status together with the current position and a description, and posts
     * ResponseUpdateStatus with the reply's error and msg.
     */
    @Subscribe
    public void updateStatus(final RequestUpdateStatus event) {

        apiService.StatusUpdate(event.getUserid(), event.getToken(), event.getOrder_id(), event.getStatus(),
                                                                    event.getLat(), event.getLng(), event.getDes(),
                                                                            new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse activeCodeResponse, Response response) {
                ResponseUpdateStatus responseUpdateStatus = new ResponseUpdateStatus(activeCodeResponse.error, activeCodeResponse.msg);
                // The response is tagged with the request's type, order code, order id and user id
                // because the reply itself holds only error and msg; without them a subscriber
                // handling several status changes could not tell which order a result belongs to.
                // The failure path builds the response from the status alone and sets none of
                // these.
                responseUpdateStatus.setType(event.getType());
                responseUpdateStatus.setOrder_code(event.getOrder_code());
                responseUpdateStatus.setOrder_id(event.getOrder_id());
                responseUpdateStatus.setUser_id(event.getUser_id());
                bus.post(responseUpdateStatus);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseUpdateStatus(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseUpdateStatus(-1));
                }
            }
        });
    }

    /**
     * Converts each StatusReponse into a StatusData, appends it to the event's list, which is not
     * cleared first, and posts the list with error 0. Passing an empty list gives exactly the
     * server's statuses; passing a list already filled by an earlier call repeats them.
     */
    @Subscribe
    public void getListStatus(final RequestStatusList event) {
        apiService.StatusList(event.getUserid(), event.getToken(), new Callback<List<StatusReponse>>() {
            @Override
            public void success(List<StatusReponse> statusReponses, Response response) {
                for (StatusReponse item : statusReponses) {
                    event.getLists().add(new StatusData(item));
                }
                bus.post(new ResponseStatusList(0, event.getLists()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseStatusList(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseStatusList(-1));
                }
            }
        });

    }

    /**
     * Checks the code entered for an order and posts ResponseValidateOrder with the reply's error
     * and msg, or with the HTTP status or -1 on failure.
     */
    @Subscribe
    public void validateOrder(RequestValidateOrder event) {

        apiService.OrderValidateCode(event.getUserid(), event.getToken(), event.getOrder_id(), event.getCode(),
                                                                new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse response, Response response2) {
                bus.post(new ResponseValidateOrder(response.error, response.msg));
            }
            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseValidateOrder(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseValidateOrder(-1));
                }
            }
        });
    }

    /**
     * Paged search over winders: page 1 clears the event's list, higher pages append, and the list
     * of everything loaded so far replaces the reply's own list before posting.
     */
    @Subscribe
    public void getListWinder(final RequestWinderList event) {
        apiService.getWinderList(event.getUserid(), event.getToken(), event.getSearch(), event.getP(), new Callback<WinderListRespone>() {
            @Override
            public void success(WinderListRespone response, Response response1) {
                // Only server error 0 and 403 post anything; any other error value, such as 401,
                // posts nothing. With error 0 and an empty page the reply is posted as it came, so
                // its list is that empty page and not the accumulated one, even though page 1 has
                // already cleared the event's list.
                if (response.getError() == 0) {
                    if (event.getP() == 1)
                        event.getListWinder().clear();
                    if (response.getListWinder().size() > 0) {
                        for (WinderData item : response.getListWinder()) {
                            event.getListWinder().add(item);
                        }
                        // Example: page 1 brings 20 winders and page 2 brings 5; after page 2 the
                        // posted reply lists all 25.
                        response.setListWinder(event.getListWinder());
                        bus.post(response);
                    } else
                        bus.post(response);

                } else if (response.getError() == 403) {
                    bus.post(response);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new WinderListRespone(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new WinderListRespone(-1, null));
                }
            }
        });
    }

    /**
     * Same paging rules as getListWinder, for groups: page 1 clears, later pages append, and
     * setMsg puts the accumulated list on the reply before it is posted.
     */
    @Subscribe
    public void getListGroup(final RequestGroupList event) {
        apiService.getGroupList(event.getUserid(), event.getToken(), event.getSearch(), event.getP(), new Callback<GroupListRespone>() {
            @Override
            public void success(GroupListRespone response, Response response1) {
                // Server errors other than 0 and 403 post nothing, and an empty page posts the
                // reply holding only that empty page.
                if (response.getError() == 0) {
                    if (event.getP() == 1)
                        event.getListGroup().clear();
                    if (response.getListGroup().size() > 0) {
                        for (GroupData item : response.getListGroup()) {
                            event.getListGroup().add(item);
                        }
                        response.setMsg(event.getListGroup());
                        bus.post(response);
                    } else
                        bus.post(response);

                } else if (response.getError() == 403) {
                    bus.post(response);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new GroupListRespone(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new GroupListRespone(-1, null));
                }
            }
        });
    }

    /**
     * Uses nothing from the event; it only triggers the fetch and posts the server's UrlQcRespone,
     * or on failure a new one holding the HTTP status or -1 and null as its second value.
     */
    @Subscribe
    public void getUrlQC(RequestURL event) {
        apiService.getUrlQC(new Callback<UrlQcRespone>() {
            @Override
            public void success(UrlQcRespone urlQcRespone, Response response) {
                bus.post(urlQcRespone);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    bus.post(new UrlQcRespone(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new UrlQcRespone(-1, null));
                }
            }
        });
    }

    /**
     * Rates the deliverer of an order with a rating sum and a note. The request's note and sum are
     * copied into the success event so the subscriber has what was sent without rereading its
     * inputs; the failure event carries only the status.
     */
    @Subscribe
    public void ratingOrder(final RequestRatingOrder event) {
        apiService.ratingDeliver(event.getUserid(), event.getToken(), event.getrating_sum(), event.getDeliv_id(), event.getOrder_id(), event.getDeliv_note(), new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse response, Response response2) {
                bus.post(new ResponseRatingOrder(response.error, response.msg, event.getDeliv_note(), event.getrating_sum()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseRatingOrder(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseRatingOrder(-1));
                }
            }
        });
    }

    /**
     * Registers the device's push id with the server, passing an empty string as the fourth
     * argument, and posts ResponseUpdateGCM with the reply's error and msg.
     */
    @Subscribe
    public void updateGCM(final RequestUpdateGCMID event) {
        apiService.updateGCM(event.getUserid(), event.getToken(), event.getGcm_id(),
                "", new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse responUpdateToken, Response response2) {
                bus.post(new ResponseUpdateGCM(responUpdateToken.error, responUpdateToken.msg));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseUpdateGCM(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseUpdateGCM(-1));
                }
            }
        });
    }

    /**
     * Paged order pool where page 0 clears the event's list and later pages append to it before
     * the accumulated list is posted with error 0.
     */
    @Subscribe
    public void getOrder_Pool(final RequestOrderPool event) {
        apiService.getOrderPool(event.getUserid(), event.getToken(), event.getP(), new Callback<List<OrderDetailResponse>>() {
            @Override
            public void success(List<OrderDetailResponse> orderDetailResponses, Response response) {
                if (event.getP() == 0)
                    event.getLists().clear();
                // An empty page posts ResponseOrderList(404) even though the HTTP call succeeded,
                // which marks the end of the pool for subscribers; on page 0 the list has already
                // been cleared by then, so it stays empty. Example: page 0 with 8 orders posts 8,
                // then page 1 with none posts 404 and the list keeps its 8.
                if (orderDetailResponses.size() > 0) {
                    for (OrderDetailResponse item : orderDetailResponses) {
                        OrderItemData orderItemData = new OrderItemData();
                        orderItemData.setDataFromResponse(item);
                        event.getLists().add(orderItemData);
                    }
                    bus.post(new ResponseOrderList(0, event.getLists()));
                } else
                    bus.post(new ResponseOrderList(404));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseOrderList(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseOrderList(-1));
                }
            }
        });
    }

    /**
     * Asks the server to push a message about an order with a notification type. Success is only
     * logged and posts nothing on the bus.
     */
    @Subscribe
    public void pushNotifications(RequestPushNotification request) {
        apiService.push_notification(request.getUserid(), request.getToken(), request.getOrder_id(), request.getMessage(), request.getType_notification(), new Callback<APIResponse>() {
            @Override
            public void success(APIResponse response, Response response2) {
                Log.e("bug", "Push notification response: " + response.getErrorCode() + " mess: " + response.getMsg());
            }

            @Override
            public void failure(RetrofitError error) {
                // When the failure has an HTTP reply the status is logged and nothing is posted;
                // only when getResponse() is null, which throws here, does an APIResponse(-1) go
                // on the bus. So a 500 reply stays silent while a lost connection posts -1.
                try {
                    Log.d("bug", String.valueOf(error.getResponse().getStatus()));
                    error.getResponse().getReason();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("bug", "Exception");
                    bus.post(new APIResponse(-1));
                }
            }
        });
    }

    /**
     * Same as pushNotifications but addressed to a list of ids; success and failure are handled
     * the same way, including posting APIResponse(-1) only when there is no HTTP reply.
     */
    @Subscribe
    public void push_notification_list(RequestPushListNotification request) {
        apiService.push_notification_list(request.getUserid(), request.getToken(), request.getOrder_id(), request.getList_id(),
                request.getMessage(), request.getType_notification(), new Callback<APIResponse>() {
                    @Override
                    public void success(APIResponse response, Response response2) {
                        Log.e("bug", "Push notification response: " + response.getErrorCode() + " mess: " + response.getMsg());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            Log.d("bug", String.valueOf(error.getResponse().getStatus()));
                            error.getResponse().getReason();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("bug", "Exception");
                            bus.post(new APIResponse(-1));
                        }
                    }
                });
    }

    /**
     * Writes the event's bitmap to a file of its own in external storage, uploads it, then deletes
     * it.
     */
    @Subscribe
    public void uploadFilePostImage(RequestUploadFileWithURI event) {
        String path = null;
        TypedFile fileToSend = null;
        try {
            // createTempFile makes a new file with a unique name in the external storage root, so
            // two uploads running at once do not write into the same file. If creating or writing
            // the file throws, fileToSend stays null and the method returns without calling the
            // server or posting anything.
            path = File.createTempFile("image_temp", ".jpg", Environment.getExternalStorageDirectory()).getPath();

            FileOutputStream fos = new FileOutputStream(path);

            // The bitmap is encoded as PNG into the stream, and the stream is closed before the
            // TypedFile is made so all bytes are on disk when Retrofit reads the file.
            event.getBitmap().compress(Bitmap.CompressFormat.PNG, 60, fos);

            fos.close();

            fileToSend = new TypedFile("image/*", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileToSend != null) {
            // The effectively final copy exists so the anonymous callback can log and delete the
            // sent file.
            final TypedFile finalFileToSend = fileToSend;
            // The event's type goes along with the file, and the url the server returns in
            // FileInfoResponse is what the success event carries.
            apiService.uploadFileAvatar(event.getUserid(), event.getToken(), fileToSend, event.getType(), new Callback<FileInfoResponse>() {
                @Override
                public void success(FileInfoResponse fileInfoResponse, Response response) {
                    Log.e("url", "Posting:" + finalFileToSend.file().getPath());
                    Log.e("url return", "Posting:" + fileInfoResponse.url);
                    // The temporary file is deleted before posting on both the success and the
                    // failure path, so once a callback runs the file does not outlive the request.
                    finalFileToSend.file().delete();
                    bus.post(new ResponseUploadFileURI(fileInfoResponse.error, fileInfoResponse.url));
                }

                @Override
                public void failure(RetrofitError error) {
                    finalFileToSend.file().delete();
                    try {
                        bus.post(new ResponseUploadFileURI(error.getResponse().getStatus()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        bus.post(new ResponseUploadFileURI(-1));
                    }
                }
            });
        }
    }

    /**
     * Sets the user's avatar to the given value and posts ResponseUpdateAvatar with the reply's
     * error and msg; failures post the HTTP status or -1.
     */
    @Subscribe
    public void updateAvatar(final RequestUpdateAvatar event) {
        apiService.updateAvatar(event.getUserid(), event.getToken(), event.getAvatar(), new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse activeCodeResponse, Response response) {
                bus.post(new ResponseUpdateAvatar(activeCodeResponse.error, activeCodeResponse.msg));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseUpdateAvatar(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseUpdateAvatar(-1));
                }
            }
        });
    }

    /**
     * Mirror of updateAvatar for the cover image, posting ResponseUpdateCover.
     */
    @Subscribe
    public void updateCover(final RequestUpdateCover event) {

        apiService.updateCover(event.getUserid(), event.getToken(), event.getCover(), new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse activeCodeResponse, Response response) {
                bus.post(new ResponseUpdateCover(activeCodeResponse.error, activeCodeResponse.msg));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseUpdateCover(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseUpdateCover(-1));
                }
            }
        });
    }

    /**
     * Saves profile fields together with avatar and cover values and the two remove flags. The
     * posted event is a new ResponeUpdateUserInfo holding only the reply's error and msg, so any
     * other field in the reply is dropped. updateAvailable, image_verification and
     * facebook_verification post the same type, so one subscriber receives all four results.
     */
    @Subscribe
    public void updateInfo(final RequestUpdateInfo event) {

        apiService.updateInfo(event.getUserid(), event.getToken(), event.getFirstname(),
                event.getAddress(), event.getEmail(), event.getReferal(), event.getCode(), event.getAvatar(), event.getCover(),
                event.getRemove_avatar(), event.getRemove_cover(), new Callback<ResponeUpdateUserInfo>() {
                    @Override
                    public void success(ResponeUpdateUserInfo responeUpdateUserInfo, Response response) {
                        bus.post(new ResponeUpdateUserInfo(responeUpdateUserInfo.getError(), responeUpdateUserInfo.getMsg()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                            bus.post(new ResponeUpdateUserInfo(error.getResponse().getStatus(), null));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponeUpdateUserInfo(-1, null));
                        }
                    }
                });
    }

    /**
     * Sets the user's available value and, like updateInfo, reposts only error and msg on a new
     * ResponeUpdateUserInfo.
     */
    @Subscribe
    public void updateAvailable(final RequestUpdateAvailable event) {

        apiService.updateAvailable(event.getUserid(), event.getToken(), event.getAvailable(), new Callback<ResponeUpdateUserInfo>() {
            @Override
            public void success(ResponeUpdateUserInfo responeUpdateUserInfo, Response response) {
                bus.post(new ResponeUpdateUserInfo(responeUpdateUserInfo.getError(), responeUpdateUserInfo.getMsg()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeUpdateUserInfo(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeUpdateUserInfo(-1, null));
                }
            }
        });
    }

    /**
     * Posts a feed entry. The success event carries the content taken from the request, not from
     * the reply, so a subscriber has the text without reloading the feed.
     */
    @Subscribe
    public void postFeed(final RequestFeedPost event) {
        apiService.feedPost(event.getUserid(), event.getToken(), event.getContent(), new Callback<LoginResponse>() {

            @Override
            public void success(LoginResponse loginResponse, Response response) {
                bus.post(new ResponseFeedPost(loginResponse.error, event.getContent()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseFeedPost(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseFeedPost(-1));
                }
            }
        });
    }

    /**
     * Edits a feed entry's content. The reply is stamped with the new content and the list
     * position from the request so a subscriber can update that one row; the failure event has
     * neither.
     */
    @Subscribe
    public void updateFeedById(RequestUpdateFeedPost event) {
        apiService.updateFeedById(event.getUserid(), event.getToken(), event.getFeed_id(), event.getContent_feed(), new Callback<ResponeUpdateFeed>() {
            @Override
            public void success(ResponeUpdateFeed responseUpdateFeed, Response response) {
                responseUpdateFeed.setContent_feed(event.getContent_feed());
                responseUpdateFeed.setPosition(event.getPosition());
                bus.post(responseUpdateFeed);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeUpdateFeed(error.getResponse().getStatus(), ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeUpdateFeed(-1, ""));
                }
            }
        });
    }

    /**
     * Sends a like for the feed id and posts the server's ResponeFeedLike as it came; failure
     * builds one with the status or -1 and -1 as the second value.
     */
    @Subscribe
    public void feedLike(RequestFeedLike event) {
        apiService.FeedLike(event.getUserid(), event.getToken(), event.getFeedid(), new Callback<ResponeFeedLike>() {
            @Override
            public void success(ResponeFeedLike responeFeedLike, Response response) {
                bus.post(responeFeedLike);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeFeedLike(error.getResponse().getStatus(), -1));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeFeedLike(-1, -1));
                }
            }
        });

    }

    /**
     * Requests the feed list, passing the event's getUser_id beside the caller's id and token, and
     * posts the server's ResponeFeedList unchanged, or one with the status or -1 and a null list.
     */
    @Subscribe
    public void getListFeedAll(RequestGetListFeedAll event) {
        apiService.getListFeedByUserId(event.getUserid(), event.getToken(), event.getUser_id(), new Callback<ResponeFeedList>() {
            @Override
            public void success(ResponeFeedList feedInfoResponses, Response response) {
                bus.post(feedInfoResponses);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeFeedList(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeFeedList(-1, null));
                }
            }
        });
    }

    /**
     * Paged ratings: page 1 clears the event's list, each page's entries are appended, and the
     * reply's msg is replaced by the accumulated list before posting. Example: 10 ratings on page
     * 1 and 4 on page 2 make the second posted reply hold 14.
     */
    @Subscribe
    public void getListRate(final RequestRatingUser event) {
        apiService.getListRate(event.getUserid(), event.getToken(), event.getUser_id(), event.getPage(), new Callback<ResponeListRate>() {
            @Override
            public void success(ResponeListRate responeListRate, Response response) {
                if (event.getPage() == 1)
                    event.getList().clear();
                event.getList().addAll(responeListRate.getMsg());
                responeListRate.setMsg(event.getList());
                bus.post(responeListRate);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeListRate(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeListRate(-1, null));
                }
            }
        });
    }

    /**
     * Paged album listing where page 0 clears the event's list; each ImageResponse becomes an
     * ImageData appended to it. ResponseGetFileList is posted with error 0 and the whole list,
     * without looking at the reply's own error value. An empty string is passed as the fourth
     * argument.
     */
    @Subscribe
    public void getListFile(final RequestGetFileList event) {
        apiService.getAlbum(event.getUserid(), event.getGroup_id(), event.getToken(), "", event.getP(),
                event.getUser_id(), new Callback<ResponeFileList>() {
                    @Override
                    public void success(ResponeFileList responeFileList, Response response) {
                        if (event.getP() == 0)
                            event.getLists().clear();
                        for (ImageResponse item : responeFileList.getMsg()) {
                            ImageData imageData = new ImageData();
                            imageData.setDataFromResponse(item);
                            event.getLists().add(imageData);
                        }
                        bus.post(new ResponseGetFileList(0, event.getLists()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                            bus.post(new ResponseGetFileList(error.getResponse().getStatus()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponseGetFileList(-1));
                        }
                    }
                });
    }

    /**
     * Fetches the current user's profile and builds a UserData the same way activeUserLogin does,
     * posting it as a ResponseActiveCode; the failure path posts a ResponseGetUserInfo with the
     * status or -1.
     */
    @Subscribe
    public void getUserInfo(RequestUserInfo event) {

        apiService.getUserInfo(event.getUserid(), event.getToken(), new Callback<ActiveCodeResponse>() {
            @Override
            public void success(ActiveCodeResponse activeCodeResponse, Response response) {
                UserData user_data = new UserData();
                // khoi tao userdata tu activeCodeResponse
                user_data.SetDataFromResponse(activeCodeResponse);
                bus.post(new ResponseActiveCode(activeCodeResponse.error, user_data));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseGetUserInfo(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseGetUserInfo(-1));
                }
            }
        });
    }

    /**
     * Removes an order. On HTTP success it posts the server's error and message, along with the
     * caller's list position.
     */
    @Subscribe
    public void removeOrder(final RequestOrderRemove event) {
        apiService.removeOrder(event.getUserid(), event.getToken(), event.getOrder_id(), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                bus.post(new ResponseOrderRemove(loginResponse.error, loginResponse.msg, event.getPosition()));
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseOrderRemove(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseOrderRemove(-1));
                }
            }
        });
    }

    /**
     * Fetches tracking data for one order and posts the server's OrderTrackingResponse as
     * received; failures post a ResponseOrderTracking with the status or -1.
     */
    @Subscribe
    public void trackingOrder(RequestOrderTracking event) {

        apiService.trackingOrder(event.getUserid(), event.getToken(), event.getOrder_id(), new Callback<OrderTrackingResponse>() {
            @Override
            public void success(OrderTrackingResponse orderTrackingResponses, Response response) {
                bus.post(orderTrackingResponses);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponseOrderTracking(error.getResponse().getStatus()));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponseOrderTracking(-1));
                }
            }
        });
    }

    /**
     * Reports the device position. Neither success nor failure posts anything on the bus, so the
     * outcome shows only in the log and callers cannot react to it.
     */
    @Subscribe
    public void updatePositionHistory(RequestPostitionHistoryUpdate event) {
        Log.e("NetworkService", "event.getUserid(): " + event.getUserid() +
                "; event.getLat(): " + event.getLat() + "; event.getLng(): " + event.getLng());
        apiService.updatePositionHistory(event.getUserid(), event.getToken(), event.getLat(), event.getLng(), new Callback<APIResponse>() {
            @Override
            public void success(APIResponse apiResponse, Response response) {
                Log.e("NetworkService", "updatePositionHistory success: " + apiResponse.getErrorCode() + "; msg: " + apiResponse.getMsg());
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("NetworkService ", "updatePositionHistory fail" + String.valueOf(error.getResponse().getStatus()));
                } catch (Exception e) {
                    Log.d("NetworkService ", "updatePositionHistory fail");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Searches orders by text and status, one page at a time. A new list is built for each reply,
     * so unlike the other paged handlers nothing accumulates across pages and the subscriber must
     * merge pages itself.
     */
    @Subscribe
    public void searchOrder_list(RequestOrderListSearch event) {

        apiService.searchOrderList(event.getUserid(), event.getToken(), event.getSearch(), event.getStatus(),
                event.getP(), new Callback<ResponeOrderDetail>() {
                    @Override
                    public void success(ResponeOrderDetail respone, Response response) {
                        List<OrderItemData> list = new ArrayList<>();
                        // Only server errors 0, 403 and 401 post a ResponseOrderList, and 403 and
                        // 401 carry an empty list. Any other error value posts nothing.
                        if (respone.error == 0) {
                            for (OrderDetailResponse item : respone.msg) {
                                OrderItemData orderItemData = new OrderItemData();
                                orderItemData.setDataFromResponse(item);
                                list.add(orderItemData);
                            }
                            bus.post(new ResponseOrderList(0, list));
                        } else if (respone.error == 403) {
                            bus.post(new ResponseOrderList(respone.error, list));
                        } else if (respone.error == 401) {
                            bus.post(new ResponseOrderList(respone.error, list));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                            bus.post(new ResponseOrderList(error.getResponse().getStatus()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponseOrderList(-1));
                        }
                    }
                });
    }

    /**
     * Fetches one order's details. On failure it posts ResponeOderInfoGet with the HTTP status, or
     * -1, as its error.
     */
    @Subscribe
    public void order_info_get(RequestOrderInfoGet event) {

        apiService.order_info_get(event.getUserid(), event.getToken(), event.getOrderid(), new Callback<ResponeOderInfoGet>() {
            @Override
            public void success(ResponeOderInfoGet respone, Response response) {
                bus.post(respone);
            }

            @Override
            public void failure(RetrofitError error) {
                ResponeOderInfoGet failed = new ResponeOderInfoGet();
                failed.error = error.getResponse() == null ? -1 : error.getResponse().getStatus();
                bus.post(failed);
            }
        });
    }

    /**
     * Fetches the status types in the given language and posts the reply unchanged, or one with
     * the status or -1 and null.
     */
    @Subscribe
    public void get_status_type(RequestGetStatusType event) {
        apiService.get_status_type(event.getUserid(), event.getToken(), event.getLang(), new Callback<ResponeGetStatusType>() {
            @Override
            public void success(ResponeGetStatusType responeGetStatusType, Response response) {
                bus.post(responeGetStatusType);
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                    bus.post(new ResponeGetStatusType(error.getResponse().getStatus(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    bus.post(new ResponeGetStatusType(-1, null));
                }
            }
        });
    }

    /**
     * Orders filtered by status, paged: page 0 clears the event's list, later pages append, and
     * the accumulated list goes out with error 0. Example: 12 orders on page 0 and then 3 on page
     * 1 post 12 and then 15.
     */
    @Subscribe
    public void filterOrder_list(final RequestOrderListFilter event) {
        apiService.filterOrderList(event.getUserid(), event.getToken(), event.getStatus(),
                event.getP(), new Callback<List<OrderDetailResponse>>() {
                    @Override
                    public void success(List<OrderDetailResponse> orderDetailResponses, Response response) {

                        if (event.getP() == 0)
                            event.getLists().clear();
                        for (OrderDetailResponse item : orderDetailResponses) {
                            OrderItemData orderItemData = new OrderItemData();
                            orderItemData.setDataFromResponse(item);
                            event.getLists().add(orderItemData);
                        }
                        bus.post(new ResponseOrderList(0, event.getLists()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            Log.d("Error user id existed ", String.valueOf(error.getResponse().getStatus()));
                            bus.post(new ResponseOrderList(error.getResponse().getStatus()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponseOrderList(-1));
                        }
                    }
                });
    }

    /**
     * Uploads an image as a base64 string together with its type. Each posted UpdateImageRespone,
     * on success or failure, carries the request's image type so a subscriber can tell which image
     * the result belongs to.
     */
    @Subscribe
    public void updateImageToServer(RequestUpdateImage event) {
        apiService.updateImageToServer(event.getUserid(), event.getToken(), event.getBase64(), event.getType_image(),
                new Callback<ResopneUpdateImage>() {
                    @Override
                    public void success(ResopneUpdateImage updateImage, Response response) {
                        bus.post(new UpdateImageRespone(updateImage.getError(), updateImage.getMsg(), event.getType_image()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            bus.post(new UpdateImageRespone(error.getResponse().getStatus(), "", event.getType_image()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new UpdateImageRespone(-1, "", event.getType_image()));
                        }
                    }
                });
    }

    // remove feed
    @Subscribe
    public void removeFeedById(final RequestRemoveFeed event) {
        // The reply is stamped with the request's list position so a subscriber can remove that
        // row; failures post the status or -1 with an empty string and no position.
        apiService.removeFeedById(event.getUserid(), event.getToken(), event.getFeedid(),
                new Callback<ResponeRemoveFeed>() {
                    @Override
                    public void success(ResponeRemoveFeed removeFeed, Response response) {
                        removeFeed.setPosition(event.getPosition());
                        bus.post(removeFeed);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            bus.post(new ResponeRemoveFeed(error.getResponse().getStatus(), ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponeRemoveFeed(-1, ""));
                        }
                    }
                });
    }

    /**
     * Rates a user with a value and feedback text and posts the server's ResponeAddRate, or on
     * failure one built with the status or -1 and an empty string.
     */
    @Subscribe
    public void addRatingByUser(final RequestAddRateUser event) {
        apiService.addRatingByUser(event.getUserid(), event.getToken(), event.getUser_id(), event.getRate(),event.getFeedback(),
                new Callback<ResponeAddRate>() {
                    @Override
                    public void success(ResponeAddRate responeAddRate, Response response) {
                        bus.post(responeAddRate);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            bus.post(new ResponeAddRate(error.getResponse().getStatus(), ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bus.post(new ResponeAddRate(-1, ""));
                        }
                    }
                });
    }

    /**
     * Fetches the price configuration and posts it as received. Failures are ignored, so a
     * subscriber waiting for ResponseGetPriceConfig gets nothing and keeps whatever values it
     * already had.
     */
    @Subscribe
    public void getPriceConfigC(RequestGetPriceConfig event) {
        apiService.getPriceConfig(new Callback<ResponseGetPriceConfig>() {
            @Override
            public void success(ResponseGetPriceConfig responseGetPriceConfig, Response response) {
                bus.post(responseGetPriceConfig);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Sends a batch of orders and files for a pickup address on behalf of an owner. Failures post
     * nothing.
     */
    @Subscribe
    public void updateOrdersListInfo(final RequestOrderListUpdate event) {
        apiService.updateOrdersList(event.getUserId(), event.getToken(), event.getFromAddress(),
                event.getOwnerId(), event.getOrders(), event.getFiles(), new Callback<ResponseOrderListUpdate>() {
                    @Override
                    public void success(ResponseOrderListUpdate responseOrderListUpdate, Response response) {
                        // The reply does not bring the count back, so the request's count is
                        // copied onto it before posting for the subscriber to use.
                        responseOrderListUpdate.setCountList(event.getCountList());
                        bus.post(responseOrderListUpdate);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });

    }

    /**
     * Fetches the rules text and posts ResponseGetRules; savePhoneNumber posts the same type, so a
     * subscriber to it receives both. Failures are only logged.
     */
    @Subscribe
    public void get_rules_content(RequestGetRules event) {
        apiService.get_rules_content(new Callback<ResponseGetRules>() {
            @Override
            public void success(ResponseGetRules responseGetRules, Response response) {
                bus.post(responseGetRules);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("shane", "get rule failed");
            }
        });
    }

    /**
     * Lists the users of a group and posts the reply as received; failures are only logged.
     */
    @Subscribe
    public void get_user_by_group(RequestUserByGroup event) {
        apiService.get_user_by_group(event.getUserid(), event.getToken(), event.getGroup_id(), new Callback<ResponeUsersByGroup>() {
            @Override
            public void success(ResponeUsersByGroup responeUsersByGroup, Response response) {
                bus.post(responeUsersByGroup);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("shane", "get rule failed");
            }
        });
    }

    /**
     * Likes a group and posts the reply; failures are ignored.
     */
    @Subscribe
    public void like_group(RequestLikeGroup event) {
        apiService.like_group(event.getUserid(), event.getToken(), event.getGroup_id(), new Callback<ResponesLikeGroup>() {
            @Override
            public void success(ResponesLikeGroup responesLikeGroup, Response response) {
                bus.post(responesLikeGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends the latest location and uses the reply to store the activated flag through
     * SharedPreferencesUtility instead of posting an event.
     */
    @Subscribe
    public void getLocationFromService(RequestLocationUpdateService event) {
        apiService.sendLocationToServer(event.getUserid(), event.getToken(), event.getLat(), event.getLon(),
                new Callback<ResponeUpdateLocationService>() {
            @Override
            public void success(ResponeUpdateLocationService responeUpdateLocationService, Response response) {
                // With error 0, a msg of exactly "1" stores 1 and any other msg, such as "0" or
                // "2", stores 0. A non-zero error, or a failed call, leaves the stored flag as it
                // was.
                if (responeUpdateLocationService.getError() == 0) {
                    if (responeUpdateLocationService.getMsg().equals("1")) {
                        SharedPreferencesUtility.saveActivated(BaseApplication.getInstance().getApplicationContext(), 1);
                    } else {
                        SharedPreferencesUtility.saveActivated(BaseApplication.getInstance().getApplicationContext(), 0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends the phone and email read straight from the event's fields; no user id or token goes
     * with them. The reply is posted as ResponseGetRules, the type get_rules_content also posts,
     * and failures are ignored.
     */
    @Subscribe
    public void savePhoneNumber(final RequestPostPhone event) {
        apiService.save_phone( event.phonenumber, event.email,new Callback<ResponseGetRules>() {
            @Override
            public void success(ResponseGetRules responseGetRules, Response response) {
                bus.post(responseGetRules);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Asks to join a group and posts the reply; nothing is posted on failure.
     */
    @Subscribe
    public void request_join_group(RequestJoinGroup event) {
        apiService.request_join_group(event.getUserid(), event.getToken(), event.getGroup_id(), new Callback<ResponeJoinGroup>() {
            @Override
            public void success(ResponeJoinGroup responeJoinGroup, Response response) {
                bus.post(responeJoinGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Loads the group led by the caller. Only error 0 and 403 are posted; any other error value,
     * and any failed call, leave subscribers without an event.
     */
    @Subscribe
    public void get_group_by_leader(RequestInfoGroup event) {
        apiService.get_group_by_leader(event.getUserid(), event.getToken(), new Callback<ResponeInfoGroupByLeaderId>() {
            @Override
            public void success(ResponeInfoGroupByLeaderId respone, Response response) {
                if (respone.getError() == 0) {
                    bus.post(respone);
                } else if (respone.getError() == 403) {
                    bus.post(respone);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Updates the group's avatar, cover, name and description, with flags to remove the avatar or
     * cover, and posts the reply; failures post nothing.
     */
    @Subscribe
    public void group_info_update(RequestUpdateInfoGroup event) {
        apiService.group_info_update(event.getUserid(), event.getToken(), event.getAvatar(), event.getPhoto_cover(),
                event.getName(), event.getDescription(), event.getRemove_ava(), event.getRemove_cover(), new Callback<ResponeUpdateInfoGroup>() {
            @Override
            public void success(ResponeUpdateInfoGroup responeUpdateInfoGroup, Response response) {
                bus.post(responeUpdateInfoGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Lists the pending join requests for the leader's group and posts the reply unchanged.
     */
    @Subscribe
    public void get_group_request_list_by_leader(RequesGetListRequest event) {
        apiService.get_group_request_list_by_leader(event.getUserid(), event.getToken(), new Callback<ResponeListRequestGroup>() {
            @Override
            public void success(ResponeListRequestGroup responeListRequestGroup, Response response) {
                bus.post(responeListRequestGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Rejects a member's request. This handler and approve_member both post ResponeAskGroup, so
     * type 1 is set here and type 2 there to tell subscribers which action finished.
     */
    @Subscribe
    public void reject_member(RequestAskRejectGroup event) {
        apiService.reject_member(event.getUserid(), event.getToken(), event.getUser_id(), new Callback<ResponeAskGroup>() {
            @Override
            public void success(ResponeAskGroup responeAskGroup, Response response) {
                responeAskGroup.setType(1);
                bus.post(responeAskGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Approves a member's request and marks the reply with type 2; reject_member uses type 1 on
     * the same event type.
     */
    @Subscribe
    public void approve_member(RequestAskApproveGroup event) {
        apiService.approve_member(event.getUserid(), event.getToken(), event.getUser_id(), new Callback<ResponeAskGroup>() {
            @Override
            public void success(ResponeAskGroup responeAskGroup, Response response) {
                responeAskGroup.setType(2);
                bus.post(responeAskGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fetches the group leave countdown for the caller and posts the reply; failures post nothing.
     */
    @Subscribe
    public void get_count_down_group_leave(RequestCountDown event) {
        apiService.get_count_down_group_leave(event.getUserid(), event.getToken(), new Callback<ResponeCountDonw>() {
            @Override
            public void success(ResponeCountDonw responeCountDonw, Response response) {
                bus.post(responeCountDonw);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends a push message to one user with a notification type. This and the three v3 handlers
     * below all post ResponeNotificationV2, so a subscriber cannot tell from the event type which
     * of the four sent it; none of them posts on failure.
     */
    @Subscribe
    public void push_notification_v2(RequestNotificationV2 event) {
        apiService.push_notification_v2(event.getUserid(), event.getToken(), event.getUser_id(), event.getMessage(),
                event.getTypeNotification(), new Callback<ResponeNotificationV2>() {
            @Override
            public void success(ResponeNotificationV2 responeNotificationV2, Response response) {
                bus.post(responeNotificationV2);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Variant that addresses a group and an order.
     */
    @Subscribe
    public void push_notification_group_v3(RequestNotificationV32 event) {
        apiService.push_notification_group_v3(event.getUserid(), event.getToken(), event.getGroup_id(), event.getOrder_id(), event.getMessage(),
                event.getTypeNotification(), new Callback<ResponeNotificationV2>() {
            @Override
            public void success(ResponeNotificationV2 responeNotificationV2, Response response) {
                bus.post(responeNotificationV2);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Variant that addresses one user and an order.
     */
    @Subscribe
    public void push_notification_v3(RequestNotificationV31 event) {
        apiService.push_notification_v3(event.getUserid(), event.getToken(), event.getUser_id(), event.getOrder_id(), event.getMessage(),
                event.getTypeNotification(), new Callback<ResponeNotificationV2>() {
                    @Override
                    public void success(ResponeNotificationV2 responeNotificationV2, Response response) {
                        bus.post(responeNotificationV2);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Variant that addresses a list of ids and an order.
     */
    @Subscribe
    public void push_notification_list_v3(RequestNotificationV33 event) {
        apiService.push_notification_list_v3(event.getUserid(), event.getToken(), event.getList_id(), event.getOrder_id(), event.getMessage(),
                event.getTypeNotification(), new Callback<ResponeNotificationV2>() {
                    @Override
                    public void success(ResponeNotificationV2 responeNotificationV2, Response response) {
                        bus.post(responeNotificationV2);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Leaves the caller's group and posts the reply; nothing is posted on failure.
     */
    @Subscribe
    public void leave_group(RequestLeaveGroup event) {
        apiService.leave_group(event.getUserid(), event.getToken(), new Callback<ResponeLeaveGroup>() {
            @Override
            public void success(ResponeLeaveGroup responeLeaveGroup, Response response) {
                bus.post(responeLeaveGroup);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Creates an order from three image values, both addresses with coordinates and phones,
     * assigned time, care and cash-on-delivery values, a note, a deliverer or group id, and
     * distance and duration. The reply is posted as received; failures post nothing, so a
     * subscriber gets no signal when the call fails.
     */
    @Subscribe
    public void order_confirm_waiting_create(RequestCreateAuctionOrder event) {
        apiService.order_confirm_waiting_create(event.getUserid(), event.getToken(), event.getImg_1(), event.getImg_2(),
                event.getImg_3(), event.getFrom_address(), event.getFrom_lat(), event.getFrom_lng(), event.getFrom_phone(),
                event.getTo_address(), event.getTo_lat(), event.getTo_lng(), event.getTo_phone(),
                event.getDeliv_assign_time(), event.getHandle_with_care(), event.getCash_on_deliv(), event.getCustomer_note(),
                event.getDeliv_id(), event.getGroup_id(), event.getDistance(), event.getDuration(), new Callback<ResponeCreateAuctionOrder>() {
            @Override
            public void success(ResponeCreateAuctionOrder createAuctionOrder, Response response) {
                bus.post(createAuctionOrder);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Places a price on an order. This handler, auction_choose, assign_order_for_winder and
     * check_order_time_booking all post ResponeAuctionCreate, so subscribers share one type across
     * these four calls.
     */
    @Subscribe
    public void auction_create(RequestAuctionCreate event) {
        apiService.auction_create(event.getUserid(), event.getToken(), event.getOrder_id(), event.getPrice(), new Callback<ResponeAuctionCreate>() {
            @Override
            public void success(ResponeAuctionCreate respone, Response response) {
                bus.post(respone);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Checks the auction state of an order and posts ResponeCheckAuctionCreate; failures post
     * nothing.
     */
    @Subscribe
    public void check_auction(RequestCheckAuctionCreate event) {
        apiService.check_auction(event.getUserid(), event.getToken(), event.getOrder_id(), new Callback<ResponeCheckAuctionCreate>() {
            @Override
            public void success(ResponeCheckAuctionCreate respone, Response response) {
                bus.post(respone);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Picks an auction entry, sending the caller's position with it.
     */
    @Subscribe
    public void auction_choose(RequestAuctionChoose event) {
        apiService.auction_choose(event.getUserid(), event.getToken(), event.getAuction_id(), event.getLat(), event.getLng(),
                new Callback<ResponeAuctionCreate>() {
                    @Override
                    public void success(ResponeAuctionCreate respone, Response response) {
                        // The server's msg is overwritten with the request's user id as text, so
                        // the subscriber learns which user was chosen; whatever msg the server
                        // sent is lost.
                        respone.msg = "" + event.getUser_id();
                        bus.post(respone);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Lists the offers for an order. It is the only handler from getPriceConfigC onward that posts
     * on failure, sending a ResponeAuctionList built with null.
     */
    @Subscribe
    public void auction_list(RequestAuctionLsit event) {
        apiService.auction_list(event.getUserid(), event.getToken(), event.getOrder_id(), new Callback<ResponeAuctionList>() {
            @Override
            public void success(ResponeAuctionList respone, Response response) {
                bus.post(respone);
            }

            @Override
            public void failure(RetrofitError error) {
                bus.post(new ResponeAuctionList(null));
            }
        });
    }

    /**
     * Searches the group's available members and posts a WinderListRespone, the type getListWinder
     * and get_available_winder_list also post, without paging or accumulation.
     */
    @Subscribe
    public void get_available_group_member(RequestGroupMember event) {
        apiService.get_available_group_member(event.getUserid(), event.getToken(), event.getGroup_id(),
                event.getSearch(), new Callback<WinderListRespone>() {
                    @Override
                    public void success(WinderListRespone respone, Response response) {
                        bus.post(respone);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Assigns an order to a user together with the caller's position and posts the
     * ResponeAuctionCreate reply.
     */
    @Subscribe
    public void assign_order_for_winder(RequestAssignLeader event) {
        apiService.assign_order_for_winder(event.getUserid(), event.getToken(), event.getUser_id(), event.getOrder_id(),
                event.getLat(), event.getLng(), new Callback<ResponeAuctionCreate>() {
                    @Override
                    public void success(ResponeAuctionCreate respone, Response response) {
                        bus.post(respone);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Uses nothing from the event and posts the server's reply as a ResponeAuctionCreate.
     */
    @Subscribe
    public void check_order_time_booking(RequestCheckOderTime event) {
        apiService.check_order_time_booking(new Callback<ResponeAuctionCreate>() {
            @Override
            public void success(ResponeAuctionCreate respone, Response response) {
                bus.post(respone);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Paged like getListWinder, with page 1 clearing and later pages appending, but without
     * checking the reply's error value: each successful reply is posted. An empty page is posted
     * as it came, holding only that empty list.
     */
    @Subscribe
    public void get_available_winder_list(final RequestAvalableWinderList event) {
        apiService.get_available_winder_list(event.getUserid(), event.getToken(), event.getP(), event.getSearch(), new Callback<WinderListRespone>() {
            @Override
            public void success(WinderListRespone response, Response response1) {
                if (event.getP() == 1)
                    event.getListWinder().clear();
                if (response.getListWinder().size() > 0) {
                    for (WinderData item : response.getListWinder()) {
                        event.getListWinder().add(item);
                    }
                    response.setListWinder(event.getListWinder());
                    bus.post(response);
                } else
                    bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Group counterpart of get_available_winder_list, with the same paging and the same absence of
     * an error check.
     */
    @Subscribe
    public void get_available_group_list(final RequestAvalableGroupList event) {
        apiService.get_available_group_list(event.getUserid(), event.getToken(), event.getP(), event.getSearch(), new Callback<GroupListRespone>() {
            @Override
            public void success(GroupListRespone response, Response response1) {
                if (event.getP() == 1)
                    event.getListGroup().clear();
                if (response.getListGroup().size() > 0) {
                    for (GroupData item : response.getListGroup()) {
                        event.getListGroup().add(item);
                    }
                    response.setMsg(event.getListGroup());
                    bus.post(response);
                } else
                    bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Reads one config entry by the fixed key min_price; the key is the only argument, so nothing
     * from the event is used.
     */
    @Subscribe
    public void get_config(RequestGetMinConfig event) {
        apiService.get_config("min_price", new Callback<ResponeMinPrice>() {
            @Override
            public void success(ResponeMinPrice response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Same config read with the key access_token, posted as ResponeAccessToken.
     */
    @Subscribe
    public void get_config_access_token(RequestAccessToken event) {
        apiService.get_config_access_token("access_token", new Callback<ResponeAccessToken>() {
            @Override
            public void success(ResponeAccessToken response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Same config read with the key max_cod, posted as ResponeMaxCOD.
     */
    @Subscribe
    public void get_max_config(RequestMaxCOD event) {
        apiService.get_max_config("max_cod", new Callback<ResponeMaxCOD>() {
            @Override
            public void success(ResponeMaxCOD response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    /**
     * Reads the entry out_of_user_deposit and also posts ResponeMaxCOD, so a ResponeMaxCOD
     * subscriber receives both this and get_max_config and must tell them apart by content or by
     * which request it sent.
     */
    @Subscribe
    public void get_message_notification(RequestMessagesNotificaiton event) {
        apiService.get_message_notification("out_of_user_deposit", new Callback<ResponeMaxCOD>() {
            @Override
            public void success(ResponeMaxCOD response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fetches chart data for one order and posts ResponeChartData; failures post nothing.
     */
    @Subscribe
    public void get_price_list(RequestGetChartConfig event) {
        apiService.get_price_list(event.getUserid(), event.getToken(), event.getOrderid(), new Callback<ResponeChartData>() {
            @Override
            public void success(ResponeChartData response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Posts the reply as ResponeActive, the type sendCrashReport also posts for a RequestCrash;
     * failures post nothing.
     */
    @Subscribe
    public void get_active_code(RequestActive event) {
        apiService.get_active_code(event.getUserid(), event.getToken(), new Callback<ResponeActive>() {
            @Override
            public void success(ResponeActive response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Asks for a price range from distance, the care flag and the assigned time; no user id or
     * token is sent.
     */
    @Subscribe
    public void get_price_range(RequestGetRangePrice event) {
        apiService.get_price_range(event.getDistance(), event.getHandlewithcare(), event.getDeliv_assig_time(), new Callback<ResponeGetRangePrice>() {
            @Override
            public void success(ResponeGetRangePrice response, Response response1) {
                bus.post(response);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends an image, coordinates and capture time for an order and posts the reply; failures post
     * nothing.
     */
    @Subscribe
    public void correct_location(RequestUpdateNewLocation event) {
        apiService.correct_location(event.getUserid(), event.getToken(), event.getOrder_id(), event.getImg(),
                event.getLat(), event.getLng(), event.getCaptured_at(), new Callback<ResponeUpdateNewLocation>() {
                    @Override
                    public void success(ResponeUpdateNewLocation response, Response response1) {
                        bus.post(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Sends address and device coordinates, the address, email, activated value and an image.
     * Success posts ResponeUpdateUserInfo, shared with updateInfo; failure is only logged.
     */
    @Subscribe
    public void image_verification(RequestImageVerify event) {
        apiService.image_verification(event.getUserid(), event.getToken(), event.getAddress_lat(), event.getAddress_lng(),
                event.getDevice_lat(), event.getDevice_lng(), event.getAddress(), event.getEmail(),
                event.getActivated(), event.getImg(), new Callback<ResponeUpdateUserInfo>() {
                    @Override
                    public void success(ResponeUpdateUserInfo response, Response response1) {
                        bus.post(response);
                        Log.e("test", "success");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("test", error.toString());
                    }
                });
    }

    /**
     * Same shape as image_verification with a fanpage value in place of email and image; success
     * posts ResponeUpdateUserInfo and failure posts nothing.
     */
    @Subscribe
    public void facebook_verification(RequestVerifyFacebook event) {
        apiService.facebook_verification(event.getUserid(), event.getToken(), event.getAddress_lat(), event.getAddress_lng(),
                event.getDevice_lat(), event.getDevice_lng(), event.getAddress(), event.getActivated(), event.getFanpage(),
                new Callback<ResponeUpdateUserInfo>() {
                    @Override
                    public void success(ResponeUpdateUserInfo response, Response response1) {
                        bus.post(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    /**
     * Sends a crash log with no user id or token and posts the ResponeActive reply; failures are
     * only logged.
     */
    @Subscribe
    public void sendCrashReport(RequestCrash event) {
        Log.d("Conection", "retrofit");
        apiService.sendCrashReport(event.getLog(), new Callback<ResponeActive>() {
            @Override
            public void success(ResponeActive respone, Response response1) {
                bus.post(respone);
                Log.d("Conection", "success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Conection", "failure");

            }
        });
    }

    /**
     * Overloads sendCrashReport by event type; Otto picks this handler for RequestBook1click,
     * which checks one-click booking with the event's userid and token fields and posts
     * ResponeBook1click.
     */
    @Subscribe
    public void sendCrashReport(RequestBook1click event) {
        apiService.checkBook1click(event.userid, event.token, new Callback<ResponeBook1click>() {
            @Override
            public void success(ResponeBook1click respone, Response response1) {
                bus.post(respone);
                Log.d("Conection", "success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Conection", "failure");

            }
        });
    }
}
