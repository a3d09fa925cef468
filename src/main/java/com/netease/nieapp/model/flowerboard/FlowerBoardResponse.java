/*
 * Holds one board page: the categories, the selected category key, request params, an optional
 * rank summary and the board entries. sanitize rejects the whole response when currentCategory is
 * null or empty, then runs each list through ParamChecker and sanitizes the rank if present. The
 * two index lookups compare each category's value against the selected key or a given one, and
 * they need categories to be non-null. Parceling covers categories, currentCategory, params and
 * boards in one fixed order.
 */
package com.netease.nieapp.model.flowerboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.leaderboard.Category;
import com.netease.nieapp.model.leaderboard.Param;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;

public class FlowerBoardResponse extends BaseModel implements Parcelable, ParamChecker.Validatable {

    /**
     * Place and total for a rank. sanitize clamps each negative value to zero after logging it, so
     * place -1 with total 10 becomes place 0 with total 10.
     */
    public static final class Rank implements ParamChecker.Validatable {
        @Expose
        @SerializedName("place")
        public int place;

        @Expose
        @SerializedName("total")
        public int total;

        @Override
        public Object validate() {
            return sanitize();
        }

        public Rank sanitize() {
            if (place < 0) {
                ParamChecker.logError("validate", place + "");
                place = 0;
            }
            if (total < 0) {
                ParamChecker.logError("total", total + "");
                total = 0;
            }
            return this;
        }
    }

    @SerializedName("categories")
    @Expose
    public ArrayList<Category> categories;

    @SerializedName("current_category")
    @Expose
    public String currentCategory;

    @SerializedName("params")
    @Expose
    public ArrayList<Param> params;

    @SerializedName("received")
    @Expose
    public Rank received;

    @SerializedName("board")
    @Expose
    public ArrayList<FlowerBoard> boards;

    public FlowerBoardResponse() {
    }

    /**
     * Field order here must match writeToParcel: categories, currentCategory, params, boards.
     */
    protected FlowerBoardResponse(Parcel in) {
        categories = in.createTypedArrayList(Category.CREATOR);
        currentCategory = in.readString();
        params = in.createTypedArrayList(Param.CREATOR);
        boards = in.createTypedArrayList(FlowerBoard.CREATOR);
    }

    /**
     * A null or empty key makes this return null, so validate yields no response at all.
     */
    public FlowerBoardResponse sanitize() {
        if (TextUtils.isEmpty(currentCategory)) {
            ParamChecker.logWarning("currentCategory", currentCategory);
            return null;
        }
        categories = ParamChecker.validateNullableList(categories);
        params = ParamChecker.validateNullableList(params);
        boards = ParamChecker.validateNullableList(boards);
        // received may be absent from the JSON, so it is only sanitized when present;
        // Rank.sanitize always returns the same object.
        if (received != null) {
            received = received.sanitize();
        }
        return this;
    }

    // Falls back to the first category when the current one is not listed
    public int currentCategoryIndex() {
        // Linear scan by value. With values day and week, a current key of week returns 1 and a
        // key of month returns 0. A null categories list throws NullPointerException.
        for (int i = 0, l = categories.size(); i < l; i++) {
            if (categories.get(i).value.equals(currentCategory)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike currentCategoryIndex, an absent key yields -1, so callers can tell a miss from the
     * first slot; a null categories list throws here too.
     */
    public int indexOfCategory(String category) {
        for (int i = 0, l = categories.size(); i < l; i++) {
            if (categories.get(i).value.equals(category)) {
                return i;
            }
        }
        return -1;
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
        dest.writeTypedList(categories);
        dest.writeString(currentCategory);
        dest.writeTypedList(params);
        dest.writeTypedList(boards);
    }

    public static final Parcelable.Creator<FlowerBoardResponse> CREATOR =
            new Parcelable.Creator<FlowerBoardResponse>() {
                @Override
                public FlowerBoardResponse createFromParcel(Parcel in) {
                    return new FlowerBoardResponse(in);
                }

                @Override
                public FlowerBoardResponse[] newArray(int size) {
                    return new FlowerBoardResponse[size];
                }
            };
}
