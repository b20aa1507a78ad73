/*
 * Fetches one sports game over Retrofit and passes the result to a NetworkListener. Construction
 * requires a ScoreboardActivity context, whose scoreboard base URL is used to build the Network
 * interface. The service is itself the Retrofit callback, so a call enqueued with it reports to
 * onResponse or onFailure here. cancel() acts on whatever call is stored in sportsCall.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc

import android.content.Context
import android.util.Log

import com.evrerel.android.commons.logger.RemoteLog
import com.evrerel.flagship.features.sections.model.SportsGame

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

class SportsService(private val context: Context, private val listener: NetworkListener) : Callback<SportsGame> {

    interface ViewListener


    lateinit var network: Network
    var sportsCall: Call<SportsGame>? = null

    interface NetworkListener {

        fun onResponse(game: SportsGame?)

        fun onFailure()

    }

    interface Network {

        /**
         * For example, eventType "x" and eventId 42 request the relative path "x/42" against the
         * base URL.
         */
        @GET("{event_type}/{event_id}")
        fun fetchGame(@Path("event_type") eventType: String, @Path("event_id") eventId: Int): Call<SportsGame>

    }

    init {
        // Any other context throws here before network is assigned, so no instance exists without
        // a network.
        if (context !is ScoreboardActivity) {
            throw IllegalArgumentException("activity of type " + ScoreboardActivity::class.java.name + " is expected")
        } else {
            network = SportsRetrofit.getNetwork(context, context.scoreboardBaseUrl)
        }
    }

    fun cancel() {
        sportsCall?.cancel()
    }

    override fun onFailure(call: Call<SportsGame>?, e: Throwable?) {
        // Cancelled calls, such as those stopped by cancel(), are only logged and the listener is
        // not told. Other failures reach listener.onFailure.
        if (call == null || call.isCanceled) {
            Log.d(TAG, "Network call was cancelled.", e)
        } else {
            Log.d(TAG, "A network error occurred.", e)
            listener.onFailure()
        }
    }

    override fun onResponse(call: Call<SportsGame>?, response: Response<SportsGame>?) {
        // Non-successful HTTP codes are logged locally and remotely and reported as a null game. A
        // null response or a successful one passes its body, which may itself be null.
        if (response != null && !response.isSuccessful) {
            val segments = call?.request()?.url?.pathSegments
            // Uses path segments 1 and 2 of the request URL. getOrNull prints "null" when the path
            // is shorter.
            val msg = String.format(Locale.US, "Scoreboard API error (%s-%s), response code %d", segments?.getOrNull(1), segments?.getOrNull(2), response.code())
            Log.d(TAG, msg)
            RemoteLog.d(msg, context)
            listener.onResponse(null)
        } else {
            listener.onResponse(response?.body())
        }
    }

    companion object {
        private const val TAG = "SportsService"
    }
}
