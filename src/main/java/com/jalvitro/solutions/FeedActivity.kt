/*
 * Lists the posts of one category, with a banner ad and an interstitial ad loaded at start.
 * onCreate loads the ads first, reads the category tag from the intent, sets up a reversed
 * RecyclerView backed by postList and a PostAdapter, and starts retrievePosts. retrievePosts keeps
 * a realtime listener on Problem/tag that rebuilds postList on every change. The reference and
 * listener are stored in fields so that onDestroy can remove that listener.
 */
package com.jalvitro.solutions

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.fenvidor.infinite.Model.Post
import com.jalvitro.solutions.Adapter.PostAdapter
import java.util.ArrayList

class FeedActivity : AppCompatActivity() {
    private var postList: MutableList<Post>? = null
    private var postAdapter: PostAdapter? = null
    private var databaseReference: DatabaseReference? = null
    private var firebaseAuth: FirebaseAuth? = null
    /**
     * Category tag: the child of Problem that holds this feed's posts, and also the text shown in
     * the tag view.
     */
    private var url: String = ""
    private var mUID: String = ""
    /**
     * Created in loadads and passed to PostAdapter.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Kept together with databaseReference so onDestroy removes exactly this listener from the
     * node it was added to.
     */
    private var postsListener: ValueEventListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed)
        // Must run before the adapter is built, because the adapter is only created when
        // mInterstitialAd is non-null.
        loadads()

        // The tag comes from whichever category extra was passed in.
        val extras = intent.extras
        // Same key order as in the comments screen: the first matching key supplies the tag, and
        // the tag stays empty when none match.
        if (extras!!.containsKey("social")) {
            url = extras.getString("social").toString()
        } else if (extras.containsKey("personal")) {
            url = extras.getString("personal").toString()
        } else if (extras.containsKey("programming")) {
            url = extras.getString("programming").toString()
        } else if (extras.containsKey("technology")) {
            url = extras.getString("technology").toString()
        } else if (extras.containsKey("hacking")) {
            url = extras.getString("hacking").toString()
        } else if (extras.containsKey("cooking")) {
            url = extras.getString("cooking").toString()
        } else if (extras.containsKey("marriedlife")) {
            url = extras.getString("marriedlife").toString()
        } else if (extras.containsKey("lovelife")) {
            url = extras.getString("lovelife").toString()
        } else if (extras.containsKey("friendship")) {
            url = extras.getString("friendship").toString()
        } else if (extras.containsKey("android")) {
            url = extras.getString("android").toString()
        } else if (extras.containsKey("linux")) {
            url = extras.getString("linux").toString()
        } else if (extras.containsKey("windows")) {
            url = extras.getString("windows").toString()
        } else if (extras.containsKey("ios")) {
            url = extras.getString("ios").toString()
        } else if (extras.containsKey("religon")) {
            url = extras.getString("religon").toString()
        } else if (extras.containsKey("nationlism")) {
            url = extras.getString("nationlism").toString()
        } else if (extras.containsKey("sexlife")) {
            url = extras.getString("sexlife").toString()
        } else if (extras.containsKey("medical")) {
            url = extras.getString("medical").toString()
        } else if (extras.containsKey("law")) {
            url = extras.getString("law").toString()
        } else if (extras.containsKey("electric")) {
            url = extras.getString("electric").toString()
        } else if (extras.containsKey("humanrites")) {
            url = extras.getString("humanrites").toString()
        } else if (extras.containsKey("political")) {
            url = extras.getString("political").toString()
        } else if (extras.containsKey("family")) {
            url = extras.getString("family").toString()
        } else if (extras.containsKey("singlelife")) {
            url = extras.getString("singlelife").toString()
        } else if (extras.containsKey("marketing")) {
            url = extras.getString("marketing").toString()
        } else if (extras.containsKey("carrer")) {
            url = extras.getString("carrer").toString()
        } else if (extras.containsKey("job")) {
            url = extras.getString("job").toString()
        } else if (extras.containsKey("education")) {
            url = extras.getString("education").toString()
        }
         else if (extras.containsKey("errors")) {
            url = extras.getString("errors").toString()
        }
        else if (extras.containsKey("bussiness")) {
            url = extras.getString("bussiness").toString()
        }
        else if (extras.containsKey("student")) {
            url = extras.getString("student").toString()
        }
        else if (extras.containsKey("suggestions")) {
            url = extras.getString("suggestions").toString()
        }
        else if (extras.containsKey("health")) {
            url = extras.getString("health").toString()
        }
        else if (extras.containsKey("help")) {
            url = extras.getString("help").toString()
        }
        else if (extras.containsKey("donate")) {
            url = extras.getString("donate").toString()
        }
        else if (extras.containsKey("other")) {
            url = extras.getString("other").toString()
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view_home)
        val linearLayoutManager=LinearLayoutManager(this)

       // reverseLayout draws the last list item at the top, so posts p1, p2, p3 in key order
       // appear as p3, p2, p1 with the newest first.
       linearLayoutManager.reverseLayout=true
        linearLayoutManager.stackFromEnd=true

        recyclerView.layoutManager = linearLayoutManager
        postList = ArrayList()
        // The cast holds because postList was just set to an ArrayList. The let yields null, and
        // no adapter is set, when the interstitial was not created.
        postAdapter = mInterstitialAd?.let { PostAdapter(this, postList as ArrayList<Post>, url, it) }
        recyclerView.adapter = postAdapter

        retrievePosts()
        val tag=findViewById<TextView>(R.id.tag)
        tag.text=url


    }

    private fun retrievePosts() {
        // Listens on the whole category node, so a change to any post there delivers every post of
        // the category again.
        val postRef = FirebaseDatabase.getInstance().reference
            .child("Problem").child(url)
        databaseReference = postRef
        // Stays registered while the feed is open; onDestroy removes it.
        postsListener = postRef.addValueEventListener(object :ValueEventListener{
            override fun onCancelled(error: DatabaseError) {

            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Cleared and refilled in place because the adapter holds this same list; children
                // whose value maps to null are skipped.
                postList?.clear()
                for (snapshot in dataSnapshot.children) {
                    val post = snapshot.getValue<Post>(Post::class.java)
                    if (post!= null){
                        postList!!.add(post)
                    }

                }
                postAdapter!!.notifyDataSetChanged()
            }


        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! holds once retrievePosts has run in onCreate, since it assigns both
        // databaseReference and postsListener.
        databaseReference?.removeEventListener(postsListener!!)
    }

    /**
     * Loads the banner in the layout's AdView, then creates the interstitial with the unit id from
     * string resources and starts loading it. Loading is asynchronous, so the interstitial may not
     * be ready when the adapter receives it.
     */
    private fun loadads() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this);
        mInterstitialAd!!.adUnitId = resources.getString(R.string.interstitial);
        mInterstitialAd!!.loadAd(AdRequest.Builder().build());
    }
}
