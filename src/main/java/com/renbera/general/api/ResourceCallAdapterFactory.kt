/*
 * Retrofit asks this factory about every API method, and it claims only return types of the form
 * Call<Resource<X>>. It tells Retrofit to convert the body as X, then wraps each call so that
 * answers and failures alike reach the caller as a successful Response holding a Resource. A
 * suspend method returning Resource<X> reaches it as Call<Resource<X>>.
 */
package com.renbera.general.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets API methods return Resource<T>: a 2xx answer becomes a success holding the body, any other
 * answer or a failed request an error whose message tells what went wrong.
 */
class ResourceCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next adapter factory.
        if (getRawType(returnType) != Call::class.java) return null
        // For Call<Resource<EndUser>>, resourceType is Resource<EndUser>, and dataType below is
        // EndUser.
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resourceType) != Resource::class.java) return null
        val dataType = getParameterUpperBound(0, resourceType as ParameterizedType)
        return object : CallAdapter<Any, Call<Resource<Any>>> {
            override fun responseType(): Type = dataType
            override fun adapt(call: Call<Any>): Call<Resource<Any>> = ResourceCall(call)
        }
    }

    private class ResourceCall<T>(private val delegate: Call<T>) : Call<Resource<T>> {

        override fun enqueue(callback: Callback<Resource<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Every server answer, 2xx or not, is delivered through onResponse; callers
                    // tell the outcomes apart by the Resource's status.
                    callback.onResponse(this@ResourceCall, Response.success(toResource(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // A network failure also becomes a normal response: for example, a refused
                    // connection yields ERROR with the exception's message, or with its class name
                    // when that message is null.
                    val error = Resource.error<T>(t.message ?: t.javaClass.simpleName, null)
                    callback.onResponse(this@ResourceCall, Response.success(error))
                }
            })
        }

        override fun execute(): Response<Resource<T>> = Response.success(toResource(delegate.execute()))

        private fun toResource(response: Response<T>): Resource<T> {
            // A 2xx answer without a body, such as 204, gives SUCCESS with null data.
            if (response.isSuccessful) return Resource.success(response.body())
            // Reading the error body consumes it. A 404 with body "not found" becomes the message
            // "HTTP 404: not found"; an empty or blank body leaves just "HTTP 404".
            val body = response.errorBody()?.string()
            return Resource.error("HTTP ${response.code()}" + (if (body.isNullOrBlank()) "" else ": $body"), null)
        }

        /**
         * Wraps a clone of the delegate, so the copy can run even after this call has run.
         */
        override fun clone(): Call<Resource<T>> = ResourceCall(delegate.clone())
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
