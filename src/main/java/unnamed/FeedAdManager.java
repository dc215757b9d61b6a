/*
 * Creates, tracks and positions feed ad views inside one FeedAdContainerView, driven by JSON
 * messages that each carry an ad id. loadAd creates one AdComponent per id, or reuses an existing
 * one, then attaches a state listener and starts it. That listener reports status codes back
 * through AdParams as serialized JSON; on load it also inserts the ad view and later reports the
 * view's width and height. updateLayout, refreshVisibility, pauseAd and resumeAd look components
 * up by the same id in componentMap. clickedMap and visibilityMap hold per-id load and visibility
 * state that these calls share. After destroy, the views are removed and the map is cleared, so
 * later lookups find nothing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.widget.FeedAdContainerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告布局显示管理
 */
public class FeedAdManager {
    private static final String TAG = StringDecoder.decode(new byte[] {}, new byte[] {});

    /**
     * Set to null by destroy; onLoaded checks it for null before adding views.
     */
    private FeedAdContainerView container;
    private Activity activity;

    /**
     * One component per ad id; a repeated loadAd with the same id reuses the entry instead of
     * creating a new one.
     */
    private HashMap<String, AdComponent> componentMap = new HashMap<>();
    /**
     * Works as a loaded flag: every loadAd resets it to false, onLoaded sets it to true, and
     * updateLayout only moves views whose entry is true.
     */
    private HashMap<String, Boolean> clickedMap = new HashMap<>();
    /**
     * Written only by updateLayout; refreshVisibility and onExposed treat a missing or false entry
     * as hidden.
     */
    private HashMap<String, Boolean> visibilityMap = new HashMap<>();

    /**
     * Window offset of the container, added to every position passed to layoutAdView.
     */
    private final int[] location;

    /**
     * Once set by destroy it is never cleared; refreshVisibility, onLoaded and onError stop early
     * when it is set.
     */
    private boolean destroyed;

    public FeedAdManager(FeedAdContainerView container, Activity activity){
        this.container = container;
        this.activity = activity;
        location = new int[2];
        location[0] = location[1] = 0;
        // The offset is read once here, so if the container moves later, updateLayout does not see
        // the new offset.
        container.getLocationInWindow(location);
    }

    public void refreshVisibility(JSONObject msg) {
        if (destroyed || componentMap == null) {
            return;
        }
        String adId = msg.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        AdComponent component = componentMap.get(adId);
        if (component == null) {
            return;
        }
        ViewGroup view = component.getConfig().getContainer();
        Boolean v = visibilityMap.get(adId);
        // The expression is true only when the stored value is Boolean.TRUE: null gives hidden,
        // false gives hidden, true gives visible.
        container.setAdViewVisible(view, !(v == null || !v));

        component.refresh();
    }

    /**
     * 注销广告
     */
    public void destroy() {
        // Flagged first so that listener callbacks which check destroyed return early.
        destroyed = true;
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        if (componentMap != null) {
            componentMap.clear();
        }
    }

    /**
     * Returns true only if the message is non-null, its id is non-empty and a component is
     * registered for that id; after destroy the map is empty, so the result is false.
     */
    public boolean pauseAd(JSONObject msg) {
        if (msg == null) {
            return false;
        }
        String adId = msg.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (!TextUtils.isEmpty(adId)) {
            AdComponent component = componentMap.get(adId);
            if (component != null) {
                component.pause();
                StringDecoder.decode(new byte[] {}, new byte[] {});
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors pauseAd and calls resume on the registered component.
     */
    public boolean resumeAd(JSONObject msg) {
        if (msg == null) {
            return false;
        }
        String adId = msg.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (!TextUtils.isEmpty(adId)) {
            AdComponent component = componentMap.get(adId);
            if (component != null) {
                component.resume();
                StringDecoder.decode(new byte[] {}, new byte[] {});
                return true;
            }
        }
        return false;
    }

    /**
     * 加载信息流广告，并通过回调上报状态
     */
    public AdComponent loadAd(JSONObject msg, final AdParams callback) throws JSONException {
        if (msg == null || activity == null) {
            return null;
        }
        final String adId = msg.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // If the width is missing or not numeric, optDouble gives NaN; a result of zero or below
        // makes the ad fill the parent (MATCH_PARENT) in onLoaded.
        final int width = DensityUtils2.dpToPx((float) msg.optDouble(StringDecoder.decode(new byte[] {}, new byte[] {})));

        /**
         * 回调结果
         */
        final JSONObject resultJSON = new JSONObject();
        // One result object is shared by every callback of this load; each callback overwrites the
        // status entry and reports a snapshot of the object as it is at that moment.
        resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), adId);

        AdComponent component = componentMap.get(adId);
        // Reset before the component starts, so updateLayout ignores this id until onLoaded fires
        // again.
        clickedMap.put(adId, false);

        if (component == null) {
            final FrameLayout adContainer = new FrameLayout(activity);
            // Presetting the frame bounds gives the new container its width before any layout
            // pass.
            if (width > 0) {
                adContainer.setLeft(0);
                adContainer.setRight(width);
            }

            AdConfig3 config3 = new AdConfig3();
            config3.setActivity(activity);
            config3.setAdId(adId);
            config3.setContainer(adContainer);
            component = ComponentManager.Companion.getInstance().getAdProvider().createFeedAd(config3);

            componentMap.put(adId, component);
            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + adId;
        }

        // Replaces any listener from an earlier loadAd for this id, so only the latest callback
        // and result object receive events.
        component.setStateListener(new AdStateListener3() {
            @Override
            public void onLoaded() {
                if (destroyed) {
                    return;
                }

                // This unlocks updateLayout for this id. It is set before the status report, so a
                // layout request that arrives while the report is running already takes effect.
                clickedMap.put(adId, true);
                try {
                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 1);// 加载成功
                } catch (JSONException e) {
                }
                StringDecoder.decode(new byte[] {}, new byte[] {});

                StringDecoder.decode(new byte[] {}, new byte[] {});
                if (callback != null) {
                    callback.report(resultJSON.toString());
                }

                AdComponent component = componentMap.get(adId);
                if (component == null) {
                    return;
                }
                AdConfig3 config = component.getConfig();
                if (container == null) {
                    return;
                }
                if (config == null) {
                    return;
                }
                ViewGroup view = config.getContainer();
                if (view == null) {
                    return;
                }

                // The container is added to the host first, so getLayoutParams below returns the
                // params that addAdView assigned; the requested width, or MATCH_PARENT, then
                // overrides their width.
                container.addAdView(width, view);
                view.removeAllViews();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = (width <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : width;
                view.setLayoutParams(lp);

                component.bindActivity(activity);

                // Posting defers the size check until after the view has been added and laid out;
                // the message first carries code 9 and the width in dp.
                view.post(() -> {
                    try {
                        resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 9);
                        resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DensityUtils2.pxToDp(width));// ad广告位的宽

                        // 检测广告位的高
                        int adViewHeight = view.getHeight();
                        // A height of zero means layout has not produced a size yet, so the height
                        // report waits for the next global layout pass.
                        if (adViewHeight <= 0) {
                            StringDecoder.decode(new byte[] {}, new byte[] {});
                            StringDecoder.decode(new byte[] {}, new byte[] {});
                            // 待广告大小计算完成后，进行准确的高度计算
                            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
                                int newHeight = view.getHeight();

                                try {
                                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 9);
                                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DensityUtils2.pxToDp(newHeight));// ad广告位的高
                                    StringDecoder.decode(new byte[] {}, new byte[] {});
                                    String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + adId + StringDecoder.decode(new byte[] {}, new byte[] {}) + width + StringDecoder.decode(new byte[] {}, new byte[] {}) + newHeight;
                                    if (callback != null) {
                                        callback.report(resultJSON.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The listener unregisters itself through the view tag, so the
                                // height is reported once per load.
                                Object tag = view.getTag();
                                if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                                    view.setTag(null);
                                }
                            };

                            // A listener left over from an earlier load of the same view is
                            // removed first, so two height reports never race.
                            Object tag = view.getTag();
                            if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
                            }
                            view.setTag(globalLayoutListener);

                            view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                        } else {
                            // Height is already known, so code 9 is reported at once with the
                            // height converted to dp.
                            resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), DensityUtils2.pxToDp(adViewHeight));// ad广告位的高
                            StringDecoder.decode(new byte[] {}, new byte[] {});

                            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + adId + StringDecoder.decode(new byte[] {}, new byte[] {}) + width + StringDecoder.decode(new byte[] {}, new byte[] {}) + adViewHeight;
                            if (callback != null) {
                                callback.report(resultJSON.toString());
                            }
                        }
                    } catch (JSONException ex) {
                    }
                });
            }

            @Override
            public void onClosed() {
                try {
                    // Code 3 signals the ad was closed; unlike onLoaded and onError, this callback
                    // does not check destroyed.
                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 3);// 广告关闭
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.report(resultJSON.toString());
                }
                StringDecoder.decode(new byte[] {}, new byte[] {});

                StringDecoder.decode(new byte[] {}, new byte[] {});
            }

            @Override
            public void onClicked() {
                try {
                    // Code 4 signals a click; it reuses the shared result object, so the load
                    // fields are still present.
                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 4);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.report(resultJSON.toString());
                }
                StringDecoder.decode(new byte[] {}, new byte[] {});

                StringDecoder.decode(new byte[] {}, new byte[] {});
            }

            @Override
            public void onError(String msg) {
                // Errors after destroy are dropped; otherwise code 2 is reported.
                if (destroyed) {
                    return;
                }

                try {
                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 2);// 广告组件错误
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.report(resultJSON.toString());
                }
                StringDecoder.decode(new byte[] {}, new byte[] {});

                String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + msg;
            }

            @Override
            public void onExposed() {
                // 广告展示
                try {
                    // Code 6 marks exposure; after reporting, the view's visibility is set from
                    // visibilityMap, so an id never passed to updateLayout stays hidden.
                    resultJSON.put(StringDecoder.decode(new byte[] {}, new byte[] {}), 6);
                } catch (JSONException e) {
                }
                if (callback != null) {
                    callback.report(resultJSON.toString());
                }

                StringDecoder.decode(new byte[] {}, new byte[] {});

                StringDecoder.decode(new byte[] {}, new byte[] {});

                AdComponent component = componentMap.get(adId);
                if (component == null) {
                    return;
                }
                AdConfig3 config = component.getConfig();
                ViewGroup view = config.getContainer();
                Boolean v = visibilityMap.get(adId);
                container.setAdViewVisible(view, !(v == null || !v));
            }
        });
        // Starting after the listener is attached ensures the first state change reaches this
        // load's callback.
        component.start();
        return component;
    }

    /**
     * 更新广告布局
     */
    public void updateLayout(JSONObject msg) {
        if (msg == null) return;
        // Both coordinates are sent in dp and converted to pixels; the container's window offset
        // is added before layout.
        int w = DensityUtils2.dpToPx((float) msg.optDouble(StringDecoder.decode(new byte[] {}, new byte[] {})));
        int h = DensityUtils2.dpToPx((float) msg.optDouble(StringDecoder.decode(new byte[] {}, new byte[] {})));

        String adId = msg.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        boolean visible = msg.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}));
        boolean animate = msg.optBoolean(StringDecoder.decode(new byte[] {}, new byte[] {}));

        // Stored even when no component is loaded yet, so a later onExposed or refreshVisibility
        // applies it.
        visibilityMap.put(adId, visible);
        ViewGroup layout = null;
        AdComponent component = componentMap.get(adId);
        if (component != null) {
            // A missing entry counts as not loaded, so messages for unknown ids only record
            // visibility.
            boolean isClicked = clickedMap.get(adId) == null ? false : clickedMap.get(adId); // 广告是否加载成功
            if (isClicked) {
                if (destroyed) {
                    return;
                }
                AdConfig3 config = component.getConfig();
                if (config == null) {
                    return;
                }
                layout = config.getContainer();
                if (layout == null) {
                    return;
                }
                container.layoutAdView(layout, w + location[0], h + location[1], visible, animate);
            }
        }
    }
}
