/*
 * Describes one forecast entry. Gson reads it from JSON, and Android moves it between components
 * as a Parcelable. writeToParcel writes twelve fields in declaration order, and the private Parcel
 * constructor reads them back in that same order. CREATOR is the hook Android calls to rebuild
 * instances from a Parcel. The JSON keys repeat the field names exactly, including the "forcast"
 * spelling of the two time fields.
 */
package zenvavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 天气预报
 */

public class WeatherForecast implements Parcelable {

    @SerializedName("weatherCode")
    private String   weatherCode;
    @SerializedName("weatherDescription")
    private String   weatherDescription;
    /**
     * Temperatures are ints with a separate unit string. A missing JSON key leaves them at 0.
     */
    @SerializedName("temperatureMin")
    private int      temperatureMin;
    @SerializedName("temperatureMax")
    private int      temperatureMax;
    @SerializedName("temperatureUnit")
    private String   temperatureUnit;
    @SerializedName("windDescription")
    private String   windDescription;
    @SerializedName("windStrength")
    private int      windStrength; // 风力等级
    /**
     * Unlike the wind strength, the precipitation probability is kept as a String, so any numeric
     * use must parse it first.
     */
    @SerializedName("precipitProbability")
    private String   precipitProbability; // 降水概率
    @SerializedName("forecastDate")
    private long     forecastDate; // 预报日期（毫秒级时间戳）
    @SerializedName("forcastTimeStart")
    private int      forcastTimeStart; // 预报起始时间
    @SerializedName("forcastTimeEnd")
    private int      forcastTimeEnd; // 预报结束时间
    @SerializedName("regionCode")
    private String   regionCode;

    public int getForcastTimeEnd() {
        return forcastTimeEnd;
    }

    public int getForcastTimeStart() {
        return forcastTimeStart;
    }

    public long getForecastDate() {
        return forecastDate;
    }

    public String getPrecipitProbability() {
        return precipitProbability;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public int getTemperatureMin() {
        return temperatureMin;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public String getWindDescription() {
        return windDescription;
    }

    public int getWindStrength() {
        return windStrength;
    }

    public void setForcastTimeEnd(int forcastTimeEnd) {
        this.forcastTimeEnd = forcastTimeEnd;
    }

    public void setForcastTimeStart(int forcastTimeStart) {
        this.forcastTimeStart = forcastTimeStart;
    }

    public void setForecastDate(long forecastDate) {
        this.forecastDate = forecastDate;
    }

    public void setPrecipitProbability(String precipitProbability) {
        this.precipitProbability = precipitProbability;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTemperatureMax(int temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(int temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public void setWindDescription(String windDescription) {
        this.windDescription = windDescription;
    }

    public void setWindStrength(int windStrength) {
        this.windStrength = windStrength;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go out through writeString, which also accepts null. The reading constructor must
     * consume each entry with the matching read call at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.weatherCode);
        dest.writeString(this.weatherDescription);
        dest.writeInt(this.temperatureMin);
        dest.writeInt(this.temperatureMax);
        dest.writeString(this.temperatureUnit);
        dest.writeString(this.windDescription);
        dest.writeInt(this.windStrength);
        dest.writeString(this.precipitProbability);
        dest.writeLong(this.forecastDate);
        dest.writeInt(this.forcastTimeStart);
        dest.writeInt(this.forcastTimeEnd);
        dest.writeString(this.regionCode);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor. This explicit
     * no-arg one keeps new WeatherForecast() available, and Gson uses it when creating instances.
     */
    public WeatherForecast() {
    }

    /**
     * Reads must mirror writeToParcel in order and type. Swapping two int reads silently swaps
     * values. Reading forecastDate with readInt instead of readLong would misalign every later
     * field, including regionCode.
     */
    private WeatherForecast(Parcel in) {
        this.weatherCode = in.readString();
        this.weatherDescription = in.readString();
        this.temperatureMin = in.readInt();
        this.temperatureMax = in.readInt();
        this.temperatureUnit = in.readString();
        this.windDescription = in.readString();
        this.windStrength = in.readInt();
        this.precipitProbability = in.readString();
        this.forecastDate = in.readLong();
        this.forcastTimeStart = in.readInt();
        this.forcastTimeEnd = in.readInt();
        this.regionCode = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type. newArray lets it
     * build typed arrays of the type.
     */
    public static final Creator<WeatherForecast> CREATOR = new Creator<WeatherForecast>() {
        @Override
        public WeatherForecast createFromParcel(Parcel source) {
            return new WeatherForecast(source);
        }

        @Override
        public WeatherForecast[] newArray(int size) {
            return new WeatherForecast[size];
        }
    };
}
