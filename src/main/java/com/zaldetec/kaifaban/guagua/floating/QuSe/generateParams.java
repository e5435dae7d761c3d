/*
 * Turns a list of "x,y=r1,g1,b1=r2,g2,b2" strings, each a point with a start and an end color,
 * into parameter strings for three color operations. All three methods parse each entry the same
 * way. They split it on "=" into three parts, then split those on "," into two and three numbers.
 * Any entry with the wrong part counts, or with a piece that fails Util.isAllNum, is skipped. Each
 * accepted entry adds one segment ending in "#", so an empty or fully rejected list yields "".
 */
package com.zaldetec.kaifaban.guagua.floating.QuSe;

import com.zaldetec.kaifaban.guagua.Util;

import java.util.List;

public class generateParams{

	//生成多点找色选取参数
	public static String generateDuoDianZhaoSe( List<String> mList ){
		
		// Segments are joined by plain concatenation, and the last segment keeps its trailing "#".
		String params = "";//XunTu.DuoDianZhaoSe(586,94,(255,214,52)-(255,255,255))((4,-35)|(255,221,157)-(222,215,165)#(-2,7)|(255,236,174)-(222,218,185)#(-39,-74)|(255,226,172)-(136,133,105))
		
		// Coordinates of the entry at index 0, used as the origin for every later offset.
		int px1=0,py1=0;
		
		for( int i=0;i<mList.size(); i++ ){
			
			String item = mList.get(i);
			String[] list = item.split("=");

			if( list.length != 3 ){
				continue;
			}
			
			String[] sub = list[0].split(",");//坐标
			String[] sub1 = list[1].split(",");//起始颜色
			String[] sub2 = list[2].split(",");//结束颜色
			
			if( sub.length != 2 || sub2.length != 3 ||sub1.length != 3 ){
				continue;
			}
			
			if( !Util.isAllNum(sub[0]) || !Util.isAllNum(sub[1])
				|| !Util.isAllNum(sub1[0]) || !Util.isAllNum(sub1[1]) || !Util.isAllNum(sub1[2])
				|| !Util.isAllNum(sub2[0]) || !Util.isAllNum(sub2[1]) || !Util.isAllNum(sub2[2]) ){
				continue;
			}
			
			//坐标
			int x = new Integer( sub[0] );
			int y = new Integer( sub[1] );
			
			//起始颜色,结束颜色
			int r1 = new Integer( sub1[0] );
			int g1 = new Integer( sub1[1] );
			int b1 = new Integer( sub1[2] );
			
			int r2 = new Integer( sub2[0] );
			int g2 = new Integer( sub2[1] );
			int b2 = new Integer( sub2[2] );
			
			// For example, "586,94=255,214,52=255,255,255" followed by
			// "590,59=255,221,157=222,215,165" gives
			// "(255,214,52)-(255,255,255)#(4,-35)|(255,221,157)-(222,215,165)#"; the first point's
			// own coordinates do not appear in the result.
			if( i == 0 ){//第一点
				params += "("+r1+","+g1+","+b1+")-("+r2+","+g2+","+b2+")#";
				px1 = x;
				py1 = y;
			}else{
				// Offsets are this point minus the first point, so 590-586=4 and 59-94=-35.
				params += "("+(x-px1)+","+(y-py1)+")|("+r1+","+g1+","+b1+")-("+r2+","+g2+","+b2+")#";
			}
		}
		
		return params;
	}
	
	//生成多点比色
	public static String generateDuoDianBiSe( List<String> mList ){
		
		String params = "";
		
		for( int i=0;i<mList.size(); i++ ){
			
			String item = mList.get(i);
			String[] list = item.split("=");

			if( list.length != 3 ){
				continue;
			}
			
			String[] sub = list[0].split(",");//坐标
			String[] sub1 = list[1].split(",");//起始颜色
			String[] sub2 = list[2].split(",");//结束颜色
			
			if( sub.length != 2 || sub2.length != 3 ||sub1.length != 3 ){
				continue;
			}
			
			if( !Util.isAllNum(sub[0]) || !Util.isAllNum(sub[1])
				|| !Util.isAllNum(sub1[0]) || !Util.isAllNum(sub1[1]) || !Util.isAllNum(sub1[2])
				|| !Util.isAllNum(sub2[0]) || !Util.isAllNum(sub2[1]) || !Util.isAllNum(sub2[2]) ){
				continue;
			}
			
			//坐标
			int x = new Integer( sub[0] );
			int y = new Integer( sub[1] );
			
			//起始颜色,结束颜色
			int r1 = new Integer( sub1[0] );
			int g1 = new Integer( sub1[1] );
			int b1 = new Integer( sub1[2] );
			
			int r2 = new Integer( sub2[0] );
			int g2 = new Integer( sub2[1] );
			int b2 = new Integer( sub2[2] );
			
			// Unlike the find variant, coordinates stay absolute, and every entry, the first one
			// included, carries its own "(x,y)|" prefix.
			params += "("+x+","+y+")|("+r1+","+g1+","+b1+")-("+r2+","+g2+","+b2+")#";
		}
		
		return params;
	}
	
	//生成获取颜色数量
	public static String generateGetColorNum( List<String> mList ){
		
		String params = "";
		
		for( int i=0;i<mList.size(); i++ ){
			
			String item = mList.get(i);
			String[] list = item.split("=");

			if( list.length != 3 ){
				continue;
			}
			
			// Coordinates are still split and checked, so malformed entries are skipped as in the
			// other methods, though only the two colors reach the output.
			String[] sub = list[0].split(",");//坐标
			String[] sub1 = list[1].split(",");//起始颜色
			String[] sub2 = list[2].split(",");//结束颜色
			
			if( sub.length != 2 || sub2.length != 3 ||sub1.length != 3 ){
				continue;
			}
			
			if( !Util.isAllNum(sub[0]) || !Util.isAllNum(sub[1])
				|| !Util.isAllNum(sub1[0]) || !Util.isAllNum(sub1[1]) || !Util.isAllNum(sub1[2])
				|| !Util.isAllNum(sub2[0]) || !Util.isAllNum(sub2[1]) || !Util.isAllNum(sub2[2]) ){
				continue;
			}
			
			//起始颜色,结束颜色
			int r1 = new Integer( sub1[0] );
			int g1 = new Integer( sub1[1] );
			int b1 = new Integer( sub1[2] );
			
			int r2 = new Integer( sub2[0] );
			int g2 = new Integer( sub2[1] );
			int b2 = new Integer( sub2[2] );
			
			params += "("+r1+","+g1+","+b1+")-("+r2+","+g2+","+b2+")#";
		}
		
		return params;
	}
}
