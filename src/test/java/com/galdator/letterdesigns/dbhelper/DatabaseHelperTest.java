/*
 * Checks that updating or deleting a profile id that was never inserted reports no change and
 * leaves the one existing row as it was. updatData returns false and deleteData returns 0 for id
 * "2".
 */
package com.galdator.letterdesigns.dbhelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void updateAndDeleteOfUnknownIdChangeNothing() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertData("1", "Ann", "", "Acme", "Road", "555", "", "", "", "", "a@b.c", "logo1.png", true);
        assertFalse(db.updatData("2", "Bob", "", "Acme", "Road", "555", "", "", "", "", "a@b.c", "logo1.png", true));
        assertEquals(0, (int) db.deleteData("2"));
        assertEquals("Ann", db.getAllData().get(0).getName());
        assertEquals(1, db.getAllData().size());
    }
}
