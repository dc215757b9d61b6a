/*
 * Asks the OAID SDK for the device OAID and hands the result to an IdListener. getDeviceIds starts
 * the request. A nonzero init code, or any Throwable from init, is reported at once through
 * onIdFailed. A zero code leaves the answer to the SDK's OnSupport callback.
 */
package com.yao.guang.base.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 向 OAID SDK (MSA) 获取设备的 OAID, 把它或错误码交给监听
 */
public class MiitHelper implements IIdentifierListener {
    /** 设备不提供 OAID 时的错误码 */
    public static final int ERROR_NOT_SUPPORTED = 1008612;

    private final IdListener listener;

    public MiitHelper(IdListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also covers errors, such as linkage
            // failures, thrown while the SDK starts.
            code = ERROR_NOT_SUPPORTED;
        }
        if (code != 0) {
            listener.onIdFailed(code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device, a null supplier and an empty OAID all end as ERROR_NOT_SUPPORTED.
        String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
        if (TextUtils.isEmpty(oaid)) {
            listener.onIdFailed(ERROR_NOT_SUPPORTED);
        } else {
            listener.onIdReceived(oaid);
        }
    }

    public interface IdListener {
        void onIdReceived(@NonNull String id);

        void onIdFailed(int errorCode);
    }
}
