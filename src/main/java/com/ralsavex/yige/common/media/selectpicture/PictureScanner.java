/*
 * Scans the device MediaStore for local pictures, and optionally videos, turns them into
 * ImageViewVo items, and groups them into buckets keyed by parent directory plus one default-named
 * bucket for the whole scan. loadImages runs a main query sorted newest-added first and keeps only
 * rows whose file exists on disk. It then runs thumbnail queries that attach mini thumbnail paths
 * by matching media ids through a SparseArray. The bucket map is shared state: loadImages clears
 * and rebuilds it, addImage prepends to it, and getFolderNames, getFolderMap and getFolderImages
 * read it, while evictThumbnails works on the list kept from the latest completed scan.
 */
package com.ralsavex.yige.common.media.selectpicture;

import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PictureScanner {

    /**
     * Bound in order to the two ? placeholders of buildSelectionClause: the first media_type=?
     * matches images and the second matches videos, so this order must stay in step with that
     * clause.
     */
    private static final String[] mediaTypeArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    /**
     * Maps a parent directory path, or FileUtils.getDefaultName(), to its items; the lists are
     * live and addImage changes them in place.
     */
    private HashMap<String, ArrayList<ImageViewVo>> folderImages = new HashMap<>();
    /**
     * Result of the last loadImages run that reached its end; the default bucket is registered as
     * this same list object, so prepending to that bucket also changes this list.
     */
    private ArrayList<ImageViewVo> images;


    /**
     * Duration limits in the units of the MediaStore duration column: a max of 0 means no upper
     * limit, and a min of 0 adds no lower bound beyond excluding zero durations.
     */
    private long maxDuration = 0;
    private long minDuration = 0;

    /**
     * @param includeVideo 是否包含视频
     */
    @Nullable
    public ArrayList<ImageViewVo> loadImages(boolean includeVideo) {
        // Buckets are rebuilt from scratch on every scan, so items added earlier through addImage
        // are dropped here.
        folderImages.clear();
        ArrayList<ImageViewVo> images = new ArrayList<>();
        Cursor cursor = null;
        // The cursor is read by column index, not by name, so both arrays must keep this order;
        // only the video set has a sixth column, and that column is how rows are later recognised
        // as videos.
        String[] columnsImage = {
                MediaStore.Files.FileColumns._ID,        //0
                MediaStore.MediaColumns.DATA,            //1
                MediaStore.Images.Media.LATITUDE,        //2
                MediaStore.Images.Media.LONGITUDE,       //3
                MediaStore.Images.Media.DATE_TAKEN,      //4
        };
        String[] columnsVideo = {
                MediaStore.Files.FileColumns._ID,        //0
                MediaStore.MediaColumns.DATA,            //1
                MediaStore.Images.Media.LATITUDE,        //2
                MediaStore.Images.Media.LONGITUDE,       //3
                MediaStore.Images.Media.DATE_TAKEN,      //4
                MediaStore.Video.VideoColumns.DURATION,  //5
        };
        SparseArray<ImageViewVo> cachedFiles = null;
        try {
            final String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " desc";
            // With both limits at 0 this gives (media_type=? AND mime_type!='image/gif' OR
            // media_type=? AND 0 < duration and duration <= 9223372036854775807) AND _size>0; SQL
            // binds AND tighter than OR, so the GIF exclusion applies to images and the duration
            // bound applies to videos.
            String selection = buildSelectionClause(buildDurationClause(0, 0), false);

            if (includeVideo) {
                cursor = AppUtils.getApplicationProvider().getContext().getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        columnsVideo, selection, mediaTypeArgs, sortOrder);
            } else {
                // The image-only query passes no selection, so the GIF and size filters from the
                // clause above do not apply on this path.
                cursor = AppUtils.getApplicationProvider().getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columnsImage, null, null, sortOrder);
            }
            // An empty result returns null rather than an empty list, so callers must handle null.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cachedFiles = new SparseArray<>(cursor.getCount());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException sqLiteDiskIOException) {
            sqLiteDiskIOException.printStackTrace();
        }
        // A caught query exception leaves cachedFiles null, so the scan ends here with null.
        if (cursor == null || cachedFiles == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            return null;
        }
        do {
            String dataPath = cursor.getString(1);
            String actualPath = dataPath;
            // Rows whose DATA path is empty or whose file is gone from disk are skipped, so the
            // result can be shorter than the cursor count.
            if (!TextUtils.isEmpty(actualPath) && new File(actualPath).exists()) {
                ImageViewVo image = new ImageViewVo();
                image.setActualPath(actualPath);
                image.setLat(cursor.getDouble(2));
                image.setLng(cursor.getDouble(3));
                image.setFromMediaStore("1");
                image.setCreateTime(cursor.getLong(4));
                // Only the video query has a sixth column; a positive duration there marks the row
                // as a video, while images and zero-duration rows keep the default type.
                if (cursor.getColumnCount() >= 6 && cursor.getLong(5) > 0) {
                    image.setType("video");
                    image.setDuringTime(cursor.getLong(5));
                }
                // Indexed by media id so the thumbnail queries below can attach their paths to the
                // matching item.
                cachedFiles.put(cursor.getInt(0), image);
                images.add(image);
                // An index of -1 appends, keeping each directory bucket in the same newest-first
                // order as the cursor.
                addToFolder(image, -1);
            }
        } while (cursor.moveToNext());
        cursor.close();

        String thumbCursorCols[] = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.ImageColumns.DATA};
        Cursor thumbCursor = null;
        try {
            // Only mini-kind thumbnails are requested; a path is attached only when its image id
            // was kept above and the thumbnail file exists.
            thumbCursor =
                    AppUtils.getApplicationProvider().getContext().getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbCursorCols, MediaStore.Images.Thumbnails.KIND + " = ?", new String[]{String.valueOf(MediaStore.Images.Thumbnails.MINI_KIND)}, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (thumbCursor == null) {
            return images;
        }
        if (thumbCursor.moveToFirst()) {
            do {
                int imageId = thumbCursor.getInt(0);
                ImageViewVo cachedFile = cachedFiles.get(imageId);
                String path = thumbCursor.getString(1);
                if (cachedFile != null && new File(path).exists()) {
                    cachedFile.setThumbnailPath(thumbCursor.getString(1));
                }
            } while (thumbCursor.moveToNext());
        }
        thumbCursor.close();

        // The type check lets only items marked as video take a video thumbnail.
        if (includeVideo) {
            thumbCursorCols = new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.VideoColumns.DATA};
            thumbCursor = null;
            try {
                thumbCursor =
                        AppUtils.getApplicationProvider().getContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbCursorCols, MediaStore.Video.Thumbnails.KIND + " = ?", new String[]{String.valueOf(MediaStore.Video.Thumbnails.MINI_KIND)}, null);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (thumbCursor == null) {
                return images;
            }
            if (thumbCursor.moveToFirst()) {
                do {
                    int videoId = thumbCursor.getInt(0);
                    ImageViewVo cachedFile = cachedFiles.get(videoId);
                    String path = thumbCursor.getString(1);
                    if (cachedFile != null && "video".equals(cachedFile.getType()) && new File(path).exists()) {
                        cachedFile.setThumbnailPath(thumbCursor.getString(1));
                    }
                } while (thumbCursor.moveToNext());
            }
            thumbCursor.close();
        }

        // Kept for evictThumbnails; the same list becomes the default bucket, which is why
        // addImage's prepend to that bucket also shows up here.
        this.images = images;
        if (this.images.size() > 0) {
            putFolder(FileUtils.getDefaultName(), this.images);
        }
        return images;
    }

    /**
     * Combines the argument limits with the instance limits, so the tighter maximum and the larger
     * minimum win. Example: field maxDuration 60000, argument 30000 and both minimums 0 give '0 <
     * duration and duration <= 30000'; a minimum of 5000 turns the first part into '5000 <=
     * duration'.
     */
    private String buildDurationClause(long maxDuration, long minDuration) {
        long limit = this.maxDuration == 0 ? Long.MAX_VALUE : this.maxDuration;
        long upperBound = maxDuration != 0 ? Math.min(limit, maxDuration) : limit;
        // 最小时长为 0 时不含等号，排除时长为 0 的条目
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                Math.max(minDuration, this.minDuration),
                Math.max(minDuration, this.minDuration) == 0 ? "" : "=",
                upperBound);
    }

    /**
     * Attaches the duration constraint to the video placeholder only and drops GIF images unless
     * includeGif is true; every row must also have a positive size.
     */
    private static String buildSelectionClause(String durationConstraint, boolean includeGif) {
        return String.format("(%1$s=?%4$s OR %1$s=? AND %2$s) AND %3$s>0",
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                durationConstraint,
                MediaStore.MediaColumns.SIZE,
                // GIF 不是视频，不能和 video 的条件放到一起
                includeGif ? "" : " AND mime_type!='image/gif'");
    }

    /**
     * Removes each item's thumbnail from the Fresco image pipeline cache, using the list from the
     * last completed scan; does nothing before such a scan exists.
     */
    public void evictThumbnails() {
        if (images == null) return;
        for (ImageViewVo file : images) {
            if (file == null) continue;
            Fresco.getImagePipeline().evictFromCache(Uri.parse(FileUtils.toFileUri(file.getThumbnailPath())));
        }
    }

    /**
     * Locks the instance, the same lock that getFolderMap and getFolderNames hold.
     */
    synchronized private void putFolder(String name, ArrayList<ImageViewVo> images) {
        folderImages.put(name, images);
    }

    /**
     * Puts the item into the bucket of its parent directory and creates that bucket on first use.
     * A negative index appends and a non-negative one inserts at that position; an index past the
     * bucket size throws inside add, and the exception is only logged, so the item is left out.
     */
    private void addToFolder(ImageViewVo imageViewVo, int index) {
        if (imageViewVo == null) {
            return;
        }
        String path = FileUtils.getParentPath(imageViewVo.getActualPath());
        if (path == null) {
            return;
        }
        ArrayList<ImageViewVo> folderImages = this.folderImages.get(path);
        if (folderImages == null) {
            folderImages = new ArrayList<>();
            putFolder(path, folderImages);
        }
        try {
            if (index >= 0) {
                folderImages.add(index, imageViewVo);
            } else {
                folderImages.add(imageViewVo);
            }
        } catch (Exception e) {
            ZLog.warn("lxc ---> " + e.getMessage());
        }
    }

    /**
     * Returns the live map rather than a copy, so later scans and addImage calls are visible
     * through it.
     */
    synchronized public HashMap<String, ArrayList<ImageViewVo>> getFolderMap() {
        return folderImages;
    }

    public ArrayList<String> getFolderNames() {
        synchronized (PictureScanner.this) {
            ArrayList<String> folderNames = new ArrayList<>();
            // HashMap iteration order is unspecified, so only the default name has a fixed place,
            // first, and the other names come in arbitrary order.
            for (String name : folderImages.keySet()) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // 默认文件夹排在最前
                if (FileUtils.getDefaultName().equals(name)) {
                    folderNames.add(0, name);
                } else {
                    folderNames.add(name);
                }
            }
            return folderNames;
        }
    }

    /**
     * Returns null for an unknown name; otherwise it returns the live bucket itself.
     */
    public List<ImageViewVo> getFolderImages(String name) {
        return folderImages.get(name);
    }

    /**
     * Places a new item first in both its directory bucket and the default bucket, creating the
     * default bucket if no scan made it. After a scan the default bucket is the images list, so
     * the item also becomes that list's first entry.
     */
    public void addImage(ImageViewVo imageViewVo) {
        addToFolder(imageViewVo, 0);
        ArrayList<ImageViewVo> folderImages = this.folderImages.get(FileUtils.getDefaultName());
        if (folderImages == null) {
            folderImages = new ArrayList<>();
            putFolder(FileUtils.getDefaultName(), folderImages);
        }
        folderImages.add(0, imageViewVo);
    }
}
