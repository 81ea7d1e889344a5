/*
 * Turns an error code into display text by looking up, at run time, a string resource named error_
 * plus the code in the context's package. The two overloads differ only in the fallback used when
 * no such resource exists.
 */
package com.velrivik.tsmart.cloud.impl;

import android.content.Context;

import com.velrivik.tsmart.cloud.R;
import com.velrivik.tsmart.sdk.service.CommonService;

/**
 * 公用接口实现类
 */
public class CommonServiceImpl implements CommonService {

    private Context context;

    public CommonServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * 根据错误码获取错误显示信息
     *
     * @param errCode 错误码
     */
    @Override
    public String getErrorReason(int errCode) {
        String errKey = "error_" + errCode;
        int id = context.getResources().getIdentifier(errKey, "string", context.getPackageName());
        // getIdentifier returns 0 when nothing matches. For example, code 1001 looks up
        // error_1001, while -1 gives error_-1, which cannot be a resource name, so a negative code
        // always falls back.
        if (id == 0) {
            return context.getString(R.string.unknown_error);
        }
        return context.getString(id);
    }

    /**
     * 根据错误码获取错误显示信息
     *
     * @param errCode   错误码
     * @param reasonStr 默认提示信息
     */
    @Override
    public String getErrorReason(int errCode, String reasonStr) {
        String errKey = "error_" + errCode;
        int id = context.getResources().getIdentifier(errKey, "string", context.getPackageName());
        if (id == 0) {
            return reasonStr;
        }
        return context.getString(id);
    }
}
