/*
 * Feeds InteractiveActivity's Gallery an endless, looping strip of image resources. Every position
 * is reduced modulo the array length, so the images repeat. Each cell is a square ImageView a
 * third of the activity's screen width, built once and then reused.
 */
package hk.com.selsaza.hihou.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 图片浏览器的适配器类
 *
 */
final class InteractiveImageAdapter extends BaseAdapter {
    
    final InteractiveActivity activity;
    
    private Context context;
    private int[] images;
    
    private final int itemWidth;
    private final int itemHeight;
    
    /**
     * 构造方法
     * @param context 上下文
     * @param images 图片数组
     */
    public InteractiveImageAdapter(InteractiveActivity activity, Context context, int[] images) {
        this.activity = activity;
        // screenWidth is read only here, so it must be set before the adapter is built; a width of
        // 720 gives 240 by 240 cells.
        itemWidth = activity.screenWidth/3;
        itemHeight = itemWidth;
        this.context = context;
        this.images = images;
    }

    /**
     * 获取item的数量
     */
    @Override
    public final int getCount() {
        // Integer.MAX_VALUE lets the Gallery scroll practically without end, while the modulo in
        // getItem and getView cycles through the real images.
        return Integer.MAX_VALUE;
    }

    /**
     * 获取item
     */
    @Override
    public final Object getItem(int position) {
        // With 5 images, position 12 maps to images[2]; an empty array makes the modulo throw
        // ArithmeticException.
        return images[position%images.length];
    }

    /**
     * 获取item的id
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 获取ImageView
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView i = null;
        
        if (convertView == null) {
            i = new ImageView(context);
            i.setScaleType(ImageView.ScaleType.FIT_CENTER); //图片自适应item大小
            i.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            i.setBackgroundResource(android.R.color.transparent);
            
        } else {
            // A recycled view already has its size, scale type and background, so only its image
            // is replaced.
            i = (ImageView)convertView;
        }
        
        i.setImageResource(images[position%images.length]);
        
        return i;
    }
}
