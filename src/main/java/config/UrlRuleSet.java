package config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The deep link types the app may open, read from the offline rules file.
 */
public class UrlRuleSet {

    @Expose
    @SerializedName("allowed_types")
    public ArrayList<String> allowedTypes;

    /**
     * A missing list allows nothing; empty entries are dropped.
     */
    public UrlRuleSet normalize() {
        if (allowedTypes == null) {
            allowedTypes = new ArrayList<>();
        }
        ArrayList<String> types = new ArrayList<>();
        for (String type : allowedTypes) {
            if (type != null && type.length() > 0) {
                types.add(type);
            }
        }
        allowedTypes = types;
        return this;
    }

    public boolean isAllowed(String type) {
        return type != null && allowedTypes.contains(type);
    }
}
