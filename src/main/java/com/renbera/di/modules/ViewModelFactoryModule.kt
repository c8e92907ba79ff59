/*
 * Builds the factory that BaseActivity hands to ViewModelProviders, which looks each requested
 * class up in the map of providers Dagger collects.
 */
package com.renbera.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import javax.inject.Provider

/**
 * Provides the ViewModelProvider.Factory that builds each view model from the Dagger map of
 * providers keyed by its class (see ViewModelKey).
 */
@Module
class ViewModelFactoryModule {

    @Provides
    fun viewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The lookup is by exact class, so a subclass or an unbound class throws. Each call asks
        // the provider again, so whether instances are shared follows the provider's own binding.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            providers[modelClass]?.get() as T? ?: throw IllegalArgumentException("No view model bound for $modelClass")
    }
}
