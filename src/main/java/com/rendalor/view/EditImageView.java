/*
 * Shows a bitmap under a centered square crop frame and lets the user pan, pinch-zoom, step-zoom
 * and rotate it in quarter turns before cutting out the framed part. The view size picks the frame
 * side, and rotateBitMap rebuilds _matrix from scratch whenever the bitmap, size or rotation
 * changes, fitting oversized images into the view. Gestures and zoom/narrow edit _matrix in place.
 * They then clamp its scale between fitting inside the frame and native size, and move snaps the
 * image edges against the frame. drawSide paints the dimmed surround over the image, and
 * getEidtedBitmap maps the frame back through the inverse matrix to crop the source bitmap.
 */
package com.rendalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EditImageView extends ImageView implements View.OnTouchListener {
	Bitmap _bitmap;
	Bitmap _bufferBitmap;
	DisplayMetrics _dm;
	/**
	 * Side lengths of the square crop frame in pixels; zero until onSizeChanged runs, which
	 * fixLayout checks before resizing its companion view.
	 */
	int sideWith = 0;
	int sideHeight = 0;
	/**
	 * Companion view that fixLayout sizes to the crop frame; kept so onSizeChanged can resize it
	 * again.
	 */
	View _fixView;
	EditImageView _imgView;
	/**
	 * Size class set by rotateBitMap: small fits inside the frame and is never panned or zoomed,
	 * large fits the view and shows at native size, xlarge is scaled down to fit the view.
	 */
	enum Scale{xlarge,large,small};
	Scale _scale;
	float minScaleR;

	public EditImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	public EditImageView(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public EditImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSide(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Picks the largest side of 400, 300 or 200 that both dimensions exceed; e.g. a 480x800
		// view gets 400, a 350x800 view gets 300.
		if(w > 400 && h > 400){
			sideHeight = sideWith = 400;
		}else if (w > 300 && h > 300) {
			sideHeight = sideWith = 300;
		}else {
			sideHeight = sideWith = 200;
		}
		fixLayout(_fixView);
		super.onSizeChanged(w, h, oldw, oldh);
		if (_bitmap != null) {
			// Refits for the current rotation against the new size, which discards any pan or
			// zoom.
			rotateBitMap(_degrees);
		}
	}

	public void fixLayout(final View v){
		if (v != null) {
			_fixView = v;
			// A zero side means the view is not sized yet; the view is still stored so
			// onSizeChanged can apply the size later.
			if (sideHeight != 0 && sideWith != 0) {
				// Runs after a 10 ms delay on the view's message queue, so the layout change
				// happens outside the call that triggers it.
				postDelayed(new Runnable() {
					public void run() {
						// The cast requires the companion view's params to be
						// LinearLayout.LayoutParams, otherwise it throws ClassCastException.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _fixView.getLayoutParams();
						params.width = sideWith;
						params.height = sideHeight;
						LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(params);
						// The view is re-added at child index 1 with a copy of the edited params,
						// so the parent must still hold at least one other child or addView
						// throws.
						final ViewGroup v1 = (ViewGroup) _fixView.getParent();
						v1.removeView(_fixView);
						v1.addView(_fixView, 1, tmpParams);
						System.out.println("fixLayout w="+params.width+" h="+params.height);
					}
				}, 10);

			}
		}
	}

	/**
	 * _matrix is the live image matrix; _savedMatrix holds it at a gesture's start so each move
	 * event reapplies the total offset or scale from there.
	 */
	Matrix _matrix = new Matrix();
	Matrix _savedMatrix = new Matrix();
	Matrix _tmpMatrix = new Matrix();
	float scaleRatio;

	/**
	 * Resets _matrix to show the whole bitmap centered for 0, 90, 180 or 270 degrees; any other
	 * value leaves the matrix at identity.
	 */
	private void rotateBitMap(int rotateDegrees) {
		if (_bitmap != null) {
			_matrix.reset();
			if(_bitmap.getWidth() <=sideWith && _bitmap.getHeight() <=sideWith){
				_scale = Scale.small;
			}else if(_bitmap.getWidth() <= getWidth() && _bitmap.getHeight() <= getHeight()){
				_scale = Scale.large;
			}else {
				_scale = Scale.xlarge;
			}
			if(0 == rotateDegrees){
				if(_scale != Scale.xlarge){
					scaleRatio = 1;
				}else{
					// Fits the whole image in the view: if the view is relatively wider than the
					// bitmap, height limits, else width; e.g. a 1000x500 bitmap in a 480x800 view
					// gives 0.6 < 2, so 480/1000 = 0.48.
					scaleRatio = (1.0f*getWidth()/getHeight() > 1.0f*_bitmap.getWidth()/_bitmap.getHeight()*1.0f) ?  1.0f*getHeight()/_bitmap.getHeight() :  1.0f*getWidth()/_bitmap.getWidth();
				}
				_matrix.postScale(scaleRatio, scaleRatio);
				// A rotation of 0 changes nothing; the translate centers the image, e.g. scale
				// 0.48 gives 480x240 shifted down by (800-240)/2 = 280.
				_matrix.postRotate(rotateDegrees, scaleRatio*_bitmap.getWidth()/2, scaleRatio*_bitmap.getHeight()/2);
				_matrix.postTranslate((getWidth()-scaleRatio*_bitmap.getWidth())/2, (getHeight()-scaleRatio*_bitmap.getHeight())/2);
			}else if(180==rotateDegrees){
				if(_scale != Scale.xlarge){
					scaleRatio = 1;
				}else{
					scaleRatio = (1.0f*getWidth()/getHeight() > 1.0f*_bitmap.getWidth()/_bitmap.getHeight()*1.0f) ?  1.0f*getHeight()/_bitmap.getHeight() :  1.0f*getWidth()/_bitmap.getWidth();
				}
				_matrix.postScale(scaleRatio, scaleRatio);
				// Rotating 180 degrees about the origin puts the image in negative x and y;
				// translating by the scaled width and height brings it back before centering.
				_matrix.postRotate(rotateDegrees);
				_matrix.postTranslate(scaleRatio*_bitmap.getWidth(), scaleRatio*_bitmap.getHeight());	
				_matrix.postTranslate((getWidth()-scaleRatio*_bitmap.getWidth())/2, (getHeight()-scaleRatio*_bitmap.getHeight())/2);
			}else if(90==rotateDegrees){
				if(_scale != Scale.xlarge){
					scaleRatio = 1;
				}else{
					// At 90 and 270 degrees the displayed width is the bitmap height, so the fit
					// compares against the swapped aspect ratio.
					scaleRatio = (1.0f*getWidth()/getHeight() < 1.0f*_bitmap.getHeight()/_bitmap.getWidth()*1.0f) ?  1.0f*getWidth()/_bitmap.getHeight() :  1.0f*getHeight()/_bitmap.getWidth();
				}
				_matrix.postScale(scaleRatio, scaleRatio);
				// A quarter turn about the origin maps x into [-s*height, 0]; shifting by the
				// scaled height restores it to [0, s*height].
				_matrix.postRotate(rotateDegrees);
				_matrix.postTranslate(scaleRatio*_bitmap.getHeight(),0);	
				_matrix.postTranslate((getWidth()-scaleRatio*_bitmap.getHeight())/2,(getHeight()-scaleRatio*_bitmap.getWidth())/2);
			}else if(270==rotateDegrees){
				if(_scale != Scale.xlarge){
					scaleRatio = 1;
				}else{
					scaleRatio = (1.0f*getWidth()/getHeight() < 1.0f*_bitmap.getHeight()/_bitmap.getWidth()*1.0f) ?  1.0f*getWidth()/_bitmap.getHeight() :  1.0f*getHeight()/_bitmap.getWidth();
				}
				_matrix.postScale(scaleRatio, scaleRatio);
				_matrix.postRotate(rotateDegrees);
				// A 270 degree turn puts y in [-s*width, 0], so the shift is by the scaled bitmap
				// width along y.
				_matrix.postTranslate(0,scaleRatio*_bitmap.getWidth());	
				_matrix.postTranslate((getWidth()-scaleRatio*_bitmap.getHeight())/2,(getHeight()-scaleRatio*_bitmap.getWidth())/2);
			}
			System.out.println("rotateDegrees="+rotateDegrees);
			setImageMatrix(_matrix);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		_bitmap = bm;
		super.setImageBitmap(bm);
		if (_bitmap != null) {
			_degrees = 0;
			rotateBitMap(_degrees);
		}
	}

	/**
	 * Drawn after the image so the dimming lies on top: four translucent black bands around the
	 * frame, then a white outline, with offsets from integer halving.
	 */
	private void drawSide(Canvas canvas) {
		Paint pt = new Paint();
		pt.setColor(0x99000000);
		float x = (getWidth()-sideWith)/2;
		float y = (getHeight()-sideHeight)/2;
		canvas.drawRect(0, 0, getWidth(), y, pt);
		canvas.drawRect(0, getHeight()-y, getWidth(), getHeight(), pt);
		canvas.drawRect(0, y, x, getHeight()-y, pt);
		canvas.drawRect(getWidth()-x, y, getWidth(), getHeight()-y, pt);
		pt.setColor(Color.WHITE);
		canvas.drawLine(x, y, x+sideWith, y, pt);
		canvas.drawLine(x, y+sideHeight, x+sideWith, y+sideHeight, pt);
		canvas.drawLine(x, y, x, y+sideHeight, pt);
		canvas.drawLine(x+sideWith, y, x+sideWith, y+sideHeight, pt);
	}

	/**
	 * Gesture state for onTouch: NONE ignores moves, DRAG pans from the start point prev, ZOOM
	 * scales about mid by current finger spacing over the starting spacing dist.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	PointF prev = new PointF();
	PointF mid = new PointF();
	float dist = 1f;
	static final float MAX_SCALE = 4f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			_savedMatrix.set(_matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;		
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so after a pinch the remaining finger does not pan
		// until a new touch starts.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			dist = spacing(event);
			_savedMatrix.set(_matrix);
			midPoint(mid, event);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				_matrix.set(_savedMatrix);
				move(event.getX() - prev.x, event.getY() - prev.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				_matrix.set(_savedMatrix);
				// E.g. fingers starting 200 px apart and now 300 px apart give 1.5 applied to the
				// saved matrix.
				float tScale = newDist/dist;
				scale(tScale);
			}
			break;
		}

		setImageMatrix(_matrix);
		invalidate();

		return true;
	}

	/**
	 * Scales about the pinch midpoint, then clamps the scale and snaps edges; small images stay
	 * untouched.
	 */
	private void scale(float sk) {
		if (_scale == Scale.small) {
			return;
		}
		_matrix.postScale(sk, sk, mid.x, mid.y);
		fixScale();
		move(0, 0);
	}

	float array[] = new float[9];
	/**
	 * Clamps the scale into [fit-in-frame, 1] by rescaling only the four linear entries, leaving
	 * translation for move to correct.
	 */
	private void fixScale() {
		if (_bitmap != null) {
			_matrix.getValues(array);

			// At quarter-turn rotations one of these entries is zero, so the sum is the scale
			// magnitude whatever sign the rotation gives.
			float cscale = Math.abs(array[0])+Math.abs(array[1]);
			float excepeScale;
			if(_degrees ==0 || _degrees ==180 ){
				// Scale at which the longer displayed side equals the frame; e.g. an 800x600
				// bitmap with a 400 frame gives min(0.5, 0.67) = 0.5, and at 90 or 270 the sides
				// swap.
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getWidth(), 1.0f*sideHeight/_bitmap.getHeight());
			}else {
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getHeight(), 1.0f*sideHeight/_bitmap.getWidth());
			}
			if (cscale < excepeScale) {
				if ( cscale > 0 ) {
					// E.g. scale 0.4 against 0.5 multiplies by 1.25, keeping the rotation signs.
					double tt = excepeScale/cscale;
					// entries 0, 1, 3 and 4 hold the scaled rotation part
					array[0] *= tt;
					array[1] *= tt;
					array[3] *= tt;
					array[4] *= tt;
					_matrix.setValues(array);
				}

			} else {
				// Anything above native size is pulled back to 1.
				if (cscale > 1f ) {
					double ss = 1/cscale;
					array[0] *= ss;
					array[1] *= ss;
					array[3] *= ss; 
					array[4] *= ss;
					_matrix.setValues(array);
				}
			}
		}
		
		
	}

	/**
	 * Steps the scale up 10% about the view center with the same clamp and edge snap as a pinch,
	 * returning early when already at native scale.
	 */
	public void zoom() {
		if (_scale == Scale.small) {
			return;
		}
		if (_bitmap != null) {
			_matrix.getValues(array);
			float cscale = Math.abs(array[0])+Math.abs(array[1]);
			if(cscale == 1){
				return;
			}
			_matrix.postScale(1.1f, 1.1f, getWidth()/2, getHeight()/2);
			_matrix.getValues(array);
			float excepeScale;
			if(_degrees ==0 || _degrees ==180 ){
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getWidth(), 1.0f*sideHeight/_bitmap.getHeight());
			}else {
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getHeight(), 1.0f*sideHeight/_bitmap.getWidth());
			}
			cscale = Math.abs(array[0])+Math.abs(array[1]);
			if (cscale < excepeScale) {
				if ( cscale > 0 ) {
					double tt = excepeScale/cscale;
					array[0] *= tt;
					array[1] *= tt;
					array[3] *= tt; 
					array[4] *= tt;
					_matrix.setValues(array);
				}

			} else {
				if (cscale > 1f ) {
					double ss = 1/cscale;
					array[0] *= ss;
					array[1] *= ss;
					array[3] *= ss; 
					array[4] *= ss;
					_matrix.setValues(array);
				}
			}

			move(0, 0);


			setImageMatrix(_matrix);
			invalidate();
		}
	}
	/**
	 * Steps the scale down 10% about the view center with the same clamp, returning early when the
	 * scale equals the frame-fit minimum.
	 */
	public void narrow() {
		if (_scale == Scale.small) {
			return;
		}
		if (_bitmap != null) {		

			_matrix.getValues(array);
			float cscaled = Math.abs(array[0])+Math.abs(array[1]);
			float excepeScale;
			if(_degrees ==0 || _degrees ==180 ){
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getWidth(), 1.0f*sideHeight/_bitmap.getHeight());
			}else {
				excepeScale = Math.min(1.0f*sideWith/_bitmap.getHeight(), 1.0f*sideHeight/_bitmap.getWidth());
			}
			if (excepeScale == cscaled) {
				return;
			}		

			// E.g. 0.52 with a 0.5 minimum becomes 0.468, which the clamp raises back to 0.5.
			_matrix.postScale(0.9f, 0.9f, getWidth()/2, getHeight()/2);
			_matrix.getValues(array);
			cscaled = Math.abs(array[0])+Math.abs(array[1]);
			if (cscaled < excepeScale) {
				if ( cscaled > 0 ) {
					double tt = excepeScale/cscaled;
					array[0] *= tt;
					array[1] *= tt;
					array[3] *= tt; 
					array[4] *= tt;
					_matrix.setValues(array);
				}

			} else {
				if (cscaled > 1f ) {
					double ss = 1/cscaled;
					array[0] *= ss;
					array[1] *= ss;
					array[3] *= ss; 
					array[4] *= ss;
					_matrix.setValues(array);
				}
			}

			move(0, 0);

			setImageMatrix(_matrix);
			invalidate();
		}
	}

	// translates the image, then snaps its edges against the crop frame
	private void move(float toX, float toY) {
		if (_bitmap == null ) {
			return;
		}
		if (_scale == Scale.small) {
			return;
		}
		_matrix.postTranslate(toX, toY);
		_matrix.getValues(array);
		float px ,py,sk, w, h;
		boolean isleft,isright,istop,isbuttom;
		// Each branch recovers the displayed left edge px, top edge py, size w x h and scale sk,
		// which depend on where the rotation sends the bitmap origin; frame bounds come from
		// integer halving.
		if(0 == _degrees){
			sk = array[0];
			px = array[2];
			py = array[5];
			w = _bitmap.getWidth()*sk;
			h =_bitmap.getHeight()*sk;
			// isleft means a gap between the frame's left edge and the image; isright, istop and
			// isbuttom likewise for the other sides.
			isleft = px >(getWidth()-sideWith)/2 ? true :false;
			isright = (px + w) < (getWidth()-(getWidth()-sideWith)/2) ? true :false;
			istop = py > (getHeight()-sideHeight)/2 ? true :false;
			isbuttom = py + h < getHeight()-(getHeight()-sideHeight)/2 ? true :false;
			// An image wider than the frame must cover it, so a gap on one side pulls that edge
			// onto the frame; e.g. frame 40..440, w 600, px 60 snaps px to 40.
			if(w > sideWith){
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = (getWidth()-sideWith)/2; 
					System.out.println("isleft ");
				}else if(isright){
					array[2] = getWidth()-(getWidth()-sideWith)/2 - w;		
				}
			}else{
				// An image no wider than the frame must stay inside it; e.g. w 300, px 200 puts
				// the right edge at 500, past 440, so px becomes 140.
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = getWidth()-(getWidth()-sideWith)/2 - w;
					System.out.println("isleft ");
				}else if(isright){
					array[2] = (getWidth()-sideWith)/2;
				}
			}

			// The same two rules apply vertically against the frame's top and bottom.
			if(h > sideHeight){
				if(istop && isbuttom){
				}else if(isbuttom){
					array[5] = getHeight()-(getHeight()-sideHeight)/2 - h;
				}else if(istop){
					array[5] = (getHeight()-sideHeight)/2;
				}
			}else{
				if(istop && isbuttom){
				}else if(istop){
					array[5] = getHeight()-(getHeight()-sideHeight)/2 - h;
				}else if(isbuttom){
					array[5] = (getHeight()-sideHeight)/2;
				}
			}	
			_matrix.setValues(array);
		}

		else if(90 == _degrees){
			// A quarter turn gives entries [0 -s; s 0], so the scale is -array[1] and translation
			// x marks the right edge, hence px -= w and snapped values add w back.
			sk = -array[1];
			px = array[2];
			py = array[5];
			w = _bitmap.getHeight()*sk;
			h =_bitmap.getWidth()*sk;
			px -= w;
			isleft = px > (getWidth()-sideWith)/2 ? true :false;
			isright = px + w < getWidth()-(getWidth()-sideWith)/2 ? true :false;
			if(isright){
				System.out.println("px + w="+(px+w));
				System.out.println("right="+(getWidth()-(getWidth()-sideWith)/2));
			}
			istop = py > (getHeight()-sideHeight)/2 ? true :false;
			isbuttom = py + h < getHeight()-(getHeight()-sideHeight)/2 ? true :false;
			if(w > sideWith){
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = (getWidth()-sideWith)/2+w; 
					System.out.println("isleft ");
				}else if(isright){
					array[2] = getWidth()-(getWidth()-sideWith)/2;
					System.out.println("isright ");
				}
			}else{
				if(isleft && isright){
				}else if(isleft){
					array[2] = getWidth()-(getWidth()-sideWith)/2;
				}else if(isright){
					array[2] = (getWidth()-sideWith)/2+w;
				}
			}

			if(h > sideHeight){
				if(istop && isbuttom){
				}else if(isbuttom){
					array[5] = getHeight()-(getHeight()-sideHeight)/2 - h;
				}else if(istop){
					array[5] = (getHeight()-sideHeight)/2;
				}
			}else{
				if(istop && isbuttom){
				}else if(istop){
					array[5] = getHeight()-(getHeight()-sideHeight)/2 - h;
				}else if(isbuttom){
					array[5] = (getHeight()-sideHeight)/2;
				}
			}			
			_matrix.setValues(array);
		}
		else if(180 == _degrees){
			// A half turn negates both axes, so the translation is the image's bottom-right corner
			// and snapped values are written as that corner.
			sk = -array[0];
			px = array[2];
			py = array[5];
			w = _bitmap.getWidth()*sk;
			h =_bitmap.getHeight()*sk;
			px -= w;
			py -= h;

			isleft = px >(getWidth()-sideWith)/2 ? true :false;
			isright = (px + w) < (getWidth()-(getWidth()-sideWith)/2) ? true :false;
			istop = py > (getHeight()-sideHeight)/2 ? true :false;
			isbuttom = py + h < getHeight()-(getHeight()-sideHeight)/2 ? true :false;
			System.out.println("left="+(getWidth()-sideWith)/2+" x="+px+"w="+w);
			if(w > sideWith){
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){				
					array[2] = (getWidth()-sideWith)/2 + w;		
					System.out.println("isleft ");
				}else if(isright){
					array[2] = getWidth()-(getWidth()-sideWith)/2; 
				}				
			}else{
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = getWidth()-(getWidth()-sideWith)/2;
					System.out.println("isleft ");
				}else if(isright){
					array[2] = (getWidth()-sideWith)/2 + w;
					System.out.println("isright ");
				}
			}

			if(h > sideHeight){
				if(istop && isbuttom){
				}else if(isbuttom){
					array[5] = getHeight()-(getHeight()-sideHeight)/2;
				}else if(istop){
					array[5] = (getHeight()-sideHeight)/2 + h;
				}
			}else{
				if(istop && isbuttom){
				}else if(istop){
					array[5] = getHeight()-(getHeight()-sideHeight)/2;
				}else if(isbuttom){
					array[5] = (getHeight()-sideHeight)/2 + h;
				}
			}
			_matrix.setValues(array);
		}
		else if(270 == _degrees){
			// A 270 degree turn gives [0 s; -s 0]: translation x is the left edge and y the bottom
			// edge, so only py is shifted.
			sk = array[1];
			px = array[2];
			py = array[5];
			w = _bitmap.getHeight()*sk;
			h =_bitmap.getWidth()*sk;
			py -= h;

			isleft = px >(getWidth()-sideWith)/2 ? true :false;
			isright = (px + w) < (getWidth()-(getWidth()-sideWith)/2) ? true :false;
			istop = py > (getHeight()-sideHeight)/2 ? true :false;
			isbuttom = py + h < getHeight()-(getHeight()-sideHeight)/2 ? true :false;

			System.out.println("sk="+sk+"left="+(getWidth()-sideWith)/2+" x="+px+"w="+w);
			if(w > sideWith){
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = (getWidth()-sideWith)/2;
					System.out.println("isleft ");
				}else if(isright){
					array[2] = getWidth()-(getWidth()-sideWith)/2 - w; 
				}
			}else{
				if(isleft && isright){
					System.out.println("isleft && isright");
				}else if(isleft){
					array[2] = getWidth()-(getWidth()-sideWith)/2 - w;
					System.out.println("isleft ");
				}else if(isright){
					array[2] = (getWidth()-sideWith)/2;
				}
			}

			if(h > sideHeight){
				if(istop && isbuttom){
				}else if(isbuttom){
					array[5] = getHeight()-(getHeight()-sideHeight)/2;
				}else if(istop){
					array[5] = (getHeight()-sideHeight)/2 + h;
				}
			}else{
				if(istop && isbuttom){
				}else if(istop){
					array[5] = getHeight()-(getHeight()-sideHeight)/2;
				}else if(isbuttom){
					array[5] = (getHeight()-sideHeight)/2 + h;
				}
			}
			_matrix.setValues(array);
		}

	}

	private boolean isScale(float ss, float x, float y) {
		boolean bb = true;
		if (_bitmap == null) {
			return bb;
		}
		float tt;
		float smallSide;
		_tmpMatrix.set(_matrix);
		_tmpMatrix.postScale(ss, ss, x, y);		
		if(_bitmap.getHeight() > _bitmap.getWidth()){
			smallSide = _bitmap.getWidth();
		}else {
			smallSide = _bitmap.getHeight();
		}

		_tmpMatrix.getValues(array);
		if (array[0] != 0 && smallSide*array[0] <= sideWith) {
			scaleRatio =  (1.0f*sideWith/sideHeight < 1.0f*_bitmap.getWidth()/_bitmap.getHeight()*1.0f) ? 1.0f*sideHeight/_bitmap.getHeight() :  1.0f*sideWith/_bitmap.getWidth();
			_matrix.reset();
			_matrix.postRotate(90, _bitmap.getWidth()/2, _bitmap.getHeight()/2);
			_matrix.postScale(scaleRatio, scaleRatio);
			tt =  (getWidth()-_bitmap.getWidth()*scaleRatio)/2;

			_matrix.postTranslate(tt, 0);
			setImageMatrix(_matrix);
			bb = false;
		}
		return bb;
	}

	/**
	 * Distance between the first two pointers; used only on pointer-down and ZOOM moves, where two
	 * pointers exist.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Current rotation, kept in [0, 360) by rotateDegrees.
	 */
	int _degrees = 0;

	/**
	 * Adds a turn and refits, discarding pan and zoom; negatives become positive equivalents, e.g.
	 * -90 gives 270, and 270 + 270 wraps to 180.
	 */
	public void rotateDegrees(int degrees ) {
		if(degrees < 0){
			degrees = 360 + degrees % 360;
		}
		_degrees += degrees;
		_degrees %= 360;
		
		rotateBitMap(_degrees);
		invalidate();
	}

	/**
	 * Clears the image and rotation; _bufferBitmap, when set, is recycled here and must not be
	 * drawn afterwards.
	 */
	public void reset() {
		setImageBitmap(null);
		if(_bitmap != null){
			_bitmap.recycle();
			_bitmap = null;
		}
		if(_bufferBitmap != null){
			_bufferBitmap.recycle();
			_bufferBitmap = null;
		}
		_degrees = 0;
	}
	/**
	 * Crops the part of the bitmap under the frame, or returns null with no bitmap.
	 */
	public Bitmap getEidtedBitmap() {
		Bitmap mrkBitmap = null;
		if (_bitmap == null) {
			return null;
		}
		// Frame bounds in view pixels; e.g. a 480x800 view with a 400 frame gives 40, 200, 440,
		// 600.
		int poffsetX = ((getWidth()) - sideWith) / 2;
		int poffsetY = ((getHeight()) - sideHeight) / 2;
		int poffsetRX = getWidth() - poffsetX;
		int poffsetBY = getHeight() - poffsetY;
		RectF  rect = new RectF(0,0,_bitmap.getWidth(), _bitmap.getHeight());
		_matrix.mapRect(rect);
		
		System.out.println(rect.toString());
		// Intersects the displayed image with the frame, so a small image inside the frame is
		// taken whole.
		float top = poffsetY > rect.top ? poffsetY : rect.top;
		float left = poffsetX > rect.left ? poffsetX : rect.left;
		float buttom = poffsetBY > rect.bottom ? rect.bottom : poffsetBY;
		float right = poffsetRX > rect.right ? rect.right :poffsetRX ;
		
		rect.top = top;
		rect.left = left;
		rect.right = right;
		rect.bottom = buttom;

		System.out.println(rect.toString());
		 Matrix inverse = new Matrix();
		 boolean isinverse = _matrix.invert(inverse);
		 System.out.println("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+isinverse);		
		 // Back to bitmap pixels; e.g. scale 0.5, no rotation, translation (0, 100) turns
		 // 40,200,440,600 into 80,200,880,1000.
		 inverse.mapRect(rect);
		System.out.println(rect.toString());
		// Applying _matrix with filtering gives the crop its on-screen scale and rotation, so the
		// example yields 400x400.
		mrkBitmap = Bitmap.createBitmap(_bitmap, (int)rect.left, (int)rect.top, (int)(rect.right - rect.left), (int)(rect.bottom - rect.top),_matrix, true);

		return mrkBitmap;
	}

}
