/*
 * Image payload of a message, given either as raw bytes or as a file path, and written to and read
 * from a Bundle under its own keys.
 */
package im.yixin.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class YXImageMessageData extends YXMessage.MessageData {

    public byte[] imageData;
    public String imagePath;

    public YXImageMessageData() {
    }

    /**
     * Encodes the bitmap as JPEG at quality 85 in memory; the path stays null.
     */
    public YXImageMessageData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    void write(Bundle bundle) {
        bundle.putByteArray("_yximagemessagedata_imageData", imageData);
        bundle.putString("_yximagemessagedata_imagePath", imagePath);
    }

    @Override
    void read(Bundle bundle) {
        imageData = bundle.getByteArray("_yximagemessagedata_imageData");
        imagePath = bundle.getString("_yximagemessagedata_imagePath");
    }

    @Override
    boolean checkArgs(ApiCallRecord record) {
        // At least one source must be present, and a null or zero-length value counts as absent
        // for both fields.
        if ((imageData == null || imageData.length == 0) && (imagePath == null || imagePath.length() == 0)) {
            record.setMessage("imageData and imagePath are both empty");
            return false;
        }
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes; the path has no size check.
        if (imageData != null && imageData.length > 10 * 1024 * 1024) {
            record.setMessage("imageData is larger than 10M");
            return false;
        }
        return true;
    }

    @Override
    public String toJson4Log() {
        // Logs the path and only the length of the image bytes, which is zero when they are
        // absent.
        return "{\"imagePath\":" + org.json.JSONObject.quote(imagePath) + ",\"imageDataLength\":"
                + (imageData == null ? 0 : imageData.length) + "}";
    }
}
