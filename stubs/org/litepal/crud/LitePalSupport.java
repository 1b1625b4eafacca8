// Stand-in for LitePal's model base class, for this project: a model saves itself as one row of its
// class's table in the app's SQLite database (see org.litepal.LitePal).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id, 0 while not saved. */
    private long id;

    public long getId() {
        return id;
    }

    /**
     * Inserts the model, or updates its row when it was saved before.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.database(getClass());
        ContentValues values = LitePal.values(this);
        String table = LitePal.tableName(getClass());
        if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        long rowId = db.insert(table, null, values);
        if (rowId == -1) {
            return false;
        }
        id = rowId;
        return true;
    }

    /**
     * Deletes the model's row and returns the number of rows deleted.
     */
    public int delete() {
        if (id <= 0) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), id);
        id = 0;
        return rows;
    }

    public void assignId(long id) {
        this.id = id;
    }
}
