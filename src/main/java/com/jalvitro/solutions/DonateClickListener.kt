/*
 * Sends a tap to the donate feed, passing through the fragment's interstitial when one is loaded.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.view.View

class DonateClickListener(val fragment: HomeFragment) : View.OnClickListener{
    override fun onClick(view: View){

        // The listener is reassigned on each tap because every category listener shares this ad,
        // so the last one set picks the feed.
        fragment.mInterstitialAd!!.adListener = DonateAdListener(this)
        if (fragment.mInterstitialAd!!.isLoaded) {
            // the feed is opened once the ad is closed
            fragment.mInterstitialAd!!.show()
        } else {
            val intent = Intent(fragment.context, FeedActivity::class.java)
            intent.putExtra("donate", "donate")
            fragment.startActivity(intent)
        }
    }
}
