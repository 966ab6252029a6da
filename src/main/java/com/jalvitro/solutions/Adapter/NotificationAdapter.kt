/*
 * Binds a list of Notification objects to RecyclerView rows, each showing the notification text
 * and the username of the user stored in its userid. Inflation builds a ViewHolder that caches the
 * row's two TextViews. Binding sets the text directly and passes the username view to getUserInfo,
 * which keeps a live Firebase listener on Users/<userid>. That listener is stored in the view's
 * tag so the next bind of the same row can unregister it. Tapping a row opens CommentsActivity for
 * the notification's post, and a long press only shows a toast.
 */
package com.jalvitro.solutions.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvitro.solutions.CommentsActivity
import com.jalvitro.solutions.Model.Notification
import com.jalvitro.solutions.R
import com.fenvidor.infinite.Model.User

class NotificationAdapter(
    private val mContext: Context,
    private val mNotification: ArrayList<Notification>,
    val  mInterstitialAd: InterstitialAd?
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    private var firebaseUser:FirebaseUser? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // add it to the parent twice.
        val view= LayoutInflater.from(mContext).inflate(R.layout.notifications_item_layout,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mNotification.size
    }

    /**
     * Runs again each time a recycled row is reused, so every listener and text set here replaces
     * what the previous notification put on the same views.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        firebaseUser=FirebaseAuth.getInstance().currentUser
        val notification=mNotification[position]
        holder.textTV.text = notification.text
        // The username arrives asynchronously; until it does, a reused row can still show the
        // previous user's name.
        getUserInfo(holder.userNameTV,notification.userid)
        if(notification.tag==notification.tag){
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // CommentsActivity gets the post id and the notification's userid under the
                    // "postId" and "publisherId" keys.
                    val intent = Intent(mContext, CommentsActivity::class.java)
                    intent.putExtra("postId", notification.postid)
                    intent.putExtra("publisherId", notification.userid)
                    intent.putExtra(notification.tag,notification.tag)
                    mContext.startActivity(intent)
                }
            })}
        else if(notification.text=="Add new Answer in : ")
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(mContext, CommentsActivity::class.java)
                    intent.putExtra("postId", notification.postid)
                    intent.putExtra("publisherId", notification.userid)
                    intent.putExtra(notification.tag,notification.tag)
                    mContext.startActivity(intent)
                }
            })
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{

            // Returning true marks the long press as consumed, so releasing the finger does not
            // also fire the click listener that opens the comments.
            override fun onLongClick(p0: View?): Boolean {
              Toast.makeText(mContext,"Notification Will be deleted automatically...",Toast.LENGTH_LONG).show()
                return true
            }
        })
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; the two lookups happen once
     * per inflated row, not per bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var userNameTV: TextView = itemView.findViewById(R.id.username_notification)
        var textTV: TextView = itemView.findViewById(R.id.comment_notification)

    }
}

/**
 * Shows the username stored at Users/<publisher> in the view; PostAdapter and CommentAdapter
 * use it for their rows too.
 */
internal fun getUserInfo(userNameTV: TextView?, publisher: String?) {

    // publisher must be non-null: a null id throws here, before the row's old listener is removed.
    val usersRef = FirebaseDatabase.getInstance().reference.child("Users").child(publisher!!)

    // A recycled row first drops the listener of the user it showed before.
    (userNameTV?.tag as? Pair<*, *>)?.let { (ref, old) ->
        (ref as DatabaseReference).removeEventListener(old as ValueEventListener)
    }
    // This listener rewrites the TextView each time the user node changes, until the view is
    // bound to another user.
    val listener = usersRef.addValueEventListener(object : ValueEventListener {
        override fun onDataChange(p0: DataSnapshot) {
            // A missing user node leaves the TextView unchanged, so it keeps whatever name it
            // showed before.
            if (p0.exists()){
                val user = p0.getValue<User>(User::class.java)
                userNameTV!!.text = user!!.username
            }
        }

        // A cancelled read is ignored and the displayed name stays as it was.
        override fun onCancelled(p0: DatabaseError) {

        }
    })
    // The Pair of reference and listener is the format the removal step above reads; a tag of any
    // other type is skipped by its safe cast.
    userNameTV?.tag = usersRef to listener
}
