/*
 * Stores background entries in table BlendModelBack of database "FavouriteBack", version 2. Each
 * entry keeps an id, a full url, a thumbnail url, an ad flag and a like count, keyed by an integer
 * AUTOID. Entries can be inserted as given or with a prefixed id, removed by id, and tested for
 * presence with existsBack. Every write opens and closes its own handle, and a version change
 * drops and recreates the table, so saved entries are cleared.
 */
package belsatra.photomixereditorpro.blendphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;

public class RecentDatabaseHelper extends SQLiteOpenHelper {
    public RecentDatabaseHelper(Context context) {
        super(context,"FavouriteBack", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No UNIQUE constraint on id, so calling insertBack twice for one entry leaves two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS BlendModelBack( AUTOID integer primary key, id text not null,url text not null,turl text not null,isads integer not null,likecount integer not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BlendModelBack");
        onCreate(db);
    }

    public void insertBack(BlendBackModel blendBackModel){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("id", blendBackModel.getId());
        contentValues.put("url", blendBackModel.getUrl());
        contentValues.put("turl", blendBackModel.getTurl());
        contentValues.put("isads", blendBackModel.getIsads());
        contentValues.put("likecount", blendBackModel.getLikecount());
        db.insert("BlendModelBack",null,contentValues);
        db.close();
    }

    public void insertBackWithId(BlendBackModel blendBackModel,String extension){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        // The prefix is joined directly to the id, so "p_" and "12" give "p_12", and deleteBack
        // and existsBack must use that full form.
        contentValues.put("id", extension+blendBackModel.getId());
        contentValues.put("url", blendBackModel.getUrl());
        contentValues.put("turl", blendBackModel.getTurl());
        contentValues.put("isads", blendBackModel.getIsads());
        contentValues.put("likecount", blendBackModel.getLikecount());
        db.insert("BlendModelBack",null,contentValues);
        db.close();
    }

    public void deleteBack(String id){
        String str="DELETE FROM BlendModelBack WHERE id=?";
        SQLiteDatabase db=this.getWritableDatabase();
        // Removes every row with this id, so duplicates go together; an id with no match changes
        // nothing.
        db.execSQL(str, new Object[]{String.valueOf(id)});
        db.close();
    }

    public boolean existsBack(String id){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM BlendModelBack WHERE id=?", new String[]{String.valueOf(id)});
        // Any count above zero reports the id as stored, however many duplicate rows share it.
        if (cursor.getCount()>0){
            cursor.close();
            return true;
        }else {
            cursor.close();
            return false;
        }
    }
}
