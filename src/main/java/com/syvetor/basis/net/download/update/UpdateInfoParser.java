/*
 * fetch parses its string argument as JSON into an UpdateInfo with fastjson.
 */
package com.syvetor.basis.net.download.update;

import com.alibaba.fastjson.JSON;

import unnamed.Fetcher;
import unnamed.UpdateInfo;

public class UpdateInfoParser extends Fetcher {

    @Override
    public UpdateInfo fetch(String params) {
        return JSON.parseObject(params, UpdateInfo.class);
    }
}
