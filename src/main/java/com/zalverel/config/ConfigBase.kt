/*
 * Gives configuration classes null-to-default helpers. The one-argument overloads pass an empty
 * string, zero or false to the two-argument ones. The ConfigBase overload also runs validateFields
 * on whichever object it returns, and every subclass must supply validateFields, so nested configs
 * are checked as they are resolved.
 */
package com.zalverel.config

import java.io.Serializable

abstract class ConfigBase : Serializable {
    protected fun checkAndConfigure(str: String?): String {
        return checkAndConfigure(str, "")
    }

    protected fun checkAndConfigure(integer: Int?): Int {
        return checkAndConfigure(integer, 0)
    }

    protected fun checkAndConfigure(b: Boolean?): Boolean {
        return checkAndConfigure(b, false)
    }

    protected fun checkAndConfigure(value: Int?, defaultValue: Int): Int {
        return if (value != null) value else defaultValue
    }

    protected fun checkAndConfigure(str: String?, defaultValue: String): String {
        return if (str != null) str else defaultValue
    }

    protected fun checkAndConfigure(bool: Boolean?, defaultValue: Boolean): Boolean {
        return if (bool != null) bool else defaultValue
    }

    protected fun <T> checkAndConfigure(obj: T?, defaultValue: T): T {
        return obj ?: defaultValue
    }

    /**
     * Returns obj when it is non-null, otherwise defaultValue. validateFields runs only on a
     * non-null result, so two nulls give null and nothing is validated.
     */
    protected fun checkAndConfigure(obj: ConfigBase?, defaultValue: ConfigBase?): ConfigBase? {
        val configBase = obj ?: defaultValue
        configBase?.validateFields()
        return configBase
    }

    abstract fun validateFields()
}
