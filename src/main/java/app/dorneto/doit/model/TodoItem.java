/*
 * Turns one task's JSON object into an immutable value: the constructor copies each key into a
 * final field, and the getters only hand those fields back.
 */
package app.dorneto.doit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task as the Flutter side sends and caches it: "id", "task", "scheduledTime" (epoch
 * milliseconds), "repeatType" (0 means one-shot) and "repeatInterval" (milliseconds).
 */
public class TodoItem {
    private final String id;
    private final String task;
    private final long scheduledTime;
    private final int repeatType;
    private final long repeatInterval;

    /**
     * All five keys are required. A missing key, or a value of the wrong type, throws
     * JSONException before the object exists, so a partly filled task is never built.
     */
    public TodoItem(JSONObject object) throws JSONException {
        id = object.getString("id");
        task = object.getString("task");
        scheduledTime = object.getLong("scheduledTime");
        repeatType = object.getInt("repeatType");
        repeatInterval = object.getLong("repeatInterval");
    }

    public String getId() {
        return id;
    }

    public String getTask() {
        return task;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }
}
