package com.syvetor.idiom.router

import unnamed.BooleanCallback
import unnamed.PageRefreshEvent
import unnamed.iIiII1ll

class IdiomMainBusinessServiceCallback : BooleanCallback<Boolean?>() {

    override fun onResult(t: Boolean?) {
        iIiII1ll.IIIi().iIII1l(PageRefreshEvent())
    }

}
