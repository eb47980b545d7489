/*
 * A lazily made singleton wraps one Retrofit interface whose methods each return an RxJava
 * Observable, and nothing goes out until that Observable is subscribed, for example through
 * subscribe, which sets the threads and clears the holder's loading indicator. Each request is
 * first built against a fixed base url and then rewritten by an OkHttp interceptor to the
 * configured server, so a changed setting applies to the next request without rebuilding the
 * client. The public methods pass their arguments on to the matching Api method, adding only a
 * default reason and a file body where needed.
 */
package com.sylevo.cp365.network;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.AccountData;
import com.sylevo.cp365.caibodata.AskListData;
import com.sylevo.cp365.caibodata.BannarData;
import com.sylevo.cp365.caibodata.BaseData;
import com.sylevo.cp365.caibodata.Cancel;
import com.sylevo.cp365.caibodata.CartCountData;
import com.sylevo.cp365.caibodata.CreateVoucherData;
import com.sylevo.cp365.caibodata.Door;
import com.sylevo.cp365.caibodata.GetUserLocationData;
import com.sylevo.cp365.caibodata.MGBaseDataEntity;
import com.sylevo.cp365.caibodata.MakeAppointmentDetailData;
import com.sylevo.cp365.caibodata.MedicineListData;
import com.sylevo.cp365.caibodata.NurseServiceRecordData;
import com.sylevo.cp365.caibodata.OfferPriceList;
import com.sylevo.cp365.caibodata.OnlineOrderIndexData;
import com.sylevo.cp365.caibodata.ServiceItemData;
import com.sylevo.cp365.caibodata.ShareVoucherData;
import com.sylevo.cp365.caibodata.SyncStepInfoData;
import com.sylevo.cp365.caibodata.UploadPicData;
import com.sylevo.cp365.ui.activity.BaseActivity;
import com.sylevo.cp365.ui.fragment.BaseFragment;
import com.sylevo.cp365.util.CaiboSetting;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The app's calls to its server, over HTTP with JSON answers: reads are GETs with query
 * parameters, actions are POSTs of forms. The server's address is the setting "server_url"
 * (default this machine, port 8365), read for each request.
 */
public class AppClient {
    /**
     * Passed as the default to the setting lookup for server_url.
     */
    private static final String DEFAULT_SERVER_URL = "http://localhost:8365/";
    /**
     * Created by the first getInstance call and kept for the life of the process; only that
     * synchronized method touches it.
     */
    private static AppClient instance;
    /**
     * Built once in the constructor and shared by every request.
     */
    private final Api api;

    private AppClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Points the request at the server the setting names, keeping its path
                        // below the setting's path.
                        Request request = chain.request();
                        // The setting is read again for every request, not cached. HttpUrl.parse
                        // returns null for anything that is not an http or https url, and that
                        // becomes an IOException, so the request fails through the subscriber's
                        // error path.
                        HttpUrl server = HttpUrl.parse(CaiboSetting.getString(CaiboApp.getInstance(), "server_url", DEFAULT_SERVER_URL));
                        if (server == null) {
                            throw new IOException("server_url is not an http address");
                        }
                        HttpUrl url = request.url().newBuilder()
                                .scheme(server.scheme())
                                .host(server.host())
                                .port(server.port())
                                .encodedPath(server.encodedPath() + request.url().encodedPath().substring(1))
                                .build();
                        // Only the url changes; method, headers and body go on as Retrofit built
                        // them.
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        // This base url only satisfies Retrofit's builder, since the interceptor replaces its
        // scheme, host and port on every call. Gson parses the JSON answers and the RxJava adapter
        // lets each Api method return an Observable.
        api = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized so that two threads calling at once for the first time still end with a single
     * instance.
     */
    public static synchronized AppClient getInstance() {
        if (instance == null) {
            instance = new AppClient();
        }
        return instance;
    }

    /**
     * Runs the request on an io thread and hands its answer or failure to next/error on the main
     * thread. When the request ends the holder's progress dialog goes.
     */
    public <T> Subscription subscribe(Observable<T> observable, final Object holder, Action1<? super T> next, Action1<Throwable> error) {
        // subscribeOn puts the HTTP call on an io thread; observeOn moves the result, the
        // terminate hook and both callbacks to the main thread, where views may be touched.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate runs on completion and on error alike, but not when the
                        // returned Subscription is unsubscribed first. A holder of any other type,
                        // or null, has nothing hidden.
                        if (holder instanceof BaseActivity) {
                            ((BaseActivity) holder).dismissDialog();
                        } else if (holder instanceof BaseFragment) {
                            ((BaseFragment) holder).hideLoading();
                        }
                    }
                })
                .subscribe(next, error);
    }

    public Observable<BannarData> getBannarData() {
        return api.getBannarData();
    }

    /**
     * The service items of a role (categoryId), narrowed to a service code and a keyword when
     * these are not empty.
     */
    public Observable<ServiceItemData> getServiceItems(String categoryId, String serviceCode, String keyword) {
        // Retrofit leaves a query parameter out when its value is null, so null here sends no
        // filter for that field.
        return api.getServiceItems(categoryId, serviceCode, keyword);
    }

    /**
     * A page (from 1, 10 a page) of the user's orders, newest first.
     */
    public Observable<AskListData> getOrders(String userId, int page) {
        return api.getOrders(userId, page);
    }

    public Observable<MakeAppointmentDetailData> getAppointmentDetail(String orderId, String userType) {
        return api.getAppointmentDetail(orderId, userType);
    }

    public Observable<BaseData> confirmArrival(String orderId) {
        return api.confirmArrival(orderId);
    }

    public Observable<Door> confirmDoor(String orderId, String userId) {
        return api.confirmDoor(orderId, userId);
    }

    public Observable<BaseData> finishServiceTimes(String orderId) {
        return api.finishServiceTimes(orderId);
    }

    public Observable<NurseServiceRecordData> getServiceTimes(String orderId) {
        return api.getServiceTimes(orderId);
    }

    /**
     * Sends an empty reason; the arguments come in the order userId, orderId.
     */
    public Observable<Cancel> cancelOrder(String userId, String orderId) {
        return api.cancelOrder(userId, orderId, "");
    }

    /**
     * The arguments come in the order orderId, userId, reason, unlike the two-argument form, and
     * both end in the same form fields.
     */
    public Observable<Cancel> cancelOrder(String orderId, String userId, String reason) {
        return api.cancelOrder(userId, orderId, reason);
    }

    public Observable<BaseData> cancelPaidOrder(String orderId) {
        return api.cancelPaidOrder(orderId);
    }

    /**
     * amount is posted as the text the caller gives; nothing here parses or rounds it.
     */
    public Observable<BaseData> rewardOrder(String orderId, String userId, String rewardUserId, String amount, String payType) {
        return api.rewardOrder(orderId, userId, rewardUserId, amount, payType);
    }

    public Observable<ShareVoucherData> getOrderShareInfo(String orderId) {
        return api.getOrderShareInfo(orderId);
    }

    public Observable<BaseData> reportShare(String userId, String shareId) {
        return api.reportShare(userId, shareId);
    }

    /**
     * All nine values go as form fields of the same names; Retrofit leaves any null one out of the
     * form.
     */
    public Observable<CreateVoucherData> addShare(String userId, String title, String content, String shareType, String channel,
                                                  String picUrl, String amount, String shareId, String orderId) {
        return api.addShare(userId, title, content, shareType, channel, picUrl, amount, shareId, orderId);
    }

    /**
     * Sends the picture file as the request body.
     */
    public Observable<UploadPicData> uploadSharePic(String userId, String filePath) {
        // The media type is always image/png whatever the file holds. OkHttp reads the file only
        // when the body is written, so a missing file shows up as the request's error rather than
        // here.
        return api.uploadSharePic(userId, RequestBody.create(MediaType.parse("image/png"), new File(filePath)));
    }

    public Observable<OfferPriceList> getOfferPriceList(String userId, String orderId) {
        return api.getOfferPriceList(userId, orderId);
    }

    public Observable<MGBaseDataEntity> selectOfferPrice(String orderId, String userId, String offerId, String selectedId) {
        return api.selectOfferPrice(orderId, userId, offerId, selectedId);
    }

    /**
     * The inquiry page's service items for a location given as "longitude_latitude".
     */
    public Observable<OnlineOrderIndexData> getOnlineOrderIndex(String lonLat) {
        return api.getOnlineOrderIndex(lonLat);
    }

    /**
     * Stores the user's location.
     */
    public Observable<GetUserLocationData> storeLocation(String userId, String longitude, String latitude, String address, String district,
                                                         String street, String streetNumber, String cityCode, String city, String province) {
        return api.storeLocation(userId, longitude, latitude, address, district, street, streetNumber, cityCode, city, province);
    }

    /**
     * Stores the user's steps of today with the figures computed from them.
     */
    public Observable<SyncStepInfoData> storeSteps(String userId, String stepNum, String distance, String kcal, String burnFat) {
        return api.storeSteps(userId, stepNum, distance, kcal, burnFat);
    }

    public Observable<MedicineListData> searchMedicine(String keyword, int page) {
        return api.searchMedicine(keyword, page);
    }

    public Observable<CartCountData> getCartCount(String userId) {
        return api.getCartCount(userId);
    }

    public Observable<AccountData> getAccount(String userId) {
        return api.getAccount(userId);
    }

    /**
     * Package-private, so only this class makes the Retrofit proxy from it. Its paths are
     * relative, so they resolve under the base url and then under the configured server's path.
     */
    interface Api {
        @GET("banners")
        Observable<BannarData> getBannarData();

        @GET("service-items")
        Observable<ServiceItemData> getServiceItems(@Query("roleCode") String roleCode, @Query("serviceCode") String serviceCode,
                                                    @Query("keyword") String keyword);

        @GET("orders")
        Observable<AskListData> getOrders(@Query("userId") String userId, @Query("page") int page);

        @GET("orders/detail")
        Observable<MakeAppointmentDetailData> getAppointmentDetail(@Query("orderId") String orderId, @Query("userType") String userType);

        /**
         * Form posts send their fields as application/x-www-form-urlencoded, and Retrofit drops
         * any field whose value is null.
         */
        @FormUrlEncoded
        @POST("orders/confirm-arrival")
        Observable<BaseData> confirmArrival(@Field("orderId") String orderId);

        @FormUrlEncoded
        @POST("orders/confirm-door")
        Observable<Door> confirmDoor(@Field("orderId") String orderId, @Field("userId") String userId);

        @FormUrlEncoded
        @POST("orders/finish-service")
        Observable<BaseData> finishServiceTimes(@Field("orderId") String orderId);

        @GET("orders/service-records")
        Observable<NurseServiceRecordData> getServiceTimes(@Query("orderId") String orderId);

        @FormUrlEncoded
        @POST("orders/cancel")
        Observable<Cancel> cancelOrder(@Field("userId") String userId, @Field("orderId") String orderId, @Field("reason") String reason);

        @FormUrlEncoded
        @POST("orders/cancel-paid")
        Observable<BaseData> cancelPaidOrder(@Field("orderId") String orderId);

        @FormUrlEncoded
        @POST("orders/reward")
        Observable<BaseData> rewardOrder(@Field("orderId") String orderId, @Field("userId") String userId,
                                         @Field("rewardUserId") String rewardUserId, @Field("amount") String amount,
                                         @Field("payType") String payType);

        @GET("shares/info")
        Observable<ShareVoucherData> getOrderShareInfo(@Query("orderId") String orderId);

        @FormUrlEncoded
        @POST("shares/report")
        Observable<BaseData> reportShare(@Field("userId") String userId, @Field("shareId") String shareId);

        @FormUrlEncoded
        @POST("shares/add")
        Observable<CreateVoucherData> addShare(@Field("userId") String userId, @Field("title") String title,
                                               @Field("content") String content, @Field("shareType") String shareType,
                                               @Field("channel") String channel, @Field("picUrl") String picUrl,
                                               @Field("amount") String amount, @Field("shareId") String shareId,
                                               @Field("orderId") String orderId);

        /**
         * Not a form: the picture is the raw body, so userId travels in the query string.
         */
        @POST("shares/pic")
        Observable<UploadPicData> uploadSharePic(@Query("userId") String userId, @Body RequestBody picture);

        @GET("offers")
        Observable<OfferPriceList> getOfferPriceList(@Query("userId") String userId, @Query("orderId") String orderId);

        @FormUrlEncoded
        @POST("offers/select")
        Observable<MGBaseDataEntity> selectOfferPrice(@Field("orderId") String orderId, @Field("userId") String userId,
                                                      @Field("offerId") String offerId, @Field("selectedId") String selectedId);

        @GET("inquiry/index")
        Observable<OnlineOrderIndexData> getOnlineOrderIndex(@Query("lonLat") String lonLat);

        @FormUrlEncoded
        @POST("users/location")
        Observable<GetUserLocationData> storeLocation(@Field("userId") String userId, @Field("longitude") String longitude,
                                                      @Field("latitude") String latitude, @Field("address") String address,
                                                      @Field("district") String district, @Field("street") String street,
                                                      @Field("streetNumber") String streetNumber, @Field("cityCode") String cityCode,
                                                      @Field("city") String city, @Field("province") String province);

        /**
         * The step figures are sent as strings, formatted by the caller.
         */
        @FormUrlEncoded
        @POST("users/steps")
        Observable<SyncStepInfoData> storeSteps(@Field("userId") String userId, @Field("stepNum") String stepNum,
                                                @Field("distance") String distance, @Field("kcal") String kcal,
                                                @Field("burnFat") String burnFat);

        @GET("medicines")
        Observable<MedicineListData> searchMedicine(@Query("keyword") String keyword, @Query("page") int page);

        @GET("cart/count")
        Observable<CartCountData> getCartCount(@Query("userId") String userId);

        @GET("accounts")
        Observable<AccountData> getAccount(@Query("userId") String userId);
    }
}
