/*
 * Calls onFragmentFirstVisible at the first onResume only, and gives subclasses a short toast
 * helper.
 */
package com.zm.base

import android.widget.Toast
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    /**
     * Kept per instance, so a recreated fragment calls the hook again.
     */
    private var firstVisible = true

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * Runs once, the first time the fragment is visible.
     */
    open fun onFragmentFirstVisible() {}

    fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
