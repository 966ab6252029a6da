package com.jalvitro.solutions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android does, at the manifest's launcher activity, and prints its screen:
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        println(screen(launch()).joinToString("\n"))
    }

    companion object {
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(activityClass, intent).setup().get()
        }

        /** The texts and hints of the views on the activity's screen, in layout order. */
        fun screen(activity: Activity): List<String> {
            val lines = mutableListOf("${activity.javaClass.simpleName}:")
            fun walk(view: View) {
                if (view is TextView) lines += "  ${view.javaClass.simpleName} text='${view.text}' hint='${view.hint ?: ""}'"
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.findViewById(android.R.id.content))
            return lines
        }
    }
}
