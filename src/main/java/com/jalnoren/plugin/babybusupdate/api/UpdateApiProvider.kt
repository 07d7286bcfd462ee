package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.utils.downloadutils.ApiManager

object UpdateApiProvider {

    // Both getters share this one cached instance
    private var api: UpdateApi? = null

    /**
     * Whichever getter runs first builds the shared instance, and the other getter then returns
     * that same instance instead of building its own.
     */
    fun getStringApi(): UpdateApi? {
        if (api == null) {
            synchronized(UpdateApiProvider::class.java) {
                if (api == null) {
                    api = ApiManager.getStringInstance().create(UpdateApi::class.java)
                }
            }
        }
        return api
    }

    /**
     * The null check outside the lock skips locking once the instance exists; the second check
     * inside stops two threads from both creating it.
     */
    fun getApi(): UpdateApi? {
        if (api == null) {
            synchronized(UpdateApiProvider::class.java) {
                if (api == null) {
                    api = ApiManager.get().create(UpdateApi::class.java)
                }
            }
        }
        return api
    }
}
