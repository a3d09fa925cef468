/*
 * Pages a set of emoji grids for a selector: text emoji pages come first, then animated emoticon
 * pages, then sticker pages. Each page is a grid view whose adapter reports picks to the selector
 * listener. The three page counts are computed once in the constructor and define both getCount
 * and the position ranges that instantiateItem maps onto each group. setPrimaryItem tracks the
 * page on screen so that only that page's animations run.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.util.EmojiTokens;
import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.view.ExpandedGridView;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

public class EmoticonPagerAdapter extends PagerAdapter {

	private Context context;

	private BiaoQingSelectorView.OnSelectListener selectorListener;

	/**
	 * -1 means not yet counted; once a value is set, the count methods return it.
	 */
	private int emoticonPageCount = -1;

	private int smallEmoticonPageCount = -1;

	private int stickerPageCount = -1;

	private View currentView;

	public EmoticonPagerAdapter(Context context, boolean hideSmallEmoticon,
			BiaoQingSelectorView.OnSelectListener selectorListener) {
		this.context = context;
		this.selectorListener = selectorListener;
		emoticonPageCount = countEmoticonPages();
		// Hiding animated emoticons gives that group zero pages, which removes its range from the
		// positions.
		smallEmoticonPageCount = hideSmallEmoticon ? 0
				: countSmallEmoticonPages();
		stickerPageCount = countStickerPages();
	}

	public void stopCurrentView() {
		// Only animated pages have something to stop; other grid adapters are left alone.
		if (currentView != null && currentView instanceof ExpandedGridView) {
			ListAdapter adapter = ((ExpandedGridView) currentView).getAdapter();
			if (adapter instanceof AnimatedEmojiGridAdapter) {
				((AnimatedEmojiGridAdapter) adapter).stopAnimating();
			}
		}
	}

	public int countEmoticonPages() {
		int pageCount = -1;
		if (emoticonPageCount != -1) {
			pageCount = emoticonPageCount;
		} else {
			if (!EmojiTypefaces.isEnabled()) {
				pageCount = 0;
			} else {
				int emojiCount = EmojiUtils.getEmojiList().size();
				// Ceiling division at 23 emoji per page: 50 emoji give 2 full pages plus a 4-emoji
				// remainder, so 3 pages.
				pageCount = emojiCount / 23;
				if (emojiCount % 23 > 0) {
					pageCount++;
				}
			}
		}
		return pageCount;
	}

	public int countSmallEmoticonPages() {
		int pageCount = -1;
		if (smallEmoticonPageCount != -1) {
			pageCount = smallEmoticonPageCount;
		} else {
			int animationCount = EmojiAnimations.getDefaultAnimations().size();
			// Same ceiling at 8 animations per page, matching the 4 by 2 grid: 10 animations give
			// 2 pages.
			pageCount = animationCount / 8;
			if (animationCount % 8 > 0) {
				pageCount++;
			}
		}
		return pageCount;
	}

	@Override
	public int getCount() {
		return emoticonPageCount + smallEmoticonPageCount + stickerPageCount;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The identity check restarts animation only when the shown page actually changes, not on
		// every call for the same page.
		if (object != currentView) {
			stopCurrentView();
			currentView = (View) object;
			startCurrentView();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ExpandedGridView view = new ExpandedGridView(context);
		view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Groups occupy consecutive position ranges. With 3, 2 and 4 pages, position 4 is animated
		// page 1 and position 6 is sticker page 1.
		if (position < emoticonPageCount) {
			view.setNumColumns(8);
			ListAdapter adapter = new TextEmojiGridAdapter(position, 8, 3,
					selectorListener);
			view.setAdapter(adapter);
		} else if (position < emoticonPageCount + smallEmoticonPageCount) {
			view.setNumColumns(4);
			ListAdapter adapter = new AnimatedEmojiGridAdapter(position
					- emoticonPageCount, 4, 2, selectorListener);
			view.setAdapter(adapter);
		} else {
			view.setNumColumns(8);
			ListAdapter adapter = new EmojiGridAdapter(position
					- emoticonPageCount - smallEmoticonPageCount, 8, 3,
					selectorListener);
			view.setAdapter(adapter);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ExpandedGridView) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page uses the grid view itself as its key object.
		return view == object;
	}

	public int countStickerPages() {
		int pageCount = -1;
		if (stickerPageCount != -1) {
			pageCount = stickerPageCount;
		} else {
			if (!EmojiTypefaces.isEnabled()) {
				pageCount = 0;
			} else {
				int emojiCount = EmojiTokens.getTokens().size();
				// Sticker pages are counted from the token list at 23 per page, and there are none
				// when emoji typefaces are off.
				pageCount = emojiCount / 23;
				if (emojiCount % 23 > 0) {
					pageCount++;
				}
			}
		}
		return pageCount;
	}

	public void startCurrentView() {
		if (currentView != null && currentView instanceof ExpandedGridView) {
			ListAdapter adapter = ((ExpandedGridView) currentView).getAdapter();
			if (adapter instanceof AnimatedEmojiGridAdapter) {
				((AnimatedEmojiGridAdapter) adapter).startAnimating();
			}
		}
	}

}
