/*
 * Parcelable creator that rebuilds a MessageBar.Message through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.netease.mpay.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator<MessageBar.Message>
{
	@Override
	public MessageBar.Message[] newArray(int size)
	{
		return new MessageBar.Message[size];
	}

	@Override
	public MessageBar.Message createFromParcel(Parcel in)
	{
		return new MessageBar.Message(in);
	}
}
