package com.ralsavex.uilib.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;

@Keep
public class ImageViewVo implements Parcelable {

    public static final String TYPE_PICTURE = "picture";//图片
    public static final String TYPE_VIDEO = "video";//视频
    /**
     * Values intended for fromMediaStore, which covertVideoVo passes on as the video's from-local
     * value.
     */
    public static final String FROM_TAKE_PHOTO = "0";//相机拍的图
    public static final String FROM_MEDIA_STORE = "1";//媒体库的图


    private String type;

    private PictureTemplateVo templateVo;//从模板传来的，第一张图的模板

    private String actualPath;//实际上传的地址。可能是项目内图片地址，也可能是文件地址。

    private String thumbnailPath;//缩略图地址：项目内图片地址或文件地址

    private double lat;// 纬度

    private double lng;// 经度

    /**
     * No range is enforced; the value is stored as given.
     */
    private float uploadPercent;

    /**
     * Kept as text; nothing in this class parses it.
     */
    private String aspectRatio;// 图片的宽高比(宽/高)

    /**
     * Besides being transient, it is not written to the parcel, so an unparcelled copy always
     * reads false.
     */
    private transient boolean swapSelected;// 交换选中标识(主要用于排序,不参与图片选择)

    private int position;//该图片的位置

    private boolean isCover;//该图是否是第一张图片

    private boolean isBeautified;//是否美颜过

    private String beautifiedPath;//美颜后的图片地址

    private String picMd5;

    private String pHash;

    private String videoMd5;

    private String videoSize;

    private String voiceContent;

    private long duringTime;

    private int width;

    private int height;

    private boolean selected;

    /**
     * A free-form string; setFromMediaStore does not check it against the FROM_* constants.
     */
    private String fromMediaStore;

    private long createTime;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setpHash(String pHash) {
        this.pHash = pHash;
    }

    public String getpHash() {
        return pHash;
    }

    public void setPicMd5(String picMd5) {
        this.picMd5 = picMd5;
    }

    public String getPicMd5() {
        return picMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public boolean isBeautified() {
        return isBeautified;
    }

    public void setBeautified(boolean beautified) {
        isBeautified = beautified;
    }

    public String getBeautifiedPath() {
        return beautifiedPath;
    }

    public void setBeautifiedPath(String beautifiedPath) {
        this.beautifiedPath = beautifiedPath;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public boolean isCover() {
        return isCover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * 获取上传文件路径
     */
    public String getActualPath() {
        return actualPath;
    }

    /**
     * 返回用于长图展示的url
     *
     * @return 返回用于长图展示的url
     */
    public String getSchemaActualPath() {
        // For network paths, width 0 is what reaches the resize helper.
        return getSchemaActualPath(0);
    }

    /**
     * 返回用于长图展示的url
     *
     * @return 返回用于长图展示的url
     */
    public String getSchemaActualPath(int width){
        if(isNativePicturePath(actualPath)){
            return "file://" +actualPath;
        }
        // Network, empty and separator-free values all reach the resize helper, null included.
        return ImageUtils.resizeUrlDefault(actualPath, width);
    }

    /**
     * 返回用于缩略图展示的url
     *
     * @return 返回用于缩略图展示的url
     */
    public String getSchemaThumbnailPath() {
        return getSchemaThumbnailPath(0);
    }

    /**
     * 返回用于缩略图展示的url
     *
     * @return 返回用于缩略图展示的url
     */
    public String getSchemaThumbnailPath(int width){
        // Uses the fallback getter, so an empty thumbnail resolves to actualPath.
        String url = getThumbnailPath();
        if(isNativePicturePath(url)){
            return "file://" +url;
        }
        return ImageUtils.resizeUrlDefault(url, width);
    }

    /**
     * 是否是本地路径
     *
     * @return true：本地路径 false：网络路径
     */
    public static boolean isNativePicturePath(String url) {
        // All three conditions must hold: non-empty, not reported as a network URL by the URL
        // provider, and containing a path separator; a bare name like a.jpg therefore counts as
        // not local.
        return !TextUtils.isEmpty(url) && !AppUtils.getUrlProvider().isNetUrl(url) && url.contains(File.separator);
    }

    /**
     * 设置要上传文件地址或网络地址
     */
    public void setActualPath(String actualPath) {
        this.actualPath = actualPath;
    }

    /**
     * 获取缩略图地址，若无缩略图则使用actualPath
     */
    public String getThumbnailPath() {
        // When the helper treats thumbnailPath as empty, actualPath is returned instead, so an
        // item without a separate thumbnail shows its main image.
        if (AppUtils.getCommonHelper().isEmpty(thumbnailPath, false)) {
            return actualPath;
        }
        return thumbnailPath;
    }

    /**
     * 获取缩略图地址，若无缩略图则不处理。
     */
    public String getRealThumbnailPath() {
        // Unlike getThumbnailPath, this applies no fallback and may return null or an empty value.
        return thumbnailPath;
    }

    /**
     * 设置缩略图地址（可能是项目内图片的地址，也可能是文件地址）
     */
    public void setThumbnailPath(String thumbnailPathNet) {
        this.thumbnailPath = thumbnailPathNet;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSwapSelected() {
        return swapSelected;
    }

    public void setSwapSelected(boolean swapSelected) {
        this.swapSelected = swapSelected;
    }

    /**
     * 是否为网络图片
     *
     * @return true 网络图片
     */
    public boolean isNetworkPic() {
        return actualPath != null && (actualPath.toLowerCase().startsWith("http") || actualPath.toLowerCase().startsWith("https"));
    }

    public float getUploadPercent() {
        return uploadPercent;
    }

    /**
     * 已过时,使用getUploadPercent
     *
     * @see ImageViewVo#getUploadPercent()
     */
    @Deprecated
    public float getUploadPrecent() {
        // Both misspelled accessors read and write the same uploadPercent field as the current
        // ones.
        return getUploadPercent();
    }

    public void setUploadPercent(float uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    /**
     * 已过时,使用setUploadPercent
     *
     * @see ImageViewVo#setUploadPercent(float)
     */
    @Deprecated
    public void setUploadPrecent(float uploadPrecent) {
        this.uploadPercent = uploadPrecent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<ImageViewVo> CREATOR = new Creator<ImageViewVo>() {
        @Override
        public ImageViewVo createFromParcel(Parcel parcel) {
            return new ImageViewVo(parcel);
        }

        @Override
        public ImageViewVo[] newArray(int size) {
            return new ImageViewVo[size];
        }
    };

    public ImageViewVo() {
    }

    /**
     * Read order mirrors writeToParcel field by field; a new field must be added at the same place
     * in both, or every later value is read from the wrong bytes.
     */
    protected ImageViewVo(Parcel parcel) {
        type = parcel.readString();
        templateVo = parcel.readParcelable(PictureTemplateVo.class.getClassLoader());
        actualPath = parcel.readString();
        thumbnailPath = parcel.readString();
        lat = parcel.readDouble();
        lng = parcel.readDouble();
        uploadPercent = parcel.readFloat();
        aspectRatio = parcel.readString();
        position = parcel.readInt();
        // Booleans travel as single bytes, and any nonzero byte means true.
        isCover = parcel.readByte() != 0;
        isBeautified = parcel.readByte() != 0;
        beautifiedPath = parcel.readString();
        picMd5 = parcel.readString();
        pHash = parcel.readString();
        videoMd5 = parcel.readString();
        videoSize = parcel.readString();
        voiceContent = parcel.readString();
        duringTime = parcel.readLong();
        width = parcel.readInt();
        height = parcel.readInt();
        selected = parcel.readByte() != 0;
        fromMediaStore = parcel.readString();
        createTime = parcel.readLong();
    }

    /**
     * Only the path and aspect ratio are set; every other field keeps its default.
     */
    public static ImageViewVo newInstance(String imagePath, String aspectRatio) {
        ImageViewVo imageViewVo = new ImageViewVo();
        imageViewVo.setActualPath(imagePath);
        imageViewVo.setAspectRatio(aspectRatio);
        return imageViewVo;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setTemplateVo(PictureTemplateVo templateVo) {
        this.templateVo = templateVo;
    }

    public PictureTemplateVo getTemplateVo() {
        return templateVo;
    }

    public void setFromMediaStore(String fromMediaStore) {
        this.fromMediaStore = fromMediaStore;
    }

    public String getFromMediaStore() {
        return fromMediaStore;
    }

    @Override
    public String toString() {
        return "ImageViewVo{" +
                "type='" + type + '\'' +
                ", templateVo=" + templateVo +
                ", actualPath='" + actualPath + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", uploadPercent=" + uploadPercent +
                ", aspectRatio='" + aspectRatio + '\'' +
                ", swapSelected=" + swapSelected +
                ", position=" + position +
                ", isCover=" + isCover +
                ", isBeautified=" + isBeautified +
                ", beautifiedPath='" + beautifiedPath + '\'' +
                ", picMd5='" + picMd5 + '\'' +
                ", pHash='" + pHash + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", duringTime=" + duringTime +
                ", width=" + width +
                ", height=" + height +
                ", selected=" + selected +
                ", fromMediaStore=" + fromMediaStore +
                '}';
    }

    public ImageViewVo cloneNewImageVo() {
        // The template object is shared, not copied: clearing hasPicture here changes it for both
        // items.
        PictureTemplateVo templateVo = getTemplateVo();
        if (templateVo != null) {
            templateVo.hasPicture = false;
        }
        ImageViewVo imageViewVo = new ImageViewVo();
        imageViewVo.setTemplateVo(templateVo);
        imageViewVo.setCover(isCover());
        imageViewVo.setPosition(getPosition());

        // After this call, this item no longer has a template. The new item owns it, along with
        // the cover flag and position; paths and metadata are not carried over.
        setTemplateVo(null);

        return imageViewVo;
    }

    /**
     * Fields not set below, such as location, aspect ratio and upload progress, are not
     * transferred to the VideoVo.
     */
    public VideoVo covertVideoVo() {
        VideoVo videoVo = new VideoVo();

        // Each path is routed by isNativePicturePath into either its local field or its URL field,
        // so only one of each pair is set.
        if(isNativePicturePath(getThumbnailPath())) {
            videoVo.setPicLocalPath(getThumbnailPath());
        } else {
            videoVo.setPicUrl(getThumbnailPath());
        }


        if(isNativePicturePath(getActualPath())) {
            videoVo.setVideoLocalPath(getActualPath());
        } else {
            videoVo.setVideoUrl(getActualPath());
        }

        videoVo.setPicmd5(getPicMd5());
        videoVo.setVideomd5(getVideoMd5());
        // Duration and create time become decimal strings; for example, 15000 becomes 15000 as
        // text.
        videoVo.setRecordTime(String.valueOf(getDuringTime()));
        videoVo.setVideoSize(getVideoSize());
        videoVo.setWidth(getWidth());
        videoVo.setHeight(getHeight());
        videoVo.setVoiceContent(getVoiceContent());
        videoVo.setCreateTime(String.valueOf(getCreateTime()));
        videoVo.setFromLocal(getFromMediaStore());
        return videoVo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        // The flags are forwarded to the nested template's own parcel writing.
        parcel.writeParcelable(templateVo, i);
        parcel.writeString(actualPath);
        parcel.writeString(thumbnailPath);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeFloat(uploadPercent);
        parcel.writeString(aspectRatio);
        parcel.writeInt(position);
        // Booleans are written as 1 or 0 bytes to match the byte reads in the Parcel constructor.
        parcel.writeByte((byte) (isCover ? 1 : 0));
        parcel.writeByte((byte) (isBeautified ? 1 : 0));
        parcel.writeString(beautifiedPath);
        parcel.writeString(picMd5);
        parcel.writeString(pHash);
        parcel.writeString(videoMd5);
        parcel.writeString(videoSize);
        parcel.writeString(voiceContent);
        parcel.writeLong(duringTime);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(fromMediaStore);
        parcel.writeLong(createTime);
    }
}
