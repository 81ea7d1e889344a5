package com.velrivik.tsmart.sdk.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrivik.tsmart.sdk.callback.RequestCallback;
import com.velrivik.tsmart.sdk.entitys.Feedback;
import com.velrivik.tsmart.sdk.entitys.UserAllInfo;
import com.velrivik.tsmart.sdk.entitys.UserBasicInfo;
import com.velrivik.tsmart.sdk.entitys.UserPermission;
import com.velrivik.tsmart.sdk.enums.UserAttributeEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户操作相关接口
 */
public interface UserService {
    /**
     * 获取当前用户的基本信息
     *
     * @param callback 回调
     */
    void getCurrentUserInfo(@NonNull RequestCallback<UserBasicInfo> callback);


    /**
     * 修改用户信息
     *
     * @param userId         用户id
     * @param userAttributes 用户属性
     * @param realName       用户名称（如果要设置为不修改 则传null或空字符串）
     * @param callback       回调
     */
    void modifyUserInfo(@NonNull String userId,
                               @Nullable String realName,
                               @NonNull HashMap<UserAttributeEnum, Object> userAttributes,
                               @NonNull RequestCallback<Void> callback);


    /**
     * 企业账号下新增管理员
     *
     * @param realName   姓名
     * @param account    用户名（手机号或邮箱）
     * @param password   密码
     * @param contact    手机号码
     * @param industry   所属行业
     * @param permission 分配的权限（字符串数组）
     * @param callback   回调
     */
    void addNewAdmin(@NonNull String realName,
                            @NonNull String account,
                            @NonNull String password,
                            @NonNull String contact,
                            @NonNull String industry,
                            @NonNull ArrayList<String> permission,
                            @NonNull RequestCallback<Void> callback);

    /**
     * 企业账号下新增维护者
     *
     * @param sn         机柜id
     * @param realName   姓名
     * @param account    用户名（手机号或邮箱）
     * @param password   密码
     * @param permission 分配的权限（字符串数组）
     * @param callback   回调
     */
    void addNewMaintainer(@NonNull String sn,
                                 @NonNull String realName,
                                 @NonNull String account,
                                 @NonNull String password,
                                 @NonNull ArrayList<String> permission,
                                 @NonNull RequestCallback<Void> callback);


    /**
     * 查询指定设备下的管理员账号（维护员）信息
     *
     * @param sn         设备id
     * @param pageNumber 第几页
     * @param pageSize   每页记录数量
     * @param callback   回调
     */
    void queryAdministratorsList(@NonNull String sn,
                                        int pageNumber,
                                        int pageSize,
                                        @NonNull RequestCallback<ArrayList<UserBasicInfo>> callback);

    /**
     * 查询维护者信息
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数量
     * @param callback   回调
     */
    void queryMaintainersList(int pageNumber,
                                     int pageSize,
                                     @NonNull RequestCallback<ArrayList<UserBasicInfo>> callback);

    /**
     * 禁用用户接口
     *
     * @param userId   用户id
     * @param isEnable true: 启用  false:禁用
     * @param callback 回调
     */
    void disableUser(@NonNull String userId,
                            @NonNull Boolean isEnable,
                            @NonNull RequestCallback<Void> callback);

    /**
     * 删除指定ID角色的账号信息
     *
     * @param account  用户id
     * @param callback 回调
     */
    void deleteUser(@NonNull String account,
                           @NonNull RequestCallback<Void> callback);

    /**
     * 上传头像
     *
     * @param file     头像图片
     * @param callback 回调
     */
    void modifyAvatar(@NonNull File file, RequestCallback<String> callback);

    /**
     * 查询用户的全部详细信息
     *
     * @param userId   用户id
     * @param callback 回调
     */
    void getUserInfo(@NonNull String userId, RequestCallback<UserAllInfo> callback);

    /**
     * 提交用户反馈
     *
     * @param type     设备类型
     * @param title    问题标题
     * @param content  问题内容
     * @param callback 回调
     */
    void postFeedback(int type,
                              @NonNull String title,
                              @NonNull String content,
                              @NonNull RequestCallback<Void> callback);

    /**
     * 查询用户反馈列表
     *
     * @param pageNumber 第几页
     * @param pageSize   页大小
     * @param callback   回调
     */
    void queryFeedbackList(int pageNumber,
                                  int pageSize,
                                  @NonNull RequestCallback<ArrayList<Feedback>> callback);

    /**
     * 查询管理员基础权限
     *
     * @param callback 回调
     */
    void queryAllUserPermission(@NonNull RequestCallback<ArrayList<UserPermission>> callback);

    /**
     * Uses the same result type as queryAllUserPermission. No user id is passed, so the caller
     * cannot choose whose permissions are returned.
     */
    void queryCurrentUserPermission(@NonNull RequestCallback<ArrayList<UserPermission>> callback);
}
