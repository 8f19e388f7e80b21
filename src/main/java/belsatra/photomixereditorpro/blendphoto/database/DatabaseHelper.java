/*
 * Reads font entries from a local SQLite table named OnlineTTF, which holds a file, name, id,
 * local file path and image for each entry. getAllOnlineTTFs turns every row into an OnlineTTF but
 * keeps only those whose file path exists on disk. getOnlineTTFsByName returns at most one entry
 * for a name, taken from the last matching row. Both methods close the cursor on success and on
 * error, and return an empty list when nothing matches. This class only reads rows; it never
 * inserts them.
 */
package belsatra.photomixereditorpro.blendphoto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

import belsatra.photomixereditorpro.blendphoto.model.OnlineTTF;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        // Opens the database file "OnlineTTFDB" at version 1; a higher version passed here would
        // route through onUpgrade.
        super(context, "OnlineTTFDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE OnlineTTF(id INTEGER PRIMARY KEY,ffile TEXT,name TEXT,fid TEXT,filepath TEXT,fimage TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public ArrayList<OnlineTTF> getAllOnlineTTFs() {
        ArrayList fonts = new ArrayList();
        // Columns are looked up by name through getColumnIndex, so the column order in the table
        // does not matter to the readers below.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM OnlineTTF", null);
        if (cursor != null) {

            try {

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // The path is read first so the file can be checked. For example,
                            // three rows where one file was deleted yield a list of two. fid is
                            // not copied in this method.
                            String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                            File file = new File(filePath);
                            OnlineTTF onlineTTF = new OnlineTTF();
                            onlineTTF.setFfile(cursor.getString(cursor.getColumnIndex("ffile")));
                            onlineTTF.setFimage(cursor.getString(cursor.getColumnIndex("fimage")));
                            onlineTTF.setFilePath(filePath);
                            onlineTTF.setName(cursor.getString(cursor.getColumnIndex("name")));
                            if (file.exists()) {
                                fonts.add(onlineTTF);
                            }
                        } while (cursor.moveToNext());

                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }catch (Exception e){
                if (cursor!=null)
                    cursor.close();
            }

        }
        return fonts;
    }

    public ArrayList<OnlineTTF> getOnlineTTFsByName(String name) {
        ArrayList fonts = new ArrayList();
        // The name is bound as a parameter. String.valueOf turns a null argument into the text
        // "null", which then matches only rows whose name is that text.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM OnlineTTF WHERE name = ?", new String[]{String.valueOf(name)});
        if (cursor != null) {

            try {

                if (cursor.getCount() > 0) {
                    // With no ORDER BY, which duplicate counts as last depends on SQLite's scan
                    // order. The result carries fid, but not name.
                    if (cursor.moveToLast()) {
                        OnlineTTF onlineTTF = new OnlineTTF();
                        onlineTTF.setFid(cursor.getString(cursor.getColumnIndex("fid")));
                        onlineTTF.setFfile(cursor.getString(cursor.getColumnIndex("ffile")));
                        onlineTTF.setFilePath(cursor.getString(cursor.getColumnIndex("filepath")));
                        onlineTTF.setFimage(cursor.getString(cursor.getColumnIndex("fimage")));
                        fonts.add(onlineTTF);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

            }catch (Exception e){
                if (cursor!=null)
                    cursor.close();
            }

        }
        return fonts;
    }
}
