package com.flurry.sdk;

public class ev_2 {
    public int a;
}
