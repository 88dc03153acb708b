/*
 * Rewrites responses from URLs with a "v3" path segment; all other responses pass through
 * unchanged. A 202 with a Location header starts a blocking poll of that location until the job
 * reports "succeeded" or "failed", sleeping for Retry-After seconds between attempts. A succeeded
 * job's "data" string becomes the response body. Error bodies shaped {"error":{"detail","codes"}}
 * are rewritten to {"error":{"reason","flags"}}. Anything it cannot interpret is thrown as
 * V3JobInterceptorException, an IOException.
 */
package cynelia.com.occasio.api.retrofit.requests

import app.util.JsonHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class V3JobInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response = chain.proceed(request)

        // Use the presence of v3 in the url as a proxy for detecting whether the returned response is
        // from v3 or not.
        if ("v3" !in response.request.url.pathSegments) {
            // Always return early when this is not a v3 request
            return response
        }

        // A 202 means the job was accepted but has not finished, and the Location header is
        // required to know where to poll.
        if (response.code == 202) {
            val locationHeader = response.header("Location")
                ?: throw V3JobInterceptorException(
                    response.code,
                    "v3 endpoint returning a 202 but no Location header"
                )

            // newBuilder keeps the original method, headers and body, so only the URL changes for
            // every poll request.
            val newRequest = chain.request()
                .newBuilder()
                .url(locationHeader)
                .build()

            // The 202 response is closed before polling starts, so its resources are released.
            response.close()

            response = poll(chain, newRequest)
        } else if (!response.isSuccessful) {
            // The body can be read only once, which is why a rebuilt body is attached rather than
            // reusing the original. For example, {"error":{"detail":"x","codes":["a"]}} becomes
            // {"error":{"reason":"x","flags":["a"]}}, keeping the same HTTP code.
            val errorBody = response.body
                ?.string()
                ?.let { JSONObject(it) }
                ?.let { v3Error -> toErrorResponseBodyOrNull(v3Error) }

            if (errorBody != null) {
                return response
                    .newBuilder()
                    .body(errorBody)
                    .code(response.code)
                    .build()
            }

            // An unsuccessful response without a readable error body is treated as malformed.
            throw V3JobInterceptorException(response.code, "Malformed error response")
        }

        return response
    }

    private fun toErrorResponseBodyOrNull(v3Error: JSONObject): ResponseBody? {
        val errorResponse = toErrorResponse(v3Error)

        return errorResponse
            ?.toString()
            ?.toResponseBody("application/json".toMediaType())
    }

    @Throws(V3JobInterceptorException::class, InterruptedException::class, JSONException::class)
    private fun poll(chain: Interceptor.Chain, request: Request): Response {
        var response: Response
        var jsonResponse: JSONObject?
        var status: String?

        while (true) {
            response = chain.proceed(request)
            jsonResponse = response.body?.string()?.let { JSONObject(it) }
            status = jsonResponse?.let { JsonHelper.optString(it, "status") }

            if (status == null) {
                break
            }

            when (status) {
                "pending" -> {
                    response.close()

                    // Retry-After must be a whole number of seconds. For example, "5" sleeps 5000
                    // ms on the calling thread, while a date value fails toLongOrNull and throws.
                    val retryAfter = response.headers["Retry-After"]?.toLongOrNull()
                        ?: throw V3JobInterceptorException(
                            response.code,
                            "Pending job status does not define Retry-After header"
                        )

                    Thread.sleep(TimeUnit.SECONDS.toMillis(retryAfter))
                }

                "succeeded" -> {
                    return try {
                        // A response without a "data" key makes getString throw, and that
                        // JSONException is turned into the interceptor's own exception.
                        response
                            .newBuilder()
                            .body(jsonResponse!!
                                .getString("data")
                                .toResponseBody("application/json".toMediaType())
                            )
                            .build()
                    } catch (e: JSONException) {
                        throw V3JobInterceptorException(response.code, "Succeeded job status has no data key")
                    }
                }

                "failed" -> {
                    // 999 replaces the poll's HTTP status, so a failed job never keeps the
                    // 200-range code its poll response came with.
                    val errorBody = toErrorResponseBodyOrNull(jsonResponse!!)
                    return errorBody
                        ?.let {
                            response
                                .newBuilder()
                                .body(it)
                                .code(999) // Marks a failed job
                                .build()
                        }
                        ?: throw V3JobInterceptorException(response.code, "Failed job status has malformed error response")
                }

                else -> {
                    break
                }
            }
        }

        // Reached after a break. A body in the v3 error shape is thrown with its detail and codes.
        // Otherwise the message names the status, for example "Unsupported status: null" when the
        // body had no status.
        jsonResponse?.let {
            V3ErrorResponse.fromJson(it)?.let { error ->
                throw V3JobInterceptorException(response.code, error.detail, error.codesAsList)
            }
        }

        throw V3JobInterceptorException(response.code, "Unsupported status: $status in job response")
    }

    /**
     * Returns null unless fromJson finds the full error shape. "detail" and "codes" are copied
     * under "reason" and "flags".
     */
    private fun toErrorResponse(v3Error: JSONObject): JSONObject? {
        val error = V3ErrorResponse.fromJson(v3Error) ?: return null

        val errorReason = JSONObject().apply {
            put("reason", error.detail)
            put("flags", error.codes)
        }

        return JSONObject().apply {
            put("error", errorReason)
        }
    }

    private class V3ErrorResponse constructor(
        val detail: String,
        val codes: JSONArray,
        val codesAsList: List<String>
    ) {
        companion object {

            /**
             * Converts each element with getString, so the list keeps the array's order.
             */
            private fun toList(array: JSONArray): List<String> {
                return (0 until array.length()).map { index -> array.getString(index) }
            }

            /**
             * Returns null if "error", "codes" or "detail" is missing or has the wrong type. This
             * lets callers treat any malformed error as "no error body".
             */
            fun fromJson(json: JSONObject): V3ErrorResponse? {
                return try {
                    val error = json.getJSONObject("error")
                    val codes = error.getJSONArray("codes")
                    val detail = error.getString("detail")

                    V3ErrorResponse(
                        detail = detail,
                        codes = codes,
                        codesAsList = toList(codes)
                    )
                } catch (e: JSONException) {
                    null
                }
            }
        }
    }
}
