/*
 * Tests start-up and sign-in: splash routing, registration, login and MPin entry. Each test starts
 * from cleared SharedData and preferences and seeds preferences or replies as needed. It then
 * starts a screen and checks which activity follows, which requests were sent and what session
 * state remains. register and enterMPin fill in and submit a form, and toastOf resets toasts first
 * so that an older message cannot satisfy the wait.
 */
package boss.Khaiwal

import android.view.View
import android.widget.EditText
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.Profile
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.ui.login.LoginActivity
import boss.Khaiwal.ui.mpin.MPinActivity
import boss.Khaiwal.ui.registration.RegistrationActivity
import boss.Khaiwal.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class StartTest : ScreenTest() {
    @Test
    fun startWithoutLoginOpensRegistration() {
        // With no stored login, the splash opens registration once admin details are loaded; the
        // WhatsApp number comes from that reply.
        assertEquals("RegistrationActivity", next(start(SplashActivity::class.java)))
        assertEquals("9000000001", SharedData.adminDetails?.whatsapp_number)
    }

    @Test
    fun startWithStoredLoginLoadsProfileThenAsksForMPin() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefs.setData(app, "keyIsLoggedIn", "1")
        // A stored login flag plus login JSON make the splash fetch the profile before asking for
        // the MPin, so the profile request is the last one.
        SharedPrefs.setData(app, "keyLoginDetails", """{"member_id":"7"}""")
        assertEquals("MPinActivity", next(start(SplashActivity::class.java)))
        assertEquals("/profile", paths().last())
        assertEquals("500", SharedData.profileDetails?.member_wallet_balance)
    }

    @Test
    fun storedLoginWithoutMemberIdOrProfileStillMovesOn() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefs.setData(app, "keyIsLoggedIn", "1")
        // Login JSON without member_id is treated as no login, so the splash opens registration.
        SharedPrefs.setData(app, "keyLoginDetails", "{}")
        assertEquals("RegistrationActivity", next(start(SplashActivity::class.java)))

        SharedPrefs.setData(app, "keyLoginDetails", """{"member_id":"7"}""")
        SharedData.profileDetails = Profile(member_wallet_balance = "300")
        // A stored member id with a failing profile request still reaches the MPin screen and
        // keeps the balance already held.
        replies.remove("profile")
        assertEquals("MPinActivity", next(start(SplashActivity::class.java)))
        assertEquals("300", SharedData.profileDetails?.member_wallet_balance)
    }

    @Test
    fun newerVersionOpensAppUpdate() {
        // A reply with version 1.1, a capitalised status and an update url must open the update
        // screen and store that url.
        replies["app_update"] = """{"status":"Success","appUpdateDetails":"1.1","appUpdateUrl":"http://new"}"""
        assertEquals("AppUpdateActivity", next(start(SplashActivity::class.java)))
        assertEquals("http://new", SharedData.appUpdateUrl)
    }

    /**
     * Fills in the three registration fields and taps register, returning without waiting for any
     * reply.
     */
    private fun register(name: String, mobile: String, pass: String): RegistrationActivity {
        val screen = start(RegistrationActivity::class.java)
        screen.findViewById<EditText>(R.id.etUser).setText(name)
        screen.findViewById<EditText>(R.id.etMobile).setText(mobile)
        screen.findViewById<EditText>(R.id.etPass).setText(pass)
        screen.findViewById<View>(R.id.tvReg).performClick()
        return screen
    }

    @Test
    fun registrationLogsInAndOpensMain() {
        val screen = register("Ravi", "9876543210", "secret1")
        assertEquals("MainActivity", next(screen))
        // Registration is followed by login and then profile, in that order, with no other calls.
        assertEquals(listOf("/registration", "/login", "/profile"), paths())
        assertEquals("1", SharedPrefs.getData(screen, "keyIsLoggedIn"))
        assertEquals("7", SharedData.loginDetails?.member_id)
    }

    @Test
    fun registrationChecksEntriesBeforeAnyRequest() {
        // Each case breaks one rule: an empty name, a mobile of 9 or 11 digits, or a password of 5
        // characters. The expected message is the latest toast.
        for ((entries, message) in listOf(
            listOf("", "9876543210", "secret1") to "Please enter valid name",
            listOf("Ravi", "987654321", "secret1") to "Please enter valid mobile",
            listOf("Ravi", "98765432100", "secret1") to "Please enter valid mobile",
            listOf("Ravi", "9876543210", "12345") to "Please enter password with minimum 6 characters"
        )) {
            register(entries[0], entries[1], entries[2])
            assertEquals(message, toast())
        }
        // Validation must refuse every case before any request is sent.
        assertEquals(emptyList<String>(), paths())
    }

    @Test
    fun serverFailureMessagesAreShown() {
        replies["registration"] = """{"status":"failure","msg":"Mobile already registered"}"""
        register("Ravi", "9876543210", "secret1")
        assertEquals("Mobile already registered", toast())

        replies["login"] = """{"status":"failure","msg":"Wrong password"}"""
        // The login form is submitted empty, since only the failure reply matters here.
        start(LoginActivity::class.java).findViewById<View>(R.id.tvLogin).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        assertNull(SharedData.loginDetails)

        replies["registration"] = """{"status":"success"}"""
        replies.remove("login")
        register("Ravi", "9876543210", "secret1")
        // A successful registration followed by a 404 login shows the transport error text and
        // leaves the session flag unset.
        waitFor { ShadowToast.getTextOfLatestToast() == "Server error 404" }
        assertEquals("", SharedPrefs.getData(RuntimeEnvironment.getApplication(), "keyIsLoggedIn"))
    }

    @Test
    fun loginOpensMainWithSessionStored() {
        val screen = start(LoginActivity::class.java)
        screen.findViewById<EditText>(R.id.etMobile).setText("9876543210")
        screen.findViewById<EditText>(R.id.etPass).setText("secret1")
        screen.findViewById<View>(R.id.tvLogin).performClick()
        assertEquals("MainActivity", next(screen))
        // Login posts mobile and password as a form body with these field names, in this order.
        assertEquals("member_mobile=9876543210&member_password=secret1", requests[0].body.readUtf8())
        assertEquals("500", SharedData.profileDetails?.member_wallet_balance)
    }

    private fun enterMPin(mPin: String): MPinActivity {
        // The member id is set first because the MPin check sends it.
        SharedData.loginDetails = LoginDetails(member_id = "7")
        val screen = start(MPinActivity::class.java)
        screen.findViewById<EditText>(R.id.etMPin).setText(mPin)
        screen.findViewById<View>(R.id.tvLogin).performClick()
        return screen
    }

    @Test
    fun rightMPinOpensMain() {
        // The default check_mpin reply is success, so 1234 is accepted.
        assertEquals("MainActivity", next(enterMPin("1234")))
        assertEquals("member_id=7&member_mpin=1234", requests[0].body.readUtf8())
    }

    @Test
    fun wrongOrShortMPinIsRefused() {
        // Three digits are refused on the device, so no request is made.
        assertEquals("Please enter 4-digit MPin", toastOf { enterMPin("123") })
        assertEquals(emptyList<String>(), paths())
        replies["check_mpin"] = """{"status":"failure"}"""
        // A 4-digit MPin with a failure reply shows the wrong-MPin message.
        assertEquals("You have entered wrong MPin, please try again", toastOf { enterMPin("9999") })
    }

    private fun toastOf(action: () -> Unit): String? {
        // Clears earlier toasts so that toast waits for one raised by action.
        ShadowToast.reset()
        action()
        return toast()
    }

    @Test
    fun mPinLoginLinkClearsSessionAndOpensLogin() {
        // The empty MPin only gets the screen started; its refusal toast is ignored.
        val screen = enterMPin("")
        // The flag is set after start so the test can see the login link clear it, along with
        // loginDetails.
        SharedPrefs.setData(screen, "keyIsLoggedIn", "1")
        screen.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("LoginActivity", next(screen))
        assertNull(SharedData.loginDetails)
        assertEquals("", SharedPrefs.getData(screen, "keyIsLoggedIn"))
    }
}
