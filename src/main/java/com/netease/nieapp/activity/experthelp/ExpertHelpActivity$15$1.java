package com.netease.nieapp.activity.experthelp;

import com.nostra13.universalimageloader.utils.IoUtils;

class ExpertHelpActivity$15$1 implements IoUtils.CopyListener {
    final ExpertHelpActivity$15 callback;

    ExpertHelpActivity$15$1(ExpertHelpActivity$15 uploadCallback) {
        this.callback = uploadCallback;
    }

    /**
     * Passed to the disk-cache save. The file is kept until currentIndex equals totalCount. This
     * always returns true.
     */
    @Override
    public boolean onBytesCopied(int currentIndex, int totalCount) {
        // Delete the temporary image file once it has been fully copied
        if (currentIndex == totalCount) {
            this.callback.imageFile.delete();
        }
        return true;
    }
}
