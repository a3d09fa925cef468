/*
 * Holds one picked image as a source URI and, after compression, a File, and can pass through a
 * Parcel carrying both fields.
 */
package com.netease.nieapp.activity.thread;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

class SendThreadActivity$ImageSource implements Parcelable {

    public SendThreadActivity$ImageSource(Uri uri) {
      this.uri = uri;
    }

    public SendThreadActivity$ImageSource(File file) {
      this.file = file;
    }

    /**
     * Reads in the order writeToParcel writes, file first and then uri; swapping either breaks
     * restoration.
     */
    protected SendThreadActivity$ImageSource(Parcel in) {
      file = (File) in.readSerializable();
      uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<SendThreadActivity$ImageSource> CREATOR = new SendThreadActivity$ImageSource$1();

    public Uri uri;
    public File file;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(file);
      dest.writeParcelable(uri, flags);
    }

    /**
     * Sources are equal only when both uri and file match, nulls included, so an entry whose file
     * is set no longer equals a URI-only copy.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      SendThreadActivity$ImageSource that = (SendThreadActivity$ImageSource) o;

      if (uri != null ? !uri.equals(that.uri) : that.uri != null) return false;
      return !(file != null ? !file.equals(that.file) : that.file != null);

    }
  }
