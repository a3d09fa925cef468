/*
 * Copy progress listener that deletes a compressed image file after its bytes have been fully
 * copied and clears the comment's matching compressedFileList slot.
 */
package com.netease.nieapp.fragment;

import java.io.File;

import com.nostra13.universalimageloader.utils.IoUtils;

class CommentBarFragment$19$1 implements IoUtils.CopyListener {
    final File file;
    final int index;
    final CommentBarFragment$19 parent;

    CommentBarFragment$19$1(CommentBarFragment$19 parent, File file, int index) {
        this.parent = parent;
        this.file = file;
        this.index = index;
    }

    public boolean onBytesCopied(int current, int total) {
        // once complete, the temporary file is deleted and its slot cleared
        if (current == total && this.file.delete()) {
            this.parent.comment.compressedFileList.set(this.index, null);
        }
        // Returning true lets the copy continue; the slot is cleared only if the delete succeeded,
        // otherwise the path stays.
        return true;
    }
}
