/*
 * Every repository sends its request through here. service builds a Retrofit client that parses
 * with SharedData.gson, and enqueue runs a call in the background. enqueue always turns the
 * outcome into a single (body, error) call.
 */
package boss.Khaiwal.services.common

import android.os.Handler
import android.os.Looper
import boss.Khaiwal.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Built for each request so that it always follows Constants.BASE_URL. Replies are handed on
     * on the main thread.
     */
    fun service(): ApiService = Retrofit.Builder()
        .baseUrl(Constants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(SharedData.gson))
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .create(ApiService::class.java)

    /**
     * Hands the parsed body with an empty error, or null with an error text, to response.
     */
    fun <T> enqueue(call: Call<T>, response: (T?, String) -> Unit) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, result: Response<T>) {
                val body = result.body()
                // A reply without a body, including any non-2xx reply, gives null and e.g. "Server
                // error 404".
                if (body != null) response(body, "") else response(null, "Server error ${result.code()}")
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Network failures and replies Gson cannot parse end here; a throwable without a
                // message gives "Network error".
                response(null, t.message ?: "Network error")
            }
        })
    }
}
