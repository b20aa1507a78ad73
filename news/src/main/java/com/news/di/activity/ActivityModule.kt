/*
 * Dagger module handing out the injected Activity cast to AppCompatActivity; any other activity
 * type throws ClassCastException at injection.
 */
package com.news.di.activity

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {

    @Provides
    fun appCompatActivity(activity: Activity): AppCompatActivity = activity as AppCompatActivity
}
