/*
 * Turns a Retrofit raw-body response into either a data string for the subclass or a failure
 * report to the RequestCallback. Successful and error bodies are both parsed as JSON with an
 * integer status. Status 0 passes the data field to onSuccess. Status 200303 with retry enabled
 * starts auto-login through the account service and, if that succeeds, calls onRetry on the
 * subclass. Other statuses are turned into a readable reason by CommonService, and three of them
 * also log the user out and return to login. Transport failures are reported either as code 9999
 * or as the raw exception.
 */
package com.velrivik.tsmart.cloud.utils;

import android.util.Log;

import com.velrivik.tsmart.cloud.CloudInterfaceCache;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.service.CommonService;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CommonResponseHandler<T> implements Callback<ResponseBody> {

    /**
     * May be null; every report to it is guarded by a null check, so with a null callback failures
     * are only logged.
     */
    private RequestCallback callback;

    private static final String TAG = "CommonResponseHandler";

    /**
     * When false, status 200303 takes the normal failure path instead of auto-login, which also
     * logs the user out.
     */
    private Boolean retry = false;

    public CommonResponseHandler(RequestCallback callback, Boolean retry) {
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (null != response.body()) {
                // string() consumes the body, so it can be read only once; the text is kept in
                // result for parsing.
                String result = response.body().string();
                Log.i(TAG, "onResponse: success \n" + result);
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws JSONException when status is absent or not numeric, which ends in
                // onException rather than onFailed.
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    // A missing data field is passed on as an empty string, and a nested object
                    // arrives as its JSON text.
                    String data = jsonObject.optString("data", "");
                    onSuccess(data);
                } else if (retry && status == 200303) {
                    // Nothing is reported to callback here. It hears of an auto-login failure or
                    // exception, and otherwise only through whatever the subclass does in onRetry.
                    refreshToken();
                } else {
                    // getString requires a message field; without one the JSONException goes to
                    // onException and the logout below is skipped.
                    String message = jsonObject.getString("message");
                    if (callback != null) {
                        String errorMessage = CloudInterfaceCache.getService(CommonService.class).getErrorReason(status, message);
                        callback.onFailed(status, errorMessage);
                    }
                    //未登录(用户)
                    if (status == 200713 || status == 200303 || status == 200703) {
                        Log.i(TAG, "token 过期退出登录");
                        CloudInterfaceCache.accountService.logout();
                        CloudInterfaceCache.accountService.backToLogin(status);
                    }
                }
            } else {
                // A response with no body is handled as an error response; its error text is
                // trimmed before parsing.
                String result = response.errorBody().string().trim();
                Log.i(TAG, "onResponse: error \n" + result);
                // A gateway error page is not JSON, so it is matched as text and reported as 502
                // before JSON parsing could throw.
                if (result.contains("502 Bad Gateway")) {
                    if (callback != null) {
                        callback.onFailed(502, CloudInterfaceCache.getService(CommonService.class).getErrorReason(502));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    //刷新当前token
                    if (retry && status == 200303) {
                        refreshToken();
                    } else {
                        String message = jsonObject.getString("message");
                        if (callback != null) {
                            callback.onFailed(status, CloudInterfaceCache.getService(CommonService.class).getErrorReason(status, message));
                        }
                        //未登录(用户)
                        if (status == 200713 || status == 200303 || status == 200703) {
                            CloudInterfaceCache.accountService.logout();
                            CloudInterfaceCache.accountService.backToLogin(status);
                        }
                    }
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onException(e);
            }
            e.printStackTrace();
        } catch (JSONException e) {
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Log.i(TAG, "onFailure: \n" + throwable.toString());
        // Only an unknown host, a refused connection and a timeout count as network errors,
        // reported as 9999 with a check-the-network message mapped through CommonService; any
        // other throwable goes to onException.
        if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException) {
            if (callback != null) {
                callback.onFailed(9999, CloudInterfaceCache.getService(CommonService.class).getErrorReason(9999, "网络异常，请检查网络"));
            }
        } else {
            if (callback != null) {
                callback.onException(throwable);
            }
        }
    }

    // 自动登录
    private void refreshToken() {
        // If auto-login fails or throws, the result is passed to callback and no retry happens.
        CloudInterfaceCache.accountService.autoLogin(new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // The Integer result of auto-login is ignored; success only hands control to the
                // subclass.
                onRetry();
            }

            @Override
            public void onFailed(int failureCode, String error) {
                if (CommonResponseHandler.this.callback != null) {
                    CommonResponseHandler.this.callback.onFailed(failureCode, error);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (CommonResponseHandler.this.callback != null) {
                    CommonResponseHandler.this.callback.onException(exception);
                }
            }
        });
    }

    /**
     * Receives the text of the data field when status is 0.
     */
    public abstract void onSuccess(String data);

    /**
     * Called only after auto-login succeeds and gets no arguments, so the subclass must rebuild
     * any request it wants to resend and report the outcome itself.
     */
    public abstract void onRetry();

}
