/*
 * Reads the status, error_code, error_desc and result fields of a JSON envelope into an
 * ApiResult<String>. Missing fields become 0 or an empty string, and null or empty input returns a
 * default ApiResult.
 */
package com.rendalor.http.a

import android.text.TextUtils
import com.evvavo.http.model.ApiResult
import org.json.JSONObject

fun parseResult(json: String?): ApiResult<String> = json.parseApiResult()

private fun String?.parseApiResult(): ApiResult<String> {
    val result = ApiResult<String>()
    if (TextUtils.isEmpty(this)) return result

    val obj = JSONObject(this)
    result.status = obj.optInt("status")
    result.error_code = obj.optInt("error_code")
    result.error_desc = obj.optString("error_desc")
    result.result = obj.optString("result")

    return result
}
