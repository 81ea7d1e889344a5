/*
 * Central list of server locations for the cloud API: four base URL choices, then relative
 * endpoint paths grouped by prefix such as user/, company/, device/, upgrade/, feedback/,
 * product/, ipHost/ and overview/. Every value is a compile-time String constant, so every caller
 * shares these exact strings, and changing one path changes every request built from it.
 */
package com.velrivik.tsmart.cloud.constant;

public class ApiConstants {

    /**
     * All four base URLs hold the same string, so choosing BASE_URL_DEV, BASE_URL_YUFA,
     * BASE_URL_TEST or BASE_URL reaches the same host and path. Each ends in a slash, which keeps
     * the final path segment when a relative path is resolved against it.
     */
    public static final String BASE_URL_DEV = "https://api.example/power-exchange/";
    public static final String BASE_URL_YUFA = "https://api.example/power-exchange/";
    public static final String BASE_URL_TEST = "https://api.example/power-exchange/";
    public static final String BASE_URL = "https://api.example/power-exchange/";

    /**
     * Paths carry no leading slash. Under standard URL resolution a leading slash would replace
     * the base URL's path instead of being appended after it.
     */
    public static final String LOGIN_BY_ACCOUNT = "user/appUserLogin";

    public static final String GET_USER_INFO = "user/userInfo";

    public static final String SAVE_IP_INFO = "ipHost/saveIpHostInfo";

    public static final String DELETE_IP_INFO = "ipHost/deleteById";

    public static final String GET_IP_LIST = "ipHost/list";

    public static final String QUERY_COMPANY_LIST = "company/companyList";

    public static final String GET_COMPANY_DETAIL = "company/getCompanyInfo";

    public static final String MODIFY_COMPANY_INFORMATION = "company/editCompany";

    public static final String DISABLE_COMPANY = "company/disableCompany";

    public static final String CREATE_COMPANY = "company/createCompany";

    public static final String VALIDATE_COMPANY = "company/validateCompany";

    /**
     * Both product list paths sit under company/, not product/, and the second is spelled
     * getAllproductList with a lower-case p. The path text, not the constant name, must be kept
     * exactly.
     */
    public static final String QUERY_PRODUCT_LIST = "company/productList";

    public static final String QUERY_ALL_PRODUCT_LIST = "company/getAllproductList";

    public static final String SEARCH_DEVICE = "device/deviceSearch";

    public static final String UPGRADE_DEVICE = "upgrade/recommend";

    public static final String ADD_MAINTAINER = "user/addThirdUser";

    public static final String ADD_ADMIN = "user/addSecUser";

    public static final String QUERY_USER_LIST = "user/userInfoList";

    public static final String GET_DEVICE_UPGRADE_MISSION = "upgrade/taskListInfo";

    public static final String LOGIN_BY_CODE = "user/quickLogin";

    public static final String GET_FEEDBACK_LIST = "feedback/feedbackInfoList";

    public static final String POST_FEEDBACK = "feedback/commitFeedbackInfo";

    public static final String MODIFY_USER_INFO = "user/editUser";

    public static final String DELETE_USER = "user/deleteUser";

    public static final String DISABLE_USER = "user/disableUser";

    /**
     * The path is device/updateDeviceInfo, so the server sees a device update whatever the
     * constant name says.
     */
    public static final String CABINET_OPERATION = "device/updateDeviceInfo";

    public static final String GET_CABINET_DETAIL = "device/cabinetOrProductDetail";

    public static final String GET_PRODUCT_DOCUMENT = "product/getHelpDocument";

    public static final String MODIFY_PASSWORD = "user/forgetOrUpdatePwd";

    public static final String MODIFY_AVATAR = "user/headImg";

    public static final String QUERY_ALL_USER_PERMISSION = "user/permissionList";

    public static final String QUERY_CURRENT_USER_PERMISSION = "user/currentUserPermission";

    public static final String CHECK_CODE = "user/verification/checkCode";

    public static final String CURRENT_USER_INFO = "user/currentUserInfo";

    public static final String CONFIG_DOCUMENT = "product/helpDocumentConf";

    public static final String GET_SMS_CODE = "user/getCode";

    public static final String REFRESH_TOKEN = "user/refreshAccessToken";

    public static final String GET_COUNT = "overview/count";

    public static final String GET_ANAYLIZE_LIST = "overview/list";

    public static final String DEVICE_SEARCH_HISTORY = "device/deviceHistoryList";

    public static final String CABINET_OPT_RECORD = "device/cabinetOptList";

    public static final String GET_TSMART_ONLINE_STATUS = "device/tsmartOnlineStatus";

    public static final String GET_LAST_EXIST = "overview/lastExist";

    /**
     * The only path here with three segments.
     */
    public static final String CABINET_RECORD_LIST = "overview/history/list";
}
