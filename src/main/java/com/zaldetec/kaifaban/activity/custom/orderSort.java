/*
 * Filters and sorts lists of Order for display. getShowInOrder builds a new list, while the four
 * sort methods reorder the given list in place by bubble sort and return that same list. The
 * release-time sorts compare values from Util.dateToLong, and the fee sorts compare getFee.
 */
package com.zaldetec.kaifaban.activity.custom;

import com.zaldetec.kaifaban.guagua.Util;

import java.util.ArrayList;
import java.util.List;

public class orderSort {
	/**
	 * With ok false, every order is copied. With ok true, an order is kept only when filter is
	 * true and orderUtil.isOrder accepts its limit, so ok true with filter false gives an empty
	 * list. A null list gives an empty list.
	 */
	public static List<Order> getShowInOrder(List<Order> list,int level,boolean filter,int userCredit,boolean ok) {
		List<Order> out = new ArrayList<Order>();
		if(list != null) {
			for(int i = 0; i < list.size(); i++) {
				if(ok) {
					if(filter && orderUtil.isOrder(level, userCredit, orderUtil.getOrderInt(list.get(i).getOrderLimit()))) {
						out.add(list.get(i));
					}
				} else {
					out.add(list.get(i));
				}
			}
		}
		return out;
	}
	/*冒泡排序
	 * 时间由远到进*/
	public static List<Order> timeUpSort(List<Order> list){
		// Swaps only on a strict comparison, so orders with equal times keep their relative order.
		// Both release times are converted again on every comparison. A null list is returned as
		// null.
		if(list != null) {
			for(int i = 0; i < list.size() - 1; i++) {
				for(int j = 0; j < list.size() - i - 1; j++) {
					long time = Util.dateToLong(list.get(j).getReleaseTime());
					if(Util.dateToLong(list.get(j + 1).getReleaseTime()) < time) {
						Order min = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, min);
					}
				}
			}
		}
		return list;
	}
	/*冒泡排序
	 * 时间由近到远*/
	public static List<Order> timeDownSort(List<Order> list){
		// Mirror of timeUpSort with the comparison reversed, so the latest release time ends up
		// first.
		if(list != null) {
			for(int i = 0; i < list.size() - 1; i++) {
				for(int j = 0; j < list.size() - i - 1; j++) {
					long time = Util.dateToLong(list.get(j).getReleaseTime());
					if(Util.dateToLong(list.get(j + 1).getReleaseTime()) > time) {
						Order min = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, min);
					}
				}
			}
		}
		return list;
	}
	/*
	 * 费用从低到高*/
	public static List<Order> feeUpSort(List<Order> list){
		// Example: fees [30,10,20]. Pass one swaps 30 and 10, then 30 and 20, giving [10,20,30];
		// pass two finds nothing to swap.
		if(list != null) {
			for(int i = 0; i < list.size() - 1; i++) {
				for(int j = 0; j < list.size() - i - 1; j++) {
					int fee = list.get(j).getFee();
					if(fee > list.get(j + 1).getFee()) {
						Order min = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, min);
					}
				}
			}
		}
		return list;
	}
	/*
	 * 费用从高到低*/
	public static List<Order> feeDownSort(List<Order> list){
		// Same passes as feeUpSort with the comparison flipped, so [10,30,20] becomes [30,20,10].
		if(list != null) {
			for(int i = 0; i < list.size() - 1; i++) {
				for(int j = 0; j < list.size() - i - 1; j++) {
					int fee = list.get(j).getFee();
					if(fee < list.get(j + 1).getFee()) {
						Order min = list.get(j);
						list.set(j, list.get(j + 1));
						list.set(j + 1, min);
					}
				}
			}
		}
		return list;
	}
}
