/*
 * Holds one mutable nullable string, null until it is assigned.
 */
package com.zalridor.android.data

class StringHolder {
    var value: String? = null
}
