package com.syvetor.basis.net.download.update;

import com.alibaba.fastjson.JSON;

import unnamed.Fetcher;
import unnamed.UpdateInfo;

/**
 * Reads the update check's answer: the update as JSON, by {@link UpdateInfo}'s fields (versionCode, versionName,
 * updateTitle, updateContent, updateUrl, md5, forced, ignore).
 */
public class UpdateInfoParser extends Fetcher {

    @Override
    public UpdateInfo fetch(String params) {
        return JSON.parseObject(params, UpdateInfo.class);
    }
}
