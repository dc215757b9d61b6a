/*
 * Registers the only route of the main_business group. The map key and the path inside RouteMeta
 * are the same string, and it must equal MainProvider.MAIN_SERVICE_PATH for navigation to find
 * IdiomMainBusinessService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.syvetor.idiom.router.IdiomMainBusinessService;

import java.util.Map;

/**
 * The route table of the group "main_business": the main business service's {@code @Route}.
 */
public class ARouter$$Group$$main_business implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main_business/service/main", RouteMeta.build(RouteType.PROVIDER, IdiomMainBusinessService.class,
                "/main_business/service/main", "main_business", null, -1, -2147483648));
    }
}
