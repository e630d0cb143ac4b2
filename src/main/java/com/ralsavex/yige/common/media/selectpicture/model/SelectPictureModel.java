/*
 * Observable holder of a picture-selection list plus an optional separate video, per-kind limits,
 * and flags such as original-image and committed. Each change to the list or the video calls
 * setChanged and then notifyObservers, which java.util.Observable requires before observers are
 * told; the argument is a SelectPictureChangeEvent holding the added or deleted index and the
 * caller's token, or null when syncPaths finds a mismatch. Items are matched by actual path, not
 * identity. getAllVos hands out the live list, while getImageViewVos returns a copy.
 */
package com.ralsavex.yige.common.media.selectpicture.model;

import androidx.annotation.Nullable;

import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.VideoVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class SelectPictureModel extends Observable {

    /**
     * Never null after construction: both constructors replace a null list with an empty
     * LinkedList.
     */
    private List<ImageViewVo> imageViewVos;

    /**
     * A single video kept outside the list; getAllSelectedVideoCount counts it as one.
     */
    private VideoVo mVideoData;

    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * videoMaxLength defaults to 30 and the two limits to -1; this class stores them without
     * checking them against the list.
     */
    private int videoMaxLength = 30;
    private int videoLimit = -1;
    private int imageLimit = -1;
    public int getVideoMaxLength() {
        return videoMaxLength;
    }

    public void setVideoMaxLength(int videoMaxLength) {
        this.videoMaxLength = videoMaxLength;
    }



    public int getVideoLimit() {
        return videoLimit;
    }

    public void setVideoLimit(int videoLimit) {
        this.videoLimit = videoLimit;
    }

    public int getImageLimit() {
        return imageLimit;
    }

    public void setImageLimit(int imageLimit) {
        this.imageLimit = imageLimit;
    }

    /**
     * Counts list items whose type is not "video", so an item with a null type counts as an image;
     * getVideoCount counts the rest.
     */
    public int getImageCount() {
        int result = 0;
        if (imageViewVos != null) {
            for (ImageViewVo imageViewVo : imageViewVos) {
                if (!"video".equals(imageViewVo.getType())) {
                    result++;
                }
            }
        }
        return result;
    }

    public int getVideoCount() {
        int result = 0;
        if (imageViewVos != null) {
            for (ImageViewVo imageViewVo : imageViewVos) {
                if ("video".equals(imageViewVo.getType())) {
                    result++;
                }
            }
        }
        return result;
    }



    /**
     * E.g. two video items in the list plus a separate video gives 3.
     */
    public int getAllSelectedVideoCount() {
        int result = (mVideoData != null ? 1 : 0);
        result += getVideoCount();
        return result;
    }

    private boolean videoHasChanged = false;

    public boolean isVideoHasChanged() {
        return videoHasChanged;
    }

    public void setVideoHasChanged(boolean videoHasChanged) {
        this.videoHasChanged = videoHasChanged;
    }

    private boolean showVideoList = false;

    public boolean isShowVideoList() {
        return showVideoList;
    }

    public void setShowVideoList(boolean showVideoList) {
        this.showVideoList = showVideoList;
    }

    /**
     * The live list: changes made through it send no notification.
     */
    public List<ImageViewVo> getAllVos() {
        return imageViewVos;
    }

    /**
     * Takes a copy of the other model's list, via getImageViewVos, and its original flag; the
     * items are shared, and all other fields keep their defaults.
     */
    public SelectPictureModel(SelectPictureModel model){
        if(model != null){
            imageViewVos = model.getImageViewVos();
            supportOriginal = model.isSupportOriginal();

        }
        if(imageViewVos == null){
            imageViewVos = new LinkedList<ImageViewVo>();
        }

    }
    /**
     * Each path becomes an item already marked selected; a null list gives an empty model.
     */
    public SelectPictureModel(@Nullable List<String> paths) {
        imageViewVos = toImageViewVos(paths);
        if(imageViewVos == null){
            imageViewVos = new LinkedList<ImageViewVo>();
        }

    }

    @Nullable
    private static List<ImageViewVo> toImageViewVos(List<String> paths) {
        if (paths == null) {
            return null;
        }
        List<ImageViewVo> result = new LinkedList<ImageViewVo>();
        for (String path : paths) {
            ImageViewVo vo = new ImageViewVo();
            vo.setActualPath(path);
            vo.setSelected(true);
            result.add(vo);
        }
        return result;
    }

    /**
     * Ignores null and any item whose path is already present; otherwise marks it selected,
     * appends it and reports its index, the last one, as the add position with the token.
     */
    public void addSelected(final @Nullable ImageViewVo vo, final String token) {
        if (vo == null || containsImage(vo)) {
            return;
        }
        vo.setSelected(true);
        SelectPictureChangeEvent event = new SelectPictureChangeEvent();
        if (this.imageViewVos.add(vo)) {
            setChanged();
            event.setAddPosition(imageViewVos.indexOf(vo));
            event.setToken(token);
            notifyObservers(event);
        }
    }
    /**
     * Sends an add event for pos without touching the list.
     */
    public void notifyImageAdded(int pos, final String token) {
        SelectPictureChangeEvent event = new SelectPictureChangeEvent();
        setChanged();
        event.setAddPosition(pos);
        event.setToken(token);
        notifyObservers(event);
    }

    /** Same as {@link #notifyImageAdded(int, String)}, under the name the album presenter uses. */
    public void notifyItemChanged(int pos, final String token) {
        notifyImageAdded(pos, token);
    }

    /** Same as {@link #removeImage(ImageViewVo, String)}, under the name the album presenter uses. */
    public void removeSelected(final @Nullable ImageViewVo vo, final String token) {
        removeImage(vo, token);
    }

    public int getTotalLength() {
        return imageViewVos.size();
    }

    /**
     * Removes the first item whose actual path equals the given one and reports its former index
     * as the delete position. The passed item is marked unselected before the search; null or
     * empty paths are ignored.
     */
    public void removeImage(final @Nullable ImageViewVo vo, final String token) {
        if (vo == null || StringUtils.isNullOrEmpty(vo.getActualPath())) {
            return;
        }
        vo.setSelected(false);
        int pos = -1;
        for (int i = 0; i < imageViewVos.size(); ++i) {
            if (imageViewVos.get(i) != null
                    && vo.getActualPath().equals(imageViewVos.get(i).getActualPath())) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        SelectPictureChangeEvent event = new SelectPictureChangeEvent();
        event.setDeletePosition(pos);
        ImageViewVo removed = imageViewVos.remove(pos);
        if (removed != null) {
            setChanged();
            event.setToken(token);
            notifyObservers(event);
        }
    }

    /**
     * Notifies with a null argument when the list and allPaths differ at any index or in length; a
     * null allPaths counts as different only when the list is non-empty. E.g. list [a, b] with
     * paths [a, b, c] matches index by index but differs in length, so observers are notified.
     */
    public void syncPaths(List<String> allPaths) {
        boolean needNotify = false;
        for (int i = 0; i < imageViewVos.size(); ++i) {
            if (allPaths != null
                    && allPaths.size() > i
                    && allPaths.get(i) != null
                    && imageViewVos.get(i) != null) {
                if (!allPaths.get(i).equals(imageViewVos.get(i).getActualPath())) {
                    needNotify = true;
                    break;
                }
            } else {
                needNotify = true;
                break;
            }
        }
        boolean lengthEqual = true;
        if (allPaths != null) {
            if (imageViewVos.size() != allPaths.size()) {
                lengthEqual = false;
            }
        }
        if (needNotify || !lengthEqual) {
            setChanged();
            notifyObservers(null);
        }
    }

    /**
     * Compares by path, not identity; an item with a null or empty path is never reported as
     * contained.
     */
    public boolean containsImage(final ImageViewVo vo) {
        boolean contains = false;
        if (vo == null || StringUtils.isNullOrEmpty(vo.getActualPath())) {
            return false;
        }
        for (int i = 0; i < imageViewVos.size(); ++i) {
            if(imageViewVos.get(i) != null
                    && vo.getActualPath().equals(imageViewVos.get(i).getActualPath())){
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Paths in list order, skipping null items; an item's null path is still added.
     */
    public ArrayList<String> getAllVoPaths(){
        if(imageViewVos == null){
            return null;
        }
        ArrayList<String> results = new ArrayList<String>();
        for (ImageViewVo vo : imageViewVos) {
            if(vo == null){
                continue;
            }
            results.add(vo.getActualPath());
        }
        return results;
    }

    /**
     * One-way flag set by commit; nothing here resets it.
     */
    private boolean hasCommitted = false;

    public boolean isCommitted() {
        return hasCommitted;
    }

    public void commit() {
        hasCommitted = true;
    }

    private String topSelectPicTip;

    public String getTopSelectPicTip() {
        return topSelectPicTip;
    }

    public void setTopSelectPicTip(String topSelectPicTip) {
        this.topSelectPicTip = topSelectPicTip;
    }

    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public VideoVo getVideoData() {
        return mVideoData;
    }

    /**
     * Add position 0 when a video appears, delete position 0 when it is cleared, neither when one
     * video replaces another; observers are notified in every case.
     */
    public void setVideoData(VideoVo videoData) {
        SelectPictureChangeEvent event = new SelectPictureChangeEvent();
        if (mVideoData == null && videoData != null) {
            event.setAddPosition(0);
        }
        if (mVideoData != null && videoData == null) {
            event.setDeletePosition(0);
        }
        mVideoData = videoData;
        setChanged();
        notifyObservers(event);
    }

    /**
     * Callers may add to or remove from the result without affecting the model, but the items
     * themselves are shared.
     */
    public ArrayList<ImageViewVo> getImageViewVos() {
        // 重新生成一个List返回，保持原始的imageViewVos的一致性
        ArrayList<ImageViewVo> list=new ArrayList<>();
        if(!ListUtil.isEmpty(imageViewVos)){
            list.addAll(imageViewVos);
        }
        return list;
    }

    /**
     * Whether the original image is requested; read and toggled by the preview popup.
     */
    private boolean supportOriginal = false;

    public boolean isSupportOriginal() {
        return supportOriginal;
    }

    public void setSupportOriginal(boolean supportOriginal) {
        this.supportOriginal = supportOriginal;
    }
}
