/*
 * Holds one value with an expiry instant; get returns null once now passes expiresAt, and starting
 * from Instant.MIN means a new or invalidated cache always reads empty.
 */
package me.belritra.centralcart.platform.spigot.cache

import java.time.Duration
import java.time.Instant

class ExpiringCache<T> {

    private var value: T? = null
    private var expiresAt: Instant = Instant.MIN

    fun get(): T? {
        return if (Instant.now().isAfter(expiresAt)) null else value
    }

    fun set(value: T, duration: Duration) {
        this.value = value
        this.expiresAt = Instant.now().plus(duration)
    }

    fun invalidate() {
        value = null
        expiresAt = Instant.MIN
    }
}
