package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Opens a downloaded file with the app that views it: a package archive goes to the installer. */
public final class FileLauncher {

    private FileLauncher() {
    }

    public static void openUri(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
