/*
 * The Application keeps a static handle to itself once created and owns the lazily built Dagger
 * graph. That graph reads the API base URL from a system property when Retrofit is first built.
 */
package com.renbera.general

import android.app.Application
import android.content.Context
import com.renbera.di.AppComponent
import com.renbera.di.DaggerAppComponent
import com.renbera.modules.appsearch.AppObject

class Aware3Application : Application() {

    /** Built on first use, so the API base URL setting is read then. */
    val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    override fun onCreate() {
        super.onCreate()
        // Until this runs, getAppContext answers null.
        instance = this
    }

    /** The app that AppSetupManager holds as current, or null before any setup was loaded. */
    fun getCurrentApp(): AppObject? = component.appSetupManager().currentApp

    companion object {
        /** The setting that names the API server's base URL. */
        const val API_BASE_URL_PROPERTY = "api.base.url"

        private var instance: Aware3Application? = null

        @JvmStatic
        fun getAppContext(): Context? = instance?.applicationContext

        /**
         * Falls back to the built-in default when the property is unset; the tests set it before
         * the graph is first used.
         */
        @JvmStatic
        fun getApiBaseUrl(): String = System.getProperty(API_BASE_URL_PROPERTY, "https://push.example/")
    }
}
