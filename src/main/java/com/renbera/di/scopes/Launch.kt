package com.renbera.di.scopes

import javax.inject.Qualifier

/** Qualifies the LaunchApiService that the launch screen uses. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Launch
