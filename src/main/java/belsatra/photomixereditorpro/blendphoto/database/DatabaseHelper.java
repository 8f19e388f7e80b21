package belsatra.photomixereditorpro.blendphoto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

import belsatra.photomixereditorpro.blendphoto.model.OnlineTTF;

/**
 * Stores font records in table OnlineTTF inside database "OnlineTTFDB", version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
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

    /**
     * Returns only rows whose filepath still exists as a file. Stale rows stay in the table but
     * are skipped. fid is not filled in here. An empty table gives an empty list.
     */
    public ArrayList<OnlineTTF> getAllOnlineTTFs() {
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM OnlineTTF", null);
        if (rawQuery != null) {

            try {

                if (rawQuery.getCount() > 0) {
                    if (rawQuery.moveToFirst()) {
                        do {
                            // A null filepath makes the File constructor throw. The catch below
                            // then ends the read, and the rows collected so far are returned.
                            String string = rawQuery.getString(rawQuery.getColumnIndex("filepath"));
                            File file = new File(string);
                            OnlineTTF onlineTTF = new OnlineTTF();
                            onlineTTF.setFfile(rawQuery.getString(rawQuery.getColumnIndex("ffile")));
                            onlineTTF.setFimage(rawQuery.getString(rawQuery.getColumnIndex("fimage")));
                            onlineTTF.setFilePath(string);
                            onlineTTF.setName(rawQuery.getString(rawQuery.getColumnIndex("name")));
                            if (file.exists()) {
                                arrayList.add(onlineTTF);
                            }
                        } while (rawQuery.moveToNext());

                    }
                }
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }catch (Exception e){
                if (rawQuery!=null)
                    rawQuery.close();
            }

        }
        return arrayList;
    }

    /**
     * Matches name exactly. When several rows share a name, only the last in cursor order is kept,
     * so the list has at most one element. name is not set on it, and file existence is not
     * checked.
     */
    public ArrayList<OnlineTTF> getOnlineTTFsByName(String name) {
        ArrayList arrayList = new ArrayList();
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT * FROM OnlineTTF WHERE name = ?", new String[]{String.valueOf(name)});
        if (rawQuery != null) {

            try {

                if (rawQuery.getCount() > 0) {
                    if (rawQuery.moveToLast()) {
                        OnlineTTF onlineTTF = new OnlineTTF();
                        onlineTTF.setFid(rawQuery.getString(rawQuery.getColumnIndex("fid")));
                        onlineTTF.setFfile(rawQuery.getString(rawQuery.getColumnIndex("ffile")));
                        onlineTTF.setFilePath(rawQuery.getString(rawQuery.getColumnIndex("filepath")));
                        onlineTTF.setFimage(rawQuery.getString(rawQuery.getColumnIndex("fimage")));
                        arrayList.add(onlineTTF);
                    }
                }
                if (rawQuery != null) {
                    rawQuery.close();
                }

            }catch (Exception e){
                if (rawQuery!=null)
                    rawQuery.close();
            }

        }
        return arrayList;
    }
}
