/*
 * Checks under Robolectric that the running Application is App and that App.appContext points at
 * it. It then stores one search-history row through App's greenDAO session and reads it back.
 */
package com.example.jingpinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.example.jingpinji.api.App;
import com.example.jingpinji.api.utils.greendao.SearchInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartsAndItsStoreKeepsSearchHistory() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(RuntimeEnvironment.getApplication(), App.appContext);

        App.daoSession.getSearchInfoEntityDao().insert(new SearchInfoEntity("口红", null));
        // Empties the session's identity cache, so loadAll must read the row back from the
        // database instead of returning the object just inserted.
        App.daoSession.clear();
        List<SearchInfoEntity> rows = App.daoSession.getSearchInfoEntityDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("口红", rows.get(0).getResultTag());
    }
}
