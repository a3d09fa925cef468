package com.netease.nieapp.view.comment;

import com.netease.nieapp.view.ParticleDiffusionAnimView;

public abstract class AnimViewProvider {

    public void onCommentCountChanged(int count){

    }

    /**
     * Shows the title of the comment the author accepted (the list's accepted-comment tip).
     */
    public void setAcceptTitle(String title){

    }

    /**
     *
     * @param id PK新闻时,参数为targetId
     * @param tag PK新闻时,参数的TAG值
     */
    public void onTargetSelected(String id, String tag){

    }

    public abstract ParticleDiffusionAnimView getAnimView();

}
