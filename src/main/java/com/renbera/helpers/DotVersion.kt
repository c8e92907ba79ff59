/*
 * Parses on every comparison and never throws. A part that isn't a number, or that overflows a
 * Long, counts as 0, so "38.a" equals "38". An int becomes a single part, so build 1611687338
 * outranks "38.0.1".
 */
package com.renbera.helpers

/**
 * A dotted version such as "38.0.1", or a plain build number. Versions compare part by part as
 * numbers; a missing part counts as 0. compareTo answers -1, 0 or 1.
 */
class DotVersion(val version: String) : Comparable<DotVersion> {

    constructor(version: Int) : this(version.toString())

    override fun compareTo(other: DotVersion): Int {
        val mine = parts()
        val theirs = other.parts()
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val order = mine.getOrElse(i) { 0L }.compareTo(theirs.getOrElse(i) { 0L })
            if (order != 0) return order
        }
        return 0
    }

    private fun parts(): List<Long> = version.split('.').map { it.trim().toLongOrNull() ?: 0L }
}
