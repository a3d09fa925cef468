/*
 * Lets Android rebuild Game instances from a Parcel and allocate typed Game arrays.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

final class GameCreator implements Parcelable.Creator<Game> {
    @Override
    public Game[] newArray(int size) {
        return new Game[size];
    }

    @Override
    public Game createFromParcel(Parcel in) {
        // All field reading is left to the Game constructor.
        return new Game(in);
    }
}
