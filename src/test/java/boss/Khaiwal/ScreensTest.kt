/*
 * Tests the logged-in screens against the server's canned replies. logIn runs after the base class
 * has cleared SharedData, so every test starts as member 7. Each test then adjusts replies or
 * SharedData, starts the screen and waits on lists, toasts or started activities. Several tests
 * depend on one screen setting a SharedData global that the next screen reads, such as the chart
 * URL, game type or history type.
 */
package boss.Khaiwal

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import boss.Khaiwal.models.admin.AdminData
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.Profile
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.ui.game.GameListActivity
import boss.Khaiwal.ui.game_rates.GameRatesActivity
import boss.Khaiwal.ui.home.HomeFragment
import boss.Khaiwal.ui.manage_pay_details.upi.ManageUPIActivity
import boss.Khaiwal.ui.my_wallet.MyWalletActivity
import boss.Khaiwal.ui.notification.NotificaionActivity
import boss.Khaiwal.ui.result_chart.ResultChartActivity
import boss.Khaiwal.ui.starline.SpecialGameActivity
import boss.Khaiwal.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScreensTest : ScreenTest() {
    @Before
    fun logIn() {
        SharedData.loginDetails = LoginDetails(member_id = "7")
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun list(screen: android.app.Activity, id: Int) = screen.findViewById<RecyclerView>(id)

    @Test
    fun homeListsMarketsAfterRefreshAndRowsOpenGamesAndChart() {
        SharedData.profileDetails = Profile(member_status = "Active")
        val main = start(MainActivity::class.java)
        val market = row(list(main, R.id.listMarket), 0)
        // row waits until the market list has a row, by which point these four requests have been
        // sent; containsAll ignores their order and any extra requests.
        assertTrue(paths().containsAll(listOf("/admin_details", "/banners", "/profile", "/delhi/markets")))
        assertEquals("Delhi Bazar", text(market, R.id.tvTitle))
        // The profile reply's balance of 500 is expected as the wallet menu title with a rupee
        // sign.
        assertEquals("₹500", MainActivity.wallet.title)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cardView).visibility)

        market.performClick()
        // next consumes each started intent, so the clicks that follow are checked one at a time.
        assertEquals("DeshawarGameListActivity", next(main))
        assertTrue(SharedData.calledFromDelhiMarket)
        market.findViewById<View>(R.id.imgBtnChart).performClick()
        assertEquals("ResultChartActivity", next(main))
        assertEquals("http://chart/delhi/1", SharedData.resutlChartUrl)
        // The carousel shows the first banner's image url as text, here a.png, because the banner
        // has no caption.
        waitFor { text(main.window.decorView, R.id.carousel) == "a.png" }
        main.findViewById<View>(R.id.carousel).performClick()
        // The banner click starts a view intent that carries the offer url and has no component.
        // next would return null for it, so the intent is read directly.
        assertEquals("http://offer", shadowOf(main).nextStartedActivity.dataString)
        main.findViewById<View>(R.id.ll2).performClick()
        assertEquals("SpecialGameActivity", next(main))
        assertEquals(Constants.SpecialGameType.STARTLINE, SharedData.specialGameType)
    }

    @Test
    fun failedOrLateProfileLeavesHomeAsItWas() {
        SharedData.profileDetails = Profile(member_wallet_balance = "300")
        // Without a profile reply the request gets a 404, and the balance set beforehand must
        // survive the failed callback.
        replies.remove("profile")
        val main = start(MainActivity::class.java)
        val home = main.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        // The callbacks are called directly, so the outcome does not depend on server timing.
        home.profileResponse(null, "Server error 404")
        assertEquals("₹300", MainActivity.wallet.title)

        // After the notice board click and its fragment transaction, late success and failure
        // callbacks must not throw; the test passes by completing.
        main.findViewById<View>(R.id.tvNoticeBoard).performClick()
        main.supportFragmentManager.executePendingTransactions()
        home.profileResponse(ProfileDetails("success", profile_details = listOf(Profile())), "")
        home.bannerImageResponse(null, "Server error 404")
    }

    @Test
    fun noticeBoardShowsAdminNotice() {
        val main = start(MainActivity::class.java)
        waitFor { SharedData.adminDetails != null }
        main.findViewById<View>(R.id.tvNoticeBoard).performClick()
        // The admin notice is HTML, and its tags are expected to be dropped, so <b>Open</b> daily
        // reads Open daily.
        waitFor { main.findViewById<TextView>(R.id.tvNotice)?.text.toString() == "Open daily" }
    }

    @Test
    fun walletItemShowsBalanceAndOpensWallet() {
        // With loginDetails null, the title is still expected to show the preset balance of 250.
        SharedData.loginDetails = null
        SharedData.profileDetails = Profile(member_wallet_balance = "250")
        val main = start(MainActivity::class.java)
        waitFor { MainActivity.wallet.title == "₹250" }
        shadowOf(main).clickMenuItem(R.id.wallet)
        assertEquals("MyWalletActivity", next(main))
    }

    @Test
    fun mainShowsChosenHistory() {
        SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
        val main = start(MainActivity::class.java)
        assertEquals("Fund added", text(row(list(main, R.id.listHistory), 0), R.id.tvText))
        // The history request is expected to be the first one sent. Its form body carries the enum
        // name and an empty date range.
        assertEquals("type=DELHI_WIN&member_id=7&from_date=&to_date=", requests[0].body.readUtf8())
    }

    @Test
    fun walletListsStatementAndHidesDisabledPayment() {
        // With is_phonepe_enable set to "0", the PhonePe option must be hidden while GPay stays
        // visible.
        SharedData.adminDetails = AdminData(is_phonepe_enable = "0")
        val wallet = start(MyWalletActivity::class.java)
        // The statement row title shows the amount 600 from the history reply.
        assertEquals("600", text(row(list(wallet, R.id.listWallet), 0), R.id.tvTitle))
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.tvManagePhonePe).visibility)
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.tvManageGPay).visibility)
        assertTrue(requests[0].body.readUtf8().startsWith("type=WALLET"))
    }

    @Test
    fun savingUpiReloadsProfileAndCloses() {
        start(MainActivity::class.java)
        SharedData.upiType = Constants.PaymentMethod.GPay
        // The changed profile reply shows that saving reloads the profile, because the balance
        // becomes 800 and GPay's UPI id reads me@upi.
        replies["profile"] = """{"status":"success","profile_details":[{"member_wallet_balance":"800","gpay_upi":"me@upi"}]}"""
        val screen = start(ManageUPIActivity::class.java)
        assertTrue(screen.findViewById<EditText>(R.id.etUPI).isEnabled)
        screen.findViewById<EditText>(R.id.etUPI).setText("me@upi")
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        waitFor { screen.isFinishing }
        assertEquals("₹800", MainActivity.wallet.title)
        assertEquals("me@upi", Constants.PaymentMethod.GPay.userUPIDetails)
        // The @ is form-encoded as %40. readUtf8 drains each body, so no earlier check may have
        // read these requests.
        assertTrue(requests.any { it.body.readUtf8() == "member_id=7&upi_type=gpay&upi_id=me%40upi" })
    }

    @Test
    fun failedUpiUpdateKeepsScreenOpen() {
        // A failure status must raise a toast and keep the screen open, whereas success finishes
        // it.
        replies["update_upi"] = """{"status":"failure"}"""
        val screen = start(ManageUPIActivity::class.java)
        screen.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("Something went wrong, Please try again!", toast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun notificationsAreListedOrToldMissing() {
        assertEquals("Welcome", text(row(list(start(NotificaionActivity::class.java), R.id.listNotification), 0), R.id.tvTitle))
        // The second start gets a failure status and must raise a toast instead of filling a list.
        replies["notifications"] = """{"status":"failure"}"""
        start(NotificaionActivity::class.java)
        assertEquals("No New Notifications Found!", toast())
    }

    @Test
    fun resultChartLoadsItsUrl() {
        SharedData.resutlChartUrl = "http://chart/starline/1"
        val chart = start(ResultChartActivity::class.java)
        // The WebView shadow's lastLoadedUrl proves that the URL taken from SharedData was loaded.
        assertEquals("http://chart/starline/1", shadowOf(chart.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun starlineListsRatesAndMarketsAndOpensGameList() {
        SharedData.specialGameType = Constants.SpecialGameType.STARTLINE
        val games = start(SpecialGameActivity::class.java)
        assertEquals("Single", text(row(list(games, R.id.listGameRate), 0), R.id.tvTitle))
        games.findViewById<View>(R.id.imgBtnChart).performClick()
        assertEquals("ResultChartActivity", next(games))
        // The chart URL is built from BASE_URL, so it carries the mock server's address.
        assertEquals(Constants.BASE_URL + "chart/starline/1", SharedData.resutlChartUrl)
        // Row 1 is the 11:00 AM market, which the game list is expected to show as its title.
        row(list(games, R.id.listMarket), 1).performClick()
        assertEquals("GameListActivity", next(games))
        // The game list is started without the captured intent, so its title and rates come from
        // state left behind by the row click.
        val gameList = start(GameListActivity::class.java)
        assertEquals("11:00 AM", text(gameList.window.decorView, R.id.tvNavTitle))
        assertEquals("95", text(row(list(gameList, R.id.listGame), 0), R.id.tvText))
    }

    @Test
    fun delhiBidHistoryOpensMainOnThatHistory() {
        SharedData.specialGameType = Constants.SpecialGameType.DELHI
        val games = start(SpecialGameActivity::class.java)
        // Waits for the market list to fill before tapping the bid history.
        row(list(games, R.id.listMarket), 0)
        games.findViewById<View>(R.id.tvBid).performClick()
        assertEquals("MainActivity", next(games))
        assertEquals(Constants.HistoryType.DELHI_BID, SharedData.selectedHistoryType)
    }

    @Test
    fun gameRatesListsBothAndFailedRatesAreTold() {
        // Removing the starline rates reply makes that request return 404 while the Delhi rates
        // still load, so one grid fills and the other raises a toast.
        replies.remove("starline/rates")
        val rates = start(GameRatesActivity::class.java)
        assertEquals("Jodi", text(row(list(rates, R.id.listDelhiRate), 0), R.id.tvTitle))
        assertEquals("Something went wrong, please try again", toast())
    }
}
