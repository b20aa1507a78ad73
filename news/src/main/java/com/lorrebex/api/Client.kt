package com.lorrebex.api

import android.content.Context
import android.net.Uri
import com.lorrebex.api.data.entitlements.LinkErrorResponse
import com.lorrebex.api.data.ssor.SsorErrorResponse
import com.lorsavan.data.JacksonSerializer
import com.lorsavan.data.RemoteData
import com.lorsavan.utils.CookieUtils
import com.lorsavan.utils.Logger
import com.lorsavan.utils.Storage
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.Cookie
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.CancellationException

/**
 * Base class of clients.
 *
 * This class provides utilities to build clients as well as general fields and methods that are common
 * to all clients.
 */
open class Client @JvmOverloads constructor(customJacksonConverterFactory: JacksonConverterFactory? = null){
  companion object {
    const val CACHE_HEADER = "Cache-Control"
    const val FORM_URLENCODED_MEDIA_TYPE = "application/x-www-form-urlencoded"
    private const val JSON_MEDIA_TYPE = "application/json; charset=utf-8"
    const val JSON_CONTENT = "Content-Type: $JSON_MEDIA_TYPE"
    const val PRAGMA_HEADER = "Pragma"
    const val SOMETHING_WENT_WRONG_MESSAGE = "Something went wrong. Please try again."
    const val USER_AGENT_HEADER = "user-agent"

    @JvmField
    val DEFAULT_JACKSON_CONVERTER_FACTORY: JacksonConverterFactory = JacksonConverterFactory.create((ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))

    /** Serializer used to parse error bodies. */
    @JvmField
    val SERIALIZER = JacksonSerializer()
  }



  /**
   * A null factory selects the default, which ignores unknown JSON properties.
   */
  private val factory: JacksonConverterFactory = customJacksonConverterFactory ?: DEFAULT_JACKSON_CONVERTER_FACTORY

    /**
     * Creates a new well formatted cookie.
     *
     * @param name the name of the cookie.
     * @param value the value of the cookie.
     *
     * @return a well formatted cookie or null if there is no valid name and/or value.
     */
    fun createCookie(name: String, value: String?): String? {
      // If no name is passed, or it's blank, then null should be returned.
      if (name.isBlank()) {
        return null
      }

      // An empty cookie member can still be passed.
      val cookieValue = value?.trim() ?: ""

      // Avoid surrounding whitespaces for the cookie name.
      val cookieName = name.trim()

      // Cookie names must consist of token characters only.
      // If it doesn't, no cookie is created.
      val regex = Regex("^[a-zA-Z0-9!#$%&'*+.^_`|~-]+\$")
      // Example: " sid " trims to "sid" and passes, while "my id" fails on the inner space.
      if (!regex.matches(cookieName)) {
        return null
      }

      // Cookies cannot contain control chars.
      if (!isValidHeaderValue(cookieValue)) {
        return null
      }

      // Example: name "a" with value " b " gives "a=b", and a null value gives "a=".
      return "$cookieName=$cookieValue"
    }

    /**
     * Checks to see if the passed string is a valid header value.
     *
     * A string can be a header value as long as it only contains printable ASCII characters.
     *
     * @param value the value to check whether it can be set as a header value.
     *
     * @return true if the header value is indeed valid. False otherwise.
     */
    fun isValidHeaderValue(value: String?): Boolean {
      if (value == null) {
        return false
      }

      // Header values can contain spaces as well as visible ASCII characters.
      // Control characters are not allowed in the cookie value.
      val validCookieValueChar: (Char) -> Boolean = {' ' <= it && it < '\u007f'}
      // Only 0x20 to 0x7E pass, so tabs, DEL and any non-ASCII char reject the whole value. An
      // empty string passes.
      for (char in value) {
        if (!validCookieValueChar(char)) {
          return false
        }
      }

      return true
    }

    /**
     * Handles any uncaught exceptions.
     *
     * Any action that's needed after an exception has occurred is handled here.
     *
     * @param ex the exception that was thrown during execution.
     * @param message custom error message to display to the user.
     *
     * @return the result that was encountered after an exception has occurred.
     */
    protected fun <T> handleExceptionAndReturnResult(
      ex: Exception,
      message: String? = null
    ): RemoteData<T> {
      Logger.e(ex)
      // -1 marks a failure that produced no HTTP status code.
      return RemoteData(-1, message ?: "Unable to to perform request at this moment")
    }

    /**
     * Creates a Retrofit client
     *
     * @param url The url of the API.
     * @param service The API to build.
     * @param client Custom provided client.
     *
     * @return The Retrofit service that makes API calls.
     */
    protected fun <T> build(url: String, service: Class<T>, client: OkHttpClient? = null): T {
      Logger.d("original URL: $url")

      val parsedUrl: Uri = Uri.parse(url)
      val baseURL: String = if (parsedUrl.fragment != null || parsedUrl.query != null) {
        Uri.Builder().scheme(parsedUrl.scheme).authority(parsedUrl.authority).build().toString()
      } else {
        url
      }

      Logger.d("baseURL: $baseURL")

      // Retrofit rejects a base URL whose path doesn't end in "/", so one is added when missing.
      val retrofit: Retrofit.Builder = Retrofit.Builder().baseUrl(if (baseURL.endsWith("/")) baseURL else "$baseURL/")
      if (client != null) { retrofit.client(client) }
      return retrofit.addConverterFactory(factory).build().create(service)
    }

  /**
   * Processes any API call.
   *
   * @param request the REST method to call.
   * @param manageCookies indicates whether the c_idt cookie of the response should be passed on
   * instead of the response body.
   * @param errorType the type of error response to parse.
   * @param onSuccess the method to call when a successful response is received.
   * @param onError the method to call when an unsuccessful request was made.
   * @param context is needed to save the TOS cookie.
   * @param storage the persistent storage.
   */
  protected suspend fun <R: Any?> processRequest(
    request: suspend () -> Response<R>,
    manageCookies: Boolean = false,
    errorType: Class<*> = SsorErrorResponse::class.java,
    onSuccess: (RemoteData<R>) -> Unit,
    onError: (Int, String) -> Unit,
    context: Context? = null,
    storage: Storage = Storage
  ) {
    var currentURL: String? = null

    fun onRequestFailure(ex: Exception, url: String?) {
      Logger.w("An error has occurred while making the request to $url")
      Logger.e(ex)
      // The exception text is not shown to the user; only the generic message is passed on.
      onError(-1, SOMETHING_WENT_WRONG_MESSAGE)
    }

    try {
      val response: Response<R> = request()
      // Set only once a response exists, so if requestMethod throws, the failure is logged with a
      // null URL. The query is left out of the logged URL.
      currentURL = response.raw().request.url.toUri().run {
        Uri.Builder().scheme(this.scheme).authority(this.authority).path(this.path).toString()
      }

      if (response.isSuccessful) {
        Logger.i("Request was successful.")

        // Cookie names match case-insensitively and the first match wins. An empty c_tos value is
        // still saved.
        val cTOS: String? = Cookie.parseAll(response.raw().request.url, response.headers())
          .firstOrNull { it.name.equals("c_tos", ignoreCase = true) }?.value

        if (cTOS != null && context != null) {
          Logger.d("TOS cookie saved")
          Storage.set(context, CookieUtils.COOKIE_TOS_KEY, cTOS)
        }

        if (manageCookies) {
          // Extracting the CIDT from the response cookies.
          val cIDT: String = Cookie.parseAll(response.raw().request.url, response.headers()).firstOrNull { it.name.equals("c_idt", ignoreCase = true) }?.value ?: ""

          if (cIDT.isNotEmpty()) {
            // The cast is unchecked because of erasure, so callers passing manageCookies must
            // expect R to be String, or a ClassCastException surfaces on their side.
            onSuccess(RemoteData(responseData = (cIDT as R)).apply { responseCode = response.code() })
          } else {
            onError(-1, "Invalid token.")
          }
        } else {
          // A successful response with no body still calls onSuccess, with null data.
          onSuccess(RemoteData(responseData = response.body()).apply { responseCode = response.code() })
        }
      } else {
        Logger.i("Request wasn't successful.")
        var errorBody = response.errorBody()?.charStream()?.readText()

        // A missing error body becomes the text "null" here.
        val deserializedBody: Any? = SERIALIZER.deserialize(errorBody.toString(), errorType)

        if (deserializedBody == null) {
          Logger.w("Cannot parse error body: $errorBody\nURL: $currentURL")
          onError(-1, SOMETHING_WENT_WRONG_MESSAGE)
        } else when (errorType) {
          SsorErrorResponse::class.java -> {
            with (deserializedBody as SsorErrorResponse) {
              onError(response.code(), this.errorDescription ?: SOMETHING_WENT_WRONG_MESSAGE)
            }
          }
          // Link errors are only logged; neither onSuccess nor onError runs for them.
          LinkErrorResponse::class.java -> {
            (deserializedBody as LinkErrorResponse).errors?.let { errors ->
              if (errors.isNotEmpty()) { errors.forEach { Logger.e("%s: %s", it.title, it.detail) } }
            }
          }
          else -> error("Cannot parse error response")
        }
      }
    } catch (exception: CancellationException) { throw exception
    } catch (exception: Exception) { onRequestFailure(exception, currentURL) }
  }
}
