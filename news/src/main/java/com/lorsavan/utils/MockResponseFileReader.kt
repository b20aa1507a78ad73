package com.lorsavan.utils

import java.io.InputStreamReader

/**
 * Reads a classpath resource, resolved from the root, into content at construction.
 */
class MockResponseFileReader(path: String) {

    val content: String

    init {
        // read the file
        val reader = InputStreamReader(javaClass.classLoader?.getResourceAsStream(path))
        content = reader.readText()

        // don't forget to close !
        reader.close()
    }
}
