/*
 * Reads the email and password fields and shows a toast for the first empty one. When both are
 * filled, it blocks the screen with a progress dialog while FirebaseAuth signs in. On success it
 * starts NewMainActivity in a fresh task and finishes. On failure it shows the exception in a
 * toast and leaves the form as typed.
 */
package com.jalvitro.solutions

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.auth.FirebaseAuth

/**
 * The launcher: signs in with email and password and opens NewMainActivity.
 */
class SignInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        findViewById<TextView>(R.id.signup_link_btn).setOnClickListener { startActivity(Intent(this, SIgnUpActivity::class.java)) }
        findViewById<Button>(R.id.signin_btn).setOnClickListener { loginUser() }
    }

    private fun loginUser() {
        val email = findViewById<EditText>(R.id.email_signin).text.toString()
        val password = findViewById<EditText>(R.id.password_signin).text.toString()
        // Email is checked before password, so with both empty only the email toast appears and no
        // auth request is made.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "email is rquired!", Toast.LENGTH_LONG).show()
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "password is rquired!", Toast.LENGTH_LONG).show()
        } else {
            val loadingBar = ProgressDialog(this)
            loadingBar.setTitle("Sign in")
            loadingBar.setMessage("please wait, this may take while...")
            // Only touches outside are blocked; the dialog can still be cancelled with back.
            loadingBar.setCanceledOnTouchOutside(false)
            loadingBar.show()
            // The completion listener runs on the main thread once the request ends, and it
            // dismisses the dialog before branching, so the dialog closes on success and failure
            // alike.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener { task ->
                loadingBar.dismiss()
                if (task.isSuccessful) {
                    val intent = Intent(this@SignInActivity, NewMainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK removes every activity below, so back from
                    // NewMainActivity leaves the app instead of returning here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                } else {
                    Toast.makeText(this@SignInActivity, "Error: ${task.exception}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
