/*
 * Supplies the system share sheet with direct-share targets built from the logged-in user's recent
 * contacts, at most three of them. For each contact, onGetChooserTargets loads the avatar bitmap
 * and clips it through makeRoundIcon, falling back to a bundled drawable when that gives nothing.
 * Each target points at ExternalShareActivity with the contact's nickname, avatar and uid in its
 * extras. makeRoundIcon reuses one Paint and one RectF across calls.
 */
package com.netease.nieapp.service;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ExternalShareActivity;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.RecentContactCache;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class DirectShareTargetService extends ChooserTargetService {
  private Paint paint;
  private RectF roundRect;

  /**
   * Returns null for a null bitmap or when any Throwable is raised while drawing; the caller turns
   * that null into the resource icon.
   */
  private Icon makeRoundIcon(Bitmap bitmap) {
    try {
      if (bitmap != null) {
        Bitmap newMap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The copy starts fully transparent so everything outside the rounded shape stays
        // see-through.
        newMap.eraseColor(Color.TRANSPARENT);
        Canvas temp = new Canvas(newMap);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (paint == null) {
          paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          roundRect = new RectF();
        }
        paint.setShader(shader);
        roundRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Corner radii equal to the full width and height exceed half the rect, so the corners
        // meet and the avatar is clipped to the inscribed oval, which is a circle for a square
        // avatar.
        temp.drawRoundRect(roundRect, bitmap.getWidth(), bitmap.getHeight(), paint);
        return Icon.createWithBitmap(newMap);
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return null;
  }

  @Override
  public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
    List<ChooserTarget> shareTargets = new ArrayList<>();
    LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
    // When logged out the list comes back empty, so the sheet shows no direct targets from this
    // app.
    if (loginUser != null) {
      ArrayList<BasicUser> recentContacts = RecentContactCache.getRecentContacts(loginUser.userId);
      ComponentName componentName = new ComponentName(getPackageName(), ExternalShareActivity.class.getCanonicalName());
      for (BasicUser user : recentContacts) {
        Bitmap bitmap = AppImageLoader.getInstance().loadBitmap(ImageUrls.defaultImageUrl(user.avatar));
        Bundle bundle = new Bundle();
        bundle.putString("nickname", user.nickname);
        bundle.putString("avatar", user.avatar);
        bundle.putString("uid", user.userId);
        Icon icon = null;
        if (bitmap != null) {
          icon = makeRoundIcon(bitmap);
        }
        if (icon == null) {
          icon = Icon.createWithResource(this, R.drawable.btn_share_friends_normal);
        }
        // Every target gets the same score of 1.0, so this value ranks none above another.
        ChooserTarget target = new ChooserTarget(
          user.nickname,
          icon,
          1.0f,
          componentName,
          bundle
        );
        shareTargets.add(target);
        // The check comes after adding, so the list stops at exactly three when there are at least
        // three contacts.
        if (shareTargets.size() >= 3) {
          break;
        }
      }
    }
    return shareTargets;
  }
}
