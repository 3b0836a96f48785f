/*
 * Application subclass whose onCreate only runs the platform's default setup.
 */
package com.galmeno.flical

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
    }
}
