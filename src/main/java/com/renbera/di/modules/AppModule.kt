/*
 * Supplies the network layer and small app-wide objects to AppComponent: one shared Retrofit
 * client, the API interfaces built from it, the preferences helper and the package name. The last
 * two are drawn from the Context bound into the component.
 */
package com.renbera.di.modules

import android.content.Context
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import com.renbera.general.Aware3Application
import com.renbera.general.api.ResourceCallAdapterFactory
import com.renbera.general.appsetup.api.LaunchApi
import com.renbera.general.appsetup.models.AppSetup
import com.renbera.helpers.SharedPreferences.SharedPrefsHelper
import com.renbera.helpers.SharedPreferences.SharedPrefsHelperImpl
import com.renbera.modules.appsearch.AppObject
import com.renbera.modules.profile.api.ProfileApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class AppModule {

    /** Plain strings first, then JSON:API documents (the app setup), then everything else as JSON. */
    @Provides
    @Singleton
    fun retrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(Aware3Application.getApiBaseUrl())
        .addCallAdapterFactory(ResourceCallAdapterFactory())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(JSONAPIConverterFactory(ResourceConverter(AppSetup::class.java)))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Unscoped, so each injection builds a fresh proxy. All of them share the one Retrofit client,
     * whose base URL is read once, when that client is first built.
     */
    @Provides
    fun launchApi(retrofit: Retrofit): LaunchApi = retrofit.create(LaunchApi::class.java)

    @Provides
    fun profileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)

    /**
     * Hands out a new, empty AppObject on every injection.
     */
    @Provides
    fun currentApp(): AppObject = AppObject()

    /**
     * An unqualified String binding, so any plain String injected from this graph is the package
     * name.
     */
    @Provides
    fun packageName(context: Context): String = context.packageName

    @Provides
    fun sharedPrefsHelper(context: Context): SharedPrefsHelper = SharedPrefsHelperImpl(context)
}
