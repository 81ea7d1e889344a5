/*
 * Carries out user-account operations against a cloud backend. Each public method forwards to a
 * private overload with retry set to true. That overload builds a JSON or multipart body, gets a
 * UserApi proxy from the shared Retrofit instance in CloudInterfaceCache and enqueues the call
 * asynchronously. An anonymous CommonResponseHandler subclass parses the response string with Gson
 * or JSONObject in onSuccess and passes the result to the caller's RequestCallback. When the
 * handler calls onRetry, the same private overload runs again with identical arguments and retry
 * false; failure reporting and the retry decision stay inside CommonResponseHandler.
 */
package com.velrivik.tsmart.cloud.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.tsmart.cloud.CloudInterfaceCache;
import com.velrivik.tsmart.cloud.api.UserApi;
import com.velrivik.tsmart.cloud.utils.CommonResponseHandler;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.Feedback;
import com.velrivik.tsmart.sdk.entitys.UserAllInfo;
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo;
import com.velrivik.tsmart.sdk.entitys.UserPermission;
import com.velrivik.tsmart.sdk.enums.ErrorCode;
import com.velrivik.tsmart.sdk.enums.UserAttributeEnum;
import com.velrivik.tsmart.sdk.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 用户账户服务相关
 */
public class UserServiceImpl implements UserService {

    @Override
    public void queryAdministratorsList(String companyId, int pageNum, int pageSize, RequestCallback<ArrayList<UserBasicInfo>> callback) {
        // The first attempt always passes retry true; only the onRetry path below passes false.
        queryAdministratorsList(companyId, pageNum, pageSize, callback, true);
    }

    /**
     * Sends companyId with the paging values, so this and queryMaintainersList hit the same
     * endpoint and differ only in whether the body has a companyId.
     */
    private void queryAdministratorsList(String companyId, int pageNum, int pageSize, RequestCallback<ArrayList<UserBasicInfo>> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null companyId
            // leaves the field out of the body instead of sending null.
            jsonObject.put("companyId", companyId);
            // The page index goes out under the key pageNumber, not pageNum.
            jsonObject.put("pageNumber", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, neither possible with
            // literal keys and int or String values; if it did throw, the partly filled object
            // would still be sent.
            e.printStackTrace();
        }
        // The body is the serialized JSON text, for example
        // {"companyId":"c1","pageNumber":1,"pageSize":20}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // A fresh UserApi proxy is created from the shared Retrofit instance on every call;
        // enqueue returns at once and the handler runs when the response arrives.
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).queryUserList(body);
        // The retry flag is handed to the handler, which decides whether a failure ends in onRetry
        // or is reported to the callback.
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                // With a null callback or a null response string nothing is delivered, so the
                // caller hears neither success nor failure from this branch.
                if (callback != null && response != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so a
                    // response such as [{...},{...}] becomes an ArrayList of two UserBasicInfo
                    // objects rather than a list of maps.
                    ArrayList<UserBasicInfo> list = gson.fromJson(response, new TypeToken<ArrayList<UserBasicInfo>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                // Re-enters the private overload with the captured arguments and retry false, so
                // the repeated request cannot itself ask for another retry through this flag.
                queryAdministratorsList(companyId, pageNum, pageSize, callback, false);
            }
        });
    }

    @Override
    public void queryMaintainersList(int pageNum, int pageSize, RequestCallback<ArrayList<UserBasicInfo>> callback) {
        queryMaintainersList(pageNum, pageSize, callback, true);
    }

    /**
     * Same request shape as queryAdministratorsList without companyId; the response is parsed the
     * same way.
     */
    private void queryMaintainersList(int pageNum, int pageSize, RequestCallback<ArrayList<UserBasicInfo>> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Uses queryUserList, the same endpoint as the administrator list; the body content is the
        // only distinction.
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).queryUserList(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null && response != null) {
                    Gson gson = new Gson();
                    ArrayList<UserBasicInfo> list = gson.fromJson(response, new TypeToken<ArrayList<UserBasicInfo>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                queryMaintainersList(pageNum, pageSize, callback, false);
            }
        });
    }

    @Override
    public void queryAllUserPermission(RequestCallback<ArrayList<UserPermission>> callback) {
        queryAllUserPermission(callback, true);
    }

    /**
     * Sends no body; the whole result comes from the response, parsed as a JSON array of
     * permissions.
     */
    private void queryAllUserPermission(RequestCallback<ArrayList<UserPermission>> callback, boolean retry) {
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).queryAllUserPermission();
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null && response != null) {
                    Gson gson = new Gson();
                    // The response must be a JSON array; an object or other shape makes Gson throw
                    // inside this callback.
                    ArrayList<UserPermission> list = gson.fromJson(response, new TypeToken<ArrayList<UserPermission>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                queryAllUserPermission(callback, false);
            }
        });
    }

    @Override
    public void queryCurrentUserPermission(RequestCallback<ArrayList<UserPermission>> callback) {
        queryCurrentUserPermission(callback, true);
    }

    /**
     * Same flow as queryAllUserPermission, but calls queryCurrentUserPermission on UserApi.
     */
    private void queryCurrentUserPermission(RequestCallback<ArrayList<UserPermission>> callback, boolean retry) {
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).queryCurrentUserPermission();
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null && response != null) {
                    Gson gson = new Gson();
                    ArrayList<UserPermission> list = gson.fromJson(response, new TypeToken<ArrayList<UserPermission>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                queryCurrentUserPermission(callback, false);
            }
        });
    }

    @Override
    public void addNewMaintainer(String account, String name, String alternateNumber, String remark, ArrayList<String> permissions, RequestCallback<Void> callback) {
        addNewMaintainer(account, name, alternateNumber, remark, permissions, callback, true);
    }

    /**
     * Maps the parameters onto server field names: account becomes userName, alternateNumber
     * becomes phone and remark becomes text.
     */
    private void addNewMaintainer(String account, String name, String alternateNumber, String remark, ArrayList<String> permissions, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", account);
            jsonObject.put("name", name);
            jsonObject.put("phone", alternateNumber);
            // TextUtils.isEmpty is true for both null and "", so an empty remark leaves the text
            // field out entirely.
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("text", remark);
            }
            if (permissions != null) {
                // The list is turned into a JSON string before being put, so ["a","b"] is sent as
                // the string "[\"a\",\"b\"]" rather than a nested array; a null list leaves the
                // field out.
                String json = new Gson().toJson(permissions);
                jsonObject.put("permissions", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).addNewMaintainer(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    // The callback is typed Void, so success carries null and the response body is
                    // ignored.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                addNewMaintainer(account, name, alternateNumber, remark, permissions, callback, false);
            }
        });
    }

    @Override
    public void addNewAdmin(String companyId, String account, String name, String alternateNumber, String remark, ArrayList<String> permissions, RequestCallback<Void> callback) {
        addNewAdmin(companyId, account, name, alternateNumber, remark, permissions, callback, true);
    }

    /**
     * Identical to addNewMaintainer apart from the extra companyId field and the addNewAdmin
     * endpoint.
     */
    private void addNewAdmin(String companyId, String account, String name, String alternateNumber, String remark, ArrayList<String> permissions, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("userName", account);
            jsonObject.put("name", name);
            jsonObject.put("phone", alternateNumber);
            if (!TextUtils.isEmpty(remark)) {
                jsonObject.put("text", remark);
            }
            if (permissions != null) {
                // The permissions list goes out as a JSON-encoded string, the same encoding
                // addNewMaintainer uses.
                String json = new Gson().toJson(permissions);
                jsonObject.put("permissions", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).addNewAdmin(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                addNewAdmin(companyId, account, name, alternateNumber, remark, permissions, callback, false);
            }
        });
    }

    @Override
    public void getUserInfo(String userId, RequestCallback<UserAllInfo> callback) {
        getUserInfo(userId, callback, true);
    }

    /**
     * Looks up one user by id and parses the whole response as a single UserAllInfo object.
     */
    private void getUserInfo(String userId, RequestCallback<UserAllInfo> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).getUserInfo(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                // Unlike the list queries there is no null check on response; Gson returns null
                // for null input, so the callback may receive null.
                if (callback != null) {
                    Gson gson = new Gson();
                    UserAllInfo info = gson.fromJson(response, UserAllInfo.class);
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onRetry() {
                getUserInfo(userId, callback, false);
            }
        });
    }

    @Override
    public void disableUser(String userId, Boolean disable, RequestCallback<Void> callback) {
        disableUser(userId, disable, callback, true);
    }

    /**
     * Sends the user id with a numeric type flag instead of a boolean.
     */
    private void disableUser(String userId, Boolean disable, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
            // disable is a boxed Boolean and is unboxed here, so a null value throws
            // NullPointerException before any request is built; true maps to 1 and false to 0.
            if (disable) {
                jsonObject.put("type", 1);
            } else {
                jsonObject.put("type", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).disableUser(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                disableUser(userId, disable, callback, false);
            }
        });
    }

    @Override
    public void modifyUserInfo(String userId, String companyId, HashMap<UserAttributeEnum, Object> map, RequestCallback<Void> callback) {
        modifyUserInfo(userId, companyId, map, callback, true);
    }

    /**
     * Builds a partial update in which only the attributes present in map are written, each under
     * the JSON name given by the enum's getValue.
     */
    private void modifyUserInfo(String userId, String companyId, HashMap<UserAttributeEnum, Object> map, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
            // companyId is optional; when it is null the field is omitted, which put would also do
            // for a null value.
            if (companyId != null) {
                jsonObject.put("companyId", companyId);
            }
            // A null map throws NullPointerException here; an empty map sends only id and any
            // companyId.
            for (Map.Entry<UserAttributeEnum, Object> entry : map.entrySet()) {
                UserAttributeEnum key = entry.getKey();
                Object value = entry.getValue();
                // Requires the value's runtime class to equal the declared field type exactly, so
                // a subclass of the declared type fails the check; a null value throws
                // NullPointerException at getClass.
                if (value.getClass() == key.getFieldType()) {
                    if (key.getFieldType() == ArrayList.class) {
                        // ArrayList attributes are JSON-encoded to a string, matching how
                        // permissions are sent when users are created.
                        String json = new Gson().toJson(value);
                        jsonObject.put(key.getValue(), json);
                    } else {
                        jsonObject.put(key.getValue(), value);
                    }
                } else {
                    // On the first type mismatch the caller gets DATA_FORMAT_ERROR and no request
                    // is sent; fields already put are discarded, so the update is all or nothing.
                    if (callback != null) {
                        callback.onFailed(ErrorCode.DATA_FORMAT_ERROR.getValue(), ErrorCode.DATA_FORMAT_ERROR.getMessage());
                    }
                    // Because of this early return, HashMap iteration order only changes which
                    // mismatch is found first, never what is sent.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).modifyUserInfo(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // The retry reuses the same map, so changes a caller makes to it after the first
                // call appear in the retried body.
                modifyUserInfo(userId, companyId, map, callback, false);
            }
        });
    }

    @Override
    public void deleteUser(String userId, RequestCallback<Void> callback) {
        deleteUser(userId, callback, true);
    }

    /**
     * Sends only the user id; success carries no data.
     */
    private void deleteUser(String userId, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).deleteUser(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                deleteUser(userId, callback, false);
            }
        });
    }

    @Override
    public void getCurrentUserInfo(RequestCallback<UserBasicInfo> callback) {
        getCurrentUserInfo(callback, true);
    }

    /**
     * Sends no body; the response is parsed as one UserBasicInfo object and, as in getUserInfo, a
     * null response gives a null result.
     */
    private void getCurrentUserInfo(RequestCallback<UserBasicInfo> callback, boolean retry) {
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).getCurrentUserInfo();
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    Gson gson = new Gson();
                    UserBasicInfo info = gson.fromJson(response, UserBasicInfo.class);
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onRetry() {
                getCurrentUserInfo(callback, false);
            }
        });
    }

    @Override
    public void modifyAvatar(File file, RequestCallback<String> callback) {
        modifyAvatar(file, callback, true);
    }

    /**
     * Uploads the file as a multipart part named avatar, with the file's own name as the part
     * filename and a wildcard image media type.
     */
    private void modifyAvatar(File file, RequestCallback<String> callback, boolean retry) {
        // OkHttp reads the file when the request is written, not here, so the file must still
        // exist and be readable when the call runs.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), body);
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).modifyAvatar(part);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                // Expects a JSON object response and passes only its url field on to the caller.
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns the fallback "" when url is absent, so a missing url
                        // gives the caller an empty string, not null.
                        String url = jsonObject.optString("url", "");
                        callback.onSuccess(url);
                    } catch (JSONException e) {
                        // A body that is not a JSON object is only printed, and the callback is
                        // not called at all on this path.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRetry() {
                // The retry builds a new request body from the same File, so the file is read
                // again from disk.
                modifyAvatar(file, callback, false);
            }
        });
    }

    @Override
    public void postFeedback(int type, String phone, String describe, RequestCallback<Void> callback) {
        postFeedback(type, phone, describe, callback, true);
    }

    /**
     * Sends the feedback type with the contact phone and description; a null phone or describe is
     * left out of the body by put.
     */
    private void postFeedback(int type, String phone, String describe, RequestCallback<Void> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("phone", phone);
            jsonObject.put("describe", describe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).postFeedback(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                postFeedback(type, phone, describe, callback, false);
            }
        });
    }

    @Override
    public void queryFeedbackList(int pageNum, int pageSize, RequestCallback<ArrayList<Feedback>> callback) {
        queryFeedbackList(pageNum, pageSize, callback, true);
    }

    /**
     * Pages through feedback with the same pageNumber and pageSize keys the user-list queries use.
     */
    private void queryFeedbackList(int pageNum, int pageSize, RequestCallback<ArrayList<Feedback>> callback, boolean retry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<ResponseBody> call = CloudInterfaceCache.retrofit.create(UserApi.class).queryFeedbackList(body);
        call.enqueue(new CommonResponseHandler(callback, retry) {
            @Override
            public void onSuccess(String response) {
                // Unlike the user and permission lists there is no null check on response here, so
                // the callback may receive a null list.
                if (callback != null) {
                    Gson gson = new Gson();
                    ArrayList<Feedback> list = gson.fromJson(response, new TypeToken<ArrayList<Feedback>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                queryFeedbackList(pageNum, pageSize, callback, false);
            }
        });
    }
}
