package com.news.services

import android.app.Application
import com.news.db.PromosDatabase
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import com.news.stubs.server.StubServer

/**
 * Test helper: ServiceLocator keeps its services for the whole JVM, so each test starts it empty,
 * on the test's application and against a fresh stand-in server, and with a fresh promos database
 * (the database class, too, keeps its instance).
 */
object Services {
    fun reset(application: Application) {
        StubServer.start()
        StubServer.reset()
        ContextProvider.application = application
        val field = ServiceLocator::class.java.getDeclaredField("SERVICES")
        field.isAccessible = true
        (field.get(null) as MutableMap<*, *>).clear()
        PromosDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}
