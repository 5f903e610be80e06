/*
 * Keeps the logged-in user's name, ids, school, session, course, batch, user type and font size in
 * the private SharedPreferences file login_details. Each setter writes its key and commits at
 * once, and each getter reads the key back from the file. As a result the values survive restarts,
 * and every instance built from any of the app's Contexts sees the same data. removeGlobalData
 * wipes the whole file.
 */
package belvevel.example.myschoolsoftv1.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalData {
    /**
     * These fields only mirror the last value read or written. Every getter reloads from
     * preferences, so the file, not the field, holds the value that counts.
     */
    private String Name;
    private String UserId;
    private String UserName;
    private String SchoolName;
    private String SchoolId;
    private String SessionId;
    private String CourseId;
    private String BatchId;
    private String SessionName;
    private String UserType;
    private String fontSize;

    Context context;
    SharedPreferences sharedPreferences;

    public GlobalData(Context context) {

        this.context = context;
        // MODE_PRIVATE limits the file to this app. Opening the same file name gives every
        // GlobalData instance the same underlying preferences.
        sharedPreferences = context.getSharedPreferences("login_details", Context.MODE_PRIVATE);
    }

    public String getName() {
        // A key that was never set comes back as the empty string, never null, so callers test for
        // "" to detect a missing value.
        Name = sharedPreferences.getString("Name", "");
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        // Passing null as the value removes the key, so a later getName returns "".
        sharedPreferences.edit().putString("Name", Name).commit();
    }

    public String getUserId() {
        UserId = sharedPreferences.getString("UserId", "");
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
        sharedPreferences.edit().putString("UserId", UserId).commit();
    }

    public String getUserName() {
        UserName = sharedPreferences.getString("UserName", "");
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
        sharedPreferences.edit().putString("UserName", UserName).commit();
    }

    public String getSchoolName() {
        SchoolName = sharedPreferences.getString("SchoolName", "");
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
        sharedPreferences.edit().putString("SchoolName", SchoolName).commit();
    }
    public String getSchoolId() {
        SchoolId = sharedPreferences.getString("SchoolId", "");
        return SchoolId;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
        sharedPreferences.edit().putString("SchoolId", SchoolId).commit();
    }

    public String getSessionId() {
        SessionId = sharedPreferences.getString("SessionId", "");
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
        sharedPreferences.edit().putString("SessionId", SessionId).commit();
    }
    public String getCourseId() {
        CourseId = sharedPreferences.getString("CourseId", "");
        return CourseId;
    }

    public void setCourseId(String CourseId) {
        this.CourseId = CourseId;
        sharedPreferences.edit().putString("CourseId", CourseId).commit();
    }
    public String getBatchId() {
        BatchId = sharedPreferences.getString("BatchId", "");
        return BatchId;
    }

    public void setBatchId(String BatchId) {
        this.BatchId = BatchId;
        sharedPreferences.edit().putString("BatchId", BatchId).commit();
    }
    public String getSessionName() {
        SessionName = sharedPreferences.getString("SessionName", "");
        return SessionName;
    }

    public void setSessionName(String SessionName) {
        this.SessionName = SessionName;
        sharedPreferences.edit().putString("SessionName", SessionName).commit();
    }

    public String getUserType() {
        UserType = sharedPreferences.getString("UserType", "");
        return UserType;
    }

    public void setUserType(String usertype) {
        this.UserType = usertype;
        sharedPreferences.edit().putString("UserType", usertype).commit();
    }

    public String getDefaultFont() {
        // Returns "" when no font size has been stored, so the caller needs its own default.
        fontSize = sharedPreferences.getString("fontSize", "");
        return fontSize;
    }

    public void setDefaultFont(String fontSize) {
        this.fontSize = fontSize;
        sharedPreferences.edit().putString("fontSize", fontSize).commit();
    }

    public void removeGlobalData() {
        // Clears every key in login_details at once, font size included, so afterwards every
        // getter returns "".
        sharedPreferences.edit().clear().commit();
    }

}
