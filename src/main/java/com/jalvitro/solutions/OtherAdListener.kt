/*
 * Opens the other feed once the shared interstitial ad closes, after asking for a new ad.
 */
package com.jalvitro.solutions

import android.content.Intent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class OtherAdListener(private val clickListener: OtherClickListener) : AdListener() {
    override fun onAdClosed() {
        super.onAdClosed()
        // Starts loading a new ad, so that a later click's isLoaded check can pass.
        clickListener.fragment.mInterstitialAd!!.loadAd(AdRequest.Builder().build())
        val intent = Intent(clickListener.fragment.context, FeedActivity::class.java)
        intent.putExtra("other", "other")
        clickListener.fragment.startActivity(intent)
    }
}
