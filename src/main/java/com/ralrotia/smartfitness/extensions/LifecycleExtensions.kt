/*
 * Lifecycle helpers: whileStarted binds a block to a lifecycle owner, and lazyUnsafe builds a lazy
 * that takes no lock.
 */
package com.ralrotia.smartfitness.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] each time [owner] (by default the fragment's view lifecycle) reaches STARTED and
 * cancels it when it drops below STARTED. Call it once per view, e.g. from onViewCreated.
 */
fun Fragment.whileStarted(
    owner: LifecycleOwner = viewLifecycleOwner,
    block: suspend CoroutineScope.() -> Unit
) {
    owner.lifecycleScope.launch {
        // repeatOnLifecycle suspends until the owner is destroyed, restarting block at each
        // STARTED and cancelling it at each STOP, while lifecycleScope ends the outer coroutine on
        // destruction.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

/**
 * lazy without synchronisation, for values only touched from the main thread.
 */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
