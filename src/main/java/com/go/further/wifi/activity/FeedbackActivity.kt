package com.go.further.wifi.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.go.further.wifi.R

/**
 * Takes a feedback text and thanks the user; there is no server to send it to.
 */
class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val input = findViewById<EditText>(R.id.et_feedback)
        findViewById<Button>(R.id.btn_send).setOnClickListener {
            if (input.text.isNotBlank()) {
                Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
