/*
 * A LinearLayout that inflates the comment layout, binds its edit box and send button, and drives
 * a comment list handed to it through attachList. reload shows a loading state and fires two list
 * requests as a RequestBatch; when both answer, locally saved pending comments are merged with the
 * fetched page and the filtered hot comments into the CommentAdapter, and scrolling near the end
 * pages on through loadPage. Sending strips a reply prefix, validates the text, throttles with a
 * static timestamp shared by all instances, ensures login and then posts. The comment is saved as
 * pending in KeyValueCache, keyed by user, target type and id, and is replaced or marked failed
 * when the response arrives. The requesting flag, shared by startRequest and RequestBatch, lets
 * only one request or batch run per view, and setTarget must be called before loading or sending.
 */
package com.netease.nieapp.view.comment;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import android.support.annotation.Nullable;
import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.model.Comment;
import com.netease.nieapp.model.CommentList;
import com.netease.nieapp.model.CommentResult;
import com.netease.nieapp.model.HotCommentSettings;
import com.netease.nieapp.model.TagUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ListRequest;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.ProfileUpdateRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.GsonHelper;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.InputValidatorConfig;
import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.view.LimitedEditText;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ErrorMessageHelper;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.storage.KeyValueCache;
import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentView extends LinearLayout {

	public static final String TYPE_HOT = "hot";
	public static final String TYPE_NEW = "new";

    /**
     * Shared by all instances and filled once in initViews; supplies the hot request size, the hot
     * filtering thresholds and the send interval and its hint.
     */
    protected static HotCommentSettings config;

	protected ListView listView;
	protected LoadingFooterView footerView;
	protected CommentAdapter adapter;
	protected LoadingView loadingView;
	protected View emptyView;
	protected @Nullable Comment replyTo;
	/**
	 * Receives count changes from broadcastCommentCount; it is only set through attachList, which
	 * refuses null.
	 */
	protected @Nullable AnimViewProvider countListener;

	protected String targetType, targetId;
	/**
	 * In-flight guard set by startRequest and RequestBatch.startAll and cleared by finishRequest
	 * or by batch completion; while it is set, new pages, sends and batches are refused.
	 */
	protected boolean requesting = false;
	/**
	 * reloading is true from showLoadingState until loadNextPage and routes loading and failure
	 * states to loadingView; hasMore turns false after a page of fewer than 30 and stops scroll
	 * paging.
	 */
	protected boolean reloading = false, hasMore = true;
	protected RequestBatch requestBatch = new RequestBatch();
	protected LoginUser currentUser;

    /**
     * Free-form pairs held for callers; putting a key that is already present replaces the earlier
     * value.
     */
    private Map<String, String> extras = new HashMap<String, String>();


	/**
	 * Elapsed-realtime time of the last accepted send, shared by every CommentView so the throttle
	 * spans instances; -1 means no limit, and a logout resets it to -1.
	 */
	private static long lastSubmitTime = -1;
	/**
	 * Applied to the text that follows a reply prefix; group 1 of the first match becomes the
	 * comment body.
	 */
	private static final Pattern REPLY_CONTENT_PATTERN = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);


	public CommentView(Context context) {
		this(context, null);
	}

	/**
	 * The layout must be inflated and the fields bound before initViews, which uses mEdit and
	 * mSend.
	 */
	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.color.comment_bg);
		inflate(context, R.layout.comment, this);
        ButterKnife.bind(this);
		initViews();
    }

	/**
	 * Loading, sending and the pending-comment store all return early while either value is null.
	 */
	public void setTarget(String targetType, String targetId) {
		this.targetType = targetType;
		this.targetId = targetId;
	}

    public void putExtra(String k, String v) {
        extras.put(k, v);
    }

    public String getExtra(String k) {
        return extras.get(k);
    }
	
	public ListView getList() {
		return listView;
	}

    public @Nullable AnimViewProvider getCommentable() {
        return countListener;
    }
	
	/**
	 * A null for either argument leaves the view unchanged. Any footer from an earlier call is
	 * removed first, so repeated calls keep one footer. The footer's retry reruns the full reload
	 * if the last load was a reload, and otherwise fetches the next page.
	 */
	public void attachList(ListView listView, @Nullable final AnimViewProvider onCountChanged) {
		if (listView == null || onCountChanged == null) { return; }
		this.listView = listView;
		countListener = onCountChanged;
		if (footerView != null) {
			listView.removeFooterView(footerView);
		}
		footerView = createFooterView();
		listView.addFooterView(footerView, null, false);
		footerView.setOnRetryListener(new DebouncedClickListener() {
			@Override
			protected void onSingleClick(View v) {
				if (reloading) {
					reload();
				} else {
					loadNextPage();
				}
			}
		});
		// Pages only while more remain, the footer is not in state 2 and the adapter is in mode 0;
		// the threshold and page size are both 30.
		listView.setOnScrollListener(new LoadMoreScrollListener(30) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if (hasMore && footerView.getState() != 2) {
					if (adapter != null) {
						if (adapter.getMode() == 0) {
							if (isNearEnd()) {
								loadNextPage();
							}
						}
					}
				}
			}
		});
	}

    protected LoadingFooterView createFooterView() {
        return new LoadingFooterView(getContext());
    }
	
	/**
	 * The offset counts only status-0 comments in the main section, so pending or failed local
	 * entries don't shift the server offset; for example, 30 loaded comments plus one pending send
	 * gives offset 30.
	 */
	private void loadNextPage() {
		reloading = false;
		loadPage(getCommentsCountWithoutPending(), 30);
	}

    public void setAdapter(CommentAdapter adapter) {
        this.adapter = adapter;
    }

	public void setLoadingView(LoadingView v) {
		loadingView = v;
		// A retry from the loading view reruns the full two-request reload.
		loadingView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                reload();
            }
        });
	}

	public void setEmptyView(View view) {
		emptyView = view;
	}

	/**
	 * Does nothing until attachList has supplied a list.
	 */
	public void reload() {
		if (listView != null) {
			showLoadingState();
			loadComments();
		}
	}

	/**
	 * Clears the batch and queues two ListRequests for the same target: a normal page from offset
	 * 0 with 30 items, and a hot list of up to config.maximumHotCount. Each result or error is
	 * stored under its key, and onComplete runs once both have answered.
	 */
	protected void loadComments() {
		requestBatch.clearResults();
		LoginUser currUser = LoginManager.getInstance().getCurrentUser();
		ListRequest request = new ListRequest(targetType, targetId, false, 0, 30, null,
				requestBatch.successListener(StringDecoder.decode("")),
				requestBatch.errorListener(StringDecoder.decode("")));
		if (currUser != null) { request.setLoginUser(currUser); }
		requestBatch.addRequest(StringDecoder.decode(""), request);
		request = new ListRequest(targetType, targetId, true, 0, config.maximumHotCount, null,
				requestBatch.successListener(StringDecoder.decode("")),
				requestBatch.errorListener(StringDecoder.decode("")));
		if (currUser != null) { request.setLoginUser(currUser); }
		requestBatch.addRequest(StringDecoder.decode(""), request);
		requestBatch.setListener(new BatchListener() {
			@Override public void onComplete() {
				Comment[] comments = new Comment[0];
				Comment[] pending = getPendingComments();
				Comment[] topComments = new Comment[0];
				if (requestBatch.isComplete()) {
					String msg = requestBatch.firstErrorMessage();
					showFailure(msg);
				} else {
					if (loadingView != null) {
						loadingView.setState(0);
					}
					if (requestBatch.isPending(StringDecoder.decode(""))) {
						CommentList list = (CommentList) requestBatch.getResult(StringDecoder.decode(""));
						if (list != null) {
							comments = list.comments;
							broadcastCommentCount(list.count);
						}
					}
					if (requestBatch.isPending(StringDecoder.decode(""))) {
						CommentList list = (CommentList) requestBatch.getResult(StringDecoder.decode(""));
                        topComments = extractVisibleComments(list);
					}
					// With no pending, fetched or hot comments, the empty state is shown instead
					// of filling the adapter.
					if (pending.length + comments.length + topComments.length < 1) {
						showEmpty();
					} else {
						// A first page shorter than 30 means there are no further pages, so scroll
						// paging stops and the footer goes to state 3.
						if (comments.length < 30) {
							hasMore = false;
							footerView.setState(3);
						}
						// Stored pending comments get status 2, the value markFailed also sets,
						// and are placed ahead of the fetched page.
						for (Comment c : pending) {
							c.status = 2;
						}
						List<Comment> all = new ArrayList<Comment>();
						Collections.addAll(all, pending);
						all.addAll(Arrays.asList(comments));
						updateComments(StringDecoder.decode(""), all, false);
						updateComments(StringDecoder.decode(""), Arrays.asList(topComments), false);
						// Mode 2 is used when the adapter holds nothing at all, otherwise mode 0.
						adapter.setMode(adapter.getTotalCount() < 1 ? 2 : 0);
					}
				}

			}
		});
		// If another request holds the guard, startAll queues nothing and no loading state is
		// shown.
		if (requestBatch.startAll()) {
			if (loadingView != null) {
				loadingView.setState(1);
			} else {
				footerView.setState(1);
			}
		}
	}

    /**
     * No hot comments are kept unless the list's total count reaches
     * config.minimumCountToShowHotSection; after that only comments with at least
     * config.minimumLikeCount likes stay. For example, with thresholds 10 and 5, a list of count
     * 12 keeps its comments with 5 or more likes.
     */
    protected Comment[] extractVisibleComments(CommentList list) {
        if (list.count < config.minimumCountToShowHotSection) {
            return new Comment[0];
        }
        List<Comment> topList = new ArrayList<Comment>();
        for (Comment tc : list.comments) {
            if (tc.likeCount >= config.minimumLikeCount) {
                topList.add(tc);
            }
        }
        if (topList.size() == 0) { return new Comment[0]; }
        return (Comment[]) topList.toArray(new Comment[topList.size()]);
    }
	
	/**
	 * Puts the reply prefix for the author's nickname in the box and places the cursor after it;
	 * stripReplyPrefix later removes that prefix again.
	 */
	public void setReplyAndOpenKeyboard(@NonNull Comment reply) {
		replyTo = reply;
		String replyToName = toReplyPrefix(replyTo.user.nickname) + StringDecoder.decode("");
        mEdit.setText(replyToName);
        mEdit.setSelection(replyToName.length());
		openKeyboard();
	}
	
	/**
	 * The old entry is removed from the adapter and the pending store first, then sent again as a
	 * new comment with the same content and parent.
	 */
	public void resendComment(int pos) {
		if (adapter != null) {
			Comment cmt = adapter.getCommentAt(pos);
			removeComment(pos);
			sendWithLogin(cmt.content, cmt.parent);
		}
	}
	
	public static String toReplyPrefix(String nickname) {
		return StringDecoder.decode("") + nickname;
	}
	
	/**
	 * After the deletion the adapter returns to mode 0 if anything remains, otherwise the empty
	 * state is shown; the comment is also dropped from the pending store by equals.
	 */
	public void removeComment(int pos) {
		if (adapter != null) {
			Comment cmt = adapter.deleteComment(pos);
			if (adapter.getCount() != 0) {
				adapter.setMode(0);
			} else {
				showEmpty();
			}
			removePendingComment(cmt);
		}
	}

    /**
     * The focus and soft-keyboard request run 100 ms later on the edit view's queue instead of at
     * once.
     */
    public void openKeyboard() {
        mEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEdit.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(StringDecoder.decode(""));
                mgr.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

	/**
	 * Without replyTo the text comes back unchanged. If the text still starts with the prefix, the
	 * prefix is cut and group 1 of the first match is kept, or an empty string if nothing matches.
	 * If the prefix was edited away, replyTo is cleared so the comment goes out without a parent,
	 * and the text watcher can do this on any edit.
	 */
	private String stripReplyPrefix(String text) {
		if (replyTo != null) {
			String prefix = toReplyPrefix(replyTo.user.nickname);
			if (text.startsWith(prefix)) {
				text = text.substring(prefix.length());
				Matcher mat = REPLY_CONTENT_PATTERN.matcher(text);
				if (mat.find()) {
					text = mat.group(1);
				} else {
					text = "";
				}
			} else {
				replyTo = null;
			}
		}
		return text;
	}

	/**
	 * Invalid text shows the validator's message and refocuses the box without changing anything
	 * else.
	 */
	private void sendComment() {
		String text = stripReplyPrefix(mEdit.getText().toString());
        InputValidatorConfig.InputField m = InputValidatorConfig.getInstance().getComment();
		if (!m.isValid(text)) {
			Toast.makeText(getContext(), m.getText(), Toast.LENGTH_SHORT).show();
            mEdit.requestFocus();
			return;
		}
		if (targetType == null || targetId == null) { return; }

		long current = SystemClock.elapsedRealtime();
		// A send within config.interval seconds of the last accepted one is refused with the hint;
		// for example, with an interval of 10 and a last send at 50000 ms, every send up to and
		// including 60000 ms is refused.
		if (lastSubmitTime >= 0 && lastSubmitTime + config.interval*1000 >= current) {
			Toast.makeText(getContext(), config.intervalHint, Toast.LENGTH_SHORT).show();
			return;
		}
		// The time is recorded before the login check and the network call, so a send that then
		// waits for login or fails still counts toward the throttle.
		lastSubmitTime = current;
		doSend(text);
	}

	private void doSend(final String text) {
		sendWithLogin(text, replyTo);
	}

	/**
	 * Without a user, the login flow starts, and on success doSend resends the same text using the
	 * current replyTo instead of parent; a logout clears the throttle.
	 */
	private void sendWithLogin(final String text, Comment parent) {
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			// The view's context must be a FragmentActivity for this cast.
			LoginManager.getInstance().ensureLogin((FragmentActivity) getContext(),
                new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser user) { doSend(text); }
                    @Override
                    public void onLogout() { lastSubmitTime = -1; }
                });
			return;
		}
		currentUser = user;
        Comment comment = buildComment(user, text, parent);
        postComment(user, comment);
	}

    /**
     * New comments start with status 1, which the paging offset ignores because
     * getCommentsCountWithoutPending counts only status 0.
     */
    protected Comment buildComment(LoginUser user, String text, Comment parent) {
        Comment comment = new Comment();
        comment.user = new TagUser();
        comment.user.nickname = user.nickname;
        comment.user.avatar = user.avatar;
        comment.user.tag = "";
        comment.user.id = user.userId;
        comment.content = text;
        comment.parent = parent;
        comment.status = 1;
        return comment;
    }

    protected String getActionTitle() {
        return StringDecoder.decode("");
    }

	/**
	 * A success status broadcasts the server count and replaces the local entry. Any other status,
	 * or a result that fails check(), shows the server message or a generic toast and marks the
	 * comment failed; a network error does the same through ErrorMessageHelper. Every callback
	 * calls finishRequest first so the guard is released.
	 */
	private void postComment(LoginUser user, final Comment comment) {
		ProfileUpdateRequest request = new ProfileUpdateRequest(targetType, targetId, comment,
			new Response.Listener<CommentResult>() {
				@Override
				public void onResponse(CommentResult ret) {
					finishRequest();
					if (ret != null && ret.check() != null) {
						if (StringDecoder.decode("").equals(ret.status)) {
							broadcastCommentCount(ret.commentCount);
							insertCommentLocally(ret.comment);
						} else {
							if (!TextUtils.isEmpty(ret.message)) {
								Toast.makeText(getContext(), ret.message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getContext(), (comment.parent == null ? getActionTitle() : StringDecoder.decode("")) + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
							}
							markFailed(comment);
						}
					} else {
						Toast.makeText(getContext(), (comment.parent == null ? getActionTitle() : StringDecoder.decode("")) + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
						markFailed(comment);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					finishRequest();
					AppLogger.logException(error);
					new ErrorMessageHelper(getContext()).showError(error);
					markFailed(comment);
				}
			});
		request.setLoginUser(user);
		// onCommentSent runs only if the request was queued; a refused request leaves the comment
		// unsaved and unshown.
		if (startRequest(request)) {
			onCommentSent(comment);
		}
	}

    public String getCommentTitle(Comment c) {
        return StringDecoder.decode("");
    }
	
	/**
	 * Drops the newest pending entry and overwrites index 0 of the comment's section with the
	 * server copy; this relies on onCommentSent having put the local entry at index 0 with no
	 * insert since.
	 */
	protected void insertCommentLocally(Comment comment) {
		popPendingComment();
		if (adapter != null) {
			adapter.getOrCreateComments(getCommentTitle(comment)).set(0, comment);
			adapter.setMode(0);
			scrollToComment(comment);
		}
		if (adapter == null) {
			Toast.makeText(mEdit.getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The target is the first row of the comment's section. Visible children are matched through
	 * their CommentAdapter.Holder tags, and the list scrolls only if that row is not fully inside
	 * the list's height.
	 */
	protected void scrollToComment(Comment comment) {
		final int offset = adapter.getSectionOffset(getCommentTitle(comment));
		if (listView != null) {
			// check if item is already visible
			boolean commentVisible = false;
			int count = listView.getChildCount();
			Rect itemRect = new Rect();
			for (int i = 0; i < count; i++) {
				View view = listView.getChildAt(i);
				if (view.getTag() != null && view.getTag() instanceof CommentAdapter.Holder) {
					CommentAdapter.Holder h = (CommentAdapter.Holder) view.getTag();
					if (h.position == offset) {
						view.getHitRect(itemRect);
						if (itemRect.top >= 0 && itemRect.bottom <= listView.getHeight()) {
							commentVisible = true;
							break;
						}
					}
				}
			}
			if (!commentVisible) {
				// Far down a long list (past row 30 with more than 30 items), it first jumps to
				// row 20 so the smooth scroll below covers a short distance.
				if (adapter.getCount() > 30 && listView.getFirstVisiblePosition() > 30) {
					// jump first, then scroll
					listView.setSelectionFromTop(20, 0);
				}
				// Posted so it runs after layout; positions add the header count because adapter
				// offsets exclude headers. While a header is still the first visible row it jumps
				// directly, otherwise it smooth-scrolls.
				listView.post(new Runnable() {
					@Override public void run() {
						if (listView.getFirstVisiblePosition() < listView.getHeaderViewsCount())
							listView.setSelectionFromTop(listView.getHeaderViewsCount() + offset, 0);
						else
							// scroll to my comment
							listView.smoothScrollToPosition(listView.getHeaderViewsCount() + offset);
					};
				});
			}
		}
	}
	
	/**
	 * Sets status 2 on index 0 of the comment's section rather than searching for the object,
	 * relying on the same index-0 rule as insertCommentLocally.
	 */
	protected void markFailed(Comment comment) {
		if (adapter != null) {
			List<Comment> comments = adapter.getCommentsOfType(getCommentTitle(comment));
			if (comments != null) {
				Comment top = comments.get(0);
				top.status = 2;
				adapter.setMode(0);
				scrollToComment(comment);
			}
		}
	}

	/**
	 * Hides the keyboard and clears the reply target and the box, then stores the comment as
	 * pending before adding it at the top of its section; a footer in state 0 moves to state 3.
	 */
	protected void onCommentSent(Comment comment) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(StringDecoder.decode(""));
		imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		replyTo = null;
		mEdit.setText("");

		if (emptyView != null) {
			emptyView.setVisibility(GONE);
		}
		savePendingComment(comment);
        if (listView != null) {
            addCommentToAdapter(comment, getCommentTitle(comment));
            if (footerView.getState() == 0) {
                footerView.setState(3);
            }
        }
	}
	
	/**
	 * With no adapter yet, one is created holding just this comment and is set on the list, so
	 * this path needs listView to be non-null, which onCommentSent checks.
	 */
	protected void addCommentToAdapter(Comment comment, String title) {
		if (adapter != null) {
			adapter.getOrCreateComments(title).add(0, comment);
			adapter.setMode(0);
		} else {
			List<Comment> list = new ArrayList<Comment>();
			list.add(comment);
			adapter = new CommentAdapter(getContext(), CommentView.this);
			adapter.setComments(title, list);
			adapter.setMode(0);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Broadcasts the count for targetId app-wide and also passes it to the attached listener, if
	 * there is one.
	 */
	public void broadcastCommentCount(int newCount) {
		GlobalBroadcastManager.getInstance().sendCommentEvent(targetId, newCount);
		if (countListener != null) {
            countListener.onCommentCountChanged(newCount);
        }
	}


	/**
	 * Extra parameters for page requests; this class sends none.
	 */
	protected NieAppRequest.Param[] getRequestParams() {
		return null;
	}
	
	/**
	 * A result that fails check() is treated as invalid data. On success the loading view is
	 * cleared, the count is broadcast and the page is appended. The loading indicator goes to
	 * loadingView only for a reload with a loading view set, and to the footer otherwise.
	 */
	private void loadPage(int offset, int limit) {
		if (targetType == null || targetId == null) { return; }
		ListRequest request = new ListRequest(targetType, targetId, false, offset, limit, getRequestParams(),
			new Response.Listener<CommentList>() {
				@Override
				public void onResponse(CommentList result) {
					finishRequest();
					if (result != null) {
						result = result.check();
						if (result != null) {
							if (loadingView != null) {
								loadingView.setState(0);
							}
							broadcastCommentCount(result.count);
							appendPage(result.comments);
							return;
						}
					}
					showFailure(getResources().getString(R.string.loading__invalid_data));
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					finishRequest();
					showError(error);
				}
			});
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user != null) { request.setLoginUser(user); }
		if (startRequest(request)) {
			if (reloading) {
				if (loadingView != null) {
					loadingView.setState(1);
				} else {
					footerView.setState(1);
				}
			} else {
				footerView.setState(1);
			}
		}
	}
	
	/**
	 * Returns false and queues nothing while the guard is held; queued requests are tagged with
	 * the view's context.
	 */
	protected boolean startRequest(NieAppRequest request) {
		if (requesting) {
			return false;
		}
		requesting = true;
		request.setTag(getContext());
		RequestManager.getInstance().addToQueue(request);
		return true;
	}
	
	protected void finishRequest() {
		requesting = false;
	}
	
	/**
	 * Reads a JSON array of comments stored under the key for user, target type and target id. A
	 * missing target, no user, no stored value or a null parse each yields an empty array, never
	 * null.
	 */
	protected Comment[] getPendingComments() {
		if (targetType == null || targetId == null) { return new Comment[0]; }
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			return new Comment[0];
		}
		String json = KeyValueCache.getInstance().getValue(pendingKeyJson(user.userId, targetType, targetId));
		if (json == null) {
			return new Comment[0];
		}
		Comment[] pending = new GsonHelper().fromJson(json, Comment[].class);
		if (pending == null) {
			return new Comment[0];
		}
		return pending;
	}
	
	/**
	 * Rewrites the store without entries equal to comment and without null entries.
	 */
	protected void removePendingComment(Comment comment) {
		if (targetType == null || targetId == null) { return; }
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		Comment[] pending = getPendingComments();
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : pending) {
			if (c != null && !c.equals(comment)) {
				list.add(c);
			}
		}
		KeyValueCache.getInstance().putValue(pendingKeyJson(user.userId, targetType, targetId), new GsonHelper().toJson(list.toArray(new Comment[list.size()])));
	}
	
	/**
	 * The newest pending comment goes first, so popPendingComment removes the most recent send.
	 */
	protected void savePendingComment(Comment comment) {
		if (targetType == null || targetId == null) { return; }
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		Comment[] pending = getPendingComments();
		pending = prependComment(pending, comment);
		KeyValueCache.getInstance().putValue(pendingKeyJson(user.userId, targetType, targetId), new GsonHelper().toJson(pending));
	}
	
	/**
	 * Removes the first stored comment, writes back the rest and returns it, or returns null when
	 * nothing is stored; for example, [c3, c2, c1] becomes [c2, c1] and c3 is returned.
	 */
	protected Comment popPendingComment() {
		if (targetType == null || targetId == null) { return null; }
		LoginUser user = LoginManager.getInstance().getCurrentUser();
		if (user == null) {
			return null;
		}
		Comment[] pending = getPendingComments();
		if (pending.length < 1) {
			return null;
		}
		Comment ret = pending[0];
		Comment[] remain = new Comment[pending.length - 1];
		System.arraycopy(pending, 1, remain, 0, remain.length);
		KeyValueCache.getInstance().putValue(pendingKeyJson(user.userId, targetType, targetId), new GsonHelper().toJson(remain));
		return ret;
	}
	
	/**
	 * The key is the Gson JSON of a PendingKey, so each user, target type and target id has its
	 * own entry.
	 */
	private String pendingKeyJson(String uid, String type, String id) {
		return new GsonHelper().toJson(new PendingKey(uid, type, id));
	}
	
	/**
	 * With render false, a newly created adapter is not set on the list and no mode is applied;
	 * loadComments passes false and sets the mode itself afterwards.
	 */
	protected void updateComments(String tabTitle, List<Comment> comments, boolean render) {
		if (adapter != null) {
			adapter.setComments(tabTitle, comments, render);
		} else {
			adapter = new CommentAdapter(getContext(), this);
			adapter.setComments(tabTitle, comments);
			if (render) {
				listView.setAdapter(adapter);
			}
		}
		if (render) {
			adapter.setMode(adapter.getTotalCount() < 1 ? 2 : 0);
		}
	}
	
	/**
	 * Appends to the main section only when an adapter exists; otherwise the page is dropped.
	 */
	protected void appendComments(List<Comment> comments) {
		if (adapter != null) {
			List<Comment> items = adapter.getOrCreateComments(StringDecoder.decode(""));
			items.addAll(comments);
			adapter.setMode(0);
		}
	}

	protected void appendPage(Comment[] comments) {
		// A page shorter than 30 is the last one: paging stops and the footer goes to state 3.
		if (comments.length < 30) {
			hasMore = false;
			footerView.setState(3);
		}
		appendComments(Arrays.asList(comments));
	}

	private int getCommentsCountWithoutPending() {
		if (adapter == null) {
			return 0;
		}
		int ret = 0;
		List<Comment> comments = adapter.getOrCreateComments(StringDecoder.decode(""));
		for (Comment c : comments) {
			if (c.status == 0) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * With an empty view set, the adapter goes to mode 1 and the empty view is shown. Without one,
	 * mode 2 is set and the scroll position is kept by restoring the first visible row and its
	 * offset; for example, paddingTop 8 and a first child at top -12 restore that row at offset
	 * -20.
	 */
	public void showEmpty() {
		if (listView != null) {
			footerView.setState(0);
			if (emptyView != null) {
				if (adapter != null) {
					adapter.setMode(1);
				}
				emptyView.setVisibility(VISIBLE);
			} else {
				int pos = listView.getFirstVisiblePosition();
				View v = listView.getChildAt(0);
				int offset = v == null ? 0 : v.getTop() - listView.getPaddingTop();
				if (adapter != null) {
					adapter.setMode(2);
				}
				listView.setSelectionFromTop(pos, offset);
			}
		}
	}

	protected void showError(VolleyError error) {
		String msg = new ErrorMessageHelper(getContext()).getErrorMessage(error);
		showFailure(msg);
	}
	
	/**
	 * Failures during a reload go to loadingView when one is set; every other failure goes to the
	 * footer.
	 */
	protected void showFailure(String msg) {
		if (reloading) {
			if (loadingView != null) {
				loadingView.setFailed(msg);
			} else {
				footerView.setFailed(msg);
			}
		} else {
			footerView.setFailed(msg);
		}
	}
	
	/**
	 * Works on a new list, so the array passed in is not changed.
	 */
	private static Comment[] prependComment(Comment[] list, Comment comment) {
		List<Comment> result = new ArrayList<Comment>(Arrays.asList(list));
		result.add(0, comment);
		return (Comment[]) result.toArray(new Comment[result.size()]);
	}

    @Bind(R.id.edit)
    LimitedEditText mEdit;

    @Bind(R.id.send)
    View mSend;

    @Bind(R.id.pk_flip_logo)
    ImageView mPkFlipLogo;

    @Bind(R.id.pk_flip_path)
    ImageView mPkFlipPath;

    /**
     * Send starts disabled, and the text watcher enables it only while the text, with any reply
     * prefix stripped, passes the comment validator. The first instance loads the shared static
     * config here.
     */
    protected void initViews() {
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                sendComment();
            }
        });
        mSend.setEnabled(false);
        final InputValidatorConfig.InputField m = InputValidatorConfig.getInstance().getComment();
        mEdit.setHint(StringDecoder.decode("") + getActionTitle());

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence charSequence, int i, int i2, int i3) {
                String text = stripReplyPrefix(mEdit.getText().toString());
                if (!m.isValid(text)) {
                    mSend.setEnabled(false);
                } else {
                    mSend.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEdit.setMaxLength(m.getMinLength());
        if (config == null) {
            config = HotCommentSettings.loadCached();
        }
    }
	
	/**
	 * Creates and attaches an adapter in mode 1 if none exists, or rebinds the existing one to
	 * this view; it also resets paging and routes later loading states to loadingView.
	 */
	protected void showLoadingState() {
		if (adapter == null) {
			adapter = new CommentAdapter(listView.getContext(), CommentView.this);
			adapter.setMode(1);
			listView.setAdapter(adapter);
		} else {
            adapter.setCommentView(this);
			adapter.setMode(1);
		}
		hasMore = true;
		reloading = true;
	}

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

	/**
	 * Groups keyed requests so their callbacks store results or errors under the same keys; once
	 * every added key has one or the other, the listener runs and the view's shared requesting
	 * guard is released.
	 */
	class RequestBatch {
		Map<String, NieAppRequest> requests = new HashMap<String, NieAppRequest>();
		Map<String, BaseResponse> results = new HashMap<String, BaseResponse>();
		Map<String, VolleyError> errors = new HashMap<String, VolleyError>();
		@Nullable BatchListener listener;
		void addRequest(String k, NieAppRequest v) {
			requests.put(k, v);
		}
		void clearResults() {
			requests.clear();
			results.clear();
			errors.clear();
		}
		/**
		 * Queues every added request under the same guard as startRequest, and returns false
		 * without queuing while it is held.
		 */
		boolean startAll() {
			if (requesting) { return false; }
			requesting = true;
			Iterator<NieAppRequest> iter = requests.values().iterator();
			while (iter.hasNext()) {
				NieAppRequest ro = iter.next();
				ro.setTag(getContext());
				RequestManager.getInstance().addToQueue(ro);
			}
			return true;
		}
		void putResult(String k, BaseResponse v) {
			results.put(k, v);
			notifyIfComplete();
		}
		@Nullable BaseResponse getResult(String k) {
			return results.get(k);
		}
		@Nullable VolleyError getError(String k) { return errors.get(k); }
		boolean hasError(String k) { return errors.get(k) != null; }
		/**
		 * True when there is no error and either no result yet or a Validatable result whose
		 * validate() returns null; a result that is not Validatable counts as not valid.
		 */
		boolean isValid(String k) {
			if (hasError(k)) return false;
			BaseResponse res = getResult(k);
			if (res == null) return true;
			return res instanceof ParamChecker.Validatable && ((ParamChecker.Validatable) res).validate() == null;
		}
		// true once k holds a result that validates; isComplete() is then true only when no list has one
		boolean isPending(String k) { return !hasError(k) && !isValid(k); }
		boolean isComplete() {
			for (String s : requests.keySet()) {
				if (isPending(s)) {
					return false;
				}
			}
			return true;
		}
		boolean allPending() {
			for (String s : requests.keySet()) {
				if (!isPending(s)) {
					return false;
				}
			}
			return true;
		}
		/**
		 * Takes the first non-pending key in HashMap iteration order, which Java does not specify.
		 * That key's error gives its mapped message, and a key with no error gives the
		 * invalid-data string.
		 */
		@Nullable String firstErrorMessage() {
			for (String k : requests.keySet()) {
				if (isPending(k)) continue;
				return hasError(k) ? new ErrorMessageHelper(getContext()).getErrorMessage(getError(k))
						: getResources().getString(R.string.loading__invalid_data);
			}
			return null;
		}
		void putError(String k, VolleyError error) {
			errors.put(k, error);
			notifyIfComplete();
		}
		void setListener(@Nullable BatchListener listener) {
			this.listener = listener;
		}
		/**
		 * A key counts as answered once it has a result or error entry, even a null result,
		 * because containsKey is checked. The listener runs before requesting is cleared, so a
		 * request started inside onComplete is refused.
		 */
		void notifyIfComplete() {
			boolean complete = true;
			for (String k : requests.keySet()) {
				if (!results.containsKey(k) && !errors.containsKey(k)) {
					complete = false;
					break;
				}
			}
			if (complete) {
				if (listener != null) {
					listener.onComplete();
				}
				requesting = false;
			}
		}
		<T extends BaseResponse> Response.Listener<T> successListener(final String k) {
			return new Response.Listener<T>() {
				@Override
				public void onResponse(T result) {
					putResult(k, result);
				}
			};
		}
		Response.ErrorListener errorListener(final String k) {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					putError(k, error);
				}
			};
		}
	}
	
	interface BatchListener {
		void onComplete();
	}
	
	/**
	 * Serialized with the JSON names uid, target_type and target_id to form the cache key for
	 * pending comments.
	 */
	private class PendingKey {
		@Expose
		@SerializedName("uid")
		public String uid;
		@Expose
		@SerializedName("target_type")
		public String targetType;
		@Expose
		@SerializedName("target_id")
		public String targetId;
		public PendingKey(String uid, String type, String id) {
			this.uid = uid;
			this.targetType = type;
			this.targetId = id;
		}
	}
}
