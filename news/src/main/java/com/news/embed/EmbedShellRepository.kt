package com.news.embed

import android.content.Context
import android.util.Base64
import com.lorrebex.api.data.configuration.EmbedRenderer
import com.lorsavan.utils.Logger
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves the embed shell:
 *
 * 1. A **verified cached shell** in app storage → use it.
 * 2. Otherwise enqueue a background download of the shell from `config.shellUrl` and
 *    meanwhile serve the **bundled baseline** at [BUNDLED_VERSION].
 * 3. Any failure (fetch error, integrity mismatch) leaves the bundled baseline in use.
 *
 * The downloaded shell is checked against `config.integrity` before it is cached; it is
 * written to a staging dir and promoted to the version dir only on a match. A cached
 * shell is re-verified before use.
 */
class EmbedShellRepository(
    private val context: Context,
) {

    /** Resolve the shell to use right now (never blocks on network). */
    fun resolveImmediate(config: EmbedRenderer): EmbedShellSource {
        val version = config.version
        val integrity = config.integrity
        if (version != null && integrity != null) {
            // The cache is keyed by config.version, and a hit is served under that version.
            readCachedVerified(version, integrity)?.let { return EmbedShellSource.cache(version, it) }
        }
        // No usable cache — enqueue a download for next time and serve the bundled baseline.
        prefetch(config)
        // Errors from reading the bundled asset are not caught here and reach the caller.
        return EmbedShellSource.bundled(BUNDLED_VERSION, readBundled())
    }

    /**
     * Enqueue a background download of the shell if it is not already cached + verified and
     * not already in flight. Fire-and-forget.
     */
    fun prefetch(config: EmbedRenderer) {
        // If version, integrity or shellUrl is missing, nothing is downloaded and callers keep
        // getting the bundled shell.
        val version = config.version ?: return
        val integrity = config.integrity ?: return
        val shellUrl = config.shellUrl ?: return
        if (readCachedVerified(version, integrity) != null) return
        // inFlight lives in the companion, so deduplication spans every repository instance. It is
        // keyed by version only.
        if (inFlight.putIfAbsent(version, true) != null) return // a worker is already caching this version
        executor.execute {
            try {
                if (download(shellUrl, version, integrity)) {
                    Logger.i("EmbedShellRepository: cached shell $version")
                } else {
                    Logger.w("EmbedShellRepository: shell $version download/verify failed; using bundled fallback")
                }
            } catch (e: Exception) {
                Logger.e("EmbedShellRepository: shell $version download error", e)
            } finally {
                // Clearing the flag lets a later prefetch retry a version whose download failed.
                inFlight.remove(version)
            }
        }
    }

    // --- Cache --------------------------------------------------------------------

    private fun cacheRoot(): File = File(context.filesDir, "embed-shell")
    /**
     * The config version string is used directly as a directory name.
     */
    private fun versionDir(version: String): File = File(cacheRoot(), version)
    private fun shellFile(version: String): File = File(versionDir(version), SHELL)

    /** Returns shell.html if a cached copy exists AND hashes to the expected SRI, else null. */
    private fun readCachedVerified(version: String, integrity: String): String? {
        val shell = shellFile(version)
        if (!shell.exists()) return null
        return try {
            val bytes = shell.readBytes()
            // The raw bytes are hashed before decoding. A mismatch returns null, which makes
            // callers fall back.
            if (verify(shellBytes = bytes, expectedIntegrity = integrity)) String(bytes, Charsets.UTF_8) else null
        } catch (e: Exception) {
            Logger.w("EmbedShellRepository: cache read failed for $version: ${e.message}")
            null
        }
    }

    /**
     * Fetch the shell, verify it against [integrity], then write the staging dir and
     * promote it. Returns true only when a verified shell.html is cached.
     */
    private fun download(shellUrl: String, version: String, integrity: String): Boolean {
        val shellBytes = fetchBytes(shellUrl) ?: return false
        // A download that fails verification never touches the disk.
        if (!verify(shellBytes, integrity)) return false

        // Staging sits beside the version dir under the same root, so the rename stays within one
        // directory.
        val staging = File(cacheRoot(), "$version.tmp")
        // Clears leftovers of an interrupted attempt. mkdirs returns false if the dir already
        // exists.
        staging.deleteRecursively()
        if (!staging.mkdirs()) return false
        return try {
            File(staging, SHELL).writeBytes(shellBytes)
            // Promote: the version dir only ever appears fully-written + verified.
            val target = versionDir(version)
            // Any existing version dir is removed before the rename. Between these two steps no
            // cached shell exists, and readers fall back to bundled.
            target.deleteRecursively()
            // The rename result becomes the return value, so a failed rename reports the download
            // as failed.
            staging.renameTo(target)
        } finally {
            // After a successful rename this is a no-op; otherwise it cleans up the staging dir.
            staging.deleteRecursively()
        }
    }

    // --- Bundled fallback ----------------------------------------------------------

    private fun readBundled(): String =
        context.assets.open("${EmbedShellSource.ASSET_PATH}/$BUNDLED_VERSION/$SHELL").bufferedReader(Charsets.UTF_8).use { it.readText() }

    // --- Integrity ------------------------------------------------------------------

    /** shell.html must hash to the SRI declared in `config.integrity`. */
    private fun verify(shellBytes: ByteArray, expectedIntegrity: String): Boolean {
        val shellHash = sha384(shellBytes)
        // Exact string comparison. The expected value must be "sha384-" plus the 64-char Base64 of
        // the 48-byte digest, 71 chars in all. Any other algorithm or format never matches.
        if (shellHash != expectedIntegrity) {
            Logger.w("EmbedShell integrity: $SHELL $shellHash != pinned $expectedIntegrity")
            return false
        }
        return true
    }

    private fun sha384(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-384").digest(bytes)
        // NO_WRAP omits line breaks that would make the comparison fail.
        return "sha384-" + Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    private fun fetchBytes(url: String): ByteArray? = try {
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.isSuccessful) {
                // A missing body yields null, which download treats as failure.
                response.body?.bytes()
            } else {
                Logger.w("EmbedShellRepository: $url -> HTTP ${response.code}")
                null
            }
        }
    } catch (e: Exception) {
        Logger.w("EmbedShellRepository: fetch failed $url: ${e.message}")
        null
    }

    companion object {
        /** Version folder of the bundled baseline shell. */
        const val BUNDLED_VERSION = "2.0.0"

        private const val SHELL = "shell.html"

        /** Versions with a background download currently in flight. */
        private val inFlight = ConcurrentHashMap<String, Boolean>()

        /** Single background worker for shell downloads. */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "embed-shell-fetch").apply { isDaemon = true }
        }

        /** Client for the shell fetch, with a bounded call timeout. */
        private val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .build()
        }
    }
}
