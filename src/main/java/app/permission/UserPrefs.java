/*
 * Reads user details from the private USER_DETAILS preferences file. The constructor opens the
 * file and one editor, and each getter returns the stored string or its default when the key is
 * absent.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
    // Shared preferences file name
    private static final String MY_PREFS_NAME = "USER_DETAILS";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public int counter=0;

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public  String getImageName(){
        return prefs.getString("image_name","");
    }

    public String getName() {
        return prefs.getString("Name", "Name");
    }

}
