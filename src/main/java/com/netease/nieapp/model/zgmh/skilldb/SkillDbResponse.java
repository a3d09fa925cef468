/*
 * Holds the whole skill-database reply: the Skill entries, a map from color names to color
 * strings, and the Classification groupings. sanitize passes skills and classes to
 * ParamChecker.validateList, and both element types implement Validatable with a validate that
 * returns a sanitized object or null. It then parses colorMap into colorValues.
 * Classification.sanitize compiles each search value into a Pattern and parses its colors into
 * ints, both aligned by index with displayValues. It creates skillGroups empty, and the Parcel
 * form writes those groups out and reads them back.
 */
package com.netease.nieapp.model.zgmh.skilldb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.util.ColorParser;
import com.netease.nieapp.util.ParamChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressWarnings("unused")
public class SkillDbResponse extends BaseModel implements ParamChecker.Validatable {
    @Expose
    @SerializedName("skills")
    public ArrayList<Skill> skills;

    // colorName -> colorValue
    @Expose
    @SerializedName("color_map")
    public HashMap<String, String> colorMap;

    // colorName -> colorValue(int)
    public HashMap<String, Integer> colorValues;

    /**
     * Holds the sanitized classifications; sanitize requires at least one, or the whole response
     * is rejected.
     */
    @Expose
    @SerializedName("classes")
    public ArrayList<Classification> classes;

    public static class Classification implements Parcelable, ParamChecker.Validatable {
        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("key")
        public String key;

        @Expose
        @SerializedName("display_values")
        public ArrayList<String> displayValues;

        @Expose
        @SerializedName("search_values")
        public ArrayList<String> searchValues;

        /**
         * Raw hex color strings, one per display value by index; sanitize stores their parsed form
         * in colorInts.
         */
        @Expose
        @SerializedName("colors")
        protected ArrayList<String> colors;
        /**
         * After sanitize this list has the same length as displayValues; an entry is null when no
         * color was given or the color failed to parse.
         */
        public ArrayList<Integer> colorInts;

        /**
         * Holds one compiled Pattern per search value, in the same order, so index i lines up with
         * displayValues index i.
         */
        public ArrayList<Pattern> patterns;
        /**
         * Set to an empty list by sanitize and by the Parcel constructor; nothing in this class
         * adds skills to it.
         */
        public ArrayList<ArrayList<Skill>> skillGroups;

        public Classification() {}

        public Classification sanitize() {
            // A null or empty key rejects the whole classification.
            if (key == null || key.equals("")) {
                ParamChecker.logWarning("sortKey", key);
                return null;
            }

            // Both lists are filtered before the length check below, so the sizes compared are
            // those after filtering.
            displayValues = ParamChecker.filterNonEmpty(displayValues);
            if (displayValues == null) {
                ParamChecker.logWarning("displays", "null");
                return null;
            }

            searchValues = ParamChecker.filterNonEmpty(searchValues);
            if (searchValues == null) {
                ParamChecker.logWarning("values", "null");
                return null;
            }

            // Index i of displayValues labels pattern i, so the lists must be non-empty and equal
            // in length; for example, 3 display values with 2 search values are rejected.
            if (displayValues.size() == 0 || searchValues.size() == 0 || displayValues.size() != searchValues.size()) {
                ParamChecker.logWarning("displays and values", "length not match");
                return null;
            }

            patterns = new ArrayList<Pattern>();
            for (String searchRegex : searchValues) {
                try {
                    Pattern p = Pattern.compile(searchRegex);
                    patterns.add(p);
                } catch (PatternSyntaxException ex) {
                    // An invalid regex is replaced by ".*", which matches any input; this keeps
                    // patterns the same length as searchValues.
                    patterns.add(Pattern.compile(".*"));
                }
            }

            // colors is optional; with an empty list every colorInts entry becomes null.
            if (colors == null) {
                colors = new ArrayList<String>();
            }

            // colors are hex strings; values without an alpha byte become opaque
            colorInts = new ArrayList<Integer>();
            // The loop runs over displayValues, not colors, so extra colors are ignored and
            // missing ones become null.
            for (int i = 0; i < displayValues.size(); ++i) {
                if (i >= colors.size()) {
                    colorInts.add(null);
                } else {
                    String colorStr = colors.get(i);
                    Integer cv = null;
                    if (colorStr != null) {
                        try {
                            // The string is parsed as a long because 8-digit values such as
                            // "ff336699" exceed the int range; the cast keeps the low 32 bits.
                            // "336699" parses to 0x00336699, whose alpha byte is zero, so it
                            // becomes 0xff336699 (opaque). An explicit "00" alpha is made opaque
                            // in the same way.
                            cv = (int) Long.parseLong(colorStr, 16);
                            if ((cv & 0xff000000) == 0) {
                                cv = cv | 0xff000000;
                            }
                        } catch (NumberFormatException ex) {
                            // A value with a leading "#" or other non-hex text ends up here; cv
                            // stays null, and only that entry is null.
                            ParamChecker.logError("color", "parse color int failed: " + ex.getMessage());
                        }
                    }
                    colorInts.add(cv);
                }
            }

            // Each sanitize call starts with fresh, empty groups.
            skillGroups = new ArrayList<ArrayList<Skill>>();
            return this;
        }

        @Override
        public Object validate() {
            return sanitize();
        }

        // Parcelable implementation

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in writeToParcel order. skillGroups arrives as a group count, then for each group
         * its size followed by that many Skill parcelables.
         */
        private Classification(Parcel in) {
            name = in.readString();
            key = in.readString();
            displayValues = (ArrayList<String>) in.readSerializable();
            searchValues = (ArrayList<String>) in.readSerializable();
            colors = (ArrayList<String>) in.readSerializable();
            colorInts = (ArrayList<Integer>) in.readSerializable();
            // Pattern implements Serializable, so the compiled list can go through
            // readSerializable and writeSerializable.
            patterns = (ArrayList<Pattern>) in.readSerializable();

            skillGroups = new ArrayList<ArrayList<Skill>>();
            int nSkillGroups = in.readInt();
            for (int i = 0; i < nSkillGroups; ++i) {
                int nSkills = in.readInt();
                ArrayList<Skill> skillGroup = new ArrayList<Skill>();
                for (int j = 0; j < nSkills; ++j) {
                    // Skill's class loader is passed so the Parcel can find Skill.CREATOR.
                    Skill skill = in.readParcelable(Skill.class.getClassLoader());
                    skillGroup.add(skill);
                }
                skillGroups.add(skillGroup);
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(name);
            out.writeString(key);
            out.writeSerializable(displayValues);
            out.writeSerializable(searchValues);
            out.writeSerializable(colors);
            out.writeSerializable(colorInts);
            out.writeSerializable(patterns);

            // skillGroups must not be null here. Only sanitize and the Parcel constructor set it,
            // so a Gson-built instance that has not been sanitized throws NullPointerException at
            // this point.
            out.writeInt(skillGroups.size());
            for (ArrayList<Skill> skillGroup : skillGroups) {
                out.writeInt(skillGroup.size());
                for (Skill skill : skillGroup) {
                    out.writeParcelable(skill, 0);
                }
            }
        }

        public static final Creator<Classification> CREATOR = new Creator<Classification>() {
            public Classification createFromParcel(Parcel source) {
                return new Classification(source);
            }

            public Classification[] newArray(int size) {
                return new Classification[size];
            }
        };
    }

    public SkillDbResponse sanitize() {
        // The validated list replaces the raw one; a null or empty result rejects the whole
        // response.
        skills = ParamChecker.validateList(skills);
        if (skills == null || skills.size() == 0) {
            ParamChecker.logWarning("skills", "invalid");
            return null;
        }

        classes = ParamChecker.validateList(classes);
        if (classes == null || classes.size() < 1) {
            ParamChecker.logWarning("classifications", "empty");
            return null;
        }

        // Rebuilt on every call; when colorMap is absent, colorValues ends up empty rather than
        // null.
        colorValues = new HashMap<String, Integer>();
        if (colorMap != null) {
            for (String key : colorMap.keySet()) {
                // A null result from parseColor means failure. That name is skipped, so
                // colorValues can have fewer keys than colorMap, and one bad color does not reject
                // the response.
                Integer val = ColorParser.parseColor(colorMap.get(key), null);
                if (val == null) {
                    ParamChecker.logError("colorValue", "parse color failed");
                    continue;
                }

                colorValues.put(key, val);
            }
        }

        return this;
    }

    @Override
    public Object validate() {
        return sanitize();
    }
}
