/*
 * Overlays one ImageView per source view on a container, animates the icons to the screen centre,
 * lets callers drop or move them as a stack, and reports a two-int command once the stack leaves
 * the screen. show creates the icons and gives each a LayoutChangeListener, whose entry animation
 * fires callback.onStopped once through IconAnimListener and sets layoutDone. dropAt and
 * animateMoveBy then reposition the stack. checkBounds, which HamburgerAnimListener also runs
 * after each move, calls dismiss; dismiss removes the icons and sends commands through
 * callback.onDecoded. The first icon stands for the whole stack in every position check.
 */
package hk.com.selsaza.hihou.download;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.com.selsaza.hihou.interfaces.DecodeListener;
import hk.com.selsaza.hihou.interfaces.FloatingWidget;
import hk.com.selsaza.hihou.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public final class HamburgerGuide implements FloatingWidget {
	private ViewGroup container;
	/**
	 * Pair sent to onDecoded: parsed by parseCommands, or {1, 5} at dismiss time when nothing
	 * usable was parsed.
	 */
	private int[] commands;
	public  boolean animating = false;
	public boolean layoutDone = false ;
	public DecodeListener callback;
	/**
	 * Set by IconAnimListener so that onStopped fires only once per show, even when several icons
	 * animate.
	 */
	boolean started = false ;
	/**
	 * Icons are drawn 10% larger than the source views they copy.
	 */
	private float scale = 1.1f ;
	private List views =  new ArrayList();
	
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Takes the first draw id that ResourceTable maps to a key and parses its underscore-separated
	 * parts as ints; a key of 3_7 gives {3, 7}. Ids without a key are skipped, and if none has
	 * one, commands keeps its previous value.
	 */
	private void parseCommands(List drawIds) {
		if (drawIds == null || drawIds.size() == 0){
			return;
		}
		for (Integer drawId : (List<Integer>) drawIds) {
			String commandStr = ResourceTable.getHamburgerKey(drawId);
			if(commandStr == null){
				continue;
			}
			String[] split = commandStr.split("_");
			
			if ( split!= null) {
				commands = new int[2];
				for (int i = 0; i < split.length; i++) {
					commands[i] = Integer.parseInt(split[i]);
				}
				return;
			}
		}
	}

	@Override
	public final void addToParentAt(int x, int y ,int parentWidth , int parentHeight) {
		// The position arguments are ignored; this only marks layout as pending, so dropAt returns
		// false until an entry animation ends again.
		layoutDone = false ;
	}
	
	@Override
	public final void animateMoveBy(int dx ,int dy) {
		// Every icon gets its own 300 ms animator and its own HamburgerAnimListener, so the end
		// handler runs once per icon.
		animating = true ;
		for (int i =0; i< views.size() ;i++) {
			final ImageView imageView = (ImageView) views.get(i);

			int valuex = (int) imageView.getX();
			int valuey = (int) imageView.getY();
			ObjectAnimator move_animator = ObjectAnimator.ofPropertyValuesHolder(
					imageView,
					PropertyValuesHolder.ofFloat("x", valuex,
							valuex + dx),
					PropertyValuesHolder.ofFloat("y", valuey,
							valuey + dy)).setDuration(300);

			move_animator.setInterpolator(new DecelerateInterpolator(1.5f));
			move_animator.start();
			move_animator.addListener(new HamburgerAnimListener(this));	
		}

	}

	public final void show(DecodeListener callback,final List views,
			List drawIds,final Context context,
			final ViewGroup container,final int screenWidth, final int screenHeight) {

		// Source views and draw ids are paired by index, so both lists must be the same length.
		if(views.size() != drawIds.size()){
			throw new IllegalArgumentException("views.size != drawIds");
		}
		
		started = false ;
		parseCommands(drawIds);
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		layoutDone = false ;
		this.container = container;
		this.views.clear();
		
		this.callback = callback ;
		
		
		int width =0 ,height = 0 ;
		
		for(int j = 0 ;j<views.size() ;j++) {
			View v = (View) views.get(j);
			int drawId  = (Integer) drawIds.get(j);
			
			final int[] position = new int[2];
			v.getLocationInWindow(position);
			
			// The size comes from the first view with a non-zero width and height and is reused
			// for every icon; a 100x80 source gives 110x88 icons.
			if(width == 0 || height == 0) {
				width= (int) (v.getWidth() * scale);
				height = (int) (v.getHeight() * scale);
			}
			final ImageView icon  =  new ImageView(context);
			icon.setImageResource(drawId);
			
			this.views.add(icon);
			// Index 0 puts each new icon beneath the container's existing children, so later icons
			// sit under earlier ones.
			this.container.addView(icon, 0,
					new RelativeLayout.LayoutParams(width, height));
			// The position is read in show and handed to the listener as the start y of the entry
			// animation.
			icon.addOnLayoutChangeListener(
					new LayoutChangeListener(this, icon, position, screenWidth, screenHeight,j));
			
		}
	}

	
	/**
	 * Removes the icons and, if a callback is set, always reports a command pair, falling back to
	 * {1, 5}; smooth is passed through unchanged.
	 */
	public final void dismiss(boolean smooth) {
		if (container != null) {
			
			for(int j = 0 ;j<views.size() ;j++) {
				container.removeView((View)views.get(j));
			}
			
			if (callback != null) {
				if (commands == null || commands.length != 2) {
					commands = new int[]{1, 5};
				}
				
				Logger.logError("HamburgerImpl", "hamburger send commands = " + commands[0] + "  , " + commands[1]);
				callback.onDecoded(smooth, commands);
			}
		}
	}
	
	
	@Override
	public final void setBackgroundImageResource(int resId) {
	}
	
	/**
	 * The stack counts as gone once the first icon lies wholly above or left of the screen, or its
	 * top-left corner is past the right or bottom edge; on a 1080-wide screen an x of 1100
	 * dismisses.
	 */
	public final boolean checkBounds(boolean smooth) {
		
		ImageView hamburger_1  = (ImageView) views.get(0);
		if(hamburger_1 == null){
			return false ;
		}
		
		int[] position = new int[2];
		hamburger_1.getLocationInWindow(position);
		
		
		if (position[0] > this.screenWidth || position[1] > this.screenHeight ||
			   position[0] + hamburger_1.getWidth() < 0 ||
				position[1] + hamburger_1.getHeight() < 0 ) {
			dismiss(smooth);
			return true ;
		} else {
			return false ;
		}
	}



	@Override
	public final boolean isMoving() {
		return animating ;
	}



	@Override
	public final boolean dropAt(float x, float y) {
		// Drops are refused until at least one icon has finished its entry animation.
		if(!layoutDone ) {
			return false ;
		}
		
		for(int j = 0 ;j<views.size() ;j++) {
			ImageView hamburger =  (ImageView) views.get(j);
			int cellHeight = hamburger.getHeight();
			hamburger.setX(x);
			// Icons fan down by a 25th of the icon height per index, the same offset
			// LayoutChangeListener uses; a height of 100 puts icon 2 eight pixels lower.
			hamburger.setY(y + cellHeight / 25.0f * j);
		}
		
		return checkBounds(false);
		
	}



	@Override
	public final boolean isReady() {
		return layoutDone ;
	}



	@Override
	public final float getX() {
		ImageView hamburger_1  = (ImageView) views.get(0);
		if(hamburger_1!= null) {
			return hamburger_1.getX();
		}
		return 0;
	}



	@Override
	public final float getY() {
		ImageView hamburger_1  = (ImageView) views.get(0);
		if(hamburger_1!= null) {
			return hamburger_1.getY();
		}
		return 0;
	}
	
}
