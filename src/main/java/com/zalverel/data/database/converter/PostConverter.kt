/*
 * Turns Swipe, Picture, Picture lists and Date into JSON text and back so Room can keep them in
 * single string columns. Every method makes a new Jackson ObjectMapper, and the readers for Swipe
 * and Picture register the Kotlin module so Kotlin classes can be built from JSON.
 */
package com.zalverel.data.database.converter

import androidx.room.TypeConverter
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.zalverel.data.database.model.Picture
import com.zalverel.data.database.model.Swipe
import java.util.Date

class PostConverter {

    //swipe converter
    @TypeConverter
    fun fromSwipe(obj: Swipe?): String {
        // A null Swipe is written as the text null, which toSwipe reads back as null.
        return ObjectMapper().writeValueAsString(obj)
    }

    @TypeConverter
    fun toSwipe(data: String): Swipe? {
        val om = ObjectMapper().registerKotlinModule()
        return om.readValue(data, Swipe::class.java)
    }

    //picture converter
    @TypeConverter
    fun fromPicture(obj: Picture?): String {
        return ObjectMapper().writeValueAsString(obj)
    }

    @TypeConverter
    fun toPicture(data: String): Picture? {
        val om = ObjectMapper().registerKotlinModule()
        return om.readValue(data, Picture::class.java)
    }

    //Picture list converter
    @TypeConverter
    fun fromPictureList(obj: MutableList<Picture>?): String {
        return ObjectMapper().writeValueAsString(obj)
    }

    @TypeConverter
    fun toPictureList(data: String): List<Picture> {
        val mapper = ObjectMapper()
        // The list type is built on one mapper but read by another with the Kotlin module, so
        // elements come back as Picture objects, not maps; an empty list round-trips as [].
        val type: JavaType =
            mapper.typeFactory.constructCollectionType(MutableList::class.java, Picture::class.java)
        val om = ObjectMapper().registerKotlinModule()
        return om.readValue(data, type)
    }

    //date converter
    @TypeConverter
    fun fromDate(data: Date): String {
        // Jackson writes a Date as epoch milliseconds by default, so the column holds a number as
        // text.
        return ObjectMapper().writeValueAsString(data)
    }

    @TypeConverter
    fun toDate(data: String): Date {
        return ObjectMapper().readValue(data, Date::class.java)
    }
}
