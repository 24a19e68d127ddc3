/*
 * Keeps the created Application in a static lateinit field; reading it before onCreate throws.
 */
package com.zm.base

import android.app.Application

/**
 * The app's Application; Kue.kue is the running one.
 */
open class Kue : Application() {

    override fun onCreate() {
        super.onCreate()
        kue = this
    }

    companion object {
        lateinit var kue: Kue
    }
}
