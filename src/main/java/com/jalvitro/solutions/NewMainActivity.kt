/*
 * Hosts a bottom navigation bar that swaps fragments in a single container. Each recognised menu
 * item builds a new fragment and replaces whatever is currently shown. All posts are shown first
 * on creation. No transaction is added to the back stack, so no earlier tab is kept to return to.
 */
package com.jalvitro.solutions

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class NewMainActivity : AppCompatActivity() {

    /**
     * Returning true marks the tapped item as selected in the bar, while any other id falls
     * through to false and leaves the selection unchanged.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item: MenuItem ->
        when (item.itemId) {
            R.id.navigation_home -> {
                moveToFragment(HomeFragment())
                return@OnNavigationItemSelectedListener true
            }
            R.id.allposts -> {
                moveToFragment(AllPostsFragment())
                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_addnewproblem -> {
                moveToFragment(AddPostFragment())
                return@OnNavigationItemSelectedListener true
            }

            R.id.navigation_notifications -> {
                moveToFragment(NotificationsFragment())
                return@OnNavigationItemSelectedListener true
            }
        }
        return@OnNavigationItemSelectedListener false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_mains)

        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // This runs on every creation, including recreation, since savedInstanceState is not
        // checked, so the container is always reset to all posts.
        moveToFragment(AllPostsFragment())
    }

    private fun moveToFragment(fragment: Fragment) {
        // Each call uses a fresh fragment instance, and commit schedules the replacement rather
        // than running it at once.
        val fragmentTrans = supportFragmentManager.beginTransaction()
        fragmentTrans.replace(R.id.fragment_container, fragment)
        fragmentTrans.commit()
    }

}
