/*
 * Device description filled field by field through setters: id, channel, version, OS name and
 * version, manufacturer and model. Only deviceId can be read back; the other six fields are
 * write-only here.
 */
package zenvavik.bean.post;

/**
 * 设备信息
 */
public class Device {
    private String deviceId;
    private String channel;
    private String version;
    private String osName;
    private String osVersion;
    private String manufacturer;
    private String model;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Every field starts as null, so anything never set stays null in the object.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
