/*
 * Checks that an entity with no column fields still reads its row id from the cursor's first
 * column.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entities filled from a table's rows. */
@RunWith(RobolectricTestRunner.class)
public class EntityBaseTest {

    static class Row extends EntityBase {
        @Override
        protected Field[] getColumnFields() {
            // No column fields, so the cursor carries only the row id column.
            return new Field[0];
        }
    }

    @Test
    public void rowIdInTheFirstColumnIsRead() {
        // The column names for no fields give one column, and 7L in it is what fromCursor must
        // read into rowId.
        MatrixCursor cursor = new MatrixCursor(EntityBase.columnNames(new Field[0]));
        cursor.addRow(new Object[]{7L});
        cursor.moveToFirst();
        Row row = new Row();
        row.fromCursor(cursor);
        assertEquals(7L, row.rowId);
    }
}
