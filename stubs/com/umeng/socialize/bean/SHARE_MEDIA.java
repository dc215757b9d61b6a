// Stand-in for Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the platforms to sign in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
