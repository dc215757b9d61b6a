/*
 * Posts a page refresh event on the default bus for any result, including null.
 */
package com.syvetor.idiom.router

import unnamed.BooleanCallback
import unnamed.EventBus
import unnamed.PageRefreshEvent

class IdiomMainBusinessServiceCallback : BooleanCallback<Boolean?>() {

    override fun onResult(t: Boolean?) {
        EventBus.getDefault().post(PageRefreshEvent())
    }

}
