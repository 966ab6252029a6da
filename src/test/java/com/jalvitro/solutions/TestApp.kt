package com.jalvitro.solutions

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager

/**
 * The part of the host that Robolectric lacks: Android creates the manifest's content providers
 * (Firebase's and the ads SDK's initialisers) before Application.onCreate.
 */
class TestApp : Application() {
    override fun onCreate() {
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers ?: emptyArray()
        for (pi in providers.sortedByDescending { it.initOrder })
            (Class.forName(pi.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, pi)
        super.onCreate()
    }
}
