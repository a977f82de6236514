/*
 * A Throwable built from a Shop; it sets no message or cause of its own.
 */
package com.zalridor.android.util

class ShopNotSupportedException(shop: Shop) : Throwable()
