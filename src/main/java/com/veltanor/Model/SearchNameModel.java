/*
 * Holds one row of the name search. name is first and last name joined by SearchName, and event_id
 * is the screen's event rather than a server value.
 */
package com.veltanor.Model;

public class SearchNameModel {

    private String id;
    private String name;
    private String profile_pic;
    /**
     * The server's "checkin" text, stored as given.
     */
    private String checkin;
    private String event_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }
}
