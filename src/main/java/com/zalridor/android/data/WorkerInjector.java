/*
 * Hands a CurrencyRepository to a worker by setting its currencyRatesManager field.
 */
package com.zalridor.android.data;

public final class WorkerInjector {

    public static void injectRepository(CurrencyRatesWorker worker, CurrencyRepository repository) {
        worker.currencyRatesManager = repository;
    }
}
