/*
 * A bare Throwable subclass with no message or cause, meant to be caught by its type.
 */
package com.zalridor.android.util

class NetworkErrorException : Throwable() {

}
