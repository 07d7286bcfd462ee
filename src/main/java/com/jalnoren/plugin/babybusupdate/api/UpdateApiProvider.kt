package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.utils.downloadutils.ApiManager

object UpdateApiProvider {

    // Each getter caches its own instance, built with its own converter
    @Volatile
    private var stringApi: UpdateApi? = null
    @Volatile
    private var api: UpdateApi? = null

    /**
     * Builds the string-converter instance on first use; getApi keeps its own.
     */
    fun getStringApi(): UpdateApi? {
        if (stringApi == null) {
            synchronized(UpdateApiProvider::class.java) {
                if (stringApi == null) {
                    stringApi = ApiManager.getStringInstance().create(UpdateApi::class.java)
                }
            }
        }
        return stringApi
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
