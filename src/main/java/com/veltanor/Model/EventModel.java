/*
 * Holds one event as MainActivity reads it from the events answer. Each field is a string copied
 * from one JSON key: id, name, title, location, date, image and description. Nothing is converted.
 */
package com.veltanor.Model;

public class EventModel {

    private String event_id;
    private String event_name;
    private String event_title;
    private String location;
    /**
     * Kept as the server's text; it is never parsed into a date.
     */
    private String date;
    /**
     * The raw value of the answer's "image" key.
     */
    private String event_image;
    private String description;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
