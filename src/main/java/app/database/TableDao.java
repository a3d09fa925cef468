/*
 * Base data-access object that maps one entity type onto one SQLite table through DatabaseAccess.
 * Subclasses name the table, the key column and the column list. Entities travel to the database
 * as ContentValues from toContentValues and come back through fromCursor. Where clauses are built
 * from column names and bound with values taken from the same row. Successful writes raise
 * ObservableStore notifications: notifyKey(keyColumn) for inserts and column-based paths,
 * notifyChanged for id-based and key-based paths. Static helpers build table and index statements
 * and compare declared column types with the live table.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import text.codec.StringDecoder;

import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.mm.sdk.platformtools.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

public abstract class TableDao<E extends EntityBase> extends ObservableStore
{
    private DatabaseAccess database;
    private final String   keyColumn;
    /**
     * Projection used by the column-based queries here. It is fetched once, so later changes in
     * getColumns are not seen.
     */
    private final String[] columns;
    
    /**
     * getKeyColumn and getColumns are called here, before subclass field initializers run, so
     * overrides must not depend on subclass instance fields.
     */
    public TableDao(DatabaseAccess database)
    {
        super();
        this.database = database;
        // A null or nil key column from the subclass is replaced by a decoded default.
        this.keyColumn = Util.isNullOrNil(getKeyColumn()) ? StringDecoder.decode("") : getKeyColumn();
        this.columns = getColumns();
    }
    
    /**
     * Appends each column name followed by a decoded fragment, then a closing fragment. Callers
     * bind the clause with extractValues in the same column order. It returns null as soon as a
     * column has no value in the row: columns {name, age} with age unset give null, and callers
     * then log the problem and skip the database call.
     */
    private static StringBuilder buildWhereClause(ContentValues row, String... columns)
    {
        StringBuilder result = new StringBuilder();
        for (String col : columns)
        {
            result.append(col + StringDecoder.decode(""));
            if (row.get(col) == null)
            {
                return result = null;
            }
        }
        result.append(StringDecoder.decode(""));
        return result;
        
    }
    
    /**
     * Reads the live table through a raw query into a map from one result column to another, then
     * walks the entity's name-to-type map from EntityBase.buildColumnMap. Columns with an empty
     * type are skipped. A column absent from the table adds one statement, built from table,
     * column and type, to the returned list. A column whose stored type differs, ignoring case, is
     * only logged.
     */
    public static List<String> collectSchemaChanges(Field[] columns, String table, DatabaseAccess database)
    {
        List<String> result = new LinkedList<String>();
        Map<String, String> queryResult = new HashMap<String, String>();
        final String queryString = new StringBuilder(StringDecoder.decode("")).append(table).append(StringDecoder.decode("")).toString();
        Cursor cursor = database.rawQuery(queryString, (String[])null);
        while (cursor.moveToNext())
        {
            queryResult.put(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))), cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
        }
        // The cursor is closed before the comparison, so the returned list comes from the snapshot
        // taken here.
        cursor.close();
        Map<String, String> columnMap = EntityBase.buildColumnMap(columns, null, null);
        for (Map.Entry<String, String> curColumn : columnMap.entrySet())
        {
            String type = curColumn.getValue();
            String column = curColumn.getKey();
            if (type == null || type.length() <= 0)
                continue;
            String foundType = queryResult.get(column);
            if (foundType == null)
            {
                result.add(new StringBuilder(StringDecoder.decode("")).append(table).append(StringDecoder.decode("")).append(column).append(StringDecoder.decode(""))
                    .append(type).append(StringDecoder.decode("")).toString());
                queryResult.remove(column);
            }
            else if (!foundType.equalsIgnoreCase(type))
            {
                Log.e(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(column).append(StringDecoder.decode("")).append(foundType)
                    .append(StringDecoder.decode("")).append(type).toString());
                queryResult.remove(column);
            }
        }
        return result;
    }
    
    /**
     * The table statement is started from the table name and handed to EntityBase.buildColumnMap,
     * which also returns the column map used to check index columns. It is put first so it comes
     * before every index statement. Each non-empty index column adds one statement built from
     * table and column. Null or empty indexColumns give a one-element list.
     */
    public static List<String> buildTableStatements(Field[] columns, String table, String TRANSACTION_LOG_TABLE, String... indexColumns)
    {
        LinkedList<String> statements = new LinkedList<String>();
        StringBuilder tableStatement = new StringBuilder();
        tableStatement.append(new StringBuilder(StringDecoder.decode("")).append(table).append(StringDecoder.decode("")).toString());
        
        Map<String, String> columnMap = EntityBase.buildColumnMap(columns, tableStatement, TRANSACTION_LOG_TABLE);
        
        tableStatement.append(StringDecoder.decode(""));
        
        statements.addFirst(tableStatement.toString());
        if (indexColumns != null && indexColumns.length > 0)
        {
            for (String col : indexColumns)
            {
                if (col != null && col.length() > 0)
                {
                    if (columnMap.get(col) == null)
                    {
                        // An index column missing from the column map is only logged; its
                        // statement is still added below.
                        Log.e(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(col).append(StringDecoder.decode("")).toString());
                    }
                    statements.add(new StringBuilder(StringDecoder.decode("")).append(table).append(StringDecoder.decode("")).append(col).append(StringDecoder.decode("")).append(table)
                        .append(StringDecoder.decode("")).append(col).append(StringDecoder.decode("")).toString());
                }
            }
        }
        return statements;
        
    }
    
    private void logDebug(String what)
    {
        Log.i(StringDecoder.decode(""), this.getTableName() + StringDecoder.decode("") + what);
    }
    
    /**
     * Queries rows whose key column equals the row's key value and returns
     * EntityBase.matchesCursor for them. Callers treat true as meaning the stored data needs no
     * write. The cursor is closed before returning.
     */
    private boolean existsByKey(ContentValues row)
    {
        Cursor result = database.queryWithOptions(getTableName(), this.columns, this.keyColumn + StringDecoder.decode(""),
            new String[] { Util.nullAsNil(row.getAsString(this.keyColumn)) }, null, null, null);
        boolean ok = EntityBase.matchesCursor(row, result);
        result.close();
        return ok;
    }
    
    /**
     * Values come out in the same order as columns, so they line up with the placeholders from
     * buildWhereClause.
     */
    private static String[] extractValues(String[] columns, ContentValues row)
    {
        String[] values = new String[columns.length];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = Util.nullAsNil(row.getAsString(columns[i]));
        }
        return values;
    }
    
    private void logError(String error)
    {
        Log.e(StringDecoder.decode(""), this.getTableName() + StringDecoder.decode("") + error);
    }
    
    /**
     * where is the complete SQL statement and is passed unchanged to rawQuery; the caller must
     * close the returned cursor.
     */
    public Cursor query(String where, String... args)
    {
        return this.database.rawQuery(where, args);
        
    }
    
    public abstract String getTableName();
    
    /**
     * Rows are matched by a decoded where clause bound to the id as a string. Listeners are
     * notified only when at least one row was removed.
     */
    public boolean deleteById(long id)
    {
        int numRows = database.delete(getTableName(), StringDecoder.decode(""), new String[] { String.valueOf(id) });
        boolean ok = numRows > 0 ? true : false;
        if (ok)
        {
            this.notifyChanged();
        }
        return ok;
    }
    
    /**
     * Only the first matching row is copied into targetEntity. The cursor is closed on both
     * branches, and on false the entity is left untouched.
     */
    public boolean loadById(long id, E targetEntity)
    {
        boolean ok = false;
        Cursor cursor = database.queryWithOptions(getTableName(), columns, StringDecoder.decode(""), new String[] { String.valueOf(id) }, null, null, null);
        if (cursor.moveToFirst())
        {
            targetEntity.fromCursor(cursor);
            ok = true;
            cursor.close();
        }
        else
        {
            cursor.close();
            ok = false;
        }
        return ok;
    }
    
    public boolean insert(E entity)
    {
        boolean inserted = false;
        ContentValues row = entity.toContentValues();
        if (row != null && row.size() > 0)
        {
            // The insert result is stored back into entity.rowId. Any value at or below zero
            // counts as failure and sends no notification.
            entity.rowId = database.insert(getTableName(), keyColumn, entity.toContentValues());
            if (entity.rowId <= 0)
            {
                logError(StringDecoder.decode(""));
            }
            else
            {
                // Queues the key column's name as the key event.
                notifyKey(keyColumn);
                inserted = true;
            }
        }
        else
        {
            logError(StringDecoder.decode(""));
        }
        return inserted;
        
    }
    
    /**
     * With usingColumns, the match is on those columns' values taken from the entity, and success
     * calls notifyKey. Without them, the match is on the key column value, and success calls
     * notifyChanged. A null or empty row is logged and returns false without touching the
     * database.
     */
    public boolean delete(E entity, String... usingColumns)
    {
        boolean ok = false;
        ContentValues row = entity.toContentValues();
        if (row != null && row.size() > 0)
        {
            if (usingColumns != null && usingColumns.length > 0)
            {
                StringBuilder whereClause = buildWhereClause(row, usingColumns);
                if (whereClause == null)
                {
                    logError(StringDecoder.decode(""));
                }
                else
                {
                    int numRows = database.delete(getTableName(), whereClause.toString(), extractValues(usingColumns, row));
                    if (numRows > 0)
                    {
                        notifyKey(keyColumn);
                        ok = true;
                    }
                    else
                    {
                        logError(StringDecoder.decode(""));
                    }
                }
            }
            else
            {
                logDebug(StringDecoder.decode(""));
                int numRows = database.delete(getTableName(), keyColumn + StringDecoder.decode(""), new String[] { Util.nullAsNil(row.getAsString(keyColumn)) });
                if (numRows > 0)
                {
                    ok = true;
                }
                if (ok)
                {
                    notifyChanged();
                    
                }
            }
        }
        else
        {
            logError(StringDecoder.decode(""));
        }
        return ok;
    }
    
    public abstract String getKeyColumn();
    
    /**
     * Reads the stored row for id first. If EntityBase.matchesCursor reports it equal to newVals,
     * the method returns true without writing or notifying. Otherwise it updates by id and
     * notifies only when a row changed. So true means either already equal or updated.
     */
    public boolean updateById(long id, E newVals)
    {
        ContentValues row = newVals.toContentValues();
        boolean ok = false;
        
        if (row != null && row.size() > 0)
        {
            boolean performed = false;
            Cursor cursor = database.queryWithOptions(getTableName(), columns, StringDecoder.decode(""), new String[] { String.valueOf(id) }, null, null, null);
            if (EntityBase.matchesCursor(row, cursor))
            {
                ok = true;
                performed = false;
                cursor.close();
                logDebug(StringDecoder.decode(""));
            }
            else
            {
                cursor.close();
                if (database.update(getTableName(), row, StringDecoder.decode(""), new String[] { String.valueOf(id) }) > 0)
                {
                    ok = true;
                    performed = true;
                }
            }
            if (performed)
            {
                this.notifyChanged();
            }
        }
        else
        {
            logError(StringDecoder.decode(""));
            ok = false;
        }
        return ok;
    }
    
    public boolean insertNew(E entity)
    {
        // Assert.assertTrue throws AssertionFailedError when keyColumn is null or nil, so this
        // method requires a key column.
        Assert.assertTrue(StringDecoder.decode(""), !Util.isNullOrNil(this.keyColumn));
        ContentValues row = entity.toContentValues();
        boolean ok = false;
        // The row must hold exactly one entry per column field, plus one when it also holds the
        // decoded extra key. With 4 column fields, a 5-entry row passes only if that key is
        // present, and a 4-entry row passes only if it is absent.
        if (row == null || row.size() != entity.getColumnFields().length + (row.containsKey(StringDecoder.decode("")) ? 1 : 0))
        {
            logError(StringDecoder.decode(""));
            return false;
        }
        // A stored row that already matches counts as success with no write. Otherwise
        // insertOrReplace writes the row, and a result of zero or below is failure.
        if (existsByKey(row))
        {
            logDebug(StringDecoder.decode(""));
            ok = true;
        }
        else
        {
            if (database.insertOrReplace(getTableName(), keyColumn, row) > 0)
            {
                ok = true;
                notifyKey(keyColumn);
            }
            else
            {
                logError(StringDecoder.decode(""));
                ok = false;
            }
        }
        return ok;
    }
    
    /**
     * Fills entity from the first row matching the given columns' values or, when none are given,
     * the key column value. The entity's own values supply the query arguments. It returns false,
     * leaving the entity as it was, when the row is empty, a listed column is null, or nothing
     * matches.
     */
    public boolean loadByColumns(E entity, String... usingColumns)
    {
        ContentValues row = entity.toContentValues();
        boolean ok = false;
        if (row != null && row.size() > 0)
        {
            if (usingColumns != null && usingColumns.length > 0)
            {
                StringBuilder whereClause = buildWhereClause(row, usingColumns);
                if (whereClause == null)
                {
                    logError(StringDecoder.decode(""));
                    ok = false;
                }
                else
                {
                    Cursor result = database.queryWithOptions(getTableName(), this.columns, whereClause.toString(), extractValues(usingColumns, row), null, null, null);
                    if (result.moveToFirst())
                    {
                        entity.fromCursor(result);
                        result.close();
                        ok = true;
                    }
                    else
                    {
                        result.close();
                        logDebug(StringDecoder.decode(""));
                        ok = false;
                    }
                }
            }
            else
            {
                logDebug(StringDecoder.decode(""));
                Cursor result = database.queryWithOptions(getTableName(), columns, this.keyColumn + StringDecoder.decode(""), new String[] { Util.nullAsNil(row.getAsString(this.keyColumn)) }, null, null, null);
                
                if (result.moveToFirst())
                {
                    entity.fromCursor(result);
                    result.close();
                    ok = true;
                }
                else
                {
                    result.close();
                    ok = false;
                }
            }
        }
        else
        {
            logError(StringDecoder.decode(""));
            ok = false;
        }
        return ok;
    }
    
    /**
     * With usingColumns, updates every row matching those values with the whole row and calls
     * notifyKey on success. Without them, a stored row already matching by key returns true with
     * no write. Otherwise the method updates by key and calls notifyChanged when a row changed.
     * When no row has that key, zero rows are updated and it returns false, because this path
     * never inserts.
     */
    public boolean saveByColumns(E entity, String... usingColumns)
    {
        boolean ok = false;
        ContentValues row = entity.toContentValues();
        if (row != null && row.size() > 0)
        {
            if (usingColumns != null && usingColumns.length > 0)
            {
                StringBuilder whereClause = buildWhereClause(row, usingColumns);
                if (whereClause == null)
                {
                    logError(StringDecoder.decode(""));
                }
                else
                {
                    int numRows = database.update(getTableName(), row, whereClause.toString(), extractValues(usingColumns, row));
                    if (numRows > 0)
                    {
                        ok = true;
                        notifyKey(keyColumn);
                    }
                    else
                    {
                        logError(StringDecoder.decode(""));
                    }
                }
            }
            else
            {
                logDebug(StringDecoder.decode(""));
                if (this.existsByKey(row))
                {
                    logDebug(StringDecoder.decode(""));
                    ok = true;
                }
                else
                {
                    int numRows = database.update(getTableName(), row, keyColumn + StringDecoder.decode(""), new String[] { Util.nullAsNil(row.getAsString(keyColumn)) });
                    if (numRows > 0)
                    {
                        ok = true;
                    }
                    if (ok)
                    {
                        notifyChanged();
                        
                    }
                }
            }
        }
        else
        {
            logError(StringDecoder.decode(""));
        }
        return ok;
        
    }
    
    public abstract String[] getColumns();
    
    /**
     * Returns every row with the configured columns, with no filter or order; the caller closes
     * the cursor.
     */
    public Cursor queryAll()
    {
        return database.queryWithOptions(getTableName(), columns, null, null, null, null, null);
    }
    
    /**
     * Runs a raw statement built from a decoded prefix and the table name, then reads column 0 of
     * the first row as an int. A null cursor gives 0.
     */
    public int count()
    {
        
        String where = new StringBuilder(StringDecoder.decode("")).append(getTableName()).toString();
        int result = 0;
        Cursor resultSet = query(where, new String[] {});
        if (resultSet != null)
        {
            resultSet.moveToFirst();
            result = resultSet.getInt(0);
            resultSet.close();
        }
        return result;
    }
}
