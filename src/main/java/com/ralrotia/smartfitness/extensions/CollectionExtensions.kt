/*
 * Helpers for collections and for state flows holding lists. One pair keeps one instance per class
 * with lookup by class; the others edit a copy and assign it, so a MutableStateFlow always gets a
 * new list object.
 */
package com.ralrotia.smartfitness.extensions

import com.ralrotia.smartfitness.livedata.Resource
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps at most one instance per class: any element of the same class as [instance] is removed
 * before [instance] is added.
 */
fun MutableCollection<Any>.addDistinctInstance(instance: Any) {
    // Compares the exact runtime class, not subclasses. If B extends A, adding a second B replaces
    // the first B but keeps an A.
    removeAll { it.javaClass == instance.javaClass }
    add(instance)
}

/**
 * The first element that is an instance of [clazz], or null.
 */
fun <T> Collection<Any>.findInstance(clazz: Class<T>): T? =
    firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

/**
 * Edits a copy of the list and emits it, so collectors see a new value.
 */
fun <T> MutableStateFlow<List<T>>.modify(block: MutableList<T>.() -> Unit) {
    // StateFlow drops a value equal to the current one, so editing the list in place would never
    // notify anyone. A block that changes nothing yields an equal copy and likewise emits nothing.
    value = value.toMutableList().apply(block)
}

/**
 * Edits a copy of the list and emits it, so collectors see a new value.
 */
fun <T> MutableStateFlow<MutableList<T>>.modifyMutable(block: (MutableList<T>) -> Unit) {
    // Same rule as modify, with block taking the copy as a parameter instead of as receiver.
    value = value.toMutableList().also(block)
}

/**
 * Edits a copy of the list held by a Resource.Success and emits it; Loading and Error stay as
 * they are.
 */
fun <T> MutableStateFlow<Resource<List<T>>>.modifyT(block: MutableList<T>.() -> Unit) {
    val current = value
    // block runs only when the value is Success, since only Success has data to edit.
    if (current is Resource.Success) {
        value = Resource.Success(current.data.toMutableList().apply(block))
    }
}
