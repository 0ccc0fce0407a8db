/*
 * Runs an Android live wallpaper whose engine paints, frame after frame, a stretched background,
 * four bitmaps that fade in and out at random spots, and twenty spinning leaves that fall and
 * restart at the top. The engine constructor loads bitmaps and seeds positions from shared
 * preferences, then posts frameTask. frameTask advances one fade counter and recycles fallen
 * leaves, then calls drawFrame, which locks the surface canvas, hands it to drawScene and reposts
 * frameTask while the wallpaper is visible. drawScene advances a second fade counter, moves the
 * leaves by per-leaf speed tables and rotates them with two shared counters. Surface and
 * visibility callbacks resize bitmaps, reseed positions and start or stop the frame loop.
 */
package com.midevex.naturelivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;

/**
 * Each engine it creates owns its own bitmaps, positions and handler; the service class itself
 * holds no fields.
 */
public class LiveWalpaperService extends WallpaperService  {

	@Override
	public Engine onCreateEngine() {
		return new NatureEngine();
	}

	/**
	 * Holds every position, counter and bitmap of the animation; frameTask and drawScene change
	 * them one frame at a time, and the surface and visibility callbacks replace them when the
	 * screen or preferences change.
	 */
	private class NatureEngine extends Engine {
		/**
		 * Start as the display size and are replaced by the surface size in onSurfaceChanged; they
		 * bound every random position, so both must be positive or Random.nextInt throws.
		 */
		int screenWidth;
		int screenHeight;

		/**
		 * Used only as the per-frame fall of leaf 11 when ObjectSpeed is 2.
		 */
		int speed = 5;
		// change background 

		Bitmap background;
		/**
		 * Fade level for flow5 and flow6, stepped by 5 in drawScene; starting at 360 with
		 * fadingOut true, it first counts down to 5 and from then on cycles between 5 and 250.
		 */
		float fadeAlpha=360;
		float fadeOffset=0;
		
		//to fade out the effect
		int maxAlpha;
		/**
		 * fadeAlpha must land exactly on this value to turn around, which holds because it rises
		 * from 5 in steps of 5.
		 */
		int fadeLimit = 255;
		boolean fadingOut=true;
		/**
		 * Opened in the constructor and read again on every frame, so changes to effects,
		 * ObjectSpeed and changeobject show up on the next frame without restarting the engine.
		 */
		SharedPreferences prefs;
		boolean ready = false;
		/**
		 * Cleared by onSurfaceDestroyed and set by onVisibilityChanged; drawFrame reposts
		 * frameTask only while it is true, which is what stops the loop.
		 */
		boolean visible = true;
		/**
		 * Kept in a field so the finally block in drawFrame can post whichever canvas lockCanvas
		 * returned, even after drawScene throws.
		 */
		Canvas currentCanvas = null;
		// two bitmap are needed to flow effect 
		Bitmap leafBitmap ,flow5Bitmap,flow6Bitmap;
		Bitmap flow3Bitmap,flow4Bitmap;
		/**
		 * The 50 by 50 copy that is actually drawn; drawScene rebuilds it from leafBitmap on every
		 * frame, so the preference picks the leaf image live.
		 */
		Bitmap leafBitmapScaled;
		//create random object to get random value
		Random random = new Random();
		//create two bitmap object and its x and y
		float[] xPositions, yPositions;
		/**
		 * Each flow array holds one entry, set in the constructor; the loops take their bounds
		 * from lengths, and drawScene relies on all four having equal length.
		 */
		int[] flow5X, flow5Y, flow6X, flow6Y;
		int[] flow3X, flow3Y, flow4X, flow4Y;
		float[] altXPositions;
		float[] altYPositions;
		/**
		 * Fade level for flow3 and flow4, advanced in frameTask rather than drawScene, so it runs
		 * on its own cycle apart from fadeAlpha; each time it bottoms out the four flow positions
		 * are reseeded.
		 */
		int alpha=0;
		boolean alphaRising=true;
		int[] driftX, driftY;
		int[] swayX, swayY;
		int[] waveX, waveY;
		int[] bobX, bobY;
		
		/**
		 * Shared spin counters for all leaves; they are never reset, so they keep growing and
		 * shrinking past 360, which gives the same angle as their value modulo 360.
		 */
		int counterRotation=360,clockwiseRotation=0;
		//create handler object
		private final Handler handler = new Handler();
		//create runnable object
		private final Runnable frameTask =  new Runnable(){
			// Runs once per frame: steps alpha by 5, reseeds the flow positions at the bottom of
			// each fade, sends leaves that passed the bottom back to the top, then draws.
			public void run() {
				maxAlpha=255;
				int i;
				// Example: at 250 this adds 5 to reach 255 and flips alphaRising, and the next if
				// takes it straight back to 250 in the same run, so the value drawScene sees tops
				// out at 250.
				if (alpha < maxAlpha && alphaRising) {
					alpha += 5;
					if (alpha == maxAlpha && alphaRising)
						alphaRising = false;
				}
				// Going down from 250, alpha reaches 5 after 49 runs; the flip there makes the
				// next run rise to 10, so the drawn alpha stays within 5 to 250.
				if (alpha > 5 && !alphaRising) {
					alpha -= 5;
					if (alpha == 5) {
						// start the cycle over at new random positions
						alphaRising = true;
						// At alpha 5 the bitmaps are nearly invisible, so moving them here hides
						// the jump; nextInt keeps each top-left corner on screen, though the
						// bitmap may overhang the right or bottom edge.
						for (i = 0; i < flow5X.length; i++) {
							flow5X[i] = random.nextInt(screenWidth);
							flow5Y[i] = random.nextInt(screenHeight);
						}

						for (i = 0; i < flow6X.length; i++) {
							flow6X[i] = random.nextInt(screenWidth);
							flow6Y[i] = random.nextInt(screenHeight);
						}

						for (i = 0; i < flow3X.length; i++) {
							flow3X[i] = random.nextInt(screenWidth);
							flow3Y[i] = random.nextInt(screenHeight);
						}

						for (i = 0; i < flow4X.length; i++) {
							flow4X[i] = random.nextInt(screenWidth);
							flow4Y[i] = random.nextInt(screenHeight);
						}
					}
				}

				// A leaf counts as fallen once its y offset exceeds the screen height; it then
				// gets a new random x and goes back to the top.
				for (i = 0; i < xPositions.length; i++) {
					if (yPositions[i] > screenHeight) {

						// nextInt(1) can only return 0, so the leaf restarts exactly at the top
						// edge.
						yPositions[i] = random.nextInt(1);
						xPositions[i] = random.nextInt(screenWidth);
					}
				}
				
				//Calling Draw Frame here to draw the next frame
				drawFrame();
			}
		};
		
		/**
		 * Builds the engine's whole state before the surface exists: screen size, preferences,
		 * background, the four flow bitmaps, the leaf image and random start positions, and
		 * finally starts the frame loop.
		 */
		public NatureEngine() {
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics screen = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(screen);
			screenWidth = screen.widthPixels;
			screenHeight = screen.heightPixels;
			// Preferences come from a private file named after the package.
			prefs=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
			// Must follow the size and prefs assignments above, because selectBg reads the
			// Background preference and scales to screenWidth by screenHeight.
			selectBg();
			
			flow5Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flow5);
			// Each flow bitmap becomes a square one sixth of the screen width on a side; 1080
			// pixels wide gives 180 by 180, and integer division rounds other widths down.
			flow5Bitmap = Bitmap.createScaledBitmap(flow5Bitmap, screenWidth/6,screenWidth/6,true);
			flow6Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flow6);
			flow6Bitmap = Bitmap.createScaledBitmap(flow6Bitmap, screenWidth/6,screenWidth/6,true);
			

			flow3Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flow3);
			flow3Bitmap = Bitmap.createScaledBitmap(flow3Bitmap, screenWidth/6,screenWidth/6,true);
			flow4Bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.flow4);
			flow4Bitmap = Bitmap.createScaledBitmap(flow4Bitmap, screenWidth/6,screenWidth/6,true);
			
			
			//leaf object is selected from the preferences
            switch(prefs.getInt("changeobject", 0)){
            
			// Values 0 to 5 choose one of six leaf images; any other value matches no case and
			// leaves both leaf fields unset.
			case 0 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf1);
				// The leaf is forced to 50 by 50 pixels whatever the screen density, with
				// filtering off.
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			case 1 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf2);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			case 2 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf3);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			case 3 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf4);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			case 4 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf5);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			case 5 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf6);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				break;
			}
			
			//new object are created here 
			xPositions = new float[20];
			yPositions = new float[20];
			// One bitmap of each flow kind is shown at a time.
			flow5X = new int[1];
			flow5Y = new int[1];
			flow6X = new int[1];
			flow6Y = new int[1];
			flow3X = new int[1];
			flow3Y = new int[1];
			flow4X = new int[1];
			flow4Y = new int[1];
			int i;
			// Leaves start anywhere on screen, not only at the top, so the first frame already
			// shows leaves mid-fall.
			for (i = 0; i < xPositions.length; i++) {
				xPositions[i] = random.nextInt(screenWidth);
				yPositions[i] = random.nextInt(screenHeight);
			}

			altXPositions = new float[20];
			altYPositions = new float[20];
			for (i = 0; i < altXPositions.length; i++) {
				altXPositions[i] = random.nextInt(screenWidth);
				altYPositions[i] = random.nextInt(screenHeight);
			}

			for(i=0;i<flow5X.length;i++){
				flow5X[i]=random.nextInt(screenWidth);
				flow5Y[i]=random.nextInt(screenHeight);
			}
			driftX = new int[1];
			driftY = new int[1];
			for (i = 0; i < driftX.length; i++) {
				driftX[i] = random.nextInt(500);
				driftY[i] = random.nextInt(400);
				driftX[i]++;
				driftY[i]++;
			}

			for(i=0;i<flow6X.length;i++){
				flow6X[i]=random.nextInt(screenWidth);
				flow6Y[i]=random.nextInt(screenHeight);
			}
			swayX = new int[1];
			swayY = new int[1];
			for (i = 0; i < swayX.length; i++) {
				swayX[i] = random.nextInt(500);
				swayY[i] = random.nextInt(400);
				swayX[i]++;
				swayY[i]++;
			}
			for(i=0;i<flow3X.length;i++){
				flow3X[i]=random.nextInt(screenWidth);
				flow3Y[i]=random.nextInt(screenHeight);
			}
			waveX = new int[1];
			waveY = new int[1];
			for (i = 0; i < waveX.length; i++) {
				waveX[i] = random.nextInt(500);
				waveY[i] = random.nextInt(400);
				waveX[i]++;
				waveY[i]++;
			}
			for(i=0;i<flow4X.length;i++){
				flow4X[i]=random.nextInt(screenWidth);
				flow4Y[i]=random.nextInt(screenHeight);
			}
			bobX = new int[1];
			bobY = new int[1];
			for (i = 0; i < bobX.length; i++) {
				bobX[i] = random.nextInt(500);
				bobY[i] = random.nextInt(400);
				bobX[i]++;
				bobY[i]++;
			}
			//start drawing frames
			handler.post(frameTask);
		
		}

		
		/**
		 * Draws one frame and schedules the next; besides the constructor and onVisibilityChanged,
		 * this is the only place frameTask is posted.
		 */
		private void drawFrame() {

			final SurfaceHolder holder = getSurfaceHolder();

			try {
				// lockCanvas returns null when no surface is available; the frame then draws
				// nothing but the loop still reschedules.
				currentCanvas = holder.lockCanvas();
				if (currentCanvas != null) {
					// draw something
					drawScene(currentCanvas);
				}

			} catch (Exception e) {
				// A failure inside drawScene is only printed and the frame loop keeps going.
				e.printStackTrace();
			} finally {
				if (currentCanvas != null) {
					// Runs even after an exception, so a canvas taken by lockCanvas is handed back
					// even when drawScene fails.
					holder.unlockCanvasAndPost(currentCanvas);
				}
			}

			// Reschedule the next redraw
			handler.removeCallbacks(frameTask);
			// Removing pending callbacks before reposting keeps a single frame loop: if
			// onVisibilityChanged posted a second frameTask, the next drawFrame drops it; a delay
			// of 0 queues the next frame right behind other handler work.
			if (visible) {
				handler.postDelayed(frameTask, 0);
			}
		}
		
		//let draw something
		private void drawScene(Canvas canvas) {
			// A fresh Paint per frame carries only the alpha set below; the background and leaves
			// are drawn without it.
			final Paint paint = new Paint();
			
			// Trace: once fadeAlpha has fallen to 5, each frame adds 5 until 255, where fadingOut
			// flips and the block below subtracts 5 in the same call, so the drawn value peaks at
			// 250.
			if (fadeAlpha < fadeLimit && !fadingOut) {
				fadeAlpha += 5;
				if (fadeAlpha == fadeLimit && !fadingOut)
					fadingOut = true;
			}
			if (fadeAlpha > 5 && fadingOut)
				{
				fadeAlpha -= 5;
				if (fadeAlpha == 5){
					fadingOut = false;
					
				}
			
				}

			//draw the background
			canvas.drawBitmap(background, 0, 0, null);
			
			//draw the flow effect only when effects is enabled in the preferences
			if (prefs.getBoolean("effects", true)) {
				// The loop runs exactly three turns: the first draws flow5 and flow6 at fadeAlpha,
				// the second draws flow3 and flow4 on top of them at alpha, and the third ends it.
				boolean flow_effects = true;
				int flow_turn = 0;
				while (flow_effects) {
					if (++flow_turn == 1) {
						int i;
						for (i = 0; i < flow5X.length; i++) {
							paint.setAlpha((int) fadeAlpha);
							canvas.drawBitmap(flow5Bitmap, flow5X[i], flow5Y[i],
									paint);
							//call to draw Flow6Bitmap here
							canvas.drawBitmap(flow6Bitmap, flow6X[i], flow6Y[i],
									paint);
						}
					} else if (flow_turn == 2) {
						int i;
						// The bound comes from flow5X but indexes the flow3 and flow4 arrays,
						// which holds only while all of them have the same number of entries.
						for (i = 0; i < flow5X.length; i++) {
							paint.setAlpha(alpha);
							canvas
									.drawBitmap(flow3Bitmap, flow3X[i], flow3Y[i],
											paint);
							canvas
									.drawBitmap(flow4Bitmap, flow4X[i], flow4Y[i],
											paint);
							
						}
					} else if (flow_turn == 3) {
						flow_effects = false;
					}
				}

			}
			
			// speed preference decides how fast the leaves fall
			switch(prefs.getInt("ObjectSpeed", 0)){		
			
			// Each leaf falls by its own fixed amount per frame, in pixels; at ObjectSpeed 0, leaf
			// 4 adds 4 per frame and so crosses a 1920 pixel tall screen in 480 frames. An
			// ObjectSpeed outside 0 to 2 matches no case and the leaves stay still.
			case 0: 

				for(int i=0;i<xPositions.length;i++){
					if(i==0){
						yPositions[i] +=1;}
					if(i==1){
						yPositions[i] +=2;}
					if(i==2){yPositions[i] +=3;}
					if(i==3){yPositions[i] +=1.6f;}
					if(i==4){yPositions[i] +=4;}
					if(i==5){yPositions[i] +=1.5f;}
					if(i==6){yPositions[i] +=2;}
					if(i==7){yPositions[i] +=2.5f;}
					// Leaves 8 and 12 also drift sideways, 8 to the right and 12 to the left;
					// their x is reset only when they fall off the bottom.
					if(i==8){yPositions[i] +=1; xPositions[i] +=0.9f;	
					}
					if(i==9){yPositions[i] +=2.7f;	
					}
					if(i==10){yPositions[i] +=2.3f;	
					}
					if(i==11){yPositions[i] +=4;	
					}
					if(i==12){yPositions[i] +=3; xPositions[i] -=1.8f;}
					if(i==13){yPositions[i] +=5;}
					if(i==14){yPositions[i] +=2.6f;}
					if(i==15){yPositions[i] +=1.6f;}
					if(i==16){yPositions[i] +=1.7f;}
					if(i==17){yPositions[i] +=1;}
					if(i==18){yPositions[i] +=1.4f;}
					if(i==19){yPositions[i] +=2.6f;}
					if(i==20){yPositions[i] +=2.9f;}
				}break;
			// Same layout with larger steps for several leaves; no leaf moves sideways in this
			// table.
			case 1:
				for(int i=0;i<xPositions.length;i++){
				if(i==0){yPositions[i] +=1;}
				if(i==1){yPositions[i] +=2.5f;}
				if(i==2){yPositions[i] +=3.5f;}
				if(i==3){yPositions[i] +=1.6f;}
				if(i==4){yPositions[i] +=4;}
				if(i==5){yPositions[i] +=1.5f;}
				if(i==6){yPositions[i] +=2;}
				if(i==7){yPositions[i] +=2.5f;}
				if(i==8){yPositions[i] +=1;	
				}
				if(i==9){yPositions[i] +=5.7f;	
				}
				if(i==10){yPositions[i] +=8.3f;	
				}
				if(i==11){yPositions[i] +=7;	
				}
				if(i==12){yPositions[i] +=3;}
				if(i==13){yPositions[i] +=5;}
				if(i==14){yPositions[i] +=2.6f;}
				if(i==15){yPositions[i] +=5.6f;}
				if(i==16){yPositions[i] +=6.7f;}
				if(i==17){yPositions[i] +=1;}
				if(i==18){yPositions[i] +=1.4f;}
				if(i==19){yPositions[i] +=2.6f;}
				if(i==20){yPositions[i] +=2.9f;}
				}break;
			// Fastest table; leaf 11 falls by the speed field, 5 per frame, and only leaf 12
			// drifts sideways.
			case 2:
				for(int i=0;i<xPositions.length;i++){
				if(i==0){
                    yPositions[i] +=4;}
				if(i==1){yPositions[i] +=3;}
				if(i==2){yPositions[i] +=5;}
				if(i==3){yPositions[i] +=3.6f;}
				if(i==4){yPositions[i] +=4;}
				if(i==5){yPositions[i] +=7.5f;}
				if(i==6){yPositions[i] +=9;}
				if(i==7){yPositions[i] +=6.5f;}
				if(i==8){yPositions[i] +=1;	
				}
				if(i==9){yPositions[i] +=2.7f;	
				}
				if(i==10){yPositions[i] +=9.3f;	
				}
				if(i==11){yPositions[i] +=speed;	
				}
				if(i==12){yPositions[i] +=9; xPositions[i] -=1.8f;}
				if(i==13){yPositions[i] +=7;}
				if(i==14){yPositions[i] +=4.6f;}
				if(i==15){yPositions[i] +=1.6f;}
				if(i==16){yPositions[i] +=3.7f;}
				if(i==17){yPositions[i] +=6;}
				if(i==18){yPositions[i] +=8.4f;}
				if(i==19){yPositions[i] +=6.6f;}
				if(i==20){yPositions[i] +=8.9f;}
				}break;
			}
			// change the leaf object
			//decode the nleaf bitmap
			//setmatrix to this bitmap
			//draw here to this matrix
			
            switch(prefs.getInt("changeobject", 0)){
            
			// The leaf image is decoded and scaled again every frame from the current changeobject
			// value; a value outside 0 to 5 draws no leaves.
			case 0 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf1);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
			// Declared in the first case but in scope for the later ones; each later case assigns
			// it in its for header, which Java requires because this case's assignment is not
			// available when another case is taken.
			int i;	
				for (i = 0; i < xPositions.length; i++) {
					// The leaf is rotated about its own centre before it is translated, so it
					// spins in place at its position. The shared counters change once per rotated
					// leaf: clockwiseRotation grows by 10 per frame (leaves 0–4 and 10–14) and
					// counterRotation shrinks by 10 (leaves 5–9 and 15–19). This gives each leaf a
					// different angle.
					final Matrix matrix = new Matrix();
					// The four ranges cover indices 0 to 19 without overlap, so each leaf gets
					// exactly one rotation and translation; the rotation pivots on the bitmap
					// centre, 25,25 for the 50 by 50 leaf.
					if(i<5){
					matrix.postRotate(clockwiseRotation++,
							leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
					matrix.postTranslate(xPositions[i], yPositions[i]);
					}
					if(i>=5&&i<10){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
				// The leaf's place on screen comes only from the translation in the matrix,
				// applied after the spin about its centre.
				canvas.drawBitmap(leafBitmapScaled, matrix, null);	
				}
				break;
			// Same drawing as case 0 with the second leaf image; the rotation counters keep
			// advancing across frames whichever case runs.
			case 1 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf2);
				leafBitmapScaled =Bitmap.createScaledBitmap(this.leafBitmap,50,50,false);
				
				for (i = 0; i < xPositions.length; i++) {
					final Matrix matrix = new Matrix();
					if(i<5){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
						}
					if(i>=5&&i<10){
							matrix.postRotate(counterRotation--,
									leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
							matrix.postTranslate(xPositions[i], yPositions[i]);
					 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
				  canvas.drawBitmap(leafBitmapScaled, matrix, null);
			}	
				break;
			case 2 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf3);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				for (i = 0; i < xPositions.length; i++) {
					final Matrix matrix = new Matrix();
					if(i<5){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
						}
					if(i>=5&&i<10){
							matrix.postRotate(counterRotation--,
									leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
							matrix.postTranslate(xPositions[i], yPositions[i]);
					 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					// matrix rotate to rotate a leaf
					canvas.drawBitmap(leafBitmapScaled, matrix, null);
			}
				break;
			case 3 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf4);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				for (i = 0; i < xPositions.length; i++) {
					final Matrix matrix = new Matrix();
					if(i<5){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
						}
					if(i>=5&&i<10){
							matrix.postRotate(counterRotation--,
									leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
							matrix.postTranslate(xPositions[i], yPositions[i]);
					 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					// matrix rotate to rotate a leaf
					canvas.drawBitmap(leafBitmapScaled, matrix, null);
			}
				break;
			case 4 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf5);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				for (i = 0; i < xPositions.length; i++) {
					final Matrix matrix = new Matrix();
					if(i<5){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
						}
					if(i>=5&&i<10){
							matrix.postRotate(counterRotation--,
									leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
							matrix.postTranslate(xPositions[i], yPositions[i]);
					 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					// matrix rotate to rotate a leaf
					canvas.drawBitmap(leafBitmapScaled, matrix, null);
			}
				break;
			case 5 :
				leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf6);
				leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
				for (i = 0; i < xPositions.length; i++) {
					final Matrix matrix = new Matrix();
					if(i<5){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
						}
					if(i>=5&&i<10){
							matrix.postRotate(counterRotation--,
									leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
							matrix.postTranslate(xPositions[i], yPositions[i]);
					 }
					if(i>=10&&i<15){
						matrix.postRotate(clockwiseRotation++,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					if(i>=15&&i<20){
						matrix.postRotate(counterRotation--,
								leafBitmapScaled.getWidth() / 2, leafBitmapScaled.getHeight() / 2);
						matrix.postTranslate(xPositions[i], yPositions[i]);
				 }
					// matrix rotate to rotate a leaf
					canvas.drawBitmap(leafBitmapScaled, matrix, null);
			}
				break;

            }
		}

		/**
		 * Called when the surface size is known or changes; its width and height become the screen
		 * size for later frames and the leaves are scattered over the new area.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			super.onSurfaceChanged(holder, format, w, h);
			this.screenWidth = w;
			this.screenHeight = h;
		    // Scaled from the current background so the image fills the surface exactly; selectBg
		    // replaces it again when the wallpaper becomes visible.
		    background= Bitmap.createScaledBitmap(background, w, h, true);
			leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmapScaled,50,50,true);
			xPositions = new float[20];
			yPositions = new float[20];
			// initialize position
			int i;
			// Leaves are reseeded over the new area, while the flow positions keep their old
			// values until alpha next reaches 5 in frameTask.
			for (i = 0; i < xPositions.length; i++) {
				xPositions[i] = random.nextInt(w);
				yPositions[i] = random.nextInt(h);
			}

			altXPositions = new float[20];
			altYPositions = new float[20];
			for (i = 0; i < altXPositions.length; i++) {
				altXPositions[i] = random.nextInt(w);
				altYPositions[i] = random.nextInt(h);
			}

			for (i = 0; i < xPositions.length; i++) {

				if (yPositions[i] > h) {
					yPositions[i] = random.nextInt(1);
					xPositions[i] = random.nextInt(w);
				}
			}

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Clearing visible stops drawFrame from reposting, and the pending frameTask is
			// removed so nothing is drawn for a surface that is gone.
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(frameTask);
		}

		/**
		 * Visibility changes start and stop the frame loop, and showing the wallpaper again
		 * reloads the background and leaf choice so preference changes made while hidden take
		 * effect.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			
			this.visible = visible;
			if (visible) { 
				// The Background preference is read only here and at construction, so a new choice
				// appears the next time the wallpaper becomes visible.
				selectBg();
				//reload the selected object whenever the wallpaper becomes visible again
				switch(prefs.getInt("changeobject", 0)){
				
				case 0 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf1);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				case 1 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf2);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				case 2 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf3);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				case 3 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf4);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				case 4 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf5);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				case 5 :
					leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nleaf6);
					leafBitmapScaled =Bitmap.createScaledBitmap(leafBitmap,50,50,false);
					break;
				}
				// keep calling
				handler.post(frameTask);
			} else {
				// Hidden: drop the pending frame; drawFrame also stops reposting since visible is
				// now false.
				handler.removeCallbacks(frameTask);
			}
		}
	
		/**
		 * Chooses the background: when ImageStore.bitmaps has entries, the Background preference
		 * is an index into it and must be within its size; otherwise the bg1 resource is used.
		 */
		public void selectBg(){
			int i=prefs.getInt("Background", 0);
			
			  if (ImageStore.bitmaps.size() != 0)
			  {
				 background = ImageStore.bitmaps.get(i);
			  }
			  else
			  {
				  background = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);			
				}
			  // Stretches the chosen bitmap to exactly the current screen size, ignoring its
			  // aspect ratio.
			  background= Bitmap.createScaledBitmap(background, screenWidth, screenHeight, true);
		}
		
	}
}
