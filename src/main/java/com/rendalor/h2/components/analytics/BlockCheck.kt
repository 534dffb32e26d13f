/*
 * Process-wide singleton that remembers every string it receives, so containsOrAdd returns true
 * only for a repeat.
 */
package com.rendalor.h2.components.analytics

class BlockCheck private constructor() {
    /**
     * Grows with each new string and is never cleared, and each lookup scans it in full.
     */
    private val contents: MutableList<String> = ArrayList()
    fun containsOrAdd(content: String): Boolean {
        if (contents.contains(content)) {
            return true
        } else {
            contents.add(content)
        }
        return false
    }

    companion object {
        val instance: BlockCheck by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BlockCheck()
        }
    }
}
