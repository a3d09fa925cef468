/*
 * Titled list of videos with an entry link. normalize, via validate, defaults the title and fills
 * or normalizes the entry as the banner sections do. It then rebuilds the videos array, keeping
 * only non-null items whose check returns non-null and logging an error for each dropped one.
 */
package com.netease.nieapp.model.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.Jumper;

import java.util.ArrayList;

public class VideoSection implements ParamChecker.Validatable {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("entry")
    @Expose
    public Jumper entry;
    @SerializedName("videos")
    @Expose
    public VideoInfo[] videos;

    @Override
    public Object validate() {
        return normalize();
    }

    public VideoSection normalize() {
        title = ParamChecker.nullToEmpty(title, "title");

        if (entry == null) {
            ParamChecker.logWarning("entry", null);
            entry = Jumper.createEmpty();
        } else {
            entry = entry.normalize();
        }

        ArrayList<VideoInfo> validVideos = new ArrayList<>();

        // A null array stays null rather than becoming empty. Three items with one failing check
        // yield a two-element array in the original order.
        if (videos != null) {
            for(VideoInfo info : videos) {
                if (info != null && info.check() != null) {
                    validVideos.add(info);
                } else {
                    ParamChecker.logError("videoInfo", "invalid");
                }
            }

            VideoInfo[] newValidVideos = new VideoInfo[validVideos.size()];
            videos = validVideos.toArray(newValidVideos);
        }

        return this;
    }
}
