/*
 * Stores background entries in table LandBlendModelBack of database "LandFavouriteBack", version
 * 2. Each entry has an id, a full url, a thumbnail url, an ad flag and a like count, keyed by an
 * integer AUTOID. Both insert methods write the same five fields, and the second one puts a
 * caller-given prefix in front of the id. existsBack reports whether any row has a given id. Each
 * insert opens and closes its own handle, and any version change drops the table with its rows.
 */
package belsatra.photomixereditorpro.blendphoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import belsatra.photomixereditorpro.blendphoto.model.BlendBackModel;

public class LandscapeRecentDatabaseHelper extends SQLiteOpenHelper {
    public LandscapeRecentDatabaseHelper(Context context) {
        super(context,"LandFavouriteBack", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id has no UNIQUE constraint, so inserting the same entry twice stores two rows;
        // existsBack can be asked first.
        db.execSQL("CREATE TABLE IF NOT EXISTS LandBlendModelBack( AUTOID integer primary key, id text not null,url text not null,turl text not null,isads integer not null,likecount integer not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS LandBlendModelBack");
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
        // insert returns -1 when the row is rejected, for example when a getter yields null for a
        // not-null column; that result is not checked here.
        db.insert("LandBlendModelBack",null,contentValues);
        db.close();
    }

    public void insertBackWithId(BlendBackModel blendBackModel,String extension){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        // A prefix of "p_" and an id of "12" store "p_12", so existsBack must be given the
        // prefixed form to find it.
        contentValues.put("id", extension+blendBackModel.getId());
        contentValues.put("url", blendBackModel.getUrl());
        contentValues.put("turl", blendBackModel.getTurl());
        contentValues.put("isads", blendBackModel.getIsads());
        contentValues.put("likecount", blendBackModel.getLikecount());
        db.insert("LandBlendModelBack",null,contentValues);
        db.close();
    }

    public boolean existsBack(String id){
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT * FROM LandBlendModelBack WHERE id=?", new String[]{String.valueOf(id)});
        // Only the number of matching rows matters; any count above zero means the id is stored.
        if (cursor.getCount()>0){
            cursor.close();
            return true;
        }else {
            cursor.close();
            return false;
        }
    }
}
