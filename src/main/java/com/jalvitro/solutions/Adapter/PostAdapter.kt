package com.jalvitro.solutions.Adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.InterstitialAd
import com.jalvitro.solutions.CommentsActivity
import com.jalvitro.solutions.R
import com.fenvidor.infinite.Model.Post

/**
 * Lists the posts of one category: each row shows the problem and its publisher's username, and
 * opening a row starts CommentsActivity for that post.
 */
open class PostAdapter(
    private val mContext: Context,
    private val mPost: ArrayList<Post>,
    private val url: String,
    val mInterstitialAd: InterstitialAd?
) : RecyclerView.Adapter<PostAdapter.ViewHolder>() {

    /** The category the post is stored under; CommentsActivity finds it by this extra key. */
    protected open fun category(post: Post): String = url

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.posts_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mPost.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val post = mPost[position]
        holder.problem.text = post.problem
        getUserInfo(holder.username, post.publisher)
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, CommentsActivity::class.java)
            intent.putExtra("postId", post.postId)
            intent.putExtra("publisherId", post.publisher)
            intent.putExtra(category(post), category(post))
            mContext.startActivity(intent)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var username: TextView = itemView.findViewById(R.id.username_post)
        var problem: TextView = itemView.findViewById(R.id.problem_post)
    }
}

