/*
 * Dagger factory that creates EncryptionUtil instances from a LaunchApiService, taken either from
 * a held provider or as a ready instance.
 */
package com.renbera.general.appsetup;

import com.renbera.general.appsetup.api.LaunchApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptionUtil_Factory implements Factory<EncryptionUtil> {
  private final Provider<LaunchApiService> launchApiServiceProvider;

  public EncryptionUtil_Factory(Provider<LaunchApiService> launchApiServiceProvider) {
    this.launchApiServiceProvider = launchApiServiceProvider;
  }

  @Override
  public EncryptionUtil get() {
    // Every call builds a new EncryptionUtil and asks the provider for the service at that moment.
    return new EncryptionUtil(launchApiServiceProvider.get());
  }

  public static EncryptionUtil_Factory create(Provider<LaunchApiService> launchApiServiceProvider) {
    return new EncryptionUtil_Factory(launchApiServiceProvider);
  }

  public static EncryptionUtil newEncryptionUtil(LaunchApiService launchApiService) {
    return new EncryptionUtil(launchApiService);
  }
}
