/*
 * Binds entity fields of eight value kinds (byte arrays, short, boolean, int, float, double, long
 * and String, primitive and boxed alike) to Cursor columns and ContentValues entries, and names an
 * SQL type for each. The static initializer fills three type-keyed tables once; EntityBase fetches
 * a reader or writer with getAccessor, calls it reflectively with a null receiver, and asks
 * sqlType when building column definitions. Each a–h overload pair handles one kind, keys columns
 * by the field name minus its first six characters, and prints and swallows its own exceptions, so
 * one bad field does not stop the others.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import text.codec.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies entity fields to and from {@link ContentValues} and {@link Cursor} rows.
 * The accessor methods are looked up reflectively by name in the static initializer,
 * so their names must stay as they are.
 */
class FieldBinder {
    /**
     * Readers keyed by the field's declared type, each taking field, target object, cursor and
     * column index; private and written only in the static initializer, so after class loading
     * they are only read.
     */
    private static final Map<Class<?>, Method> cursorReaders = new HashMap();
    /**
     * Writers keyed the same way, each taking field, source object and the ContentValues to fill.
     */
    private static final Map<Class<?>, Method> valuesWriters = new HashMap();
    /**
     * SQL type names read by EntityBase.buildColumnMap; a type absent here is left out of table
     * definitions.
     */
    private static final Map<Class<?>, String> sqlTypes = new HashMap();

    static {
        // getMethod finds only public methods and throws unless a method has the decoded name with
        // exactly these parameter types; Integer.TYPE matches the primitive int index parameter.
        // Both key forms of each kind are registered because Field.getType reports int and Integer
        // as different classes.
        try {
            cursorReaders.put(byte[].class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Short.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Short.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Boolean.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Boolean.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Integer.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Integer.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Float.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Float.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Double.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Double.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Long.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(Long.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            cursorReaders.put(String.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, Cursor.class, Integer.TYPE}));
            valuesWriters.put(byte[].class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Short.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Short.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Boolean.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Boolean.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Integer.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Integer.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Float.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Float.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Double.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Double.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Long.TYPE, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(Long.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            valuesWriters.put(String.class, FieldBinder.class.getMethod(StringDecoder.decode(""), new Class[]{Field.class, Object.class, ContentValues.class}));
            sqlTypes.put(byte[].class, StringDecoder.decode(""));
            sqlTypes.put(Short.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Short.class, StringDecoder.decode(""));
            sqlTypes.put(Boolean.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Boolean.class, StringDecoder.decode(""));
            sqlTypes.put(Integer.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Integer.class, StringDecoder.decode(""));
            sqlTypes.put(Float.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Float.class, StringDecoder.decode(""));
            sqlTypes.put(Double.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Double.class, StringDecoder.decode(""));
            sqlTypes.put(Long.TYPE, StringDecoder.decode(""));
            sqlTypes.put(Long.class, StringDecoder.decode(""));
            sqlTypes.put(String.class, StringDecoder.decode(""));
        } catch (Exception e) {
            // A lookup failure ends the whole block, so every registration after it is missing and
            // its lookups return null; callers then skip such fields rather than fail.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for any unregistered type, such as a char or Date field, which buildColumnMap
     * logs and skips.
     */
    public static String sqlType(Class<?> cls) {
        return sqlTypes.get(cls);
    }

    /**
     * forValues true selects the ContentValues writer and false the Cursor reader; the result is
     * null when the type has no entry in that table.
     */
    public static Method getAccessor(Class<?> cls, boolean forValues) {
        return forValues ? valuesWriters.get(cls) : cursorReaders.get(cls);
    }

    /**
     * Puts the array reference under the column key, and a null field puts a null value. A
     * non-public field makes Field.get throw IllegalAccessException, which is printed and leaves
     * the key out.
     */
    public static void a(Field field, Object obj, ContentValues contentValues) {
        try {
            contentValues.put(field.getName().substring(6), (byte[]) field.get(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the column's blob into the field; on a field that is not a byte array Field.set
     * throws and the error is only printed.
     */
    public static void a(Field field, Object obj, Cursor cursor, int i) {
        try {
            field.set(obj, cursor.getBlob(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The primitive branch reads through getShort; the boxed branch casts, so a null Short field
     * is put as null.
     */
    public static void b(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Short.TYPE)) {
                contentValues.put(field.getName().substring(6), Short.valueOf(field.getShort(obj)));
            } else {
                contentValues.put(field.getName().substring(6), (Short) field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A boxed Short field always receives a non-null value, because the cursor's short is wrapped
     * whatever the column holds.
     */
    public static void b(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Short.TYPE)) {
                field.setShort(obj, cursor.getShort(i));
            } else {
                field.set(obj, Short.valueOf(cursor.getShort(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Booleans are stored as integers: true becomes 1, false 0, and a null Boolean stays null.
     */
    public static void c(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Boolean.TYPE)) {
                contentValues.put(field.getName().substring(6), Integer.valueOf(field.getBoolean(obj) ? 1 : 0));
            } else {
                Boolean value = (Boolean) field.get(obj);
                contentValues.put(field.getName().substring(6), value == null ? null : Integer.valueOf(value ? 1 : 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-zero integer reads back as true, e.g. 2 gives true and 0 gives false; the boxed
     * branch likewise never sets null.
     */
    public static void c(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Boolean.TYPE)) {
                boolean z;
                Field field2 = field;
                Object obj2 = obj;
                if (cursor.getInt(i) != 0) {
                    z = true;
                } else {
                    z = false;
                }
                field2.setBoolean(obj2, z);
                return;
            }
            field.set(obj, Boolean.valueOf(cursor.getInt(i) != 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Primitive ints go through getInt, while a boxed Integer is cast and put as is, null
     * included.
     */
    public static void d(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Integer.TYPE)) {
                contentValues.put(field.getName().substring(6), Integer.valueOf(field.getInt(obj)));
            } else {
                contentValues.put(field.getName().substring(6), (Integer) field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads via getInt; a boxed Integer field gets a wrapped value, never null.
     */
    public static void d(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Integer.TYPE)) {
                field.setInt(obj, cursor.getInt(i));
            } else {
                field.set(obj, Integer.valueOf(cursor.getInt(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Floats go in as Float objects; a null boxed Float is put as null.
     */
    public static void e(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Float.TYPE)) {
                contentValues.put(field.getName().substring(6), Float.valueOf(field.getFloat(obj)));
            } else {
                contentValues.put(field.getName().substring(6), (Float) field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads through getFloat, whose float return type narrows any column value to float precision
     * before it reaches the field.
     */
    public static void e(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Float.TYPE)) {
                field.setFloat(obj, cursor.getFloat(i));
            } else {
                field.set(obj, Float.valueOf(cursor.getFloat(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles are put as Double objects at full precision; a null boxed Double is put as null.
     */
    public static void f(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Double.TYPE)) {
                contentValues.put(field.getName().substring(6), Double.valueOf(field.getDouble(obj)));
            } else {
                contentValues.put(field.getName().substring(6), (Double) field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads through getDouble; boxed fields get a wrapped, non-null value.
     */
    public static void f(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Double.TYPE)) {
                field.setDouble(obj, cursor.getDouble(i));
            } else {
                field.set(obj, Double.valueOf(cursor.getDouble(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Longs are put as Long objects, so values beyond the int range, e.g. 5000000000, are kept
     * whole.
     */
    public static void g(Field field, Object obj, ContentValues contentValues) {
        try {
            if (field.getType().equals(Long.TYPE)) {
                contentValues.put(field.getName().substring(6), Long.valueOf(field.getLong(obj)));
            } else {
                contentValues.put(field.getName().substring(6), (Long) field.get(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads through getLong, so the full 64-bit value comes back; a boxed Long field is never set
     * to null.
     */
    public static void g(Field field, Object obj, Cursor cursor, int i) {
        try {
            if (field.getType().equals(Long.TYPE)) {
                field.setLong(obj, cursor.getLong(i));
            } else {
                field.set(obj, Long.valueOf(cursor.getLong(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strings are put as is; a null field puts a null value.
     */
    public static void h(Field field, Object obj, ContentValues contentValues) {
        try {
            contentValues.put(field.getName().substring(6), (String) field.get(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the field to the cursor's string for the column; a field that is not a String makes
     * Field.set throw, which is printed and leaves the field unchanged.
     */
    public static void h(Field field, Object obj, Cursor cursor, int i) {
        try {
            field.set(obj, cursor.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
