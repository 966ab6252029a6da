/*
 * Sends a tap to the hacking feed, passing through the fragment's interstitial when one is loaded.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.view.View

class HackingClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View){

        // The listener is reassigned on each tap because every category listener shares this ad,
        // so the last one set decides which feed opens.
        fragment.mInterstitialAd!!.adListener = HackingAdListener(this)
        if (fragment.mInterstitialAd!!.isLoaded) {
            // the feed is opened once the ad is closed
            fragment.mInterstitialAd!!.show()
        } else {
            val intent = Intent(fragment.context, FeedActivity::class.java)
            intent.putExtra("hacking", "hacking")
            fragment.startActivity(intent)
        }
    }
}
