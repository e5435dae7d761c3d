/*
 * Draws image-labelling rectangles on a FrameLayout by placing thin coloured views as edges and
 * positioning them through top and left margins. It keeps one editable box (m_x, m_y, m_w, m_h)
 * with four edge ImageViews and four drag handles, plus a list of stored labels, each with its own
 * edge TextViews and name text. Dragging a handle resizes the editable box, copies it into the
 * static fields of FloatingAITraining and redraws the stored label at
 * FloatingAITraining.mDataIndex. On release, changeData scales the box from screen to bitmap
 * coordinates and hands it to FloatingAITraining.mLabel.updateLabel. Edge and handle views are
 * created on first use and reused after that.
 */
package com.zaldetec.kaifaban.guagua.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingAITraining;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.ai.imgSelect;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class AiDraw {

	private FrameLayout mLayout = null;
	private ImageView	leftView = null;
	private ImageView	topView = null;
	private ImageView	rightView = null;
	private ImageView	bottomView = null;
	private TextView	leftBut = null;
	private TextView	topBut = null;
	private TextView	rightBut = null;
	private TextView	bottomBut = null;
	private TextView	lastBut = null;
	private TextView	nextBut = null;

	/**
	 * Edges are drawn rectLineSize pixels thick and start one pixel before the box line, so a
	 * 3-pixel edge covers x-1 to x+1 around the border.
	 */
	private int		rectLineColor = Color.rgb( 255, 0, 0 );
	private int		textColor = Color.rgb( 100, 0, 0 );
	private int		textSize = 10;
	private int		rectLineSize = 3; //矩形框宽
	/**
	 * Handle size in pixels, scaled once by myUIParam.pcToPhoneZoom when the object is built.
	 */
	private int		ButSize = (int)( 20 * myUIParam.pcToPhoneZoom ); //按钮大小
	/**
	 * Starts true before any handle exists; hideAdjustBut returns early while leftBut is null, so
	 * moveRect is still safe to call before the first drawAdjustBut.
	 */
	private boolean ButShow = true;

	private Context mContext = null;
	/**
	 * The editable box in layout pixels, the same space that setWindowRect margins use; changeData
	 * converts it to bitmap pixels.
	 */
	public int		m_x = 0; //矩形框位置x
	public int		m_y = 0; //矩形框位置y
	public int		m_w = 0; //矩形框宽
	public int		m_h = 0; //矩形框高
	/**
	 * drawRect calls showRect only when this is false, so it must stay in step with the edge
	 * views' visibility, which hideRect and showRect do.
	 */
	private boolean	RectShow = true; //矩形框显示了吗

	/**
	 * Only type 1 creates lastBut and nextBut; hideLast, hideNext and hideLastNext use those
	 * buttons, so they need an instance built with type 1.
	 */
	private int	m_type = 1;

	public AiDraw( Context context, FrameLayout layout, int type ) {
		mContext = context;
		mLayout = layout;
		m_type = type;

		if( m_type == 1 )
		{
			// The buttons are placed on the long axis and centred on the short axis whatever the
			// device reports, e.g. 1080 x 2340 gives max 2340 and min 1080, so the 48dp buttons
			// sit at y = 540 - 24dp.
			int maxPlaneWidth = Ones.devHeight > Ones.devWidth ? Ones.devHeight : Ones.devWidth;
			int minPlaneWidth = Ones.devWidth < Ones.devHeight ? Ones.devWidth : Ones.devHeight;

			lastBut = new TextView( mContext );
			lastBut.setText("<");
			lastBut.setGravity( Gravity.CENTER );
			lastBut.setTextSize( 32 );
			lastBut.setTextColor( Color.rgb( 255, 0, 0 ) );
			lastBut.setPadding( 0, 0, 0, 0 );
			lastBut.setOnClickListener( new lastButClick() );
			mLayout.addView( lastBut );
			// setWindowRect runs after addView because the view only gets layout params once it is
			// added to the FrameLayout.
			setWindowRect( lastBut, Util.dp2px( mContext, 2 ), minPlaneWidth / 2 - Util.dp2px( mContext, 24 ), Util.dp2px( mContext, 48 ), Util.dp2px( mContext, 48 ) );

			nextBut = new TextView( mContext );
			nextBut.setText(">");
			nextBut.setGravity( Gravity.CENTER );
			nextBut.setTextSize( 32 );
			nextBut.setTextColor( Color.rgb( 255, 0, 0 ) );
			nextBut.setPadding( 0, 0, 0, 0 );
			nextBut.setOnClickListener( new nextButClick() );
			mLayout.addView( nextBut );
			// The next button's x is maxPlaneWidth - 50dp, so a 48dp-wide button leaves a 2dp gap
			// at the far edge, mirroring the 2dp gap of the previous button.
			setWindowRect( nextBut, maxPlaneWidth - Util.dp2px( mContext, 50 ), minPlaneWidth / 2 - Util.dp2px( mContext, 24 ), Util.dp2px( mContext, 48 ), Util.dp2px( mContext, 48 ) );

			// Initial visibility follows imgSelect.mIsShowNext, which also applies the first-image
			// and last-image rules in hideLastNext.
			hideLastNext( imgSelect.mIsShowNext );
		}
	}
	//隐藏/显示上一张按钮
	public void hideLast( boolean bshow )
	{
		// Despite the name, true shows the button and false removes it with GONE.
		if( bshow )
			lastBut.setVisibility( View.VISIBLE );
		else
			lastBut.setVisibility( View.GONE );
	}
	//隐藏/显示下一张按钮
	public void hideNext( boolean bshow )
	{
		if( bshow )
			nextBut.setVisibility( View.VISIBLE );
		else
			nextBut.setVisibility( View.GONE );
	}
	//隐藏/显示上一张 下一张按钮
	public void hideLastNext( boolean bshow )
	{
		// When showing, both buttons are made visible first and then trimmed by position: index 0
		// hides previous, the last index hides next, and a single-image list hides both.
		if( bshow )
		{
			lastBut.setVisibility( View.VISIBLE );
			nextBut.setVisibility( View.VISIBLE );

			if( FloatingAITraining.mLabel.mSelectIndex == 0 )
				hideLast( false );

			if( FloatingAITraining.mLabel.mSelectIndex == FloatingAITraining.mLabel.mImgName.size() - 1 )
				hideNext( false );
		}
		else
		{
			lastBut.setVisibility( View.GONE );
			nextBut.setVisibility( View.GONE );
		}
	}
	//点击上一张
	class lastButClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Navigation is handed to imgSelect; this class does not track the current image
			// itself.
			imgSelect.lastImage();
		}
	}
	//点击下一张
	class nextButClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			imgSelect.nextImage();
		}
	}
    //储存标注数据---------------------------------------------------
	public List<AiDataStruct> dataList = new ArrayList<>();

    /**
     * One stored label: its box in layout pixels, the name and id later passed back to
     * updateLabel, and the five views that draw it; being an inner class, it is created through
     * this AiDraw instance.
     */
    public class AiDataStruct
    {
        public int x = 0;
        public int y = 0;
        public int width = 0;
        public int height = 0;
        public String name;
        public String id;
        public TextView left = null;
        public TextView top = null;
        public TextView right = null;
        public TextView bottom = null;
        public TextView tvName = null;
    }
    //插入1个数据
    public void AddData( int x, int y, int width, int height, String name, String id )
    {
        // The new label is appended, its five views are added to mLayout at once, and it is drawn
        // at the last index so it shows without a separate call.
        AiDataStruct data = new AiDataStruct();
        data.x = x;
        data.y = y;
        data.width = width;
        data.height = height;
        data.name = name;
        data.id = id;

        data.left = new TextView( mContext );
        data.right = new TextView( mContext );
        data.top = new TextView( mContext );
        data.bottom = new TextView( mContext );
        data.tvName = new TextView( mContext );
        mLayout.addView( data.left );
        mLayout.addView( data.right );
        mLayout.addView( data.top );
        mLayout.addView( data.bottom );
        mLayout.addView( data.tvName );

        data.tvName.setText( name );
        data.tvName.setTextColor( textColor );
        data.tvName.setTextSize( textSize );
        // Fake bold thickens the name text through the paint without needing a bold typeface.
        data.tvName.getPaint().setFakeBoldText( true );

        data.left.setBackgroundColor( rectLineColor );
        data.right.setBackgroundColor( rectLineColor );
        data.top.setBackgroundColor( rectLineColor );
        data.bottom.setBackgroundColor( rectLineColor );
        
        dataList.add( data );

        DrawData( dataList.size() - 1 );
    }
    //删除1个数据
    public void DelViewData( int index )
    {
        // Only the views are detached; the entry stays in dataList, so the indices of later
        // entries keep their meaning.
        if( index >= dataList.size() || index < 0 )
            return;

        AiDataStruct data = dataList.get( index );
        mLayout.removeView( data.left );
        mLayout.removeView( data.right );
        mLayout.removeView( data.top );
        mLayout.removeView( data.bottom );
        mLayout.removeView( data.tvName );
    }
    //删除全部数据
    public void DelAllData()
    {
        // The loop runs over an unchanged size because DelViewData does not remove entries; the
        // list is swapped only after every view is detached.
        for( int i = 0; i < dataList.size(); i++ )
            DelViewData( i );

        dataList = new ArrayList<>();
    }
    //隐藏/显示
    public void hideShowData( int index, int hide )
    {
        // With GONE, only the given index is hidden and every other label is made visible, e.g.
        // three labels and index 1 hide label 1 and show 0 and 2. Any other value is applied to
        // the given index alone.
        if( index >= dataList.size() || index < 0 )
            return;
        
        // The GONE branch is what a handle press uses to hide the stored copy under the box being
        // edited while keeping the rest on screen.
        if( hide == View.GONE )
        {
            for( int i = 0; i < dataList.size(); i++ )
            {
                AiDataStruct data = dataList.get( i );
                if( index == i )
                {
                    data.left.setVisibility( View.GONE );
                    data.right.setVisibility( View.GONE );
                    data.top.setVisibility( View.GONE );
                    data.bottom.setVisibility( View.GONE );
                    data.tvName.setVisibility( View.GONE );
                }
                else
                {
                    data.left.setVisibility( View.VISIBLE );
                    data.right.setVisibility( View.VISIBLE );
                    data.top.setVisibility( View.VISIBLE );
                    data.bottom.setVisibility( View.VISIBLE );
                    data.tvName.setVisibility( View.VISIBLE );
                }
            }
        }
        else
        {
            AiDataStruct data = dataList.get( index );
            data.left.setVisibility( hide );
            data.right.setVisibility( hide );
            data.top.setVisibility( hide );
            data.bottom.setVisibility( hide );
            data.tvName.setVisibility( hide );
        }
    }
    //绘制数据
    public void DrawData( int index )
    {
        if( index >= dataList.size() || index < 0 )
            return;

        // The label is made visible before it is positioned, so a redraw also undoes an earlier
        // hide.
        hideShowData( index, View.VISIBLE );

        AiDataStruct groupData = dataList.get( index );

        // For x=100, y=50, w=200, h=80: left edge at (99,50) sized 3x80, top at (100,49) 200x3,
        // right at (299,50), bottom at (100,129).
        setWindowRect( groupData.left, groupData.x - 1, groupData.y, rectLineSize, groupData.height );
        setWindowRect( groupData.top, groupData.x, groupData.y - 1, groupData.width, rectLineSize );
        setWindowRect( groupData.right, groupData.x + groupData.width - 1, groupData.y, rectLineSize, groupData.height );
        setWindowRect( groupData.bottom, groupData.x, groupData.y + groupData.height - 1, groupData.width, rectLineSize );

        // The name box is at least 100 wide and is converted with dp2px, although the label width
        // is in pixels, e.g. width 60 gives dp2px(100) and width 150 gives dp2px(150).
        int nameWidth = 0;
        if( groupData.width < 100 )
            nameWidth = 100;
        else
            nameWidth = groupData.width;

        // The name sits at the label's top-left corner, inside the box, with a fixed height of
        // 30dp.
        setWindowRect( groupData.tvName, groupData.x, groupData.y, Util.dp2px( mContext, nameWidth ), Util.dp2px( mContext, 30 ) );
    }
    //更改数据
    public void ChangeData( int index, int x, int y, int width, int height )
    {
        // -1 selects the newest label; on an empty list this gives -1 again and the range check
        // returns.
        if( index == -1 )
            index = dataList.size() - 1;

        if( index >= dataList.size() || index < 0 )
            return;

        AiDataStruct groupData = dataList.get( index );
        groupData.x = x;
        groupData.y = y;
        groupData.width = width;
        groupData.height = height;

        DrawData( index );
    }
    //绘制矩形框-----------------------------------------------------------------
	public void drawRect( int x, int y, int width, int height )
	{
		// The public form takes a new box, creates the edges if needed, shows them if hidden and
		// positions them; it leaves the handles and stored labels alone.
		m_x = x;
		m_y = y;
		m_w = width;
		m_h = height;

		getRectView();

		if( !RectShow )
			showRect();

		setWindowRect( leftView, m_x - 1, m_y, rectLineSize, m_h );
		setWindowRect( topView, m_x, m_y - 1, m_w, rectLineSize  );
		setWindowRect( rightView, m_x + m_w - 1, m_y, rectLineSize, m_h );
		setWindowRect( bottomView, m_x, m_y + m_h - 1, m_w, rectLineSize  );

		//标注大小提示
		FloatingAITraining.rectTip( m_x, m_y, m_w, m_h );
	}
	/**
	 * The private form redraws the current box after a handle resize, publishes it to
	 * FloatingAITraining, moves the handles and updates the stored label at mDataIndex.
	 */
	private void drawRect()
	{
		FloatingAITraining.m_x = m_x;
		FloatingAITraining.m_y = m_y;
		FloatingAITraining.m_w = m_w;
		FloatingAITraining.m_h = m_h;

		setWindowRect( leftView, m_x - 1, m_y, rectLineSize, m_h );
		setWindowRect( topView, m_x, m_y - 1, m_w, rectLineSize  );
		setWindowRect( rightView, m_x + m_w - 1, m_y, rectLineSize, m_h );
		setWindowRect( bottomView, m_x, m_y + m_h - 1, m_w, rectLineSize  );

		drawAdjustBut();

		//标注大小提示
		FloatingAITraining.rectTip( m_x, m_y, m_w, m_h );

		ChangeData( FloatingAITraining.mDataIndex, m_x, m_y, m_w, m_h );
		hideShowData( FloatingAITraining.mDataIndex, View.VISIBLE );
	}
	//移动绘制的矩形
	public void moveRect( int moveX, int moveY )
	{
		// Handles are hidden for the whole move and shown again in moveEnd; m_x and m_y stay
		// unchanged here, so each call previews the total offset from the start of the move.
		if( ButShow )
			hideAdjustBut();

		if( m_x + moveX < 0 )
			moveX = 0 - m_x;

		if( m_y + moveY < 0 )
			moveY = 0 - m_y;

		// The offset is clamped so the box stays within 0 and screenWidth - w - 1, e.g. m_x=900,
		// w=80, width 1000 and moveX=50 give moveX=19 and a right edge at 999.
		if( m_x + moveX + m_w + 1 > FloatingAITraining.screenWidth )
			moveX = FloatingAITraining.screenWidth - m_x - m_w - 1;

		if( m_y + moveY + m_h + 1> FloatingAITraining.screenHeight )
			moveY = FloatingAITraining.screenHeight - m_y - m_h - 1;

		setWindowRect( leftView, m_x - 1 + moveX, m_y  + moveY, rectLineSize, m_h );
		setWindowRect( topView, m_x + moveX, m_y - 1 + moveY, m_w, rectLineSize  );
		setWindowRect( rightView, m_x + m_w - 1 + moveX, m_y + moveY, rectLineSize, m_h );
		setWindowRect( bottomView, m_x  + moveX, m_y + m_h - 1 + moveY, m_w, rectLineSize  );

		FloatingAITraining.rectTip( m_x + moveX, m_y + moveY, m_w, m_h );
	}
	//移动绘制的矩形结束
	public void moveEnd( int moveX, int moveY, int index )
	{
		// The same clamping as moveRect, but the offset is committed to m_x and m_y, so the
		// preview and the final position agree.
		if( m_x + moveX < 0 )
			moveX = 0 - m_x;

		if( m_y + moveY < 0 )
			moveY = 0 - m_y;

		if( m_x + moveX + m_w + 1 > FloatingAITraining.screenWidth )
			moveX = FloatingAITraining.screenWidth - m_x - m_w - 1;

		if( m_y + moveY + m_h + 1> FloatingAITraining.screenHeight )
			moveY = FloatingAITraining.screenHeight - m_y - m_h - 1;

		m_x += moveX;
		m_y += moveY;

		// The stored label is changed at the given index, while changeData reads
		// FloatingAITraining.mDataIndex, so both should name the same entry.
		ChangeData( index, m_x, m_y, m_w, m_h );

		drawAdjustBut();
		showAdjustBut();
		FloatingAITraining.rectTip( m_x, m_y, m_w, m_h );

		changeData();
	}
	//绘制调整按钮
	public void drawAdjustBut()
	{
		// Handles sit outside the box, centred on each side, e.g. m_h=80 and ButSize=40 put the
		// left handle at y = m_y + 20 with its right side touching m_x.
		getAdjustBut();

		if( !ButShow )
			showAdjustBut();

		setWindowRect( leftBut, m_x - ButSize, m_y + (m_h - ButSize) / 2, ButSize, ButSize );
		setWindowRect( topBut, m_x + (m_w - ButSize) / 2, m_y - ButSize, ButSize, ButSize  );
		setWindowRect( rightBut, m_x + m_w, m_y + (m_h - ButSize) / 2, ButSize, ButSize );
		setWindowRect( bottomBut, m_x + (m_w - ButSize) / 2, m_y + m_h, ButSize, ButSize  );
	}
	//隐藏绘制的矩形
	public void hideRect()
	{
		// Only leftView is checked because getRectView creates all four edges in the same call.
		if( leftView == null )
			return;

		leftView.setVisibility( View.GONE );
		topView.setVisibility( View.GONE );
		rightView.setVisibility( View.GONE );
		bottomView.setVisibility( View.GONE );
		RectShow = false;
	}
	//显示绘制的矩形
	private void showRect()
	{
		if( leftView == null )
			return;
			
		leftView.setVisibility( View.VISIBLE );
		topView.setVisibility( View.VISIBLE );
		rightView.setVisibility( View.VISIBLE );
		bottomView.setVisibility( View.VISIBLE );
		RectShow = true;
	}
	//隐藏矩形调整按钮
	public void hideAdjustBut()
	{
		if( leftBut == null )
			return;

		leftBut.setVisibility( View.GONE );
		topBut.setVisibility( View.GONE );
		rightBut.setVisibility( View.GONE );
		bottomBut.setVisibility( View.GONE );
		ButShow = false;
	}
	//显示矩形调整按钮
	private void showAdjustBut()
	{
		if( leftBut == null )
			return;

		leftBut.setVisibility( View.VISIBLE );
		topBut.setVisibility( View.VISIBLE );
		rightBut.setVisibility( View.VISIBLE );
		bottomBut.setVisibility( View.VISIBLE );
		ButShow = true;
	}
	//申请矩形框
	private void getRectView()
	{
		// Each edge is created and added to mLayout at most once; later calls reuse the same
		// views.
		if( leftView == null )
		{
			leftView = new ImageView( mContext );
			leftView.setBackgroundColor( rectLineColor );
			mLayout.addView( leftView );
		}

		if( topView == null )
		{
			topView = new ImageView( mContext );
			topView.setBackgroundColor( rectLineColor );
			mLayout.addView( topView );
		}

		if( rightView == null )
		{
			rightView = new ImageView( mContext );
			rightView.setBackgroundColor( rectLineColor );
			mLayout.addView( rightView );
		}

		if( bottomView == null )
		{
			bottomView = new ImageView( mContext );
			bottomView.setBackgroundColor( rectLineColor );
			mLayout.addView( bottomView );
		}
	}
	//申请调整矩形按按钮
	private void getAdjustBut()
	{
		// The tag set on each handle is the only thing touchDrag uses to tell which side is being
		// dragged; left and top show a minus sign, right and bottom a plus sign.
		if( leftBut == null )
		{
			leftBut = new TextView( mContext );
			leftBut.setText("—");
			leftBut.setGravity( Gravity.CENTER );
			leftBut.setBackgroundResource( R.drawable.guagua_but6 );
			leftBut.setTextColor( Color.WHITE );
			leftBut.setTextSize( 20 );
			leftBut.setPadding( 0, 0, 0, 0 );
			leftBut.setOnTouchListener( new touchDrag() );
			leftBut.setTag( "left" );
			mLayout.addView( leftBut );
		}

		if( topBut == null )
		{
			topBut = new TextView( mContext );
			topBut.setText("—");
			topBut.setGravity( Gravity.CENTER );
			topBut.setBackgroundResource( R.drawable.guagua_but6 );
			topBut.setTextColor( Color.WHITE );
			topBut.setTextSize( 20 );
			topBut.setPadding( 0, 0, 0, 0 );
			topBut.setOnTouchListener( new touchDrag() );
			topBut.setTag( "top" );
			mLayout.addView( topBut );
		}

		if( rightBut == null )
		{
			rightBut = new TextView( mContext );
			rightBut.setText("+");
			rightBut.setGravity( Gravity.CENTER );
			rightBut.setBackgroundResource( R.drawable.guagua_but6 );
			rightBut.setTextColor( Color.WHITE );
			rightBut.setTextSize( 20 );
			rightBut.setPadding( 0, 0, 0, 0 );
			rightBut.setOnTouchListener( new touchDrag() );
			rightBut.setTag( "right" );
			mLayout.addView( rightBut );
		}

		if( bottomBut == null )
		{
			bottomBut = new TextView( mContext );
			bottomBut.setText("+");
			bottomBut.setGravity( Gravity.CENTER );
			bottomBut.setBackgroundResource( R.drawable.guagua_but6 );
			bottomBut.setTextColor( Color.WHITE );
			bottomBut.setTextSize( 20 );
			bottomBut.setPadding( 0, 0, 0, 0 );
			bottomBut.setOnTouchListener( new touchDrag() );
			bottomBut.setTag( "bottom" );
			mLayout.addView( bottomBut );
		}
	}
	//更改/插入标注数据
	public void changeData()
	{
		// -1 means the newest label, as in ChangeData.
		int index = FloatingAITraining.mDataIndex;
		if( index == -1 )
			index = dataList.size() - 1;

		String id = dataList.get( index ).id;
		String name = dataList.get( index ).name;

		// Screen to bitmap scaling is done in integer arithmetic, multiplying before dividing,
		// then offset by m_qx and m_qy, e.g. m_x=300, bitmap width 1920 and screen width 960 give
		// 600 + m_qx.
		int x = FloatingAITraining.m_qx + m_x * FloatingShow.AiTrainingWindow.mBmpWidth / FloatingShow.AiTrainingWindow.screenWidth;
		int y = FloatingAITraining.m_qy + m_y * FloatingShow.AiTrainingWindow.mBmpHeight / FloatingShow.AiTrainingWindow.screenHeight;
		int w = m_w * FloatingShow.AiTrainingWindow.mBmpWidth / FloatingShow.AiTrainingWindow.screenWidth;
		int h = m_h * FloatingShow.AiTrainingWindow.mBmpHeight / FloatingShow.AiTrainingWindow.screenHeight;

		FloatingAITraining.mLabel.updateLabel( x, y, w, h, name, id );
	}
	//拖动调整 改变绘制的矩形的宽
	private void changeRectWidth( String type, int width )
	{
		// Dragging the left handle keeps the right edge fixed by shifting m_x by the change in
		// width, e.g. m_x=100, m_w=200 and width 250 give m_x=50 with the right edge still at 300;
		// width is never below 1.
		if( type.equals("left") )
		{
			int oldw = m_w;
			m_w = width;
			if( m_w < 1 )
				m_w = 1;

			m_x += oldw - m_w;
		}
		else if( type.equals("right") )
		{
			m_w = width;
			if( m_w < 1 )
				m_w = 1;
		}

		drawRect();
	}
	//拖动调整 改变绘制的矩形的高
	private void changeRectHeight( String type, int height )
	{
		// Height works the same way: the top handle keeps the bottom edge fixed by moving m_y, and
		// height is never below 1.
		if( type.equals("top") )
		{
			int oldh = m_h;
			m_h = height;
			if( m_h < 1 )
				m_h = 1;

			m_y += oldh - m_h;
		}
		else if( type.equals("bottom") )
		{
			m_h = height;
			if( m_h < 1 )
				m_h = 1;
		}

		drawRect();
	}
	//拖动调整 触摸监听
	private final class touchDrag implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The side comes from the tag set in getAdjustBut.
			String type = (String)v.getTag();
			switch( event.getAction() )
			{
				// The starting point and size are kept so each move is measured from the press
				// rather than added up step by step.
				case MotionEvent.ACTION_DOWN:
						xDownInScreen = event.getRawX();
						yDownInScreen = event.getRawY();
						xInScreen = event.getRawX();
						yInScreen = event.getRawY();

						wDown = m_w;
						hDown = m_h;

						hideShowData( FloatingAITraining.mDataIndex, View.GONE );
						break;
				//手在屏幕上移动的事件监听
				case MotionEvent.ACTION_MOVE:
						xInScreen = event.getRawX();
						yInScreen = event.getRawY();
						//按拖动距离调整矩形大小
						if( type.equals("left") )
							changeRectWidth( type, wDown - (int)(xInScreen - xDownInScreen) );
						else if( type.equals("right") )
							changeRectWidth( type, wDown + (int)(xInScreen - xDownInScreen) );
                        else if( type.equals("top") )
                            changeRectHeight( type, hDown - (int)(yInScreen - yDownInScreen) );
                        else if( type.equals("bottom") )
                            changeRectHeight( type, hDown + (int)(yInScreen - yDownInScreen) );
						break;
				// A release within 3 pixels of the press on both axes counts as a tap and nudges
				// the size by one pixel from the press size: minus for left and top, plus for
				// right and bottom.
				case MotionEvent.ACTION_UP:
						//单击时按1像素微调
						if( Math.abs( xDownInScreen - xInScreen ) < 3 && Math.abs( yDownInScreen - yInScreen ) < 3 )
						{
							if( type.equals("left") )
								changeRectWidth( type, wDown - 1 );
							else if( type.equals("right") )
								changeRectWidth( type, wDown + 1 );
							else if( type.equals("top") )
								changeRectHeight( type, hDown - 1 );
							else if( type.equals("bottom") )
								changeRectHeight( type, hDown + 1 );
						}
						// Every release, drag or tap, pushes the final box to the label data.
						changeData();
						break;
				default:
						break;
			}
			// Returning true consumes ACTION_DOWN, so this view keeps receiving the MOVE and UP
			// events of the same gesture.
			return true;
		}
	}
	//给一个view设置自定义大小和位置
	private void setWindowRect( View view, int x, int y, int width, int height )
	{
		// Views are placed by top and left margins inside mLayout; views added to a FrameLayout
		// get FrameLayout.LayoutParams, which are margin params, so the cast holds.
		if( view == null )
			return;

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		((ViewGroup.MarginLayoutParams) layoutParams).setMargins(x, y, 0, 0);
		view.setLayoutParams(layoutParams);
	}
	/**
	 * Drag state shared by all four handle listeners, since they write to these outer fields; it
	 * holds the position and size from the last press.
	 */
	private float	xInScreen = 0;
	private float	yInScreen = 0;
	private float	xDownInScreen = 0;
	private float	yDownInScreen = 0;
	private int wDown = 0;
	private int hDown = 0;
}
