/*
 * Dagger module that puts LaunchActivityViewModel into the ViewModel map under its class key, for
 * use by the factory from the included ViewModelFactoryModule, and binds LaunchApiService per
 * activity.
 */
package com.renbera.di.modules.launch

import androidx.lifecycle.ViewModel
import com.renbera.di.modules.ViewModelFactoryModule
import com.renbera.di.modules.ViewModelKey
import com.renbera.di.scopes.Launch
import com.renbera.di.scopes.PerActivity
import com.renbera.general.appsetup.LaunchActivityViewModel
import com.renbera.general.appsetup.api.LaunchApiService
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module(includes = arrayOf(ViewModelFactoryModule::class))
abstract class LaunchActivityModule {

    @Binds
    @IntoMap
    @ViewModelKey(LaunchActivityViewModel::class)
    abstract fun bindsLaunchViewModel(launchActivityViewModel: LaunchActivityViewModel): ViewModel

    /**
     * Binds the service to itself so that it can be injected under the Launch qualifier.
     */
    @PerActivity
    @Binds
    @Launch
    abstract fun getLaunchApiService(launchApiService: LaunchApiService): LaunchApiService
}
