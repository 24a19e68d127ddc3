/*
 * Puts the home fragment straight into the window's content view.
 */
package com.zm.king

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher activity: shows WtHomeFragment.
 */
class WtMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WtHomeFragment()).commit()
        }
    }
}
