package com.jalvitro.solutions.Adapter

import android.content.Context

import com.google.android.gms.ads.InterstitialAd
import com.fenvidor.infinite.Model.Post

/**
 * PostAdapter for posts of any category: each post's category is its description, as
 * AddPostFragment stores it.
 */
class NewAdapter(mContext: Context, mPost: ArrayList<Post>, mInterstitialAd: InterstitialAd?) :
    PostAdapter(mContext, mPost, "", mInterstitialAd) {

    override fun category(post: Post): String = post.description
}
