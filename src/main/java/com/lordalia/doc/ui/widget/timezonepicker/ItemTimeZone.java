package com.lordalia.doc.ui.widget.timezonepicker;

/**
 * One row of the time zone picker: the zone id (e.g. "Europe/Paris") and its display name.
 */
public class ItemTimeZone {
    /**
     * Both values are set only by the constructor.
     */
    private String id;
    private String name;

    public ItemTimeZone(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
