/*
 * The JSON:API converter registered in AppModule builds this from the server's app_setup resource.
 */
package com.renbera.general.appsetup.models

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/** An app's setup, served as a JSON:API resource of type app_setup. */
@Type("app_setup")
class AppSetup {
    /**
     * Filled from the resource's id, for example "1001".
     */
    @Id
    var id: String? = null
    var applicationType: String? = null
    var appStatus: String? = null
    var products: Map<String, Boolean>? = null
    var features: List<AppFeature>? = null
}
