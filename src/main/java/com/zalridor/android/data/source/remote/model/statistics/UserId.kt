package com.zalridor.android.data.source.remote.model.statistics

/**
 * Answer of the install statistics call: the id the stats server gave this install.
 */
class UserId(val user_id: String?)
