/*
 * A kitchen screen that fills up to six galleries from the "TYPE_HAMBURGER" category and lets the
 * user build a hamburger by swiping vertically. The static state moves from STATE_SCROLL to
 * STATE_DECODE when createHamburger hands each gallery's selected view and item to a
 * HamburgerGuide, then to STATE_DECODE_FINISH when onDecoded is called back, and back to
 * STATE_SCROLL on the next touch release or in onPause. While a guide exists, onTouchEvent drags
 * it around the screen. Music volume is raised to its maximum in onResume and restored in onPause.
 */
package hk.com.selsaza.hihou.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tortenia.com.GPLib.ComAirWrapperControler;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.download.HamburgerGuide;
import hk.com.selsaza.hihou.download.ResourceTable;
import hk.com.selsaza.hihou.interfaces.DecodeListener;
import hk.com.selsaza.hihou.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class KitchenActivity extends Activity implements DecodeListener 
{
	/**
	 * Values for the static state field; dispatchTouchEvent, onTouchEvent and setState all branch
	 * on them.
	 */
	public static final int STATE_SCROLL = 100;
	public static final int STATE_DECODE = 101;
	public static final int STATE_DECODE_FINISH = 102;
	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them.
	 */
	public static int state = STATE_SCROLL;
	private AudioManager audioManager;
	/**
	 * Music stream volume taken in onResume before it is maxed, and written back in onPause.
	 */
	private int savedVolume;
	private RelativeLayout rootView;
	private LinearLayout container;
	
	private List<Gallery> galleries = new ArrayList<Gallery>();
	private SoundPool soundPool;
	public int soundSandwich;
	int soundSelected;
	private int soundSwoosh;
	int screenWidth;
	private int screenHeight;
	
	private float viewStartX = 0f;
	private float viewStartY = 0f;
	private float touchStartX = 0f;
	private float touchStartY = 0f;
	private float downX = 0f;
	private float downY = 0f;
	
	private GestureDetector gestureDetector;
	/**
	 * Non-null only between createHamburger and onDecoded (or onPause); onPause and onTouchEvent
	 * test it to know whether a guide is on screen.
	 */
	HamburgerGuide builder;
	private Handler handler = new KitchenHandler(this);

	private ComAirWrapperControler comAir;

	/**
	 * The list comes from the category table untyped, so the cast to a list of image arrays is
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	private void initGalleries() 
	{
		Gallery gallery1 = (Gallery) findViewById(R.id.gallery_one);
		Gallery gallery2 = (Gallery) findViewById(R.id.gallery_two);
		Gallery gallery3 = (Gallery) findViewById(R.id.gallery_three);
		Gallery gallery4 = (Gallery) findViewById(R.id.gallery_four);
		Gallery gallery5 = (Gallery) findViewById(R.id.gallery_five);
		Gallery gallery6 = (Gallery) findViewById(R.id.gallery_six);
		galleries.add(gallery1);
		galleries.add(gallery2);
		galleries.add(gallery3);
		galleries.add(gallery4);
		galleries.add(gallery5);
		galleries.add(gallery6);
		// 初始化数据
		List<int[]> data = (List<int[]>) ResourceTable.getCategories().get(
				"TYPE_HAMBURGER");
		// Each entry of data fills the gallery at the same index, so data must hold at most six
		// entries; galleries beyond data.size() keep their layout visibility.
		for (int i = 0; i < data.size(); i++) {
			int[] images = data.get(i);
			Gallery gallery = galleries.get(i);
			gallery.setAnimationDuration(250);
			gallery.setVisibility(View.VISIBLE);
			gallery.setAdapter(new KitchenImageAdapter(this,
					getApplicationContext(), data.get(i)));
			// 初始选中位置，从第三层起依次错开
			int selection = images.length * 10000 + 1;
			// From the third gallery on, the start is shifted by integer division; with 8 images
			// and 6 galleries, gallery i = 2 gets 8 / 4 * 2 = 4, so 80001 becomes 80005.
			if (i >= 2 && i <= data.size() - 1) {
				selection += images.length / (data.size() - 2) * i;
			}
			gallery.setSelection(selection);
			gallery.setOnItemSelectedListener(new KitchenItemSelectedListener(this));
		}
	}

	/**
	 * Sets the shared state; in scroll state the container fades in, and in either decode state it
	 * is hidden.
	 */
	final void setState(int state) {
		KitchenActivity.state = state;
		if (state == STATE_SCROLL) {
			// Drops the delayed message 11 that onDecoded queues, so it cannot fire after the
			// screen has already returned to scrolling.
			handler.removeMessages(11);
			container.setVisibility(View.VISIBLE);
			ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(
					container, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
			// Alpha is set to 0 before the animation starts so the container does not show at full
			// opacity for one frame.
			container.setAlpha(0f);
			object.setDuration(750);
			
			object.setInterpolator(new AccelerateInterpolator());
			object.start();
			object.addListener(new KitchenAnimatorListener(this));
		} else {
			container.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Moves to STATE_DECODE, which also hides the container, then passes the galleries' current
	 * choices to a new HamburgerGuide.
	 */
	private void createHamburger() {
		Logger.logError("KitchenActivity", "createHamburger");
		setState(STATE_DECODE);
		
		final List<View> views = new ArrayList<View>();
		final List<Integer> indexes = new ArrayList<Integer>();
		
		for (int i = 0; i < galleries.size(); i++) {
			final Gallery gallery = galleries.get(i);
			final View view = gallery.getSelectedView();
			// The adapter's items must be Integers, or this cast throws.
			final int index = (Integer) gallery.getSelectedItem();
			views.add(view);
			indexes.add(index);
		}
		builder = new HamburgerGuide();
		builder.show(this,views,indexes,getApplicationContext(),rootView,screenWidth,screenHeight);
	}

	@Override
	public final void onStopped() {
		Logger.logError("KitchenActivity", "播放滑动声音");
		playSound(soundSandwich);
	}
	
	/**
	 * Silently does nothing before onCreate has built the pool.
	 */
	public final void playSound(int soundID) 
	{
		if (soundPool != null) {
			soundPool.play(soundID, 1, 1, 0, 0, 1f);
		}
	}

	@Override
	public final void onDecoded(boolean success, int[] preamble) {
		// Cleared first so that onPause and onTouchEvent stop treating a guide as active.
		builder = null;
		if(!success){
			playSound(soundSwoosh);
		}
		for(int a=0;a<preamble.length;a++){
			
			Logger.logError("KitchenActivity", "commands["+a+"] = "+preamble[a]);
		}
		comAir.playComAir(preamble, 0.02f);
		
		// setState(STATE_SCROLL) removes this message if the user returns to scrolling within the
		// five seconds.
		handler.sendEmptyMessageDelayed(11,5000);
		setState(STATE_DECODE_FINISH);
	}
	
	/**
	 * Sees every touch before the galleries do, so a swipe is detected even when a gallery handles
	 * the event; the event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
            case MotionEvent.ACTION_DOWN:
                if(state==STATE_SCROLL)
                {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            	
            	if(state==STATE_SCROLL)
                {
                    // Distances are absolute, so both upward and downward swipes count; for
                    // example, a 40 px sideways and 300 px vertical release triggers
                    // createHamburger, while 120 px sideways does not.
                    float distanceX = Math.abs(ev.getX()-downX);
                    float distanceY = Math.abs(ev.getY()-downY);
                	
                    Logger.logError("KitchenActivity", "absX: "+distanceX);
                    Logger.logError("KitchenActivity", "absY: "+distanceY);
                    if(distanceX < 110 && distanceY > 260)
                    {
                    	Logger.logError("KitchenActivity", "createHamburger");
                        createHamburger();
                    }
                }
                break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstancState)
	{
		super.onCreate(savedInstancState);
		setContentView(R.layout.kitchen_activity);
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		container = (LinearLayout) findViewById(R.id.ll_container);
		// Up to 3 sounds at once on the music stream; the values load returns are the IDs later
		// given to playSound.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundSelected = soundPool.load(getApplicationContext(),
				R.raw.selected, 1);
		soundSwoosh = soundPool.load(getApplicationContext(),
				R.raw.swoosh, 1);
		soundSandwich = soundPool.load(getApplicationContext(),
				R.raw.sandwich, 1);
		gestureDetector = new GestureDetector(getApplicationContext(),
				new KitchenGestureListener(this));
		// 获得屏幕的宽度
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		window.getDefaultDisplay().getMetrics(metrics);
		// The screen size is kept for HamburgerGuide.show in createHamburger.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		initGalleries();
		comAir = new ComAirWrapperControler(getApplicationContext(), null);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// The "portrait" preference in "config" is the same one Launcher and Main read.
		if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("portrait",
						false)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	protected void onPause()
	{
		// Restores the volume saved in onResume, since that method turned the music stream up to
		// its maximum.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		Logger.logError("KitchenActivity", "onPause");
		if (builder != null) {
			// The callback is cleared before the dismissal, so the guide cannot call onDecoded on
			// a paused activity.
			builder.callback = null;
			builder.dismiss(false);
		}
		setState(STATE_SCROLL);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		soundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onResume() 
	{
		// Saved before the volume is raised, so onPause can put it back.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		// Masking lets pointer actions be recognised; a second finger going down is consumed here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		case MotionEvent.ACTION_DOWN:
			if (builder != null) {
				viewStartX = builder.getX();
				viewStartY = builder.getY();

				touchStartX = event.getX();
				touchStartY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (builder != null&&!builder.animating&&builder.layoutDone) {
				// The guide follows the finger by its start position plus the finger's offset: a
				// guide at x 100 with the touch starting at 300 and moving to 350 is dropped at
				// 150.
				float newX = viewStartX + (event.getX() - touchStartX);
				float newY = viewStartY + (event.getY() - touchStartY);

				builder.dropAt(newX, newY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (builder != null && builder.layoutDone) {
				playSound(soundSwoosh);
			}
			// In STATE_DECODE_FINISH, any touch release returns to scrolling and consumes the
			// event.
			if(state == STATE_DECODE_FINISH){
				setState(STATE_SCROLL);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
