/*
 * Turns request outcomes into LiveData updates. The loading flag is set to true on construction
 * and to false on every outcome. The result LiveData gets the value on success, or null on failure
 * or exception. Errors are also shown as a toast.
 */
package com.velrivik.tsmart.sdk.callback;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseApplication;
import com.velrivik.base.utils.SingleToast;

public class UIRequestCallback<T> implements RequestCallback<T> {
    private MutableLiveData<T> resultLiveData;
    private MutableLiveData<Boolean> loadingLiveData;

    public UIRequestCallback(MutableLiveData<T> resultLiveData, MutableLiveData<Boolean> loadingLiveData) {
        this.resultLiveData = resultLiveData;
        this.loadingLiveData = loadingLiveData;
        // postValue lets this run on a background thread. Either LiveData may be null, and is then
        // skipped.
        if (this.loadingLiveData != null) {
            this.loadingLiveData.postValue(true);
        }
    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(T t) {
        if (loadingLiveData != null) {
            loadingLiveData.postValue(false);
        }
        if (resultLiveData != null) {
            resultLiveData.postValue(t);
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailed(int code, String msg) {
        if (loadingLiveData != null) {
            loadingLiveData.postValue(false);
        }
        // The toast shows msg as given, and the null posted below lets result observers detect
        // failure.
        SingleToast.show(BaseApplication.baseApp, msg);
        if (resultLiveData != null) {
            resultLiveData.postValue(null);
        }

    }

    /**
     * 异常回调
     */
    @Override
    public void onException(Throwable e) {
        if (loadingLiveData != null) {
            loadingLiveData.postValue(false);
        }
        SingleToast.show(BaseApplication.baseApp, e.toString());
        if (resultLiveData != null) {
            resultLiveData.postValue(null);
        }
    }
}
