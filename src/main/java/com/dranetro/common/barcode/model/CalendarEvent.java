package com.dranetro.common.barcode.model;

public class CalendarEvent {
    private String location;
    private String description;
    private String organizer;
    private String status;
    private String summary;
    private String startDateTime;
    private String endDateTime;


    /**
     * Null events or fields give empty strings; start and end use the nested i field, checked
     * through both levels.
     */
    public CalendarEvent(c.b.a.a.g.e.a_2.c_2 event) {
        this.location = (event != null && event.d != null) ? event.d : "";
        this.description = (event != null && event.c != null) ? event.c : "";
        this.organizer = (event != null && event.e != null) ? event.e : "";
        this.status = (event != null && event.f != null) ? event.f : "";
        this.summary = (event != null && event.b != null) ? event.b : "";
        this.startDateTime = (event != null && event.g != null && event.g.i != null) ? event.g.i : "";
        this.endDateTime = (event != null && event.h != null && event.h.i != null) ? event.h.i : "";

    }

    @Override
    public String toString() {
        return CalendarEvent.class.getName() + "[strLocation=" + location + ", strDescription=" + description + ", strOrganizer=" + organizer + ", strStatus=" + status + ", strSummary=" + summary + ", strStartDateTime=" + startDateTime + ", strEndDateTime=" + endDateTime + ']';
    }
}
