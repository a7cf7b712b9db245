// Stand-in: com.samsung.android.sdk.healthdata.HealthDevice (Samsung Health Data SDK, a device SDK), called members only (see README)
package com.samsung.android.sdk.healthdata;

/**
 * A device that produced health data: who made it, its model or user-given name, its id and its
 * group (360001 is the phone itself).
 */
public class HealthDevice {
    private final String manufacturer;
    private final String model;
    private final String customName;
    private final String uuid;
    private final int group;

    public HealthDevice(String manufacturer, String model, String customName, String uuid, int group) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.customName = customName;
        this.uuid = uuid;
        this.group = group;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getCustomName() {
        return customName;
    }

    public String getUuid() {
        return uuid;
    }

    public int getGroup() {
        return group;
    }
}
