/*
 * Converts Chinese text to toneless lowercase pinyin and orders lists by the pinyin initial of
 * each entry's first character. getPinYin memoizes results in a static map, and compare calls it
 * for every pair, so a repeated first character is converted once. The String sort can prefix
 * entries with an initial-letter marker, which trimFirstLetter strips again.
 */
package com.zaldetec.kaifaban.guagua.util;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class hanZiToPinYin {

	/**
	 * Keyed by the untrimmed input string, shared by all callers and never cleared.
	 */
	private static HashMap<String, String> pinYinMap = new HashMap<String, String>();

	public static String getPinYin(String str) {
		if(pinYinMap.containsKey(str)){
			return pinYinMap.get(str);
		}else{
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
			// Trimmed here but cached under the original key, so " 张" and "张" are stored
			// separately.
			char[] charArray = str.trim().toCharArray();
			String pinyin = "";
			try {
				for (int i = 0; i < charArray.length; i++) {
					String charStr = Character.toString(charArray[i]);
					// Only U+4E00–U+9FA5 is converted; other characters pass through, so "张a1"
					// becomes "zhanga1".
					if(charStr.matches("[\\u4E00-\\u9FA5]+")){
						// Index 0 takes the first reading of a character with several readings.
						pinyin += PinyinHelper.toHanyuPinyinStringArray(charArray[i],format)[0];
					}else{
						pinyin += Character.toString(charArray[i]);
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			pinYinMap.put(str, pinyin);
			return pinyin;
		}
	}
	
	
	/**
	 * 排序(带首拼)
	 */
	public static List<String> pinYinPaiXu(List<String> list,
			String order) {
		// 拼音排序
		for (int i = 0; i < list.size() - 1; i++) {
			// Bubble sort on first characters; swapping only on a positive compare keeps equal
			// initials in input order, and empty strings never swap.
			for (int j = 0; j < list.size() - 1 - i; j++) {
				String str = list.get(j);
				String str2 = list.get(j + 1);

				if (str.length() > 0 && str2.length() > 0) {
					String s1 = str.substring(0, 1);
					String s2 = str2.substring(0, 1);
					int c = compare(s1, s2);
					if (c > 0) {
						list.set(j, str2);
						list.set(j + 1, str);
					}
				}
			}
		}
		if (null != order && !order.equals("")) {
			// 加首拼
			String s_ = "";
			for (int i = 0; i < list.size(); i++) {
				String s = list.get(i);
				if(s.equals("")) {
					list.set(i, "     ");
				}else {
					s = s.substring(0, 1);
					s = getPinYin(s);
					if (s.length() > 0 && s_.equals(s.substring(0, 1)) == false) {
						s_ = s.substring(0, 1);
						// A new initial gets its uppercase letter plus four spaces, repeats get
						// six: ["李","刘","王"] becomes "L    李", "      刘", "W    王".
						list.set(i, s_.toUpperCase() + "    " + list.get(i));
					} else {
						list.set(i, "      " + list.get(i));
					}
				}
			}

		}
		return list;
	}
	
	
	/**
	 * 排序(不带首拼)
	 */
	public static List<File> pinYinPaiXu(List<File> list){
		// 拼音排序
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = 0; j < list.size() - 1 - i; j++) {
				String str = list.get(j).getName();
				String str2 = list.get(j + 1).getName();

				if (str.length() > 0 && str2.length() > 0) {
					String s1 = str.substring(0, 1);
					String s2 = str2.substring(0, 1);
					int c = compare(s1, s2);
					if (c > 0) {
						File f=list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, f);
					}
				}
			}
		}
		return list;
	} 
	
	
	
	
	/**
	 * 去首拼
	 */
	public static String trimFirstLetter(String s) {
		// Drops the first character and trims, so "L    李" and "      刘" both give back the name.
		return s.substring(1).trim();
	}
	/**
	 * 拼音排序
	 * 
	 * @param str
	 * @param str2
	 * @return
	 */
	@SuppressWarnings("unused")
	private static int compare(String str, String str2) {
		String ppstrA = "";
		String ppstrB = "";
		String pstr = getPinYin(str);
		String pstr2 = getPinYin(str2);
		
		
		
		// A blank first character sorts before everything else.
		if (isEmpty(pstr) && isEmpty(pstr2)) {
			return 0;
		} else if (isEmpty(pstr)) {
			return -1;
		} else if (isEmpty(pstr2)) {
			return 1;
		}
		try {
			 ppstrA = pstr.toUpperCase().substring(0, 1);
			 ppstrB = pstr2.toUpperCase().substring(0, 1);
		} catch (Exception e) {
			System.out.println("某个str为\" \" 空");
		}
		
		

		// Compares uppercase initials, e.g. "L" against "W" for 李 and 王, giving a negative
		// difference.
		return ppstrA.compareTo(ppstrB);
	}
	
	
	private static boolean isEmpty(String string) {
		return "".equals(string.trim());
	}
}
