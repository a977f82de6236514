package com.zalridor.android.model

/**
 * ISO 4217 codes of the supported currencies. code is the three-letter code stored and sent.
 */
enum class CurrencyCode(val code: String) {
    USD("USD"), RUB("RUB"), UAH("UAH"), EUR("EUR"), ARS("ARS"), AUD("AUD"), AZN("AZN"), BOB("BOB"),
    BRL("BRL"), CAD("CAD"), CLP("CLP"), COP("COP"), CRC("CRC"), DZD("DZD"), GBP("GBP"), GEL("GEL"),
    GHS("GHS"), ILS("ILS"), INR("INR"), IQD("IQD"), KRW("KRW"), KZT("KZT"), LKR("LKR"), MAD("MAD"),
    MDL("MDL"), MXN("MXN"), NGN("NGN"), PEN("PEN"), PKR("PKR"), PLN("PLN"), SAR("SAR"), TND("TND"),
    TRY("TRY"), UZS("UZS"), XCD("XCD"), XOF("XOF"), ZAR("ZAR");

    companion object {
        /**
         * Null for a null or unsupported code.
         */
        @JvmStatic
        fun get(code: String?): CurrencyCode? = values().firstOrNull { it.code == code }
    }
}
