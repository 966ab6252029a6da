package com.jalvitro.solutions

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs what the app posted to the main thread: database and sign-in callbacks. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Has the interstitial report an ad as loaded, as the ad network would once it served one:
 * its ad service (offline, never set) is swapped for one that is ready and shows nothing.
 */
fun adLoaded(ad: InterstitialAd) {
    val client = InterstitialAd::class.java.declaredFields.single().apply { isAccessible = true }.get(ad)
    val service = client.javaClass.getDeclaredField("zzbrh").apply { isAccessible = true }
    service.set(client, java.lang.reflect.Proxy.newProxyInstance(service.type.classLoader, arrayOf(service.type)) { _, method, _ ->
        if (method.returnType == java.lang.Boolean.TYPE) method.name == "isReady" else null
    })
}

/** Drops the stand-ins' state, which outlives a test in Robolectric's class loader. */
fun resetServices() {
    for (service in listOf(FirebaseDatabase::class.java, FirebaseAuth::class.java))
        service.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** The value stored at a path, as the app's own listeners see it. */
fun read(path: String): Any? {
    var value: Any? = null
    FirebaseDatabase.getInstance().getReference(path).addValueEventListener(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.getValue() }
        override fun onCancelled(error: DatabaseError) {}
    })
    idle()
    return value
}

fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(activityClass, intent).setup().get()

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

fun SIgnUpActivity.signUp(name: String, email: String, password: String) {
    type(R.id.username_signup, name)
    type(R.id.email_signup, email)
    type(R.id.password_signup, password)
    findViewById<CheckBox>(R.id.checkBox).isChecked = true
    click(R.id.signup_btn)
}

fun SignInActivity.signIn(email: String, password: String) {
    type(R.id.email_signin, email)
    type(R.id.password_signin, password)
    click(R.id.signin_btn)
}

/** Signs up through SIgnUpActivity and signs in through SignInActivity; returns the uid. */
fun signUpAndIn(name: String, email: String, password: String = "secret1"): String {
    with(start(SIgnUpActivity::class.java)) {
        signUp(name, email, password)
        while (nextStarted() != null) continue
    }
    with(start(SignInActivity::class.java)) {
        signIn(email, password)
        assertEquals(NewMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
    return FirebaseAuth.getInstance().currentUser!!.uid
}

/** The rows of a list from top to bottom, each as the texts of the given views. */
fun rows(list: RecyclerView, vararg ids: Int): List<List<String>> {
    idle()
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 480, 2000)
    idle()
    return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        .map { row -> ids.map { row.findViewById<TextView>(it).text.toString() } }
}

/** The row of a list that shows the text, tapped. */
fun tapRow(list: RecyclerView, text: String, long: Boolean = false) {
    val row = (0 until list.childCount).map { list.getChildAt(it) }
        .first { row -> (row as android.view.ViewGroup).let { g -> (0 until g.childCount).any { (g.getChildAt(it) as TextView).text == text } } }
    if (long) row.performLongClick() else row.performClick()
    idle()
}

/** The main screen with the given tab shown, and that tab's fragment's view. */
fun showTab(item: Int): Pair<NewMainActivity, View> {
    val main = start(NewMainActivity::class.java)
    main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
    idle()
    return main to main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
}

/** Adds a problem through the add tab, as a person would; returns the main screen. */
fun addProblem(category: String, problem: String): NewMainActivity {
    val (main, view) = showTab(R.id.navigation_addnewproblem)
    val spinner = view.findViewById<Spinner>(R.id.description_post)
    spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == category })
    idle()
    view.findViewById<EditText>(R.id.problem).setText(problem)
    view.findViewById<View>(R.id.save_new_post_btn).performClick()
    idle()
    return main
}
