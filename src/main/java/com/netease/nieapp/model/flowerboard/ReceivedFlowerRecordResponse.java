/*
 * Holds a page of received-flower records with a total and a version string, parsed by Gson and
 * parceled as total, records, version. sanitize clamps a negative total to zero after logging it
 * and replaces records with the result of ParamChecker.validateNullableList. version is left as
 * parsed, and nothing makes the response itself null.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ReceivedFlowerRecordResponse extends BaseModel implements Parcelable, ParamChecker.Validatable {

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("total")
    @Expose
    public int total;

    @SerializedName("records")
    @Expose
    public ArrayList<ReceiveFlowerBoard> records;

    public ReceivedFlowerRecordResponse() {
    }

    /**
     * Order must mirror writeToParcel, which writes version last even though it is declared first.
     * Reading it before records would shift every field after it.
     */
    protected ReceivedFlowerRecordResponse(Parcel in) {
        total = in.readInt();
        records = in.createTypedArrayList(ReceiveFlowerBoard.CREATOR);
        version = in.readString();
    }

    /**
     * Returns this in every case, so validate hands the same object back; for example, a total of
     * -1 becomes 0.
     */
    public ReceivedFlowerRecordResponse sanitize() {
        if (total < 0) {
            ParamChecker.logError("total", "" + total);
            total = 0;
        }
        records = ParamChecker.validateNullableList(records);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Object validate() {
        return sanitize();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeTypedList(records);
        dest.writeString(version);
    }

    public static final Parcelable.Creator<ReceivedFlowerRecordResponse> CREATOR =
            new Parcelable.Creator<ReceivedFlowerRecordResponse>() {
                @Override
                public ReceivedFlowerRecordResponse createFromParcel(Parcel in) {
                    return new ReceivedFlowerRecordResponse(in);
                }

                @Override
                public ReceivedFlowerRecordResponse[] newArray(int size) {
                    return new ReceivedFlowerRecordResponse[size];
                }
            };
}
