/*
 * Fetches a URL with GET and, on Volley's worker thread, turns the body into an object of the
 * given class with Gson. The result then goes to the listener on delivery. Any failure while
 * decoding or parsing becomes a ParseError for the error listener.
 */
package com.alnefen.inmult.network

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import java.nio.charset.Charset

/** A GET request whose body Gson parses into [clazz]. */
class TypedRequest<T>(
    url: String,
    private val clazz: Class<T>,
    private val headers: Map<String, String>?,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(Method.GET, url, errorListener) {

    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        // With no charset in Content-Type, Volley's parseCharset falls back to ISO-8859-1.
        val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
        Response.success(Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: Exception) {
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) = listener.onResponse(response)
}
