/*
 * Contract for objects that load themselves from a Cursor row and export themselves as
 * ContentValues.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface CursorRecord
{
    public void fromCursor(Cursor cursor);
    
    public ContentValues toContentValues();
}
