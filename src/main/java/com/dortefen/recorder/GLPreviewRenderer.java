/*
 * Draws the camera preview through OpenGL ES: the camera writes into a SurfaceTexture backed by an
 * external OES texture, and each new frame triggers requestRender. onDrawFrame then latches the
 * frame and passes the texture, its transform matrix and computed texture coordinates to an effect
 * filter chained to a lens filter. Work that needs the GL context is queued with runOnDraw and
 * runs on the render thread at the start of the next drawn frame, so bindCameraPreview and
 * setImageSize take effect only then. Texture coordinates are rebuilt when rotation, view size or
 * image size change, cropping or shrinking the picture according to scaleType.
 */
package com.dortefen.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Build;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.common.RendererUtils;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.recorder.effect.EglImageFilter;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.recorder.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GLPreviewRenderer implements SurfaceTexture.OnFrameAvailableListener, CustomGLSurfaceView.Renderer {
	private BaseFilter mFilter;
	private BaseFilter effectFilter;
	private GLFrame glFrame;
	private Context mContext;
	private CustomGLSurfaceView glSurfaceView;
	/**
	 * Full-screen quad corners in clip space as x,y pairs: bottom-left, top-left, top-right,
	 * bottom-right.
	 */
	static final float[] QUAD_VERTICES = new float[] { -1f, -1f, -1f, 1f, 1f, 1f, 1f, -1f };
	private int viewWidth;
	private int viewHeight;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Four s,t pairs matching the quad corners; updateTextureTransform replaces the whole array,
	 * and onDrawFrame reads it on every frame.
	 */
	private float[] texCoords = new float[8];
	private final FloatBuffer vertexBuffer;
	/**
	 * Runnables can be added from any thread; onDrawFrame drains them in FIFO order, and all
	 * access synchronizes on the queue itself.
	 */
	private final Queue<Runnable> pendingTasks;
	private final float[] texMatrix = new float[16];

	/**
	 * -1 means no texture has been generated yet or it has been deleted.
	 */
	private int oesTextureId = -1;
	private int secondTextureId = -1;
	private SurfaceTexture surfaceTexture = null;
	/**
	 * Notified after onSurfaceChanged stores the view size, so threads waiting on it can then read
	 * a valid size.
	 */
	public final Object lock = new Object();
	private VideoRotation rotation;
	private boolean flipHorizontal;
	private boolean flipVertical;
	/**
	 * Selects which branch of updateTextureTransform applies; it is TOP_CROP unless changed.
	 */
	private ScaleType scaleType = ScaleType.TOP_CROP;
	public enum ScaleType {
		CENTER_INSIDE, CENTER_CROP, TOP_CROP
	}
	boolean enabled = true;
	RendererUtils.RenderContext renderContext = null;

	public GLPreviewRenderer(Context context, final CustomGLSurfaceView surfaceView) {
		this.mContext = context;
		this.glSurfaceView = surfaceView;
		effectFilter = new EglImageFilter(true);

		pendingTasks = new LinkedList<Runnable>();
		// A direct buffer in native byte order that holds 8 floats of 4 bytes each, so GL can read
		// it; its position is reset to 0 after filling.
		vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(QUAD_VERTICES).position(0);
		// Computes the initial coordinates while all sizes are still zero: the float divisions
		// give NaN, the casts turn the scaled sizes into 0, and both scales stay 1.
		setRotation(VideoRotation.NORMAL, false, false);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		// Can run on whatever thread delivers the frame; it only schedules a draw, and the frame
		// is latched later on the GL thread.
		glSurfaceView.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES20.glClearColor(0.07f, 0.07f, 0.07f, 1.0f);
		GLES20.glDisable(GL10.GL_DEPTH_TEST);


		if (mFilter == null) {
			// The filters survive surface recreation, but the chaining and the ApplyGLSLFilter
			// call below run again on every onSurfaceCreated.
			mFilter = new LensFilter().newFilter();
		}
		if (effectFilter != null) {
			if (mFilter != null) {
				effectFilter.setNextFilter(mFilter, null);
			}

			effectFilter.ApplyGLSLFilter(true);
		}

		if (glFrame == null) {
			glFrame = new GLFrame();
		}

	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		GLES20.glViewport(0, 0, viewWidth, viewHeight);

		synchronized (this.lock) {
			this.lock.notifyAll();
		}
		// Recomputes the coordinates for the new view size on the GL thread, the same thread that
		// reads texCoords in onDrawFrame.
		updateTextureTransform();
	}

	@Override
	public void onDrawFrame(GL10 unused) {

		// clear the drawing surface
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// set the clear color
		GLES20.glClearColor(0.07f, 0.07f, 0.07f, 1.0f);
		// Queued tasks run before updateTexImage, so a SurfaceTexture created by bindCameraPreview
		// in this pass is latched in the same frame, and a deleted one is skipped.
		synchronized (pendingTasks) {
			while (!pendingTasks.isEmpty()) {
				pendingTasks.poll().run();
			}
		}

		if (surfaceTexture != null) {
			surfaceTexture.updateTexImage();
			// The matrix can change from frame to frame, so it is fetched again after every update
			// and passed to the filter.
			surfaceTexture.getTransformMatrix(texMatrix);
			if (effectFilter != null) {
				effectFilter.nativeUpdateMatrix(texMatrix);
			}
		}
		if (effectFilter != null && texCoords != null) {
			effectFilter.nativeUpdateTexCoord(texCoords);
			// Renders at the full view size with the OES texture id, which stays -1 until
			// bindCameraPreview's task has run.
			effectFilter.RenderProcess(oesTextureId, viewWidth, viewHeight, 0, 0.0, glFrame);
		}

	}

	/**
	 * On the next drawn frame this creates the textures and the SurfaceTexture and points the
	 * camera at them; a failure in setPreviewTexture is only printed, leaving the camera without a
	 * preview target.
	 */
	public void bindCameraPreview(final Camera camera) {
		runOnDraw(new Runnable() {
			public void run() {
				int[] textures = new int[2];
				GLES20.glGenTextures(2, textures, 0);
				oesTextureId = textures[0];
				secondTextureId = textures[1];
				surfaceTexture = new SurfaceTexture(oesTextureId);
				surfaceTexture.setOnFrameAvailableListener(GLPreviewRenderer.this);
				try {
					camera.setPreviewTexture(surfaceTexture);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Queued like other GL work; once it has run, onDrawFrame stops calling updateTexImage because
	 * surfaceTexture is null.
	 */
	public void deleteTextures() {
		runOnDraw(new Runnable() {
			public void run() {
				int[] textures = new int[1];
				textures[0] = oesTextureId;
				GLES20.glDeleteTextures(1, textures, 0);
				oesTextureId = -1;
				surfaceTexture = null;
			}
		});
	}

	/**
	 * Swaps width and height for 90 or 270 degrees, so 1280x720 at 90 becomes 720x1280 and the
	 * ratio compares against an upright image; the update runs on the GL thread.
	 */
	public void setImageSize(final int width, final int height, final int rotationDegree) {
		runOnDraw(new Runnable() {
			public void run() {
				imageWidth = width;
				imageHeight = height;
				if (rotationDegree == 90 || rotationDegree == 270) {
					imageWidth = height;
					imageHeight = width;
				}
				updateTextureTransform();
			}
		});
	}

	/**
	 * Fits the image inside the view, then turns the leftover space into crop offsets or quad
	 * scaling. Example: a 1080x1920 view, a 720x960 image and rotation NORMAL give ratio =
	 * min(1.5, 2.0) = 1.5, the image becomes 1080x1440, the widths match, and textureScaleY =
	 * 1440/1920 = 0.75.
	 */
	private void updateTextureTransform() {
		// 纹理变换
		float viewWidth = GLPreviewRenderer.this.viewWidth;
		float viewHeight = GLPreviewRenderer.this.viewHeight;
		float ratio;
		// A 90 or 270 degree rotation compares the image against the view with its sides swapped.
		if (rotation == VideoRotation.ROTATION_270 || rotation == VideoRotation.ROTATION_90) {
			// 翻转
			viewWidth = GLPreviewRenderer.this.viewHeight;
			viewHeight = GLPreviewRenderer.this.viewWidth;
		}
		ratio = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
		// The scaled size is written back to the fields, so a later call made without setImageSize
		// starts from these values.
		imageWidth = (int) (imageWidth * ratio);
		imageHeight = (int) (imageHeight * ratio);

		float textureScaleX = 1f;
		float textureScaleY = 1f;
		// Only one axis gets scaled, and width is checked first; after the min ratio, at least one
		// side normally matches the view.
		if (imageWidth != viewWidth) {
			textureScaleX = imageWidth / viewWidth;
		} else if (imageHeight != viewHeight) {
			textureScaleY = imageHeight / viewHeight;
		}
		float[] vertices = QUAD_VERTICES;
		float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
		// In the example, distVertical is 0.125: adjustCoord turns each 0 into 0.125 and every
		// other value into 0.875, trimming equally from both ends.
		if (scaleType == ScaleType.CENTER_CROP) {
			float distHorizontal = (1 - textureScaleX) / 2;
			float distVertical = (1 - textureScaleY) / 2;
			textureCords = new float[] { adjustCoord(textureCords[0], distVertical), adjustCoord(textureCords[1], distHorizontal), adjustCoord(textureCords[2], distVertical),
					adjustCoord(textureCords[3], distHorizontal), adjustCoord(textureCords[4], distVertical), adjustCoord(textureCords[5], distHorizontal), adjustCoord(textureCords[6], distVertical),
					adjustCoord(textureCords[7], distHorizontal), };
		} else if (scaleType == ScaleType.TOP_CROP) {
			// TOP_CROP uses the full leftover: with 0.25, clampCoord keeps each 1 and turns every
			// other value into 0.25, so the whole trim comes off the low end.
			float distHorizontal = (1 - textureScaleX);
			float distVertical = (1 - textureScaleY);
			textureCords = new float[] { clampCoord(textureCords[0], distVertical), clampCoord(textureCords[1], distHorizontal), clampCoord(textureCords[2], distVertical),
					clampCoord(textureCords[3], distHorizontal), clampCoord(textureCords[4], distVertical), clampCoord(textureCords[5], distHorizontal), clampCoord(textureCords[6], distVertical),
					clampCoord(textureCords[7], distHorizontal), };
		} else {
			// CENTER_INSIDE keeps every texel and shrinks the quad instead; in the example, the y
			// corners become ±0.75.
			vertices = new float[] { vertices[0] * textureScaleX, vertices[1] * textureScaleY, vertices[2] * textureScaleX, vertices[3] * textureScaleY, vertices[4] * textureScaleX,
					vertices[5] * textureScaleY, vertices[6] * textureScaleX, vertices[7] * textureScaleY };
		}

		vertexBuffer.clear();
		vertexBuffer.put(vertices).position(0);
		texCoords = textureCords;
	}

	public void setRotation(final VideoRotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		GLPreviewRenderer.this.rotation = rotation;
		GLPreviewRenderer.this.flipHorizontal = flipHorizontal;
		GLPreviewRenderer.this.flipVertical = flipVertical;
		// Runs on the caller's thread, unlike setImageSize, which queues its update.
		updateTextureTransform();
	}

	/**
	 * Tasks run only when a frame is next drawn, in the order they were added.
	 */
	protected void runOnDraw(final Runnable runnable) {
		synchronized (pendingTasks) {
			pendingTasks.add(runnable);
		}
	}

	private float adjustCoord(float coord, float dis) {
		return coord != 0.0f ? (1.0f - dis) : dis;
	}

	private float clampCoord(float coord, float dis) {
		return coord != 1.0f ? (dis) : 1.0f;
	}

}
