/*
 * Values are built through the companion: success carries data and no message, error carries a
 * message and optional data.
 */
package com.renbera.general.api

/** The outcome of an API call: its status, the data it brought and, on error, a message. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?): Resource<T> = Resource(Status.ERROR, data, message)
    }
}
