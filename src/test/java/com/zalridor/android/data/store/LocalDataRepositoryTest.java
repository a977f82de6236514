package com.zalridor.android.data.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalridor.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocalDataRepositoryTest {

    @Test
    public void searchQueryIsStoredInHistoryAndCanBeRemoved() {
        App app = (App) RuntimeEnvironment.getApplication();
        LocalDataRepository repository = app.getAppComponent().getApiService();

        repository.saveSearch("phone case");
        assertEquals(Collections.singletonList("phone case"), repository.getSearchHistory());

        repository.removeSearchHistory("phone case");
        assertTrue(repository.getSearchHistory().isEmpty());
    }
}
