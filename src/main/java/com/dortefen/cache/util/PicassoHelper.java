/*
 * Loads images into ImageViews through one shared Picasso instance that caches downloads on disk
 * via OkHttp and keeps decoded bitmaps in an in-memory LRU cache. Names that are HTTP URLs go
 * through Picasso, while other names are reduced by FileUtils to a bare resource name and looked
 * up first as a "raw" resource, then as a "drawable", in the package of WBCommonUtils.mContext.
 * loadItemIcon first works out which icon string applies to a watermark element, consulting
 * ParseVideoJson's element table when needed, and then prefers a local resource over a download.
 */
package com.dortefen.cache.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.dortefen.parsedata.ParseVideoJson;
import com.dortefen.parsedata.bean.BaseElements;
import com.dortefen.parsedata.bean.WatermarkElements;

import java.io.InputStream;

/**
 * 
 * 类描述：Picasso 缓存工具类
 * 
 * 
 */
public class PicassoHelper {
    private static final String TAG = "PicassoHelper";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes for the memory cache; the disk limit below is 40 * 1024 *
     * 1024 = 41,943,040 bytes.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 5 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;

    private static PicassoHelper mInstance;

    private Picasso mPicasso;
    private Context mContext;

    public PicassoHelper(Context c) {
        mContext = c;
        // The stored context only feeds Picasso here; resource lookups elsewhere in this class use
        // WBCommonUtils.mContext instead.
        mPicasso = new Picasso.Builder(mContext).downloader(new OkHttpDownloader(mContext, MAX_DISK_CACHE_SIZE)).memoryCache(new LruCache(MAX_MEMORY_CACHE_SIZE)).build();
    }

    /**
     * The context passed on the first call builds the instance; later calls return that instance
     * and ignore their argument.
     */
    public static PicassoHelper getInstance(Context c) {
        if (mInstance == null) {
            synchronized (PicassoHelper.class) {
                mInstance = new PicassoHelper(c);
            }
        }
        return mInstance;
    }

    public void loadImage(String url, ImageView view) {
        // Returns without touching the view for an empty URL or a null view.
        if (StringUtils.isEmpty(url) || view == null) {
            return;
        }

        if (FileUtils.isHttpFileName(url)) {
            mPicasso.load(url).into(view);
        } else {
        	String packageName = WBCommonUtils.mContext.getPackageName();
        	int resId = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "raw", packageName);
			// getIdentifier yields 0 when nothing matches, so a non-positive id means "not a raw
			// resource" and the drawable type is tried next.
			if(resId<=0){
				resId = WBCommonUtils.mContext.getResources().getIdentifier(FileUtils.getFileRawName(url), "drawable", packageName);
			}
			// If neither type matches, the view keeps whatever image it already had.
			if(resId>0){
				view.setImageResource(resId);
			}
        }
    }

    public void loadImage(int resId, ImageView view) {
        mPicasso.load(resId).into(view);
    }

    public void loadItemIcon(WatermarkElements watermarkElement, ImageView view, Bitmap defaultBitMap) {
        String icon = null;
        //可能有三种情况
        //1.icon字段在json中不存在，需要从配表中获取
        //2.icon为@id,还是需要从配表中获取
        //3.icon为具体的图片地址，直接使用
        
        if (!StringUtils.isEmpty(watermarkElement.icon)) {
            // An "@" value refers to another element by numeric id, so the extracted name is
            // parsed with Integer.valueOf and looked up in the element table.
            if (watermarkElement.icon.startsWith("@")) {
            	Log.d("IconLoader","isStartWith @:"+watermarkElement.icon);
            	String iconStr = FileUtils.getFileNameA(watermarkElement.icon);
            	Log.d("IconLoader","iconStr:"+iconStr);
                BaseElements baseElement = ParseVideoJson.getInstance().getElementById(Integer.valueOf(iconStr));
                if (baseElement == null)
                    return;
                icon = baseElement.icon;
            } else {
                icon = watermarkElement.icon;
            }
        } else {
            // With no icon of its own, the element's own id selects the table entry whose icon is
            // used.
            BaseElements baseElement = ParseVideoJson.getInstance().getElementById(watermarkElement.id);
            if (baseElement == null)
                return;
            icon = baseElement.icon;
        }
        if(!StringUtils.isEmpty(icon)){
        	//本地raw或drawable资源
        	int resId = getRawResId(icon);
        	// A matching local resource wins, so an icon name found as raw or drawable is never
        	// fetched over HTTP.
        	if(resId>0){
        		mPicasso.load(resId).into(view);
        		return;
        	}
        }
        
        if (FileUtils.isHttpFileName(icon)) {
            mPicasso.load(icon).into(view);
        }
    }
    
    /** 
     * 根据资源id解码Bitmap 
     * @param id 
     */  
    protected Bitmap decodeBitmap(int id) {  
    	// Decodes at ARGB_8888, four bytes per pixel, so a 100x100 image takes 40,000 bytes.
    	synchronized(this){
    		InputStream is = WBCommonUtils.mContext.getResources().openRawResource(id);  
    		BitmapFactory.Options opt = new BitmapFactory.Options();  
    		//设置图片的像素格式
    		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;    
    		return BitmapFactory.decodeStream(is, null, opt);   
    	}
    	
    }  
        
    /**
     * Returns the raw resource id if one exists, else the drawable id, else 0.
     */
    private int getRawResId(String icon) {
    	int resId;
    	String fileRawName = FileUtils.getFileRawName(icon);
    	String packageName = WBCommonUtils.mContext.getPackageName();
		 resId = WBCommonUtils.mContext.getResources().getIdentifier(fileRawName, "raw", packageName);
		if(resId<=0){
			resId = WBCommonUtils.mContext.getResources().getIdentifier(fileRawName, "drawable", packageName);
		}
		
		return resId;
	}
}
