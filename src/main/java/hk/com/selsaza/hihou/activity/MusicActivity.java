/*
 * Runs a music screen with two paged columns of thumbnails. A tap flies a copy of the thumbnail to
 * its place on a background scaled to fit the window, with the repeated taps blocked, and hides
 * the scroll view. The static playAnimation then lays out and starts that theme's frame animations
 * and sends a repeated command pair through airController, with this activity as its
 * TriggerListener. onTrigger plays the music for keyResId. restoreView stops playback, tears the
 * layers down and flies the copy back. While resumed, the music stream is raised to its maximum
 * and restored on pause.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tortenia.com.GPLib.ComAirWrapperControler;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.ResourceTable;
import hk.com.selsaza.hihou.download.ThemeRegistry;
import hk.com.selsaza.hihou.interfaces.TriggerListener;
import hk.com.selsaza.hihou.model.Theme;
import hk.com.selsaza.hihou.tool.BitmapUtil;
import hk.com.selsaza.hihou.tool.Logger;
import hk.com.selsaza.hihou.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicActivity extends Activity implements View.OnClickListener, TriggerListener {

	private static final String TAG = "MainActivity";

	RelativeLayout rootLayout;

	/** 窗口高度  **/
	private int winHeight;
	/** 窗口宽度  **/
	private int winWidth;
	
	RelativeLayout container;

	ImageButton returnButton;
	
	/**
	 * Stays false from a tap until createBouncer runs, so restoreView leaves the layers alone
	 * during the fly-in.
	 */
	boolean animStarted = false;
	/** 避免重复点击 */
	boolean clickLocked = false;
	/** 标识界面是否前台 */
	boolean resumed;
	/** 是否关闭应用了 */
	boolean stopped = false;
	
	private AudioManager audioManager;
	/**
	 * The music-stream volume read in onResume, put back in onPause.
	 */
	private int savedVolume;
	/**
	 * Each id is used as the thumbnail's view id and as the key passed to ThemeRegistry,
	 * ResourceTable and BitmapUtil, so a click handler can recover the theme from v.getId().
	 */
	private static final int[] drawableIds = {
		R.drawable.music__5_2,
		R.drawable.music_srdg_thumb, 
		R.drawable.music__5_7, 
		R.drawable.music__5_5, 
		R.drawable.music_gu_01,
		R.drawable.music_twdh_01, 
		R.drawable.music_gq_01, 
		R.drawable.music_sfq_01
	};
	MyHorizontalScrollView scrollView;
	
	ComAirWrapperControler airController;
	
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	
	/**
	 * Resource id that playAnimation derives from the command pair; onTrigger hands it to
	 * MusicPlayTask.
	 */
	int keyResId;
	List imageViews = new ArrayList();
	List animDrawables = new ArrayList();
	ImageView flyImage;
	/**
	 * Where the tapped thumbnail sat on screen, the target of the return flight in restoreView.
	 */
	private int[] screenLocation;
	/**
	 * Letterbox offset and the divisor set in onCreate that map background-image pixels to window
	 * pixels: window = image / scale + offset.
	 */
	int[] offset;
	float scale;
	/**
	 * The factor that makes the flying copy cover the theme's thumbnail region; it is also the
	 * starting scale of the return flight.
	 */
	private float animScale;
	
	MusicPlayTask playTask;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_acitivty);
		
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
		container = (RelativeLayout) this.findViewById(R.id.rl_container);
		scrollView = (MyHorizontalScrollView) this.findViewById(R.id.hsl);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);
		winWidth = dm.widthPixels;
		winHeight = dm.heightPixels;
		Logger.logError(TAG, "mWinWidth = " + winWidth + " mWinHeight = " + winHeight);

		returnButton = (ImageButton) this.findViewById(R.id.ibtn_return);
		// A quarter of the width at a 4:3 ratio, e.g. 1280 wide gives a 320x240 button.
		int returnBtnWidth = winWidth / 4;
		ViewGroup.LayoutParams p = returnButton.getLayoutParams();
		p.width = returnBtnWidth;
		p.height = (int) (returnBtnWidth * 0.75);
		returnButton.setLayoutParams(p);
		returnButton.setOnClickListener(this);

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		airController = new ComAirWrapperControler(getApplicationContext(), null);
		
		leftLayout = (LinearLayout) this.findViewById(R.id.ll_container_01);
		rightLayout = (LinearLayout) this.findViewById(R.id.ll_container_02);
		
		RelativeLayout.LayoutParams params;
		LinearLayout container;
		int itemWidth;
		ImageView iv;
		int length = drawableIds.length;
		for(int i = 0; i < length; i++){
			iv = new ImageView(getApplicationContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setId(drawableIds[i]);
			iv.setImageBitmap(BitmapUtil.getBitmap(getApplicationContext(), drawableIds[i]));
			itemWidth = winWidth / 2;
			params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			// With 8 ids, length / 2 - 1 is 3, so indices 0 to 3 go to the left column and 4 to 7
			// to the right; each item is a half-width square.
			container = i > length / 2 -1 ? rightLayout : leftLayout;
			container.addView(iv, params);
			
			iv.setOnClickListener(this);
		}

		BitmapFactory.Options opts = createDecodeOptions();
		BitmapFactory.decodeResource(getResources(), R.drawable.music_background, opts);
		int bgWidth = opts.outWidth;
		int bgHeight = opts.outHeight;
		// Dividing by the larger ratio fits the background inside the window. E.g. a 1920x1080
		// image on a 1280x800 window: sW 1.5, sH 1.35, s 1.5, giving 1280x720 and offset (0, 40).
		float sW = (float) bgWidth / winWidth;
		float sH = (float) bgHeight / winHeight;
		float s = Math.max(sW, sH);
		int w = (int) (bgWidth / s);
		int h = (int) (bgHeight / s);
		offset = new int[2];
		offset[0] = (winWidth - w) / 2;
		offset[1] = (winHeight - h) / 2;
		scale = s;
		
		scrollView.setChildWidth(winWidth);//实现翻页，必须设置每次滚动多少单位
		// Eight items, two columns per page, so the pages run from 0 to 3.
		scrollView.setMaxIndex(MusicActivity.drawableIds.length / 2 - 1);
		
		SharedPreferences prefs = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean portrait = prefs.getBoolean("portrait", false);
		if(portrait){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * 填充命令
	 * @param commands
	 * @param resId
	 */
	static void fillCommands(int[] commands, int resId){
		// Leaves the array untouched, which is zero for a freshly created array.
		if(resId == -1){
			return;
		}
		String key = ResourceTable.getMusicKey(resId);
		if(key == null){
			commands[0] = 0;
			commands[1] = 0;
			return;
		}
		// A key like "3_12" yields {3, 12}; a key with fewer than two parts throws
		// ArrayIndexOutOfBoundsException, and a part that is not a number throws
		// NumberFormatException.
		String[] strs = key.split("_");
		if(strs != null){
			for(int i = 0; i < 2; i++){
				commands[i] = Integer.parseInt(strs[i]);
			}
		}
	}
	
	/** 创建options **/
	static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		// Only the bounds are read: decodeResource returns no bitmap and fills outWidth and
		// outHeight. Each decode overwrites them, so one Options object can be reused.
		opts.inJustDecodeBounds = true;
		opts.inPreferQualityOverSpeed = false;
		return opts;
	}

	/** 载入动画帧，开始播放动画并循环发送对应命令 **/
	static void playAnimation(MusicActivity activity, int resId){
		// If the screen left the foreground during the fly-in, it reverts instead of starting the
		// animation.
		if(!activity.resumed){
			activity.restoreView();
			return;
		}
		Theme theme = ThemeRegistry.getTheme(resId);
		if(theme == null){
			Logger.logError(TAG, "没有对应动画");
			return;
		}
		activity.returnButton.setVisibility(View.VISIBLE);
		
		int[] commands = new int[2];
		fillCommands(commands, resId);
		Logger.logError(TAG, "commands[0] = " + commands[0] + "  commands[1] = " + commands[1]);
		
		//键值格式为“命令0_命令1”
		StringBuffer buffer = new StringBuffer();
		// Rebuilds the "command0_command1" key from the parsed pair, e.g. {3, 12} gives "3_12";
		// unknown ids give "0_0".
		for(int i = 0; i < 2; i++){
			buffer.append(commands[i]);
			if(i <= 0){
				buffer.append("_");
			}
		}
		String key = buffer.toString();
		Logger.logError(TAG, "key: " + key);
		activity.keyResId = ResourceTable.getMusicId(key);
		Logger.logError(TAG, "resourceEntryName = " + activity.getResources().getResourceEntryName(activity.keyResId));
		
		activity.animDrawables.clear();
		activity.container.removeAllViews();
		BitmapFactory.Options opts = createDecodeOptions();
		// background holds {resource, x, y}; x and y are in background-image pixels. With scale
		// 1.5 and offset (0, 40), an entry at (300, 150) lands at margins (200, 140).
		int[] background = theme.background;
		if(background != null){
			BitmapFactory.decodeResource(activity.getResources(), background[0], opts);
			int width = (int) (opts.outWidth / activity.scale);
			int height = (int) (opts.outHeight / activity.scale);
			ImageView iv = new ImageView(activity.getApplicationContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setBackgroundResource(background[0]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.leftMargin = (int) (background[1] / activity.scale + activity.offset[0]);
			params.topMargin = (int) (background[2] / activity.scale + activity.offset[1]);
			activity.container.addView(iv, params);
			activity.imageViews.add(iv);
		}
		
		List frames = theme.frames;
		for(int i = 0; i < frames.size(); i++){
			// Each frame is {animation resource, bounds resource, x, y}: the size comes from
			// frame[1] and the displayed drawable from frame[0], which must be an
			// AnimationDrawable for the cast below.
			int[] frame = (int[]) frames.get(i);
			BitmapFactory.decodeResource(activity.getResources(), frame[1], opts);
			int width = (int) (opts.outWidth / activity.scale);
			int height = (int) (opts.outHeight / activity.scale);
			ImageView iv = new ImageView(activity.getApplicationContext());
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setBackgroundResource(frame[0]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.leftMargin = (int) (frame[2] / activity.scale + activity.offset[0]);
			params.topMargin = (int) (frame[3] / activity.scale + activity.offset[1]);
			//这两种帧放在最底层
			if(frame[0] != R.drawable.music_caidai_frame && frame[0] != R.drawable.music_yj_frame){
				activity.container.addView(iv, params);
			} else {
				activity.container.addView(iv, 0, params);
			}
			activity.imageViews.add(iv);
			AnimationDrawable drawable = (AnimationDrawable) iv.getBackground();
			activity.animDrawables.add(drawable);
		}
		
		for(int i = 0; i < activity.animDrawables.size(); i++){
			((AnimationDrawable) activity.animDrawables.get(i)).start();
		}
		
		// Passing this activity as the listener lets onTrigger start the music for keyResId.
		activity.airController.playRepeatComAir(commands, 0.02F, activity);
		// flyImage is created by onClick, so this needs a tap to have happened first.
		activity.flyImage.setVisibility(View.GONE);
	}

	/** 飞入结束：动画已开始，restoreView 可以还原 **/
	final void createBouncer(){
		animStarted = true;
	}

	/** 缩略图的点击重新生效 **/
	final void setOnClickListenerToBouncer(){
		clickLocked = false;
	}

	final void restoreView(){
		if(stopped){//此时，应用可能已经废掉了
			return;
		}
		// Music is stopped even when the layers are not yet up.
		if(playTask != null){
			playTask.stopMusic();
			
		}
		
		if(!animStarted){
			return;
		}
		
		returnButton.setVisibility(View.GONE);
		
		// Stops and removes from the end so indices stay valid while removing.
		if(animDrawables != null && animDrawables.size() != 0){
			for(int i = animDrawables.size() - 1; i >= 0; i --){
				AnimationDrawable drawable = (AnimationDrawable) animDrawables.remove(i);
				drawable.stop();
			}
		}
		BitmapDrawable drawable;
		if(imageViews != null && imageViews.size() != 0){
			for(int i = imageViews.size() - 1; i >= 0; i --){
				ImageView imageView = (ImageView) imageViews.remove(i);
				drawable = (BitmapDrawable) imageView.getDrawable();
				if(drawable != null){
					Bitmap b = drawable.getBitmap();
					if(b != null && b.isRecycled()){
						b.recycle();
					}
				}
			}
		}
		
		if(container != null){
			if(container.getChildCount() > 0){
				container.removeAllViews();
			}
		}

		flyImage.setVisibility(View.VISIBLE);
		
		// Returns the copy from wherever it is now to the tapped thumbnail's screen position over
		// 1000 ms, while shrinking it from animScale back to 1.
		PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", flyImage.getX(), screenLocation[0]);
		PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", flyImage.getY(), screenLocation[1]);
		
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", animScale, 1);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", animScale, 1);
		ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(flyImage, xHolder, yHolder, scaleXHolder, scaleYHolder).setDuration(1000);
		object.setInterpolator(new DecelerateInterpolator());
		object.start();
		object.addListener(new MusicAnimatorListener(this));
	
	}
	
	@Override
	public final void onTrigger() {
		Log.e("MainActivity", "-------------------------onPlayComAirFinish");

		if(playTask != null){
			playTask.stopMusic();
		}
		
		// Any running task is stopped first, so at most one task started here is kept in playTask.
		playTask = new MusicPlayTask(this, getApplicationContext(), keyResId);
		playTask.execute();
		
	}
	
	@Override
	public void onBackPressed() {
		if(playTask != null){
			playTask.stopMusic();
		}

		super.onBackPressed();
	}
	
	public void onClick(View v) {
		// The return button bypasses clickLocked, so it can act while a thumbnail tap is in
		// progress.
		if(v.getId() == R.id.ibtn_return){
			Logger.logError(TAG, "ibtn_return click");
			restoreView();
			return;
		}
		
		// Cleared again by setOnClickListenerToBouncer.
		if(clickLocked){
			Logger.logError(TAG, "重复点击");
			return;
		}
		clickLocked = true;
		animStarted = false;
		scrollView.setVisibility(View.GONE);
		
		int[] commands = new int[2];
		// The pair is only logged here; playAnimation computes it again.
		fillCommands(commands, v.getId());
		Logger.logError(TAG, "commands[0] = " + commands[0] + "  commands[1] = " + commands[1]);

		screenLocation = new int[2];
		v.getLocationOnScreen(screenLocation);
		Logger.logError(TAG, "screen X = " + screenLocation[0] + " screen y = " + screenLocation[1]);

		int width = v.getWidth();
		int height = v.getHeight();
		// A same-size copy placed on rootLayout flies instead of the thumbnail itself.
		flyImage = new ImageView(getApplicationContext());
		
		Bitmap image = BitmapUtil.getBitmap(getApplicationContext(), v.getId());
		flyImage.setImageBitmap(image);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
		rootLayout.addView(flyImage, p);
		
		Theme theme = ThemeRegistry.getTheme(v.getId());
		int[] ts = null;
		if(theme == null){
			Logger.logError(TAG, "没有对应动画");
		} else {
			// The copy lets ts[0] and ts[1] be reused for the target position without changing the
			// theme's own array.
			ts = Arrays.copyOf(theme.thumbnail, 3);
			BitmapFactory.Options opts = createDecodeOptions();
			BitmapFactory.decodeResource(getResources(), ts[0], opts);
			int bgWidth = (int) (opts.outWidth / scale);
			int bgHeight = (int) (opts.outHeight / scale);
			int bgLeft = (int) (ts[1] / scale);
			int bgTop = (int) (ts[2] / scale);

			// Centres the copy on the region; the default pivot is the view centre, so scaling
			// keeps that centre. E.g. scale 1.5, offset (0, 40), a 600x300 region at (150, 300)
			// becomes 400x200 at (100, 200), centre (300, 300); a 640x640 thumbnail gives target
			// (-20, 20) and animScale 0.625.
			int centerX = bgLeft + bgWidth / 2;
			int centerY = bgTop + bgHeight / 2;
			int left = centerX - v.getWidth() / 2;
			int top = centerY - v.getHeight() / 2;
			
			left += offset[0];
			top += offset[1];
			
			animScale = Math.max((float) bgWidth / v.getWidth(), (float) bgHeight / v.getHeight());
			ts[0] = left;
			ts[1] = top;
		}
		
		// With no theme, the copy flies to the top-left corner and animScale keeps its previous
		// value.
		if(ts == null){
			ts = new int[]{0, 0};
		}

		PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", screenLocation[0], ts[0]);
		PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", screenLocation[1], ts[1]);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(flyImage, xHolder, yHolder).setDuration(1300);
		animator.setInterpolator(new DecelerateInterpolator());
		
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, animScale);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, animScale);
		ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(flyImage, scaleXHolder, scaleYHolder).setDuration(950);
		scaleAnimator.setInterpolator(new DecelerateInterpolator());
		
		AnimatorSet set = new AnimatorSet();
		// The copy moves for 1300 ms and then scales for 950 ms; the listener receives the tapped
		// view.
		set.play(animator).before(scaleAnimator);
		set.addListener(new MusicBouncerAnimatorListener(this, v));
		set.start();
	}

	@Override
	protected void onPause() {
		// Restores the volume saved in onResume; restoreView then reverts the screen.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		resumed = false;
		restoreView();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Saves the user's volume before raising the stream to maximum.
		savedVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		resumed = true;
		super.onResume();
	}

}
