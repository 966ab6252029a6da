/*
 * Robolectric tests of posting and browsing problems. Every Home tile opens FeedActivity for its
 * category, and a loaded interstitial delays that until it closes. A new problem is stored under
 * Problem/<category> with a database notification and a system notification, and an empty problem
 * is refused. A category feed lists its posts newest first. All posts shows one category's posts.
 * Posts come from addProblem, or in the last test are pushed straight into the database.
 */
package com.jalvitro.solutions

import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProblemsTest {
    /**
     * View ids of the Home tiles; the lowercased id is the category key, so "Bussiness" opens
     * "bussiness", the value of Constants.business.
     */
    private val tiles = ("social personal programming technology hacking cooking marriedlife lovelife friendship android " +
        "linux windows ios religon nationlism sexlife medical law electric humanrites political family singlelife " +
        "marketing carrer job education errors Bussiness student suggestions health help donate other").split(" ")

    @Before
    fun setUp() = resetServices()

    @Test
    fun everyTileOpensItsCategoryFeed() {
        signUpAndIn("Ann", "ann@example.com")
        val (main, view) = showTab(R.id.navigation_home)
        for (tile in tiles) {
            val category = tile.lowercase()
            view.findViewById<android.view.View>(main.resources.getIdentifier(tile, "id", main.packageName)).performClick()
            val intent = main.nextStarted()!!
            assertEquals(FeedActivity::class.java.name, intent.component!!.className)
            // The intent carries exactly one extra, keyed and valued by the category.
            assertEquals(setOf(category), intent.extras!!.keySet())
            assertEquals(category, intent.getStringExtra(category))
            // The opened feed shows its category in the tag view.
            assertEquals(category, start(FeedActivity::class.java, intent).findViewById<TextView>(R.id.tag).text.toString())
        }
    }

    @Test
    fun aTileWithAnAdLoadedOpensItsFeedOnceTheAdCloses() {
        signUpAndIn("Ann", "ann@example.com")
        val (main, view) = showTab(R.id.navigation_home)
        val ad = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment).mInterstitialAd!!
        adLoaded(ad)
        view.findViewById<android.view.View>(R.id.social).performClick()
        // With an ad loaded, the tap starts nothing yet; the feed opens from onAdClosed.
        assertNull(main.nextStarted())
        ad.adListener.onAdClosed()
        assertEquals("social", main.nextStarted()!!.getStringExtra("social"))
        // A second nextStarted is null, so closing the ad started exactly one feed.
        assertNull(main.nextStarted())
    }

    @Test
    fun addingAProblemStoresItOpensItsFeedAndNotifies() {
        val uid = signUpAndIn("Ann", "ann@example.com")
        val main = addProblem("cooking", "How long to boil an egg?")

        val (key, post) = (read("Problem/cooking") as Map<*, *>).entries.single()
        // The stored post keeps its own push key as postId and the category as description, which
        // NewAdapter reads as the category.
        assertEquals(mapOf("postId" to key, "description" to "cooking", "publisher" to uid, "problem" to "How long to boil an egg?"), post)
        val notification = (read("Notifications") as Map<*, *>).values.single() as Map<*, *>
        // The database notification points at the same push key.
        assertEquals(key, notification["postId"])
        val intent = main.nextStarted()!!
        assertEquals(FeedActivity::class.java.name, intent.component!!.className)
        assertEquals("cooking", intent.getStringExtra("cooking"))
        // Exactly one system notification is posted, titled with the category and carrying the
        // problem as its text.
        val shown = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single().extras
        assertEquals("Added New Problem in cooking", shown.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("How long to boil an egg?", shown.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun anEmptyProblemIsNotStored() {
        signUpAndIn("Ann", "ann@example.com")
        addProblem("cooking", "")
        assertEquals("Please Write Problem First...", ShadowToast.getTextOfLatestToast())
        assertNull(read("Problem"))
    }

    @Test
    fun aFeedListsItsCategoryNewestFirstAndOpensAPost() {
        signUpAndIn("Ann", "ann@example.com")
        addProblem("cooking", "How long to boil an egg?")
        val bob = signUpAndIn("Bob", "bob@example.com")
        addProblem("cooking", "Why does bread rise?")
        // The law post must not appear in the cooking feed.
        addProblem("law", "May I park here?")

        val feed = start(FeedActivity::class.java, android.content.Intent().putExtra("cooking", "cooking"))
        val list = feed.findViewById<RecyclerView>(R.id.recycler_view_home)
        assertEquals(
            listOf(listOf("Why does bread rise?", "bob"), listOf("How long to boil an egg?", "ann")),
            rows(list, R.id.problem_post, R.id.username_post)
        )
        tapRow(list, "Why does bread rise?")
        val intent = feed.nextStarted()!!
        // Push keys sort by creation time, so the last key is Bob's post.
        val key = (read("Problem/cooking") as Map<*, *>).keys.last()
        assertEquals(CommentsActivity::class.java.name, intent.component!!.className)
        assertEquals(key, intent.getStringExtra("postId"))
        assertEquals(bob, intent.getStringExtra("publisherId"))
        assertEquals("cooking", intent.getStringExtra("cooking"))
    }

    @Test
    fun allPostsListsEveryPostOfOneCategoryAndOpensAPost() {
        val users = listOf(signUpAndIn("Ann", "ann@example.com"), signUpAndIn("Bob", "bob@example.com"))
        val problems = FirebaseDatabase.getInstance().getReference("Problem")
        // Each category gets one post per user with problem "<category> <index>": Ann's ends in 0,
        // Bob's in 1.
        for (tile in tiles) for ((i, uid) in users.withIndex()) {
            val post = problems.child(tile.lowercase()).push()
            post.setValue(mapOf("postId" to post.key, "description" to tile.lowercase(), "publisher" to uid, "problem" to "${tile.lowercase()} $i"))
        }

        val main = start(NewMainActivity::class.java)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view_all)
        val shown = rows(list, R.id.problem_post, R.id.username_post)
        // The test does not fix which category All posts shows; it reads it from the first row,
        // then requires exactly that category's two posts, newest first.
        val category = shown[0][0].substringBefore(' ')
        assertEquals(listOf(listOf("$category 1", "bob"), listOf("$category 0", "ann")), shown)
        tapRow(list, "$category 0")
        val intent = main.nextStarted()!!
        assertEquals(CommentsActivity::class.java.name, intent.component!!.className)
        // Ann's post was pushed first, so it has the first key.
        assertEquals((read("Problem/$category") as Map<*, *>).keys.first(), intent.getStringExtra("postId"))
        assertEquals(users[0], intent.getStringExtra("publisherId"))
        assertEquals(category, intent.getStringExtra(category))
    }
}
