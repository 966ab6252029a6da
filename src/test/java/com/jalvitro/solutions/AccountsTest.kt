/*
 * Robolectric tests of the account screens. They cover sign-up writing the user record and
 * self-follow, sign-in with good and bad credentials, the links between sign-in, sign-up and
 * terms, the bottom navigation tabs, and log-out. Each test starts after resetServices(). It
 * drives activities with start, click, signUp and signIn. It checks the database through read, and
 * checks the latest toast and the intent the activity started through nextStarted.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    /**
     * The two flags together; tests mask intent.flags with this, so other flags may also be set.
     */
    private val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    @Before
    fun setUp() = resetServices()

    @Test
    fun startShowsSignInScreen() {
        // Launching through the manifest's launcher intent also checks that SignInActivity is the
        // launcher.
        val screen = Start.screen(Start.launch())
        assertEquals("SignInActivity:", screen[0])
        assertTrue(screen.any { "hint='Email'" in it })
        assertTrue(screen.any { "hint='Password'" in it })
        assertTrue(screen.any { "text='Sign in'" in it })
    }

    @Test
    fun signUpStoresTheUserAndReturnsToSignIn() {
        val activity = start(SIgnUpActivity::class.java)
        activity.signUp("Ann Lee", "ann@example.com", "secret1")

        val users = read("Users") as Map<*, *>
        val uid = users.keys.single() as String
        // The username is stored lowercased: "Ann Lee" becomes "ann lee".
        assertEquals(mapOf("uid" to uid, "username" to "ann lee", "email" to "ann@example.com"), users[uid])
        // A new user follows themself: Follow/<uid>/Following/<uid> is true.
        assertEquals(true, read("Follow/$uid/Following/$uid"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We send a mil"))
        val next = activity.nextStarted()!!
        assertEquals(SignInActivity::class.java.name, next.component!!.className)
        assertEquals(newTask, next.flags and newTask)
        // Sign-up ends with nobody signed in, so the user must sign in on the next screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun signUpNeedsTheTermsAndEveryField() {
        val activity = start(SIgnUpActivity::class.java)
        // With the terms box unchecked the button does nothing, not even a toast.
        activity.click(R.id.signup_btn)
        assertNull(ShadowToast.getLatestToast())

        activity.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        // Fields are checked in the order username, email, password. Each pass clicks with the
        // next field empty, expects its toast, then fills that field.
        for ((id, message) in listOf(
            R.id.username_signup to "user name is rquired!",
            R.id.email_signup to "email is rquired!",
            R.id.password_signup to "password is rquired!"
        )) {
            activity.click(R.id.signup_btn)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            activity.type(id, "Ann")
        }
        // No attempt got past validation, so no Users node was written.
        assertNull(read("Users"))
    }

    @Test
    fun signUpTwiceWithOneEmailFails() {
        signUpAndIn("Ann", "ann@example.com")
        FirebaseAuth.getInstance().signOut()
        val activity = start(SIgnUpActivity::class.java)
        activity.signUp("Other", "ann@example.com", "other11")

        // The second sign-up with the same email fails, leaves nobody signed in and writes no
        // second Users entry.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" hyError:"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(1, (read("Users") as Map<*, *>).size)
    }

    @Test
    fun termsLinkShowsTheTerms() {
        val intent = start(SIgnUpActivity::class.java).apply { click(R.id.textView1) }.nextStarted()!!
        assertEquals(TermsActivity::class.java.name, intent.component!!.className)
        val terms = start(TermsActivity::class.java, intent)
        // The terms screen's root view is one TextView holding R.string.terms.
        val text = (terms.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text
        assertEquals(terms.getString(R.string.terms), text.toString())
    }

    @Test
    fun signInOpensAllPostsAndLinksLeadBetweenTheScreens() {
        signUpAndIn("Ann", "ann@example.com")
        FirebaseAuth.getInstance().signOut()
        val signIn = start(SignInActivity::class.java)
        signIn.signIn("ann@example.com", "secret1")
        val intent = signIn.nextStarted()!!
        assertEquals(newTask, intent.flags and newTask)
        val main = start(NewMainActivity::class.java, intent)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is AllPostsFragment)

        // The links are checked both ways: sign-in to sign-up and sign-up back to sign-in.
        signIn.click(R.id.signup_link_btn)
        assertEquals(SIgnUpActivity::class.java.name, signIn.nextStarted()!!.component!!.className)
        val signUp = start(SIgnUpActivity::class.java).apply { click(R.id.signin_link_btn) }
        assertEquals(SignInActivity::class.java.name, signUp.nextStarted()!!.component!!.className)
    }

    @Test
    fun signInRejectsWrongPasswordUnknownEmailAndEmptyFields() {
        signUpAndIn("Ann", "ann@example.com")
        FirebaseAuth.getInstance().signOut()
        val signIn = start(SignInActivity::class.java)
        // A wrong password and an unknown email fail alike: an Error toast, no next screen, nobody
        // signed in.
        for ((email, password) in listOf("ann@example.com" to "wrong11", "bob@example.com" to "secret1")) {
            signIn.signIn(email, password)
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"))
            assertNull(signIn.nextStarted())
            assertNull(FirebaseAuth.getInstance().currentUser)
        }
        signIn.signIn("", "secret1")
        assertEquals("email is rquired!", ShadowToast.getTextOfLatestToast())
        signIn.signIn("ann@example.com", "")
        assertEquals("password is rquired!", ShadowToast.getTextOfLatestToast())
        // Empty fields stop before any auth request, so still no intent was started.
        assertNull(signIn.nextStarted())
    }

    @Test
    fun eachTabShowsItsFragment() {
        signUpAndIn("Ann", "ann@example.com")
        val main = start(NewMainActivity::class.java)
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        for ((item, fragment) in listOf(
            R.id.navigation_home to HomeFragment::class.java,
            R.id.navigation_addnewproblem to AddPostFragment::class.java,
            R.id.navigation_notifications to NotificationsFragment::class.java,
            R.id.allposts to AllPostsFragment::class.java
        )) {
            nav.selectedItemId = item
            // Fragment transactions commit asynchronously, so the container is checked only after
            // idle().
            idle()
            assertEquals(fragment, main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass)
        }
    }

    @Test
    fun logOutSignsOutAndReturnsToSignIn() {
        signUpAndIn("Ann", "ann@example.com")
        val main = start(NewMainActivity::class.java)
        // Log-out must both sign out of FirebaseAuth and restart at sign-in in a cleared task.
        main.click(R.id.logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        val intent = main.nextStarted()!!
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)
        assertEquals(newTask, intent.flags and newTask)
    }
}
