/*
 * Hosts the video player fragment. start turns the video into JSON in the "video" extra, and
 * onCreate parses that string as a PlayerConfig and puts a new VideoPlayerFragment into R.id.root.
 */
package com.netease.nieapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.fragment.VideoPlayerFragment;
import com.netease.nieapp.model.video.PlayableVideo;
import com.netease.nieapp.model.video.PlayerConfig;
import com.netease.nieapp.util.JsonHelper;

public class VideoPlayerActivity extends BaseActivity {
	VideoPlayerFragment videoFragment;
	
	public static void start(Activity activity, PlayableVideo video) {
		Intent intent = new Intent(activity, VideoPlayerActivity.class);
		intent.putExtra("video", new JsonHelper().toJson(video));
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);
		PlayerConfig video = new JsonHelper().fromJson(getIntent().getStringExtra("video"), PlayerConfig.class);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		videoFragment = VideoPlayerFragment.newInstance(video);
		// replace rather than add, so only one player fragment is ever inside R.id.root.
		transaction.replace(R.id.root, videoFragment);
		transaction.commit();
	}
}
