package com.dorvatec.satkamatka.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GsonUtils {
    
    // Lazy initialization
    private val gson: Gson by lazy {
        // Lenient parsing accepts malformed JSON; serializeNulls writes null fields instead of
        // omitting them. XXX reads and writes the zone offset ("Z" for UTC), so no date is shifted.
        GsonBuilder()
            .setLenient()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .create()
    }
    
    /**
     * Simple serialization
     */
    fun <T> toJson(obj: T): String {
        // Any failure yields "{}", so callers cannot tell an error from an empty object.
        return try {
            gson.toJson(obj)
        } catch (e: Exception) {
            println("\u274C Gson serialization error: ${e.message}")
            "{}"
        }
    }
    
    /**
     * Simple deserialization
     */
    private inline fun <reified T> fromJson(json: String): T? {
        // T::class.java drops type arguments, so generic targets lose their element types; use
        // fromJsonGeneric for those. Returns null on any failure.
        return try {
            gson.fromJson(json, T::class.java)
        } catch (e: JsonSyntaxException) {
            println("\u274C Gson deserialization error: ${e.message}")
            null
        } catch (e: Exception) {
            println("\u274C Gson reflection error: ${e.message}")
            null
        }
    }
    
    /**
     * Generic deserialization for complex types
     */
    private inline fun <reified T> fromJsonGeneric(json: String): T? {
        return try {
            // The anonymous TypeToken subclass captures the full generic type because T is
            // reified.
            val type = object : TypeToken<T>() {}.type
            gson.fromJson(json, type)
        } catch (e: ClassCastException) {
            println("\u274C Gson ClassCastException (ParameterizedType): ${e.message}")
            try {
                gson.fromJson(json, T::class.java)
            } catch (fallbackError: Exception) {
                println("\u274C Gson fallback deserialization failed: ${fallbackError.message}")
                null
            }
        } catch (e: JsonSyntaxException) {
            println("\u274C Gson JsonSyntaxException: ${e.message}")
            null
        } catch (e: Exception) {
            println("\u274C Gson generic deserialization error: ${e.message}")
            null
        }
    }
    
    /**
     * Get TypeToken for generic types
     */
    inline fun <reified T> getTypeToken(): TypeToken<T> {
        // An anonymous subclass is required because the TypeToken constructor is protected.
        return object : TypeToken<T>() {}
    }
    
    /**
     * Get Type for generic types, falling back to the raw class
     */
    inline fun <reified T> getType(): Type {
        return try {
            object : TypeToken<T>() {}.type
        } catch (e: Exception) {
            println("\u274C Error getting Type for ${T::class.java.simpleName}: ${e.message}")
            T::class.java
        }
    }
    
    /**
     * Check if a type is ParameterizedType
     */
    fun isParameterizedType(type: Type): Boolean {
        return type is ParameterizedType
    }
    
    /**
     * Safely get raw type from any Type
     */
    fun getRawType(type: Type): Class<*>? {
        // rawType is declared as Type, so only a Class result is returned; wildcards and type
        // variables give null.
        return try {
            when (type) {
                is ParameterizedType -> type.rawType as? Class<*>
                is Class<*> -> type
                else -> null
            }
        } catch (e: Exception) {
            println("\u274C Error getting raw type: ${e.message}")
            null
        }
    }
}
