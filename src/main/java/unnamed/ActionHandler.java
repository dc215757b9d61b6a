package unnamed;

import android.content.Context;

/** 处理 JSON 形式的动作 (打开网页, 跳转应用内页面等), 已处理时返回 true */
public abstract class ActionHandler {

    public abstract boolean handleDeepLink(Context context, String json);
}
