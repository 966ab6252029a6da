/*
 * Lets the user write a problem, pick a category from a spinner and publish it to the realtime
 * database. Choosing a spinner item stores the category name in result. Pressing the save button
 * calls savePost, which checks both inputs and then writes the post under Problem/<category>/<push
 * key>. It then opens FeedActivity, calls addNotification to write a record under Notifications,
 * and shows a local notification. The category strings must match exactly the ones
 * AllPostsFragment reads, because they become the database child keys.
 */
package com.jalvitro.solutions

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.StorageReference

import java.util.HashMap

class AddPostFragment : Fragment() {

    private var myUrl = ""
    private var imageUri: Uri? = null
    private var storagePostPicRef: StorageReference? = null
    /**
     * Spinner for the category; it is assigned in onCreateView, so savePost may only run after the
     * view exists.
     */
    lateinit var option: Spinner
    /**
     * The selected category name. Only onItemSelected sets it, and it is used as the database
     * child key, the description field, the intent extra and the notification tag.
     */
    lateinit var result: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_add_post, container, false)
        option = view.findViewById<Spinner>(R.id.description_post)

        // Spinner positions follow this array's order, so onItemSelected can map a position
        // straight back to its name. For example, index 2 gives "programming".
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
        //fill the content of array to sppinner
        val data = context?.let { ArrayAdapter<String>(it, android.R.layout.simple_list_item_1, options) }
        option.setAdapter(data)

        option.onItemSelectedListener= object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("not implemented")
            }

            // index is the adapter position; the adapter was built from options, so options[index]
            // is the label the user sees.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, index: Int, p3: Long) {
                result= options[index]
            }
        }

        // Saving happens only on this click; nothing is written while the user is still typing.
        view.findViewById<Button>(R.id.save_new_post_btn).setOnClickListener { savePost() }

        return view
    }

    private fun savePost() {
        // The problem text is checked first; an empty field stops the save before anything touches
        // the database.
        if (view!!.findViewById<EditText>(R.id.problem).text.toString() == "") {
            Toast.makeText(context, "Please Write Problem First...", Toast.LENGTH_LONG).show()
        }
        else if (result == "") {
            Toast.makeText(
                context,
                "Please write the description first...",
                Toast.LENGTH_LONG
            ).show()
        } else {

            val progressDialog = ProgressDialog(context)
            progressDialog.setTitle("Adding Problem")
            progressDialog.setMessage("please wait we are adding your problem...")
            progressDialog.show()

            //saving data in realtime database

            val ref = FirebaseDatabase.getInstance().reference.child("Problem")
            // Posts are grouped by category: a post in "linux" lands under Problem/linux, which is
            // where AllPostsFragment looks for it.
            val childRef = ref.child(result)
            // push() creates a unique, time-ordered key on the client, so its key is available at
            // once and is never null for a pushed reference.
            val newPostRef = childRef.push()

            val postKey = newPostRef.key!!

            val userMap = HashMap<String, Any>()
            // The map keys match Post's property names, so AllPostsFragment can read this node
            // back with getValue(Post::class.java). postId repeats the node key so that each
            // loaded post knows its own location.
            userMap["postId"] = postKey
            userMap["description"] = result
            val mAuth=FirebaseAuth.getInstance()
            val firebaseU=mAuth.currentUser
            var uid=firebaseU?.uid
            // Throws if no user is signed in, so this screen assumes an authenticated session.
            userMap["publisher"] = uid!!
            userMap["problem"]=view!!.findViewById<EditText>(R.id.problem).text.toString()

            val postRef = childRef.child(postKey)
            // The write is asynchronous and its result is not observed; the code goes on at once
            // while the save may still be pending.
            postRef.updateChildren(userMap)

            val intent =
                Intent(context, FeedActivity::class.java)

            // The category name serves as both the extra's key and its value.
            intent.putExtra(result,result)
            startActivity(intent)

            progressDialog.dismiss()

            // Passing the same push key lets the notification record point at the post just
            // written.
            addNotification(postKey)

            Notificationhelper.displayNotification(
                context,
                "Added New Problem in " + result, view!!.findViewById<EditText>(R.id.problem).text.toString()
            )

        }

    }


    /**
     * Writes a notification record for a new post. Each call pushes a new child under
     * Notifications, so saving twice makes two separate records.
     */
    private fun addNotification(key: String) {

        // create new object called notification
        // 1-userId: the person that made action on this post
        // 2-text: what notification should say
        // 3- postId
        // 4- isPost
        // 5- tag: the category of the problem
        val ref = FirebaseDatabase.getInstance().reference.child("Notifications")

        val map = HashMap<String, Any>()
        // Needs a signed-in user; currentUser!! throws otherwise.
        map["userId"] = FirebaseAuth.getInstance().currentUser!!.uid
        map["text"]= "Add new problem in : " + result

        map["postId"]=key
        //because we make notification
        map["isPost"]=true

        // tag holds the same category string as the post's path segment and description field.
        map["tag"]=result
        ref.push().setValue(map)

    }

}
