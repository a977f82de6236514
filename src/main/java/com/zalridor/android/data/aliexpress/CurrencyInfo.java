/*
 * Reads the currency from a LocalDataRepository, either as the Currency object it returns or as
 * the code string taken from its currency-code value.
 */
package com.zalridor.android.data.aliexpress;

import com.zalridor.android.data.store.LocalDataRepository;
import com.zalridor.android.model.Currency;

public class CurrencyInfo {

    private LocalDataRepository repository;

    public CurrencyInfo(LocalDataRepository repository) {
        this.repository = repository;
    }

    public Currency getCurrency() {
        return repository.getCurrency();
    }

    public String getCurrencyCode() {
        return repository.getCurrencyCode().getCode();
    }
}
