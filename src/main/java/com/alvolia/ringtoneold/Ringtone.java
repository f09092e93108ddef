/*
 * Plain holder for one ringtone's display name, category text, raw resource id and duration;
 * RingtoneUtils fills it and stores it as Gson JSON, and the adapter reads it for display.
 */
package com.alvolia.ringtoneold;

public class Ringtone {

    String name;
    /**
     * Milliseconds, as set from MediaPlayer.getDuration when the default lists are built.
     */
    float duration;
    int resId;
    String category;


    public String getName() {
        return name;
    }


    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setName(String name) {
        this.name = name;

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getDuration() {
        return duration;
    }

    public int getResId() {
        return resId;
    }


}
