/*
 * Draws video frames from a SurfaceTexture-backed external OES texture onto a full-screen quad
 * with OpenGL ES 2.0, applying optional sharpening plus brightness, contrast and saturation in the
 * fragment shader. onInit builds the vertex buffers, creates the texture and its SurfaceTexture,
 * then compiles the program. Each onDrawFrame waits under the inherited lock until
 * onFrameAvailable or a setter raises frameReady, latches the newest image and its transform, and
 * draws once, or twice in split-screen mode. Setters map a 0–100 progress onto a float range, mark
 * a dirty flag and wake the draw loop, and updateUniforms uploads only dirty values on the next
 * draw. A pending snapshot reads back the framebuffer after drawing and leaves PNG encoding to a
 * background thread.
 */
package com.ixvevik.player.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.util.ShaderUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.CountDownLatch;

public class GlRenderEngine extends RenderEngine implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "TextureSurfaceRenderer";
    /**
     * Passes the transformed texture coordinate on, and precomputes the four neighbours one texel
     * away (the factors are 1/width and 1/height) plus the weights for a five-tap sharpen. With
     * sharpness 1 the centre weight is 5 and each edge weight is 1, so the weights sum to 1 and
     * flat areas keep their colour.
     */
    private static final String vertexShaderCode =
          "attribute vec4 vPosition;\n"
        + "attribute vec4 vTexCoordinate;\n"
        + "uniform mat4 textureTransform;\n"
        + "varying vec2 v_TexCoordinate;\n"
        + "uniform float imageWidthFactor;\n"				// 图片宽度方向的参数
        + "uniform float imageHeightFactor;\n"				// 图片高度方向的参数
        + "uniform float sharpness;\n"						// 锐化强度参数
        + "varying vec2 leftTextureCoordinate;\n"			// 左侧坐标
        + "varying vec2 rightTextureCoordinate;\n"			// 右侧坐标
        + "varying vec2 topTextureCoordinate;\n"			// 上方坐标
        + "varying vec2 bottomTextureCoordinate;\n"			// 下方坐标
        + "varying float centerMultiplier;\n"				// 中心乘数因子
        + "varying float edgeMultiplier;\n"					// 边缘乘数因子
        + "void main () {\n"
        + "\t  v_TexCoordinate = (textureTransform * vTexCoordinate).xy;\n"
        + "\t gl_Position = vPosition;\n"
        + "vec2 widthStep = vec2(imageWidthFactor, 0.0);\n"// 水平步长
        + "vec2 heightStep = vec2(0.0, imageHeightFactor);\n"// 垂直步长
        + "leftTextureCoordinate = v_TexCoordinate - widthStep;\n"// 纹理坐标向左
        + "rightTextureCoordinate = v_TexCoordinate + widthStep;\n"// 纹理坐标向右
        + "topTextureCoordinate = v_TexCoordinate + heightStep;\n"// 顶部纹理
        + "bottomTextureCoordinate = v_TexCoordinate - heightStep;\n"// 底部纹理
        + "centerMultiplier = 1.0 + 4.0 * sharpness;\n"// 中心像素的乘数因子
        + "edgeMultiplier = sharpness;\n"// 边缘像素的乘数因子
        + "}";

    /**
     * Samples the external texture, which needs the OES extension line. The neighbour taps are
     * skipped when ui_SharpenEnable is 0. Contrast scales around the 0.5 midpoint and brightness
     * is then added: a channel of 0.7 with contrast 1.12 and brightness 0 becomes 0.724. A
     * saturation within 0.001 of 1 skips the grey mix; otherwise values above 1 push colours past
     * the original, away from the luminance grey.
     */
    private static final String fragmentShaderCode =
        "#extension GL_OES_EGL_image_external : require\n"
      + " precision highp float;\n"
      + "uniform samplerExternalOES texture;\n"
      + "uniform int  ui_SharpenEnable;\n"					// 是否开启锐化
      + "uniform   lowp  float brightness;\n"				// 图像亮度调整的参数
      + "uniform   lowp  float contrast;\n"					// 图像对比度调整的参数
      + "uniform   lowp  float saturation;\n"				// 饱和度
      + "varying vec2 v_TexCoordinate;\n"
      + "varying highp vec2 leftTextureCoordinate;\n"		// 左侧坐标
      + "varying highp vec2 rightTextureCoordinate;\n"		// 右侧坐标
      + "varying highp vec2 topTextureCoordinate;\n"		// 上方坐标
      + "varying highp vec2 bottomTextureCoordinate;\n"		// 下方坐标
      + "varying highp float centerMultiplier;\n"			// 中心乘数因子
      + "varying highp float edgeMultiplier;\n"				// 边缘乘数因子
      + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
      + "void main () {\n"
      + "\t vec3 color;\n"
      + "if (ui_SharpenEnable == 0) {\n"					// 【原图模式】
      + "\tcolor = texture2D(texture, v_TexCoordinate).rgb;\n"
      + "\t} else { \n"									// 【锐化模式】
      + "\tmediump vec3 textureColor;\n"
      + "mediump vec3 leftTextureColor;\n"
      + "mediump vec3 rightTextureColor;\n"
      + "mediump vec3 topTextureColor;\n"
      + "mediump vec3 bottomTextureColor;\n"
      + "textureColor = texture2D(texture, v_TexCoordinate).rgb;\n"
      + "leftTextureColor = texture2D(texture, leftTextureCoordinate).rgb;\n"
      + "rightTextureColor = texture2D(texture, rightTextureCoordinate).rgb;\n"
      + "topTextureColor = texture2D(texture, topTextureCoordinate).rgb;\n"
      + "bottomTextureColor = texture2D(texture, bottomTextureCoordinate).rgb;\n"
      + "color = textureColor * centerMultiplier - (leftTextureColor + rightTextureColor + topTextureColor + bottomTextureColor) * edgeMultiplier;\n"
      + "}"
      + "highp vec4 adjustColor = vec4((color.rgb - vec3(0.5)) * contrast + vec3(0.5)  + vec3(brightness), 1);\n"
      + "if ((saturation - 1.0) < 0.001 && (saturation - 1.0) > -0.001) {\n"
      + "gl_FragColor = adjustColor;\n"
      + "} else {\n"
      + "lowp float luminance = dot(adjustColor.rgb, luminanceWeighting);\n"
      + "lowp vec3 greyScaleColor = vec3(luminance);\n"
      + "gl_FragColor = vec4(mix(greyScaleColor, adjustColor.rgb, saturation), adjustColor.w);\n"
      + "}\n"
      + "}";

	// 以下4个顶点被用来画两个三角形，组成一个矩形。
	private static float VERTEX_COORDS[] = {
		-1f,   1f,  // top left
		-1f,  -1f,  // bottom left
		1f,  -1f,  // bottom right
		1f,   1f // top right
	};

	//定义绘制顺序，用两个三角形来绘制正方形
	private static short INDICES[] = {0, 1, 2, 0, 2, 3};
	
	/**
	 * Progress 0..100 maps linearly onto sharpness 0..4.
	 */
	private static float SHARPNESS_MIN = 0; 
	private static float SHARPNESS_MAX = 4;
	
	private static float ONE = 1.0f;
	private static float ZERO = 0.0f;
	/**
	 * Brightness is an offset added to every channel, ranging from -1 to 1.
	 */
	private static float BRIGHTNESS_MIN = -ONE;
	private static float BRIGHTNESS_MAX = ONE;
	private static float DEFAULT_BRIGHTNESS = ZERO;
	
	private static float CONTRAST_MIN = 0;
	private static float CONTRAST_MAX = 4;
	/**
	 * Progress 28 gives 4 * 28 / 100 = 1.12, so this default equals a slider position of 28.
	 */
	private static float DEFAULT_CONTRAST = 1.12f;
	
	private static float SATURATION_MIN = 0.0f;
	private static float SATURATION_MAX = 2.0f;
	/**
	 * Progress 55 gives 2 * 55 / 100 = 1.10, matching this default.
	 */
	private static float DEFAULT_SATURATION = 1.10f;
	
	/**
	 * Direct buffers in native byte order, because GL reads them through client-side pointers
	 * during each draw call.
	 */
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	// 每个顶点的纹理坐标 (vec4)
	private float[] textureCoords = {
			0.f, 1.0f, 0.f, 1.f,
			0.f, 0.f, 0.f, 1.0f,
			1.0f, 0.f, 0.f, 1.0f,
			1.0f, 1.0f, 0.f, 1.0f
	};
	/**
	 * Holds four vec4 coordinates for vTexCoordinate; the shader multiplies them by the
	 * SurfaceTexture transform.
	 */
	private FloatBuffer textureCoordBuffer;

	private SurfaceTexture surfaceTexture;
	
	/**
	 * Slot 0 receives the GL name of the external texture the SurfaceTexture writes frames into.
	 */
	private int[] textureIds = new int[1];
	private int program;
	
	/**
	 * Guarded by the inherited lock: requestRender sets it and onDrawFrame clears it after
	 * latching a frame.
	 */
	private boolean frameReady = false;
	private boolean splitScreen = false;

	private float sharpness = 0.00f;
	/**
	 * All dirty flags start true so the first draw uploads every uniform; a fresh program's
	 * uniforms are zero, and a contrast of 0 would turn the picture flat grey.
	 */
	private boolean sharpnessDirty = true;

	private boolean brightnessDirty = true;
	private float brightness = DEFAULT_BRIGHTNESS;
	
	private boolean contrastDirty = true;
	private float contrast = DEFAULT_CONTRAST;
	
	private boolean saturationDirty = true;
	private float saturation = DEFAULT_SATURATION;
	
	/**
	 * Set by requestSnapshot and consumed right after the next draw.
	 */
	private boolean snapshotPending = false;
	private FloatBuffer texelSizeBuffer;

	/**
	 * Turns the read-back RGBA pixels into a bitmap, scales it to the requested size, flips it
	 * vertically because glReadPixels rows start at the bottom, and encodes PNG. The listener is
	 * called from finally, so if encoding throws it still receives whatever bytes were written,
	 * possibly an empty array.
	 */
	protected class SnapshotThread extends Thread {
		private final ByteBuffer pixels;
		private final int width;
		private final int height;
		private final int targetWidth;
		private final int targetHeight;
		private final IMGVideoView.ISnapShotListener listener;

		public SnapshotThread(ByteBuffer pixelBuffer, int w, int h, int targetW, int targetH, IMGVideoView.ISnapShotListener l) {
			pixels = pixelBuffer;
			width = w;
			height = h;
			targetWidth = targetW;
			targetHeight = targetH;
			listener = l;
		}

		@Override
		public void run() {
			MGLog.i(TAG,"snapshotAsync tid run start");
			ByteArrayOutputStream out = null;
			try {
				out = new ByteArrayOutputStream();
				Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// The buffer must hold width * height * 4 bytes from position 0, which readPixels
				// provides.
				source.copyPixelsFromBuffer(pixels);
				
				Matrix m = new Matrix();
				// A 1920x1080 view with a 480x270 target scales by 0.25 on both axes before the
				// flip.
				m.setScale((float)targetWidth / (float)width, (float)targetHeight / (float)height);
				m.postScale(1.0f, -1.0f);
				Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
				
				// PNG is lossless, so the quality value of 90 is ignored.
				scaled.compress(Bitmap.CompressFormat.PNG, 90, out );
				scaled.recycle();
				source.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					if (listener != null) {
						listener.onComplete(out.toByteArray());
					}
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Locations are cached by initProgram and stay valid only while the program exists.
	 */
	int textureLoc;
	int texCoordLoc;
	int positionLoc;
	int transformLoc;
	int sharpenEnableLoc;
	int sharpnessLoc;
	int brightnessLoc;
	int contrastLoc;
	int saturationLoc;
	int imageWidthFactorLoc; // 图片宽度方向的参数
	int imageHeightFactorLoc; // 图片高度方向的参数
	int singleStepOffsetLoc;
	/**
	 * Two floats holding 2/width and 2/height, uploaded through texelSizeBuffer.
	 */
	float[] texelSize = new float[2];

	/**
	 * Refilled from the SurfaceTexture on every frame, so it matches the image that was latched
	 * last.
	 */
	private float[] transformMatrix = new float[16];
	
	/**
	 * No GL objects are made here; onInit creates them.
	 */
	public GlRenderEngine(SurfaceTexture texture, CountDownLatch latch) {
		super(texture, latch);
    }
	
    /**
     * Compiles both shaders, links them and looks up every location. glUseProgram leaves this
     * program current, and the uniform calls in updateUniforms depend on that because they name no
     * program.
     */
    private void initProgram() {
        int vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        program = ShaderUtils.createProgram(vertexShader, fragmentShader, new String[] {"texture", "vPosition", "vTexCoordinate", "textureTransform"});

        GLES20.glUseProgram(program);

        textureLoc = GLES20.glGetUniformLocation(program, "texture");
        texCoordLoc = GLES20.glGetAttribLocation(program, "vTexCoordinate");
        positionLoc = GLES20.glGetAttribLocation(program, "vPosition");
        transformLoc = GLES20.glGetUniformLocation(program, "textureTransform");
        sharpenEnableLoc = GLES20.glGetUniformLocation(program, "ui_SharpenEnable");
        imageWidthFactorLoc = GLES20.glGetUniformLocation(program, "imageWidthFactor");
        imageHeightFactorLoc = GLES20.glGetUniformLocation(program, "imageHeightFactor");
        sharpnessLoc = GLES20.glGetUniformLocation(program, "sharpness");
        brightnessLoc = GLES20.glGetUniformLocation(program, "brightness");
        contrastLoc = GLES20.glGetUniformLocation(program, "contrast");
        saturationLoc = GLES20.glGetUniformLocation(program, "saturation");
        singleStepOffsetLoc = GLES20.glGetUniformLocation(program, "singleStepOffset");
    }

    /**
     * Six indices at 2 bytes each and eight floats at 4 bytes each size the two buffers.
     */
    private void initBuffers() {
    	ByteBuffer indexBb = ByteBuffer.allocateDirect(INDICES.length * 2);
		indexBb.order(ByteOrder.nativeOrder());
		indexBuffer = indexBb.asShortBuffer();
		indexBuffer.put(INDICES);
		indexBuffer.position(0);
	    
		ByteBuffer bb = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(VERTEX_COORDS);
		vertexBuffer.position(0);
    }
    
    /**
     * Needs a current GL context. The texture is bound to the external target, and the
     * SurfaceTexture wrapped around it, the one getSurfaceTexture returns, calls onFrameAvailable
     * on this object.
     */
    private void setupTexture() {
    	MGLog.i(TAG, "setupTexture");
    	MGLog.i(TAG, "textureCoords =" + textureCoords +"  textureCoords.length="+textureCoords.length);
		ByteBuffer texturebb = ByteBuffer.allocateDirect(textureCoords.length * 4);
		texturebb.order(ByteOrder.nativeOrder());
		textureCoordBuffer  = texturebb.asFloatBuffer();
		textureCoordBuffer.put(textureCoords);
		textureCoordBuffer.position(0);

		ByteBuffer bb = ByteBuffer.allocateDirect(texelSize.length * 4);
		bb.order(ByteOrder.nativeOrder());
		texelSizeBuffer = bb.asFloatBuffer();
		texelSizeBuffer.put(texelSize);
	    texelSizeBuffer.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Generate the actual texture
        GLES20.glGenTextures(1, textureIds, 0);
        checkGlError("Texture generate");
        
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        checkGlError("Texture bind");
        
        this.surfaceTexture = new SurfaceTexture(textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(this);
    }
    
    /**
     * Uploads only the values changed since the last draw. The sharpness block also recomputes the
     * step sizes from the current size, falling back to the last size before one is known: a
     * 1280-pixel-wide view gives a width factor of 1/1280.
     */
    private void updateUniforms() {
    	if (sharpnessDirty) {
    		int w = sizeKnown ? viewWidth : this.lastWidth;
    		int h = sizeKnown ? viewHeight : this.lastHeight;
			GLES20.glUniform1f(imageWidthFactorLoc, 1.0f/w);				// 图片宽度方向的参数
			GLES20.glUniform1f(imageHeightFactorLoc, 1.0f/h);				// 图片高度方向的参数

			texelSize[0] = 2.0f / w;
			texelSize[1] = 2.0f / h;
			texelSizeBuffer.put(texelSize);
			texelSizeBuffer.position(0);
			GLES20.glUniform2fv(singleStepOffsetLoc, 1, texelSizeBuffer);

    		// Sharpness at or below 0.001 disables the neighbour taps, so progress 0 shows the
    		// plain image.
    		GLES20.glUniform1i(sharpenEnableLoc, sharpness > 0.001f ? 1 : 0);
    		GLES20.glUniform1f(sharpnessLoc, sharpness);
    		sharpnessDirty = false;
    	}
    	if (brightnessDirty) {
    		GLES20.glUniform1f(brightnessLoc, brightness);
    		brightnessDirty = false;
    	}
    	if (contrastDirty) {
    		GLES20.glUniform1f(contrastLoc, contrast);
    		contrastDirty = false;
    	}
    	if (saturationDirty) {
    		GLES20.glUniform1f(saturationLoc, saturation);
    		saturationDirty = false;
    	}
    }
    
    /**
     * Refreshes uniforms, then points both attributes at the client buffers, draws the six indices
     * and disables the attributes again.
     */
    private void drawTexture() {
    	updateUniforms();

		GLES20.glEnableVertexAttribArray(positionLoc);
		GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureLoc, 0);

		GLES20.glEnableVertexAttribArray(texCoordLoc);
		GLES20.glVertexAttribPointer(texCoordLoc, 4, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

		// The SurfaceTexture transform corrects orientation and crop for the current frame.
		GLES20.glUniformMatrix4fv(transformLoc, 1, false, transformMatrix, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, INDICES.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		GLES20.glDisableVertexAttribArray(positionLoc);
		GLES20.glDisableVertexAttribArray(texCoordLoc);
    }

    /**
     * Setting the flag and signalling under the same lock lets a waiting onDrawFrame wake up
     * without missing the request.
     */
    private void requestRender() {
    	lock.lock();
    	try {
    		frameReady = true;
    		condition.signal();
    	} finally {
    		lock.unlock();
    	}
    }

	/**
	 * Ignored while an earlier request is still pending or when either size is not positive; the
	 * stored values are read after the next draw.
	 */
	@Override
	public void requestSnapshot(int w, int h, IMGVideoView.ISnapShotListener l) {
		if (this.snapshotPending) {
			return;
		}
		if (w <=0 || h <=0 ) {
			return;
		}
		this.snapshotPending = true;
		this.snapshotListener = l;
		this.snapshotWidth = w;
		this.snapshotHeight = h;
	}

	/**
	 * Loops because several GL error flags can be queued at once.
	 */
	public void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
		}
	}

	@Override
	public void setSplitScreen(boolean split) {
		this.splitScreen = split;
		requestRender();
	}

	private IMGVideoView.ISnapShotListener snapshotListener;
	private int snapshotWidth;
	private int snapshotHeight;

	/**
	 * Blocks until frameReady is set. A setter can wake it without a new frame, in which case
	 * updateTexImage just keeps the current image and the frame is redrawn with the new uniforms.
	 */
	@Override
	protected boolean onDrawFrame() {
		lock.lock();
		try {
			while (frameReady == false) {
				condition.await();
			}
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
			frameReady = false;
		} catch (final Exception x) {
			x.printStackTrace();
		} finally {
			lock.unlock();
		}

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Falls back to the size saved from the previous frame until sizeKnown is set.
		int w = sizeKnown ? viewWidth : this.lastWidth;
		int h = sizeKnown ? viewHeight : this.lastHeight;
		
		if (splitScreen == false) {
			GLES20.glViewport(0, 0, w, h);
		} else {
			// For a 1080x1920 view each copy is 540x960, placed at y = 480, first on the left
			// half, then on the right.
			GLES20.glViewport(0, h/4, w/2, h/2);
			drawTexture();
			
			GLES20.glViewport(w/2, h/4, w/2, h/2);
		}
		
		drawTexture();
		// Records this frame's size for the fallback on the next frame.
		sizeKnown = true;
		this.lastWidth = viewWidth;
		this.lastHeight = viewHeight;
		//截图支持
		if(snapshotPending) {

			// Read right after drawing, so the snapshot shows exactly this frame.
			ByteBuffer pixels = readPixels();
			if (pixels != null) {
				// Passes viewWidth and viewHeight, the same size readPixels used, so the bitmap
				// matches the buffer length.
				SnapshotThread t = new SnapshotThread(pixels, viewWidth, viewHeight, snapshotWidth, snapshotHeight, this.snapshotListener);
				t.start();
			}
			snapshotPending = false;
		}

		return true;
	}

	@Override
	public boolean setSharpness(int progress) {
		if (progress >= 0 && progress <= 100) {
			float value = SHARPNESS_MIN + (SHARPNESS_MAX - SHARPNESS_MIN) * progress / 100;
			if (Math.abs(this.sharpness - value)  < 0.05f) {
				return true;
			}
			this.sharpness = value;
			this.sharpnessDirty = true;
			requestRender();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onInit() {
		initBuffers();
		setupTexture();
		initProgram();
	}

	@Override
	public boolean setBrightness(int progress) {
		if (progress >= 0 && progress <= 100) {
			float value = BRIGHTNESS_MIN + (BRIGHTNESS_MAX - BRIGHTNESS_MIN) * progress / 100;
			if (Math.abs(this.brightness - value)  < 0.05f) {
				return true;
			}
			this.brightness = value;
			this.brightnessDirty = true;
			requestRender();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onRelease() {
		GLES20.glDeleteTextures(1, textureIds, 0);
    	GLES20.glDeleteProgram(program);
    	this.surfaceTexture.setOnFrameAvailableListener(null);
    	this.surfaceTexture.release();
	}
	
	@Override
	public boolean setContrast(int progress) {
		if (progress >= 0 && progress <= 100) {
			float value = CONTRAST_MIN + (CONTRAST_MAX - CONTRAST_MIN) * progress / 100;
			if (Math.abs(this.contrast - value)  < 0.05f) {
				return true;
			}
			this.contrast = value;
			this.contrastDirty = true;
			requestRender();
			return true;
		}
		return false;
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
		return surfaceTexture;
	}

	@Override
	public boolean setSaturation(int progress) {
		if (progress >= 0 && progress <= 100) {
			float value = SATURATION_MIN + (SATURATION_MAX - SATURATION_MIN) * progress / 100;
			if (Math.abs(this.saturation - value)  < 0.05f) {
				return true;
			}
			this.saturation = value;
			this.saturationDirty = true;
			requestRender();
			return true;
		}
		return false;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		this.requestRender();
	}

	/**
	 * Allocates 4 bytes per pixel for GL_RGBA with unsigned bytes, and the rows come back bottom
	 * row first.
	 */
	ByteBuffer readPixels() {
		ByteBuffer pixels = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4);
		pixels.position(0);
		GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA,  GLES20.GL_UNSIGNED_BYTE, pixels);
		return pixels;
	}
}
