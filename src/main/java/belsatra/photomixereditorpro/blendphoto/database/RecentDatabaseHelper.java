package belsatra.photomixereditorpro.blendphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;

/**
 * Same layout as the landscape helper, but uses table BlendModelBack in database "FavouriteBack",
 * version 2. id is not unique, so duplicates are possible.
 */
public class RecentDatabaseHelper extends SQLiteOpenHelper {
    public RecentDatabaseHelper(Context context) {
        super(context,"FavouriteBack", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again on an existing table without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS BlendModelBack( AUTOID integer primary key, id text not null,url text not null,turl text not null,isads integer not null,likecount integer not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BlendModelBack");
        onCreate(db);
    }

    /**
     * All columns are NOT NULL, so a null field makes insert return -1 instead of throwing. The
     * database is closed after each write.
     */
    public void insertBack(BlendBackModel blendBackModel){
        SQLiteDatabase sQLiteDatabase=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("id", blendBackModel.getId());
        contentValues.put("url", blendBackModel.getUrl());
        contentValues.put("turl", blendBackModel.getTurl());
        contentValues.put("isads", blendBackModel.getIsads());
        contentValues.put("likecount", blendBackModel.getLikecount());
        sQLiteDatabase.insert("BlendModelBack",null,contentValues);
        sQLiteDatabase.close();
    }

    /**
     * Stores extension + id, for example "a" + "12" gives "a12". deleteBack and existsBack must be
     * given that same string.
     */
    public void insertBackWithId(BlendBackModel blendBackModel,String extension){
        SQLiteDatabase sQLiteDatabase=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("id", extension+blendBackModel.getId());
        contentValues.put("url", blendBackModel.getUrl());
        contentValues.put("turl", blendBackModel.getTurl());
        contentValues.put("isads", blendBackModel.getIsads());
        contentValues.put("likecount", blendBackModel.getLikecount());
        sQLiteDatabase.insert("BlendModelBack",null,contentValues);
        sQLiteDatabase.close();
    }

    /**
     * Removes every row with this id, including duplicates. A missing id is not an error.
     */
    public void deleteBack(String id){
        String str="DELETE FROM BlendModelBack WHERE id=?";
        SQLiteDatabase sQLiteDatabase=this.getWritableDatabase();
        sQLiteDatabase.execSQL(str, new Object[]{String.valueOf(id)});
        sQLiteDatabase.close();
    }

    /**
     * True when at least one row has exactly this id.
     */
    public boolean existsBack(String id){
        SQLiteDatabase sQLiteDatabase=this.getReadableDatabase();
        Cursor cursorList=sQLiteDatabase.rawQuery("SELECT * FROM BlendModelBack WHERE id=?", new String[]{String.valueOf(id)});
        if (cursorList.getCount()>0){
            cursorList.close();
            return true;
        }else {
            cursorList.close();
            return false;
        }
    }
}
