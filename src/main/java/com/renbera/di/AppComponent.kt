/*
 * Dagger graph for the whole app. Its factory takes the Context, which AppModule's providers need
 * for the package name and the preferences. It exposes the view-model factory, the setup manager
 * and the encryption utility. Because it carries both @Singleton and @PerActivity, bindings of
 * either scope live as long as this one component.
 */
package com.renbera.di

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.renbera.di.modules.AppModule
import com.renbera.di.modules.launch.LaunchActivityModule
import com.renbera.di.scopes.PerActivity
import com.renbera.general.appsetup.AppSetupManager
import com.renbera.general.appsetup.EncryptionUtil
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/** The application's graph; Aware3Application builds it and the activities and services read it. */
@Singleton
@PerActivity
@Component(modules = [AppModule::class, LaunchActivityModule::class])
interface AppComponent {

    fun viewModelFactory(): ViewModelProvider.Factory

    fun appSetupManager(): AppSetupManager

    fun encryptionUtil(): EncryptionUtil

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }
}
