/*
 * Lets the user pick an image from up to four scrolling galleries and drag an enlarged copy of it.
 * Releasing the copy sends a two-number sound command through the ComAir controller, and a
 * matching reply image is shown when the same pair is heard back. pickUp places a FloatingBallView
 * over the chosen image and onTouchEvent drags it. onRemoved encodes the view's id, plays it,
 * stores it in lastCommand, schedules handler messages and enters MODE_RECEIVE, where onReceive
 * compares decoded pairs with lastCommand. Back, a touch or destroy while receiving calls
 * setMode(MODE_MAIN), which stops recording, cancels the messages and fades the galleries back in.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tortenia.com.GPLib.ComAirWrapperControler;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.ResourceTable;
import hk.com.selsaza.hihou.interfaces.FloatingView;
import hk.com.selsaza.hihou.interfaces.FloatingViewListener;
import hk.com.selsaza.hihou.interfaces.ReceiveComAirListener;
import hk.com.selsaza.hihou.tool.Logger;
import hk.com.selsaza.hihou.view.FloatingBallView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InteractiveActivity extends Activity implements
		ReceiveComAirListener, FloatingViewListener {
	RelativeLayout rootView;
	private LinearLayout container;
	RelativeLayout notReceiveDialog;
	ComAirWrapperControler comAir;
	private AudioManager audioManager;
	private int savedVolume;

	/**
	 * Holds one Gallery per row, filled in order by initGalleries, so each index matches the
	 * category list index.
	 */
	private List galleries = new ArrayList();

	/**
	 * The dragged view, or null when nothing is held; onRemoved clears it.
	 */
	FloatingView currentView;
	int screenWidth;
	private int screenHeight;

	private GestureDetector gestureDetector;
	/**
	 * The pair most recently sent by onRemoved; onReceive accepts a received pair only if it is
	 * equal to this one.
	 */
	private int lastCommand[];
	/**
	 * Enlargement used by pickUp: a 100x80 image becomes a 160x128 floating view.
	 */
	float scale = 1.6f;
	private ImageView returnView;

	private SoundPool soundPool;
	public int slideSoundId;
	int selectedSoundId;
	private int swooshSoundId;
	private int returnSoundId;

	/**
	 * Static, so it is shared by every instance and outlives any single activity.
	 */
	public static int mode = InteractiveActivity.MODE_MAIN;

	final static int MODE_MAIN = 100;
	public final static int MODE_RECEIVE = 102;

	/**
	 * Set true by initGalleries and enableReceiving, and cleared by every setMode call.
	 */
	boolean receiving = false;

	/**
	 * Positions captured on ACTION_DOWN; each ACTION_MOVE adds the finger's offset from touchStart
	 * to startView.
	 */
	private float startViewX = 0;
	private float startViewY = 0;
	private float touchStartX = 0;
	private float touchStartY = 0;

	/**
	 * Glides a view from (x,y) to (toX,toY) over 400 ms using animateView.
	 */
	static void moveView(View view, int x, int y, int toX, int toY) {
		animateView(view, x, y, toX, toY, 400L);
	}

	/**
	 * Animates the view's x and y properties together, slowing toward the end; the coordinates are
	 * in the parent's space.
	 */
	static void animateView(View view, int x, int y, int receX, int receY,
			long durationMillis) {
		ObjectAnimator oA = ObjectAnimator
				.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("x", x, receX),
						PropertyValuesHolder.ofFloat("y", y, receY))
				.setDuration(durationMillis);

		oA.setInterpolator(new DecelerateInterpolator());
		oA.start();
	}

	/**
	 * Package-level static entry to the private setMode, for helper classes that hold the
	 * activity.
	 */
	static void changeMode(InteractiveActivity activity, int mode) {
		activity.setMode(mode);
	}

	/**
	 * 在所选图片的位置创建放大的可拖动视图
	 */
	static void pickUp(InteractiveActivity activity, View view, int resId) {
		// The image's window position and its size times scale are passed to addToParentAt for the
		// new floating view.
		int[] location = new int[2];
		view.getLocationInWindow(location);
		activity.currentView = new FloatingBallView(activity, activity.rootView, resId);
		activity.currentView.setBackgroundImageResource(resId);
		int width = (int) (view.getWidth() * activity.scale);
		int height = (int) (view.getHeight() * activity.scale);
		activity.currentView.addToParentAt(location[0], location[1], width, height);
	}

	/**
	 * Joins the pair with underscores, so {3, 7} becomes "3_7", and looks that key up as a reply
	 * icon; onReceive treats -1 as no icon.
	 */
	private static int keyToImage(int[] command) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < command.length; i++) {
			sb.append(command[i]);
			if (i < command.length - 1)
				sb.append("_");
		}
		String key = sb.toString();
		Logger.logError("InteractiveActivity", "receive key: " + key);
		return ResourceTable.getReceiptIcon(key);
	}

	/**
	 * 初始化画廊
	 */
	private void initGalleries() {
		Gallery gallery0 = (Gallery) findViewById(R.id.gallery_one);
		Gallery gallery1 = (Gallery) findViewById(R.id.gallery_two);
		Gallery gallery2 = (Gallery) findViewById(R.id.gallery_three);
		Gallery gallery3 = (Gallery) findViewById(R.id.gallery_four);

		galleries.add(gallery0);
		galleries.add(gallery1);
		galleries.add(gallery2);
		galleries.add(gallery3);

		// The category comes from the "extra_type" intent extra, defaulting to "TYPE_FOOD" when it
		// is absent.
		String type = getIntent().getStringExtra("extra_type");
		if (type == null)
			type = "TYPE_FOOD";

		receiving = true;
		List products = (List) ResourceTable.getCategories().get(type);
		// Each option array fills the gallery at the same index, so a category may hold at most
		// four.
		for (int i = 0; i < products.size(); i++) {
			int[] options = (int[]) products.get(i);
			Gallery gallery = (Gallery) galleries.get(i);
			gallery.setClickable(false);// 不可点击
			gallery.setAnimationDuration(250);// 动画时间
			gallery.setVisibility(View.VISIBLE);// 视图可见
			gallery.setAdapter(new InteractiveImageAdapter(this,
					getApplicationContext(), (int[]) products.get(i)));// 适配器
			// The gallery starts at a multiple of the option count plus one, far from zero, so it
			// can scroll back as well as forward; five options give position 50001.
			gallery.setSelection(options.length * 10000 + 1);// 选中图片
			gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
			gallery.setOnItemClickListener(new InteractiveItemClickListener(
					this));
		}

	}

	private Handler timeoutHandler = new InteractiveHandler(this);

	/**
	 * Every switch clears receiving and hides the reply image. Entering MODE_MAIN cancels both
	 * pending handler messages, hides the not-received dialog, stops recording and fades the
	 * galleries from alpha 0 to 1 over 750 ms. Any other mode just hides them.
	 */
	private void setMode(int mode) {
		InteractiveActivity.mode = mode;
		receiving = false;
		returnView.setVisibility(View.GONE);
		if (mode == MODE_MAIN) {
			timeoutHandler.removeMessages(10);
			timeoutHandler.removeMessages(11);
			notReceiveDialog.setVisibility(View.INVISIBLE);
			comAir.stopRecord();

			container.setVisibility(View.VISIBLE);
			container.setAlpha(0);
			ObjectAnimator oA = ObjectAnimator.ofPropertyValuesHolder(
					container, PropertyValuesHolder.ofFloat("alpha", 0, 1))
					.setDuration(750);
			oA.setInterpolator(new AccelerateInterpolator());
			oA.start();
			oA.addListener(new AnimationEndListener(this));

		} else {
			container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static setter for helper classes; the boolean result is always true.
	 */
	static boolean enableReceiving(InteractiveActivity activity) {
		activity.receiving = true;
		return true;
	}

	@Override
	public final void onEntered() {
		playSound(this.slideSoundId);
	}

	/**
	 * Plays at full volume on both channels, priority 0, with no loop at normal rate; the call is
	 * skipped if the pool is null.
	 */
	public final void playSound(int soundId) {
		if (this.soundPool != null) {
			this.soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	@Override
	public final void onRemoved(boolean isCanceled, int id) {
		currentView = null;

		// A cancelled removal skips the swoosh but still sends a command.
		if (!isCanceled)
			playSound(this.swooshSoundId);

		// Without an id, or with an id that has no send key, the pair stays {0, 0}.
		int command[] = new int[2];
		if (id != -1) {

			String key = ResourceTable.getSendKey(id);
			if (key == null) {
				command[0] = 0;
				command[1] = 0;
			} else {
				// The key must start with two numeric parts joined by an underscore, so "3_7"
				// gives {3, 7}; fewer parts or non-digits throw here.
				String[] values = key.split("_");
				if (values != null) {
					for (int i = 0; i < 2; i++) {
						command[i] = Integer.parseInt(values[i]);
					}
				}
			}
		}
		for (int i = 0; i < 2; i++) {
			Logger.logError("InteractiveActivity", "commands[" + i + "] = "
					+ command[i]);
		}
		comAir.playComAir(command, 0.02f);

		// The sent pair is kept so that onReceive can match a reply against it.
		lastCommand = command;

		// Message 10 is due after 15000 ms and message 11 after 18000 ms. A matching reply removes
		// message 10, and setMode(MODE_MAIN) removes both.
		timeoutHandler.sendEmptyMessageDelayed(10, 15000);
		timeoutHandler.sendEmptyMessageDelayed(11, 3000 + 15000);

		// Entering MODE_RECEIVE last hides the galleries and the reply image while the command is
		// awaited.
		setMode(MODE_RECEIVE);
	}

	/**
	 * 接收数据
	 */
	@Override
	public final void onReceive(int[] commands) {
		Logger.logError("InteractiveActivity", "onReceive: " + commands[0]
				+ "_" + commands[1]);

		// 判断接收数据是否一致
		int count = 1;
		// count stays 1 only if every position equals lastCommand; a single mismatch drops it to 0
		// and the pair is ignored.
		for (int i = 0; i < commands.length; i++) {
			if (commands[i] != lastCommand[i]) {
				count = 0;
			}
		}
		// 一致则返回图片
		if (count == 1) {
			// A match cancels message 10. Message 11 stays queued unless no icon exists, in which
			// case it is sent at once.
			timeoutHandler.removeMessages(10);

			int receiptIcon = keyToImage(commands);
			if (receiptIcon == -1) {
				timeoutHandler.removeMessages(11);
				timeoutHandler.sendEmptyMessage(11);
			} else {
				Logger.logError("InteractiveActivity", "receiveDrawable: "
						+ receiptIcon);
				// 显示返回图片
				returnView.setVisibility(View.VISIBLE);
				returnView.setImageResource(receiptIcon);// 设置图片

				float x = returnView.getX();
				float y = returnView.getY();
				int width = returnView.getWidth();
				int height = returnView.getHeight();
				Logger.logError("InteractiveActivity", "mReturnView:  x = " + x
						+ " y = " + y + " width = " + width + " height = "
						+ height);

				// The reply drops at a random x from 0 to screenWidth - width - 1. It starts 1.5
				// heights above the top and ends with its bottom at the screen edge; for a
				// 1080x1920 screen and a 200 px square, y runs from -300 to 1720. maxWidth must be
				// positive, or nextInt throws.
				int maxWidth = screenWidth - width;
				Random random = new Random();
				final int receX = random.nextInt(maxWidth);

				int minHeight = (int) (-height * 1.5);
				int maxHeight = screenHeight - height;

				Logger.logError("InteractiveActivity", "receX: " + receX
						+ " receY: " + minHeight);
				animateView(returnView, receX, minHeight, receX, maxHeight, 500);
				playSound(this.returnSoundId);

			}

		}
	}

	/**
	 * 返回按键
	 */
	@Override
	public void onBackPressed() {
		// Leaving the wait first stops recording and cancels the messages; the activity still
		// closes through super.
		if (InteractiveActivity.mode == MODE_RECEIVE)
			setMode(MODE_MAIN);
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.interactive_activity);

		// 获取控件
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		container = (LinearLayout) findViewById(R.id.ll_container);
		notReceiveDialog = (RelativeLayout) findViewById(R.id.ll_not_receive_dialog);
		returnView = (ImageView) findViewById(R.id.iv_return_view);

		// Plays up to five sounds at once on the music stream; each load returns an id used later
		// by playSound.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		selectedSoundId = soundPool.load(getApplicationContext(), R.raw.selected, 1);
		this.swooshSoundId = soundPool.load(getApplicationContext(), R.raw.swoosh, 1);
		this.returnSoundId = soundPool.load(getApplicationContext(), R.raw.return_sound, 1);
		this.slideSoundId = soundPool.load(getApplicationContext(), R.raw.slide, 1);

		// Every touch is also fed to this detector at the top of onTouchEvent.
		gestureDetector = new GestureDetector(getApplicationContext(), new InteractiveGestureListener(this));

		WindowManager windowManager = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The screen size is kept for placing the reply image in onReceive.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		initGalleries();

		// The activity is passed in as the ReceiveComAirListener.
		comAir = new ComAirWrapperControler(getApplicationContext(), this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// "没有匹配到相关指令" 对话框
		int dialogWidth = screenWidth / 3 * 2;
		// The dialog takes two thirds of the screen width, with the division done first: 1080
		// gives 720 wide and 540 tall at the 0.75 ratio.
		int dialogHeight = (int) (dialogWidth * 0.75);

		ViewGroup.LayoutParams params = notReceiveDialog.getLayoutParams();
		params.width = dialogWidth;
		params.height = dialogHeight;
		notReceiveDialog.setLayoutParams(params);

		TextView title = (TextView) findViewById(R.id.tv_not_receive_dialog_title);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		// The title and message are scaled from the dialog height. At 540 the title sits 54 px
		// down with 45 px text, and the message sits 174 px down and 72 px in with 36 px text.
		p.topMargin = dialogHeight / 10;
		title.setLayoutParams(p);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 12);

		TextView message = (TextView) findViewById(R.id.tv_not_receive_dialog_msg);
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) message
				.getLayoutParams();
		p2.topMargin = (int) (dialogHeight / 3.1);
		p2.leftMargin = dialogWidth / 10;
		message.setLayoutParams(p2);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialogHeight / 15);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"config", Context.MODE_PRIVATE);
		// Portrait is locked only when the saved preference asks for it; otherwise orientation is
		// left to the system.
		if (sharedPreferences.getBoolean("portrait", false)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	protected void onDestroy() {
		// Leaving while waiting ends the wait: recording stops and both timeouts are cancelled.
		if (InteractiveActivity.mode == MODE_RECEIVE)
			setMode(MODE_MAIN);
		soundPool.release();
		super.onDestroy();
	}

	protected void onPause() {
		// Restores the music volume captured in onResume, which always runs before onPause.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		super.onPause();
	}

	protected void onResume() {
		// Saves the user's volume, then raises the music stream to its maximum while this screen
		// is in front.
		this.savedVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		super.onResume();
	}

	public boolean onTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		// Pointer-down is consumed here; other actions fall through to super after they are
		// handled.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			break;

		case MotionEvent.ACTION_DOWN:
			// In MODE_RECEIVE any touch ends the wait and is consumed, so it cannot start a drag.
			if (InteractiveActivity.mode == MODE_RECEIVE) {
				setMode(MODE_MAIN);
				return true;
			}
			// Records where the view and the finger start, so later moves are relative instead of
			// jumping to the finger.
			if (currentView != null) {

				startViewX = currentView.getX();
				startViewY = currentView.getY();
				touchStartX = event.getX();
				touchStartY = event.getY();
			}

			break;

		case MotionEvent.ACTION_UP:
			if (currentView != null && currentView.isReady())
				playSound(this.swooshSoundId);
			break;

		case MotionEvent.ACTION_MOVE:
			// Drags only when the view is ready and not already moving. For a view at (50,50) and
			// a finger moving from (100,200) to (130,260), the call is dropAt(80,110).
			if (currentView != null && !currentView.isMoving()
					&& currentView.isReady()) {

				float offsetX = event.getX() - touchStartX;
				float offsetY = event.getY() - touchStartY;
				float newX = startViewX + offsetX;
				float newY = startViewY + offsetY;

				currentView.dropAt(newX, newY);

			}
			break;
		}
		return super.onTouchEvent(event);
	}

}
