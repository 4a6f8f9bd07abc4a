/*
 * Fetches data through Retrofit, maps the raw body and passes it to a save callback before
 * returning it. request always calls the network; postRequest reads the database first and goes to
 * the network only when that yields null or an empty collection.
 */
package com.zalverel.data.utils

import retrofit2.Response

suspend inline fun <T : Any, reified A> request(
        noinline mapper: (A) -> T,
        crossinline network: suspend () -> Response<A>,
        crossinline saveResult: suspend (T) -> Unit
): T {
    val networkResponse = network()
    
    if (!networkResponse.isSuccessful) {
        throw IllegalStateException(networkResponse.message())
    }
    
    val body = networkResponse.body() ?: throw IllegalStateException("Something went wrong")
    val response = mapper(body)
    saveResult(response)
    return mapper(body)
}

suspend inline fun <T, reified A : Any> postRequest(
        noinline mapper: (A) -> T,
        crossinline database: suspend () -> T?,
        crossinline network: suspend () -> A?,
        crossinline saveResult: suspend (T) -> Unit
): T {
    val data = database()

    // fall back to the network only when the database has nothing (null or an empty collection)
    when (data) {
        // A null result is treated as a null collection here, so null and an empty list both count
        // as missing; non-collection values skip this branch.
        null, is Collection<*> -> if ((data as Collection<*>?).isNullOrEmpty()) {
            val networkResponse = network()
            if (networkResponse != null) {
                val response = mapper(networkResponse)
                saveResult(response)
                return mapper(networkResponse)
            } else {
                throw IllegalStateException("Something went wrong")
            }
        }
    }

    // Non-empty database data is returned without calling the network.
    @Suppress("UNCHECKED_CAST")
    return data as T
}
