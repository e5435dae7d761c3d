/*
 * Builds a help panel and shows it as a floating window; the help id passed in decides which
 * content it shows. For the making-help id it only paints the picture at Ones.helpPath as the
 * background and hides the quit button and two text views. For every other id it wires the quit
 * button and fills the ViewPager with the page views that the matching help class returns. Each
 * page carries its picture in its tag: an Integer resource for the built-in helps, or a file path
 * for zdy_help. Pictures are set lazily: the first two pages at start, then the selected page and
 * its neighbours on each page change, with the other pages cleared to white.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.develop.addImage;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.help.help_zdy;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_fine_click;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_fine_pro;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_add_image;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_copy_image;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_del;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_in_add;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_in_click;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_in_lvse;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_in_sel;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_replace_image;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help_xiutu_set_pro;
import com.zaldetec.kaifaban.guagua.pager.MyViewPager;
import com.zaldetec.kaifaban.guagua.pager.MyViewPagerAdapter;

import java.util.ArrayList;

public class FloatingHelpMain extends LinearLayout{
	private Context mContext = null;
	private RelativeLayout mView = null;
	
	private ViewPager viewPager = null;
	private MyViewPager myViewPager = null;
	
	/**
	 * Pages of the pager, built in initViewPager; they stay null for the making-help id or for an
	 * id no branch matches, and then no adapter or listener is installed.
	 */
	private ArrayList<View> views = null;
	/**
	 * Help id from the constructor. It picks the layout mode, which help class supplies the pages,
	 * whether the tags are file paths, and whether quitting reopens the add-image box.
	 */
	private int mHelpId = 0;
	
	/**
	 * Width and height size the inflated root layout directly, so the panel is exactly the size
	 * the caller measured.
	 */
	public FloatingHelpMain(Context context, int width, int height, int id){
		super(context);
		this.mContext = context;
		mHelpId = id;
		LayoutInflater.from(context).inflate(R.layout.guagua_help_main, this);
		mView = (RelativeLayout)findViewById(R.id.help_main_layout);
		
		mView.getLayoutParams().width = width;
    	mView.getLayoutParams().height = height;
    	
    	if(mHelpId == helpId.making_help){
        	// decodeFile returns null for a missing or undecodable file, and then the layout keeps
        	// its own background.
        	Bitmap bitImage = BitmapFactory.decodeFile(Ones.helpPath);
            if(bitImage != null){
            	BitmapDrawable buttonImage = new BitmapDrawable(this.getResources(), bitImage);
            	mView.setBackgroundDrawable(buttonImage);
            }
            ((TextView)findViewById(R.id.quit)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textView1)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textView2)).setVisibility(View.GONE);
    	}
    	else{
    		((TextView)findViewById(R.id.quit)).setOnClickListener(new quitClick());
    		initViewPager();
    	}
	}
	
	/**
	 * Compares mHelpId with each helpId constant in turn and takes the first match; an unmatched
	 * id leaves views null, so the pager stays empty.
	 */
	private void initViewPager(){
		this.viewPager =(ViewPager)mView.findViewById(R.id.viewPager);
		
		if(mHelpId == helpId.zdy_help){
			// Only this source takes the help path, and its pages carry file paths in their tags
			// rather than resource ids.
			views = help_zdy.getHelpViews(mContext, Ones.helpPath);
		}
		else if(mHelpId == helpId.xiutu_replace_iamge){
			views = help_xiutu_replace_image.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_add_iamge){
			views = help_xiutu_add_image.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_set_pro){
			views = help_xiutu_set_pro.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_img_copy){
			views = help_xiutu_copy_image.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.fine_set_pro){
			views = help_fine_pro.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.fine_set_px){
			views = help_fine_click.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.my_del_xiutu){
			views = help_xiutu_del.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_sel_point){
			views = help_xiutu_in_click.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_sel_img){
			views = help_xiutu_in_sel.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_add_img){
			views = help_xiutu_in_add.getHelpViews(mContext);
		}
		else if(mHelpId == helpId.xiutu_lvse_img){
			views = help_xiutu_in_lvse.getHelpViews(mContext);
		}
		
		// Only pages 0 and 1 get pictures now, which is the same set onPageSelected would load for
		// position 0; later pages stay unpainted until the user pages near them.
		if(views != null){
			if(views.size() > 0){
				if(mHelpId == helpId.zdy_help){
					// This cast relies on zdy_help tagging each page with a String; the other
					// sources must tag with an Integer, or the cast in the else branch throws
					// ClassCastException.
					String picPath = (String)views.get(0).getTag();
					
					Bitmap bitImage = BitmapFactory.decodeFile(picPath);
		            if(bitImage != null){
		            	BitmapDrawable buttonImage = new BitmapDrawable(this.getResources(), bitImage);
		            	views.get(0).setBackgroundDrawable(buttonImage);
		            }
				}
				else views.get(0).setBackgroundResource(((Integer)views.get(0).getTag()).intValue());
			}
			if(views.size() > 1){
				if(mHelpId == helpId.zdy_help){
					String picPath = (String)views.get(1).getTag();
					
					Bitmap bitImage = BitmapFactory.decodeFile(picPath);
		            if(bitImage != null){
		            	BitmapDrawable buttonImage = new BitmapDrawable(this.getResources(), bitImage);
		            	views.get(1).setBackgroundDrawable(buttonImage);
		            }
				}
				else views.get(1).setBackgroundResource(((Integer)views.get(1).getTag()).intValue());
			}
			
			MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
			myViewPagerAdapter.setViews(views);
			viewPager.setAdapter(myViewPagerAdapter);
			
			// MyViewPager gets the root layout and the same list, and learns of each selection
			// through pagerChange after the backgrounds have been swapped.
			myViewPager = new MyViewPager(mView, views);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageSelected(int position) {
			// only the selected page and its neighbours keep their images loaded
			for(int i = 0; i < views.size(); i++){
				// Example: with five pages at position 2, pages 1, 2 and 3 get pictures and pages
				// 0 and 4 turn white; at position 0 the index -1 matches nothing, so only pages 0
				// and 1 load.
				if(i == position - 1 || i == position || i == position + 1){
					if(mHelpId == helpId.zdy_help){
						String picPath = (String)views.get(i).getTag();
						
						// The file is decoded again on every selection, even for a neighbour that
						// already shows it, because no Bitmap is kept.
						Bitmap bitImage = BitmapFactory.decodeFile(picPath);
			            if(bitImage != null){
			            	BitmapDrawable buttonImage = new BitmapDrawable(getResources(), bitImage);
			            	views.get(i).setBackgroundDrawable(buttonImage);
			            }
					}
					else views.get(i).setBackgroundResource(((Integer)views.get(i).getTag()).intValue());
				}
				else views.get(i).setBackgroundColor(Color.WHITE);
			}
			
			myViewPager.pagerChange(position);
		}
		/**
		 * Scroll callbacks are left empty; all the work happens on selection.
		 */
		public void onPageScrollStateChanged(int arg0) {}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
	}
	
	private final class quitClick implements OnClickListener{
		public void onClick(View view) {
			quit();
		}
	}
	
	/**
	 * Removes the window first, then, for the select-image help only, reopens the add-image
	 * message box at the point stored in addImage.mPoint.
	 */
	private void quit(){
		FloatingShow.removeHelpMainWindow(mContext);
		if(mHelpId == helpId.xiutu_sel_img){
			addImage.messageBox(mContext, addImage.mPoint);
		}
	}
	
	/**
	 * Any configuration change, such as a rotation, closes the help window rather than laying it
	 * out again at the new size.
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		FloatingShow.removeHelpMainWindow(mContext);
	}
}
