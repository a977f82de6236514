/*
 * Declares SalesCallback as an interface with no members.
 */
package com.zalridor.android.data.api

interface SalesCallback
