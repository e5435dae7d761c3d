/*
 * Keeps strings in an ArrayList used as a capped stack. push appends at the end, popTop takes from
 * that end, and popEnd takes from the front, so the oldest entry can also be removed. Both pops
 * return null on an empty list.
 */
package com.zaldetec.kaifaban.guagua.develop.stack;

import java.util.ArrayList;
import java.util.List;

//本类用于实现一个栈，带有有限的缓存池
public class stack {

    List<String> list = new ArrayList<>();
    int mSize = 5;

    public stack(int size){
        this.mSize = size;
    }

    /** 获取当前栈的大小 */
    public int getSize(){
        return list.size();
    }

    /** 从栈顶压入元素 */
    public void push(String str){
        // The size is checked before adding, so with mSize 5 a push at size 5 still lands and the
        // stack holds six. Any push after that is dropped silently.
        if(list.size() <= mSize){
            list.add(str);
        }
    }

    /** 从栈顶弹出一个元素 */
    public String popTop(){
        String str;
        if(list.size()>0){
            str = list.get(list.size()-1);
            list.remove(list.size()-1);
            return str;
        }else{
            return null;
        }
    }

    /** 从底端弹出一个元素 */
    public String popEnd(){
        String str;
        if (list.size() > 0){
            str = list.get(0);
            list.remove(0);
            return str;
        }else {
            return null;
        }
    }

    /** 移除所有元素 */
    public void removeAll(){
        list.clear();
    }
}
