/*
 * Holds the "user_infos" contact list from a response and cleans it in checkValid: a missing list
 * becomes empty, and every contact whose sanitize returns null is removed, so the result is never
 * null.
 */
package com.netease.nieapp.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactList extends BaseModel implements ParamChecker.Validatable {

    @SerializedName("user_infos")
    @Expose
    public List<Contact> userInfos;

    public ContactList checkValid() {
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }

        // Removal goes through the iterator, so the list can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<Contact> iterator = userInfos.iterator();
        while(iterator.hasNext()) {
            Contact user = iterator.next();
            if(user.sanitize() == null) {
                iterator.remove();
            }
        }
        return this;
    }

    @Override
    public Object validate() {
        return checkValid();
    }
}
