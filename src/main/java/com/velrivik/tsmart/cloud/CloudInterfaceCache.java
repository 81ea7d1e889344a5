/*
 * Sets up the app's shared HTTP stack and login state as static fields. init builds an OkHttp
 * client whose first interceptor stamps the current token onto each request, wraps that client in
 * a Retrofit instance pointed at getUrl(), creates one instance of each service, and restores the
 * token, refresh token and user type from SharedPreferences. updateAccountMessage later replaces
 * those values in memory and in storage. getService hands out the service that matches an
 * interface class. init must run first: until it does, the services are null and
 * updateAccountMessage and getPackageName have no preferences or context to use.
 */
package com.velrivik.tsmart.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrivik.tsmart.SpUtils;
import com.velrivik.tsmart.cloud.constant.AppChannelUtil;
import com.velrivik.tsmart.cloud.impl.AccountServiceImpl;
import com.velrivik.tsmart.cloud.impl.CommonServiceImpl;
import com.velrivik.tsmart.cloud.impl.CompanyServiceImpl;
import com.velrivik.tsmart.cloud.impl.DeviceServiceImpl;
import com.velrivik.tsmart.cloud.impl.UserServiceImpl;
import com.velrivik.tsmart.sdk.service.AccountService;
import com.velrivik.tsmart.sdk.service.CommonService;
import com.velrivik.tsmart.sdk.service.CompanyService;
import com.velrivik.tsmart.sdk.service.DeviceService;
import com.velrivik.tsmart.sdk.service.UserService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloudInterfaceCache {
    private static Context mContext;

    public static AccountServiceImpl accountService;
    private static CompanyServiceImpl companyService;
    private static UserServiceImpl userService;
    private static DeviceServiceImpl deviceService;
    private static CommonServiceImpl commonService;

    /**
     * 存储token
     */
    public static String token = "";
    /**
     * Loaded from storage in init; isLogin in CloudInterfaceFactory needs both this and token to
     * be non-empty.
     */
    public static String refresh_token = "";
    /**
     * 存储用户类型
     */
    public static int userType = -1;

    private static SharedPreferences sp;

    public static Retrofit retrofit;


    public static void init(Context context) {
        mContext = context;
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> {
            Log.i("network",  message);//打印retrofit日志
        });
        // Release builds log only the request and response lines. Every other channel gets BODY,
        // which logs headers and bodies; because this interceptor is added after the header
        // interceptor, the logged request already carries Authorization.
        logInterceptor.setLevel(AppChannelUtil.getChannelId().equals("release")
                ? HttpLoggingInterceptor.Level.BASIC
                : HttpLoggingInterceptor.Level.BODY);
        //创建OKHttp对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain)
                    throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // The token is read on each request rather than captured when the client is built,
                // so a token set later by updateAccountMessage applies to the next call without
                // rebuilding anything; with an empty token no header is added.
                if (!TextUtils.isEmpty(CloudInterfaceCache.token)) {
                    Log.i("network", "Authorization header added");
                    builder.addHeader("Authorization", CloudInterfaceCache.token);
                }
                return chain.proceed(builder.build());
            }
        }).addInterceptor(logInterceptor);
        Gson gson = new GsonBuilder()
                .create();
        //创建服务接口实现类
        commonService = new CommonServiceImpl(context);
        accountService = new AccountServiceImpl();
        companyService = new CompanyServiceImpl();
        userService = new UserServiceImpl();
        deviceService = new DeviceServiceImpl(context);
        // getUrl is evaluated only once, here, so changing base_url or env afterwards has no
        // effect on this Retrofit instance until init runs again.
        retrofit = new Retrofit.Builder()
                .baseUrl(getUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build();
        //获取SharePreference
        sp = context.getSharedPreferences("com.velrivik.tsmart.electriccabinet.maintenance.Login_SP", Context.MODE_PRIVATE);
        //读取SP中存储的token
        token = sp.getString("account_token", "");
        refresh_token = sp.getString("refresh_token", "");

        //读取SP中存储的userType
        userType = sp.getInt("user_type", -1);
    }

    public static String getUrl(){
        // A base URL set under "base_url" (a server on this machine, for instance) wins.
        String baseUrl = SpUtils.getString("base_url");
        // Retrofit rejects a base URL whose path does not end in "/", so a stored override must
        // end with one.
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        // The checks run in this order: a stored override first, then the release channel, which
        // ignores env, then the stored env value 0, 1 or 2; any other env value falls through to
        // the final return.
        if (AppChannelUtil.getChannelId().equals("release")){
            return "https://api.example/power-exchange/";
        }
        if (SpUtils.getInt("env") == 0){
            return "https://api.example/power-exchange/";
        } else if (SpUtils.getInt("env") == 1){
            return "https://api.example/power-exchange/";
        } else if (SpUtils.getInt("env") == 2){
            return "https://api.example/power-exchange/";
        }
        return "https://api.example/power-exchange/";
    }

    /**
     * Memory is updated first, then the values are persisted synchronously with commit, so the
     * next intercepted request already carries the new token. type is kept in userType and
     * written to storage.
     */
    public static void updateAccountMessage(String token, String refresh_token, int type) {
        Log.i("TokenLog", "token updated");
        Log.i("TokenLog", "refresh_token updated");
        CloudInterfaceCache.token = token;
        CloudInterfaceCache.refresh_token = refresh_token;
        CloudInterfaceCache.userType = type;
        // The same three keys that init reads are written here, so the values survive a restart.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("account_token", token);
        editor.putString("refresh_token", refresh_token);
        editor.putInt("user_type", type);
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Object> T getService(Class<T> mClass){
        // Lookup matches by exact class identity, so only the five service interfaces resolve. A
        // subclass, an implementation class or any other type returns null, as does every call
        // made before init. For example, getService(UserService.class) returns userService.
        if (AccountService.class == mClass){
            return (T) accountService;
        }
        if (CompanyService.class == mClass){
            return (T) companyService;
        }
        if (UserService.class == mClass){
            return (T) userService;
        }
        if (DeviceService.class == mClass){
            return (T) deviceService;
        }
        if (CommonService.class == mClass){
            return (T) commonService;
        }
        return null;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }
}
