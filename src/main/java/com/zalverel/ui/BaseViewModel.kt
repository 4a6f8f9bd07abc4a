package com.zalverel.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class BaseViewModel<S : Any>(defaultState: S) : ViewModel() {

    /**
     * Replays the latest state, so a collector that subscribes later, or again after a
     * configuration change, starts from the current state.
     */
    private val _state = MutableSharedFlow<S>(replay = 1)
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
