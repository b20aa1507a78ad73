package com.lorsavan.data

/**
 * The result of a remote call: either the data that came back, or an error with its code (-1 when
 * no HTTP status was received). An error result always carries a non-null error text.
 */
class RemoteData<T> private constructor(val data: T?, val error: String?, var responseCode: Int) {

    constructor(responseData: T?) : this(responseData, null, 0)

    constructor(code: Int, error: String?) : this(null, error ?: "", code)
}
