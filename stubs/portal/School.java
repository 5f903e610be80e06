/*
 * Part of the portal stand-in (see PortalServer): the in-memory school, seeded from school.json,
 * with the small query helpers the actions share.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class School {
    /** The id that stands for all classes or sections, or for none chosen. */
    public static final String ALL = "0000000000";

    public final JSONObject data;
    /** Files the portal produced, by their path under /UserUploads/. */
    public final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 1000;

    School() throws Exception {
        try (InputStream in = School.class.getResourceAsStream("/school.json")) {
            data = new JSONObject(new String(PortalServer.readAll(in), StandardCharsets.UTF_8));
        }
    }

    public JSONArray table(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        return data.getJSONArray(name);
    }

    public List<JSONObject> rows(String name) throws JSONException {
        JSONArray array = table(name);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    /** The rows of a table whose field has the given value. */
    public List<JSONObject> where(String name, String field, String value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(name)) {
            if (row.optString(field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row of a table whose field has the given value, or null. */
    public JSONObject find(String name, String field, String value) throws JSONException {
        List<JSONObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new ten-character id with the given three-letter prefix. */
    public String newId(String prefix) {
        lastId++;
        return prefix + String.format("%07d", lastId);
    }

    /** Records the outcome of a save, shown by the Notification screen, and returns its id. */
    public String outcome(String message) throws JSONException {
        String id = newId("OUT");
        table("outcomes").put(new JSONObject().put("Id", id).put("Message", message));
        return id;
    }

    /** A student's row with the names of the class, section and session added as Course, Batch and Session. */
    public JSONObject describe(JSONObject student) throws JSONException {
        JSONObject row = new JSONObject(student.toString());
        row.put("Course", find("courses", "CourseId", student.getString("CourseId")).getString("CourseName"));
        row.put("Batch", find("batches", "BatchId", student.getString("BatchId")).getString("BatchName"));
        row.put("Session", find("sessions", "SessionId", student.getString("SessionId")).getString("SessionName"));
        return row;
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("Status", "True");
    }

    public static JSONObject fail(String message) {
        try {
            return new JSONObject().put("Status", "False").put("value1", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A "True" reply with the rows in Data and their count in value1, or "False" when there are none. */
    public static JSONObject list(Collection<JSONObject> rows) throws JSONException {
        if (rows.isEmpty()) {
            return fail("No Record Found");
        }
        return ok().put("value1", String.valueOf(rows.size())).put("Data", new JSONArray(rows));
    }

    /** A copy of the row holding only the given fields. */
    public static JSONObject pick(JSONObject row, String... fields) throws JSONException {
        JSONObject copy = new JSONObject();
        for (String field : fields) {
            copy.put(field, row.opt(field));
        }
        return copy;
    }

    /** A list field of a request that must be a JSON array. */
    public static List<String> array(JSONObject body, String field) throws JSONException {
        JSONArray array = body.getJSONArray(field);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getString(i));
        }
        return values;
    }

    /** A list field of a request, sent either as a JSON array or as a string like "[a, b]". */
    public static List<String> strings(JSONObject body, String field) throws JSONException {
        List<String> values = new ArrayList<>();
        Object value = body.opt(field);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i).trim());
            }
        } else if (value != null) {
            String text = value.toString().trim();
            if (text.startsWith("[") && text.endsWith("]")) {
                text = text.substring(1, text.length() - 1);
            }
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(part.trim());
                }
            }
        }
        return values;
    }
}
