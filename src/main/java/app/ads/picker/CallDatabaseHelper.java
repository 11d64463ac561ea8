/*
 * Opens the version-1 SQLite file databasecall.db, creates its receivercall table of call entries
 * on first use, and deletes single rows by id.
 */
package app.ads.picker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CallDatabaseHelper extends SQLiteOpenHelper {

    public CallDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "databasecall.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE receivercall(id INTEGER PRIMARY KEY,name TEXT,number TEXT,photo TEXT,smallicon INTEGER,fulldate TEXT,halfdate TEXT,time TEXT,title TEXT,type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS receivercall");
    }

    public void deleteRecord(int id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();

        // The id is passed as a bound argument, and deleting an id with no row changes nothing.
        // The database is closed after each delete.
        writableDatabase.delete("receivercall", "id = ?", new String[]{Integer.toString(id)});
        writableDatabase.close();
    }
}
