/*
 * One feature of an app's setup, identified by id and typed by featureType.
 */
package com.renbera.general.appsetup.models

class AppFeature {
    var id: String? = null
    var featureType: String? = null
}
