package com.zalverel.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class BaseViewModel<S : Any>(defaultState: S) : ViewModel() {

    /**
     * With no replay, values emitted before a collector subscribes, including the default state,
     * are lost.
     */
    private val _state = MutableSharedFlow<S>()
    val state: SharedFlow<S>
        get() = _state.asSharedFlow()

    init {
        viewModelScope.launch {
            emitState(defaultState)
        }
    }

    fun emitState(newState: S) {
        viewModelScope.launch { _state.emit(newState) }
    }

    /**
     * The block always runs before the emit because both are in the same coroutine.
     */
    fun runAndEmitState(runBeforeEmitting: () -> Unit, newState: S) {
        viewModelScope.launch {
            runBeforeEmitting()
            _state.emit(newState)
        }
    }
}
