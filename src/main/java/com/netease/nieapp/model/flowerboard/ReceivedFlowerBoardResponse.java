/*
 * Wraps a ranked list of received-flower records with a total count, filled by Gson and parceled
 * as total, then ranking. sanitize never rejects the response. A negative total is logged and set
 * to zero, and the ranking list is replaced by what ParamChecker.validateNullableList returns; its
 * elements are ReceiveFlowerBoard objects with their own validate.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class ReceivedFlowerBoardResponse extends BaseModel implements Parcelable, ParamChecker.Validatable {

    @SerializedName("total")
    @Expose
    public int total;

    @SerializedName("ranking")
    @Expose
    public ArrayList<ReceiveFlowerBoard> ranking;

    public ReceivedFlowerBoardResponse() {
    }

    /**
     * Reads total before ranking, the same order writeToParcel uses; swapping them on either side
     * would misread the data.
     */
    protected ReceivedFlowerBoardResponse(Parcel in) {
        total = in.readInt();
        ranking = in.createTypedArrayList(ReceiveFlowerBoard.CREATOR);
    }

    /**
     * Always returns this; for example, a total of -7 is logged and stored as 0.
     */
    public ReceivedFlowerBoardResponse sanitize() {
        if (total < 0) {
            ParamChecker.logError("total", "" + total);
            total = 0;
        }
        ranking = ParamChecker.validateNullableList(ranking);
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
        dest.writeTypedList(ranking);
    }

    public static final Parcelable.Creator<ReceivedFlowerBoardResponse> CREATOR =
            new Parcelable.Creator<ReceivedFlowerBoardResponse>() {
                @Override
                public ReceivedFlowerBoardResponse createFromParcel(Parcel in) {
                    return new ReceivedFlowerBoardResponse(in);
                }

                @Override
                public ReceivedFlowerBoardResponse[] newArray(int size) {
                    return new ReceivedFlowerBoardResponse[size];
                }
            };
}
