/*
 * Receives WeChat callbacks from both the launching intent and any later one, then closes at once.
 * Each response is forwarded to the registered WxPayProvider along with the current tempFrom.
 */
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ModuleRegistry;
import unnamed.WxPayProvider;

/**
 * 微信返回登录或支付结果时打开的页面: 结果连同登录来源交给 SDK 的微信模块
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** 进行中的登录的来源 (WxPayAuthHandler.login 设置) */
    public static int tempFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance gets later results here instead of through onCreate.
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // 读取结果不需要 app id
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // tempFrom is read only when the response arrives, so a newer login that changed it in the
        // meantime determines the source passed with this response.
        ModuleRegistry.getInstance(WxPayProvider.class).onWxResponse(tempFrom, resp);
    }
}
