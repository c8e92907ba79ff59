/*
 * Dagger factory for LaunchActivityViewModel, which needs five collaborators: the launch and
 * profile API services, the app setup manager, the encryption helper and the shared preferences
 * helper. The constructor and create only store providers, so nothing is resolved until get runs,
 * while newLaunchActivityViewModel skips providers and takes instances already built.
 */
package com.renbera.general.appsetup;

import com.renbera.general.appsetup.api.LaunchApiService;
import com.renbera.helpers.SharedPreferences.SharedPrefsHelper;
import com.renbera.modules.profile.api.ProfileApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchActivityViewModel_Factory implements Factory<LaunchActivityViewModel> {
  private final Provider<LaunchApiService> launchApiServiceProvider;

  private final Provider<ProfileApiService> profileServiceProvider;

  private final Provider<AppSetupManager> appSetupManagerProvider;

  private final Provider<EncryptionUtil> encryptionUtilProvider;

  private final Provider<SharedPrefsHelper> sharedPrefsHelperProvider;

  public LaunchActivityViewModel_Factory(Provider<LaunchApiService> launchApiServiceProvider,
      Provider<ProfileApiService> profileServiceProvider,
      Provider<AppSetupManager> appSetupManagerProvider,
      Provider<EncryptionUtil> encryptionUtilProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    this.launchApiServiceProvider = launchApiServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
    this.appSetupManagerProvider = appSetupManagerProvider;
    this.encryptionUtilProvider = encryptionUtilProvider;
    this.sharedPrefsHelperProvider = sharedPrefsHelperProvider;
  }

  @Override
  public LaunchActivityViewModel get() {
    // Each call resolves all five providers afresh, in the order the view model's constructor
    // lists them, and returns a new view model; whether the dependencies themselves are shared
    // depends on the providers passed in.
    return new LaunchActivityViewModel(launchApiServiceProvider.get(), profileServiceProvider.get(), appSetupManagerProvider.get(), encryptionUtilProvider.get(), sharedPrefsHelperProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called here.
   */
  public static LaunchActivityViewModel_Factory create(Provider<LaunchApiService> launchApiServiceProvider,
      Provider<ProfileApiService> profileServiceProvider,
      Provider<AppSetupManager> appSetupManagerProvider,
      Provider<EncryptionUtil> encryptionUtilProvider,
      Provider<SharedPrefsHelper> sharedPrefsHelperProvider) {
    return new LaunchActivityViewModel_Factory(launchApiServiceProvider, profileServiceProvider, appSetupManagerProvider, encryptionUtilProvider, sharedPrefsHelperProvider);
  }

  /**
   * Used when the caller already holds the five dependencies, so no provider is touched.
   */
  public static LaunchActivityViewModel newLaunchActivityViewModel(LaunchApiService launchApiService,
      ProfileApiService profileApiService, AppSetupManager appSetupManager,
      EncryptionUtil encryptionUtil, SharedPrefsHelper sharedPrefsHelper) {
    return new LaunchActivityViewModel(launchApiService, profileApiService, appSetupManager, encryptionUtil, sharedPrefsHelper);
  }
}
