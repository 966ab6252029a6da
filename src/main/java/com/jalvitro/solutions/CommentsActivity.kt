/*
 * Shows one post's problem text with its comment thread and lets the signed-in user add a comment.
 * onCreate reads the category tag, post id and publisher id from the intent, then binds a
 * RecyclerView to a CommentAdapter that shares commentList with this activity. readComments and
 * getPostProblem attach realtime listeners under Comments/postId and Problem/tag/postId/problem
 * and store each reference-listener pair in listeners, which onDestroy detaches. Posting pushes a
 * new child under Comments/postId, which the comments listener then delivers back into the list,
 * and also pushes one entry under Notifications.
 */
package com.jalvitro.solutions

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jalvitro.solutions.Adapter.CommentAdapter
import com.jalvitro.solutions.Model.Comment
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class CommentsActivity : AppCompatActivity() {
    private var firebaseUser: FirebaseUser? = null
    /**
     * Category tag, used as a path segment under Problem and copied into each notification; it
     * stays empty when none of the known category keys is in the intent.
     */
    private var url= ""
    private var postId = ""
    private var publisherId = ""

    private var commentAdapter: CommentAdapter? = null
    /**
     * The same instance is handed to commentAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private var commentList: MutableList<Comment>? = null
    /**
     * Each pair keeps the reference a listener was added to, because removeEventListener must be
     * called on that same reference.
     */
    private val listeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)

        // The tag comes from whichever category extra was passed in.
        val extras = intent.extras
        // Keys are tested in this order and the first match wins, so an intent carrying two
        // category keys uses the earlier one. extras must be non-null here, and toString on a null
        // string value gives the text "null".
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
        // Both extras are required, and a missing one throws at the !!. postId keys both the
        // comment list and the problem text.
        postId = intent.getStringExtra("postId")!!
        publisherId = intent.getStringExtra("publisherId")!!
        // Null when nobody is signed in; addComment and addNotification dereference it with !!.
        firebaseUser = FirebaseAuth.getInstance().currentUser
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view_comments)
        recyclerView.layoutManager = LinearLayoutManager(this)
        commentList = ArrayList()
        // Because the adapter holds this list instance, the listener's in-place changes appear
        // once notifyDataSetChanged runs.
        commentAdapter = CommentAdapter(this, commentList, postId, publisherId)

        recyclerView.adapter = commentAdapter
        // Both listeners stay registered until onDestroy. Each fires once with the current data,
        // then again on every change.
        readComments()
        getPostProblem()

        findViewById<TextView>(R.id.post_comment).setOnClickListener {
            val add_comment=findViewById<EditText>(R.id.add_comment)
            // Only an exactly empty field is rejected; text made only of spaces is posted as is.
            if (add_comment.text.toString().equals(""))
            {
                Toast.makeText(this,"hey please write some answer....",Toast.LENGTH_LONG).show()
            }

            else{
                addComment()
            }

        }
    }

    private fun addComment() {
        val commentsRef = FirebaseDatabase.getInstance().reference
            .child("Comments").child(postId)
        val commentsMap = HashMap<String, Any>()
        commentsMap["comment"] = findViewById<EditText>(R.id.add_comment).text.toString()
        commentsMap["publisher"] = firebaseUser!!.uid
        commentsRef.push().setValue(commentsMap)
        addNotification()
        findViewById<EditText>(R.id.add_comment).text.clear()
    }

    private fun getPostProblem() {
        // Reads a single value, the problem field of the post stored at Problem/tag/postId.
        val problemRef = FirebaseDatabase.getInstance().reference.child("Problem").child(url).child(postId).child("problem")
        // addValueEventListener returns the listener it was given, so the stored pair is exactly
        // what onDestroy removes.
        listeners += problemRef to problemRef.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // When the field is absent, the TextView keeps whatever text it already had.
                if (dataSnapshot.exists()) {
                    findViewById<TextView>(R.id.problemcomment).text= dataSnapshot.getValue().toString()
                }

            }
        })

    }

    private fun readComments() {
        val commentsRef = FirebaseDatabase.getInstance().reference.child("Comments")
            .child(postId)
        listeners += commentsRef to commentsRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The list is rebuilt from the whole snapshot on each change; when the node
                    // does not exist, the previous list is left as it was.
                    commentList!!.clear()
                    for (snapshot in dataSnapshot.children) {
                        // Children arrive in key order, which for push keys is oldest first. A
                        // child whose value maps to null throws at the !!.
                        val comment = snapshot.getValue(Comment::class.java)!!
                        commentList!!.add(comment)
                    }
                    commentAdapter!!.notifyDataSetChanged()

                   // Reverses the shared list in place so index 0 holds the newest comment;
                   // children c1, c2, c3 become c3, c2, c1.
                   Collections.reverse(commentList)

                }
            }

            override fun onCancelled(error: DatabaseError) {
            }


        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both listeners added in readComments and getPostProblem, so no callback updates
        // this activity's views after it is destroyed.
        for ((ref, listener) in listeners) ref.removeEventListener(listener)
    }

    /**
     * Adds one notification entry per posted comment. userId is the commenter's uid, and tag
     * repeats the category named in the text.
     */
    private fun addNotification() {
        val notiRef = FirebaseDatabase.getInstance().reference.child("Notifications")

        val notiMap = HashMap<String, Any>()
        notiMap["userId"] = firebaseUser!!.uid
        // Fixed prefix followed by the tag; for the tag programming the text is "Add new Answer in
        // : programming".
        notiMap["text"] = "Add new Answer in : "+url
        notiMap["postId"] = postId
        notiMap["isPost"] = true
        notiMap["tag"] = url
        notiRef.push().setValue(notiMap)
    }

}
