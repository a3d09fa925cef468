/*
 * FinishCallback tied to a Jumper whose onFinish does nothing.
 */
package com.netease.nieapp.model;

class Jumper$1 implements FinishCallback {
    final Jumper jumper;

    Jumper$1(Jumper jumper) {
     this.jumper = jumper;
    }
    @Override
    public void onFinish() {}
}
