/*
 * Sends both the launching intent and every later intent to JumpHandler, and adds HomeFragment
 * only on a fresh start.
 */
package com.oh.app.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.oh.app.main.home.HomeFragment

/**
 * The launcher: shows HomeFragment and hands each intent to JumpHandler.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from saved state, so adding one again would
        // stack a second HomeFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
        }
        JumpHandler.handleJump(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent)
        JumpHandler.handleJump(this, intent)
    }
}
