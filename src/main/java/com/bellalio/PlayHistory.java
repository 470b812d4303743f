/*
 * Keeps each address's last playback position as one JSON object, stored as a string under "value"
 * in the private preferences file "Task_List_Postition". readPlayHistory loads that object into
 * timeMap and returns -1 for an unknown address. savePlayHistory adds or replaces one entry and
 * writes the whole object back.
 */
package com.bellalio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistory {
    private static final String TAG = "PlayHistory";
    /**
     * In-memory copy of the address-to-position map; it is written back in full on every save.
     */
    private JSONObject timeMap = new JSONObject();
    private Context mContext;

    public PlayHistory(Context context) {
        mContext = context;
    }

    public void savePlayHistory(String url, long pos){
        try {
            // The stored positions are loaded first, so a save before any read keeps the others.
            if (timeMap.length() == 0) {
                readPlayHistory(url);
            }
            // Putting an existing address replaces its old position, so each address keeps only
            // one entry.
            timeMap.put(url, pos);

            SharedPreferences mySharedPreferences = mContext.getSharedPreferences("Task_List_Postition",
                    Context.MODE_PRIVATE);

            // Write data
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("value", timeMap.toString());
            // apply commits asynchronously, so the call returns before the data reaches disk.
            editor.apply();
            Log.i(TAG, String.format(Locale.getDefault(), "save %s:%d", url, pos));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long readPlayHistory(String url) {
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("Task_List_Postition",
                Context.MODE_PRIVATE);
        // With nothing stored, the empty default makes the JSONObject constructor throw
        // JSONException; the exception is caught and timeMap stays as it was.
        String json = mySharedPreferences.getString("value", "");
        try {
            JSONObject stored = new JSONObject(json);
            // A stored map with fewer than 50 entries replaces timeMap outright. Otherwise only
            // this address's entry is set in the in-memory map, and it becomes -1 if timeMap had
            // no entry for it.
            if (stored.length() < 50) {
                timeMap = stored;
            } else {
                timeMap.put(url, timeMap.optLong(url, -1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long pos = timeMap.optLong(url, -1);
        Log.i(TAG, String.format(Locale.getDefault(), "read %s:%d", url, pos));
        return pos;
    }
}
