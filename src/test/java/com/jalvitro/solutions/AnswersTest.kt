/*
 * Robolectric tests of answering a post. Answers are stored under Comments/<postId> with their
 * publisher and listed newest first. An empty answer is refused. Notifications for new problems
 * and answers name their author and open the post. Posts are reached through the cooking feed row,
 * as a user would, so the extras CommentsActivity gets are the ones PostAdapter builds.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AnswersTest {
    @Before
    fun setUp() = resetServices()

    /** The answers screen of the cooking post with that text, opened from its feed row. */
    private fun openPost(problem: String): CommentsActivity {
        // The category extra uses the name as both key and value, as the feed's callers do.
        val feed = start(FeedActivity::class.java, Intent().putExtra("cooking", "cooking"))
        rows(feed.findViewById(R.id.recycler_view_home))
        tapRow(feed.findViewById(R.id.recycler_view_home), problem)
        return start(CommentsActivity::class.java, feed.nextStarted())
    }

    private fun CommentsActivity.answer(text: String) {
        findViewById<EditText>(R.id.add_comment).setText(text)
        click(R.id.post_comment)
    }

    @Test
    fun answersAreListedNewestFirstAndAddedWithANotification() {
        val ann = signUpAndIn("Ann", "ann@example.com")
        addProblem("cooking", "How long to boil an egg?")
        // Ann answers her own post first, so her answer is stored before Bob's.
        openPost("How long to boil an egg?").answer("Ten minutes")
        val bob = signUpAndIn("Bob", "bob@example.com")
        val post = openPost("How long to boil an egg?")
        assertEquals("How long to boil an egg?", post.findViewById<TextView>(R.id.problemcomment).text.toString())

        post.answer("Eight is enough")
        // Posting clears the input field.
        assertEquals("", post.findViewById<EditText>(R.id.add_comment).text.toString())
        val postId = (read("Problem/cooking") as Map<*, *>).keys.single()
        // Comments are stored oldest first in push order, while the list below shows them
        // reversed.
        assertEquals(
            listOf(mapOf("comment" to "Ten minutes", "publisher" to ann), mapOf("comment" to "Eight is enough", "publisher" to bob)),
            (read("Comments/$postId") as Map<*, *>).values.toList()
        )
        val notification = (read("Notifications") as Map<*, *>).values.last() as Map<*, *>
        // The notification text is the fixed prefix followed by the category.
        assertEquals("Add new Answer in : cooking", notification["text"])
        assertEquals(
            listOf(listOf("Eight is enough", "bob"), listOf("Ten minutes", "ann")),
            rows(post.findViewById(R.id.recycler_view_comments), R.id.comment, R.id.username_comment)
        )
    }

    @Test
    fun anEmptyAnswerIsNotStored() {
        signUpAndIn("Ann", "ann@example.com")
        addProblem("cooking", "How long to boil an egg?")
        openPost("How long to boil an egg?").answer("")
        assertEquals("hey please write some answer....", ShadowToast.getTextOfLatestToast())
        // A refused answer writes nothing under Comments.
        assertNull(read("Comments"))
    }

    @Test
    fun notificationsOfProblemsAndAnswersNameTheirAuthorAndOpenThePost() {
        val ann = signUpAndIn("Ann", "ann@example.com")
        addProblem("cooking", "How long to boil an egg?")
        val (main, view) = showTab(R.id.navigation_notifications)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view_notifications)
        // With the tab open, the list shows Ann's problem notification with her name.
        assertEquals(listOf("ann"), rows(list, R.id.username_notification).flatten())
        val bob = signUpAndIn("Bob", "bob@example.com")
        openPost("How long to boil an egg?").answer("Ten minutes")

        assertEquals(
            listOf(listOf("Add new Answer in : cooking", "bob"), listOf("Add new problem in : cooking", "ann")),
            rows(list, R.id.comment_notification, R.id.username_notification)
        )
        // Neither adding a problem nor answering writes a Tokens node here.
        assertNull(read("Tokens"))
        val postId = (read("Problem/cooking") as Map<*, *>).keys.single()
        // Each row opens its post with the row's user as publisherId: Ann for the problem, Bob for
        // the answer.
        for ((text, publisher) in listOf("Add new problem in : cooking" to ann, "Add new Answer in : cooking" to bob)) {
            tapRow(list, text)
            val intent = main.nextStarted()!!
            assertEquals(postId, intent.getStringExtra("postId"))
            assertEquals(publisher, intent.getStringExtra("publisherId"))
            assertEquals("cooking", intent.getStringExtra("cooking"))
            val post = start(CommentsActivity::class.java, intent)
            // idle() lets the post load from the database before its text is checked.
            idle()
            assertEquals("How long to boil an egg?", post.findViewById<TextView>(R.id.problemcomment).text.toString())
        }
        // The row that showed Ann's problem shows Bob's answer now: Ann's new name reaches only her row.
        FirebaseDatabase.getInstance().getReference("Users/$ann/username").setValue("annie")
        assertEquals(listOf("bob", "annie"), rows(list, R.id.username_notification).flatten())
        // A long press only shows a toast; it is consumed, so no CommentsActivity starts.
        tapRow(list, "Add new problem in : cooking", long = true)
        assertEquals("Notification Will be deleted automatically...", ShadowToast.getTextOfLatestToast())
        assertNull(main.nextStarted())
    }
}
