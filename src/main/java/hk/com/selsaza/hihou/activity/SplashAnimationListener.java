/*
 * When the splash animation ends, hides its image, starts the Launcher activity and finishes Main.
 * The start and repeat callbacks do nothing.
 */
package hk.com.selsaza.hihou.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

/**
 * 开场动画监听类
 *
 */
final class SplashAnimationListener implements AnimationListener {
    
    final Main main;
    
    final ImageView image;
    
    SplashAnimationListener(Main main, ImageView image) {
        this.main = main;
        this.image = image;
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        image.setVisibility(View.GONE); //去掉开场动画图片
        
        //跳至首页
        Intent intent = new Intent(main, Launcher.class);
        main.startActivity(intent);
        // Finishing Main after starting Launcher removes it from the back stack, so Back from the
        // launcher does not show the splash again.
        main.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
