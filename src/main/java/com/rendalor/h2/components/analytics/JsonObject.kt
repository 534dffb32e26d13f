/*
 * JSONObject whose put never throws JSONException; the error is printed and the object is returned
 * unchanged, so setters need no try block.
 */
package com.rendalor.h2.components.analytics

import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class JsonObject : JSONObject(), Serializable {
    override fun put(name: String?, value: Any?): JSONObject {
        return try {
            super.put(name, value)
        } catch (e: JSONException) {
            e.printStackTrace()
            this
        }
    }
}
