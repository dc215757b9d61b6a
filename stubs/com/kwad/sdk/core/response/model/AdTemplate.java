// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the answer to one request, holding its ads' data.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {

    public List<AdInfo> adInfoList = new ArrayList<>();
}
