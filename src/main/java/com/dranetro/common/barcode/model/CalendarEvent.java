/*
 * Copies a Mobile Vision calendar event into plain strings for logging, replacing a null event or
 * any null field with an empty string so toString never prints null.
 */
package com.dranetro.common.barcode.model;

public class CalendarEvent {
    private String location;
    private String description;
    private String organizer;
    private String status;
    private String summary;
    private String startDateTime;
    private String endDateTime;


    public CalendarEvent(com.google.android.gms.vision.barcode.Barcode.CalendarEvent event) {
        this.location = (event != null && event.location != null) ? event.location : "";
        this.description = (event != null && event.description != null) ? event.description : "";
        this.organizer = (event != null && event.organizer != null) ? event.organizer : "";
        this.status = (event != null && event.status != null) ? event.status : "";
        this.summary = (event != null && event.summary != null) ? event.summary : "";
        // Start and end keep only each date-time's rawValue text; they are empty when the event,
        // the date-time or its rawValue is null.
        this.startDateTime = (event != null && event.start != null && event.start.rawValue != null) ? event.start.rawValue : "";
        this.endDateTime = (event != null && event.end != null && event.end.rawValue != null) ? event.end.rawValue : "";

    }

    @Override
    public String toString() {
        // Labels carry a str prefix that the field names lack, e.g. location appears as
        // strLocation.
        return CalendarEvent.class.getName() + "[strLocation=" + location + ", strDescription=" + description + ", strOrganizer=" + organizer + ", strStatus=" + status + ", strSummary=" + summary + ", strStartDateTime=" + startDateTime + ", strEndDateTime=" + endDateTime + ']';
    }
}
