/*
 * Read-only view of the current app's setup: an unread-notification flag and the features, looked
 * up singly by id or as a list.
 */
package com.renbera.general.appsetup

import com.renbera.general.appsetup.models.AppFeature

/** What the rest of the app reads of the current app's setup. */
interface AppSetupRepository {
    fun hasUnreadNotifications(): Boolean

    fun getSingleFeature(id: String): AppFeature?

    fun getFeatures(): List<AppFeature>?
}
