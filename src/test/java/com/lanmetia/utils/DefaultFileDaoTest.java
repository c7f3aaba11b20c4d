/*
 * Writes a 1200-character text to the App store as news.txt and reads it back, expecting the same
 * string whole.
 */
package com.lanmetia.utils;

import static org.junit.Assert.assertEquals;

import com.lanmetia.StandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Text the app keeps in its own files. */
public class DefaultFileDaoTest extends StandIn {

    @Test
    public void aTextWrittenIsReadBackWhole() {
        DefaultFileDao files = new DefaultFileDao(RuntimeEnvironment.getApplication());
        String text = "环青海湖国际公路自行车赛".repeat(100);
        files.writeString(IFileDao.StoreType.App, "news.txt", text);
        assertEquals(text, files.readString(IFileDao.StoreType.App, "news.txt"));
    }
}
