/*
 * Settings for the logging SDK. They are set through Builder, read through getters, and passed
 * between components as a Parcelable. Only setUid and setLocation can change a built config, and
 * both are package-private. build() fills in the two upload URLs when they are empty, and isValid
 * requires appid and both URLs. The field order in writeToParcel and in the Parcel constructor
 * must stay identical.
 */
package com.dortefen.lego.clientlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.lego.util.StringUtils;

public class LegoConfig implements Parcelable {
    private String appid;
    private String productId;
    private String channel;
    private String softVersion;
    private String sendUrlOpenClient;
    private String sendUrl;
    private String uid;
    private String deviceId;
    /**
     * Defaults to true; Builder has no setter for it, so only a parcel can carry another value.
     */
    private boolean enabled = true;
    /**
     * Builder has no setter for it; it is filled only when read from a parcel.
     */
    private String deviceQId;
    private boolean logEnabled;
    private boolean dataPoolLogEnabled;
    /**
     * Stays 0 until a location is set through Builder or setLocation.
     */
    private double latitude = 0D;
    private double longitude = 0D;

    private LegoConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans come as bytes, where any nonzero
     * value is true. A new field must go at the same position in both methods, or every later
     * field is misread.
     */
    protected LegoConfig(Parcel in) {
        appid = in.readString();
        productId = in.readString();
        channel = in.readString();
        softVersion = in.readString();
        uid = in.readString();
        deviceId = in.readString();
        enabled = in.readByte() != 0;
        deviceQId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        logEnabled = in.readByte() != 0;
        dataPoolLogEnabled = in.readByte() != 0;
        sendUrlOpenClient = in.readString();
        sendUrl = in.readString();
    }

    /**
     * Parcelable needs this to rebuild configs and arrays from a parcel.
     */
    public static final Creator<LegoConfig> CREATOR = new Creator<LegoConfig>() {
        @Override
        public LegoConfig createFromParcel(Parcel in) {
            return new LegoConfig(in);
        }

        @Override
        public LegoConfig[] newArray(int size) {
            return new LegoConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(productId);
        dest.writeString(channel);
        dest.writeString(softVersion);
        dest.writeString(uid);
        dest.writeString(deviceId);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(deviceQId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (logEnabled ? 1 : 0));
        dest.writeByte((byte) (dataPoolLogEnabled ? 1 : 0));
        dest.writeString(sendUrlOpenClient);
        dest.writeString(sendUrl);
    }

    /**
     * Null-safe. A Builder config with appid set passes, because build fills both URLs; one with
     * no appid fails.
     */
    public static boolean isValid(LegoConfig cinfo) {
        return cinfo != null && !StringUtils.isEmpty(cinfo.getSendUrl())
                && !StringUtils.isEmpty(cinfo.getSendUrlOpenClient())
                && !StringUtils.isEmpty(cinfo.getAppid());
    }

    /**
     * Each call starts a new, empty config.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Every setter writes into one LegoConfig, and build returns that same object. Setters called
     * after build therefore change an already returned config, and calling build twice gives the
     * same instance.
     */
    public static class Builder {
        private LegoConfig config = new LegoConfig();

        public Builder setAppid(String appId) {
            config.appid = appId;

            return this;
        }

        public Builder setProductId(String productId) {
            config.productId = productId;

            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;

            return this;
        }

        public Builder setSoftVersion(String softVersion) {
            config.softVersion = softVersion;

            return this;
        }

        public Builder setSendUrlOpenClient(String sendUrlOpenClient) {
            config.sendUrlOpenClient = sendUrlOpenClient;
            return this;
        }

        public Builder setSendUrl(String sendUrl) {
            config.sendUrl = sendUrl;
            return this;
        }

        /**
         * Stores the uid; getUid later reports a null uid as "0".
         */
        public Builder setUid2(String uid) {
            config.uid = uid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;

            return this;
        }

        public Builder setLogEnabled(boolean logEnable) {
            config.logEnabled = logEnable;
            return this;
        }

        public Builder setDataPoolLogEnabled(boolean dataPoolLogEnabled) {
            config.dataPoolLogEnabled = dataPoolLogEnabled;
            return this;
        }

        public Builder setLocation(double latitude, double longitude) {
            config.latitude = latitude;
            config.longitude = longitude;
            return this;
        }

        /**
         * Short names of the setters, used when a saved config is read back.
         */
        public Builder uid(String uid) {
            return setUid2(uid);
        }

        public Builder appid(String appId) {
            return setAppid(appId);
        }

        public Builder productId(String productId) {
            return setProductId(productId);
        }

        public Builder channel(String channel) {
            return setChannel(channel);
        }

        public Builder softVersion(String softVersion) {
            return setSoftVersion(softVersion);
        }

        public Builder sendUrlOpenClient(String sendUrlOpenClient) {
            return setSendUrlOpenClient(sendUrlOpenClient);
        }

        public Builder sendUrl(String sendUrl) {
            return setSendUrl(sendUrl);
        }

        public Builder deviceId(String deviceId) {
            return setDeviceId(deviceId);
        }

        public Builder logEnabled(boolean logEnable) {
            return setLogEnabled(logEnable);
        }

        public Builder dataPoolLogEnabled(boolean dataPoolLogEnabled) {
            return setDataPoolLogEnabled(dataPoolLogEnabled);
        }

        public Builder location(double latitude, double longitude) {
            return setLocation(latitude, longitude);
        }

        /**
         * Only null or empty URLs are replaced; other fields that were never set stay null.
         */
        public LegoConfig build() {
            if (StringUtils.isEmpty(config.sendUrlOpenClient)) {
                config.sendUrlOpenClient = "https://collector.example/v1/blood";
            }
            if (StringUtils.isEmpty(config.sendUrl)) {
                config.sendUrl = "https://collector.example/v1/coke";
            }
            return config;
        }

    }

    public String getAppid() {
        return appid;
    }

    public String getProductId() {
        return productId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getSendUrlOpenClient() {
        return sendUrlOpenClient;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    /**
     * toString prints the raw field, so a null uid shows as "null" there but as "0" here.
     */
    public String getUid() {
        return uid == null ? "0" : uid;
    }

    /**
     * Package-private, so after build only code in this package, such as Lego, can change the uid.
     */
    void setUid(String uid) {
        this.uid = uid;
    }

    void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isDataPoolLogEnabled() {
        return dataPoolLogEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    /**
     * Besides latitude and longitude, enabled is left out too; the product id is labelled
     * "produceid".
     */
    @Override
    public String toString() {
        // 输出构造参数信息时，去掉latitude和longitude
        return "ConfigInfo{" +
                "appid='" + appid + '\'' +
                ", produceid='" + productId + '\'' +
                ", channel='" + channel + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceQId='" + deviceQId + '\'' +
                ", logEnable=" + logEnabled +
                ", dataPoolLogEnable=" + dataPoolLogEnabled +
                ", sendUrlOpenClient='" + sendUrlOpenClient + '\'' +
                ", sendUrl='" + sendUrl + '\'' +
                '}';
    }

    public String getDeviceQId() {
        return deviceQId;
    }

}
