/*
 * Mutable record with four public references to its own type, two strings and three ints; the
 * constructor starts them as null, empty and zero.
 */
package com.zaldetec.kaifaban.guagua.script;

public class HTREEITEM
{

    public HTREEITEM() {
        hParent = null;
        hLast = null;
        hNext = null;
        hKids = null;
        pShow = "";
        pData = "";
        zOrder = 0;
        ID = 0;
        pID = 0;
	}
    
    public HTREEITEM hParent;
    public HTREEITEM hLast;
    public HTREEITEM hNext;
    public HTREEITEM hKids;
    
    public String pShow;
    public String pData;
    
    public int zOrder;
    
    
    public int ID;
    public int pID;
	
}
