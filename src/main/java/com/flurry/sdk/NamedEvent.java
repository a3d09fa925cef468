package com.flurry.sdk;

import text.codec.StringDecoder;

import android.text.TextUtils;

public abstract class NamedEvent
{
    protected String name = StringDecoder.decode("");

    public NamedEvent(String name)
    {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.name = name;
    }

    /**
     * Gets the name of the event, which is used to register and publish against
     *
     * @return The name of the event
     */
    public String getName()
    {
        return name;
    }

    public void publish()
    {
        EventBus.getInstance().publish(this);
    }
}
