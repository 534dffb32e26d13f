/*
 * Reads a download-resource JSON object, uses its integer resource_type to choose a payload class,
 * and parses the whole object again through GsonUtil into that class. The result is wrapped
 * together with the type code.
 */
package com.rendalor.h2.model.deserializer

import com.rendalor.cn.model.deserialize.JsonObjectProxy
import com.rendalor.h2.model.DownloadResource
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.UserScheduleData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.evvavo.http.utils.GsonUtil
import java.lang.reflect.Type

class DownloadResourceDeserializer : JsonDeserializer<DownloadResource<Any>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DownloadResource<Any>  {
        // A null element fails here at the !!, and a non-object element fails at asJsonObject,
        // before any type lookup.
        val jsonObject = json!!.asJsonObject
        val resourceType = JsonObjectProxy(jsonObject).get("resource_type").asInt
        // resource_type selects the payload class; unknown types are read as a Session
        when (resourceType) {
            // The payload is parsed from the entire object rather than a nested field, so each
            // payload class reads its fields from the top level next to resource_type.
            1-> return DownloadResource(resourceType, GsonUtil.parseJson(json.toString(), Session::class.java))
            // Codes 2 and 3 share the Plan class and differ only in the stored type code.
            2,3-> return DownloadResource(resourceType, GsonUtil.parseJson(json.toString(), Plan::class.java))
            6-> return DownloadResource(resourceType, GsonUtil.parseJson(json.toString(), PracticeIntelligenceForm::class.java))
            7-> return DownloadResource(resourceType, GsonUtil.parseJson(json.toString(), UserScheduleData.UserSchedule::class.java))
            else-> return DownloadResource(resourceType, GsonUtil.parseJson(json.toString(), Session::class.java))
        }
    }
}
