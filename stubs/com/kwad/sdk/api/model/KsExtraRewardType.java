// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the annotation on an extra reward's type.
package com.kwad.sdk.api.model;

public @interface KsExtraRewardType {
}
