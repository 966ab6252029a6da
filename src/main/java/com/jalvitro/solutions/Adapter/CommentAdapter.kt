/*
 * Binds each Comment of mComment to a comments_item_layout row: the answer text is set directly,
 * while the username comes from getUserInfo, which reads Users/<publisher> from the Firebase
 * database and keeps a listener on that node. Rows are created by onCreateViewHolder and filled by
 * onBindViewHolder as RecyclerView scrolls.
 */
package com.jalvitro.solutions.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvitro.solutions.Model.Comment
import com.jalvitro.solutions.R

/**
 * Lists the answers to one post: each row shows the answer and its author's username.
 */
class CommentAdapter(
    private val mContext: Context,
    private val mComment: MutableList<Comment>?,
    private val postId: String,
    private val publisherId: String
) : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.comments_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // mComment must be non-null by the time RecyclerView asks for the count, or the !! throws.
        return mComment!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = mComment!![position]
        holder.comment.text = comment.comment
        // The username arrives later, and getUserInfo first drops the listener of the user this
        // recycled row showed before, so that user's updates stop reaching it.
        getUserInfo(holder.username, comment.publisher)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var username: TextView = itemView.findViewById(R.id.username_comment)
        var comment: TextView = itemView.findViewById(R.id.comment)
    }
}
