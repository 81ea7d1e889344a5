package com.velrivik.tsmart.cloud.constant;

/**
 * 保存SP的key
 */
public class SharedPreferencesConstants {
    //token sp的key
    public static final String SP_TOKEN_KEY = "account_token";
    //用户类型的key，-1为未登录
    public static final String SP_USER_TYPE = "user_type";
    //refresh token sp的key
    public static final String SP_REFRESH_TOKEN_KEY = "refresh_token";
    //账号sp的sp文件名
    public static final String SP_NAME = "com.velrivik.tsmart.electriccabinet.maintenance.Login_SP";
}
