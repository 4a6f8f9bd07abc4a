package com.zalverel.ui.global.extensions

import androidx.lifecycle.MutableLiveData

/**
 * Set an initial value when creating [MutableLiveData].
 *
 * @return the updated [MutableLiveData]
 * @param initialValue the initial value to set.
 */
fun <T> MutableLiveData<T>.default(
    initialValue: T,
) = apply { setValue(initialValue) }

/**
 * Set a new value on [MutableLiveData].
 *
 * @return the updated [MutableLiveData]
 * @param newValue the new value to set
 */
fun <T> MutableLiveData<T>.set(newValue: T) = apply { postValue(newValue) }
