/*
 * Maps touches to a knob offset scaled so the pad's rim is 100. The radius is half the view's
 * smaller side. A touch beyond the rim is pulled back onto it, and lifting or cancelling snaps the
 * knob to 0,0. Every touch event redraws the knob and reports the new offset.
 */
package com.obvelia.app.car.rudder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A round pad with a knob; dragging the knob reports its offset, letting go centres it. */
public class SteeringWheelView extends View
{
    public SteeringWheelView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public void setSteeringCallback(SteeringCallback steeringcallback)
    {
        callback = steeringcallback;
    }

    private float radius()
    {
        // For a 200 by 300 view the radius is 100.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float r = radius();
        paint.setColor(Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.BLUE);
        // Y is subtracted because screen y grows downward while knobY is positive upward. The knob
        // is drawn a quarter of the radius wide.
        canvas.drawCircle(getWidth() / 2f + knobX * r / 100f, getHeight() / 2f - knobY * r / 100f, r / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float r = radius();
        float dx = event.getX() - getWidth() / 2f;
        // Flipped so that a touch above the centre gives a positive dy.
        float dy = getHeight() / 2f - event.getY();
        float distance = (float)Math.hypot(dx, dy);
        // Scales the vector back onto the rim, keeping its direction. With r 100, a touch 400
        // above the centre gives dy 400, which becomes 100.
        if(distance > r)
        {
            dx = dx * r / distance;
            dy = dy * r / distance;
        }
        // A lift or cancel centres the knob wherever the finger was.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            dx = dy = 0;
        // The offset is rounded to whole units of the radius over 100: dx 50 with r 100 gives 50.
        knobX = Math.round(dx * 100 / r);
        knobY = Math.round(dy * 100 / r);
        invalidate();
        if(callback != null)
            callback.onSteeringWheelChanged(knobX, knobY);
        // Claiming every event keeps the following move and up events coming to this view.
        return true;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SteeringCallback callback;
    private int knobX;
    private int knobY;
}
