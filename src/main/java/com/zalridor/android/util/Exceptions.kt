/*
 * Nests two empty Exception subclasses so that callers can catch each kind separately.
 */
package com.zalridor.android.util

class Exceptions {
    class ParseException: Exception()

    class ItemNotFoundException: Exception()
}
