/*
 * Dagger factory for LaunchApiService, which is built from the LaunchApi, the current AppObject,
 * an EncryptionUtil and a package name string. The encryption helper is handed over as a Lazy
 * rather than an instance, so it is created only when the service first asks for it.
 */
package com.renbera.general.appsetup.api;

import com.renbera.general.appsetup.EncryptionUtil;
import com.renbera.modules.appsearch.AppObject;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchApiService_Factory implements Factory<LaunchApiService> {
  private final Provider<LaunchApi> launchApiProvider;

  private final Provider<AppObject> currentAppProvider;

  /**
   * EncryptionUtil is in turn built from a LaunchApiService, so the service takes it as a Lazy,
   * made from this provider: that breaks the cycle between the two types.
   */
  private final Provider<EncryptionUtil> encryptionUtilProvider;

  private final Provider<String> packageNameProvider;

  public LaunchApiService_Factory(Provider<LaunchApi> launchApiProvider,
      Provider<AppObject> currentAppProvider, Provider<EncryptionUtil> encryptionUtilProvider,
      Provider<String> packageNameProvider) {
    this.launchApiProvider = launchApiProvider;
    this.currentAppProvider = currentAppProvider;
    this.encryptionUtilProvider = encryptionUtilProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public LaunchApiService get() {
    // The other three providers are resolved now, while DoubleCheck.lazy wraps the encryption
    // provider so the first get on the Lazy builds one EncryptionUtil and later gets return that
    // same object.
    return new LaunchApiService(launchApiProvider.get(), currentAppProvider.get(), DoubleCheck.lazy(encryptionUtilProvider), packageNameProvider.get());
  }

  public static LaunchApiService_Factory create(Provider<LaunchApi> launchApiProvider,
      Provider<AppObject> currentAppProvider, Provider<EncryptionUtil> encryptionUtilProvider,
      Provider<String> packageNameProvider) {
    return new LaunchApiService_Factory(launchApiProvider, currentAppProvider, encryptionUtilProvider, packageNameProvider);
  }

  /**
   * The caller supplies the Lazy itself here, so any deferral depends on what it passes.
   */
  public static LaunchApiService newLaunchApiService(LaunchApi launchApi, AppObject currentApp,
      Lazy<EncryptionUtil> encryptionUtil, String packageName) {
    return new LaunchApiService(launchApi, currentApp, encryptionUtil, packageName);
  }
}
