package com.renbera.di.scopes

import javax.inject.Scope

/** One instance for as long as the graph that serves an activity lives. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
