/*
 * Shows a photo picked through the launching intent and lets the user layer edits on it: an
 * overlay filter, a mirror effect, a frame drawn by a FaceView, and stickers chosen in
 * StickerActivity. Setup in onCreate decodes a downsampled copy of the image, prepares a
 * left-right mirror and wires every button, gallery and seek bar through clicklistner. The mirror
 * code draws into a shared resultBitmap, and isMirrorImage decides whether filters start from that
 * bitmap or from the plain image. Each button hides the other tool panels and toggles its own, so
 * only one panel shows at a time. Saving captures the whole on-screen layout as a JPEG and can
 * then hand its file Uri to a share chooser.
 */
package com.galvaro.beautycamplus.photostudio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.Toast;

import com.meldeto.FilterAdapter;
import com.meldeto.FrameAdapter;
import com.ads.MyAdmob;
import com.multitouch.controller.ImageEntity;
import com.multitouch.controller.MultiTouchEntity;
import com.multitouch.photosortr.PhotoSortrView;
import com.util.FaceView;
import com.util.ProcessBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class EffectActivity extends Activity {
	/**
	 * Sticker entities shared by this activity and its PhotoSortrView; being static, the list
	 * outlives the activity, so onCreate clears it and onResume and onPause reload the view from
	 * it.
	 */
	public static ArrayList<MultiTouchEntity> mImagesEffect = new ArrayList<MultiTouchEntity>();
	private ImageView userIv;
	/**
	 * Downsampled original from decodeUri; every effect reads from it and none writes to it.
	 */
	private Bitmap userImage;
	private Uri imageUri = null;
	/**
	 * Destination halves of resultBitmap, set by mirrorStyle1 (left and right) or mirrorStyle2
	 * (top and bottom).
	 */
	private Rect bitmapRect1, bitmapRect2;
	/**
	 * resultBitmap is the same size as userImage and is overwritten on each mirror redraw;
	 * mirrorBitmap is userImage flipped on the current mirror axis.
	 */
	private Bitmap resultBitmap, mirrorBitmap;
	private int slicingPoint;
	/**
	 * Last overlay picked in the filter gallery; 0 is treated as no overlay, so the image is shown
	 * directly instead of going through ProcessBitmap.
	 */
	private int overlayPosition = 0;
	private FaceView fv;
	/**
	 * isLeftRightMirror picks the draw method the mirror slider calls; isMirrorImage picks whether
	 * overlays start from resultBitmap or userImage.
	 */
	private Boolean isLeftRightMirror = true,isMirrorImage=false;
	/**
	 * Request code for StickerActivity, matched again in onActivityResult.
	 */
	private final int REQUEST_CODE_Sticker = 8;
	private PhotoSortrView photoSorterEffect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);
		mImagesEffect.clear();
		// Without a data Uri there is no photo to edit, so the else branch closes the activity.
		if (getIntent().getData() != null) {
			userIv = (ImageView) findViewById(R.id.userIv);
			try {
				userImage = decodeUri(getIntent().getData());
				userIv.setImageBitmap(userImage);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// A Uri that can't be opened or decoded leaves no image to edit.
			if (userImage == null) {
				Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// The frame view is given the image's pixel size and added at that size, so the frame
			// lines up with the photo.
			fv = new FaceView(EffectActivity.this, userImage.getWidth(),userImage.getHeight());
			fv.invalidate();
			LayoutParams lp = new LayoutParams(userImage.getWidth(),userImage.getHeight());
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.morphLayout);
			rl.addView(fv, lp);
			
			photoSorterEffect = (PhotoSortrView) findViewById(R.id.photoSorterSticker);
			// Allocated before mirrorStyle1 so the mirror draw methods always have a target;
			// ARGB_8888 keeps full colour.
			resultBitmap = Bitmap.createBitmap(userImage.getWidth(),userImage.getHeight(), Bitmap.Config.ARGB_8888);
			// Prepares the left-right rects and flipped bitmap up front, matching the default
			// isLeftRightMirror = true, so the mirror slider works before any mirror button is
			// pressed.
			mirrorStyle1();
			Gallery galleryEffect = (Gallery) findViewById(R.id.galleryOverlay);
			galleryEffect.setAdapter(new FilterAdapter(this));
			galleryEffect.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// A filter applies to the mirrored result while a mirror is active, otherwise
					// to the untouched photo.
					if (isMirrorImage) {
						new ProcessBitmap(EffectActivity.this).execute(
							resultBitmap, getResources(), position);
					} else {
						new ProcessBitmap(EffectActivity.this).execute(
								userImage, getResources(), position);
					}

					// Stored so that later mirror changes can reapply the same overlay to the new
					// result.
					overlayPosition = position;

				}
			});
			

			Gallery galleryFrame = (Gallery) findViewById(R.id.galleryFrames);
			galleryFrame.setAdapter(new FrameAdapter(this));

			clicklistner();
		} 
		else {
			Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
			finish();
		}
		MyAdmob admob = new MyAdmob(this);
		admob.createAdmobInterstitial();
		admob.createAdmobBanner(this);
	}

	/**
	 * Each tool button hides the other panels and then toggles its own by checking isShown, so a
	 * second tap on the same button closes its panel.
	 */
	private void clicklistner() {
		findViewById(R.id.btnOverlay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.galleryFrames).setVisibility(View.GONE);
				findViewById(R.id.sbRoundness).setVisibility(View.GONE);
				findViewById(R.id.sbThickness).setVisibility(View.GONE);
				findViewById(R.id.mirrorLayout).setVisibility(View.GONE);
				findViewById(R.id.sbMirror).setVisibility(View.GONE);
				findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
				if (findViewById(R.id.galleryOverlay).isShown())
					findViewById(R.id.galleryOverlay).setVisibility(View.GONE);
				else
					findViewById(R.id.galleryOverlay).setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.btnFrames).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
				findViewById(R.id.galleryOverlay).setVisibility(View.GONE);
				findViewById(R.id.mirrorLayout).setVisibility(View.GONE);
				findViewById(R.id.sbMirror).setVisibility(View.GONE);
				if (findViewById(R.id.galleryFrames).isShown()) {
					findViewById(R.id.galleryFrames).setVisibility(View.GONE);
					findViewById(R.id.sbRoundness).setVisibility(View.GONE);
					findViewById(R.id.sbThickness).setVisibility(View.GONE);
				} else {
					findViewById(R.id.galleryFrames).setVisibility(View.VISIBLE);
					findViewById(R.id.sbRoundness).setVisibility(View.VISIBLE);
					findViewById(R.id.sbThickness).setVisibility(View.VISIBLE);

				}
			}
		});

		
		findViewById(R.id.btnStickers).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.galleryFrames).setVisibility(View.GONE);
				findViewById(R.id.sbRoundness).setVisibility(View.GONE);
				findViewById(R.id.sbThickness).setVisibility(View.GONE);
				findViewById(R.id.mirrorLayout).setVisibility(View.GONE);
				findViewById(R.id.sbMirror).setVisibility(View.GONE);
				findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
				findViewById(R.id.galleryOverlay).setVisibility(View.GONE);
				// The chosen sticker comes back through onActivityResult under
				// REQUEST_CODE_Sticker.
				Intent mIntent = new Intent(EffectActivity.this, StickerActivity.class);
				startActivityForResult(mIntent,REQUEST_CODE_Sticker);

			}

		});

		
		findViewById(R.id.btnDoneSketches).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.mirrorLayout).setVisibility(View.GONE);
				findViewById(R.id.sbMirror).setVisibility(View.GONE);
				findViewById(R.id.galleryFrames).setVisibility(View.GONE);
				findViewById(R.id.sbRoundness).setVisibility(View.GONE);
				findViewById(R.id.sbThickness).setVisibility(View.GONE);
				findViewById(R.id.galleryOverlay).setVisibility(View.GONE);
				if (findViewById(R.id.saveShareLayout).isShown()) {
					findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.saveShareLayout).setVisibility(View.VISIBLE);
				}

			}
		});

		findViewById(R.id.btnMirror).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.galleryFrames).setVisibility(View.GONE);
				findViewById(R.id.sbRoundness).setVisibility(View.GONE);
				findViewById(R.id.sbThickness).setVisibility(View.GONE);
				findViewById(R.id.galleryOverlay).setVisibility(View.GONE);
				findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
				if (findViewById(R.id.mirrorLayout).isShown()) {
					findViewById(R.id.mirrorLayout).setVisibility(View.GONE);
					findViewById(R.id.sbMirror).setVisibility(View.GONE);
				} else {
					findViewById(R.id.mirrorLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.sbMirror).setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.btnNoMirrorEffect).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SeekBar)findViewById(R.id.sbMirror)).setProgress(0);
				findViewById(R.id.sbMirror).setVisibility(View.GONE);
				// With an overlay in place it is rebuilt from the plain photo; otherwise the plain
				// photo is shown as is.
				if (overlayPosition!=0) {
					new ProcessBitmap(EffectActivity.this).execute(userImage,getResources(),overlayPosition);
				}else{
					userIv.setImageBitmap(userImage);	
				}
				isMirrorImage = false;			
				
			}
		});
	
		findViewById(R.id.btnMirrorLeftRight).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((SeekBar)findViewById(R.id.sbMirror)).setProgress(0);
				findViewById(R.id.sbMirror).setVisibility(View.VISIBLE);
				// Rebuilds rects and flipped bitmap for the left-right axis, then draws at offset
				// 0, which reflects the left half of the photo onto the right half.
				mirrorStyle1();
				drawMirrorStyle1(0);
				if (overlayPosition!=0) {
					new ProcessBitmap(EffectActivity.this).execute(resultBitmap,getResources(),overlayPosition);
				}else{
					userIv.setImageBitmap(resultBitmap);	
				}
				// Set only after drawing, so the slider's later callbacks use the new axis.
				isLeftRightMirror = true;
			
			}
		});
		findViewById(R.id.btnMirrorUpDown).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SeekBar)findViewById(R.id.sbMirror)).setProgress(0);
				findViewById(R.id.sbMirror).setVisibility(View.VISIBLE);
				// Same as the left-right button but on the vertical axis: at offset 0 the top half
				// is reflected onto the bottom half.
				mirrorStyle2();
				drawMirrorStyle2(0);
				if (overlayPosition!=0) {
					new ProcessBitmap(EffectActivity.this).execute(resultBitmap,getResources(),overlayPosition);
				}else{
					userIv.setImageBitmap(resultBitmap);	
				}
				isLeftRightMirror = false;
				
			}
		});

		

		findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				savePhoto(false);

			}
		});

		findViewById(R.id.btnsaveShare).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhoto(true);

			}
		});

		Gallery galleryFrame = (Gallery) findViewById(R.id.galleryFrames);
		galleryFrame.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 clears the frame by zeroing both sliders and the FaceView values;
				// position 1 opens the colour picker; the other positions select a sample frame.
				if (position == 0) {
					((SeekBar)findViewById(R.id.sbThickness)).setProgress(0);
					((SeekBar)findViewById(R.id.sbRoundness)).setProgress(0);
					fv.setProgressRoundness(0);
					fv.setProgressThickness(0);
					fv.invalidate();
				} 
				else if (position==1) {
					colorpicker();
				}
				else {
					// If both sliders are at 0 the chosen frame would have no thickness, so a
					// thickness of 10 is applied to both the view and the slider.
					if (((SeekBar)findViewById(R.id.sbThickness)).getProgress()==0 && ((SeekBar)findViewById(R.id.sbRoundness)).getProgress()==0) {
						fv.setProgressThickness(10);
						((SeekBar)findViewById(R.id.sbThickness)).setProgress(10);
					}
					fv.setSampleBitmapPos(position);
					fv.invalidate();
				}
			}
		});
		
		SeekBar sbMirror = (SeekBar)findViewById(R.id.sbMirror);
		sbMirror.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
					// The mirror is redrawn on every slider step, but the slower overlay is only
					// reapplied once, when the finger lifts.
					if (overlayPosition!=0) {
						new ProcessBitmap(EffectActivity.this).execute(resultBitmap,getResources(),overlayPosition);
					}else{
						userIv.setImageBitmap(resultBitmap);	
					}				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// The axis follows the last mirror button pressed, left-right by default.
			if (isLeftRightMirror) {
					drawMirrorStyle1(progress);
					
				}
				else
				{
					drawMirrorStyle2(progress);					
				}
				
			}
		});
		
		SeekBar sbThickness = (SeekBar)findViewById(R.id.sbThickness);
		sbThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Thickness and roundness go straight to the FaceView, and invalidate redraws the
				// frame at once.
				fv.setProgressThickness(progress);
				fv.invalidate();	
			}
		});
		SeekBar sbRoundness = (SeekBar)findViewById(R.id.sbRoundness);
		sbRoundness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				fv.setProgressRoundness(progress);
				fv.invalidate();
				
			}
		});

	}

	
//********* Code Regarding the Mirror functionality	*************
	private void mirrorStyle1(){	
		// Slices at half the width, so each destination rect holds one half of the output; with an
		// odd width the right rect is one pixel wider.
		slicingPoint = userImage.getWidth() / 2;
		bitmapRect1 = new Rect(0, 0, slicingPoint, userImage.getHeight());
		bitmapRect2 = new Rect(slicingPoint, 0, userImage.getWidth(),userImage.getHeight());
		Matrix matrixLeftRight = new Matrix();
		// Scaling by (-1, 1) flips left-to-right. The flipped copy supplies the right half.
		matrixLeftRight.preScale(-1f, 1f);
		// Full-size flipped copy; drawMirrorStyle1 reads its source slice from here for the right
		// half.
		mirrorBitmap = Bitmap.createBitmap(userImage, 0, 0,userImage.getWidth(), userImage.getHeight(), matrixLeftRight,false);	
		}

	private void drawMirrorStyle1(int x) {		
		// Maps slider progress to a pixel offset in whole steps of (half width / 100); for an 800
		// px wide image the step is 4, so progress 50 gives x1 = 200 and x2 = 400 - 200 = 200.
		int x1 = x * ((userImage.getWidth() / 2) / 100);	
		int x2 = userImage.getWidth() / 2 - ((userImage.getWidth() / 2) / 100)* x;

		// Both sources are half-width windows: with the numbers above, columns 200 to 600 of the
		// photo fill the left half and columns 200 to 600 of the flipped copy fill the right half;
		// at progress 0 the right window is 400 to 800 of the flipped copy, which is the photo's
		// left half reversed.
		Rect source1 = new Rect(x1, 0, (userImage.getWidth() / 2) + x1,userImage.getHeight());
		Rect source2 = new Rect(x2, 0, (userImage.getWidth() / 2) + x2,userImage.getHeight());
		// Draws straight into the shared resultBitmap, replacing both halves, so no earlier mirror
		// state survives.
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(userImage, source1, bitmapRect1, null);
		canvas.drawBitmap(mirrorBitmap, source2, bitmapRect2, null);
		userIv.setImageBitmap(resultBitmap);
		isMirrorImage = true;
	}
	
	private void mirrorStyle2(){
		// Vertical version of mirrorStyle1: cuts at half the height and flips top-to-bottom with a
		// (1, -1) scale.
		slicingPoint = userImage.getHeight() / 2;
		bitmapRect1 = new Rect(0, 0, userImage.getWidth(), slicingPoint);
		bitmapRect2 = new Rect(0, slicingPoint, userImage.getWidth(), userImage.getHeight());
		Matrix matrixUpsideDown = new Matrix();
		matrixUpsideDown.preScale(1f, -1f);
		mirrorBitmap = Bitmap.createBitmap(userImage, 0, 0,userImage.getWidth(), userImage.getHeight(), matrixUpsideDown,false);
	}
	
	private void drawMirrorStyle2(int x) {		
		// Same offset rule along the height: for a 600 px tall image the step is 300 / 100 = 3, so
		// progress 20 gives y1 = 60 and y2 = 300 - 60 = 240.
		int y1 = x * ((userImage.getHeight() / 2) / 100);
		int y2 = userImage.getHeight() / 2 - ((userImage.getHeight() / 2) / 100)* x;
		Rect source1 = new Rect(0, y1, userImage.getWidth(),(userImage.getHeight() / 2) + y1);
		Rect source2 = new Rect(0, y2, userImage.getWidth(),(userImage.getHeight() / 2) + y2);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(userImage, source1, bitmapRect1, null);
		canvas.drawBitmap(mirrorBitmap, source2, bitmapRect2, null);
		userIv.setImageBitmap(resultBitmap);
		isMirrorImage = true;
	}
	//****************************************************
	
	private int currentColor=Color.parseColor("#e45b5b");
	/**
	 * Opens the picker on the last confirmed colour, which is kept in currentColor so the next
	 * opening starts there.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor,
				new OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						currentColor = color;
						// Sets the frame colour and frame sample position 0; a cancel leaves both
						// unchanged.
						fv.setRectColor(currentColor);
						fv.setSampleBitmapPos(0) ;
						// Gives a default thickness of 10 when both sliders are at 0, as the frame
						// gallery does.
						if (((SeekBar)findViewById(R.id.sbThickness)).getProgress()==0 && ((SeekBar)findViewById(R.id.sbRoundness)).getProgress()==0) {
							fv.setProgressThickness(10);
							((SeekBar)findViewById(R.id.sbThickness)).setProgress(10);
						}
						fv.invalidate();
					}
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}
				});

		dialog.show();
	}

	private void savePhoto(Boolean isShare) {
		// Captures the user_layout view rather than resultBitmap, so the file holds what that
		// layout shows on screen.
		String savePath = saveImage(getBitmapFromView(findViewById(R.id.user_layout)));
		// saveImage returns null when there is no mounted storage or the write fails, and has
		// already shown a toast in that case.
		if (savePath == null) {
			return;
		}
		imageUri = Uri.fromFile(new File(savePath));
		Toast.makeText(getApplicationContext(),"Image is saved at location: " + imageUri,Toast.LENGTH_SHORT).show();
		if (isShare) {
			shareImage();
		}
	}

	private Bitmap getBitmapFromView(View v) {
		v.invalidate();
		// Turns on the drawing cache and builds it so getDrawingCache returns a bitmap of the view
		// as drawn.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		return v.getDrawingCache(true);
	}

	private void shareImage() {
		// Reached from savePhoto only after a successful save, so imageUri points at the file just
		// written.
		if (imageUri != null) {
			String shareText = "I created this awesome Pic using andoroid app:\n"+ this.getString(R.string.app_name)+"\n\nYou can also download it from here \n\nhttps://play.google.com/store/apps/details?id="+this.getPackageName();
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Stylish Snap using Beauty Cam");
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			// The MIME type matches the JPEG compression used in saveImage.
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "send via"));
		} else {
			Toast.makeText(this, "Please save the image first",Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String saveImage(Bitmap bitmapToBeSaved) {
		String path = null;
		FileOutputStream fos;
		try {
			// Files go only to external storage; when it is not mounted the user is told and null
			// is returned.
			Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				// Saves into a folder under external storage named after the app's name string,
				// created on first use.
				final String extStr = Environment.getExternalStorageDirectory()+"/"+ this.getString(R.string.app_name);
				File dir = new File(extStr);
				if (!dir.exists()) {
					dir.mkdir();
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// JPEG at quality 100; the bytes are gathered in memory first and written in a
				// single call.
				bitmapToBeSaved.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				// The name is the year, month and day, a literal T, then hours, minutes and
				// seconds, so two saves within one second use the same name and the second
				// replaces the first file.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss");
				String timeStamp = dateFormat.format(new Date());
				File f = new File(dir, timeStamp + ".jpg");
				fos = new FileOutputStream(f);
				try {
					fos.write(bytes.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
				path = f.getAbsolutePath();
			} else {
				Toast.makeText(this, "You Dont have SD card!!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "The image could not be saved", Toast.LENGTH_SHORT).show();
		}
		return path;
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation because edits are held only in memory and are lost when the
		// activity ends.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"All changes will be lost,Do you want to continue?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								EffectActivity.this.finish();
								onDestroy();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private Bitmap decodeUri(Uri selectedImage) throws IOException {

		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the image size, without decoding pixels.
		o.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, o);
		in.close();

		// Target lower limit, in pixels, for the shorter side after downsampling.
		final int REQUIRED_SIZE = 400;

		// halve the sample size until one side would drop below REQUIRED_SIZE
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Example: a 3000 x 2000 image goes to 1500 x 1000 (scale 2), then 750 x 500 (scale 4),
		// and stops because 375 is below 400, so it decodes at about 750 x 500; an image already
		// under 800 px on a side keeps scale 1.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE
					|| height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// The second pass decodes at the chosen power-of-two sample size, so a fresh stream is
		// opened, as the first pass consumed its stream.
		o2.inSampleSize = scale;
		in = getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
		in.close();
		return bitmap;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the sticker list into the view whenever the activity comes back, including after
		// StickerActivity returns.
		photoSorterEffect.loadImages(this, mImagesEffect);
	}

	@Override
	protected void onPause() {

		super.onPause();
		photoSorterEffect.loadImages(this, mImagesEffect);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		// The D-pad centre key goes to the sticker view and is consumed; every other key keeps
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorterEffect.trackballClicked();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public void addImageWithResource(int res) {
		// Decodes the drawable resource at full size, adds it as a new movable sticker, then
		// reloads and redraws the sticker view.
		mImagesEffect.add(new ImageEntity(BitmapFactory.decodeResource(getResources(), res)));
		photoSorterEffect.loadImages(this, mImagesEffect);
		photoSorterEffect.invalidate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not RESULT_OK is only logged, so a cancelled sticker pick changes
		// nothing.
		if (resultCode != Activity.RESULT_OK) {

			Log.e("TAG", "result code is not RESULT OK");
			// some error occure we might want to handle it, but now we are
			// ignoring it

		} else {

			switch (requestCode) {
			case REQUEST_CODE_Sticker:
				// StickerActivity returns the drawable resource id of the chosen sticker under
				// BANNER_ID.
				addImageWithResource(data.getExtras().getInt("BANNER_ID"));
				break;

			}

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks for a garbage collection after teardown; the JVM is free to ignore the request.
		System.gc();
	}
	
}
