/*
 * Walks the app screen by screen. Each activity is built and set up, the main looper is advanced
 * until that activity starts another, and the intent's class is then built with the same intent so
 * its extras carry over. The walk ends at the first screen that starts nothing within 100 polls,
 * or that starts an intent with no component, such as a link.
 */
package boss.Khaiwal

import android.app.Activity
import android.content.Intent
import android.os.Looper
import boss.Khaiwal.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app with Robolectric as its host, against the server at Constants.BASE_URL, follows
 * each screen that gets started and prints the way. The test run leaves it out; README says how to
 * start it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val way = mutableListOf(screen.javaClass.simpleName)
        while (true) {
            val intent = nextScreen(screen)?.takeIf { it.component != null } ?: break
            @Suppress("UNCHECKED_CAST")
            val next = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(next, intent).setup().get()
            way.add(next.simpleName)
        }
        println(way.joinToString(" -> "))
    }

    private fun nextScreen(screen: Activity): Intent? {
        // Each poll advances the simulated clock by 50 ms so delayed posts can fire. It then
        // sleeps 20 ms of real time so that work on other threads can post back.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(screen).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
