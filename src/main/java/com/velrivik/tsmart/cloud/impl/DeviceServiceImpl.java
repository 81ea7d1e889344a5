/*
 * Implements the device service by turning each call into an HTTP request on the shared Retrofit
 * DeviceApi and delivering the parsed result through the caller's RequestCallback. Most public
 * methods forward to an overload with the error-message flag set to true. That overload builds a
 * JSON request body, enqueues the call with a CommonResponseHandler, parses the response string in
 * onSuccess, and on onRetry calls itself again with the flag false. Every cabinet setter builds a
 * JSON array of attribute entries and routes it through cabinetOperation, and several queries
 * share the getCabinetDetail endpoint, differing only in the requested names and in how they read
 * the returned object. configDocument alone stages parameters on the shared UploadHelper singleton
 * and sends a multipart body.
 */
package com.velrivik.tsmart.cloud.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.tsmart.cloud.CloudInterfaceCache;
import com.velrivik.tsmart.cloud.R;
import com.velrivik.tsmart.cloud.api.DeviceApi;
import com.velrivik.tsmart.cloud.enums.DeviceAttributeDataTypeEnum;
import com.velrivik.tsmart.cloud.utils.CommonResponseHandler;
import com.velrivik.tsmart.cloud.utils.UploadHelper;
import com.velrivik.tsmart.cloud.utils.deviceAttribute.DeviceAttribute;
import com.velrivik.tsmart.cloud.utils.deviceAttribute.DeviceAttributeUtils;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.CabinetAbnormalRecord;
import com.velrivik.tsmart.sdk.entitys.CabinetInfo;
import com.velrivik.tsmart.sdk.entitys.CabinetOperationRecord;
import com.velrivik.tsmart.sdk.entitys.CheckerBoardCabinetInfo;
import com.velrivik.tsmart.sdk.entitys.DeviceUpgradeMission;
import com.velrivik.tsmart.sdk.entitys.ExceptionIndex;
import com.velrivik.tsmart.sdk.entitys.IpEntity;
import com.velrivik.tsmart.sdk.entitys.ProductDocument;
import com.velrivik.tsmart.sdk.entitys.SearchDeviceResult;
import com.velrivik.tsmart.sdk.entitys.SearchRecord;
import com.velrivik.tsmart.sdk.entitys.WareHouseAbnormal;
import com.velrivik.tsmart.sdk.entitys.WareHouseInfo;
import com.velrivik.tsmart.sdk.enums.CabinetRecordType;
import com.velrivik.tsmart.sdk.enums.ErrorCode;
import com.velrivik.tsmart.sdk.enums.SearchType;
import com.velrivik.tsmart.sdk.service.DeviceService;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * @ClassName: DeviceServiceImpl
 * @Description: 设备相关接口实现
 */
public class DeviceServiceImpl implements DeviceService {
    /**
     * Only used to look up localized operation names from string resources, which the setters pass
     * to cabinetOperation as the optType of the request.
     */
    private Context context;

    /**
     * The context is kept for the life of this object and read on every setter call, so it must be
     * able to resolve the R.string operation names used below.
     */
    public DeviceServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * 使用sn、激活码关键字搜索设备
     *
     * @param address  sn或激活码
     * @param type     搜索类型
     * @param callback 回调（data:SearchDeviceResult）
     */
    @Override
    public void searchDevice(String address, SearchType type, RequestCallback<SearchDeviceResult> callback) {
        // Delegates with showErrorMsg true so that the first attempt may show errors; retries
        // started from the handler's onRetry pass false instead.
        searchDevice(address, type, callback, true);
    }

    public void searchDevice(final String address, final SearchType type, final RequestCallback<SearchDeviceResult> callback, final Boolean showErrorMsg) {
        // The keyword goes under "sn" whether it is a serial number or an activation code; the
        // SearchType value sent as "type" is what tells the server which one it is.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", address);
            requestJson.put("type", type.getValue());
        } catch (JSONException e) {
            // JSONObject.put only throws for a null key or a non-finite number, and the literal
            // keys here rule out the first, so in practice the request is always sent with the
            // fields already set.
            e.printStackTrace();
        }
        // Every JSON request in this class is sent as a UTF-8 application/json body made from the
        // JSONObject's string form, using the okhttp3 create overload that takes the media type
        // first.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        // A new DeviceApi proxy is created from the shared Retrofit instance on each call; enqueue
        // runs the request asynchronously, so this method returns before any callback method is
        // called.
        CloudInterfaceCache.retrofit.create(DeviceApi.class).searchDevice(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // The whole data string is mapped onto SearchDeviceResult without field checks; a
                // null data string makes Gson return null, which is passed on as a successful
                // result.
                SearchDeviceResult result = new Gson().fromJson(data, SearchDeviceResult.class);
                // A null callback is allowed: the request still runs and its result is simply
                // dropped, a pattern repeated in every handler in this class.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // A retry repeats the same request with the same captured arguments but with
            // showErrorMsg false, so only the first attempt is made with error display enabled.
            @Override
            public void onRetry() {
                searchDevice(address, type, callback, false);
            }
        });
    }

    /**
     * 分页方式查询当前用户的设备搜索历史记录
     *
     * @param pageNum  请求的页数
     * @param pageSize 请求的每页记录数
     * @param callback 回调（data:ArrayList<SearchRecord>）
     */
    @Override
    public void queryDeviceSearchHistory(final int pageNum, final int pageSize, final RequestCallback<ArrayList<SearchRecord>> callback) {
        // Forwards with showErrorMsg true; the paging values are passed through unchanged, so
        // their numbering base and limits are whatever the server uses.
        queryDeviceSearchHistory(pageNum, pageSize, callback, true);
    }

    private void queryDeviceSearchHistory(final int pageNum, final int pageSize, final RequestCallback<ArrayList<SearchRecord>> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // For example, page 2 with 20 records per page sends {"pageNumber":2,"pageSize":20} as
            // the body.
            requestJson.put("pageNumber", pageNum);
            requestJson.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).queryDeviceSearchHistory(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // The response is a JSON array; the anonymous TypeToken keeps the SearchRecord
                // element type, which a plain ArrayList class literal would lose to type erasure.
                ArrayList<SearchRecord> searchRecords = new Gson().fromJson(data, new TypeToken<ArrayList<SearchRecord>>() {
                }.getType());
                if (callback != null) {
                    callback.onSuccess(searchRecords);
                }
            }

            @Override
            public void onRetry() {
                // Same retry rule as the search: identical paging arguments, with error display
                // turned off.
                queryDeviceSearchHistory(pageNum, pageSize, callback, false);
            }
        });
    }

    /**
     * 查询历史更改属性的操作记录
     *
     * @param sn       设备sn
     * @param pageNum  请求的页数
     * @param pageSize 请求的每页记录数
     * @param callback 回调（data:ArrayList<CabinetOperationRecord>）
     */
    @Override
    public void queryCabinetOperationRecord(String sn, int pageNum, int pageSize, RequestCallback<ArrayList<CabinetOperationRecord>> callback) {
        // Forwards with showErrorMsg true; the sn limits the records to one cabinet while pageNum
        // and pageSize page through them.
        queryCabinetOperationRecord(sn, pageNum, pageSize, callback, true);
    }

    private void queryCabinetOperationRecord(final String sn, final int pageNum, final int pageSize, final RequestCallback<ArrayList<CabinetOperationRecord>> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // Uses the same paging keys as the search history query, with the cabinet sn added
            // alongside them.
            requestJson.put("sn", sn);
            requestJson.put("pageNumber", pageNum);
            requestJson.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).queryCabinetOperationRecord(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // Mapped through a TypeToken so that each element becomes a CabinetOperationRecord
                // instead of a generic map.
                ArrayList<CabinetOperationRecord> cabinetOperationRecords = new Gson().fromJson(data, new TypeToken<ArrayList<CabinetOperationRecord>>() {
                }.getType());
                if (callback != null) {
                    callback.onSuccess(cabinetOperationRecords);
                }
            }

            @Override
            public void onRetry() {
                // The retry keeps the same sn and page, so a failed page is asked for again rather
                // than skipped.
                queryCabinetOperationRecord(sn, pageNum, pageSize, callback, false);
            }
        });
    }

    /**
     * 从数据库查询最新的电柜信息
     *
     * @param sn       要查询信息的电柜sn
     * @param type     电柜类型
     * @param snType   电柜sn类型
     * @param callback 回调（data:CabinetInfo）
     */
    @Override
    public void getCabinetInfo(String sn, int type, int snType, RequestCallback<CabinetInfo> callback) {
        // Forwards with showErrorMsg true; the type and snType values are sent as given and not
        // checked here.
        getCabinetInfo(sn, type, snType, callback, true);
    }

    private void getCabinetInfo(final String sn, final int type, final int snType, final RequestCallback<CabinetInfo> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
            // The names list comes from DeviceAttributeUtils and is sent as JSON text inside the
            // body rather than as a nested array; for example ids a and b become the string
            // ["a","b"] in quoted form.
            requestJson.put("names", new Gson().toJson(DeviceAttributeUtils.getInstance().getCabinetAttributeStrIds()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        // getCabinetDetail is also used by getCabinetInfoCustom, getWareHouseInfo,
        // getCabinetAbnormalRecord and getCabinetSingleInfo; this call asks for the full cabinet
        // attribute set and maps the result onto CabinetInfo.
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                CabinetInfo cabinetInfo = new Gson().fromJson(data, CabinetInfo.class);
                // A null CabinetInfo, such as the one Gson returns for a null data string, is
                // delivered as a successful null result rather than as a failure.
                if (cabinetInfo == null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }
                // Three fields arrive as JSON strings, each holding an object with an attrList
                // array, and this block expands them into typed lists on the same CabinetInfo. A
                // JSONException anywhere stops the remaining steps, but the partly filled object
                // is still delivered below.
                try {
                    //处理返回数据为list数组
                    ArrayList<String> versionList = new ArrayList<>();
                    // Each attrList entry must carry a version; for example
                    // {"attrList":[{"version":"1.0"},{"version":"1.1"}]} gives ["1.0","1.1"]. An
                    // entry without one throws, which also skips the BMS and checker board steps.
                    String checkerBoardMessage = cabinetInfo.getCheckerBoardMessage();
                    if (checkerBoardMessage != null) {
                        String checkerBoardMessageAttrList = cabinetInfo.getCheckerBoardMessage();
                        JSONObject jsonObject = new JSONObject(checkerBoardMessageAttrList);
                        // A missing "attrList" is skipped, as in the BMS block below, so parsing
                        // continues with the BMS and checker board lists.
                        JSONArray jsonArray = jsonObject.optJSONArray("attrList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = (JSONObject) jsonArray.get(i);
                                versionList.add(o.getString("version"));
                            }
                            cabinetInfo.setCheckerBoardLists(versionList);
                        }
                    }

                    //处理BMS升级码牌名称
                    ArrayList<String> nameList = new ArrayList<>();
                    // Same shape as the checker board message, but each entry contributes its
                    // name; the list setter is only called when attrList is present, so otherwise
                    // that field is left untouched.
                    String bmsUpgradePackage = cabinetInfo.getBmsUpgradePackage();
                    if (bmsUpgradePackage != null) {
                        JSONObject jsonObject = new JSONObject(bmsUpgradePackage);
                        JSONArray jsonArray = jsonObject.optJSONArray("attrList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = (JSONObject) jsonArray.get(i);
                                nameList.add(o.getString("name"));
                            }
                            cabinetInfo.setBmsUpgradePackageList(nameList);
                        }
                    }

                    //处理格口码牌信息

                    if (cabinetInfo.getCabinetCheckerBoardInfo() != null) {
                        // Unlike the two loops above, attrList is read as text with optString and
                        // handed to Gson, so each entry is mapped as a whole
                        // CheckerBoardCabinetInfo. When attrList is absent optString yields an
                        // empty string, for which Gson returns null.
                        JSONObject CabinetCheckerBoardInfo = new JSONObject(cabinetInfo.getCabinetCheckerBoardInfo());

                        String attrList = CabinetCheckerBoardInfo.optString("attrList");

                        ArrayList<CheckerBoardCabinetInfo> checkerBoardCabinetInfoList =
                                new Gson().fromJson(attrList, new TypeToken<List<CheckerBoardCabinetInfo>>() {
                                }.getType());
                        cabinetInfo.setCheckerBoardCabinetInfos(checkerBoardCabinetInfoList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after a full parse and after a caught JSONException, so callers
                // must allow any of the derived lists to be missing.
                if (callback != null) {
                    callback.onSuccess(cabinetInfo);
                }
            }

            @Override
            public void onRetry() {
                getCabinetInfo(sn, type, snType, callback, false);
            }
        });
    }


    /**
     * 电柜通用查询查询数据库数据
     *
     * @param sn         要查询信息的电柜sn
     * @param type       电柜类型
     * @param snType     电柜sn类型
     * @param attributes 所需查询数据字段集合
     * @param callback   回调（data:String）
     */
    @Override
    public void getCabinetInfoCustom(String sn, int type, int snType, ArrayList<String> attributes, RequestCallback<String> callback) {
        // Forwards with showErrorMsg true; this overload lets the caller pick exactly which
        // attribute names the server returns.
        getCabinetInfoCustom(sn, type, snType, attributes, callback, true);
    }

    private void getCabinetInfoCustom(final String sn, final int type, final int snType, final ArrayList<String> attributes, final RequestCallback<String> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
            // The caller's names list is encoded the same way as the full attribute list in
            // getCabinetInfo, as JSON text under names.
            requestJson.put("names", new Gson().toJson(attributes));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // The response text is returned untouched, so parsing the attribute object is left
                // entirely to the caller.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRetry() {
                // The retry resends the same attributes list object, so changes the caller makes
                // to that list after the first call appear in the retry.
                getCabinetInfoCustom(sn, type, snType, attributes, callback, false);
            }
        });
    }

    /**
     * 电柜通用查询查询数据库单个数据
     *
     * @param sn        要查询信息的电柜sn
     * @param type      电柜类型
     * @param snType    电柜sn类型
     * @param attribute 所需查询数据字段
     * @param callback  回调（data:String）
     */
    @Override
    public void getCabinetInfoCustom(String sn, int type, int snType, String attribute, RequestCallback<String> callback) {
        // Forwards with showErrorMsg true; this overload asks for a single attribute and returns
        // its value alone.
        getCabinetInfoCustom(sn, type, snType, attribute, callback, true);

    }

    private void getCabinetInfoCustom(final String sn, final int type, final int snType, final String attribute, final RequestCallback<String> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
            // The single name is wrapped in a one-element list so the server receives the same
            // names format as in the multi-name query.
            ArrayList<String> attributes = new ArrayList<>();
            attributes.add(attribute);
            requestJson.put("names", new Gson().toJson(attributes));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                try {
                    // Only the requested key is read from the returned object; a missing key
                    // yields an empty string, and a body that is not a JSON object also ends in an
                    // empty string through onSuccess, never onFailed.
                    String attributeValue = new JSONObject(data).optString(attribute, "");
                    if (callback != null) {
                        callback.onSuccess(attributeValue);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                getCabinetInfoCustom(sn, type, snType, attribute, callback, false);
            }
        });
    }

    /**
     * 电柜查询仓门信息
     *
     * @param sn       要查询信息的电柜sn
     * @param type     电柜类型
     * @param snType   电柜sn类型
     * @param doorNum  仓门总数
     * @param callback 回调（data:ArrayList<WareHouseInfo>）
     */
    @Override
    public void getWareHouseInfo(String sn, int type, int snType, int doorNum, RequestCallback<ArrayList<WareHouseInfo>> callback) {
        // Forwards with showErrorMsg true; doorNum becomes num in the private overload and fixes
        // how many door entries are built.
        getWareHouseInfo(sn, type, snType, doorNum, callback, true);
    }

    private void getWareHouseInfo(final String sn, final int type, final int snType, final int num, final RequestCallback<ArrayList<WareHouseInfo>> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // No names list is put in this request, unlike the other callers of getCabinetDetail;
            // only the cabinet identity is sent.
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList<WareHouseInfo> wareHouseInfoList = new ArrayList<>();
                // Doors are numbered from 1, and each field key carries the door number as a
                // suffix; for num 3 the loop reads app_soc1, app_soc2 and app_soc3. A num of 0 or
                // less yields an empty list.
                for (int i = 1; i <= num; i++) {
                    // Missing integer fields fall back to 0 and missing string fields to null, so
                    // a door with no data on the server still produces an entry with default
                    // values.
                    int warehouseEnOrDisabled = jsonObject.optInt("platformInfo_warehouseEnOrDisabled" + i, 0);
                    int doorlock = jsonObject.optInt("app_doorlock" + i, 0);
                    String batteryVoltage = jsonObject.optString("app_batteryVoltage" + i, null);
                    String chargingCurrent = jsonObject.optString("app_chargingCurrent" + i, null);
                    String soc = jsonObject.optString("app_soc" + i, null);
                    int warehouseStatus = jsonObject.optInt("app_warehouseStatus" + i, 0);
                    String batteryCode = jsonObject.optString("app_batteryCode" + i, null);
                    String warehouseVersion = jsonObject.optString("app_warehouseVersion" + i, null);
                    String powerVersion = jsonObject.optString("app_powerVersion" + i, null);
                    String batteryVersion = jsonObject.optString("app_BmsVersion" + i, null);
                    // The record count stays 0 unless the abnormal field parses as a JSON object
                    // carrying warehouseRecordNum.
                    int warehouseRecordNum = 0;
                    String warehouseAbnormal = jsonObject.optString("app_warehouseAbnormal" + i, null);
                    ArrayList<WareHouseAbnormal> warehouseAbnormalList;
                    // The abnormal field is itself a JSON string holding warehouseRecordNum and an
                    // attrList array; attrList defaults to "[]", so a missing list maps to an
                    // empty WareHouseAbnormal list.
                    if (warehouseAbnormal != null) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(warehouseAbnormal);
                            warehouseRecordNum = jsonObject1.optInt("warehouseRecordNum", 0);
                        } catch (JSONException e) {
                            Timber.w(e);
                        }
                        String wareHouseRecord = "[]";
                        try {
                            wareHouseRecord = jsonObject1.optString("attrList", "[]");
                        } catch (Exception e) {
                            Timber.w(e);
                        }
                        warehouseAbnormalList = new Gson().fromJson(wareHouseRecord, new TypeToken<ArrayList<WareHouseAbnormal>>() {
                        }.getType());
                    } else {
                        // Without an abnormal field the door gets an empty list rather than null.
                        warehouseAbnormalList = new ArrayList<>();
                    }
                    // The loop counter is passed as the door number, so list position k holds door
                    // k+1; for example the first element describes door 1.
                    WareHouseInfo wareHouseInfo = new WareHouseInfo(i, warehouseEnOrDisabled, doorlock, batteryVoltage, chargingCurrent, soc, warehouseStatus, batteryCode, warehouseVersion, powerVersion, batteryVersion, warehouseRecordNum, warehouseAbnormalList);
                    wareHouseInfoList.add(wareHouseInfo);
                }
                if (callback != null) {
                    callback.onSuccess(wareHouseInfoList);
                }
            }

            @Override
            public void onRetry() {
                // The retry keeps the same door count, so the rebuilt list has the same length as
                // the one first requested.
                getWareHouseInfo(sn, type, snType, num, callback, false);
            }
        });
    }

    /**
     * 电柜遥控操作
     *
     * @param sn          要操作的电柜sn
     * @param optType     本次操作类型（用于操作记录中）
     * @param requestBody 要下发的属性列表
     * @param callback    回调
     */
    @Override
    public void cabinetOperation(String sn, String optType, JSONArray requestBody, RequestCallback<Void> callback) {
        // Logs the outgoing attribute array under the okhttp tag before delegating; every setter
        // below calls this public overload, so each write is logged once.
        Log.i("okhttp", "send " + requestBody.toString());
        cabinetOperation(sn, optType, requestBody, callback, true);
    }

    /**
     * Single write path for all the setters in this class: the sn, an operation name and the
     * attribute array go out together in one request.
     */
    private void cabinetOperation(final String sn, final String optType, final JSONArray attributes, final RequestCallback<Void> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("optType", optType);
            // The array is stored as its JSON text, so the body's attributes value is a quoted
            // string such as "[{\"i\":1,\"t\":2,\"v\":3}]" rather than a nested JSON array.
            requestJson.put("attributes", attributes.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).cabinetOperation(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // The response data is not read; success is reported with null as the Void result.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // The retry resends the same JSONArray object, so entries the caller adds to it
                // after the first call would also be sent on retry.
                cabinetOperation(sn, optType, attributes, callback, false);
            }
        });
    }

    /**
     * 查询单台电柜异常记录
     *
     * @param sn       要查询信息的电柜sn
     * @param type     电柜类型
     * @param snType   电柜sn类型
     * @param callback 回调（data:ArrayList<CabinetAbnormalRecord>）
     */
    @Override
    public void getCabinetAbnormalRecord(String sn, int type, int snType, RequestCallback<ArrayList<CabinetAbnormalRecord>> callback) {
        // Forwards with showErrorMsg true; the abnormal records are read from the cabinet detail
        // endpoint rather than from a separate one.
        getCabinetAbnormalRecord(sn, type, snType, callback, true);
    }

    private void getCabinetAbnormalRecord(final String sn, final int type, final int snType, final RequestCallback<ArrayList<CabinetAbnormalRecord>> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
            ArrayList<String> attributes = new ArrayList<>();
            // Only app_cabinetAbnormalRecord is asked for; it comes back as a JSON string wrapping
            // an attrList array.
            attributes.add("app_cabinetAbnormalRecord");
            requestJson.put("names", new Gson().toJson(attributes));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                // A null body, a missing key or malformed JSON all end in an empty list through
                // onSuccess, so callers cannot tell them apart from a cabinet that has no records.
                if (data == null) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                    return;
                }
                try {
                    // Two levels of string-encoded JSON are unwrapped: the field value is parsed
                    // again to reach attrList, and that text is then mapped by Gson into
                    // CabinetAbnormalRecord objects.
                    String app_cabinetAbnormalRecord = new JSONObject(data).getString("app_cabinetAbnormalRecord");
                    String attrList = new JSONObject(app_cabinetAbnormalRecord).getString("attrList");
                    ArrayList<CabinetAbnormalRecord> cabinetAbnormalRecords = new Gson().fromJson(attrList, new TypeToken<ArrayList<CabinetAbnormalRecord>>() {
                    }.getType());
                    if (callback != null) {
                        callback.onSuccess(cabinetAbnormalRecords);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                getCabinetAbnormalRecord(sn, type, snType, callback, false);
            }
        });
    }

    /**
     * 重启电柜
     *
     * @param sn       要操作的电柜sn
     * @param callback 回调
     */
    @Override
    public void rebootDevice(String sn, RequestCallback<Void> callback) {
        try {
            // Sends one attribute entry; modifyCabinetIpAndPort, modifyCabinetDomainAndPort and
            // modifyCabinetCode append this same entry when rebootAfter is true, so a change to it
            // has to be made in all four places.
            String operationName = context.getString(R.string.operation_reboot_device);
            JSONArray array = new JSONArray();
            // Each entry holds an attribute id under i, a DeviceAttributeDataTypeEnum value under
            // t and the value under v, the same layout setCustomAttributeValue builds from a
            // DeviceAttribute.
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45007);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectData.put("v", 239);
            array.put(jsonObjectData);
            // A JSONException in this method is only printed, so the callback is then never
            // called; this holds for every setter built the same way.
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜满电阈值
     *
     * @param sn        要操作的电柜sn
     * @param threshold 满电阈值
     * @param callback  回调
     */
    @Override
    public void setCabinetFullPowerThreshold(String sn, int threshold, RequestCallback<Void> callback) {
        try {
            // The threshold is sent as given with an unsigned byte type; no range check is made
            // here before the request goes out.
            String operationName = context.getString(R.string.operation_set_full_power_threshold);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45001);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", threshold);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜充电电流
     *
     * @param sn       要操作的电柜sn
     * @param current  充电电流
     * @param callback 回调
     */
    @Override
    public void setChargeCurrent(String sn, int current, RequestCallback<Void> callback) {
        try {
            // Typed as an unsigned 16-bit integer; the current value is passed through without
            // scaling or bounds checks.
            String operationName = context.getString(R.string.operation_set_charge_current);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45034);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectData.put("v", current);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
            // This log runs as soon as cabinetOperation returns, which is before the request
            // finishes, since that call only enqueues it.
            Log.i("MoreSettingLog", "setChargeCurrent " + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜定时重启时间
     *
     * @param sn       要操作的电柜sn
     * @param time     重启时间
     * @param callback 回调
     */
    @Override
    public void setRebootTime(String sn, int time, RequestCallback<Void> callback) {
        try {
            // Unlike the other numeric setters, the time is typed as a signed 16-bit integer, and
            // its unit is whatever the cabinet expects for this attribute.
            String operationName = context.getString(R.string.operation_set_scheduled_restart);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45022);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.INTEGER_16_BIT.getValue());
            jsonObjectData.put("v", time);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
            Log.i("MoreSettingLog", "setRebootTime " + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜音量
     *
     * @param sn       要操作的电柜sn
     * @param volume   音量大小
     * @param callback 回调
     */
    @Override
    public void setCabinetVolume(String sn, int volume, RequestCallback<Void> callback) {
        try {
            // Volume uses an unsigned byte type with no range check, the same encoding as the full
            // power threshold.
            String operationName = context.getString(R.string.operation_set_cabinet_volume);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45002);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", volume);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜最大功率
     *
     * @param sn       要操作的电柜sn
     * @param power    最大功率
     * @param callback 回调
     */
    @Override
    public void setCabinetMaxPower(String sn, int power, RequestCallback<Void> callback) {
        try {
            // Maximum power is typed as an unsigned 16-bit integer and passed through unchanged.
            String operationName = context.getString(R.string.operation_set_cabinet_max_power);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45003);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectData.put("v", power);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置限电流次数
     * 设置电柜限电流次数
     *
     * @param sn       要操作的电柜sn
     * @param number   次数
     * @param callback 回调
     */
    @Override
    public void setNumberOfCurrentLimiting(String sn, int number, RequestCallback<Void> callback) {
        try {
            // The count uses the same unsigned 16-bit typing as the charge current and maximum
            // power setters.
            String operationName = context.getString(R.string.operation_set_number_of_current_limiting);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45033);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectData.put("v", number);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改电柜IP and 端口
     *
     * @param sn          要操作的电柜sn
     * @param ip          需要修改的新IP
     * @param port        需要修改的新IP对应的端口号
     * @param rebootAfter 设置完后是否重启电柜
     * @param callback    回调
     */
    @Override
    public void modifyCabinetIpAndPort(String sn, String ip, int port, Boolean rebootAfter, RequestCallback<Void> callback) {
        try {
            // The IP and the port go as two entries in one request, the port as an unsigned 16-bit
            // value, so the cabinet receives both changes together.
            String operationName = context.getString(R.string.operation_modify_ip_or_domain);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45004);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.STRING.getValue());
            jsonObjectData.put("v", ip);
            array.put(jsonObjectData);
            JSONObject jsonObjectDataPort = new JSONObject();
            jsonObjectDataPort.put("i", 45006);
            jsonObjectDataPort.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectDataPort.put("v", port);
            array.put(jsonObjectDataPort);
            // The reboot entry is appended last, after the address and port entries, so it is the
            // final entry of the array.
            if (rebootAfter) {
                JSONObject jsonObjectDataReboot = new JSONObject();
                jsonObjectDataReboot.put("i", 45007);
                jsonObjectDataReboot.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
                jsonObjectDataReboot.put("v", 239);
                array.put(jsonObjectDataReboot);
            }
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改电柜域名and端口
     *
     * @param sn          要操作的电柜sn
     * @param domain      需要修改的新域名
     * @param port        需要修改的新域名对应的端口号
     * @param rebootAfter 设置完后是否重启电柜
     * @param callback    回调
     */
    @Override
    public void modifyCabinetDomainAndPort(String sn, String domain, int port, Boolean rebootAfter, RequestCallback<Void> callback) {
        try {
            // Same layout and operation name as modifyCabinetIpAndPort; only the attribute id of
            // the address entry differs, marking the value as a domain.
            String operationName = context.getString(R.string.operation_modify_ip_or_domain);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45005);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.STRING.getValue());
            jsonObjectData.put("v", domain);
            array.put(jsonObjectData);
            JSONObject jsonObjectDataPort = new JSONObject();
            jsonObjectDataPort.put("i", 45006);
            jsonObjectDataPort.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
            jsonObjectDataPort.put("v", port);
            array.put(jsonObjectDataPort);
            // As with the IP variant, the optional reboot entry is added after the domain and port
            // entries.
            if (rebootAfter) {
                JSONObject jsonObjectDataReboot = new JSONObject();
                jsonObjectDataReboot.put("i", 45007);
                jsonObjectDataReboot.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
                jsonObjectDataReboot.put("v", 239);
                array.put(jsonObjectDataReboot);
            }
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜编号
     *
     * @param sn          要操作的电柜sn
     * @param cabinetCode 电柜编号
     * @param rebootAfter 设置完后是否重启电柜
     * @param callback    回调
     */
    @Override
    public void modifyCabinetCode(String sn, String cabinetCode, Boolean rebootAfter, RequestCallback<Void> callback) {
        try {
            // The cabinet code is sent as a string entry, optionally followed by the same reboot
            // entry used by rebootDevice.
            String operationName = context.getString(R.string.operation_modify_cabinet_code);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45010);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.STRING.getValue());
            jsonObjectData.put("v", cabinetCode);
            array.put(jsonObjectData);
            if (rebootAfter) {
                JSONObject jsonObjectDataReboot = new JSONObject();
                jsonObjectDataReboot.put("i", 45007);
                jsonObjectDataReboot.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_INTEGER_16_BIT.getValue());
                jsonObjectDataReboot.put("v", 239);
                array.put(jsonObjectDataReboot);
            }
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用禁用仓门
     *
     * @param sn        要操作的电柜sn
     * @param doorIndex 仓门位置编号
     * @param type      启用禁用开关 0为启用1为禁用
     * @param callback  回调
     */
    @Override
    public void enableWareHouseDoor(String sn, int doorIndex, int type, RequestCallback<Void> callback) {
        try {
            // Only type 0 enables; any other value, not just 1, selects the disable name and
            // attribute id, so type 1 sends attribute 8500 with the name 禁用仓门. These names are
            // fixed literals, not string resources.
            String optName = type == 0 ? "启用仓门" : "禁用仓门";
            JSONArray array = new JSONArray();
            JSONObject index = new JSONObject();
            index.put("i", type == 0 ? 45062 : 8500);
            index.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            // The door number travels as the value, so the attribute id alone decides between
            // enabling and disabling.
            index.put("v", doorIndex);
            array.put(index);
            cabinetOperation(sn, optName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开门
     *
     * @param sn        要操作的电柜sn
     * @param doorIndex 仓门位置编号
     * @param callback  回调
     */
    @Override
    public void openWareHouseDoor(String sn, int doorIndex, RequestCallback<Void> callback) {
        try {
            // doorIndex is sent as an unsigned byte value under one fixed attribute id; it is not
            // checked against the cabinet's door count here.
            String operationName = context.getString(R.string.operation_open_door);
            JSONArray array = new JSONArray();
            JSONObject index = new JSONObject();
            index.put("i", 50000);
            index.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            index.put("v", doorIndex);
            array.put(index);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置蜂鸣器启用
     * 设置电柜蜂鸣器启用，true为启用false为禁用
     *
     * @param sn       要操作的电柜sn
     * @param callback 回调
     */
    @Override
    public void setBuzzerEnable(String sn, boolean isEnable, RequestCallback<Void> callback) {
        try {
            String operationName = context.getString(R.string.operation_buzzer_switch);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            // The boolean is encoded as 1 for true and 0 for false, and the array is logged before
            // it is sent.
            jsonObjectData.put("i", 45036);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", isEnable ? 1 : 0);
            array.put(jsonObjectData);
            Log.i("SetBuzzerEnableLog", array.toString());
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜debug模式是否开启
     * 设置电柜debug模式是否开启,true为开启false为关闭
     *
     * @param sn       要操作的电柜sn
     * @param isEnable debug开关
     * @param callback 回调
     */
    @Override
    public void setDebugEnable(String sn, boolean isEnable, RequestCallback<Void> callback) {
        try {
            String operationName = context.getString(R.string.operation_debug_switch);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            // Same 1 and 0 encoding as the buzzer switch, under a different attribute id.
            jsonObjectData.put("i", 45024);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", isEnable ? 1 : 0);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更改电柜自定义属性值
     *
     * @param sn            要操作的电柜sn
     * @param attributeStrId 属性的strId
     * @param dataType      请求参数数据类型
     * @param paramValue    请求参数值
     * @param callback      回调
     */
    @Override
    public void setCustomAttributeValue(String sn, String attributeStrId, int dataType, Object paramValue, RequestCallback<Void> callback) {
        try {
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            // The attribute is looked up by its string id; when it is unknown the callback
            // receives ATTRIBUTE_NOT_EXIST through onFailed and no request is sent.
            DeviceAttribute attribute = DeviceAttributeUtils.getInstance().getAttributeByStrId(attributeStrId);
            if (attribute == null) {
                callback.onFailed(ErrorCode.ATTRIBUTE_NOT_EXIST.getValue(), ErrorCode.ATTRIBUTE_NOT_EXIST.getMessage());
                return;
            }
            // The operation name and id come from the attribute record instead of a string
            // resource, while the data type comes from the caller and is not compared with the
            // attribute.
            String operationName = attribute.getName();
            jsonObjectData.put("i", attribute.getId());
            jsonObjectData.put("t", dataType);
            // paramValue is put as given, so the caller must pass a value that matches dataType,
            // such as a number for a numeric type or a string for the string type.
            jsonObjectData.put("v", paramValue);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置电柜预留控制开关1 0:关闭，1:开启
     *
     * @param sn       要操作的电柜sn
     * @param isEnable 设置电柜预留控制开关
     * @param callback 回调
     */
    @Override
    public void setReserveSwitch1Enable(String sn, boolean isEnable, RequestCallback<Void> callback) {
        // Uses the same 1 and 0 encoding as the buzzer switch; the three reserve switches differ
        // only in their attribute id.
        try {
            String operationName = context.getString(R.string.operation_debug_switch);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45037);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", isEnable ? 1 : 0);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜预留控制开关2 0:关闭，1:开启
     *
     * @param sn       要操作的电柜sn
     * @param isEnable 设置电柜预留控制开关
     * @param callback 回调
     */
    @Override
    public void setReserveSwitch2Enable(String sn, boolean isEnable, RequestCallback<Void> callback) {
        // Second reserve switch, built the same way as the first with its own attribute id.
        try {
            String operationName = context.getString(R.string.operation_debug_switch);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45038);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", isEnable ? 1 : 0);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置电柜预留控制开关3 0:关闭，1:开启
     *
     * @param sn       要操作的电柜sn
     * @param isEnable 设置电柜预留控制开关
     * @param callback 回调
     */
    @Override
    public void setReserveSwitch3Enable(String sn, boolean isEnable, RequestCallback<Void> callback) {
        // Third reserve switch, built the same way as the first two with its own attribute id.
        try {
            String operationName = context.getString(R.string.operation_debug_switch);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45039);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", isEnable ? 1 : 0);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义下发字符串指令
     *
     * @param sn       要操作的电柜sn
     * @param remote   指令内容
     * @param callback 回调
     */
    @Override
    public void setCustomRemote(String sn, String remote, RequestCallback<Void> callback) {
        try {
            // The command text is sent verbatim as a string value; beyond JSON encoding it is not
            // checked or changed.
            String operationName = context.getString(R.string.operation_custom_remote);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45042);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.STRING.getValue());
            jsonObjectData.put("v", remote);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新电柜数据（电柜数据上报到数据库）
     *
     * @param sn       要操作的电柜sn
     * @param callback 回调
     */
    @Override
    public void updateDeviceData(String sn, RequestCallback<Void> callback) {
        try {
            // Shares its attribute id and operation name with updateAbnormalRecord; the value 1
            // here against 2 there is the only difference in what is sent.
            String operationName = context.getString(R.string.operation_update_device_data);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45000);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", 1);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新异常记录（申请电柜异常记录上报到数据库）
     *
     * @param sn       要操作的电柜sn
     * @param callback 回调
     */
    @Override
    public void updateAbnormalRecord(String sn, RequestCallback<Void> callback) {
        try {
            // Same entry as updateDeviceData but with the value 2, which per the method
            // description asks for the abnormal records to be reported.
            String operationName = context.getString(R.string.operation_update_device_data);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 45000);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.UNSIGNED_BYTE.getValue());
            jsonObjectData.put("v", 2);
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询电柜在线状态
     *
     * @param sn       要操作的电柜sn
     * @param callback 回调(data:boolean)
     */
    @Override
    public void getTSmartOnlineStatus(String sn, RequestCallback<Boolean> callback) {
        // Forwards with showErrorMsg true; the result is reduced to a boolean before it reaches
        // the caller.
        getTSmartOnlineStatus(sn, callback, true);

    }

    private void getTSmartOnlineStatus(String sn, RequestCallback<Boolean> callback, Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // Only the sn is sent; no type or snType is needed for this endpoint.
            requestJson.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getTSmartOnlineStatus(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    try {
                        // Only the string "1" counts as online, and any other value is reported as
                        // offline. If the field is missing or the body is not JSON, the device is
                        // also reported as offline.
                        boolean isOnline = new JSONObject(data).getString("tsmartOnlineStatus").equals("1");
                        callback.onSuccess(isOnline);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onSuccess(false);
                    }
                }
            }

            @Override
            public void onRetry() {
                // The retry sends the same sn again with error display turned off.
                getTSmartOnlineStatus(sn, callback, false);
            }
        });
    }




    /**
     * 配置异常说明文档
     *
     * @param productId          产品id
     * @param exceptionIndexJson 异常说明列表json
     * @param callback           回调
     */
    @Override
    public void configExceptionIndex(String productId, String exceptionIndexJson, RequestCallback<Void> callback) {
        // Type 0 marks an exception index upload: the JSON text goes as warnInfoData and no file
        // part is attached.
        configDocument(productId, 0, exceptionIndexJson, null, callback);
    }

    /**
     * 配置使用说明文档
     *
     * @param productId 产品id
     * @param pdfFile   pdf文档文件
     * @param callback  回调
     */
    @Override
    public void configUsingHelpFile(String productId, File pdfFile, RequestCallback<Void> callback) {
        // Type 1 marks a help document upload: the PDF becomes the file part and no warnInfoData
        // is added.
        configDocument(productId, 1, null, pdfFile, callback);
    }

    private void configDocument(String productId, int type, String exceptionIndexJson, File pdfFile, RequestCallback<Void> callback) {
        // Forwards with showErrorMsg true, matching the other public entry points.
        configDocument(productId, type, exceptionIndexJson, pdfFile, callback, true);
    }

    private void configDocument(final String productId, final int type, final String exceptionIndexJson, final File pdfFile, final RequestCallback<Void> callback, final boolean showErrorMsg) {
        // Parameters are added to the shared UploadHelper singleton and read back by builder()
        // below, so overlapping calls that use the helper share this staged state.
        UploadHelper.getInstance().addParameter("productId", productId);
        UploadHelper.getInstance().addParameter("type", type);
        if (exceptionIndexJson != null) {
            UploadHelper.getInstance().addParameter("warnInfoData", exceptionIndexJson);
        }
        // part stays null for the exception index case; for the help document the PDF is sent
        // under the form field helpDocument with its own file name.
        MultipartBody.Part part = null;
        if (pdfFile != null) {
            // okhttp reads the file when the request body is written, so the file must still exist
            // until the upload has run.
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/pdf"), pdfFile);
            part = MultipartBody.Part.createFormData("helpDocument", pdfFile.getName(), requestFile);
        }

        // builder() is evaluated here while the parameters are still staged; clear() runs only
        // after the call has been enqueued.
        CloudInterfaceCache.retrofit.create(DeviceApi.class).configDocument(UploadHelper.getInstance().builder(), part).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                // A retry runs configDocument again, which stages the same parameters anew because
                // the first call already cleared them.
                configDocument(productId, type, exceptionIndexJson, pdfFile, callback, false);
            }
        });
        // Clearing keeps this request's fields out of the next upload that goes through the shared
        // helper.
        UploadHelper.getInstance().clear();
    }

    /**
     * 获取指定产品产品文档信息
     *
     * @param hardwareCode 产品hardwareCode
     * @param callback     回调
     */
    @Override
    public void getProductDocument(String hardwareCode, RequestCallback<ProductDocument> callback) {
        // Forwards with showErrorMsg true; the document is looked up by hardware code rather than
        // by product id.
        getProductDocument(hardwareCode, callback, true);
    }

    private void getProductDocument(final String hardwareCode, final RequestCallback<ProductDocument> callback, final boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("hardwareCode", hardwareCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getProductDocument(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // A null ProductDocument is delivered as a successful null result.
                    ProductDocument productDocument = new Gson().fromJson(data, ProductDocument.class);
                    if (productDocument == null) {
                        callback.onSuccess(null);
                        return;
                    }
                    // warnInfoData comes back as a JSON string, the same form configExceptionIndex
                    // uploads, and is expanded into ExceptionIndex objects; when it is null Gson
                    // returns null and the list is set to null.
                    ArrayList<ExceptionIndex> exceptionIndexList = new Gson().fromJson(productDocument.getWarnInfoData(), new TypeToken<ArrayList<ExceptionIndex>>() {
                    }.getType());
                    productDocument.setExceptionIndexList(exceptionIndexList);
                    callback.onSuccess(productDocument);
                }
            }

            @Override
            public void onRetry() {
                getProductDocument(hardwareCode, callback, false);
            }
        });
    }

    /**
     * 获取指定设备硬件代码的在线升级任务列表
     *
     * @param hardwareCode 电柜hardwareCode
     * @param callback     回调
     */
    @Override
    public void getDeviceUpgradeMission(String hardwareCode, RequestCallback<ArrayList<DeviceUpgradeMission>> callback) {
        // Forwards with showErrorMsg true; the returned missions supply the taskId that
        // upgradeDevice needs.
        getDeviceUpgradeMission(hardwareCode, callback, true);
    }

    private void getDeviceUpgradeMission(final String hardwareCode, final RequestCallback<ArrayList<DeviceUpgradeMission>> callback, final boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("hardwareCode", hardwareCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getDeviceUpgradeMission(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The response array is mapped to DeviceUpgradeMission objects through a
                    // TypeToken, keeping the element type.
                    ArrayList<DeviceUpgradeMission> missionList = new Gson().fromJson(data, new TypeToken<ArrayList<DeviceUpgradeMission>>() {
                    }.getType());
                    callback.onSuccess(missionList);
                }
            }

            @Override
            public void onRetry() {
                getDeviceUpgradeMission(hardwareCode, callback, false);
            }
        });
    }

    /**
     * 指定设备硬件代码的在线操作（进行升级操作）
     *
     * @param hardwareCode 电柜hardwareCode
     * @param taskId       升级任务id，在 获取指定设备硬件代码的在线升级任务列表 接口返回值列表的taskId字段
     * @param callback     回调
     */
    @Override
    public void upgradeDevice(String hardwareCode, String taskId, RequestCallback<Void> callback) {
        // Forwards with showErrorMsg true; per the parameter description taskId is taken from a
        // mission returned by getDeviceUpgradeMission.
        upgradeDevice(hardwareCode, taskId, callback, true);
    }

    private void upgradeDevice(final String hardwareCode, final String taskId, final RequestCallback<Void> callback, final boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("hardwareCode", hardwareCode);
            requestJson.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).upgradeDevice(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {

                // The response data is ignored and success is reported with a null Void result.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onRetry() {
                upgradeDevice(hardwareCode, taskId, callback, false);
            }
        });
    }



    /**
     * 下发更新电柜记录指令
     *
     * @param sn          电柜sn
     * @param startTime   开始时间，秒级时间戳
     * @param endTime     结束时间，秒级时间戳
     * @param pageNo      页号
     * @param description 描述，为空时cmd为1，否则cmd为2并下发desc
     * @param type        事件类型
     * @param callback    回调
     */
    @Override
    public void updateCabinetRecord(String sn, long startTime, long endTime, int pageNo, String description, CabinetRecordType type, RequestCallback<Void> callback) {
        try {
            // The record request travels through the ordinary attribute write path as one
            // string-typed entry whose value is a nested JSON object turned into text.
            String operationName = context.getString(R.string.operation_get_cabinet_record);
            JSONArray array = new JSONArray();
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("i", 47004);
            jsonObjectData.put("t", DeviceAttributeDataTypeEnum.STRING.getValue());
            JSONObject jsonObject = new JSONObject();
            // An empty or null description gives cmd 1 and no desc; for example "door" gives cmd 2
            // with desc "door". TextUtils.isEmpty treats null and "" alike.
            if (TextUtils.isEmpty(description)) {
                jsonObject.put("cmd", 1);
            } else {
                jsonObject.put("cmd", 2);
            }
            jsonObject.put("pageNo", pageNo);
            // The times are passed in seconds as given, unlike getRecordList, which formats them
            // as date strings.
            jsonObject.put("starttime", startTime);
            jsonObject.put("endtime", endTime);
            if (!TextUtils.isEmpty(description)) {
                jsonObject.put("desc", description);
            }
            // The event field holds the CabinetRecordType value; the resulting object is stored as
            // text under v, which is why the entry is typed as a string.
            jsonObject.put("event", type.getValue());
            jsonObjectData.put("v", jsonObject.toString());
            Log.i("RecordLog", jsonObjectData.toString());
            array.put(jsonObjectData);
            cabinetOperation(sn, operationName, array, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取电柜记录
     *
     * @param sn          电柜sn
     * @param startTime   开始时间，秒级时间戳
     * @param endTime     结束时间，秒级时间戳
     * @param pageNo      页号
     * @param description 描述
     * @param type        事件类型
     * @param callback    回调(data:String)
     */
    @Override
    public void getRecordList(String sn, long startTime, long endTime, int pageNo, String description, int type, RequestCallback<String> callback) {
        // A new SimpleDateFormat per call keeps calls independent, since that class is not
        // thread-safe; it formats in the device's default time zone.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Seconds are multiplied by 1000 to get the milliseconds that format expects; for example
        // a startTime of 90 becomes 90000 ms before formatting.
        Log.i("RecordListLog", simpleDateFormat.format(startTime * 1000) + "---" + simpleDateFormat.format(endTime * 1000));
        // The fields go as separate parameters rather than a JSON body, with the page size fixed
        // at 10; the handler is built with error display off, and the raw response text is
        // returned.
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getRecordList(sn,
                simpleDateFormat.format(startTime * 1000),
                simpleDateFormat.format(endTime * 1000),
                type,
                description,
                pageNo, 10)
                .enqueue(new CommonResponseHandler(callback, false) {
                    @Override
                    public void onSuccess(String data) {
                        if (null != callback) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onRetry() {

                    }
                });
    }

    /**
     * 从数据库查询电柜单个字段信息
     *
     * @param sn       要查询信息的电柜sn
     * @param type     电柜类型
     * @param snType   电柜sn类型
     * @param key      查询字段名称
     * @param callback 回调（data:String）
     */
    @Override
    public void getCabinetSingleInfo(String sn, int type, int snType, String key, RequestCallback<String> callback) {
        // Forwards with showErrorMsg true; this is a single-field query like the single-name
        // getCabinetInfoCustom but with a different missing-key result.
        getCabinetSingleInfo(sn, type, snType, key, callback, true);

    }

    private void getCabinetSingleInfo(final String sn, final int type, final int snType, final String key, final RequestCallback<String> callback, final Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("sn", sn);
            requestJson.put("type", type);
            requestJson.put("snType", snType);
            List<String> list = new ArrayList<>();
            list.add(key);
            // The key is wrapped in a one-element list and sent as JSON text under names, as in
            // the other detail queries.
            requestJson.put("names", new Gson().toJson(list));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getCabinetDetail(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                try {
                    // getString throws when the key is missing, so a missing field or an
                    // unparseable body reaches the callback as null, whereas getCabinetInfoCustom
                    // gives an empty string.
                    String s = new JSONObject(data).getString(key);
                    if (null != callback) {
                        callback.onSuccess(s);
                    }
                } catch (JSONException e) {
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // The retry asks for the same key again with error display turned off.
                getCabinetSingleInfo(sn, type, snType, key, callback, false);
            }
        });

    }



    /**
     * ip列表
     *
     * @param callback 回调(data:List<IpEntity>)
     */
    @Override
    public void getIpList(RequestCallback<List<IpEntity>> callback) {
        // Forwards with showErrorMsg true; the endpoint is called without any request arguments.
        getIpList(callback, true);
    }

    private void getIpList(RequestCallback<List<IpEntity>> callback, Boolean showErrorMsg) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, "");
        CloudInterfaceCache.retrofit.create(DeviceApi.class).getIpList().enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The response array is mapped to IpEntity objects and handed over as a List.
                    List<IpEntity> list = new Gson().fromJson(data, new TypeToken<ArrayList<IpEntity>>() {
                    }.getType());
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onRetry() {
                // The retry calls the same parameterless endpoint again with error display turned
                // off.
                getIpList(callback, false);
            }
        });
    }




    /**
     * 保存联网信息
     *
     * @param type     类型
     * @param address  类型为ip时ip地址，类型为域名时域名地址
     * @param port     端口号
     * @param describe 短描述
     * @param callback 回调(data:String)
     */
    @Override
    public void saveIpList(int type, String address, int port, String describe, RequestCallback<String> callback) {
        // Forwards with showErrorMsg true; per the parameter description, type tells whether
        // address is an IP or a domain.
        saveIpList(type, address, port, describe, callback, true);

    }

    private void saveIpList(int type, String address, int port, String describe, RequestCallback<String> callback, Boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // All four values are sent as given, without checking the address against the type,
            // and the raw response string is returned.
            requestJson.put("type", type);
            requestJson.put("address", address);
            requestJson.put("port", port);
            requestJson.put("describe", describe);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).saveIpInfo(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRetry() {
                // The retry sends the same four values again with error display turned off.
                saveIpList(type, address, port, describe, callback, false);
            }
        });
    }



    /**
     * 删除联网信息
     *
     * @param callback 回调(data:String)
     */
    @Override
    public void deleteIp(String id, RequestCallback<String> callback) {
        // Forwards with showErrorMsg true to the public three-argument overload.
        deleteIp(id, callback, true);
    }

    public void deleteIp(String id, RequestCallback<String> callback, boolean showErrorMsg) {
        JSONObject requestJson = new JSONObject();
        try {
            // Only the id is sent; the raw response string is handed back without parsing.
            requestJson.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJson.toString());
        CloudInterfaceCache.retrofit.create(DeviceApi.class).deleteIpInfo(requestBody).enqueue(new CommonResponseHandler(callback, showErrorMsg) {
            @Override
            public void onSuccess(String data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRetry() {
                // The retry deletes by the same id again with error display turned off.
                deleteIp(id, callback, false);
            }
        });
    }
}
