/*
 * Registers a new email-and-password account in a fixed chain of asynchronous steps. The signup
 * button calls createAccount only when the terms checkbox is ticked. createAccount checks the
 * three fields and creates the auth user. saveUserInfo then writes the profile under Users/<uid>,
 * and SendEmailVerificationMessage sends the verification mail, adds a self-follow entry and opens
 * SignInActivity with the task cleared. A failed step shows a toast and signs out, and the success
 * path also signs out, so the user must sign in again after verifying.
 */
package com.jalvitro.solutions

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

import java.util.HashMap
import java.util.Locale

class SIgnUpActivity : AppCompatActivity() {
    private var emailAddressChecker: Boolean? = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        val signInlinkBtn = findViewById<TextView>(R.id.signin_link_btn)
        signInlinkBtn.setOnClickListener { startActivity(Intent(this@SIgnUpActivity, SignInActivity::class.java)) }
        val signupBtn = findViewById<FloatingActionButton>(R.id.signup_btn)
        signupBtn.setOnClickListener {
            val checkBox = findViewById<CheckBox>(R.id.checkBox)
            // When the box is unticked, a tap does nothing and shows no message.
            if (checkBox.isChecked){
                createAccount()
            }
        }

        val term = findViewById<TextView>(R.id.textView1)
        term.setOnClickListener(View.OnClickListener{
            val intent = Intent(this,TermsActivity::class.java)
            startActivity(intent)
        })
    }


    private fun createAccount() {
        val fullName = findViewById<EditText>(R.id.username_signup).text.toString()
        val email = findViewById<EditText>(R.id.email_signup).text.toString()
        val password = findViewById<EditText>(R.id.password_signup).text.toString()
        // The fields are checked in order and only the first empty one is reported; if both name
        // and email are empty, only the name toast appears. isEmpty tests only for length zero, so
        // a field of spaces passes.
        if (TextUtils.isEmpty(fullName)) {
            Toast.makeText(this, "user name is rquired!", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "email is rquired!", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "password is rquired!", Toast.LENGTH_LONG).show()
        } else {
            val loadingBar = ProgressDialog(this)
            loadingBar.setTitle("Signup")
            loadingBar.setMessage("please wait, this may take while...")
            // The dialog stays up until one of the completion branches dismisses it.
            loadingBar.setCanceledOnTouchOutside(false)
            loadingBar.show()
            val mAuth = FirebaseAuth.getInstance()
            mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(
                    OnCompleteListener<AuthResult?> { task ->
                        if (task.isSuccessful) {
                            // The dialog is passed on so it stays visible until the database write
                            // finishes.
                            saveUserInfo(fullName, email, loadingBar)
                        } else {
                            val message = task.exception!!.toString()
                            Toast.makeText(this@SIgnUpActivity, " hyError: $message", Toast.LENGTH_LONG).show()
                            mAuth.signOut()
                            loadingBar.dismiss()
                        }
                    }
            )
        }
    }

    private fun saveUserInfo(fullName: String, email: String, loadingBar: ProgressDialog) {
        val currentUserID = FirebaseAuth.getInstance().currentUser!!.uid
        val usersRef = FirebaseDatabase.getInstance().reference.child("Users")
        val userMap = HashMap<String, Any>()
        userMap["uid"] = currentUserID
        // The name is lowercased with the default locale, so "Ana Ruiz" is stored as "ana ruiz";
        // the email is stored as typed.
        userMap["username"] = fullName.lowercase(Locale.getDefault())
        userMap["email"] = email
        // setValue replaces the whole Users/<uid> node with these three fields.
        usersRef.child(currentUserID).setValue(userMap).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                loadingBar.dismiss()
                SendEmailVerificationMessage()
            } else {
                val message = task.exception!!.toString()
                Toast.makeText(this@SIgnUpActivity, "Error: $message", Toast.LENGTH_LONG).show()
                FirebaseAuth.getInstance().signOut()
                loadingBar.dismiss()
            }
        }
    }

    private fun SendEmailVerificationMessage() {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        val UID = FirebaseAuth.getInstance().currentUser!!.uid
        if (firebaseUser != null) {
            firebaseUser.sendEmailVerification()?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(this@SIgnUpActivity, "We send a mil on mail on your email address please verify your mail and then login...", Toast.LENGTH_LONG).show()
                    FirebaseDatabase.getInstance().reference
                            .child("Follow").child(UID)
                            .child("Following").child(UID).setValue(true)
                    val intent = Intent(this@SIgnUpActivity, SignInActivity::class.java)
                    // Clearing the task removes this activity from the back stack, so Back does
                    // not return to sign-up.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                    // Signing out here means the user has to log in again with the verified
                    // account.
                    FirebaseAuth.getInstance().signOut()
                } else {
                    Toast.makeText(this@SIgnUpActivity, "Email is wrong..", Toast.LENGTH_LONG).show()
                    FirebaseAuth.getInstance().signOut()
                }
            }
        }
    }
}
