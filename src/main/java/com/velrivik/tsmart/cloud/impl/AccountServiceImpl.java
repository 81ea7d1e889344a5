/*
 * Carries out the account and overview requests. Each method builds a JSON body or query values,
 * sends it through an AccountApi created from CloudInterfaceCache.retrofit, and handles the reply
 * in a CommonResponseHandler subclass whose onSuccess receives the response data as a String.
 * Login replies are parsed for token and refresh_token and written to CloudInterfaceCache through
 * updateAccountMessage before the caller's callback runs, and logout overwrites them locally.
 * Public methods that can retry delegate to a private overload with isTry true, whose onRetry
 * sends the same request again with isTry false; the other requests pass a fixed flag and leave
 * onRetry empty.
 */
package com.velrivik.tsmart.cloud.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.tsmart.cloud.CloudInterfaceCache;
import com.velrivik.tsmart.cloud.api.AccountApi;
import com.velrivik.tsmart.cloud.enums.AnayCountItem;
import com.velrivik.tsmart.cloud.enums.AnayListEntity;
import com.velrivik.tsmart.cloud.enums.QrInfo;
import com.velrivik.tsmart.cloud.utils.CommonResponseHandler;
import com.velrivik.tsmart.cloud.utils.MD5Utils;
import com.velrivik.tsmart.sdk.callback.NeedLoginCallback;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.enums.SmsCodeType;
import com.velrivik.tsmart.sdk.service.AccountService;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关接口的实现类
 */
public class AccountServiceImpl implements AccountService {

    /**
     * Set by setNeedLoginListener and read only by backToLogin; stays null until a listener is
     * registered.
     */
    private NeedLoginCallback needLoginCallback;

    /**
     * 设置需要重新登录时的回调
     * @param callback 需要重新登录时的回调
     */
    @Override
    public void setNeedLoginListener(NeedLoginCallback callback) {
        this.needLoginCallback = callback;
    }

    /**
     * 通过refresh_token自动登陆 onSuccess中返回的整型是用户类型
     * @param callback 自动登录的回调
     */
    @Override
    public void autoLogin(RequestCallback<Integer> callback) {
        Log.i("TokenLog","刷新Token");
        // A new AccountApi is created from the shared Retrofit instance on every call, so
        // CloudInterfaceCache.retrofit must be initialised before any method here runs.
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        // Logs in with the cached refresh token rather than credentials. The handler gets isTry
        // false and an empty onRetry, so this request is never re-sent from here.
        api.loginByToken(CloudInterfaceCache.refresh_token).enqueue(new CommonResponseHandler(callback, false) {
            @Override
            public void onSuccess(String data) {
                String token;
                String refreshToken;
                // The reply is read only for the two tokens. The user type comes from
                // CloudInterfaceCache, so the value already cached is written back and passed to
                // the caller.
                int userType = 3;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");
                    refreshToken = jsonObject.getString("refresh_token");
                    userType = CloudInterfaceCache.userType;
                    // The cache is updated before onSuccess, so code in the callback already sees
                    // the new tokens.
                    CloudInterfaceCache.updateAccountMessage(token, refreshToken, userType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(e);
                    }
                    return;
                }
                if (callback != null) {
                    // On success the caller receives the user type that was just cached.
                    callback.onSuccess(userType);
                }
            }

            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void getCount(final RequestCallback<AnayCountItem> callback) {
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        // Deserialises the data into AnayCountItem with Gson. When data is null or no callback was
        // given, no callback method is invoked at all.
        api.getCount().enqueue(new CommonResponseHandler(callback, true) {
            @Override
            public void onSuccess(String data) {
                Type type;
                if (callback != null && data != null) {
                    Gson gson = new Gson();
                    type = new TypeToken<AnayCountItem>() {
                    }.getType();
                    // Gson fills fields by name, so keys absent from the data leave the counts at
                    // 0 and lastExist false.
                    AnayCountItem bean = gson.fromJson(data, type);
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void getLastExits(final RequestCallback<AnayCountItem> callback) {
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        // Parsed the same way as getCount into AnayCountItem, with the same silence on null data
        // and an empty onRetry.
        api.getLastExits().enqueue(new CommonResponseHandler(callback, true) {
            @Override
            public void onSuccess(String data) {
                Type type;
                if (callback != null && data != null) {
                    Gson gson = new Gson();
                    type = new TypeToken<AnayCountItem>() {
                    }.getType();
                    AnayCountItem bean = gson.fromJson(data, type);
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onRetry() {
            }
        });
    }

    @Override
    public void getWarningList(int page, final RequestCallback<AnayListEntity> callback) {
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        // Page size is fixed at 10, and page is passed through unchanged, so its numbering follows
        // whatever the server expects.
        api.getAnaylizeList(page, 10).enqueue(new CommonResponseHandler(callback, true) {
            @Override
            public void onSuccess(String data) {
                Type type;
                if (callback != null && data != null) {
                    Gson gson = new Gson();
                    type = new TypeToken<AnayListEntity>() {
                    }.getType();
                    // list and totalPage are filled by field name; an absent list stays null.
                    AnayListEntity bean = gson.fromJson(data, type);
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onRetry() {
            }
        });
    }

    /**
     * 注销账号
     */
    @Override
    public void logout() {
        // Clears only the local account state: both tokens become empty strings and the user type
        // becomes -1. No request is sent to the server.
        CloudInterfaceCache.updateAccountMessage("", "", -1);
    }

    /**
     * 使用账号密码登陆
     *
     * @param account  手机或者邮箱
     * @param password 密码
     * @param callback 登录的回调 onSuccess中返回的整型是用户类型
     */
    @Override
    public void loginByAccount(final String account, final String password, RequestCallback<Integer> callback) {
        loginByAccount(account, password, callback, true);
    }

    private void loginByAccount(final String account, final String password, RequestCallback<Integer> callback, Boolean isTry) {
        // The password is MD5-hashed before it goes into the body. The retry overload receives the
        // plain password and hashes it again, which gives the same digest.
        String finalPassword = MD5Utils.md5(password);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            jsonObject.put("password", finalPassword);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        // OkHttp body with a JSON UTF-8 content type; every JSON request in this class builds its
        // body the same way.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        api.loginByAccount(requestBody).enqueue(new CommonResponseHandler(callback, isTry) {
            @Override
            public void onSuccess(String data) {
                String token;
                String refreshToken;
                int userType = 3;
                try {
                    // All three fields are parsed before anything is cached, so a reply missing
                    // any of them writes nothing to the cache.
                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");
                    refreshToken = jsonObject.getString("refresh_token");
                    // Unlike autoLogin, the user type comes from the reply's user_type field, and
                    // a missing field throws into onException.
                    userType = jsonObject.getInt("user_type");
                    CloudInterfaceCache.updateAccountMessage(token, refreshToken, userType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(userType);
                }
            }

            @Override
            public void onRetry() {
                // Re-sends the same credentials with a handler built with isTry false.
                loginByAccount(account, password, callback, false);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param account  手机或者邮箱
     * @param type     发送的短信验证码的类型，登录还是忘记密码
     * @param callback 获取成功的回调
     */
    @Override
    public void getSmsCode(final String account, final SmsCodeType type, RequestCallback<String> callback) {
        getSmsCode(account, type, callback, true);
    }

    private void getSmsCode(final String account, final SmsCodeType type, RequestCallback<String> callback, Boolean isTry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            // companyId is the MD5 digest of the package name reported by CloudInterfaceCache, so
            // a given package always sends the same id. loginType is the constant 3.
            jsonObject.put("companyId", MD5Utils.md5(CloudInterfaceCache.getPackageName()));
            jsonObject.put("loginType", 3);
            // type must not be null: calling getValue on null throws a NullPointerException, which
            // the JSONException catch does not handle.
            jsonObject.put("type", type.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        api.getSmsCode(requestBody).enqueue(new CommonResponseHandler(callback, isTry) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The reply data is ignored and the caller gets null, so success carries no
                    // value.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // Sends the same account and type again with isTry false.
                getSmsCode(account, type, callback, false);
            }
        });
    }

    /**
     * 手机或者邮箱验证码登陆
     *
     * @param account  手机或者邮箱
     * @param code     验证码
     * @param callback 登录的回调 onSuccess中返回的整型是用户类型
     */
    @Override
    public void loginByCode(final String account, final String code, RequestCallback<Integer> callback) {
        loginByCode(account, code, callback, true);
    }

    private void loginByCode(final String account, final String code, RequestCallback<Integer> callback, Boolean isTry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            // companyId is derived the same way as in getSmsCode, but no loginType or type field
            // is sent.
            jsonObject.put("companyId", MD5Utils.md5(CloudInterfaceCache.getPackageName()));
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        api.loginByCode(requestBody).enqueue(new CommonResponseHandler(callback, isTry) {
            @Override
            public void onSuccess(String data) {
                String token;
                String refreshToken;
                int userType = 3;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    token = jsonObject.getString("token");
                    refreshToken = jsonObject.getString("refresh_token");
                    // Reply handling matches loginByAccount: both tokens and user_type are cached
                    // before the callback fires.
                    userType = jsonObject.getInt("user_type");
                    CloudInterfaceCache.updateAccountMessage(token, refreshToken, userType);
                } catch (JSONException e) {
                    // A malformed reply leaves the cached tokens as they were and reports through
                    // onException.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(userType);
                }
            }

            @Override
            public void onRetry() {
                // Retries with the same code and isTry false.
                loginByCode(account, code, callback, false);
            }
        });
    }

    /**
     * 通过验证码修改密码
     *
     * @param account     手机或者邮箱
     * @param newPassword 新密码
     * @param code        验证码
     * @param type        验证码类型
     * @param callback    修改密码的回调
     */
    @Override
    public void modifyPassword(final String account, final String newPassword, final String code, final SmsCodeType type, RequestCallback<Void> callback) {
        modifyPassword(account, newPassword, code, type, callback, true);
    }

    private void modifyPassword(final String account, final String newPassword, final String code, final SmsCodeType type, RequestCallback<Void> callback, Boolean isTry) {
        // The new password is hashed with MD5 as in loginByAccount, so a password set here matches
        // the digest loginByAccount sends later.
        String finalPassword = MD5Utils.md5(newPassword);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            jsonObject.put("password", finalPassword);
            jsonObject.put("companyId", MD5Utils.md5(CloudInterfaceCache.getPackageName()));
            jsonObject.put("code", code);
            // type must be non-null, as in getSmsCode.
            jsonObject.put("type", type.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        api.modifyPassword(requestBody).enqueue(new CommonResponseHandler(callback, isTry) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // Void result: success delivers null.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // Retries with the plain new password, which the overload hashes again.
                modifyPassword(account, newPassword, code, type, callback, false);
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param account  手机或者邮箱
     * @param code     验证码
     * @param type     发送的短信验证码的类型，登录还是忘记密码
     * @param callback 校验成功的回调
     */
    @Override
    public void checkCode(String account, String code, SmsCodeType type, RequestCallback<Boolean> callback) {
        checkCode(account, code, type, callback, true);
    }

    /**
     * 获取二维码图片
     *
     * @param callback 获取的回调
     */
    @Override
    public void getQrcodePic(RequestCallback<QrInfo> callback) {
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        // The reply is parsed into QrInfo with Gson. Null data or a null callback means no
        // callback is made, and onRetry does nothing.
        api.getQrcodePic().enqueue(new CommonResponseHandler(callback, true) {
            @Override
            public void onSuccess(String data) {
                Type type;
                if (callback != null && data != null) {
                    Gson gson = new Gson();
                    type = new TypeToken<QrInfo>() {
                    }.getType();
                    QrInfo bean = gson.fromJson(data, type);
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onRetry() {
            }
        });
    }

    /**
     * The body mirrors getSmsCode plus the code field; type must be non-null for the same reason.
     */
    private void checkCode(final String account, final String code, SmsCodeType type, RequestCallback<Boolean> callback, Boolean isTry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            jsonObject.put("companyId", MD5Utils.md5(CloudInterfaceCache.getPackageName()));
            jsonObject.put("loginType", 3);
            jsonObject.put("code", code);
            jsonObject.put("type", type.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        AccountApi api = CloudInterfaceCache.retrofit.create(AccountApi.class);
        api.checkCode(requestBody).enqueue(new CommonResponseHandler(callback, isTry) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // Success always reports true; no path in this class delivers false.
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onRetry() {
                // Retries with identical arguments and isTry false.
                checkCode(account, code, type, callback, false);
            }
        });
    }

    /**
     * Not one of the overridden interface methods. Forwards the type to the registered listener
     * and does nothing when none is set.
     */
    public void backToLogin(int type) {
        if (needLoginCallback != null) {
            needLoginCallback.backToLogin(type);
        }
    }
}
