/*
 * Base for records mapped to table rows through reflection. A subclass supplies its column fields,
 * and fromCursor and toContentValues walk them, handing each field to the FieldBinder accessor
 * registered for its Java type. The column name is always the field name minus its first six
 * characters. Static helpers derive column names, SQL column definitions and the persisted-field
 * list from fields, build a one-row cursor from values, and compare values with a single-row
 * cursor. rowId travels beside the fields under a separately decoded column name.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import text.codec.StringDecoder;

import com.tencent.mm.sdk.platformtools.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

public abstract class EntityBase implements CursorRecord {
    public static final String EMPTY_TEXT = "";
    /**
     * Row id of the record, -1 until a cursor supplies one; toContentValues writes it only when
     * positive, so -1 and 0 both leave the key out of the values.
     */
    public long rowId = -1;

    /**
     * Builds a one-row cursor whose columns follow the order of names; a name absent from cv
     * yields a null cell, e.g. names {a, b} with cv holding only a gives the row [value of a,
     * null].
     */
    public static Cursor toCursor(ContentValues cv, String[] names) {
        Object[] row = new Object[names.length];
        for (int i = 0; i < row.length; i++) {
            row[i] = cv.get(names[i]);
        }
        MatrixCursor cursor = new MatrixCursor(names);
        cursor.addRow(row);
        return cursor;
    }

    /**
     * Maps each supported field's column name to its SQL type and, when sql is non-null, appends
     * one column definition per field: name, a decoded separator, the type, and a decoded suffix
     * only for the column equal to keyColumn. Fields whose type has no SQL mapping are logged and
     * left out of both outputs. The result is a HashMap, so it keeps no field order, and a
     * repeated column name keeps only the last type.
     */
    public static Map<String, String> buildColumnMap(Field[] fields, StringBuilder sql, String keyColumn) {
        Map<String, String> map = new HashMap();
        for (int i = 0; i < fields.length; i++) {
            String type = FieldBinder.sqlType(fields[i].getType());
            if (type == null) {
                Log.e(StringDecoder.decode(""), StringDecoder.decode("") + fields[i].getName() + StringDecoder.decode(""));
            } else {
                String name = fields[i].getName().substring(6);
                if (sql != null) {
                    sql.append(name + StringDecoder.decode("") + type + (name.equals(keyColumn) ? StringDecoder.decode("") : EMPTY_TEXT));
                    // A separator follows every entry except the one at the last index; with three
                    // fields, index 2 gets none.
                    sql.append(i == fields.length + -1 ? EMPTY_TEXT : StringDecoder.decode(""));
                }
                map.put(name, type);
            }
        }
        return map;
    }

    public static boolean matchesCursor(ContentValues cv, Cursor cursor) {
        // Two nulls match; a single null on either side does not.
        if (cv == null) {
            return cursor == null;
        } else if (cursor == null) {
            return false;
        } else {
            // Only a cursor with exactly one row can match, and moveToFirst leaves the cursor on
            // that row as a side effect the caller sees.
            if (cursor.getCount() != 1) {
                return false;
            }
            cursor.moveToFirst();
            int extraCount = 0;
            int columnCount = cursor.getColumnCount();
            // One decoded key is left out on each side before the sizes are compared: four values
            // including that key against four columns including it give 3 against 3, which passes
            // on to the per-value checks.
            int keySize = cv.size();
            if (cv.containsKey(StringDecoder.decode(""))) {
                keySize--;
            }
            if (cursor.getColumnIndex(StringDecoder.decode("")) != -1) {
                extraCount = 0 + 1;
            }
            if (keySize != columnCount - extraCount) {
                return false;
            }
            try {
                for (Map.Entry<String, Object> entry : cv.valueSet()) {
                    String key = entry.getKey();
                    if (!key.equals(StringDecoder.decode(""))) {
                        int index = cursor.getColumnIndex(key);
                        if (index == -1) {
                            return false;
                        }
                        // Byte arrays match only with equal length and the same byte at every
                        // position.
                        if (cv.get(key) instanceof byte[]) {
                            byte[] buf = (byte[]) cv.get(key);
                            byte[] actual = cursor.getBlob(index);
                            if (buf.length != actual.length) {
                                return false;
                            }
                            for (int i = 0; i < buf.length; i++) {
                                if (buf[i] != actual[i]) {
                                    return false;
                                }
                            }
                            continue;
                        } else if (cursor.getString(index) == null && cv.get(key) != null) {
                            return false;
                        } else {
                            if (cv.get(key) == null) {
                                return false;
                            }
                            if (!cv.get(key).toString().equals(cursor.getString(index))) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns the column name of each field in field order plus one extra decoded name in the last
     * slot, so three fields give four names.
     */
    public static String[] columnNames(Field[] columnFields) {
        String[] columnNames = new String[(columnFields.length + 1)];
        for (int i = 0; i < columnFields.length; i++) {
            columnNames[i] = columnFields[i].getName().substring(6);
        }
        columnNames[columnFields.length] = StringDecoder.decode("");
        return columnNames;
    }

    /**
     * Collects the public, non-final fields declared directly on type, so inherited fields are not
     * seen, whose names start with a decoded prefix. A kept name that also ends with a decoded
     * suffix fails a junit assertion, which throws instead of returning.
     */
    public static Field[] getPersistedFields(Class<?> type) {
        List<Field> members = new LinkedList();
        for (Field field : type.getDeclaredFields()) {
            int flag = field.getModifiers();
            String fieldName = field.getName();
            if (!(fieldName == null || !fieldName.startsWith(StringDecoder.decode("")))) {
                if (Modifier.isPublic(flag) && !Modifier.isFinal(flag)) {
                    if (fieldName.endsWith(StringDecoder.decode(""))) {
                        Assert.assertTrue(StringDecoder.decode(""), false);
                    }
                    members.add(field);
                }
            }
        }
        return members.toArray(new Field[0]);
    }

    /**
     * Fields the instance methods read and write; each name must be at least six characters long,
     * because fromCursor strips six outside any try block and a shorter name throws out of it.
     */
    protected abstract Field[] getColumnFields();

    @Override
    public void fromCursor(Cursor c) {
        for (Field field : getColumnFields()) {
            String name = field.getName().substring(6);
            int index;
            try {
                index = c.getColumnIndexOrThrow(name);
                if (index == -1) {
                    continue;
                }
            } catch (Exception e) {
                continue;
            }
            try {
                Method accessor = FieldBinder.getAccessor(field.getType(), false);
                if (accessor != null) {
                    // Readers are static, hence the null receiver; the arguments are field,
                    // target, cursor and column index.
                    accessor.invoke(null, new Object[]{field, this, c, Integer.valueOf(index)});
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        int rowIdIndex = -1;
        try {
            rowIdIndex = c.getColumnIndexOrThrow(StringDecoder.decode(""));
        } catch (Exception e3) {
            // the cursor has no row id column
        }
        // rowId changes only when the cursor carries the decoded id column; otherwise it keeps its
        // previous value.
        if (rowIdIndex >= 0) {
            this.rowId = c.getLong(rowIdIndex);
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        for (Field field : getColumnFields()) {
            try {
                Method accessor = FieldBinder.getAccessor(field.getType(), true);
                if (accessor != null) {
                    accessor.invoke(null, new Object[]{field, this, values});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.rowId > 0) {
            values.put(StringDecoder.decode(""), Long.valueOf(this.rowId));
        }
        return values;
    }
}
