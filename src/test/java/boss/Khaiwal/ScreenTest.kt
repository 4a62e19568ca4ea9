/*
 * Base for the screen tests. Before each test it starts a MockWebServer whose dispatcher records
 * every request and answers by path from replies. It also points Constants.BASE_URL at that server
 * and empties SharedData and preferences, so no state carries between tests. Subclasses edit
 * replies before starting a screen and start screens with start. They then use waitFor and its
 * wrappers next, toast and row to poll until asynchronous replies reach the UI, and read paths and
 * requests to check which calls were sent.
 */
package boss.Khaiwal

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.utils.Constants
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs the app's screens against a test server that answers each path with the JSON in replies.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    private val server = MockWebServer()
    /**
     * Keyed by path without the leading slash. A missing key makes the server answer 404, which
     * tests use to force a failed request.
     */
    val replies = mutableMapOf(
        "app_update" to """{"status":"success","appUpdateDetails":"1.0"}""",
        "admin_details" to """{"status":"success","adminData":[{"whatsapp_number":"9000000001","app_home_notice":"<b>Open</b> daily","is_phonepe_enable":"0"}]}""",
        "login" to """{"status":"success","member_id":"7"}""",
        "profile" to """{"status":"success","profile_details":[{"member_id":"7","member_status":"active","member_wallet_balance":"500"}]}""",
        "banners" to """{"status":"success","alloffercode":[{"offerimages":"a.png","url":"http://offer"}]}""",
        "delhi/markets" to """{"status":"success","marketList":[{"market_name":"Delhi Bazar","result":"45","chart_url":"http://chart/delhi/1"}]}""",
        "delhi/rates" to """{"status":"success","gameRateList":[{"game_name":"Jodi","game_rate":"950"}]}""",
        "starline/markets" to """{"status":"success","starLineMarketList":[{"market_name":"10:00 AM"},{"market_name":"11:00 AM"}]}""",
        "starline/rates" to """{"status":"success","starLineRateList":[{"game_name":"Single","game_rate":"95"}]}""",
        "history" to """{"status":"success","transectionHistoryList":[{"amount":"600","remark":"Fund added"}]}""",
        "notifications" to """{"status":"success","notificationlist":[{"title":"Welcome"}]}""",
        "check_mpin" to """{"status":"success"}""",
        "update_upi" to """{"status":"success"}""",
        "registration" to """{"status":"success"}"""
    )
    val requests = mutableListOf<RecordedRequest>()

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // For example, the encoded path /delhi/rates becomes the key delhi/rates.
                val body = replies[request.requestUrl!!.encodedPath.removePrefix("/")]
                return if (body == null) MockResponse().setResponseCode(404) else MockResponse().setBody(body)
            }
        }
        server.start()
        // server.url("/") ends in a slash, so the app's relative paths append directly.
        Constants.BASE_URL = server.url("/").toString()
        SharedData.clearData()
        SharedData.adminDetails = null
        SharedPrefs.clearPrefs(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() = server.shutdown()

    fun paths() = requests.map { it.requestUrl!!.encodedPath }

    fun <T : Activity> start(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()

    /**
     * Runs up to 200 rounds, each advancing the main looper's clock by 50 ms and then sleeping 10
     * ms of real time. If done never holds, the test fails with "timed out".
     */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** The screen that activity starts next, once it has. */
    fun next(activity: Activity): String? {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent, so a later call waits for a later start. The
        // class name is cut to its simple name, such as MainActivity.
        return shadowOf(activity).nextStartedActivity.component?.className?.substringAfterLast('.')
    }

    fun toast(): String? {
        // Returns the latest toast, which may come from earlier in the same test; StartTest resets
        // toasts where that matters.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Row pos of a list, laid out so that it can be clicked. */
    fun row(list: RecyclerView, pos: Int): android.view.View {
        waitFor { (list.adapter?.itemCount ?: 0) > pos }
        // Measuring and laying out at 1000 by 2000 binds view holders only for the rows that fit.
        // A row beyond that area has no holder, and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }
}
