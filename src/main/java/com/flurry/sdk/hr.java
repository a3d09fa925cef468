package com.flurry.sdk;

public abstract class hr extends hq {
    private int a_6;

    public int i()
    {
        return this.a_6;
    }

    public void a(int n)
    {
        this.a_6 = n;
    }

    public void j()
    {
    }

    public void k()
    {
    }

    public void h()
    {
    }

    public void l()
    {
    }
}
