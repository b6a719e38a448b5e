/*
 * Holds current weather conditions that Gson fills from JSON. Each key repeats its field name,
 * including the spellings "temprature" and "windDesciption", so renaming a field's key breaks
 * parsing. Unlike the forecast classes, this one is not Parcelable.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 【实时天气】
 */
public class WeatherRealTime {

    @SerializedName("temprature")
    private int temprature;
    @SerializedName("tempratureUnit")
    private String tempratureUnit;
    @SerializedName("weatherDescription")
    private String weatherDescription;
    @SerializedName("weatherCode")
    private String weatherCode;
    /**
     * pm25 is a primitive int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("pm25")
    private int pm25;
    /**
     * Wind strength is a String here, while WeatherForecast stores its wind strength as an int.
     */
    @SerializedName("windStrength")
    private String windStrength;
    @SerializedName("windDesciption")
    private String windDesciption;

    public int getPm25() {
        return pm25;
    }

    public int getTemprature() {
        return temprature;
    }

    public String getTempratureUnit() {
        return tempratureUnit;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public String getWindDesciption() {
        return windDesciption;
    }

    public String getWindStrength() {
        return windStrength;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void setTemprature(int temprature) {
        this.temprature = temprature;
    }

    public void setTempratureUnit(String tempratureUnit) {
        this.tempratureUnit = tempratureUnit;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public void setWindDesciption(String windDesciption) {
        this.windDesciption = windDesciption;
    }

    public void setWindStrength(String windStrength) {
        this.windStrength = windStrength;
    }
}
