package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.syvetor.idiom.router.IdiomMainBusinessService;

import java.util.Map;

/**
 * The route table of the group "main_business", as ARouter's annotation processor makes it from the {@code @Route}
 * on IdiomMainBusinessService (written by hand: the processor does not run on Kotlin sources here). The app adds it
 * with ARouter's {@code addRouteGroup}, since ARouter cannot scan the app's dex for its tables under Robolectric.
 */
public class ARouter$$Group$$main_business implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main_business/service/main", RouteMeta.build(RouteType.PROVIDER, IdiomMainBusinessService.class,
                "/main_business/service/main", "main_business", null, -1, -2147483648));
    }
}
