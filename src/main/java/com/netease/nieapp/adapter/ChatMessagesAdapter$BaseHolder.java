/*
 * Binds one chat row's views for a list adapter. A row item is either a message (type 0) or an
 * attachment (type 1), and bindItem shows one of four content areas (text bubble, image, animated
 * emoticon or entry card) while hiding the others, so a recycled row keeps no stale content.
 * Images are sized by resizeChatImage before loadChatImage reads those layout sizes to request a
 * resized URL, and a failed load turns the image into a tap-to-retry target. bindLongClicks
 * attaches delete dialogs, plus copy for text, that report through the adapter's actionListener.
 * bindAvatar fills the sender picture and bindTime shows a timestamp only after a long enough gap.
 * The holder reads the adapter's activity, padding Rect, bubbleMaxWidth and listener rather than
 * keeping its own copies.
 */
package com.netease.nieapp.adapter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.util.ClipboardHelper;
import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.Emoticon;
import com.netease.nieapp.model.chat.ChatEntry;
import com.netease.nieapp.model.chat.ChatMessageContent;
import com.netease.nieapp.model.chat.EmoticonContent;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.chat.AnimationDrawableImageView;
import com.netease.nieapp.view.chat.SendingTipView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;

import android.support.v7.app.AlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of one chat row. The view fields are injected by the subclass constructor
 * through ButterKnife, so none of them is usable until that has run.
 */
public class ChatMessagesAdapter$BaseHolder {
  @Bind(R.id.chat_image)
  ImageView chatImageView;
  @Bind(R.id.reload_tip)
  TextView reloadTipTextView;
  @Bind(R.id.baozi_anim_view_container)
  View baoziAnimViewContainer;
  @Bind(R.id.entry_title)
  TextView entryTitle;
  @Bind(R.id.entry_view_container)
  View entryViewContainer;
  @Bind(R.id.entry_image)
  ImageView entryImage;
  @Bind(R.id.baozi_anim_view)
  public AnimationDrawableImageView baoziAnimView;
  @Bind(R.id.avatar)
  HeadIconImageView avatar;
  @Bind(R.id.chat_message_container)
  FrameLayout msgContainer;
  @Bind(R.id.entry_content)
  TextView entryContent;
  @Bind(R.id.entry_content_divider)
  View entryContentDivider;
  @Bind(R.id.time)
  TextView time;
  @Bind(R.id.loading_tip)
  SendingTipView loadingTipView;
  @Bind(R.id.entry_circle_image)
  CircleImageView entryCircleImage;
  @Bind(R.id.chat_image_container)
  FrameLayout chatImageContainer;
  @Bind(R.id.chat_message)
  TextView msg;
  /**
   * Gives every bind step access to the adapter's activity, scratch padding Rect, bubbleMaxWidth
   * and actionListener.
   */
  final ChatMessagesAdapter adapter;
  /**
   * Default loader options for the chat image and the square entry image; avatars and circle entry
   * images use the circle options instead.
   */
  private DisplayImageOptions imageOptions;

  /**
   * Only stores the adapter and the default image options; it binds no views.
   */
  public ChatMessagesAdapter$BaseHolder(ChatMessagesAdapter adapter) {
    this.adapter = adapter;
    this.imageOptions = AppImageLoader.getInstance().getDefaultOptions();
  }

  /**
   * Fixes both the container and the image view to the size computeImageSize derives from the
   * image's pixel dimensions, so the row has its final size before the bitmap arrives. The casts
   * require the container to sit in a LinearLayout and the image view in a FrameLayout; any other
   * parent type throws ClassCastException.
   */
  private void resizeChatImage(int imageWidth, int imageHeight) {
    ImageSize sz = ChatMessagesAdapter.computeImageSize(
            chatImageContainer.getContext(),
            imageWidth,
            imageHeight);
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatImageContainer
            .getLayoutParams();
    lp.width = sz.getWidth();
    lp.height = sz.getHeight();
    chatImageContainer.setLayoutParams(lp);
    FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) chatImageView
            .getLayoutParams();
    lp1.width = sz.getWidth();
    lp1.height = sz.getHeight();
    chatImageView.setLayoutParams(lp1);
  }

  /**
   * Starts an image load with the loading tip shown and the container unclickable, so a tap during
   * the load neither opens the gallery nor starts a second load. For a non-original image the
   * request URL is built from the container's current layout width and height, which is why
   * resizeChatImage has to run first.
   */
  private void loadChatImage(final String url, final boolean original) {
    loadingTipView.show();
    reloadTipTextView.setVisibility(View.GONE);
    chatImageContainer.setOnClickListener(null);
    String _url = url;
    if (!original) {
      android.view.ViewGroup.LayoutParams lp = chatImageContainer.getLayoutParams();
      _url = ImageUrls.getResizedUrl(url, lp.width, lp.height);
    }
    AppImageLoader.getInstance().displayImage(_url, chatImageView, imageOptions, new SimpleImageLoadingListener() {

      @Override
      public void onLoadingComplete(String imageUri, View view,
                           Bitmap loadedImage) {
        loadingTipView.hide();
        reloadTipTextView.setVisibility(View.GONE);
        // A successful load makes the container open the gallery with the url passed to this
        // method, not the resized request URL.
        chatImageContainer.setOnClickListener(new SafeClickListener() {

          @Override
          protected void onSafeClick(View v) {
            adapter.showImageGallery(chatImageView, url);
          }
        });
      }

      @Override
      public void onLoadingFailed(String imageUri, View view,
                           FailReason failReason) {
        loadingTipView.hide();
        reloadTipTextView.setVisibility(View.VISIBLE);
        // On failure a tap reruns this method with the same arguments, which resets the tips and
        // listener and tries again; repeated failures simply repeat this cycle.
        chatImageContainer.setOnClickListener(new SafeClickListener() {

          @Override
          protected void onSafeClick(View v) {
            loadChatImage(url, original);
          }
        });
      }
    });
  }

  /**
   * Long-press menus for a row. For messages (type 0) the text bubble offers copy and delete,
   * while the emoticon, image and entry views offer delete only. For attachments (type 1) only the
   * image container gets a delete menu, routed to onDeleteAttachment. Each listener returns true
   * so the long press is consumed and no click fires after it.
   */
  protected void bindLongClicks(final ChatItem item) {
    if (item.type == 0) {
      msgContainer.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  adapter.activity);
          AlertDialog dialog = builder
                  .setItems(new CharSequence[] { "复制", "删除" },
                          new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              // which is the index into the items array: 0 copies the message
                              // text, 1 deletes the message.
                              switch (which) {
                                case 0:
                                  // The text is parsed from the message again at tap time, with
                                  // the same parse bindItem uses.
                                  String content = ChatMessageContent
                                          .from(item.message).text;
                                  // The copy helper's boolean result picks the toast text.
                                  String message = ClipboardHelper.copy(
                                          adapter.activity, content, content) ? "复制成功"
                                          : "复制失败";
                                  Toast.makeText(adapter.activity,
                                          message, Toast.LENGTH_SHORT).show();
                                  break;
                                case 1:
                                  adapter.actionListener.onDeleteMessage(item.message);
                                  break;
                                default:
                                  break;
                              }
                            }
                          }).create();
          // The dialog's list view exists once create() has run, so the selector is swapped in
          // between create and show.
          dialog.getListView().setSelector(R.drawable.item_light_bg);
          dialog.show();
          return true;
        }
      });
      baoziAnimView.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  adapter.activity);
          AlertDialog dialog = builder
                  .setItems(new CharSequence[] { "删除" },
                          new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              switch (which) {
                                case 0:
                                  adapter.actionListener.onDeleteMessage(item.message);
                                  break;
                                default:
                                  break;
                              }
                            }
                          }).create();
          dialog.getListView().setSelector(R.drawable.item_light_bg);
          dialog.show();
          return true;
        }
      });
      chatImageContainer.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  adapter.activity);
          AlertDialog dialog = builder
                  .setItems(new CharSequence[] { "删除" },
                          new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              switch (which) {
                                case 0:
                                  adapter.actionListener.onDeleteMessage(item.message);
                                  break;
                                default:
                                  break;
                              }
                            }
                          }).create();
          dialog.getListView().setSelector(R.drawable.item_light_bg);
          dialog.show();
          return true;
        }
      });
      entryViewContainer.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  adapter.activity);
          AlertDialog dialog = builder
                  .setItems(new CharSequence[] { "删除" },
                          new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              switch (which) {
                                case 0:
                                  adapter.actionListener.onDeleteMessage(item.message);
                                  break;
                                default:
                                  break;
                              }
                            }
                          }).create();
          dialog.getListView().setSelector(R.drawable.item_light_bg);
          dialog.show();
          return true;
        }
      });
    }
    if (item.type == 1) {
      chatImageContainer.setOnLongClickListener(new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
                  adapter.activity);
          AlertDialog dialog = builder
                  .setItems(new CharSequence[] { "删除" },
                          new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              switch (which) {
                                case 0:
                                  adapter.actionListener.onDeleteAttachment(item.attachment);
                                  break;
                                default:
                                  break;
                              }
                            }
                          }).create();
          dialog.getListView().setSelector(R.drawable.item_light_bg);
          dialog.show();
          return true;
        }
      });
    }
  }

  /**
   * Limits the text so the bubble's outer width fits bubbleMaxWidth: the background's padding is
   * written into the adapter's shared Rect and subtracted. For example, bubbleMaxWidth 600 with
   * padding 24 on the left and 24 on the right gives a text max width of 552. Every holder reuses
   * that Rect, so its values only hold right after getPadding fills it.
   */
  protected void adjustMessageWidth() {
    Rect padding = adapter.padding;
    msgContainer.getBackground().getPadding(padding);
    int widthWithoutPadding = adapter.bubbleMaxWidth - padding.left
            - padding.right;
    msg.setMaxWidth(widthWithoutPadding);
  }

  /**
   * Chooses the content area from the item. Messages dispatch on their parsed content type, and
   * attachments always show the image area with the original URI. Each branch sets the visibility
   * of the other areas because the row view may have shown a different type before.
   */
  protected void bindItem(ChatItem item) {
    if (item.type == 0) {
      ChatMessageContent content = ChatMessageContent
              .from(item.message);
      switch (content.type) {
        case "text":
          // The emoticon view is released in each branch that hides it, so a reused row does not
          // carry an earlier animation.
          baoziAnimView.release();
          baoziAnimViewContainer.setVisibility(View.GONE);
          chatImageContainer.setVisibility(View.GONE);
          entryViewContainer.setVisibility(View.GONE);
          msgContainer.setVisibility(View.VISIBLE);
          TextViewUtils.setText(msg, StringUtils.formatText(
                  content.text));
          adjustMessageWidth();
          break;
        case "image":
          baoziAnimView.release();
          baoziAnimViewContainer.setVisibility(View.GONE);
          entryViewContainer.setVisibility(View.GONE);
          MediaExtensionElement extensionElement = item.message
                  .getMediaExtensionElement();
          // The image is shown only when the message carries an image media element; the null
          // check, the type check and the instanceof check must all pass before the cast.
          if (extensionElement != null && extensionElement.getType() == MediaExtensionElement.Type.IMAGE && extensionElement instanceof ImageMediaExtensionElement) {
            msgContainer.setVisibility(View.GONE);
            ImageMediaExtensionElement ie = (ImageMediaExtensionElement) extensionElement;
            // Sizing comes before the load because loadChatImage builds the resized URL from the
            // layout size set here.
            resizeChatImage(ie.getWidth(), ie.getHeight());
            chatImageContainer.setVisibility(View.VISIBLE);
            loadChatImage(ie.getContent(), false);
            break;
          }
          // 没有图片附件时按文本显示
          chatImageContainer.setVisibility(View.GONE);
          msgContainer.setVisibility(View.VISIBLE);
          TextViewUtils.setText(msg, StringUtils.formatText(
                  content.text));
          break;
        case "emoticon":
          chatImageContainer.setVisibility(View.GONE);
          msgContainer.setVisibility(View.GONE);
          entryViewContainer.setVisibility(View.GONE);
          baoziAnimViewContainer.setVisibility(View.VISIBLE);
          EmoticonContent ec = content.emoticon;
          // The emoticon is looked up in the shared emoticon map by the content's key and turned
          // into a new AnimationDrawable for this row.
          Emoticon emoticon = (Emoticon) EmojiAnimations.getEmoticons().get(ec.key);
          AnimationDrawable rad = EmojiAnimations.createAnimation(adapter.activity,
                  emoticon);
          baoziAnimView.setAnimationDrawable(rad);
          baoziAnimView.startAnimation();
          break;
        case "entry":
          chatImageContainer.setVisibility(View.GONE);
          msgContainer.setVisibility(View.GONE);
          baoziAnimView.release();
          baoziAnimViewContainer.setVisibility(View.GONE);
          entryViewContainer.setVisibility(View.VISIBLE);
          final ChatEntry entry = content.entry;
          // Widths are set before branching on style. Square and circle cards differ in whether
          // the content text and divider appear and in which image view receives the picture.
          adjustEntryWidth(entry.style);
          if ("square".equals(entry.style)) {
            entryContent.setVisibility(View.GONE);
            entryContentDivider.setVisibility(View.GONE);
            entryCircleImage.setVisibility(View.GONE);
            entryImage.setVisibility(View.VISIBLE);
            AppImageLoader.getInstance().displayImage(entry.imageUrl, entryImage,
                    imageOptions);
          } else if ("circle".equals(entry.style)) {
            entryContent.setVisibility(View.VISIBLE);
            TextViewUtils.setText(entryContent,
                    StringUtils.formatText(entry.content));
            entryContentDivider.setVisibility(View.VISIBLE);
            entryCircleImage.setVisibility(View.VISIBLE);
            entryImage.setVisibility(View.GONE);
            AppImageLoader.getInstance().displayImage(entry.imageUrl, entryCircleImage,
                    AppImageLoader.getInstance().getCircleOptions());
          }
          TextViewUtils.setText(entryTitle,
                  StringUtils.formatText(entry.title));
          // Tapping the card runs the entry's action with the adapter's activity.
          entryViewContainer.setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSafeClick(View v) {
              entry.action.perform(adapter.activity);
            }
          });
          break;
        default:
          break;
      }
    } else if (item.type == 1) {
      baoziAnimView.release();
      baoziAnimViewContainer.setVisibility(View.GONE);
      msgContainer.setVisibility(View.GONE);
      entryViewContainer.setVisibility(View.GONE);
      // Attachments are sized from their stored width and height and load the original URI, with
      // no resized request.
      resizeChatImage(item.attachment.width, item.attachment.height);
      chatImageContainer.setVisibility(View.VISIBLE);
      loadChatImage(item.attachment.imageUri,
              true);
    }
  }

  /**
   * Sets the min and max widths of the entry card's content and title. Min widths come from the
   * card width dimension minus the background padding, two bubble paddings, and either the small
   * spacing (content) or the entry image size plus the smaller spacing (title). For instance, with
   * a card width of 480, padding 20 per side, spacing 20 and bubble padding 24, the content
   * minimum is 480 - 40 - 20 - 48 = 372.
   */
  protected void adjustEntryWidth(String entryType) {
    Rect padding = adapter.padding;
    entryViewContainer.getBackground().getPadding(padding);
    int _240 = adapter.activity.getResources().getDimensionPixelSize(
            R.dimen.chat_activity__user_card_width);
    int _12 = adapter.activity.getResources().getDimensionPixelSize(
            R.dimen.chat_activity__bubble_padding);
    int _10 = adapter.activity.getResources().getDimensionPixelSize(
            R.dimen.spacing_small);
    int _8 = adapter.activity.getResources().getDimensionPixelSize(
            R.dimen.spacing_smaller);
    int _68 = adapter.activity.getResources().getDimensionPixelSize(
            R.dimen.chat_activity__entry_image_size);
    int widthOfEntryContent = _240 - padding.left - padding.right - _10 - _12
            * 2;
    entryContent.setMinWidth(widthOfEntryContent);
    int widthOfEntryTitle = _240 - padding.left - padding.right - _68 - _8 - _12
            * 2;
    entryTitle.setMinWidth(widthOfEntryTitle);

    // Circle cards get max equal to min, so their width is fixed. Other styles may grow up to the
    // same sums taken from bubbleMaxWidth instead of the card width.
    if (entryType.equals("circle")) {
      entryContent.setMaxWidth(widthOfEntryContent);
      entryTitle.setMaxWidth(widthOfEntryTitle);
    } else {
      widthOfEntryContent = adapter.bubbleMaxWidth - padding.left - padding.right - _10
              - _12 * 2;
      entryContent.setMaxWidth(widthOfEntryContent);
      widthOfEntryTitle = adapter.bubbleMaxWidth - padding.left - padding.right - _68
              - _8 - _12 * 2;
      entryTitle.setMaxWidth(widthOfEntryTitle);
    }
  }

  protected void bindAvatar(String iconTag, String avatarUrl, final String userId) {
    // With a null URL the avatar is reset through an empty load, so a recycled row drops its picture.
    if (avatarUrl != null)
      AppImageLoader.getInstance().displayImage(ImageUrls.getAvatarUrl(avatarUrl),
              avatar, AppImageLoader.getInstance().getCircleOptions());
    else
      AppImageLoader.getInstance().displayImage(null, avatar,
              AppImageLoader.getInstance().getCircleOptions());
    avatar.setHeadIconTag(iconTag);
    // Tapping the avatar opens the home page for the userId passed in.
    avatar.setOnClickListener(new SafeClickListener() {

      @Override
      protected void onSafeClick(View view) {
        UserHomePageActivity.start(adapter.activity, userId);
      }
    });
  }

  /**
   * Messages take their time from parsing the message's time string, and attachments from their
   * stored time divided by 1000; the current and previous items are compared on that scale. The
   * time is shown when forced, hidden for a row with no previous item, and otherwise depends on
   * the gap to the previous item.
   */
  protected void bindTime(boolean forceShowTime, ChatItem item,
                          ChatItem prevItem) {
    long itemTime;
    if (item.type == 0)
      itemTime = StringUtils.parseTime(item.message.getTime());
    else
      itemTime = item.attachment.time / 1000;

    if (forceShowTime == true) {
      time.setVisibility(View.VISIBLE);
      String strTime = StringUtils.formatTime(itemTime);
      time.setText(strTime);
    } else if (prevItem == null)
      time.setVisibility(View.GONE);
    else {
      long prevTime;
      if (prevItem.type == 0)
        prevTime = StringUtils.parseTime(prevItem.message.getTime());
      else
        prevTime = prevItem.attachment.time / 1000;
      // The gap must exceed 3600 to show the time: a difference of exactly 3600 keeps it hidden
      // and 3601 shows it. A negative gap also hides it.
      if (itemTime - prevTime <= 3600)
        time.setVisibility(View.GONE);
      else {
        time.setVisibility(View.VISIBLE);
        String strTime = StringUtils.formatTime(itemTime);
        time.setText(strTime);
      }
    }
  }
}
