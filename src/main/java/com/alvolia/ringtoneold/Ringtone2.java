package com.alvolia.ringtoneold;

/**
 * Data class holding a ringtone's title, artist, duration and rank
 */
public class Ringtone2 {


    /**
     * The adapter never reads rank.
     */
    int rank;

    /**
     * The adapter divides this by 100000 before formatting it as minutes and seconds.
     */
    float duration;
    String title;
    String artist;
    /**
     * All fields keep their defaults until the setters run: null strings and zero numbers.
     */
    public Ringtone2(){}




    //getters and setters for title, artist, duration and rank

    public String  getTitle(){

        return title;

    }
    public void setDuration(float duration){

        this.duration = duration;

    }
    public void setRank(int rank){

        this.rank = rank;

    }
    public void setTitle(String title){

        this.title = title;

    }
    public String getArtist(){

        return artist;

    }
    public void setArtist(String artist){

        this.artist = artist;

    }


    public float getDuration(){

        return duration;

    }
    public int getRank(){

        return rank;

    }

}
