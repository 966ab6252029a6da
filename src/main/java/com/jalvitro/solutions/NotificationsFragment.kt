/*
 * Shows a live list of entries from the database's Notifications node in a RecyclerView, with a
 * banner ad and an interstitial ad. onCreateView hands the adapter the same list instance that
 * readNotifications later refills, so a database change reaches the screen through that shared
 * list; onDestroyView detaches the listener through the stored reference and listener. The
 * fragment also saves the signed-in user's push token under Tokens. It writes the user's uid to
 * the PREFS file as profileId on pause, stop and destroy, and to the SP_USER file as
 * Current_USERID on start and resume.
 */
package com.jalvitro.solutions

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import com.jalvitro.solutions.Adapter.NotificationAdapter
import com.jalvitro.solutions.Model.Notification
import com.jalvitro.solutions.noti.Token

import java.util.ArrayList
import java.util.Collections

class NotificationsFragment : Fragment() {

    private var notificationAdapter: NotificationAdapter? = null
    private var notificationList: MutableList<Notification>? = null

    var myUid = ""
    private var profileId: String? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var notificationsRef: DatabaseReference? = null
    private var notificationsListener: ValueEventListener? = null
    lateinit var firebaseUser: FirebaseUser
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_notifications2, container, false)

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view_notifications)
        recyclerView.layoutManager = LinearLayoutManager(context)


        notificationList = ArrayList()
        // The adapter holds this exact list object, so the clear and add calls in onDataChange
        // change what it displays without a new adapter being built.
        notificationAdapter = context?.let { NotificationAdapter(it, notificationList as ArrayList<Notification>, mInterstitialAd) }

        recyclerView.adapter = notificationAdapter
        readNotifications()

        val firebaseAuth = FirebaseAuth.getInstance()
        // The !! throws if no user is signed in, so this screen needs an authenticated session;
        // onPause, onStop and onDestroy read this lateinit field later.
        firebaseUser = firebaseAuth.currentUser!!
        val pref = requireContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE)
        if (pref != null) {
            // If the key has never been written, profileId becomes the default "none".
            profileId = pref.getString("profileId", "none").toString()
        }

        // The token may be null; it is wrapped in Token and stored as it is.
        updateToken(FirebaseInstanceId.getInstance().token)

        val mAdView: AdView = view.findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(context);
        mInterstitialAd!!.adUnitId = resources.getString(R.string.interstitial)
        mInterstitialAd!!.loadAd(AdRequest.Builder().build());


        return view
    }

    private fun readNotifications() {
        val ref = FirebaseDatabase.getInstance().reference.child("Notifications")
        notificationsRef = ref
        // Stays registered until the view is destroyed.
        notificationsListener = ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(p0: DataSnapshot) {
                // If the node does not exist, the list is left as it was and entries already shown
                // stay on screen.
                if (p0.exists()) {
                    notificationList!!.clear()
                    for (snapshot in p0.children) {
                        val notification = snapshot.getValue(Notification::class.java)
                        // Each child must deserialize into a Notification; a child that yields
                        // null makes the !! throw.
                        notificationList!!.add(notification!!)
                    }
                    notificationAdapter!!.notifyDataSetChanged()
                    // This reverses the list in place, so children a, b, c in snapshot order end
                    // up as c, b, a.
                    Collections.reverse(notificationList);
                }
            }

            override fun onCancelled(p0: DatabaseError) {

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removal works only with the same listener instance that readNotifications registered.
        notificationsRef?.removeEventListener(notificationsListener!!)
    }

    override fun onStop() {
        super.onStop()
        val pref = requireContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE)?.edit()
        pref?.putString("profileId", firebaseUser.uid)
        pref?.apply()
    }

    override fun onPause() {
        super.onPause()
        val pref = requireContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE)?.edit()
        pref?.putString("profileId", firebaseUser.uid)
        pref?.apply()
    }

    override fun onDestroy() {
        super.onDestroy()
        val pref = requireContext().getSharedPreferences("PREFS", Context.MODE_PRIVATE)?.edit()
        pref?.putString("profileId", firebaseUser.uid)
        pref?.apply()
    }

    private fun checkUserStatus() {
        val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        if(user != null){
            myUid = user.uid

            // SP_USER is a separate preferences file from the PREFS file used for profileId.
            val sp: SharedPreferences = requireContext().getSharedPreferences("SP_USER", Context.MODE_PRIVATE);
            val editor: SharedPreferences.Editor = sp.edit();
            editor.putString("Current_USERID", myUid);

            editor.apply();
        }
    }

    override fun onStart() {
        checkUserStatus()
        super.onStart()
    }

    override fun onResume() {
        checkUserStatus()
        super.onResume()
    }

    private fun updateToken(tokenRefresh: String?) {
        val firebaseAuth = FirebaseAuth.getInstance().currentUser
        val ref = FirebaseDatabase.getInstance().getReference("Tokens")
        val token = Token(tokenRefresh)
        // The token is keyed by uid, so each save replaces that user's earlier token.
        ref.child(firebaseAuth!!.uid).setValue(token)
    }
}
