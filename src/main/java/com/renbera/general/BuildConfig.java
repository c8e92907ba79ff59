package com.renbera.general;

public final class BuildConfig {
  /** The id under which the API server keeps this app's setup. */
  public static final String APP_ID = "1001";
}
