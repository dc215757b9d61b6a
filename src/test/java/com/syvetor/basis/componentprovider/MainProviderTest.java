/*
 * Robolectric test that registers a PageRefreshEvent collector on the project's EventBus, drives
 * the MainProvider from ComponentManager through one state change and one reset, and expects
 * exactly two refresh events. The collector is registered before the calls and unregistered after
 * them, so only events from these two calls are counted.
 */
package com.syvetor.basis.componentprovider;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.PageRefreshEvent;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainProviderTest {

    public static class PageRefreshes {
        final List<PageRefreshEvent> events = new ArrayList<>();

        @Subscribe
        public void onPageRefresh(PageRefreshEvent event) {
            events.add(event);
        }
    }

    @Test
    public void adStateRefreshesThePageThroughTheMainServiceWhileAdsAreOff() {
        PageRefreshes page = new PageRefreshes();
        EventBus.getDefault().register(page);
        MainProvider mainProvider = ComponentManager.Companion.getInstance().getMainProvider();

        mainProvider.onAdStateChanged(true, true);
        mainProvider.onAdStateReset();
        // Unregistered before the assertion, so later events cannot change the count.
        EventBus.getDefault().unregister(page);

        assertEquals(2, page.events.size());
    }
}
