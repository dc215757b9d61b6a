// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): an image of a native ad (the stand-in's ads have none).
package com.kwad.sdk.api;

public interface KsImage {

    String getImageUrl();
}
