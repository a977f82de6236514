/*
 * Lists the supported shops, each with a short code that toString returns and fromCode maps back
 * to the constant.
 */
package com.zalridor.android.util

enum class Shop(val code: String) {
    AliExpress("ali"),
    GearBest("gear"),
    WildBerries("wb");


    override fun toString(): String {
        return code
    }

    companion object {

        @JvmStatic
        fun fromCode(code: String?): Shop {
            // Null and unknown codes both default to AliExpress.
            if (code == null) return AliExpress
            when (code) {
                "ali" -> return AliExpress
                "gear" -> return GearBest
                "wb" -> return WildBerries
                else -> return AliExpress
            }
        }
    }
}
