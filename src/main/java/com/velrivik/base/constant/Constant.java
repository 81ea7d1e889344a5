/*
 * Gathers the string keys, tags and event action names that several parts of the app share, so the
 * code that produces a value and the code that consumes it both refer to one field instead of
 * repeating a literal. Each value is a package-style prefix followed by the field's own name,
 * which keeps every string distinct from the others. Some fields are final and some are not, and
 * that changes how callers can use them.
 */
package com.velrivik.base.constant;

public class Constant {
    /**
     * The SP_KEY_FOR fields are final compile-time constants. The compiler copies their values
     * into the calling classes, and they can serve as switch case labels. If one of these values
     * changes, the callers must be recompiled.
     */
    public final static String SP_KEY_FOR_FIRST_LAUNCH = "com.velrivik.tsmart.app.SP_KEY_FOR_FIRST_LAUNCH";
    public static final String SP_KEY_FOR_ACCOUNT = "com.velrivik.tsmart.app.SP_KEY_FOR_ACCOUNT";
    public static final String SP_KEY_FOR_PASSWORD = "com.velrivik.tsmart.app.SP_KEY_FOR_PASSWORD";
    public static final String SP_KEY_FOR_APP_KIT_STATE = "com.velrivik.tsmart.app.SP_KEY_FOR_APP_KIT_STATE";
    public static final String SP_KEY_FOR_NEW_DEVICE_UID = "com.velrivik.tsmart.app.SP_KEY_FOR_NEW_DEVICE_UID";
    public static final String SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION";
    public static final String SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION";
    public static final String SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION = "com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION";
    public static final String SP_KEY_FOR_TEMPERATURE_TEMP_F = "com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F";

    /**
     * These three web page keys are not final. Any code can reassign them at runtime, callers read
     * the current field value instead of an inlined copy, and they cannot be used as switch case
     * labels.
     */
    public static String KEY_FOR_WEB_PAGE_TITLE = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_TITLE";
    public static String KEY_FOR_WEB_PAGE_TITLE_HINT = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_TITLE_HINT";
    public static String KEY_FOR_WEB_PAGE_URL = "com.velrivik.tsmart.app.KEY_FOR_WEB_PAGE_URL";

    public static final String TAG_FOR_UPDATE_USER_INFO = "com.velrivik.tsmart.app.TAG_FOR_UPDATE_USER_INFO";


    public static final String KEY_FOR_DEVICE_LIST_NEW = "com.velrivik.tsmart.app.KEY_FOR_DEVICE_LIST_NEW";

    /**
     * Like every EVENT_ACTION_FOR field here, this one is a non-final static, so the same
     * runtime-reassignment behaviour applies.
     */
    public static String EVENT_ACTION_FOR_TEMP_CHANGE = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_TEMP_CHANGE";

    public static final String TAG_FOR_FAMILY_LIST_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE";
    public static final String TAG_FOR_FAMILY_LOCATION_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LOCATION_CHANGE";
    public static final String TAG_FOR_ROOM_LIST_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_ROOM_LIST_CHANGE";
    public static final String TAG_FOR_DEVICE_LIST_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE";
    public static final String TAG_FOR_SCENE_LIST_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_SCENE_LIST_CHANGE";
    public static final String TAG_FOR_LINKAGE_LIST_CHANGE = "com.velrivik.tsmart.base.TAG_FOR_LINKAGE_LIST_CHANGE";
    /**
     * This value uses a different package-style prefix from the tags around it. Anything that
     * matches on it must use this field, not a string built from the shared prefix.
     */
    public static final String TAG_FOR_SMART_SCENE_ADD = "com.velrivik.smartlib.TAG_FOR_SMART_SCENE_ADD";
    public static final String TAG_FOR_SMART_LINKAGE_ADD = "com.velrivik.tsmart.base.TAG_FOR_SMART_LINKAGE_ADD";

    public static String EVENT_ACTION_FOR_DELETE_OPERATION_SHOW = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW";
    public static String EVENT_ACTION_FOR_DELETE_OPERATION_HIDE = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE";
    public static String EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT";
    public static String EVENT_ACTION_FOR_DELETE_OPERATION_SELECT = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DELETE_OPERATION_SELECT";
    public static final String TAG_FOR_NEW_MESSAGE = "com.velrivik.tsmart.base.TAG_FOR_NEW_MESSAGE";
    public static final String TAG_FOR_NEW_REPAIR = "com.velrivik.tsmart.base.TAG_FOR_NEW_REPAIR";
    public static final String TAG_FOR_UNREAD_MESSAGE = "com.velrivik.tsmart.base.TAG_FOR_UNREAD_MESSAGE";
    public static final String TAG_FOR_NOT_FAMILY_PERMISSIONS = "com.velrivik.tsmart.base.TAG_FOR_NOT_FAMILY_PERMISSIONS";

    public static String EVENT_ACTION_FOR_DEVICE_LOADING = "com.velrivik.tsmart.base.EVENT_ACTION_FOR_DEVICE_LOADING";

}
