/*
 * Sends analytics events through AnalyticsHelper. The open and login events carry empty property
 * objects, and reportLogin marks the login as reported in AppPrefs after tracking it.
 */
package com.syvetor.basis.componentprovider;

import org.json.JSONObject;

import unnamed.AnalyticsHelper;
import unnamed.AppPrefs;

public class ReportProvider {

    public void openApp() {
        AnalyticsHelper.trackEvent("open_app", new JSONObject());
    }

    public void reportLogin() {
        AnalyticsHelper.trackEvent("login", new JSONObject());
        AppPrefs.getInstance().setLoginReported();
    }

    public void trackEvent(String event, JSONObject properties) {
        AnalyticsHelper.trackEvent(event, properties);
    }
}
