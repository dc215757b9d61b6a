package com.syvetor.basis.componentprovider.push;

/** The app's push service, as UserSessionManager holds it (ComponentManager.getPushService); the app asks nothing of it here. */
public interface IPushService {
}
