package com.news.services

import android.app.Application
import android.content.Context
import com.news.NewsActivity
import com.news.db.PromosDatabase
import com.news.services.locator.ContextProvider
import com.news.services.locator.ServiceLocator
import com.news.stubs.server.StubServer
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking

/**
 * Test helper: ServiceLocator keeps its services for the whole JVM, so each test starts it empty,
 * on the test's application and against a fresh stand-in server, and with a fresh promos database
 * (the database class, too, keeps its instance).
 */
object Services {
    private var edited = false

    fun reset(application: Application) {
        StubServer.start()
        StubServer.reset()
        ContextProvider.application = application
        val field = ServiceLocator::class.java.getDeclaredField("SERVICES")
        field.isAccessible = true
        (field.get(null) as MutableMap<*, *>).clear()
        PromosDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // NewsActivity keeps "service bound" for the process; an earlier test's activity is never destroyed to clear it.
        NewsActivity::class.java.getDeclaredField("serviceBound").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Restarts the stand-in server on a copy of the sample data whose [file] [edit] rewrites. */
    fun serveEdited(file: String, edit: (String) -> String) {
        val data = Files.createTempDirectory("news-data")
        Paths.get("../stubs/server/data").toFile().copyRecursively(data.toFile())
        val target = data.resolve(file)
        Files.writeString(target, edit(Files.readString(target)))
        StubServer.stop()
        StubServer.start(data)
        edited = true
    }

    /** Restarts the stand-in server on the sample data if [serveEdited] changed it. */
    fun serveSampleData() {
        if (edited) {
            StubServer.stop()
            StubServer.start()
            edited = false
        }
    }

    /** Signs the served reader in and takes the access of their plan, as the sign-in does. */
    fun signIn(context: Context, email: String, password: String) {
        val auth = ServiceLocator.bind(AuthFlow::class.java)
        runBlocking {
            auth.login(context, email, password)
            auth.handleRestrictions(context, auth.fetchSubscription(context)!!.data!!)
        }
    }
}
