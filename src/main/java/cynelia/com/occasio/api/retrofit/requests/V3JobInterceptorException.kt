/*
 * IOException carrying the HTTP status, a reason and error flags, which default to empty.
 */
package cynelia.com.occasio.api.retrofit.requests

import java.io.IOException

class V3JobInterceptorException(val httpStatusCode: Int, val reason: String, val flags: List<String> = emptyList()) : IOException(reason)
