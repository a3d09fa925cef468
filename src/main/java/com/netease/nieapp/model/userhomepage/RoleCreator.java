/*
 * Lets Android rebuild Role instances from a Parcel and allocate typed Role arrays.
 */
package com.netease.nieapp.model.userhomepage;

import android.os.Parcel;
import android.os.Parcelable;

final class RoleCreator implements Parcelable.Creator<Role> {
    @Override
    public Role[] newArray(int size) {
        return new Role[size];
    }

    @Override
    public Role createFromParcel(Parcel in) {
        // All field reading is left to the Role constructor.
        return new Role(in);
    }
}
