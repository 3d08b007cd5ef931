/*
 * Holds seventeen string values that describe an app install and its device, covering product,
 * package, version, SDK, device and ad identifiers, network, campaign and SIM, and moves them
 * between Android components as a Parcelable. An instance comes from one of two places: a Parcel,
 * through CREATOR and the Parcel constructor, or the nested Builder, whose build() copies its
 * twelve fields into the Builder constructor. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel stores the strings by position only. All fields
 * are public and mutable, so any holder can change them after construction.
 */
package com.milelia.record.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonHeadParams implements android.os.Parcelable {


    /**
     * Every field starts as "", so a value the Builder path leaves unset is an empty string, not
     * null. The Parcel constructor overwrites all seventeen with what it reads, which is null
     * wherever null was written.
     */
    public String productId = "";
    public String packageName = "";
    public String gaid = "";
    public String channelId = "";
    public String versionName = "";
    public String versionCode = "";
    public String sdkVersion = "";
    public String deviceId = "";
    public String networkType = "";
    public String mac = "";
    public String imei = "";
    public String advertisingId = "";
    public String adNetwork = "";
    public String campaignId = "";
    public String campaignName = "";
    public String isFirstSession = "";
    public String simOperator = "";

    /**
     * Reads the seventeen strings in exactly the order writeToParcel writes them. A Parcel carries
     * no field names, so if gaid and packageName were swapped here, the package name would land in
     * gaid. A new field needs a read here and a write in writeToParcel at the same position.
     */
    public CommonHeadParams(Parcel in) {
        productId = in.readString();
        packageName = in.readString();
        gaid = in.readString();
        channelId = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        sdkVersion = in.readString();
        deviceId = in.readString();
        networkType = in.readString();
        mac = in.readString();
        imei = in.readString();
        advertisingId = in.readString();
        adNetwork = in.readString();
        campaignId = in.readString();
        campaignName = in.readString();
        isFirstSession = in.readString();
        simOperator = in.readString();
    }

    /**
     * The getters return the fields as stored, so after unparceling they may return null.
     */
    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGaid() {
        return gaid;
    }

    public String getIsFirstSession() {
        return isFirstSession;
    }

    public String getMac() {
        return mac;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with snake_case keys in field order, concatenating each
        // value as-is. A null field prints as null and an unset one as empty quotes, e.g.
        // product_id=''. The prefix reads CommonParams rather than the class name.
        return "CommonParams[" +
                "product_id='" + productId + '\'' +
                ", package_name='" + packageName + '\'' +
                ", gaid='" + gaid + '\'' +
                ", channel_id='" + channelId + '\'' +
                ", version_name='" + versionName + '\'' +
                ", version_code='" + versionCode + '\'' +
                ", sdk_version='" + sdkVersion + '\'' +
                ", device_id='" + deviceId + '\'' +
                ", network_type='" + networkType + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", advertising_id='" + advertisingId + '\'' +
                ", ad_network='" + adNetwork + '\'' +
                ", campaign_id='" + campaignId + '\'' +
                ", campaign_name='" + campaignName + '\'' +
                ", isFirstSession='" + isFirstSession + '\'' +
                ", sim_operator='" + simOperator + '\'' +
                ']';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and no file descriptors, so no
        // CONTENTS_FILE_DESCRIPTOR flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. flags is not consulted, since
        // only strings are written.
        dest.writeString(productId);
        dest.writeString(packageName);
        dest.writeString(gaid);
        dest.writeString(channelId);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(sdkVersion);
        dest.writeString(deviceId);
        dest.writeString(networkType);
        dest.writeString(mac);
        dest.writeString(imei);
        dest.writeString(advertisingId);
        dest.writeString(adNetwork);
        dest.writeString(campaignId);
        dest.writeString(campaignName);
        dest.writeString(isFirstSession);
        dest.writeString(simOperator);
    }

    /**
     * Android unmarshals Parcelable types through a public static field named CREATOR, so this
     * name and modifier must stay. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<CommonHeadParams> CREATOR = new Creator<CommonHeadParams>() {
        @Override
        public CommonHeadParams createFromParcel(Parcel in) {
            return new CommonHeadParams(in);
        }

        @Override
        public CommonHeadParams[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the Parcelable contract
            // for newArray expects.
            return new CommonHeadParams[size];
        }
    };

    /**
     * Accumulates twelve of the seventeen values. Each setter stores its argument unchanged, null
     * included, and returns this so calls chain, e.g. new
     * Builder().setProductId(id).setGaid(g).build().
     */
    public static class Builder {
        public String productId = "";
        public String packageName = "";
        public String gaid = "";
        public String channelId = "";
        public String versionName = "";
        public String versionCode = "";
        public String sdkVersion = "";
        public String deviceId = "";
        public String networkType = "";
        /**
         * mac and imei have no setters. As public fields they can be assigned directly; otherwise
         * build() copies their "" defaults.
         */
        public String mac = "";
        public String imei = "";
        public String advertisingId = "";

        /**
         * 设置product_id字段
         *
         * @param product_id product_id字段
         */
        public Builder setProductId(String product_id) {
            this.productId = product_id;
            return this;
        }

        /**
         * 设置package_name字段
         *
         * @param package_name package_name字段
         */
        public Builder setPackageName(String package_name) {
            this.packageName = package_name;
            return this;
        }

        /**
         * 设置gaid字段
         *
         * @param gaid gaid字段
         */
        public Builder setGaid(String gaid) {
            this.gaid = gaid;
            return this;
        }

        /**
         * 设置channel_id字段
         *
         * @param channel_id channel_id字段
         */
        public Builder setChannelId(String channel_id) {
            this.channelId = channel_id;
            return this;
        }

        /**
         * 设置version_name字段
         *
         * @param version_name version_name字段
         */
        public Builder setVersionName(String version_name) {
            this.versionName = version_name;
            return this;
        }

        /**
         * 设置version_code字段
         *
         * @param version_code version_code字段
         */
        public Builder setVersionCode(String version_code) {
            this.versionCode = version_code;
            return this;
        }

        /**
         * 设置sdk_version字段
         *
         * @param sdk_version sdk_version字段
         */
        public Builder setSdkVersion(String sdk_version) {
            this.sdkVersion = sdk_version;
            return this;
        }

        /**
         * 设置device_id字段
         *
         * @param device_id device_id字段
         */
        public Builder setDeviceId(String device_id) {
            this.deviceId = device_id;
            return this;
        }

        /**
         * 设置network_type字段
         *
         * @param network_type network_type字段
         */
        public Builder setNetworkType(String network_type) {
            this.networkType = network_type;
            return this;
        }

        /**
         * 设置advertising_id字段
         *
         * @param advertising_id advertising_id字段
         */
        public Builder setAdvertisingId(String advertising_id) {
            this.advertisingId = advertising_id;
            return this;
        }

        /**
         * The CommonHeadParams(Builder) constructor reads these getters, so a value assigned
         * directly to a public field is picked up the same way as one set through a setter.
         */
        public String getProductId() {
            return productId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getGaid() {
            return gaid;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getNetworkType() {
            return networkType;
        }

        public String getMac() {
            return mac;
        }

        public String getImei() {
            return imei;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        /**
         * build方法
         */
        public CommonHeadParams build() {
            // Each call creates a new instance from the Builder's current values. One Builder can
            // therefore produce several instances, and later setter calls leave instances already
            // built unchanged.
            return new CommonHeadParams(this);
        }
    }

    /**
     * adNetwork, campaignId, campaignName, isFirstSession and simOperator keep their "" defaults
     * here, since the Builder has no matching fields.
     */
    public CommonHeadParams(Builder builder) {
        productId = builder.getProductId();
        packageName = builder.getPackageName();
        gaid = builder.getGaid();
        channelId = builder.getChannelId();
        versionName = builder.getVersionName();
        versionCode = builder.getVersionCode();
        sdkVersion = builder.getSdkVersion();
        deviceId = builder.getDeviceId();
        networkType = builder.getNetworkType();
        mac = builder.getMac();
        imei = builder.getImei();
        advertisingId = builder.getAdvertisingId();
    }

}
