/*
 * Shows a bitmap inside a view that can be zoomed and panned by touch, and draws outline overlays
 * on top whose positions are given in bitmap pixels. Zoom and pan live in a ZoomState owned by
 * BasicZoomControl. BasicZoomListener turns taps, drags and pinches into control calls, and the
 * control clamps the values and notifies observers. The view observes that state and invalidates
 * itself. Each onDraw rebuilds the source rectangle (bitmap pixels) and the destination rectangle
 * (view pixels) from the state, then draws the image and maps every overlay through the ratio
 * between the two rectangles. An image must be set before gestures or positioning calls, because
 * the pan limits read the bitmap size.
 */
package com.zaldetec.kaifaban.guagua.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

import java.util.Observable;
import java.util.Observer;

public class ZoomImageView1 extends View implements Observer {
    /**
     * File path handed to guagua.createZoomBiDui in onDraw when zoom is 8 or more; below that the
     * in-memory bitmap is drawn instead.
     */
    private String mBmpPath;
    private Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Part of the bitmap, in bitmap pixels, currently shown; getImageRect recomputes it on every
     * draw.
     */
    private final Rect mRectSrc = new Rect();
    /**
     * Part of the view, in view pixels, that the shown image covers; getViewRect recomputes it on
     * every draw.
     */
    private final Rect mRectDst = new Rect();

    /**
     * Observed by the zoom control, so a change in bitmap or view proportions re-clamps zoom and
     * pan.
     */
    private final AspectQuotient mAspectQuotient = new AspectQuotient();

    /**
     * Refers to the control's own ZoomState once the constructor has run; every zoom and pan value
     * read by this view comes from here.
     */
    private ZoomState mState = null;

    /**
     * Outline paints for the overlays, each with its own colour and stroke width so the overlays
     * can be told apart.
     */
    private Paint paint_wgx = new Paint();
    private Paint paint_cap = new Paint();
    private Paint paint_scope = new Paint();
    private Paint paint_pro = new Paint();
    private Paint paint_ksbdx = new Paint();
    private Paint paint_bdwz = new Paint();
    /**
     * Overlay rectangles in bitmap pixel coordinates; a zero or negative width or height makes the
     * matching draw method skip them.
     */
    private Rect mCapRect = new Rect();
    private Rect mScopeRect = new Rect();
    private Rect mProRect = new Rect();

    /**
     * Each flag gates one overlay in onDraw; setters invalidate so a toggle shows at once.
     */
    private boolean bool_wgx = true;
    private boolean bool_cap = true;
    private boolean bool_scope = true;
    private boolean bool_pro = true;
    private boolean bool_ksbdx = false;
    private boolean bool_bdwz = true;
    /**
     * Drawn as given in view coordinates, with no mapping through the zoom.
     */
    private Rect rect_bdwz = null;

    private doubleTouchZoomEvent mTouchZoomEvent = null;
    private doubleClickZoomEvent mClickZoomEvent = null;
    private dragEvent mDragEvent = null;
    private clickEvent mClickEvent = null;
    private loadEvent mLoadEvent = null;
    private drawEvent mDrawEvent = null;

    /**
     * One-shot flag so mLoadEvent fires only on the first draw after a non-null image is set.
     */
    private boolean mSetImage = false;

    private BasicZoomControl mZoomControl = new BasicZoomControl();
    private BasicZoomListener mZoomListener = new BasicZoomListener();

    public ZoomImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The listener needs the control before any touch arrives; the view then observes the
        // control's state so each notified change redraws it, and the control observes the aspect
        // quotient so layout changes re-clamp.
        mZoomListener.setZoomControl(mZoomControl);
        setZoomState(mZoomControl.getZoomState());
        setOnTouchListener(mZoomListener);
        mZoomControl.setAspectQuotient(getAspectQuotient());

        mPaint.setAntiAlias(true);

        paint_wgx.setAntiAlias(true); //设置画笔的锯齿效果
        paint_wgx.setStrokeWidth(1);
        paint_wgx.setStyle(Paint.Style.STROKE); // 空心效果
        paint_wgx.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_wgx.setColor(Color.rgb(127, 127, 127)); // 画笔颜色

        paint_cap.setAntiAlias(true); //设置画笔的锯齿效果
        paint_cap.setStrokeWidth(5);
        paint_cap.setStyle(Paint.Style.STROKE); // 空心效果
        paint_cap.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_cap.setColor(Color.rgb(255, 0, 0)); // 画笔颜色

        paint_scope.setAntiAlias(true); //设置画笔的锯齿效果
        paint_scope.setStrokeWidth(3);
        paint_scope.setStyle(Paint.Style.STROKE); // 空心效果
        paint_scope.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_scope.setColor(Color.rgb(0, 255, 0)); // 画笔颜色

        paint_pro.setAntiAlias(true); //设置画笔的锯齿效果
        paint_pro.setStrokeWidth(1);
        paint_pro.setStyle(Paint.Style.STROKE); // 空心效果
        paint_pro.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_pro.setColor(Color.rgb(0, 0, 255)); // 画笔颜色

        paint_ksbdx.setAntiAlias(true); //设置画笔的锯齿效果
        paint_ksbdx.setStrokeWidth(3);
        paint_ksbdx.setStyle(Paint.Style.STROKE); // 空心效果
        paint_ksbdx.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_ksbdx.setColor(Color.rgb(255, 0, 255)); // 画笔颜色

        paint_bdwz.setAntiAlias(true); //设置画笔的锯齿效果
        paint_bdwz.setStrokeWidth(3);
        paint_bdwz.setStyle(Paint.Style.STROKE); // 空心效果
        paint_bdwz.setStrokeJoin(Paint.Join.BEVEL); //设置线条的转折效果
        paint_bdwz.setColor(Color.rgb(255, 255, 0)); // 画笔颜色

    }


    /**
     * Takes pan as a fraction of bitmap size, measured from the image centre; the zoom is clamped
     * before the pan because the pan limits depend on it. Observers are not notified here, so
     * callers must call notifyObservers.
     */
    public void zoomImage(float dst_zoom, float dst_panx_pro, float dst_pany_pro) {
        mZoomControl.setShowPart(dst_zoom, dst_panx_pro, dst_pany_pro);
    }

    /**
     * Converts x, y, width and height in bitmap pixels to edges; nothing is invalidated, so the
     * change appears on the next draw.
     */
    public void setCapRect(int x, int y, int w, int h) {
        mCapRect.left = x;
        mCapRect.top = y;
        mCapRect.right = x + w;
        mCapRect.bottom = y + h;
    }

    public void setScopeRect(int x, int y, int w, int h) {
        mScopeRect.left = x;
        mScopeRect.top = y;
        mScopeRect.right = x + w;
        mScopeRect.bottom = y + h;
    }

    public void setProRect(int x, int y, int w, int h) {
        mProRect.left = x;
        mProRect.top = y;
        mProRect.right = x + w;
        mProRect.bottom = y + h;
    }

    /**
     * Centres the view on the middle of the given bitmap-pixel rectangle at the current zoom; w
     * and h only locate that middle and do not change the zoom. For example, with a bitmap 1000
     * wide, xmin 600 and w 200 give a centre of 700 and a pan of (700-500)/1000 = 0.2.
     */
    public void setShowRect(float xmin, float ymin, float w, float h) {
        if (mBitmap == null) return;
        float centerx = xmin + w / 2;
        float centery = ymin + h / 2;
        float centerxpx = (float) mBitmap.getWidth() / 2f;
        float centerypx = (float) mBitmap.getHeight() / 2f;
        //中点坐标
        float x_pro = (centerx - centerxpx) / (float) mBitmap.getWidth();
        float y_pro = (centery - centerypx) / (float) mBitmap.getHeight();
        zoomImage(mState.getZoom(), x_pro, y_pro);
        mState.notifyObservers();
    }

    /**
     * true raises zoom by 1; false lowers it by 1, but a zoom of 2 or less drops straight to 1
     * (2.5 becomes 1.5, 1.8 becomes 1). Only the zoom is clamped here, to the 1..32 range.
     */
    public void zoomChange(boolean isZoomOut) {
        float zoom = this.mState.getZoom();
        if (isZoomOut) {
            zoom += 1.0f;
            this.mState.setZoom(zoom);
        } else {
            if (zoom > 2) {
                zoom -= 1.0f;
                this.mState.setZoom(zoom);
            } else {
                this.mState.setZoom(1.0f);
            }
        }
        mZoomControl.limitZoom();
        mState.notifyObservers();
    }

    /**
     * Sets an absolute zoom, which limitZoom then clamps to 1..32.
     */
    public void setZoomMultiple(float Multiple) {
        this.mState.setZoom(Multiple);
        mZoomControl.limitZoom();
        mState.notifyObservers();
    }

    //获得当前视口目标矩形(相对原始图像尺寸)
    public Rect getShowRect() {
        // Returns the live field, so the caller sees values that change with each draw.
        return mRectSrc;
    }

    //获得当前视口原始矩形(相对当前坐标系)
    public Rect getViewShowRect() {
        return mRectDst;
    }

    public ZoomState getZoomState() {
        return mState;
    }

    /**
     * A null bitmap is stored but returns before the load flag and redraw, so nothing is drawn
     * until a real image arrives. The quotient uses the current view size; onLayout recomputes it
     * once the size is known.
     */
    public void setImage(String bmpPath, Bitmap bitmap) {

        mBitmap = bitmap;
        mBmpPath = bmpPath;
        if (mBitmap == null) {
            return;
        }
        mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
        mAspectQuotient.notifyObservers();
        mSetImage = true;
        invalidate();
    }

    public Bitmap getImage() {
        return mBitmap;
    }

    public void setOnDoubleTouchZoomEvent(doubleTouchZoomEvent event) {
        mTouchZoomEvent = event;
    }

    public void setOnDoubleClickZoomEvent(doubleClickZoomEvent event) {
        mClickZoomEvent = event;
    }

    public void setOnDragEvent(dragEvent event) {
        mDragEvent = event;
    }

    public void setOnLoadEvent(loadEvent event) {
        mLoadEvent = event;
    }

    public void setOnClickEvent(clickEvent event) {
        mClickEvent = event;
    }

    public void setOnDrawEvent(drawEvent event) {
        mDrawEvent = event;
    }

    public void setDrawWGX(boolean bvalue) {
        bool_wgx = bvalue;
        invalidate();
    }

    public void setDrawCap(boolean bvalue) {
        bool_cap = bvalue;
        invalidate();
    }

    public void setDrawScope(boolean bvalue) {
        bool_scope = bvalue;
        invalidate();
    }

    public void setDrawPro(boolean bvalue) {
        bool_pro = bvalue;
        invalidate();
    }

    public void setDrawKsbdx(boolean bvalue) {
        bool_ksbdx = bvalue;
        invalidate();
    }

    public void setDrawBdwz(boolean bvalue, Rect rect) {
        bool_bdwz = bvalue;
        rect_bdwz = rect;
        invalidate();
    }

    /**
     * Detaches from any earlier state first, so only one state drives redraws.
     */
    private void setZoomState(ZoomState state) {
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    private AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    /**
     * Holds the zoom factor and the pan, where the pan is the offset of the view centre from the
     * image centre as a fraction of bitmap size. Setters mark the state changed only when the
     * value differs, so notifyObservers reaches observers only after a real change.
     */
    public class ZoomState extends Observable {
        private float mZoom = 1;
        private float mPanX = 0;
        private float mPanY = 0;

        public float getPanX() {
            return mPanX;
        }

        public float getPanY() {
            return mPanY;
        }

        public float getZoom() {
            return mZoom;
        }

        public void setPanX(float panX) {
            if (panX != mPanX) {
                mPanX = panX;
                setChanged();
            }
        }

        public void setPanY(float panY) {
            if (panY != mPanY) {
                mPanY = panY;
                setChanged();
            }
        }

        public void setZoom(float zoom) {
            if (zoom != mZoom) {
                mZoom = zoom;
                setChanged();
            }
        }
    }

    /**
     * Holds the bitmap aspect ratio divided by the view aspect ratio, for example
     * (2000/1000)/(1000/1000) = 2.0. The value is only compared, so it serves as a change signal
     * for the control.
     */
    private class AspectQuotient extends Observable {
        private float mAspectQuotient;

        public void updateAspectQuotient(float viewWidth, float viewHeight, float bitmapWidth, float bitmapHeight) {
            float quotient = (bitmapWidth / bitmapHeight) / (viewWidth / viewHeight);
            if (quotient != mAspectQuotient) {
                mAspectQuotient = quotient;
                setChanged();
            }
        }
    }

    /**
     * Owns the ZoomState and keeps zoom between MIN_ZOOM and MAX_ZOOM and pan within the range
     * that keeps the view inside the bitmap.
     */
    private class BasicZoomControl implements Observer {

        private static final float MAX_ZOOM = 32;
        private static final float MIN_ZOOM = 1;

        private final ZoomState mState = new ZoomState();

        private AspectQuotient mAspectQuotient;

        public void setAspectQuotient(AspectQuotient quotient) {
            if (mAspectQuotient != null) {
                mAspectQuotient.deleteObserver(this);
            }

            mAspectQuotient = quotient;
            mAspectQuotient.addObserver(this);
        }

        public ZoomState getZoomState() {
            return mState;
        }

        /**
         * Zoom is set and clamped before the pan because limitPan derives its bounds from the
         * zoom.
         */
        public void setShowPart(float zoom, float pan_x, float pan_y) {
            mState.setZoom(zoom);
            limitZoom();
            mState.setPanX(pan_x);
            mState.setPanY(pan_y);
            limitPan();
        }

        /**
         * Multiplies the zoom, then shifts the pan so the focus point (x, y as fractions of the
         * view) stays roughly in place. Going from zoom 1 to 2 with x = 1.0 adds 0.5 * (1 - 0.5) =
         * 0.25 to panX; x = 0.5 leaves the pan unchanged. The x and y pairs are both read from the
         * same single zoom.
         */
        public void zoom(float zoom, float x, float y) {

            float lx0 = mState.getZoom();
            float ly0 = mState.getZoom();

            mState.setZoom(mState.getZoom() * zoom);
            limitZoom();
            float lx1 = mState.getZoom();
            float ly1 = mState.getZoom();

            mState.setPanX(mState.getPanX() + (x - 0.5f) * ((1 / lx0) - (1 / lx1)));
            mState.setPanY(mState.getPanY() + (y - 0.5f) * ((1 / ly0) - (1 / ly1)));
            limitPan();

            mState.notifyObservers();
        }

        /**
         * Deltas are fractions of bitmap size; they are clamped and then notified so the view
         * redraws.
         */
        public void pan(float disX, float disY) {
            mState.setPanX(mState.getPanX() + disX);
            mState.setPanY(mState.getPanY() + disY);
            limitPan();
            mState.notifyObservers();
        }

        private void limitZoom() {
            if (mState.getZoom() < MIN_ZOOM) {
                mState.setZoom(MIN_ZOOM);
            } else if (mState.getZoom() > MAX_ZOOM) {
                mState.setZoom(MAX_ZOOM);
            }
        }

        /**
         * dx is half the bitmap width left outside the view, where the view spans getWidth()/zoom
         * bitmap pixels. For a bitmap 1000 wide, a view 500 wide and zoom 2, 250 pixels are
         * visible, dx = 375 and pan X is bounded to -0.375..0.375. When the scaled bitmap is
         * narrower than the view, left exceeds right and the second check leaves pan at right;
         * getImageRect ignores the pan in that case.
         */
        private void limitPan() {
            float zoom = mState.getZoom();
            float dx = (mBitmap.getWidth() - getWidth() / zoom) / 2;
            float dy = (mBitmap.getHeight() - getHeight() / zoom) / 2;
            float left = (0 - dx) / (mBitmap.getWidth());
            float right = dx / (mBitmap.getWidth());
            float top = (0 - dy) / (mBitmap.getHeight());
            float bottom = dy / (mBitmap.getHeight());

            if (mState.getPanX() < left)
                mState.setPanX(left);
            if (mState.getPanX() > right)
                mState.setPanX(right);
            if (mState.getPanY() < top)
                mState.setPanY(top);
            if (mState.getPanY() > bottom)
                mState.setPanY(bottom);
        }

        /**
         * Runs when the aspect quotient changes; it re-clamps without notifying, so no redraw is
         * triggered from here.
         */
        @Override
        public void update(Observable observable, Object data) {
            limitZoom();
            limitPan();
        }
    }

    /**
     * Turns one-finger drags into pans, two-finger moves into pinch zoom, and quick repeated taps
     * into a 2x zoom at the tap point.
     */
    private class BasicZoomListener implements OnTouchListener {

        private BasicZoomControl mZoomControl;
        /**
         * Position of ACTION_DOWN, used to tell a tap from a drag on release.
         */
        private float mDownX = -1;
        private float mDownY = -1;

        /**
         * Previous position of the primary pointer, updated after every move so each drag step is
         * incremental.
         */
        private float mFirstX = -1;
        private float mFirstY = -1;

        /**
         * Previous position of the last pointer in a multi-touch move, the baseline for the next
         * pinch step.
         */
        private float mSecondX = -1;
        private float mSecondY = -1;
        /**
         * Pointer count seen on the previous move; 1 makes the next multi-touch move only record a
         * baseline for the second pointer.
         */
        private int mOldCounts = 0;

        /**
         * 0 means no first tap is pending.
         */
        private long lastClickTime = 0;
        private float lastClickPointX = 0;
        private float lastClickPointY = 0;

        public void setZoomControl(BasicZoomControl control) {
            mZoomControl = control;
        }

        /**
         * Returns true for every event, so the view consumes all touches; any Throwable is printed
         * and swallowed.
         */
        public boolean onTouch(View v, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            mOldCounts = 1;
                            mDownX = mFirstX = event.getX();
                            mDownY = mFirstY = event.getY();
                        } catch (Throwable e) {
                            System.out.println("zoom.............");
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        try {
                            //有效单击
                            if (Math.abs(mDownX - event.getX()) < 5 && Math.abs(mDownY - event.getY()) < 5 && event.getPointerCount() == 1) {
                                if (mClickEvent != null) {
                                    mClickEvent.onClick(v, event);
                                }

                                if (lastClickTime == 0) {
                                    lastClickTime = Util.getMsecTime();
                                    lastClickPointX = mDownX;
                                    lastClickPointY = mDownY;
                                    return true;
                                } else {
                                    long time = Util.getMsecTime();
                                    // The second tap counts only if it comes less than 1000 apart
                                    // by Util.getMsecTime and within 20 px of the first. A slow or
                                    // distant second tap just clears the pending state; it does
                                    // not start a new pair.
                                    if ((time - lastClickTime) < 1000 && Math.abs(mDownX - lastClickPointX) < 20 && Math.abs(mDownY - lastClickPointY) < 20) {

                                        lastClickTime = 0;
                                        // Tap point as a fraction of view size, the form
                                        // BasicZoomControl.zoom expects.
                                        float focusX = mDownX/v.getWidth();
                                        float focusY = mDownY/v.getHeight();
                                        mZoomControl.zoom(2.0f,focusX, focusY);
                                        if (mClickZoomEvent != null) {
                                            mClickZoomEvent.onDoubleClick(mState);
                                        }

                                        return true;
                                    } else {
                                        lastClickTime = 0;
                                        return true;
                                    }
                                }
                            }
                            // A release that is not a tap cancels any pending first tap.
                            lastClickTime = 0;
                        } catch (Throwable e) {
                            System.out.println("zoom.............");
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            //针对无效点的排除
                            //多点触摸的跟踪
                            float currentX = event.getX();
                            float currentY = event.getY();
                            int CurrentPointerCount = event.getPointerCount();
                            // Moves with no pointers or an invalid last pointer id are ignored.
                            if (CurrentPointerCount <= 0) return true;
                            if (event.getPointerId(CurrentPointerCount - 1) < 0) return true;

                            if (1 == CurrentPointerCount) {

                                mOldCounts = 1;
                                // Finger movement becomes a fraction of the scaled bitmap and is
                                // negated so the image follows the finger. Moving 100 px right on
                                // a bitmap 1000 wide at zoom 2 gives 0.05, so pan X drops by 0.05.
                                float panx = (currentX - mFirstX) / (mBitmap.getWidth() * mState.getZoom());
                                float pany = (currentY - mFirstY) / (mBitmap.getHeight() * mState.getZoom());
                                mZoomControl.pan(-panx, -pany);

                                if (mDragEvent != null) mDragEvent.onDrag(mState);
                            } else {
                                // The first move after a second finger lands only records its
                                // position; zooming starts on the following move.
                                if (1 == mOldCounts) {
                                    mSecondX = event.getX(CurrentPointerCount - 1);
                                    mSecondY = event.getY(CurrentPointerCount - 1);
                                    mOldCounts = CurrentPointerCount;
                                } else {
                                    float newSecondX = event.getX(CurrentPointerCount - 1);
                                    float newSecondY = event.getY(CurrentPointerCount - 1);

                                    double oldlen = getLength(mFirstX, mFirstY, mSecondX, mSecondY);
                                    double newlen = getLength(currentX, currentY, newSecondX, newSecondY);
                                    // The change in finger spacing, as a fraction of view width,
                                    // is an exponent of 20. On a view 1000 wide, spreading by 100
                                    // px gives 20^0.1 ≈ 1.35, and closing by 100 px gives about
                                    // 0.74. The focus is the midpoint of the two pointers.
                                    double dlength = (newlen - oldlen) / v.getWidth();
                                    float dlength_pro = (float) dlength;
                                    float scale = (float) Math.pow(20, dlength_pro);
                                    float focusX = (currentX + newSecondX) / 2 / v.getWidth();
                                    float focusY = (currentY + newSecondY) / 2 / v.getHeight();
                                    mZoomControl.zoom(scale, focusX, focusY);

                                    mSecondX = newSecondX;
                                    mSecondY = newSecondY;
                                    if (mTouchZoomEvent != null) mTouchZoomEvent.onDoubleTouch(mState);
                                }
                            }
                            mFirstX = currentX;
                            mFirstY = currentY;
                        } catch (Throwable e) {
                            System.out.println("zoom.............");
                        }
                        return true;
                }
            } catch (Throwable e) {
                System.out.println("zoom.............");
            }
            return true;
        }

        /**
         * Euclidean distance between the two points.
         */
        private double getLength(float x1, float y1, float x2, float y2) {
            double x_2 = x1 - x2;
            double y_2 = y1 - y2;
            x_2 = Math.pow(x_2, 2);
            y_2 = Math.pow(y_2, 2);
            return Math.sqrt(x_2 + y_2);
        }
    }

    //获得显示后的目标象素位置坐标

    void getViewRect() {
        // Scales the bitmap by zoom, caps it at the view size and centres it. With a 1080x1920
        // view, a 400x300 bitmap and zoom 2, the image is 800x600 at left 140, top 660.
        int vW = getWidth();
        int vH = getHeight();
        int w = (int) (mBitmap.getWidth() * mState.getZoom());
        int h = (int) (mBitmap.getHeight() * mState.getZoom());

        if (w >= vW) w = vW;
        if (h >= vH) h = vH;

        int l = (vW - w) / 2;
        int t = (vH - h) / 2;

        if (l < 0) l = 0;
        if (t < 0) t = 0;

        mRectDst.left = l;
        mRectDst.top = t;
        mRectDst.right = l + w;
        mRectDst.bottom = t + h;

    }

    //获得目标象素在原始图中的位置坐标
    void getImageRect() {
        // When the scaled image fits across the view, the full width is shown and pan is ignored.
        // Otherwise left is half the hidden scaled width converted back to bitmap pixels, plus the
        // pan in pixels. Right mirrors left and then adds twice the pan, which keeps the width at
        // viewWidth/zoom. For example, a bitmap 1000 wide, a view 500 wide, zoom 2 and pan 0.1
        // give left 375+100 = 475 and right 1000-475+200 = 725, a width of 250.
        int vW = getWidth();
        int vH = getHeight();
        float w = mBitmap.getWidth() * mState.getZoom();
        float h = mBitmap.getHeight() * mState.getZoom();

        int widthOrigineImage = mBitmap.getWidth();
        int heightOriginImage = mBitmap.getHeight();

        if (w < vW) {
            mRectSrc.left = 0;
            mRectSrc.right = widthOrigineImage;
        } else {
            float px = mState.getPanX() * widthOrigineImage;
            mRectSrc.left = (int) ((w - vW) / 2 / mState.getZoom() + px);
            mRectSrc.right = widthOrigineImage - mRectSrc.left + (int) (2 * px);
        }


        if (h < vH) {
            mRectSrc.top = 0;
            mRectSrc.bottom = heightOriginImage;
        } else {
            float py = mState.getPanY() * heightOriginImage;
            mRectSrc.top = (int) ((h - vH) / 2 / mState.getZoom() + py);
            mRectSrc.bottom = heightOriginImage - mRectSrc.top + (int) (2 * py);
        }

        // Shifts the rectangle back inside the bitmap while keeping its width and height; left -10
        // with right 240 becomes 0..250.
        if (mRectSrc.left < 0) {
            mRectSrc.right = mRectSrc.width();
            mRectSrc.left = 0;
        }

        if (mRectSrc.right > widthOrigineImage) {
            mRectSrc.left = widthOrigineImage - mRectSrc.width();
            mRectSrc.right = widthOrigineImage;
        }

        if (mRectSrc.top < 0) {
            mRectSrc.bottom = mRectSrc.height();
            mRectSrc.top = 0;
        }

        if (mRectSrc.bottom > heightOriginImage) {
            mRectSrc.top = heightOriginImage - mRectSrc.height();
            mRectSrc.bottom = heightOriginImage;
        }

    }


    /**
     * Only at zoom 8 or more, draws lines across the destination rectangle about every zoom view
     * pixels; the int loop counter truncates each step.
     */
    private void drawWangGeXian(Canvas canvas) {

        if (mState.getZoom() >= 8) {
            for (int i = mRectDst.left; i <= mRectDst.right; i += mState.getZoom()) {
                canvas.drawLine(i, mRectDst.top, i, mRectDst.bottom, paint_wgx);
            }
            for (int i = mRectDst.top; i <= mRectDst.bottom; i += mState.getZoom()) {
                canvas.drawLine(mRectDst.left, i, mRectDst.right, i, paint_wgx);
            }
        }

    }

    /**
     * Returns whether the two rectangles overlap; intersect alters its receiver, so both arguments
     * are copied first.
     */
    private boolean Rect2InRect1(Rect rect1, Rect rect2) {
        Rect rect1_dump = new Rect(rect1);

        boolean bb = rect1_dump.intersect(new Rect(rect2));

        return bb;
    }

    /**
     * dx and dy are bitmap pixels per view pixel; the cap rectangle's offset from the source
     * origin is divided by them to land in view pixels. With a source 250 wide, a destination 500
     * wide (dx 0.5) and source left 475, cap left 500 maps to 50 px right of the destination's
     * left. The result is not clipped to the destination.
     */
    private void drawCapImageRect(Canvas canvas) {
        if (mCapRect == null || mCapRect.width() <= 0 || mCapRect.height() <= 0) return;
        boolean bb = Rect2InRect1(mCapRect, mRectSrc);
        if (!bb) return;

        float dx = (float) mRectSrc.width() / mRectDst.width();
        float dy = (float) mRectSrc.height() / mRectDst.height();
        Rect rect = new Rect();
        rect.left = mRectDst.left + (int) ((mCapRect.left - mRectSrc.left) / dx);
        rect.right = rect.left + (int) (mCapRect.width() / dx);
        rect.top = mRectDst.top + (int) ((mCapRect.top - mRectSrc.top) / dy);
        rect.bottom = rect.top + (int) (mCapRect.height() / dy);
        canvas.drawRect(rect, paint_cap);
    }

    /**
     * Uses the same bitmap-to-view mapping as the cap overlay, applied to mScopeRect.
     */
    private void drawScopeImageRect(Canvas canvas) {
        if (mScopeRect == null || mScopeRect.width() <= 0 || mScopeRect.height() <= 0) return;
        boolean bb = Rect2InRect1(mScopeRect, mRectSrc);
        if (!bb) return;
        float dx = (float) mRectSrc.width() / mRectDst.width();
        float dy = (float) mRectSrc.height() / mRectDst.height();
        Rect rect = new Rect();
        rect.left = mRectDst.left + (int) ((mScopeRect.left - mRectSrc.left) / dx);
        rect.right = rect.left + (int) (mScopeRect.width() / dx);
        rect.top = mRectDst.top + (int) ((mScopeRect.top - mRectSrc.top) / dy);
        rect.bottom = rect.top + (int) (mScopeRect.height() / dy);
        canvas.drawRect(rect, paint_scope);
    }

    /**
     * Uses the same mapping again, for mProRect.
     */
    private void drawProImageRect(Canvas canvas) {
        if (mProRect == null || mProRect.width() <= 0 || mProRect.height() <= 0) return;
        boolean bb = Rect2InRect1(mProRect, mRectSrc);
        if (!bb) return;
        float dx = (float) mRectSrc.width() / mRectDst.width();
        float dy = (float) mRectSrc.height() / mRectDst.height();
        Rect rect = new Rect();
        rect.left = mRectDst.left + (int) ((mProRect.left - mRectSrc.left) / dx);
        rect.right = rect.left + (int) (mProRect.width() / dx);
        rect.top = mRectDst.top + (int) ((mProRect.top - mRectSrc.top) / dy);
        rect.bottom = rect.top + (int) (mProRect.height() / dy);
        canvas.drawRect(rect, paint_pro);
    }

    /**
     * Draws a 45-degree line up and right from the destination's bottom-left corner, its length
     * set by the shorter side. An 800x600 destination at (140, 660) gives a line from (140, 1260)
     * to (740, 660).
     */
    private void drawKsbdx(Canvas canvas) {
        int x1 = mRectDst.left;
        int y1 = mRectDst.bottom;
        int x2 = mRectDst.left + mRectDst.width();
        int y2 = mRectDst.bottom - mRectDst.width();
        if (mRectDst.width() > mRectDst.height()) {
            x2 = mRectDst.left + mRectDst.height();
            y2 = mRectDst.bottom - mRectDst.height();
        }

        canvas.drawLine(x1, y1, x2, y2, paint_ksbdx);
    }

    private void drawBiDuiWeiZhi(Canvas canvas) {
        // Drawn in view coordinates, so it does not follow zoom or pan.
        if (rect_bdwz != null) {
            canvas.drawRect(rect_bdwz, paint_bdwz);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        if (mState == null) return;
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Old rectangles are kept so mDrawEvent fires only when the shown region or its placement
        // actually changes.
        int l0 = mRectSrc.left;
        int t0 = mRectSrc.top;
        int r0 = mRectSrc.right;
        int b0 = mRectSrc.bottom;

        int l1 = mRectDst.left;
        int t1 = mRectDst.top;
        int r1 = mRectDst.right;
        int b1 = mRectDst.bottom;

        // Both rectangles are rebuilt before the events fire, so listeners reading getShowRect or
        // getViewShowRect see the current values.
        getViewRect(); //widget x,y,w,h
        getImageRect();

        if (mSetImage) {
            mSetImage = false;
            if (mLoadEvent != null) mLoadEvent.onLoad(mState);
        }

        if (mDrawEvent != null && (mRectSrc.left != l0 || mRectSrc.top != t0 || mRectSrc.right != r0 || mRectSrc.bottom != b0
                || mRectDst.left != l1 || mRectDst.top != t1 || mRectDst.right != r1 || mRectDst.bottom != b1)) {
            mDrawEvent.onDrawImage(mState);
        }

        // Turns anti-aliasing and bitmap filtering on for every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // At zoom 8 or more, the source region, the path of the set image and (int)zoom + 1 go to
        // guagua.createZoomBiDui. The file it names is decoded and stretched over the destination.
        // The name includes hashCode so separate views use separate files. If decoding yields
        // null, no image is drawn but the overlays still are.
        if (mState.getZoom() >= 8) {
            guagua mgua = new guagua();
            String outFile = Ones.sdFilePath + "/工程文件/" + "比对预览" + hashCode() + ".bmp";
            mgua.createZoomBiDui(mBmpPath, outFile, mRectSrc.left, mRectSrc.top, mRectSrc.width(), mRectSrc.height(), (int) mState.getZoom() + 1);
            
            Bitmap mb = BitmapFactory.decodeFile(outFile);
            if (mb != null) {
                Rect rectW = new Rect();
                rectW.left = 0;
                rectW.top = 0;
                rectW.right = mb.getWidth();
                rectW.bottom = mb.getHeight();
                canvas.drawBitmap(mb, rectW, mRectDst, mPaint);
            }
        } else {
            canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
            if (bool_wgx) drawWangGeXian(canvas);
        }
        // Later overlays paint over earlier ones.
        if (bool_bdwz) drawBiDuiWeiZhi(canvas);
        if (bool_cap) drawCapImageRect(canvas);
        if (bool_scope) drawScopeImageRect(canvas);
        if (bool_pro) drawProImageRect(canvas);
        if (bool_ksbdx) drawKsbdx(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (null != mBitmap) {
            // Recomputes the quotient with the new size; notifyObservers reaches the control only
            // if the value changed.
            mAspectQuotient.updateAspectQuotient(right - left, bottom - top, mBitmap.getWidth(), mBitmap.getHeight());
        }
        mAspectQuotient.notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by ZoomState notifications; any zoom or pan change leads to a redraw.
        invalidate();
    }
}
