package com.jalvitro.solutions

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the app's terms, opened from the sign-up screen.
 */
class TermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
    }
}
