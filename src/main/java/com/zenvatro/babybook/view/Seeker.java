/*
 * A RelativeLayout that fills a bar from its left edge in proportion to postime over durrenttime,
 * drawn beneath its children. Position updates are applied only while seekEnnable is true.
 */
package com.zenvatro.babybook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class Seeker extends RelativeLayout {
    
	private int postime;
	private int durrenttime;
	private boolean seekEnnable;
	private int color=0xffa9d079;
	private Paint paint=new Paint();
	public Seeker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip onDraw by default, and this turns it on.
		setWillNotDraw(false);
	}
	@Override
	protected void onDraw(Canvas canvas) {
	    paint.setColor(color);
	    // Example: postime 30000, durrenttime 120000 and width 400 give 0.25 × 400 = 100 px.
	    int p=(int) ((float)postime/durrenttime*getWidth());
	    canvas.drawRect(0, 0, p, getHeight(), paint);
		super.onDraw(canvas);
	}
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getPostime() {
		return postime;
	}
	public void setPastime(int postime) {
		// While seeking is disabled, the new position is dropped, not stored.
		if(seekEnnable){
		 this.postime = postime;
		 invalidate();
		}
	}
	public int getDurrenttime() {
		return durrenttime;
	}

	public void setDurrention(int durrenttime) {
		this.durrenttime = durrenttime;
	}
	
	public void setColorRecourse(int colorId){
	   this.color=getResources().getColor(colorId);
	}
	public boolean isSeekEnnable() {
		return seekEnnable;
	}
	public void setSeekEnnable(boolean seekEnnable) {
		this.seekEnnable = seekEnnable;
	}
	
}
