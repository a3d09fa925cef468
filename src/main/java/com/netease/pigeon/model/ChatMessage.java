/*
 * Chat message model holding ids, text, time, version, sender nickname, and int codes for type,
 * source and status, plus an optional media element. The public constructors share the private one
 * for the plain fields. One builds the media element from a stored type code, attr and URI; the
 * other takes an element directly. Getters and setters expose every field.
 */
package com.netease.pigeon.model;

import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;
import com.netease.pigeon.media.extensionelement.MediaExtensionElement;

public class ChatMessage {
  /**
   * MASK_UNREAD covers the low 16 bits (0xFFFF), which include STATUS_UNREAD (0x1). The send
   * states use higher bits: STATUS_OK 0x30000 equals STATUS_SEND_UNCONFIRMED 0x10000 with 0x20000
   * also set, and STATUS_SEND_FAILURE 0x200000 is a separate bit.
   */
  public static final int MASK_UNREAD = 0xFFFF;
  /**
   * Source codes 0 to 3 tell who produced the message: another user, this account on another
   * device, this device, or the system.
   */
  public static final int SOURCE_OTHER_USER = 0;
  public static final int SOURCE_SELF_CURRENT_DEVICE = 0x00000002;
  public static final int SOURCE_SELF_OTHER_DEVICE = 0x00000001;
  public static final int SOURCE_SYSTEM = 0x00000003;
  public static final int STATUS_OK = 0x00030000;
  public static final int STATUS_SEND_FAILURE = 0x00200000;
  public static final int STATUS_SEND_UNCONFIRMED = 0x00010000;
  public static final int STATUS_UNREAD = 0x00000001;
  public static final int TYPE_CHANGE = 0x00000004;
  /**
   * Type codes: plain chat 0, group chat 1, then leave 2, join 3, change 4 and self change 5.
   */
  public static final int TYPE_CHAT = 0x00000000;
  public static final int TYPE_GROUPCHAT = 0x00000001;
  public static final int TYPE_JOIN = 0x00000003;
  public static final int TYPE_LEAVE = 0x00000002;
  public static final int TYPE_SELF_CHANGE = 0x00000005;
  private String mContent;
  private String mId;
  private MediaExtensionElement mMediaExtensionElement;
  private String mNickName;
  private int mSource;
  private int mStatus;
  private String mTarget;
  private String mTime;
  private int mType;
  private String mVersion;

  private ChatMessage(String id, String target, String content, String time, String version,
               String nickName, int type, int source, int status) {
    mId = id;
    mTarget = target;
    mContent = content;
    mTime = time;
    mVersion = version;
    mNickName = nickName;
    mType = type;
    mSource = source;
    mStatus = status;
  }

  /**
   * mediaType EMPTY gives no media element. IMAGE builds one from attr and uri, so attr must be
   * "width;height", e.g. "640;480". Any other code also leaves the element null.
   */
  public ChatMessage(String id, String target, String content, String time, String version,
                     String nickName, int type, int source, int status,
                     int mediaType, String attr, String uri) {
    this(id, target, content, time, version, nickName, type, source, status);

    if (mediaType == MediaExtensionElement.Type.EMPTY) {
      mMediaExtensionElement = null;
    } else if (mediaType == MediaExtensionElement.Type.IMAGE) {
      mMediaExtensionElement = new ImageMediaExtensionElement(attr, uri);
    }
  }

  /**
   * extensionElement is stored as given and may be null.
   */
  public ChatMessage(String id, String target, String content, String time, String version,
                     String nickName, int type, int source, int status,
                     MediaExtensionElement extensionElement) {
    this(id, target, content, time, version, nickName, type, source, status);
    mMediaExtensionElement = extensionElement;
  }

  public String getContent() {
    return mContent;
  }

  public String getId() {
    return mId;
  }

  public MediaExtensionElement getMediaExtensionElement() {
    return mMediaExtensionElement;
  }

  public String getNickName() {
    return mNickName;
  }

  public int getSource() {
    return mSource;
  }

  public int getStatus() {
    return mStatus;
  }

  public String getTarget() {
    return mTarget;
  }

  public String getTime() {
    return mTime;
  }

  public int getType() {
    return mType;
  }

  public String getVersion() {
    return mVersion;
  }

  public void setContent(String content) {
    this.mContent = content;
  }

  public void setId(String id) {
    this.mId = id;
  }

  public void setMediaExtensionElement(MediaExtensionElement mediaExtensionElement) {
    this.mMediaExtensionElement = mediaExtensionElement;
  }

  public void setNickName(String nickName) {
    this.mNickName = nickName;
  }

  public void setSource(int source) {
    this.mSource = source;
  }

  public void setStatus(int status) {
    this.mStatus = status;
  }

  public void setTarget(String target) {
    this.mTarget = target;
  }

  public void setTime(String time) {
    this.mTime = time;
  }

  public void setType(int type) {
    this.mType = type;
  }

  public void setVersion(String version) {
    this.mVersion = version;
  }
}
