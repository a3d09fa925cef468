package model;

import java.io.Serializable;

/**
 * One entry of a game's album: a picture ({@code type} 0, {@link #imageUrl}) or a video
 * ({@code type} 1, {@link #videoUrl}), with its thumbnail. Passed between screens in an intent.
 */
public class PcGameAlbumItem implements Serializable {
    public String thumbUrl;
    public int type;
    public String imageUrl;
    public String videoUrl;
}
