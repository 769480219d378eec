/*
 * Lets the user pick one of twelve preset filters for an image file, previews the result
 * full-screen on a GLSurfaceView, and when done is chosen overwrites the same file with the
 * filtered frame before passing its path on for upload. The activity is its own renderer. onCreate
 * wires up the GL view and the thumbnail strip, while all GL work runs in onDrawFrame on the GL
 * thread, which creates the effect context, renderer and textures on its first call. A tap only
 * changes selectedFilterId and requests a render; the next frame rebuilds the effect for that id,
 * applies it from texture 0 into texture 1, and draws one of the two. Saving is signalled through
 * the saveRequested flag, so the pixel capture runs on the GL thread right after drawing.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.transformation.GlHelper;
import com.zalrolio.zwibe.transformation.ImageRenderer;
import com.zalrolio.zwibe.transformation.MyGLSurfaceView;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.service.SharedData;

import java.io.File;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageTransformationActivity extends AppCompatActivity implements
		GLSurfaceView.Renderer, View.OnClickListener {
	private String imagePath;
	private GLSurfaceView glView;
	/**
	 * View id of the chosen thumbnail layout, which doubles as the filter key passed to
	 * MyGLSurfaceView.createEffect; R.id.noneImage means the source texture is drawn with no
	 * effect.
	 */
	private int selectedFilterId;
	private Effect effect;
	private EffectContext effectContext;
	/**
	 * Image size after scaling by display metrics; effect.apply and captureFrame both use it.
	 */
	private int imageWidth, imageHeight;
	private float aspectRatio;
	/**
	 * Index 0 holds the decoded source image and index 1 receives the effect output; both names
	 * come from loadTexture.
	 */
	private int[] textureIds = new int[2];
	private ImageRenderer renderer = new ImageRenderer();
	/**
	 * Set after the one-time GL setup in the first onDrawFrame; only read and written on the GL
	 * thread.
	 */
	private boolean initialized = false;
	/**
	 * Set on the UI thread by requestSave, then read and cleared on the GL thread in onDrawFrame.
	 */
	private boolean saveRequested = false;
	private HorizontalScrollView presetScrollView;// preset filter horizontal
													// scroll view
	private LinearLayout presetContainer;// preset filter horizontal scroll
											// view's child container
	private int visibleItemCount;
	/**
	 * Screen width in dp, kept only to derive visibleItemCount.
	 */
	private int screenWidth;
	private Bitmap filteredBitmap;
	/**
	 * Each layout is a thumbnail whose first child is a MyGLSurfaceView; its view id is also the
	 * filter id used in onClick and onDrawFrame.
	 */
	private LinearLayout noneLayout, autofixLayout, bwLayout, bw2Layout,
			crossprocessLayout, documentaryLayout, grayscaleLayout,
			lomoishLayout, sepiaLayout, warmLayout, coolLayout, vignetteLayout;

	/**
	 * Left empty because GL resources need a current context and are created on the first
	 * onDrawFrame instead.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	private void saveBitmap(Bitmap bitmap) {
		// Overwrites the source image file, so the path handed on later points at the filtered
		// result.
		ImageFileUtils.compressBitmapTo(bitmap, new File(imagePath));
	}

	/**
	 * onClick reads visibleItemCount, and onCreate calls this last, after the views exist.
	 */
	private void initScreenSize() {
		screenWidth = AppUtils.getScreenWidthDp(this);
		// Integer division of dp width by thumbnailSize. For example, 360 / 96 = 3. onClick
		// multiplies thumbnailSize by density to get pixels.
		visibleItemCount = screenWidth / AppUtils.thumbnailSize;
	}

	private void setupGlView() {
		// ES 2.0 is needed for the GLES20 calls and EffectContext, and GLSurfaceView requires the
		// client version to be set before setRenderer.
		glView.setEGLContextClientVersion(2);
		glView.setDrawingCacheEnabled(true);
		glView.setRenderer(this);
		// With render-when-dirty, a frame is drawn only after requestRender, which is called on
		// each filter tap and on save.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Generates the two textures used as the "before" and "after" images and
	 * loads the image into the first one.
	 * 
	 * @see ImageTransformationActivity#textureIds
	 */
	private void loadTexture() {
		// Both names are generated here, but only texture 0 gets image data now; texture 1 is
		// filled later by effect.apply.
		GLES20.glGenTextures(2, textureIds, 0);
		Bitmap b = BitmapDecoder.decodeFile(imagePath);
		imageWidth = b.getScaledWidth(getResources().getDisplayMetrics());
		imageHeight = b.getScaledHeight(getResources().getDisplayMetrics());
		// Height over width, used by captureFrame to choose which view side the image fills; for
		// example 1080 by 1920 gives 1.777.
		aspectRatio = (imageHeight) / (float) imageWidth; // aspect ratio with
															// respect to width
		renderer.updateTextureSize(imageWidth, imageHeight);
		// texImage2D uploads into whichever texture is bound, so texture 0 must be bound first.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
		GlHelper.initTexParams();
	}

	private void applyEffect() {
		// Reads texture 0 and writes the filtered result into texture 1 at the same size; the
		// effect must already exist, which onDrawFrame ensures by calling createEffect first.
		effect.apply(textureIds[0], imageWidth, imageHeight, textureIds[1]);
	}

	private void drawPreview() {
		// With no filter, texture 1 is never written, so the source texture is drawn instead.
		if (selectedFilterId != R.id.noneImage)
			renderer.renderTexture(textureIds[1]);
		else
			renderer.renderTexture(textureIds[0]);
	}

	/**
	 * Each thumbnail renders its own preview of the same file; registering this activity as
	 * listener routes every tap to onClick, which switches on the layout's view id.
	 */
	private void setupFilterThumbnails() {
		((MyGLSurfaceView) noneLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.noneImage);
		((MyGLSurfaceView) autofixLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.autofixImage);
		((MyGLSurfaceView) bwLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.bwImage);
		((MyGLSurfaceView) bw2Layout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.bw2Image);
		((MyGLSurfaceView) crossprocessLayout.getChildAt(0))
				.showFilterPreview(imagePath, R.id.crossprocessImage);
		((MyGLSurfaceView) documentaryLayout.getChildAt(0))
				.showFilterPreview(imagePath, R.id.documentaryImage);
		((MyGLSurfaceView) grayscaleLayout.getChildAt(0)).showFilterPreview(
				imagePath, R.id.grayscaleImage);
		((MyGLSurfaceView) lomoishLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.lomoishImage);
		((MyGLSurfaceView) sepiaLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.sepiaImage);
		((MyGLSurfaceView) warmLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.warmImage);
		((MyGLSurfaceView) coolLayout.getChildAt(0)).showFilterPreview(imagePath,
				R.id.coolImage);
		((MyGLSurfaceView) vignetteLayout.getChildAt(0)).showFilterPreview(
				imagePath, R.id.vignetteImage);

		noneLayout.setOnClickListener(this);
		autofixLayout.setOnClickListener(this);
		bwLayout.setOnClickListener(this);
		bw2Layout.setOnClickListener(this);
		crossprocessLayout.setOnClickListener(this);
		documentaryLayout.setOnClickListener(this);
		grayscaleLayout.setOnClickListener(this);
		lomoishLayout.setOnClickListener(this);
		sepiaLayout.setOnClickListener(this);
		warmLayout.setOnClickListener(this);
		coolLayout.setOnClickListener(this);
		vignetteLayout.setOnClickListener(this);
	}

	private void requestSave() {
		// Set true here and reset to false in onResume.
		SharedData.isDataLoaded = true;
		saveRequested = true;
		// The capture happens in the next onDrawFrame, since glReadPixels needs the GL thread and
		// its context.
		glView.requestRender();
	}

	/**
	 * Creates a new effect for the selected filter and releases the old one.
	 */
	private void createEffect() {
		// The effect context only exists after the first onDrawFrame, so this must run on the GL
		// thread after initialization.
		EffectFactory effectFactory = effectContext.getFactory();
		if (effect != null) {
			// The previous effect is released before being replaced; onDrawFrame calls this on
			// every frame that has a filter selected.
			effect.release();
		}
		effect = MyGLSurfaceView.createEffect(effectFactory, selectedFilterId);
	}

	/**
	 * Reads the displayed image area of the framebuffer.
	 * 
	 * @return Bitmap The framebuffer content as a bitmap
	 */
	public Bitmap captureFrame(GL10 gl) {
		// Works out the rectangle the image fills inside the view, then reads those pixels back
		// into a bitmap.
		int w = glView.getWidth();
		int h = glView.getHeight();

		// According to glView aspect ratio, it varies framebuffer size
		if ((h / (float) w) < aspectRatio) {
			// The view is relatively wider than the image, so the image fills the height and the
			// width shrinks to match. For example, a 1080 by 1920 view (ratio 1.78) with a 1000 by
			// 2000 image (ratio 2.0) gives scale 2000 / 1920 = 1.04 and w = 960; otherwise the
			// width is filled and h is derived.
			float scale = imageHeight / (float) h;
			w = (int) (imageWidth / scale);
		} else {
			float scale = imageWidth / (float) w;
			h = (int) (imageHeight / scale);
		}
		// One int per RGBA pixel: buf holds the raw read and bitmapBuffer the row-flipped copy.
		IntBuffer buf = IntBuffer.allocate(w * h);
		IntBuffer bitmapBuffer = IntBuffer.allocate(w * h);
		// Centres the read rectangle in the view. For example, a view 1920 px high and a read area
		// 540 px high give y = (1920 - 540) / 2 = 690.
		gl.glReadPixels((glView.getWidth() - w) / 2,
				(glView.getHeight() - h) / 2, w, h, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, buf);
		// flip rows, GL reads from the bottom-left corner
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Source row i becomes row h - 1 - i; with h = 540, row 0 lands in row 539.
				bitmapBuffer.put((h - i - 1) * w + j, buf.get(i * w + j));
			}
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// glReadPixels returns RGBA bytes, which is the in-memory byte order an ARGB_8888 bitmap
		// copies from a buffer.
		bmp.copyPixelsFromBuffer(bitmapBuffer);
		return bmp;
	}

	public void setSelectedFilter(int filterId) {
		// Only stores the id; the effect is rebuilt on the next rendered frame.
		selectedFilterId = filterId;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Keeps the tapped thumbnail in view. It sits one slot from the left edge, or two slots
		// once it lies past the first screenful. With thumbnailSize 96, density 2 and index 5,
		// the target is 576 or 768 px.
		int index = presetContainer.indexOfChild(v);
		// slides horizontal scroll view to let currently selected filter
		// visible
		if (index >= visibleItemCount
				&& presetScrollView.getScrollX() < (((int) ((index - 2) * AppUtils.thumbnailSize * AppUtils.getScreenDensity(this))))) {
			presetScrollView.smoothScrollTo(
					(int) ((index - 2) * AppUtils.thumbnailSize * AppUtils
							.getScreenDensity(this)), 0);
		} else {
			presetScrollView.smoothScrollTo(
					(int) ((index - 1) * AppUtils.thumbnailSize * AppUtils
							.getScreenDensity(this)), 0);
		}

		// Works because selectedFilterId is a view id: the old thumbnail's highlight is cleared
		// before the new one is set.
		findViewById(selectedFilterId).setBackgroundResource(
				R.color.float_transparent);
		// Each case highlights the tapped layout, stores its id as the filter, and requests one
		// frame so the preview updates.
		switch (viewId) {
		case R.id.noneImage:
			noneLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.autofixImage:
			autofixLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.warmImage:
			warmLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.grayscaleImage:
			grayscaleLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.sepiaImage:
			sepiaLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.crossprocessImage:
			crossprocessLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.coolImage:
			coolLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.lomoishImage:
			lomoishLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.bw2Image:
			bw2Layout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.vignetteImage:
			vignetteLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.bwImage:
			bwLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		case R.id.documentaryImage:
			documentaryLayout.setBackgroundResource(R.drawable.preset_filter_border);
			setSelectedFilter(viewId);
			glView.requestRender();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be found before setupGlView and setupFilterThumbnails, which use them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_transform_image);
		AnalyticsTracker.trackViewImageTransformPage();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
		actionBar.setTitle("Edit");
		Intent i = getIntent();
		// The path from the "PATH" extra is used for decoding, the thumbnails and the overwrite on
		// save.
		imagePath = i.getStringExtra("PATH");
		glView = (GLSurfaceView) findViewById(R.id.cropImageView);
		noneLayout = (LinearLayout) findViewById(R.id.noneImage);
		autofixLayout = (LinearLayout) findViewById(R.id.autofixImage);
		bwLayout = (LinearLayout) findViewById(R.id.bwImage);
		bw2Layout = (LinearLayout) findViewById(R.id.bw2Image);
		crossprocessLayout = (LinearLayout) findViewById(R.id.crossprocessImage);
		documentaryLayout = (LinearLayout) findViewById(R.id.documentaryImage);
		grayscaleLayout = (LinearLayout) findViewById(R.id.grayscaleImage);
		lomoishLayout = (LinearLayout) findViewById(R.id.lomoishImage);
		sepiaLayout = (LinearLayout) findViewById(R.id.sepiaImage);
		warmLayout = (LinearLayout) findViewById(R.id.warmImage);
		coolLayout = (LinearLayout) findViewById(R.id.coolImage);
		vignetteLayout = (LinearLayout) findViewById(R.id.vignetteImage);
		presetScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		presetContainer = (LinearLayout) findViewById(R.id.hscrollview_container);
		setupGlView();
		setupFilterThumbnails();
		// The first frame therefore shows the unfiltered image, and no effect is created.
		selectedFilterId = R.id.noneImage;
		initScreenSize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!initialized) {
			// Only need to do this once
			effectContext = EffectContext.createWithCurrentGlContext();
			renderer.init();
			loadTexture();
			initialized = true;
		}
		if (selectedFilterId != R.id.noneImage) {
			// The effect is rebuilt on every frame with a filter, even when the selection has not
			// changed.
			createEffect();
			applyEffect();
		}
		drawPreview();
		// set by requestSave() when the done menu item is selected
		if (saveRequested) {
			// Cleared before capturing, so each request produces a single capture.
			saveRequested = false;
			// Runs after drawPreview, so the framebuffer already holds the filtered image.
			filteredBitmap = captureFrame(gl);

			saveBitmap(filteredBitmap);

			// Runs only after the file has been rewritten, so the upload step sees the filtered
			// image.
			IntentNavigator.uploadImage(this, imagePath);
		}
	}

	/**
	 * Passes the new surface size to the renderer.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (renderer != null) {
			renderer.updateViewSize(width, height);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Done starts the save-and-upload path through requestSave; home closes without saving.
		switch (item.getItemId()) {

		case R.id.ic_done:
			requestSave();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag that requestSave sets, each time the activity returns to the foreground.
		SharedData.isDataLoaded = false;
	}
}
