/*
 * Holds one hero record that Gson fills from JSON and that moves between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and the nested MethodDetail travels as its own Parcelable. sanitize, reached through
 * validate, rejects a record without an id and passes its string fields through nullToEmpty in
 * place. loadImage shows a picture through the shared image loader with one fixed set of options.
 */
package com.netease.nieapp.model.stzb;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.widget.AppImageLoader;

public class Hero implements Parcelable, ParamChecker.Validatable {

    // Display options with the default hero placeholder image
    private static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.img_default_wjsjk)
            .build();

    /**
     * Static and reads no Hero state, so the caller supplies both the url and the target view.
     */
    public static void loadImage(ImageView imageView, String url) {
        AppImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }
    
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("quality")
    @Expose
    public int quality;

    // 国籍
    @SerializedName("contory")
    @Expose
    public String country;

    // 造价
    @SerializedName("cost")
    @Expose
    public float cost;

    // 武将类别
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("methodDetail")
    @Expose
    public MethodDetail methodDetail;

    // 行动速度
    @SerializedName("speed")
    @Expose
    public int speed;

    @SerializedName("siege")
    @Expose
    public int siege;

    @SerializedName("icon")
    @Expose
    public String icon;

    public Hero() {
    }

    /**
     * A Parcel has no field names, so reads must keep the same order and types as writeToParcel; a
     * field added on one side must go in the same slot on the other.
     */
    protected Hero(Parcel in) {
        id = in.readString();
        name = in.readString();
        quality = in.readInt();
        country = in.readString();
        cost = in.readFloat();
        type = in.readString();
        // Uses MethodDetail's class loader so its Parcelable type can be resolved; a null
        // methodDetail written by writeParcelable comes back as null.
        methodDetail = in.readParcelable(MethodDetail.class.getClassLoader());
        speed = in.readInt();
        siege = in.readInt();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(quality);
        dest.writeString(country);
        dest.writeFloat(cost);
        dest.writeString(type);
        dest.writeParcelable(methodDetail, 0);
        dest.writeInt(speed);
        dest.writeInt(siege);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Hero> CREATOR = new Creator<Hero>() {
        @Override
        public Hero createFromParcel(Parcel in) {
            return new Hero(in);
        }

        @Override
        public Hero[] newArray(int size) {
            return new Hero[size];
        }
    };

    // Returns null when the id is missing
    public Hero sanitize() {
        // An empty or null id makes the record unusable, so null is returned before any other
        // field is touched.
        if (StringUtils.isEmpty(id)) {
            ParamChecker.logWarning("id", id); 
            return null;
        }
        
        // Each remaining string is replaced by what nullToEmpty returns for it, with the field
        // name as its label; methodDetail and the numeric fields are left exactly as read.
        name = ParamChecker.nullToEmpty(name, "name");
        country = ParamChecker.nullToEmpty(country, "country");
        type = ParamChecker.nullToEmpty(type, "type");
        icon = ParamChecker.nullToEmpty(icon, "icon");

        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
