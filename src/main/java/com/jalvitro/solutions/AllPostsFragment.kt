/*
 * Shows the posts of one randomly chosen category in a list, together with a banner ad, an
 * interstitial ad and a logout action. On view creation it subscribes the device to the "updates"
 * messaging topic. It also fetches this install's messaging token and saveToken stores it under
 * Users/<uid>/token. retrievePosts attaches a live listener to Problem/<category>. Each change
 * replaces postList with the category's current posts and refreshes NewAdapter. onDestroyView
 * detaches that listener, so updates stop once the view is gone.
 */
package com.jalvitro.solutions

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.fenvidor.infinite.Model.Post
import com.jalvitro.solutions.Adapter.NewAdapter

import java.util.ArrayList
import java.util.HashMap

class AllPostsFragment : Fragment() {

    private var postAdapter: NewAdapter? = null
    private var postList: MutableList<Post>? = null
    /**
     * Remembered so that onDestroyView can remove the listener from the same reference it was
     * added to.
     */
    private var databaseReference: DatabaseReference? = null
    private var firebaseAuth: FirebaseAuth? = null
    private var mUID:String=""
    private var url:String=""
    lateinit var mAdView : AdView
    private var mInterstitialAd: InterstitialAd? = null
    private var postsListener: ValueEventListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_all_posts, container, false)

        // After subscribing, the device also receives messages sent to the "updates" topic.
        FirebaseMessaging.getInstance().subscribeToTopic("updates")

        // If the token request fails, nothing is saved and no message is shown.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener {
            if (!it.isSuccessful)
                return@addOnCompleteListener
            val token = it.result!!.token
            saveToken(token)

        }

        // These must match the names AddPostFragment writes, because each one is a child key under
        // Problem.
        val options = arrayOf(
            "social",
            "personal",
            "programming",
            "technology",
            "hacking",
            "cooking",
            "marriedlife",
            "lovelife",
            "friendship",
            "android",
            "linux",
            "windows",
            "ios",
            "religon",
            "nationlism",
            "sexlife",
            "medical",
            "law",
            "electric",
            "humanrites",
            "political",
            "family",
            "singlelife",
            "marketing",
            "carrer",
            "job",
            "education",
            "errors",
            "bussiness",
            "student",
            "suggestions",
            "health",
            "help",
            "donate",
            "other"
        )

        // Database callbacks arrive on the main thread after onCreateView returns, and by then
        // postList and postAdapter are set below. onDataChange depends on this order. Each new
        // view shows just one category.
        retrievePosts(options.random())

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_all)
        val linearLayoutManager = LinearLayoutManager(context)
        // Together with stackFromEnd, the last list item is drawn at the top. Push keys sort by
        // time, so posts A, B, C pushed in that order appear as C, B, A from top to bottom, newest
        // first.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        recyclerView.layoutManager = linearLayoutManager

        postList = ArrayList()
        // NewAdapter holds this same list object, so the changes onDataChange makes to postList
        // show up after notifyDataSetChanged.
        postAdapter = context?.let { NewAdapter(it, postList as ArrayList<Post>, mInterstitialAd) }

        recyclerView.adapter = postAdapter

        mAdView = view.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd!!.adUnitId=resources.getString(R.string.interstitial)

        mInterstitialAd!!.loadAd(AdRequest.Builder().build())

        val logout =view.findViewById<TextView>(R.id.logout)

     logout.setOnClickListener {
         FirebaseAuth.getInstance().signOut()
         val intentLogout =Intent(context, SignInActivity::class.java)
         //make it not return again and stop the stack
         intentLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
         startActivity(intentLogout)
     }
        return view
    }

    /**
     * Each call replaces databaseReference and postsListener, so only the most recent listener can
     * be removed in onDestroyView.
     */
    private fun retrievePosts(category:String){
        // listens to all problems of the given category
        val categoryRef = FirebaseDatabase.getInstance().getReference().child("Problem").child(category)
        // This stays attached until the view is destroyed and fires again on every change under
        // the category, each time with the whole category.
        databaseReference = categoryRef
        postsListener = categoryRef.addValueEventListener(object: ValueEventListener {
            // On cancellation nothing happens, and the list keeps whatever it showed last.
            override fun onCancelled(p0: DatabaseError) {

            }
            override fun onDataChange(p0: DataSnapshot) {
                // The list is cleared before refilling because every event carries the whole
                // category rather than only the change.
                postList?.clear()
                for (snapshot in p0.children) {
                    // Children that cannot be mapped to a Post come back null and are skipped.
                    val post = snapshot.getValue(Post::class.java)
                    if (post != null) {
                        postList!!.add(post)
                    }
                }
                postAdapter!!.notifyDataSetChanged()
            }

        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This relies on retrievePosts having run in onCreateView; otherwise postsListener!! would
        // throw.
        databaseReference?.removeEventListener(postsListener!!)
    }

    private fun saveToken(token: String) {
        // Needs a signed-in user; currentUser!! throws otherwise.
        val currentUserId = FirebaseAuth.getInstance().currentUser!!.uid
        val ref = FirebaseDatabase.getInstance().reference.child("Users")
        val map = HashMap<String, Any>()
        map["token"] = token
        // updateChildren merges in only the token field, leaving the user's other fields
        // unchanged; a failed write gives no message.
        ref.child(currentUserId).updateChildren(map).addOnCompleteListener{
            if (it.isSuccessful)
                Toast.makeText(context, "token added successfully", Toast.LENGTH_LONG).show()
        }
    }

}
