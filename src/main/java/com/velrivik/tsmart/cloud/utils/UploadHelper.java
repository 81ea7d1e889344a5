package com.velrivik.tsmart.cloud.utils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 收集 multipart 请求的文本参数，每个参数作为一个以 key 命名的 text/plain 表单项。
 * 调用顺序：addParameter…，builder() 交给 @PartMap，然后 clear()。
 */
public class UploadHelper {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static volatile UploadHelper instance;

    private final Map<String, String> params = new LinkedHashMap<>();

    private UploadHelper() {
    }

    public static UploadHelper getInstance() {
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Values are sent as their text (numbers included). A null value and a File are skipped: files
     * go as their own MultipartBody.Part, not as a text field.
     */
    public synchronized UploadHelper addParameter(String key, Object value) {
        if (key == null || value == null || value instanceof File) {
            return this;
        }
        params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns a new map, so a later clear() does not empty a request that was already built.
     */
    public synchronized Map<String, RequestBody> builder() {
        Map<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            map.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue()));
        }
        return map;
    }

    public synchronized void clear() {
        params.clear();
    }
}
