/*
 * Holds the fields of one push notification as strings, each behind a getter and setter that keep
 * the underscore field name, such as getsend_on. Fields are declared next to their accessors
 * rather than grouped at the top. None are checked or converted, so send_on stays text and
 * user_ids stays one string rather than a list, and any splitting or parsing is left to callers.
 */
package belvevel.example.myschoolsoftv1.Utility;

public class PushNotification {
    private String send_on;

    public String getsend_on() {
        return send_on;
    }

    public void setsend_on(String send_on) {
        this.send_on = send_on;
    }

    private String user_type;

    public String getuser_type() {
        return user_type;
    }

    public void setuser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Several ids can share this one string; this class defines no separator and does no
     * splitting.
     */
    private String user_ids;

    public String getuser_ids() {
        return user_ids;
    }

    public void setuser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    private String schedule_id;

    public String getschedule_id() {
        return schedule_id;
    }

    public void setschedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    private String notification_id;

    public String getnotification_id() {
        return notification_id;
    }

    public void setnotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    private String app_id;

    public String getapp_id() {
        return app_id;
    }

    public void setapp_id(String app_id) {
        this.app_id = app_id;
    }



    private String body;

    public String getbody() {
        return body;
    }

    public void setbody(String body) {
        this.body = body;
    }

    private String subjects;

    public String getsubjects() {
        return subjects;
    }

    public void setsubjects(String subjects) {
        this.subjects = subjects;
    }

}
