/*
 * Holds a day and night weather summary for one forecast date, with separate weather, temperature,
 * wind strength and wind direction values for each half. It is Parcelable: writeToParcel and the
 * protected Parcel constructor handle fourteen fields in the same fixed order, and CREATOR
 * rebuilds instances. The class has getters only, so its values come from the Parcel constructor
 * or from reflection. Here regionCode is an int, whereas the other weather classes hold it as a
 * String.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【天气摘要】
 */

public class WeatherSummary implements Parcelable {

    private int id;
    private int regionCode;
    private int weatherDay;
    private int weatherNight;
    private int temperatureDay;
    private int temperatureNight;
    private String temperatureUnit;
    private int windStrengthDay;
    private int windStrengthNight;
    private int windDirectionDay;
    private int windDirectionNight;
    private long forecastDate;
    private long publishTime;
    private long updateTime;

    /**
     * Declaring the Parcel constructor removes the implicit default constructor, so this keeps
     * no-arg construction available.
     */
    public WeatherSummary() {
    }

    public long getForecastDate() {
        return forecastDate;
    }

    public int getId() {
        return id;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public int getTemperatureDay() {
        return temperatureDay;
    }

    public int getTemperatureNight() {
        return temperatureNight;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWeatherDay() {
        return weatherDay;
    }

    public int getWeatherNight() {
        return weatherNight;
    }

    public int getWindDirectionDay() {
        return windDirectionDay;
    }

    public int getWindDirectionNight() {
        return windDirectionNight;
    }

    public int getWindStrengthDay() {
        return windStrengthDay;
    }

    public int getWindStrengthNight() {
        return windStrengthNight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Thirteen numeric fields and the single temperatureUnit string are written in declaration
     * order, and the constructor below must read them in exactly that sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.regionCode);
        dest.writeInt(this.weatherDay);
        dest.writeInt(this.weatherNight);
        dest.writeInt(this.temperatureDay);
        dest.writeInt(this.temperatureNight);
        dest.writeString(this.temperatureUnit);
        dest.writeInt(this.windStrengthDay);
        dest.writeInt(this.windStrengthNight);
        dest.writeInt(this.windDirectionDay);
        dest.writeInt(this.windDirectionNight);
        dest.writeLong(this.forecastDate);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.updateTime);
    }

    /**
     * The constructor is protected rather than private, so subclasses can also call it. Each read
     * must mirror writeToParcel. For example, reading forecastDate with readInt would shift
     * publishTime and updateTime.
     */
    protected WeatherSummary(Parcel in) {
        this.id = in.readInt();
        this.regionCode = in.readInt();
        this.weatherDay = in.readInt();
        this.weatherNight = in.readInt();
        this.temperatureDay = in.readInt();
        this.temperatureNight = in.readInt();
        this.temperatureUnit = in.readString();
        this.windStrengthDay = in.readInt();
        this.windStrengthNight = in.readInt();
        this.windDirectionDay = in.readInt();
        this.windDirectionNight = in.readInt();
        this.forecastDate = in.readLong();
        this.publishTime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android reads this public static CREATOR field to rebuild summaries from a Parcel, and it
     * calls newArray for typed arrays.
     */
    public static final Creator<WeatherSummary> CREATOR = new Creator<WeatherSummary>() {
        @Override
        public WeatherSummary createFromParcel(Parcel source) {
            return new WeatherSummary(source);
        }

        @Override
        public WeatherSummary[] newArray(int size) {
            return new WeatherSummary[size];
        }
    };
}
