package com.velrivik.tsmart.sdk.service;

import androidx.annotation.NonNull;

import com.velrivik.tsmart.cloud.enums.AnayCountItem;
import com.velrivik.tsmart.cloud.enums.AnayListEntity;
import com.velrivik.tsmart.cloud.enums.QrInfo;
import com.velrivik.tsmart.sdk.callback.NeedLoginCallback;
import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.enums.SmsCodeType;

/**
 * 用户身份相关接口
 */
public interface AccountService {
    /**
     * 获取短信验证码
     *
     * @param account  用户名
     * @param codeType 验证码类型
     * @param callback 回调
     */
    void getSmsCode(@NonNull String account,
                           @NonNull SmsCodeType codeType,
                           @NonNull RequestCallback<String> callback);

    /**
     * 获取登录二维码
     *
     * @param callback 回调
     */
    void getQrcodePic(@NonNull RequestCallback<QrInfo> callback);

    /**
     * 手机验证码校验
     *
     * @param account  用户名（手机号或者邮箱）
     * @param code     验证码
     * @param codeType 验证码类型
     * @param callback 回调
     */
    void checkCode(@NonNull String account,
                          @NonNull String code,
                          @NonNull SmsCodeType codeType,
                          @NonNull RequestCallback<Boolean> callback);

    /**
     * 账号密码登录
     *
     * @param account  用户名（手机号或者邮箱）
     * @param password 密码
     * @param callback 回调
     */
    void loginByAccount(@NonNull String account,
                               @NonNull String password,
                               @NonNull RequestCallback<Integer> callback);

    /**
     * 验证码登录
     *
     * @param account  用户名（手机号或者邮箱）
     * @param code     验证码
     * @param callback 回调
     */
    void loginByCode(@NonNull String account,
                            @NonNull String code,
                            @NonNull RequestCallback<Integer> callback);


    /**
     * 重置密码
     *
     * @param account     用户名（手机号或者邮箱）
     * @param newPassword 新密码
     * @param code        验证码
     * @param codeType    当前验证码的类型
     * @param callback    回调
     */
    void modifyPassword(@NonNull String account,
                               @NonNull String newPassword,
                               @NonNull String code,
                               @NonNull SmsCodeType codeType,
                               @NonNull RequestCallback<Void> callback);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 自动登录
     */
    void autoLogin(@NonNull RequestCallback<Integer> callback);

    /**
     * Delivers an AnayCountItem, the same result type as getCount, so a shared handler cannot tell
     * from the payload type which call it answered.
     */
    void getLastExits(@NonNull RequestCallback<AnayCountItem> callback);

    /**
     * Takes no parameters besides the callback, so the caller passes no scope for the count.
     */
    void getCount(@NonNull RequestCallback<AnayCountItem> callback);

    /**
     * Only the page number is passed, unlike the other paged calls here, so the page size is not
     * chosen by the caller. Each AnayListEntity.Data in the result is one row of WarnListAdapter.
     */
    void getWarningList(int pageNumber, @NonNull RequestCallback<AnayListEntity> callback);

    /**
     * 设置回调接口 在自动登录失败后调用
     *
     * @param listener 回调
     */
    void setNeedLoginListener(NeedLoginCallback listener);
}
