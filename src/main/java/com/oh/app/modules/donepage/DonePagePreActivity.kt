package com.oh.app.modules.donepage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.oh.app.R
import com.oh.app.common.BottomActionButton

/**
 * Shows the module name, title and description of a finished module; its button closes it.
 */
class DonePagePreActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_done_page)
        val button = findViewById<BottomActionButton>(R.id.done_page_button)
        button.setActive(true)
        button.setText(getString(R.string.modules_button_done))
        button.setOnClickListener { finish() }
        show(intent)
    }

    /** Reached when a done page already in the task is reused (CLEAR_TOP with SINGLE_TOP). */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        show(intent)
    }

    private fun show(intent: Intent) {
        val param = intent.getSerializableExtra("EXTRA_KEY_DONE_PAGE_PARAM") as DonePageUtils.DoneParam?
        findViewById<TextView>(R.id.done_page_module_name).text = intent.getStringExtra("EXTRA_KEY_MODULE_NAME")
        findViewById<TextView>(R.id.done_page_title).text = param?.getTitle()
        findViewById<TextView>(R.id.done_page_description).text = param?.getDescription()
    }
}
