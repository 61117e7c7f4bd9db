package com.elnodor.db.cache.koin

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

const val APP_PREFERENCES = "com.elnodor.db.APP_PREFERENCES"

val sharedPrefsModule = module {

    // MODE_PRIVATE limits the file to this app.
    single {
        // the context is obtained through androidContext()
        androidContext().getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE)
    }

    // offers operations to changing the value of our preferences like for example putInt() etc...
    single {
        // One Editor is shared by every consumer; nothing is saved until apply() or commit(),
        // which also saves other callers' pending edits.
        get<SharedPreferences>().edit()
    }
}
