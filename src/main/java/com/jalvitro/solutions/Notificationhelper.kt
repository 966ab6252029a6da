/*
 * Posts a system notification with a title and body on the "problems" channel. On Android 8.0 and
 * later it first registers that channel, since a notification there needs one to be shown.
 */
package com.jalvitro.solutions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object Notificationhelper {
    private const val CHANNEL_ID = "problems"

    fun displayNotification(context: Context?, title: String, body: String) {
        // A null context makes the call do nothing.
        if (context == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Problems", NotificationManager.IMPORTANCE_DEFAULT)
            // Creating a channel that already exists has no effect, so this can run on every call.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .build()
        // The fixed id 1 makes each notification replace the previous one instead of adding
        // another.
        NotificationManagerCompat.from(context).notify(1, notification)
    }
}
