/*
 * Keeps the logged-in user's id, name, group and image in the private preferences file "user",
 * reads them back into a User, and wipes them on logout. Each instance opens that file and an
 * editor; writes use apply, so they reach disk in the background.
 */
package net.galralio.cassavacarp.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private SharedPreferences USER_PREF;
    private android.content.SharedPreferences.Editor USER_EDITOR;
    private Context context;
    private static Context mCtx;
    public static final String USER_ID = "user_id";
    private static String FULL_NAME = "full_name";
    private static String USER_GROUP = "user_group";
    private static String IMAGE = "image";

    public SharedPref(Context context) {
        this.context = context;
        // Every instance opens the same file, so data written through one is visible through any
        // other.
        USER_PREF = context.getSharedPreferences("user", context.MODE_PRIVATE);
        USER_EDITOR = USER_PREF.edit();
    }

    public void registerUser(User user) {
        USER_EDITOR.putString(USER_ID, user.getUser_id());
        USER_EDITOR.putString(FULL_NAME, user.getFull_name());
        USER_EDITOR.putString(USER_GROUP, user.getUser_group());
        USER_EDITOR.putString(IMAGE, user.getImage());
        USER_EDITOR.apply();
    }

    public User getUserDetails(){
        User user = new User();

        // Missing keys give null, so before registerUser or after Logout all four fields of the
        // returned User are null.
        user.setUser_id(USER_PREF.getString(USER_ID,null));
        user.setFull_name(USER_PREF.getString(FULL_NAME,null));
        user.setUser_group(USER_PREF.getString(USER_GROUP,null));
        user.setImage(USER_PREF.getString(IMAGE,null));

        return  user;
    }

    public void Logout() {
        // clear removes every key in the "user" file, not only the four written by registerUser.
        USER_EDITOR.clear();
        USER_EDITOR.apply();
    }
}
